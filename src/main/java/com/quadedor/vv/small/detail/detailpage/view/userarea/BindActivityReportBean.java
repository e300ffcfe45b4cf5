/*
 * Gson report body for the bind-activity entrance's click and exposure events. Each field is
 * written under its SerializedName key; for example, pageSourceId goes out as detail_page_source.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BindActivityReportBean {
    // 点击
    public static final String BIND_ACTIVITY_ENTRANCE_CLICK = "004|120|01|203";
    // 曝光
    public static final String BIND_ACTIVITY_ENTRANCE_EXPOSURE = "004|120|02|203";

    // 内容 ID
    @SerializedName("content_id")
    public String contentId;
    // 活动 ID
    @SerializedName("activity_id")
    public String activityId;
    /**
     * Sent as a number, not a string.
     */
    @SerializedName("presentation_stage")
    public int presentationStage;
    // UP主 ID
    @SerializedName("up_id")
    public String upId;
    // UP来源
    @SerializedName("up_source")
    public String upSource;
    // 当前页面 ID
    @SerializedName("current_page_id")
    public String currentPageId;
    /**
     * Sent as an int rather than a boolean.
     */
    @SerializedName("is_auto_download")
    public int isAutoDownload;
    // 页面来源
    @SerializedName("detail_page_source")
    public String pageSourceId;
}
