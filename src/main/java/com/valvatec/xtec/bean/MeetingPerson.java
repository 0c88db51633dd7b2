package com.valvatec.xtec.bean;

/** An attendee of a meeting with entry (createDate) and exit (endDate) times. */
public class MeetingPerson {

    private User user;
    private String userUnit;
    private String createDate;
    private String endDate;

    public User getUser() {
        return user;
    }

    public String getUserUnit() {
        return userUnit;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
