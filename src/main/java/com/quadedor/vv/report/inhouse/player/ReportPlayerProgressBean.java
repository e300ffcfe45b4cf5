/*
 * Holds one player seek event for in-house reporting, as a bean that Gson serialises; @Keep stops
 * code shrinking from removing or renaming the class. The constructor turns each numeric argument
 * into its decimal string.
 */
package com.quadedor.vv.report.inhouse.player;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ReportPlayerProgressBean {

    public static final int TYPE_GESTURE = 0;

    public static final int TYPE_SEEKBAR = 1;

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("cur_time")
    public String curTime;

    @SerializedName("mv_time")
    public String mvTime;

    // 直接跳过的时间
    @SerializedName("jp_time")
    public String jpTime;

    /**
     * Not set by the constructor, so it stays null unless a caller assigns it.
     */
    public String pos;

    // 0: 手势滑动
    // 1：SeekBar
    public String type;


    public ReportPlayerProgressBean(String contentId, int curTime, int mvTime, int jpTime, int type) {
        this.contentId = contentId;
        this.curTime = String.valueOf(curTime);
        this.mvTime = String.valueOf(mvTime);
        this.jpTime = String.valueOf(jpTime);
        this.type = String.valueOf(type);
    }
}
