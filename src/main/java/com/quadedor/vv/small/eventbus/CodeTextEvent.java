/*
 * Pairs an int code with text. Both public fields stay reassignable, and text may be null.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带 code 和描述文本。
 */
public final class CodeTextEvent {
    public int code;
    public String text;

    public CodeTextEvent(int code, String text) {
        this.code = code;
        this.text = text;
    }
}
