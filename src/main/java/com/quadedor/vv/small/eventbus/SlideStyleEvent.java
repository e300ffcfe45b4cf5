package com.quadedor.vv.small.eventbus;

/**
 * Posted when the video pages may or may not be swiped sideways.
 */
public class SlideStyleEvent {

    public final boolean canSwipe;

    public SlideStyleEvent(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }
}
