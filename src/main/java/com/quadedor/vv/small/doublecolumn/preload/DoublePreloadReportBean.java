/*
 * Holds one string that Gson maps to the JSON key double_column_info.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DoublePreloadReportBean {
    @SerializedName("double_column_info")
    public String doubleColumnInfo;
}
