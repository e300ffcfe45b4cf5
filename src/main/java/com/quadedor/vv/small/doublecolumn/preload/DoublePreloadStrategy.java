/*
 * Gson bean for preload strategy settings; fields without @SerializedName map by their own names,
 * and maxPreloadCount keeps 5 when the JSON omits it.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DoublePreloadStrategy {
    private static final int MAX_PRELOAD_COUNT = 5;
    @SerializedName("user_active_new")
    public String userActiveNew;
    @SerializedName("n_active")
    public int nActive;
    public int strategy;
    public int maxPreloadCount = MAX_PRELOAD_COUNT;
    public float ctr;

}
