package com.quadedor.vv.comment.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentBean;

/**
 * A comment event on a small video beyond the send (more replies opened, a like): the video,
 * comment and reply it is about, where the comment came from and the request it came with.
 */
@Keep
public class UgcReportSmallVideoCommentMoreBean extends UgcReportSmallVideoCommentBean {
    @SerializedName("reply_id")
    public String replyId;
    @SerializedName("comment_src")
    public String commentSrc;
    @SerializedName("source_id")
    public String sourceId;

    public UgcReportSmallVideoCommentMoreBean(String videoId, String commentId, String replyId,
                                              String commentSource, String sourceId,
                                              String algorithm, String requestId) {
        this.contentId = videoId;
        this.commentId = commentId;
        this.replyId = replyId;
        this.commentSrc = commentSource;
        this.sourceId = sourceId;
        this.algId = algorithm;
        this.requestId = requestId;
    }
}
