package com.quadedor.vv.aggregation.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The collection card report (a card's episode shown or clicked): the collection, the episode
 * number, the video, the request and the page ids.
 */
@Keep
public class UgcAggregationCardBean {
    @SerializedName("collection_id")
    public String aggregationId;
    @SerializedName("num")
    public String num;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("current_page_id")
    public String currentPageId;
    @SerializedName("page_source_id")
    public String pageSourceId;
}
