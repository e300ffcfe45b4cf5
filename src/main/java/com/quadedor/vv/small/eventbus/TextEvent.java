/*
 * The constructor stores the given string unchanged, null included, in the public field.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 仅携带一段文本。
 */
public final class TextEvent {
    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
