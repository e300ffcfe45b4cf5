/*
 * Pairs a boolean with a string in public fields that receivers may reassign.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带标记和文本。
 */
public final class FlagTextEvent {
    public boolean flag;
    public String text;

    public FlagTextEvent(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }
}
