package com.vivo.playengine.model;

/**
 * The first frame after a stall, with how long the picture took to recover, in milliseconds.
 */
public class FirstFrameAfterCatonInfo extends FrameInfo {
    public final long recoverUseTime;

    public FirstFrameAfterCatonInfo(long time, long recoverUseTime) {
        super(time);
        this.recoverUseTime = recoverUseTime;
    }
}
