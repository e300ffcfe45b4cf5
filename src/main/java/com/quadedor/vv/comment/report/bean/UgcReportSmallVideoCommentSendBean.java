/*
 * Gson-serialized bean for a comment-send event on small videos, adding search, position, emoji,
 * segment and word-count fields to the base small-video comment bean. The constructors fill only
 * the base ids plus firstReq and posId, and optionally commentLevel. The remaining fields start as
 * null and are assigned directly before reporting.
 */
package com.quadedor.vv.comment.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentBean;

@Keep
public class UgcReportSmallVideoCommentSendBean extends UgcReportSmallVideoCommentBean {
    @SerializedName("search_word")
    public String searchWord;//搜索词
    @SerializedName("first_req")
    public String firstReq;
    @SerializedName("pos_id")
    public String posId;
    @SerializedName("comment_cnt")
    public String commentNum;//评论总数
    @SerializedName("emoji_id")
    public String emojiId;
    @SerializedName("emoji_src")
    public String emojiSrc;//emoji来源
    @SerializedName("is_three_part_video")
    public String isThreeSegmentVideo;//是否三段式视频
    @SerializedName("comment_word_count")
    public String commentWordCount;// 评论字数

    /**
     * Leaves every field null so the caller can set only what a given event needs.
     */
    public UgcReportSmallVideoCommentSendBean() {
    }

    public UgcReportSmallVideoCommentSendBean(String contentId, String commentId, String replyId,
                                              String name, String sourceId, String title,
                                              String firstReq, String posId) {
        super(contentId, commentId, replyId, name, sourceId, title);
        this.firstReq = firstReq;
        this.posId = posId;
    }

    /**
     * Same as the constructor above, but also sets the inherited commentLevel; note that
     * commentLevel comes before firstReq in the parameter order.
     */
    public UgcReportSmallVideoCommentSendBean(String contentId, String commentId, String replyId,
                                              String name, String sourceId, String title,
                                              String commentLevel, String firstReq,
                                              String posId) {
        super(contentId, commentId, replyId, name, sourceId, title);
        this.commentLevel = commentLevel;
        this.firstReq = firstReq;
        this.posId = posId;
    }
}
