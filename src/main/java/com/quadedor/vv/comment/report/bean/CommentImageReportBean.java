package com.quadedor.vv.comment.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The comment image (emoji) report: the emoji tab opened, an image clicked or collected in a
 * comment.
 */
@Keep
public class CommentImageReportBean {
    @SerializedName("emoji_tab")
    public String emojiTab;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("comment_id")
    public String commentId;
    @SerializedName("emoji_id")
    public String emojiId;
    @SerializedName("collect_status")
    public String collectStatus;
}
