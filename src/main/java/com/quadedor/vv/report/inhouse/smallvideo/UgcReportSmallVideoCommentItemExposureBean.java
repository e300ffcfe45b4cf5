package com.quadedor.vv.report.inhouse.smallvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One comment shown in a comment list (the list under a video or the comment popup): the comment,
 * the video, its author, its reply and like counts, the page type and the app it came from.
 */
@Keep
public class UgcReportSmallVideoCommentItemExposureBean {
    @SerializedName("comment_id")
    public String commentId;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("comment_cnt")
    public String commentNum;
    @SerializedName("like_cnt")
    public String likeCount;
    @SerializedName("page_type")
    public int pageType;
    @SerializedName("app_id")
    public String appId;

    public UgcReportSmallVideoCommentItemExposureBean(String commentId, String contentId,
                                                      String userId, String commentNum,
                                                      String likeCount, int pageType, String appId) {
        this.commentId = commentId;
        this.contentId = contentId;
        this.userId = userId;
        this.commentNum = commentNum;
        this.likeCount = likeCount;
        this.pageType = pageType;
        this.appId = appId;
    }
}
