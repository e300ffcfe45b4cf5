/*
 * Base Gson payload carrying the algorithm id and host entrance under snake_case JSON keys.
 */
package com.quadedor.vv.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报数据基类
 */
@Keep
public class ReportBaseBean {
    @SerializedName("alg_id")
    public String algId;

    @SerializedName("host_entrance")
    public String hostEntrance;
}
