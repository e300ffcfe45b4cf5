package com.quadedor.vv.small.report.expand;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** The video whose description was expanded or shown expandable (ExpandReportHelper's events). */
@Keep
public class ExpandReportBean {

    @SerializedName(value = "content_id")
    public String contentId;
}
