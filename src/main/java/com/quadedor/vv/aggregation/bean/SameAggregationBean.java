package com.quadedor.vv.aggregation.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A collection of the same kind offered under a collection's videos: its id and name. The
 * exposure flag stays on this side so each one is reported once.
 */
@Keep
public class SameAggregationBean {
    @SerializedName("aggregationId")
    public String mAggregationId;
    @SerializedName("aggregationName")
    public String mAggregationName;
    public transient boolean mIsExpose;
}
