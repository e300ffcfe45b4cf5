/*
 * A mutable report record: callers create it either empty or with the collection and video ids,
 * set the other fields their event needs, and then Gson writes it. Every value, counts and
 * durations included, is held as a string. @Keep keeps the fields from being stripped by
 * shrinking, because Gson reaches them only by reflection.
 */
package com.quadedor.vv.aggregation;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 合集上报数据。Gson writes each field under its SerializedName key; fields left null are left out
 * of the report.
 */
@Keep
public class AggregationReportBean {

    /**
     * 合集id
     */
    @SerializedName("collection_id")
    public String aggregationId;

    /**
     * 视频id
     */
    @SerializedName("content_id")
    public String videoId;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("up_source")
    public String upSource;

    @SerializedName("request_id")
    public String requestId;

    /**
     * 来源页面
     */
    @SerializedName("page_source")
    public String pageSource;

    /**
     * 来源频道 id
     */
    @SerializedName("from_channel_id")
    public String channelId;

    /**
     * 当前页面唯一标识
     */
    @SerializedName("current_page_id")
    public String pagerId;

    /**
     * 来源页面唯一标识
     */
    @SerializedName("page_source_id")
    public String pageSourceId;

    /**
     * 收藏状态
     */
    @SerializedName("store")
    public String store;

    /**
     * 进入合集详情页的入口位置
     */
    @SerializedName("from_position")
    public String fromPosition;

    /**
     * 同类合集的位置和id
     */
    @SerializedName("same_collection_pos")
    public String sameAggregationPos;

    /**
     * Sent beside same_collection_pos, under the same_collection_id key.
     */
    @SerializedName("same_collection_id")
    public String sameAggregationId;

    /**
     * 页面停留时长（秒）
     */
    @SerializedName("duration")
    public String duration;

    @SerializedName("module_name")
    public String moduleName;

    /**
     * 视频在合集列表中的位置
     */
    @SerializedName("pos_id")
    public String posId;

    /**
     * For callers that fill every field themselves.
     */
    public AggregationReportBean() {
    }

    /**
     * Sets only the two ids; every other field stays null and is left out until it is set.
     */
    public AggregationReportBean(String aggregationId, String videoId) {
        this.aggregationId = aggregationId;
        this.videoId = videoId;
    }
}
