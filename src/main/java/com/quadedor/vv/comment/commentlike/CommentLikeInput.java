/*
 * Gson-serialized request body for a comment like; SerializedName maps the m-prefixed fields to
 * camelCase JSON keys, and Keep protects them from code shrinking. Fields without SerializedName,
 * such as needCommentBadge and userNickName, go out under their Java names with Gson's default
 * naming.
 */
package com.quadedor.vv.comment.commentlike;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.comment.manager.CommentFeatureManager;

@Keep
public class CommentLikeInput {

    /**
     * The video id.
     */
    @SerializedName(value = "videoId")
    public String mVideoId;

    /**
     * The video type.
     */
    @SerializedName(value = "videoType")
    public int mVideoType;

    /**
     * The comment id.
     */
    @SerializedName(value = "commentId")
    public String mCommentId;

    /**
     * The reply id.
     */
    @SerializedName(value = "replyId")
    public String mReplyId;

    /**
     * The type.
     */
    @SerializedName(value = "type")
    public int mType;

    /**
     * 来源
     */
    @SerializedName(value = "source")
    public String mSource;

    /**
     * 事件
     */
    @SerializedName(value = "resourceType")
    public int mResourceType;

    /**
     * 评论对应的剧目id
     */
    @SerializedName(value = "dramaId")
    public String mDramaId;

    /**
     * 被点赞用户id
     */
    @SerializedName(value = "toOpenid")
    public String mToOpenid;

    /**
     * 点赞评论的内容
     */
    @SerializedName(value = "content")
    public String mContent;

    /**
     * Field initializers run before the constructor body, so each input records the
     * CommentFeatureManager state at the moment it is built, not when it is sent.
     */
    public boolean needCommentBadge = CommentFeatureManager.getInstance().isEnabled();


    /**
     * Starts false; neither the constructor nor CommentLikeConverter sets it.
     */
    public boolean useHost = false;
    public String userNickName;
    public String commentAppId;
    public String replyAppId;

    /**
     * Sets the nine constructor values; source and the nickname and app-id fields are assigned
     * afterwards by CommentLikeConverter.
     */
    public CommentLikeInput(String videoId, int videoType, String commentId, String replyId, int type,
            int resourceType, String dramaId, String toOpenid, String content) {
        mVideoId = videoId;
        mVideoType = videoType;
        mCommentId = commentId;
        mReplyId = replyId;
        mType = type;
        mResourceType = resourceType;
        mDramaId = dramaId;
        mToOpenid = toOpenid;
        mContent = content;
    }
}
