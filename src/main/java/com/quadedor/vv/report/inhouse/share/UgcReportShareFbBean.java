/*
 * Gson payload for share-layer reports. Its two constructors fill different subsets: the
 * four-argument one sets the uninterest reason, and the five-argument one sets the request id and
 * entry source. Fields that neither constructor sets stay null until assigned directly.
 */
package com.quadedor.vv.report.inhouse.share;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcReportShareFbBean {
    @SerializedName("request_id")
    public String requestId;

    @SerializedName("new_request_id")
    public String newReqId;

    @SerializedName("up_source")
    public String upSource;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("request_dt")
    public String requestTime;

    /**
     * The key is spelled uninterest_reson, matching the field, and changing the spelling changes
     * the key that is sent.
     */
    @SerializedName("uninterest_reson")
    public String uninterestReson;

    @SerializedName("is_three_part_video")
    public String isThreeSegmentVideo;

    @SerializedName("share_layer_entry_from")
    public String enterFrom;

    /**
     * Leaves requestId, enterFrom, newReqId, requestTime and isThreeSegmentVideo null.
     */
    public UgcReportShareFbBean(String upSource, String upId, String contentId, String uninterestReson) {
        this.upSource = upSource;
        this.upId = upId;
        this.contentId = contentId;
        this.uninterestReson = uninterestReson;
    }

    // 分享用的构造函数
    public UgcReportShareFbBean(String requestId, String enterFrom, String upSource, String upId, String contentId) {
        // Leaves uninterestReson null, along with newReqId, requestTime and isThreeSegmentVideo.
        this.requestId = requestId;
        this.enterFrom = enterFrom;
        this.upSource = upSource;
        this.upId = upId;
        this.contentId = contentId;
    }
}
