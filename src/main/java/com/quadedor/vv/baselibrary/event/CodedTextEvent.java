/*
 * Text-span event with an extra code that is package-private, so only this package can read it.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 带有附加 code 字段的事件。
 */
public final class CodedTextEvent extends BaseEvent {
    int code;

    public CodedTextEvent(String text, int start, int end, int code) {
        super(text, start, end);
        this.code = code;
    }
}
