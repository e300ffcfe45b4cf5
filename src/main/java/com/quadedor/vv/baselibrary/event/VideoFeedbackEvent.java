package com.quadedor.vv.baselibrary.event;

/**
 * Posted when the user gives negative feedback on a video: its id, type and stored row, and
 * whether the feedback view still shows.
 */
public final class VideoFeedbackEvent {
    public final String videoId;
    public final int videoType;
    public final long dbId;
    public final boolean visible;

    public VideoFeedbackEvent(String videoId, int videoType, long dbId, boolean visible) {
        this.videoId = videoId;
        this.videoType = videoType;
        this.dbId = dbId;
        this.visible = visible;
    }
}
