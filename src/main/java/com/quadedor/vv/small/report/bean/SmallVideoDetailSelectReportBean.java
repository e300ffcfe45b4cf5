/*
 * Gson payload for a detail-page selection report, with every field serialized under its
 * snake_case key. slideType holds one of the two constants or another code written by the caller.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SmallVideoDetailSelectReportBean {
    /**
     * DetailSelectReporter writes "1" for a full slide without swipeToNext and "2" for a full
     * slide with it, and it writes "3" directly for any slide that is not full.
     */
    public static final String SLIDE_TYPE_MANUAL_SLIDE = "1";
    public static final String SLIDE_TYPE_AUTO_SLIDE = "2";
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("alg_id")
    public String algId;
    @SerializedName("request_dt")
    public String requestDt;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("slide_type")
    public String slideType;

    @Override
    public String toString() {
        // This debug text lists every field except algId.
        return "SmallVideoDetailSelectReportBean{" +
                "requestId='" + requestId + '\'' +
                ", upSource='" + upSource + '\'' +
                ", requestDt='" + requestDt + '\'' +
                ", contentId='" + contentId + '\'' +
                ", upId='" + upId + '\'' +
                ", slideType='" + slideType + '\'' +
                '}';
    }
}
