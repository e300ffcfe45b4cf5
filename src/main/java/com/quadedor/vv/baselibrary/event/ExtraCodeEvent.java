/*
 * Text-span event adding a public extraCode, taken from the constructor's last argument.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 带有附加 code 字段的事件。
 */
public final class ExtraCodeEvent extends BaseEvent {
    public int extraCode;

    public ExtraCodeEvent(String text, int start, int end, int code) {
        super(text, start, end);
        this.extraCode = code;
    }
}
