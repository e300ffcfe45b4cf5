/*
 * Holds the int codes for the ad scenes the SDK supports, each a public static final constant that
 * callers pass around to tell scenes apart. The codes fall into two ranges: four-digit values from
 * 1000 for news-list and small-video scenes, and five-digit values from 10001 for long-video and
 * third-party small-video scenes.
 */
package com.vivo.adsdk.expose;

/**
 * @brief 广告sdk支持的场景
 *
 */
public class AdScenes {

    /**
     * @brief 第三方小视频
     */
    public static final int AD_SCENES_THIRD_SMALL_VIDEO = 10001;

    /**
     * @brief 长视频媒资位
     */
    public static final int AD_SCENES_LONG_VIDEO_BANNER = 10002;

    /**
     * Long-video interstitial scene; its code sits between the long-video banner (10002) and list
     * (10004) codes, and every code in this class must stay distinct.
     */
    public static final int AD_SCENES_LONG_VIDEO_INTERSTITIAL = 10003;

    /**
     * 长视频信息流列表页
     */
    public static final int AD_SCENES_LONG_VIDEO_LIST = 10004;
    /**
     * 长视频信息流，一屏一帧
     */
    public static final int AD_SCENES_LONG_VIDEO_LIST_SINGLE = 10005;

    /**
     * 长视频信息流详情页
     */
    public static final int AD_SCENES_LONG_VIDEO_DETAIL = 10006;

    /**
     * 长视频信息流详情页插屏广告
     */
    public static final int AD_SCENES_LONG_VIDEO_DETAIL_INTERSTITIAL = 10007;

    /**
     * 长视频信息流详情页，一屏一帧
     */
    public static final int AD_SCENES_LONG_VIDEO_DETAIL_SINGLE = 10008;

    /**
     * 长视频暂停广告-小屏
     */
    public static final int AD_SCENES_LONG_VIDEO_PAUSE_SMALL_SCREEN = 10009;

    /**
     * 长视频暂停广告-全屏
     */
    public static final int AD_SCENES_LONG_VIDEO_PAUSE_FULL_SCREEN = 10010;

    /**
     * 长视频贴片广告
     */
    public static final int AD_SCENES_LONG_VIDEO_FRONT = 10011;

    /**
     * @brief 信息流列表
     */
    public static final int AD_SCENES_NEWS_LIST = 1000;

    /**
     * @brief 小视频场景
     */
    public static final int AD_SCENES_SMALL_VIDEO = 1001;

    /**
     * @brief 小视频场景-结束页
     */
    public static final int AD_SCENES_SMALL_VIDEO_ENDING_CARD = 1002;

    /**
     * 小视频内容广告
     */
    public static final int AD_SCENES_SMALL_VIDEO_CONTENT = 1006;

    /**
     * 第三方小视频直播间
     */
    public static final int AD_SCENES_THIRD_SMALL_VIDEO_CONTENT_LIVE = 10021;

}
