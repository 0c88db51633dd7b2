package com.rzy.common.event;

/**
 * The one event the app posts on EventBus; subscribers tell events apart by the message.
 */
public class BusMessage {

    private final String message;

    public BusMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
