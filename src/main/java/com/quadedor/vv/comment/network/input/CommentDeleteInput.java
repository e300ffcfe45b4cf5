/*
 * Request parameters for deleting a comment or a reply. The two constructors differ only in
 * replyId: the first leaves it null, and the second sets it. Accessors cover commentId, dramaId,
 * videoId and videoType, while the remaining fields are reached directly as public fields. clone
 * returns a shallow copy.
 */
package com.quadedor.vv.comment.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.log.VideoLog;

@Keep
public class CommentDeleteInput implements Cloneable {
    public String dramaId;
    public String videoId;
    public int videoType;
    public String replyId;
    public String commentId;
    public int type;
    public String toOpenid;
    public String appId;
    public boolean useHost = false;

    public CommentDeleteInput(String dramaId, String videoId, int videoType, String commentId, int type, String toOpenid, String appId, boolean useHost) {
        this.dramaId = dramaId;
        this.videoId = videoId;
        this.videoType = videoType;
        this.commentId = commentId;
        this.type = type;
        this.toOpenid = toOpenid;
        this.appId = appId;
        this.useHost = useHost;
    }

    /**
     * Same as the constructor above, but it also stores replyId. The first constructor leaves
     * replyId null.
     */
    public CommentDeleteInput(String dramaId, String videoId, int videoType, String commentId, String replyId, int type, String toOpenid, String appId, boolean useHost) {
        this.dramaId = dramaId;
        this.videoId = videoId;
        this.videoType = videoType;
        this.commentId = commentId;
        this.replyId = replyId;
        this.type = type;
        this.toOpenid = toOpenid;
        this.appId = appId;
        this.useHost = useHost;
    }

    @NonNull
    @Override
    public Object clone() {
        try {
            // Shallow copy: String fields are shared with the original, and primitives and the
            // useHost flag are copied.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
            return this;
        }
    }

    public String getCommentId() {
        return commentId;
    }

    public String getDramaId() {
        return dramaId;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
