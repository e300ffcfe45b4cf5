/*
 * Gson-serialized report bean for a like on a small-video comment. It reuses the fields of the
 * more-action bean and adds praise status, praise count and liker type, with @Keep so the fields
 * survive code shrinking.
 */
package com.quadedor.vv.comment.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcReportSmallVideoCommentLikeBean extends UgcReportSmallVideoCommentMoreBean {
    @SerializedName("praise_status")
    public String pariseStatus;
    @SerializedName("praise_cnt")
    public String pariseCnt;
    @SerializedName("like_user_type")
    public String likeUserType;

    public UgcReportSmallVideoCommentLikeBean(String videoId, String commentId, String replyId,
                                              String commentSource, String sourceId,
                                              String algorithm, String requestId, String commentLevel,
                                              String pariseStatus, String pariseCnt) {
        // commentLevel is an inherited field set after the super call; likeUserType is not set
        // here and stays null unless assigned later.
        super(videoId, commentId, replyId, commentSource, sourceId, algorithm, requestId);
        this.commentLevel = commentLevel;
        this.pariseStatus = pariseStatus;
        this.pariseCnt = pariseCnt;
    }
}
