package com.vivo.playengine.model;

/**
 * The first frame of a play: when it was drawn, and whether the engine took the render start as
 * the first frame (true) rather than a frame seen on the surface.
 */
public class FirstFrameInfo extends FrameInfo {
    public final boolean byRenderStart;

    public FirstFrameInfo(long time, boolean byRenderStart) {
        super(time);
        this.byRenderStart = byRenderStart;
    }
}
