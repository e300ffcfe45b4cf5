package com.quadedor.vv.online.event;

/**
 * Posted when an action needs the user protocol accepted first, with the source that asked.
 */
public class UserProtocolOpenEvent {

    public final String source;

    public UserProtocolOpenEvent() {
        this((String) null);
    }

    public UserProtocolOpenEvent(int source) {
        this(String.valueOf(source));
    }

    public UserProtocolOpenEvent(String source) {
        this.source = source;
    }
}
