/*
 * Report payload serialised with Gson, where each @SerializedName sets the JSON key and @Keep
 * keeps field names through shrinking. Each of the three constructors fills a different subset of
 * fields and leaves the rest null, which Gson omits by default.
 */
package com.quadedor.vv.share;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcShareReportBean {

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("share_path")
    public String sharePath;

    @SerializedName("share_in_page")
    public String shareInPage;

    /**
     * Written to JSON as collection_id, not under its field name.
     */
    @SerializedName("collection_id")
    public String aggregationId;

    @SerializedName("request_id")
    public String requestId; // 请求 id

    @SerializedName("request_dt")
    public String requestTime; // 请求时间

    @SerializedName("alg_id")
    public String algId; // 算法 id

    @SerializedName("up_id")
    public String upId; // up 主 id

    @SerializedName("up_source") // 标识该up主接口id的来源
    public String upSource;

    @SerializedName("pos_id")
    public String posId;

    /**
     * The field is firstRep while the key is first_req.
     */
    @SerializedName("first_req")
    public String firstRep; // 是否首次请求

    @SerializedName("geographic_location_name")
    public String locationName; // 地理位置

    @SerializedName("topic_id")
    public String topicId; // 话题 id

    /**
     * No constructor sets this; it must be assigned directly.
     */
    @SerializedName("new_request_id")
    public String newReqId;

    @SerializedName("current_page_id")
    public String currentPageId;

    @SerializedName("music_id")
    public String musicId;

    @SerializedName("music_source")
    public String musicSource;

    /**
     * 视频内容类型
     */
    @SerializedName("content_type")
    public String contentType;


    /**
     * 视频可见范围
     */
    @SerializedName("visible_range")
    public String videoState;


    public UgcShareReportBean() {
    }

    /**
     * Fills everything except newReqId, currentPageId, the music fields, contentType and
     * videoState.
     */
    public UgcShareReportBean(String requestId, String requestTime, String algId, String contentId,
                              String upId, String upSource, String sharePath, String firstRep,
                              String posId, String locationName, String topicId, String shareInPage,
                              String aggregationId) {
        this.requestId = requestId;
        this.requestTime = requestTime;
        this.algId = algId;
        this.contentId = contentId;
        this.upId = upId;
        this.upSource = upSource;
        this.sharePath = sharePath;
        this.firstRep = firstRep;
        this.posId = posId;
        this.locationName = locationName;
        this.topicId = topicId;
        this.shareInPage = shareInPage;
        this.aggregationId = aggregationId;
    }

    /**
     * Leaves sharePath, locationName, topicId, shareInPage and aggregationId null as well.
     */
    public UgcShareReportBean(String requestId, String requestTime, String algId, String contentId,
                              String upId, String upSource,
                              String firstRep, String posId) {
        this.requestId = requestId;
        this.requestTime = requestTime;
        this.algId = algId;
        this.contentId = contentId;
        this.upId = upId;
        this.upSource = upSource;
        this.firstRep = firstRep;
        this.posId = posId;
    }


    /**
     * Sets contentType and videoState but leaves requestTime and algId null.
     */
    public UgcShareReportBean(String requestId, String contentId, String upId,
                              String upSource, String contentType, String videoState) {
        this.requestId = requestId;
        this.contentId = contentId;
        this.upId = upId;
        this.upSource = upSource;
        this.contentType = contentType;
        this.videoState = videoState;
    }
}
