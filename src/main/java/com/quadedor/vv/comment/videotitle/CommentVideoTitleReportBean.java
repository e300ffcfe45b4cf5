package com.quadedor.vv.comment.videotitle;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A click on the comment area's video title, uploader or follow button: the video, its uploader,
 * the comment and the pages it was seen on. SerializedName keys are the report's names.
 */
@Keep
public class CommentVideoTitleReportBean {
    @SerializedName("content_id")
    public String contentId;

    @SerializedName("content_type")
    public String contentType;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("up_source")
    public String upSource;

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("comment_id")
    public String commentId;

    @SerializedName("emoji_id")
    public String emojiId;

    @SerializedName("topic_id")
    public String topicId;

    @SerializedName("collection_id")
    public String collectionId;

    @SerializedName("page_source_id")
    public String pageSourceId;

    @SerializedName("current_page_id")
    public String currentPageId;

    @SerializedName("is_top")
    public String isTop;

    @SerializedName("avatar_frame_type")
    public String avatarFrameType;
}
