/*
 * Notice bean exposing id, title, content, publisher and creation time as strings. readNum is its
 * only writable field, so a shown read count can be changed in place.
 */
package com.valvatec.xtec.bean;

/** A notice. */
public class ServiceAffiche {

    private String id;
    private String title;
    private String content;
    private String pubUser;
    /**
     * Kept as a string, so any date parsing or formatting is left to callers.
     */
    private String createDate;
    private int readNum;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPubUser() {
        return pubUser;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }
}
