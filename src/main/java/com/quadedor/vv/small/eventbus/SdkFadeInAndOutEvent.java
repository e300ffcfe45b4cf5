package com.quadedor.vv.small.eventbus;

/**
 * Posted while the works panel slides, with the alpha the main page's tabs and header take.
 */
public class SdkFadeInAndOutEvent {

    public final float alpha;

    public SdkFadeInAndOutEvent(float alpha) {
        this.alpha = alpha;
    }
}
