/*
 * Gson writes each field under the key in its annotation, so renaming a field keeps the JSON key;
 * @Keep keeps the class through minification.
 */
package com.quadedor.vv.online.accusation.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Carries the data reported for an accusation-panel click event.
 */
@Keep
public class AccusationClickReportBean {

    @SerializedName("request_dt")
    public String requestDt;

    @SerializedName("up_source")
    public String upSrc;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("content_id")
    public String videoId;

    @SerializedName("tip_label")
    public String accusationTipLabel;
}
