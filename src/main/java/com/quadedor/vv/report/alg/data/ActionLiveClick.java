/*
 * Gson payload pairing an item id with a timestamp under the short keys item and ts.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报到算法中心
 */
@Keep
public class ActionLiveClick {

    @SerializedName("item")
    public String itemId;

    @SerializedName("ts")
    public String timestamp;
}
