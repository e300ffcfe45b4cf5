package com.quadedor.vv.small.clearscreen;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 视频快速播放退出上报
 */
@Keep
public class ClearScreenReportBean {

    /**
     * 退出方式
     */
    @SerializedName("quit_type")
    public int quitType = -1;

    /**
     * 内容id
     */
    @SerializedName("content_id")
    public String contentId;

}
