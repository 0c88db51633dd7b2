/*
 * Read-only holder for one message's title, send time, link and classification code; there are no
 * setters or constructor arguments, so every field stays null until filled by some other means.
 */
package com.valvatec.xtec.bean;

/** A message; messageClassificationCode "1" = repair, "2" = system. */
public class ServiceMessage {

    private String messageTitle;
    private String senderTime;
    private String messageUrl;
    private String messageClassificationCode;

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getSenderTime() {
        return senderTime;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public String getMessageClassificationCode() {
        return messageClassificationCode;
    }
}
