/*
 * Event carrying one text string, set by the constructor, publicly mutable.
 */
package com.quadedor.vv.search.event;

public final class TextChangeEvent {
    public String text;

    public TextChangeEvent(String text) {
        this.text = text;
    }
}
