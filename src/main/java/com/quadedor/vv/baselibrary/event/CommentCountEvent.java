package com.quadedor.vv.baselibrary.event;

/**
 * A video's comment count changed: the video, its page and content types, and the new count.
 */
public final class CommentCountEvent {
    public final String videoId;
    public final int pageVideoType;
    public final int videoType;
    public final int count;

    public CommentCountEvent(String videoId, int pageVideoType, int videoType, int count) {
        this.videoId = videoId;
        this.pageVideoType = pageVideoType;
        this.videoType = videoType;
        this.count = count;
    }
}
