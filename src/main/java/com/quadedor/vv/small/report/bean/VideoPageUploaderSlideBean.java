/*
 * Gson serialises each field under the snake_case key in its SerializedName. Renaming a Java field
 * therefore leaves the report unchanged, while editing an annotation value changes the key the
 * server receives; every value is sent as a string.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Report of the uploader's works panel being slid open on a video page.
 */
@Keep
public class VideoPageUploaderSlideBean {
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("current_page_id")
    public String currentPageId;
    @SerializedName("page_source_id")
    public String pageSourceId;
    @SerializedName("detail_page_source")
    public String detailPageSource;
    @SerializedName("aggregation_id")
    public String aggregationId;
    @SerializedName("content_type")
    public String contentType;
}
