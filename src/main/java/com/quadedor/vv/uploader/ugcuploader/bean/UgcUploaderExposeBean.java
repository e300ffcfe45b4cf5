package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The uploader page report: the page shown, left (with its duration and how) and its toolbar
 * clicked, each with the uploader and the request the visit came from.
 */
@Keep
public class UgcUploaderExposeBean {
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("alg_id")
    public String algId;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("request_dt")
    public String requestTime;
    @SerializedName("from_pos")
    public String fromPos;
    @SerializedName("up_page_from")
    public String upPageFrom;
    @SerializedName("detail_page_source")
    public String detailPageSource;
    @SerializedName("duration")
    public String duration;
    @SerializedName("first_req")
    public String firstReq;
    @SerializedName("pos_id")
    public String posId;
    @SerializedName("leave_type")
    public String leaveType;
    @SerializedName("up_page_visit_id")
    public String upPageVisitId;
}
