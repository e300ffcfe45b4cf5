package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the phone maker's push SDK (com.vivo.push), which no registry serves and whose push
 * service this machine lacks. A pass-through (transmission) message: its id, text and parameters.
 */
public class UnvarnishedMessage {
    private final long msgId;
    private final String message;
    private final Map<String, String> params;

    public UnvarnishedMessage(long msgId, String message, Map<String, String> params) {
        this.msgId = msgId;
        this.message = message;
        this.params = params == null ? new HashMap<>() : params;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "UnvarnishedMessage{msgId=" + msgId + ", message=" + message + ", params=" + params + "}";
    }
}
