/*
 * Carries text plus enabled and visible flags. The two-argument constructor forces enabled to
 * false and sets defaulted, so receivers can tell which constructor built the event. The
 * three-argument constructor leaves defaulted false.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带文本和多个标记。
 */
public final class TextFlagsEvent {
    public String text;
    public boolean enabled;
    public boolean visible;
    public boolean defaulted;

    public TextFlagsEvent(String text, boolean enabled, boolean visible) {
        this.text = text;
        this.enabled = enabled;
        this.visible = visible;
    }

    public TextFlagsEvent(String text, boolean visible) {
        this.text = text;
        this.enabled = false;
        this.visible = visible;
        this.defaulted = true;
    }
}
