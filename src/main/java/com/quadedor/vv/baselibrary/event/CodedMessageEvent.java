/*
 * Pairs an int code with a message string in public fields; message may be null.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 带有代码和消息的事件。
 */
public final class CodedMessageEvent {
    public int code;
    public String message;

    public CodedMessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
