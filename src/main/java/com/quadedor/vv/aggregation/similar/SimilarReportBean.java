/*
 * Gson model of six String fields serialized under snake_case keys such as content_id, up_id and
 * request_id; no constructor sets them, so each starts null.
 */
package com.quadedor.vv.aggregation.similar;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SimilarReportBean {

    @SerializedName("content_id")
    public String mContentId;

    @SerializedName("content_position")
    public String mContentPosition;

    @SerializedName("detail_page_source")
    public String mDetailPageSource;

    @SerializedName("up_id")
    public String mUpId;

    @SerializedName("up_source")
    public String mUpSource;

    @SerializedName("request_id")
    public String mRequestId;
}
