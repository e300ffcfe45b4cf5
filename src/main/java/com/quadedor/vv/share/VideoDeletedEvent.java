package com.quadedor.vv.share;

/**
 * Posted once the user's own video has been deleted; the video pages drop it by its id.
 */
public class VideoDeletedEvent extends ShareBaseConfig {

    public final String videoId;

    public VideoDeletedEvent(String videoId) {
        this.videoId = videoId;
    }
}
