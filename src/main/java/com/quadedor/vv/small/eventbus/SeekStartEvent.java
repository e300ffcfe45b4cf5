package com.quadedor.vv.small.eventbus;

/**
 * Posted when the user starts dragging the small-video seek bar, with the video being sought.
 */
public final class SeekStartEvent {
    public final String videoId;

    public SeekStartEvent(String videoId) {
        this.videoId = videoId;
    }
}
