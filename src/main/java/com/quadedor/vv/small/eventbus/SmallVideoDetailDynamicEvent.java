package com.quadedor.vv.small.eventbus;

/**
 * Posted when the detail page changes its dynamic state (the header's alpha follows it).
 */
public class SmallVideoDetailDynamicEvent {
    private final int state;

    public SmallVideoDetailDynamicEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
