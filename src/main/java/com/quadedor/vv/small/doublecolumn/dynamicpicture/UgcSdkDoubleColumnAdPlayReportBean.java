/*
 * Gson payload for the ad start-play event that UgcSdkDoubleColumnDynamicReportHelper.reset fills
 * and sends through ReportFacade. Each field is a String mapped to a fixed snake_case JSON key by
 * @SerializedName, so renaming a Java field leaves the wire format unchanged.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.report.ReportBaseBean;

/**
 * hostEntrance, set alongside these fields in reset, is inherited from ReportBaseBean rather than
 * declared here.
 */
@Keep
public class UgcSdkDoubleColumnAdPlayReportBean extends ReportBaseBean {
    /**
     * id
     */
    @SerializedName(value = "content_id")
    public String videoId;

    /**
     * 当前时间
     */
    @SerializedName(value = "cur_time")
    public String curTime;

    /**
     * 广告时长
     */
    @SerializedName(value = "video_time")
    public String videoTime;

    /**
     * 广告已播时长
     */
    @SerializedName(value = "play_time")
    public String playTime;

    /**
     * 广告播放地址
     */
    @SerializedName(value = "play_url")
    public String playUrl;

    /**
     * 宿主源
     */
    @SerializedName(value = "host_source")
    public String hostSource;

    /**
     * 广告ID
     */
    @SerializedName(value = "advertise_id")
    public String advertiseId;

    /**
     * 双列沉浸sessionId
     */
    @SerializedName(value = "double_column_session_id")
    public String doubleColumnSessionId;

}
