/*
 * Holds the Gson payload for a small-video comment-area report event. @Keep stops code shrinking
 * from renaming the fields, so each @SerializedName key reaches the JSON as written. The
 * six-argument constructor fills the request and content identity and fixes the content type. The
 * comment-specific fields are left for callers to assign afterwards.
 */
package com.quadedor.vv.report.inhouse.smallvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 小视频评论区上报数据
 *
 */
@Keep
public class UgcReportSmallVideoCommentBean {

    /**
     * 来源频道 id
     */
    @SerializedName("from_channel_id")
    public String channelId;
    /**
     * 来源页面唯一标识
     */
    @SerializedName("page_source_id")
    public String pageSourceId;
    /**
     * 当前页面唯一标识
     */
    @SerializedName("current_page_id")
    public String currentPageId;
    /**
     * 请求唯一id
     */
    @SerializedName("request_id")
    public String requestId;
    /**
     * 请求时间
     */
    @SerializedName("request_dt")
    public String requestTime;
    /**
     * 视频播放类型
     */
    @SerializedName("videoplayer_type")
    public String videoPlayerType;
    /**
     * 算法id
     */
    @SerializedName("alg_id")
    public String algId;
    /**
     * 内容维度 id
     */
    @SerializedName("content_id")
    public String contentId;
    /**
     * 作者 id
     */
    @SerializedName("up_id")
    public String upId;
    /**
     * 作者来源
     */
    @SerializedName("up_source")
    public String upSource;
    /**
     * 内容类型
     */
    @SerializedName("content_type")
    public String contentType;
    /**
     * 评论id
     */
    @SerializedName("comment_id")
    public String commentId = "";
    /**
     * 评论层级
     */
    @SerializedName("comment_level")
    public String commentLevel;
    /**
     * 评论位置索引
     */
    @SerializedName("comment_pos")
    public String commentPos;
    /**
     * 点击输入框来源
     */
    @SerializedName("input_box_src")
    public String inputBoxSrc;

    /**
     * Leaves every field null except commentId, which starts as an empty string. Under Gson's
     * default of skipping nulls, only comment_id is written until other fields are set.
     */
    public UgcReportSmallVideoCommentBean() {
    }

    public UgcReportSmallVideoCommentBean(String requestId, String requestTime, String algId,
                                          String contentId, String upId, String upSource) {
        this.requestId = requestId;
        this.requestTime = requestTime;
        this.algId = algId;
        this.contentId = contentId;
        this.upId = upId;
        this.upSource = upSource;
        // Beans built this way always carry content type "1"; the no-argument constructor leaves
        // it null.
        this.contentType = "1";
    }
}
