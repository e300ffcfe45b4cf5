/*
 * Gson-mapped report payload for a comment accusation: SerializedName fixes the snake_case JSON
 * keys, and Keep stops code shrinking from renaming or removing the fields Gson reads by
 * reflection. Unlike CommentAccusationInfo, level and position are held as strings here.
 */
package com.quadedor.vv.comment.accusation;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CommentAccusationReportBean {
    /**
     * 评论区视频ID
     */
    @SerializedName(value = "content_id")
    public String contentId;

    /**
     * 标签id
     */
    @SerializedName(value = "tip_label")
    public String tipLabel;

    /**
     * 评论信息的Id
     */
    @SerializedName(value = "comment_id")
    public String commentId;

    /**
     * 页面视频类型
     */
    @SerializedName(value = "content_type")
    public String contentType;

    /**
     * 页面播放器类型
     */
    @SerializedName(value = "videoplayer_type")
    public String videoPlayerType;

    /**
     * 评论主/次层级
     */
    @SerializedName(value = "comment_level")
    public String commentLevel;

    /**
     * 评论位置
     */
    @SerializedName(value = "comment_pos")
    public String commentPos;

    /**
     * 做者来源
     */
    @SerializedName(value = "up_source")
    public String upSource;

    /**
     * 用户id
     */
    @SerializedName(value = "up_id")
    public String upId;

    /**
     * 评论区弹窗的Id
     */
    @SerializedName(value = "cmt_popup_content")
    public String cmtPopContent;

    /**
     * Sets only contentId; every other field stays null until assigned directly.
     */
    public CommentAccusationReportBean(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Sets content id, tip label, up source and up id; the rest, including cmtPopContent, stay
     * null.
     */
    public CommentAccusationReportBean(String contentId, String tipLabel, String upSource,
            String upId) {
        this.contentId = contentId;
        this.tipLabel = tipLabel;
        this.upSource = upSource;
        this.upId = upId;
    }

    /**
     * Same as the four-argument constructor but upId stays null.
     */
    public CommentAccusationReportBean(String contentId, String tipLabel, String upSource) {
        this.contentId = contentId;
        this.tipLabel = tipLabel;
        this.upSource = upSource;
    }
}
