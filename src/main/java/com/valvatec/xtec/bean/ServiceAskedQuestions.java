package com.valvatec.xtec.bean;

/** A common question and the document answering it. */
public class ServiceAskedQuestions {

    private String id;
    private String question;
    private String docId;
    private String fileUrl;

    public String getQuestion() {
        return question;
    }

    public String getDocId() {
        return docId;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
