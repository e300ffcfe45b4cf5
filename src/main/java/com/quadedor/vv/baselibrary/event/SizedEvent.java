/*
 * Text-span event adding width, height, a selected flag and a private state that starts at -1.
 * Each constructor fills a different subset of these fields.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 带有宽度和高度维度的事件。
 */
public final class SizedEvent extends BaseEvent {
    public int width;
    public int height;

    private int state = -1;
    public boolean selected;

    public SizedEvent() {
    }

    public SizedEvent(String text, int start, int end, int width, int height) {
        this.text = text;
        this.startIndex = start;
        this.endIndex = end;
        this.width = width;
        this.height = height;
    }

    /**
     * This form fixes endIndex at 1 and state at 37, whatever the text is.
     */
    public SizedEvent(String text, int start, int width, int height) {
        super(text, start, 1);
        this.width = width;
        this.height = height;
        this.state = 37;
    }

    /**
     * This form leaves startIndex and endIndex at 0 and state at -1.
     */
    public SizedEvent(String text, int w, int h, boolean selected) {
        this.text = text;
        this.width = w;
        this.height = h;
        this.selected = selected;
    }
}
