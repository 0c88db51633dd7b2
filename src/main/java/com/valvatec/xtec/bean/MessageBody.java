/*
 * Request body whose three fields are fixed by the constructor; only msgType has a getter.
 * serviceMessage keeps the caller's map itself, not a copy.
 */
package com.valvatec.xtec.bean;

import java.util.Map;

/** Filter of the message list request (JSON body). */
public class MessageBody {

    private String userId;
    private String msgType;
    private Map<String, String> serviceMessage;

    public MessageBody(String userId, String msgType, Map<String, String> serviceMessage) {
        this.userId = userId;
        this.msgType = msgType;
        this.serviceMessage = serviceMessage;
    }

    public String getMsgType() {
        return msgType;
    }
}
