package com.valvatec.xtec.bean;

import com.valvatec.xtec.bean.resp.CommonResp;

import java.util.List;

/** One page of the user's messages of one type; messageCount = all of that type. */
public class Msg extends CommonResp {

    private List<MessageLog> messageLogs;
    private int messageCount;

    public List<MessageLog> getMessageLogs() {
        return messageLogs;
    }

    public void setMessageLogs(List<MessageLog> messageLogs) {
        this.messageLogs = messageLogs;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
