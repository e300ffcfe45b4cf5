package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报到算法中心
 * The fields every user action reported to the algorithm centre carries.
 */
@Keep
public class BaseActionItem {

    @SerializedName("item")
    public String itemId;

    @SerializedName("ts")
    public String timestamp;

    public String sceneId;

    public String sessionId;

    public String reqId;
}
