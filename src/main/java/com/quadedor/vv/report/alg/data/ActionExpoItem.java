/*
 * Gson payload for one exposure, adding duration, slide type, video type and negative-feedback
 * details to the common action fields.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报到算法中心
 * ActionExposeItem
 */
@Keep
public class ActionExpoItem extends BaseActionItem {

    @SerializedName("dur")
    public String duration;

    /**
     * AlgDataManager.createExpoItem writes its scene argument here.
     */
    @SerializedName("neg_reason")
    public String feedbackType;

    @SerializedName("neg_keyword")
    public String negKeyword;

    @SerializedName("st")
    public String slideType;

    @SerializedName("video_type")
    public int videoType;
}
