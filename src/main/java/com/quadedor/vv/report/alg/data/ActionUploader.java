package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报到算法中心
 * An uploader whose page was opened or who was followed.
 */
@Keep
public class ActionUploader extends BaseActionItem {

    public String uploaderId;

    @SerializedName("dur")
    public String duration;

    public String expoCount;
}
