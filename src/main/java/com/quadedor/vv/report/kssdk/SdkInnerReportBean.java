/*
 * Carries the Gson payload for the immediate Kuaishou content event. reportImmediateContent fills
 * only the content id and device id; the other fields stay null unless set.
 */
package com.quadedor.vv.report.kssdk;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SdkInnerReportBean {
    /**
     * 快手设备id
     */
    @SerializedName("ks_deviceid")
    public String ksDeviceId;
    /**
     * 视频 ID
     */
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("request_result")
    public String requestResult;

    public SdkInnerReportBean() {
    }

    public SdkInnerReportBean(String ksDeviceId, String contentId,
                         String requestResult) {
        this.ksDeviceId = ksDeviceId;
        this.contentId = contentId;
        this.requestResult = requestResult;
    }
    public String duration;
    @SerializedName("action_list")
    public String actionList;
}
