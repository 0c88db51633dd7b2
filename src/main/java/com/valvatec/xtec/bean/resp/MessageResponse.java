/*
 * Reply that adds one unread message count to the common fields; the count is 0 until set.
 */
package com.valvatec.xtec.bean.resp;

/** Number of the user's unread messages. */
public class MessageResponse extends CommonResp {

    private int messageCount;

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
