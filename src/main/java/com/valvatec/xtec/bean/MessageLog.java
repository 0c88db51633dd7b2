/*
 * Bean for a message sent to a user. readStatus is its only field with a setter, so a message can
 * be marked read in place.
 */
package com.valvatec.xtec.bean;

/** A message sent to a user; readStatus "1" = unread, "0" = read. */
public class MessageLog {

    private long messageId;
    private String messageUserId;
    /**
     * A string, so the statuses must be compared as the texts "1" and "0", not as numbers.
     */
    private String readStatus;
    private ServiceMessage serviceMessage;

    public long getMessageId() {
        return messageId;
    }

    public String getMessageUserId() {
        return messageUserId;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public ServiceMessage getServiceMessage() {
        return serviceMessage;
    }
}
