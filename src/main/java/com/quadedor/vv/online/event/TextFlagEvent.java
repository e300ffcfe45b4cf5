/*
 * Event pairing a text value with an enabled flag, both set at construction.
 */
package com.quadedor.vv.online.event;

public final class TextFlagEvent {
    public String text;
    public boolean enabled;

    public TextFlagEvent(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
