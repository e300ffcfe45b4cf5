/*
 * Same shape as CodedMessageEvent: an int code with a message, differing only by type.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 带有代码和消息的事件。
 */
public final class StatusMessageEvent {
    public int code;
    public String message;

    public StatusMessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
