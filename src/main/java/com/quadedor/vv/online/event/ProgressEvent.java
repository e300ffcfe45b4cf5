/*
 * Event with a position, progress starting at zero and a 200 default duration.
 */
package com.quadedor.vv.online.event;

public final class ProgressEvent {
    public int position;
    public float progress;
    private float scale;
    public int duration;

    public ProgressEvent(int i) {
        this.position = i;
        progress = 0.0f;
        scale = 1.0f;
        duration = 200;
    }
}
