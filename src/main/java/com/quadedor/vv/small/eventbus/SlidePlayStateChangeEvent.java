package com.quadedor.vv.small.eventbus;

/**
 * Posted when the video of a page starts or stops playing, for the uploader's works panel of the
 * same activity (its play icon).
 */
public class SlidePlayStateChangeEvent {
    /** The hash of the activity the video plays in. */
    private final int targetId;
    private final boolean playing;

    public SlidePlayStateChangeEvent(int targetId, boolean playing) {
        this.targetId = targetId;
        this.playing = playing;
    }

    public int getTargetId() {
        return targetId;
    }

    public boolean isPlaying() {
        return playing;
    }
}
