package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报到算法中心
 * A visit to a video's comments: how long, how many comments were seen, written and liked.
 */
@Keep
public class ActionComment extends BaseActionItem {

    @SerializedName("dur")
    public String duration;

    public String viewCount;

    public String commentCount;

    public String commentLikeCount;
}
