/*
 * Gson-mapped string fields: hostEntrance and requestId carry snake_case keys, while the three
 * unannotated fields serialize under their Java names.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FastSlideLoadMoreBean {
    @SerializedName("host_entrance")
    public String hostEntrance;
    @SerializedName("request_id")
    public String requestId;
    public String refreshCnt;
    public String currentPos;
    public String lastPos;
}
