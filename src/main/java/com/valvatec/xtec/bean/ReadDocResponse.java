/*
 * Document bean whose title has no getter. readNum is its only writable field, so the read count
 * can be changed after loading.
 */
package com.valvatec.xtec.bean;

/** A question's document. */
public class ReadDocResponse {

    private String id;
    private String title;
    private String content;
    private int readNum;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }
}
