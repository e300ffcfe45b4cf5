/*
 * Holds nine string fields that Gson writes under the keys named in each @SerializedName, and the
 * constructor fills all of them in one call. Every value is text, so flags and times are passed as
 * strings.
 */
package com.quadedor.vv.online.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcAccusationReportBean {
    //请求响应id
    @SerializedName("request_id")
    public String requestId;

    //请求时间
    @SerializedName("request_dt")
    public String requestTime;

    //算法id
    @SerializedName("alg_id")
    public String algId;

    //内容id
    @SerializedName("content_id")
    public String contentId;

    //up主id
    @SerializedName("up_id")
    public String upId;
    //up主来源
    @SerializedName("up_source")
    public String upSource;
    //与该视频相关的标签
    @SerializedName("tip_label")
    public String tipLabel;
    //是否首次上报
    @SerializedName("first_req")
    public String firstRep;
    //广告位id
    @SerializedName("pos_id")
    public String posId;

    /**
     * Parameters follow the order in which the fields are declared. All are String, so swapping
     * two arguments still compiles. firstRep is written under the key first_req.
     */
    public UgcAccusationReportBean(String requestId, String requestTime, String algId, String contentId, String upId, String upSource,
                                   String tipLabel, String firstRep, String posId) {
        this.requestId = requestId;
        this.requestTime = requestTime;
        this.algId = algId;
        this.contentId = contentId;
        this.upId = upId;
        this.upSource = upSource;
        this.tipLabel = tipLabel;
        this.firstRep = firstRep;
        this.posId = posId;
    }
}
