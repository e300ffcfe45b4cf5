package com.quadedor.vv.online.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The video list refresh report: how the list was refreshed or loaded more, and for which request.
 */
@Keep
public class UgcVideoRefreshReportBean {
    /**
     * 1 automatic load more, 2 immediate load more, 3 automatic pull, 4 manual pull.
     */
    @SerializedName("refresh_type")
    public String refreshType;

    @SerializedName("first_req")
    public String firstReq;

    @SerializedName("request_dt")
    public String requestTime;

    @SerializedName("detail_page_source")
    public String detailPageSource;

    @SerializedName("alg_id")
    public String algId;

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("is_concise")
    public String isConcise;
}
