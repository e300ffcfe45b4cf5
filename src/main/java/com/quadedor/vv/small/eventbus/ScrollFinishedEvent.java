package com.quadedor.vv.small.eventbus;

/**
 * Posted when the feed pager settles (true) or starts to move (false).
 */
public class ScrollFinishedEvent {
    public final boolean finished;

    public ScrollFinishedEvent(boolean finished) {
        this.finished = finished;
    }
}
