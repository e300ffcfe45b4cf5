/*
 * Gson payload carrying one content id, serialized as content_id and set through the constructor.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcUnlockReportBean {
    @SerializedName("content_id")
    public String contentId;

    public UgcUnlockReportBean(String video) {
        this.contentId = video;
    }
}
