/*
 * Gson-mapped report record for a recommended collection item, holding request, uploader,
 * collection, content and algorithm ids plus request time, source and slot position. Each field is
 * a string serialized under a snake_case key, for example requestId is written as request_id.
 */
package com.quadedor.vv.small.videocontainer.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SimilarAggregationReportBean {
    @SerializedName("request_id")
    public String requestId; // 请求Id

    @SerializedName("up_id")
    public String upId; // 用户Id

    @SerializedName("collection_id")
    public String collectionId; // 合辑Id

    @SerializedName("request_dt")
    public String requestDt; // 用户请求时间

    @SerializedName("up_source")
    public String upSource; // 用户来源

    @SerializedName("recommend_collection_pos")
    public String recommendCollectionPos; // 推荐位位置

    @SerializedName("content_id")
    public String contentId; // 视频Id

    @SerializedName("alg_id")
    public String algId; // 算法Id
}
