/*
 * Public fields that Gson writes under snake_case JSON keys for a web activity report. The Java
 * names differ from the keys, for example videoId becomes content_id, userId becomes up_id and
 * position becomes pos_id.
 */
package com.quadedor.vv.small.report.webactivity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class WebActivityDataReportBean {

    @SerializedName(value = "content_id")
    public String videoId;

    @SerializedName("pos_id")
    public String position;

    @SerializedName(value = "up_id")
    public String userId;

    @SerializedName("activity_module_name")
    public String activityModuleName;

    @SerializedName("activity_source")
    public String activitySource;

    @SerializedName("pop_up_page")
    public String popUpPage;

    @SerializedName("up_source")
    public String upSource;
}
