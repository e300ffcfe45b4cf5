/*
 * Gson data bean shared by the full-player events, where each FullPlayerReporter method fills only
 * the fields its event needs and the rest stay null or 0.
 */
package com.quadedor.vv.report.fullPlayer;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FullPlayerDataReportBean {

    /**
     * String forms of the landscape_change_type codes listed on changeType; they are strings
     * because that field is a String.
     */
    public static final String CHANGE_TYPE_CLICK_ICON = "1";

    public static final String CHANGE_TYPE_AUTO = "2";

    public static final String CHANGE_TYPE_CLICK_BACK = "3";

    public static final String CHANGE_TYPE_CLICK_UPLOADER = "4";

    /**
     * 请求id
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * upSource
     */
    @SerializedName("up_source")
    public String upSource;

    /**
     * upId
     */
    @SerializedName("up_id")
    public String upId;

    /**
     * 业务唯一id
     */
    @SerializedName("content_id")
    public String contentId;

    /**
     * 当前页面id
     */
    @SerializedName("current_page_id")
    public String pagerId;

    /**
     * 来源页面id
     */
    @SerializedName("page_source_id")
    public String pageSourceId;

    /**
     * 位置pos
     */
    @SerializedName("pos_id")
    public String mPosId;

    /**
     * 播放时间
     */
    @SerializedName("play_time")
    public String playTime;

    /**
     * 当前视频播放的时间点
     */
    @SerializedName("cur_time")
    public String curTime;

    /**
     * 当前视频播放时长
     */
    @SerializedName("video_time")
    public String videoTime;

    /**
     * 播放器速度
     */
    @SerializedName("play_speed")
    public String playSpeed;


    /**
     * 是否清屏模式 1:是 0:否
     */
    @SerializedName("is_clearscreen_mode")
    public int isClearScreen;

    /**
     * 横屏时长
     */
    @SerializedName("landscape_duration")
    public String landscapeDuration;

    /**
     * 跳转方向
     * 1：点击横屏图标
     * 2：自动转屏
     * 3：点击返回按钮
     * 4：点击上传者
     */
    @SerializedName("landscape_change_type")
    public String changeType;

    /**
     * 一次横屏播放唯一id
     */
    @SerializedName("landscape_trace_id")
    public String landscapeTraceId;

    /**
     * 刷新次数
     */
    @SerializedName("refresh_cnt")
    public int refreshCnt;

    /**
     * 播放位置
     */
    @SerializedName("play_pos")
    public int playPosition;


    /**
     * Only landscapeTraceId has accessors; FullPlayerReporter writes it through the setter and
     * sets every other field directly.
     */
    public String getLandscapeTraceId() {
        return landscapeTraceId;
    }

    public void setLandscapeTraceId(String landscapeTraceId) {
        this.landscapeTraceId = landscapeTraceId;
    }
}
