package com.quadedor.vv.small.eventbus;

/**
 * Asks the full-screen player showing this video to show its play controls again.
 */
public final class ShowPlayerControlEvent {
    public String videoId;

    public ShowPlayerControlEvent(String videoId) {
        this.videoId = videoId;
    }
}
