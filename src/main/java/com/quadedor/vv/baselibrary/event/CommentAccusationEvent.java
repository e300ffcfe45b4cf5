package com.quadedor.vv.baselibrary.event;

/**
 * A comment or reply that was reported and is to be taken out of the video's cached comment list.
 */
public final class CommentAccusationEvent {
    public String commentId;
    /** The video whose cached comment list holds the comment. */
    public String videoId;
    /** Set when a reply of the comment was reported. */
    public String replyId;

    public CommentAccusationEvent(String commentId, String videoId, String replyId) {
        this.commentId = commentId;
        this.videoId = videoId;
        this.replyId = replyId;
    }

    @Override
    public String toString() {
        return "CommentAccusationEvent{commentId=" + commentId + ", videoId=" + videoId + ", replyId=" + replyId + "}";
    }
}
