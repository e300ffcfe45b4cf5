/*
 * Payload for topping or un-topping a video; buttonName and detailPageSource have accessors, and
 * the other fields are set directly.
 */
package com.quadedor.vv.report.inhouse.share;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VideoToppedReportBean {
    /**
     * Two string codes, "1" and "2"; no field in this class is limited to them.
     */
    public static final String TOPPED = "1";
    public static final String DIS_TOPPED = "2";

    /**
     * 按钮名字
     */
    @SerializedName("button_name")
    public String buttonName;
    /**
     * Has no accessor, so callers set it directly, as with contentId, upId and upSource.
     */
    @SerializedName("request_dt")
    public String requestTime;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSource;
    /**
     * 视频播放来源页面
     */
    @SerializedName("detail_page_source")
    public String detailPageSource;

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getDetailPageSource() {
        return detailPageSource;
    }

    public void setDetailPageSource(String detailPageSource) {
        this.detailPageSource = detailPageSource;
    }
}
