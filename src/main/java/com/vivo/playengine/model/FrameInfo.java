package com.vivo.playengine.model;

/**
 * A frame event the player view reports to the engine: the first frame, a stall (caton), or the
 * first frame after a stall.
 */
public abstract class FrameInfo {
    public final long time;

    protected FrameInfo(long time) {
        this.time = time;
    }
}
