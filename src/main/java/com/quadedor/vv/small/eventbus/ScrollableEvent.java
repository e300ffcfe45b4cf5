package com.quadedor.vv.small.eventbus;

/**
 * Posted when the feed can or cannot be pulled to refresh.
 */
public class ScrollableEvent {
    public boolean scrollable;

    public ScrollableEvent(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
