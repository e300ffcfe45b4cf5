/*
 * Event ids and video-type codes for player reports. Single-event ids have two segments, such as
 * "00030|203", while trace ids have four. Some constants share one string: the four SDK play ids
 * equal the UGC play start, pause-to-play, pause and end ids.
 */
package com.quadedor.vv.report.inhouse.player;

import androidx.annotation.Keep;

/**
 * @Description 上报player相关常量
 */
@Keep
public class ReportPlayerConstant {
    /**
     * 单条上报，用于点播流量监控
     **/
    public static final String EVENT_PLAYER_DOWNLOAD_INFO = "00030|203";
    /**
     * 单条上报，首帧
     **/
    public static final String EVENT_PLAYER_FIRST_FRAME = "00031|203";
    /**
     * UGC视频播放开始
     **/
    public static final String EVENT_UGC_VIDEO_PLAY_START = "004|001|94|203";
    /**
     * UGC视频曝光
     **/
    public static final String EVENT_UGC_VIDEO_EXPOSE = "004|001|02|203";
    /**
     * UGC视频播放暂停
     **/
    public static final String EVENT_UGC_VIDEO_PLAY_PAUSE = "004|001|372|203";
    /**
     * UGC视频从暂停到播放
     **/
    public static final String EVENT_UGC_VIDEO_PLAY_PAUSE_TO_PLAY = "004|001|383|203";
    /**
     * UGC视频播放结束
     **/
    public static final String EVENT_UGC_VIDEO_PLAY_END = "004|001|253|203";
    /**
     * UGC视频播放离开
     **/
    public static final String EVENT_UGC_VIDEO_PLAY_LEAVE = "004|001|98|203";

    /**
     * UGC Live视频双击缩放手势
     **/
    public static final String EVENT_UGC_LIVE_VIDEO_SCALE_GEATURE = "004|001|233|203";
    /**
     * 播放页面离开
     **/
    public static final String EVENT_PLAY_PAGE_LEAVE = "004|077|98|203";
    /**
     * SDK播放事件
     **/
    public static final String EVENT_UNIT_SDK_PLAY_START = "004|001|94|203";
    /**
     * Same string as EVENT_UGC_VIDEO_PLAY_PAUSE_TO_PLAY, so the id alone cannot tell the two
     * sources apart; the same holds for the pause and end ids below.
     */
    public static final String EVENT_UNIT_SDK_PLAY_RESUME = "004|001|383|203";
    public static final String EVENT_UNIT_SDK_PLAY_PAUSE = "004|001|372|203";
    public static final String EVENT_UNIT_SDK_PLAY_END = "004|001|253|203";
    /**
     * 搜索页面播放事件
     **/
    public static final String SEARCH_VIDEO_PLAY_START = "028|004|94|203";
    /**
     * The search ids reuse the 94, 383, 372 and 253 segments of the UGC play events under a
     * different leading pair.
     */
    public static final String SEARCH_VIDEO_PLAY_RESUME = "028|004|383|203";
    public static final String SEARCH_VIDEO_PLAY_PAUSE = "028|004|372|203";
    public static final String SEARCH_VIDEO_PLAY_END = "028|004|253|203";

    /**
     * Two-segment single-event id, like the download and first-frame ids above.
     */
    public static final String EVENT_PLAY_TIME_OUT_RECOMMEND = "00272|203";
    /**
     * Video type codes run from 1 to 5; a normal video is 3, not 1.
     */
    public static final int VIDEO_NORMAL = 3;
    public static final int VIDEO_ADS = 1;
    public static final int VIDEO_OPERATE = 2;
    public static final int VIDEO_BUBBLE = 4;
    public static final int VIDEO_NATIVE_OPERATE = 5;
}
