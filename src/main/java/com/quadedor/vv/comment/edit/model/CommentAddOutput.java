/*
 * Gson-mapped result of a comment or reply submission, kept by @Keep so its field names survive
 * shrinking. CommentAddModel fills in hashcode, replyType and content from the request, and fills
 * avatar and nickName when the server leaves them blank.
 */
package com.quadedor.vv.comment.edit.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.IVideoCommentBadge;

@Keep
public class CommentAddOutput {
    public String appId;
    public String partnerUserId;
    public String avatar;
    public String nickName;
    public boolean defaultNickname;
    /**
     * 标识字段
     */
    public String hashcode;
    public String commentId;
    public String content;
    public Comment lastLevelComment;
    /**
     * 评论层级，不参与序列化
     */
    public transient int replyType = 1;
    public String replyId;

    public String ipAddress;
    public long pcursor;
    public boolean isSensitive;
    private IVideoCommentBadge badge;

    /**
     * Stays -1 when the response JSON has no status field.
     */
    public int status = -1;

    @SerializedName("taskCompleteRemind")
    public ActivityTaskCompleteRemind mTaskCompleteRemind;

    public IVideoCommentBadge getBadge() {
        return badge;
    }

    public void setBadge(IVideoCommentBadge badge) {
        this.badge = badge;
    }
}
