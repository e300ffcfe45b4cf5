/*
 * The snapshot that AlgDataManager serializes to JSON for the algorithm service: capped action
 * histories, user and device context, diversion strategy and preload flags. JSON keys come from
 * SerializedName where present and from field names otherwise.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 上报到算法中心的基础信息
 */
@Keep
public class UserModelData implements Cloneable {

    @SerializedName("cli_item")
    public List<ActionExpoItem> clickItemList; // 点击


    @SerializedName("ou")
    public List<ActionUploader> openUploaderList; // 点击up主主页

    @SerializedName("lu")
    public List<ActionUploader> likeUploaderList; // 关注up主


    @SerializedName("ei")
    public List<ActionExpoItem> expoItemList; // 曝光数据

    @SerializedName("comm")
    public List<ActionComment> commentList; // 评论


    @SerializedName("di")
    public List<ActionExpoItem> dislikeItemList; // 不喜欢


    @SerializedName("li")
    public List<ActionExpoItem> likeItemList; // 点赞


    @SerializedName("close_recom")
    public int closeRecommend;


    @SerializedName("r")
    public List<ActionRefresh> refreshList; // 刷新上报


    @SerializedName("si")
    public List<ActionShareItem> shareItemList; // 分享


    @SerializedName("ci")
    public List<ActionExpoItem> complainItemList; // 投诉，举报


    /**
     * AlgDataManager creates this list and keeps the last 10 entries.
     */
    @SerializedName("dislike_up_list")
    public List<UpData> upData; // 不喜欢的up主


    @SerializedName("live_ei")
    public List<ActionExpoItem> liveExposeList; // 直播暴露


    @SerializedName("live_ci")
    public List<ActionLiveClick> liveClickList; // 直播点击

    @SerializedName("tid")
    public String clientUserId; // 客户端用户id

    @SerializedName("i_source")
    public String imeiSource;

    /**
     * Serialized under its field name; AlgDataManager refreshes it with encoded sensor data before
     * each snapshot.
     */
    public String sensorData;

    @SerializedName("loc_p")
    public String province;

    @SerializedName("loc_c")
    public String city;

    @SerializedName("loc_a")
    public String area;

    public Diversion diversion; //分流策略

    public String from;

    @SerializedName("res_ratio")
    public String resRatio; // 屏幕分辨率

    /**
     * Boxed so it can be null; AlgDataManager nulls it on the serialized copy when
     * isBackDataNotEmpty is false.
     */
    @SerializedName("filter_col")
    public Boolean filterCol = null;

    @SerializedName("hit_focus_exp")
    public Boolean hitFocusExp;

    /**
     * Holds an AlgVideoRecmdPreloadType value; AlgDataManager reports the preload value -1 in one
     * snapshot and resets it to DEFAULT on the next.
     */
    @SerializedName("cold_start_preload")
    public int videoRecmdPreloadType = AlgVideoRecmdPreloadType.DEFAULT.value();
    @SerializedName("preload_scene")
    public String preloadScene;

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
