/*
 * Gson payload describing one double-column dynamic cover or video play. Every field maps to a
 * fixed JSON key through @SerializedName. Most values, including position and isAd, are Strings,
 * so they serialize as JSON strings. pageScene is an int and goes out as a JSON number.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.report.ReportBaseBean;

@Keep
public class UgcSdkDoubleColumnDynamicReportBean extends ReportBaseBean {

    /**
     * id
     */
    @SerializedName(value = "content_id")
    public String videoId;


    /**
     * 封面id
     */
    @SerializedName(value = "cover_id")
    public String coverId;


    /**
     * URL
     */
    @SerializedName(value = "play_url")
    public String playUrl;

    /**
     * 请求id
     */
    @SerializedName(value = "request_id")
    public String requestId;

    /**
     * 列表位置
     */
    @SerializedName(value = "content_position")
    public String position;

    /**
     * Uses the same host_source key as UgcSdkDoubleColumnAdPlayReportBean, so both report types
     * carry the source under one name.
     */
    @SerializedName(value = "host_source")
    public String hostSource;

    /**
     * 双列页面场景
     */
    @SerializedName(value = "page_scene")
    public int pageScene;

    /**
     * 双列沉浸sessionId
     */
    @SerializedName(value = "double_column_session_id")
    public String doubleColumnSessionId;

    /**
     * 是否是广告
     */
    @SerializedName(value = "is_ad")
    public String isAd;

    /**
     * 播放失败错误原因id
     */
    @SerializedName(value = "play_fail_error_code")
    public String playFailErrorCode;

    /**
     * 播放失败错误原因
     */
    @SerializedName(value = "play_fail_error_msg")
    public String playFailErrorMsg;
}
