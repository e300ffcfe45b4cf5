/*
 * Gson body for the slide-content event; the slide reporter sets isHiboardFull to 0.
 */
package com.quadedor.vv.small.doublecolumn.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报 滑动有内容的卡片
 *
 */
@Keep
public class UgcSdkDoubleColumnSlideContentReportBean {
    @SerializedName("host_entrance")
    public String hostEntrance;

    @SerializedName("original_source")
    public String originalSource;

    @SerializedName("is_hiboard_full")
    public int isHiboardFull;
}
