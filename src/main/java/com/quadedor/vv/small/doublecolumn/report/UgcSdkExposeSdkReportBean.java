/*
 * Gson shape of the exposure JSON the SDK passes in: a name plus the list of expose items that the
 * callback filters and re-serializes.
 */
package com.quadedor.vv.small.doublecolumn.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 曝光上报 {@link UgcSdkExposeReportCallback}
 *
 */
@Keep
public class UgcSdkExposeSdkReportBean {
    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public List<UgcSdkDoubleColumnExposeReportItem> value;
}
