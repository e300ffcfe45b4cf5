package com.quadedor.vv.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** The request and content ids a report carries as its alg_concat_id. */
@Keep
public class ReportRequestBean {
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("content_id")
    public String contentId;
}
