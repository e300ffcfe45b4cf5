package com.quadedor.vv.small.eventbus;

/**
 * Posted when the feed of a page moves to another position.
 */
public class PagePositionEvent {
    /** The hash of the page container that moved. */
    public final int targetId;
    public final int position;

    public PagePositionEvent(int targetId, int position) {
        this.targetId = targetId;
        this.position = position;
    }
}
