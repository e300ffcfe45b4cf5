/*
 * Holds one interface or page-load report as a Gson data object that callers fill and serialize.
 * Each annotated field maps to the snake_case key in its SerializedName, and every report value
 * except isColdStartRequest is a string, even the duration and codes.
 */
package com.quadedor.vv.baselibrary.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcReportMonitorBean {

    /**
     * This field has no SerializedName, so Gson uses the field name url as its JSON key.
     */
    public String url;

    /**
     * 请求开始时间
     */
    @SerializedName("request_start_time")
    public String requestDt;

    /**
     * 接口响应时间
     */
    @SerializedName("response_time")
    public String responseDt;

    /**
     * 耗时（ms）
     */
    @SerializedName("load_duration")
    public String loadDuration;

    /**
     * 错误码
     */
    @SerializedName("load_code")
    public String loadCode;

    /**
     * 接口返回的错误提示文案。
     */
    @SerializedName("load_msg")
    public String loadMsg;

    /**
     * 最终哪次请求
     */
    @SerializedName("real_req_id")
    public String realReqId;

    /**
     * 是否首次请求
     */
    @SerializedName("first_req")
    public String firstReq;


    /**
     * 请求结果
     */
    @SerializedName("load_result")
    public String loadResult;

    /**
     * 上报源
     */
    @SerializedName("up_source")
    public String upSource;

    /**
     * 内容ID
     */
    @SerializedName("content_id")
    public String contentId;

    /**
     * 图片url
     */
    @SerializedName("picture_url")
    public String pictureUrl;

    /**
     * 是否冷启动请求
     */
    @SerializedName(value = "cold_start_request")
    public boolean isColdStartRequest;

    /**
     * 内容来源
     */
    @SerializedName(value = "content_source_new")
    public String contentSource;

    /**
     * Gson skips static fields by default, so this key string is never part of the serialized
     * report.
     */
    public static final String VIDEO_ID = "videoId";

}
