/*
 * Gson body for the slide-area event; slideArea holds 1 or 0, as converted from a boolean by the
 * slide reporter.
 */
package com.quadedor.vv.small.doublecolumn.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报 点击滑动区域跟随手指滑动
 *
 */
@Keep
public class UgcSdkDoubleColumnSlideAreaReportBean {
    @SerializedName("host_entrance")
    public String hostEntrance;

    @SerializedName("slide_area")
    public int slideArea;

    @SerializedName("original_source")
    public String originalSource;
}
