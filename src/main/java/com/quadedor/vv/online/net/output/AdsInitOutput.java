/*
 * Carries the ad setup sent by the server: a global request switch and refresh counters, plus
 * per-slot AdConfig entries in two lists of the same type. Gson fills fields by name. An absent
 * int reads as 0, which the isShowAd note treats as "do not request".
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AdsInitOutput {

    /**
     * 新闻实验组特殊的配置，不居中新闻等
     */
    public List<AdConfig> adConfigList;

    /**
     * No note says which case fills this list rather than adConfigList, and either list stays null
     * when its key is absent.
     */
    public List<AdConfig> adConfig;

    /**
     * 如果为1,表示有一次广告,其余都是0
     */
    public int frequency;

    /**
     * 广告位算法的实验组的刷新策略
     */
    public int frequencyCount;

    /**
     * 第一跳广告的刷新位置 0表示整屏不需要获取广告
     */
    public int firstRefreshAdLoc;

    /**
     * 广告请求总开关，0表示不请求
     */
    public int isShowAd;

    /**
     * It is static so Gson can build it without an outer instance. Per the notes below, channel
     * and scene tell in-content ads from full-screen ones.
     */
    @Keep
    public static class AdConfig {
        /**
         * 渠道
         * 用来区分内容中插广告还是全屏广告 全_表示全屏广告 其它为中插广告
         */
        public String channel;

        /**
         * 广告位ID
         */
        public String positionIds;

        /**
         * 1表示广告需要刷新
         */
        public int isShowAd;

        /**
         * 用户第一次进入短视频插广告的位置，容错为0
         */
        public int firstAdPosition;

        /**
         * 1表示需要只需要显示一次广告，之后都不需要刷新
         */
        public int frequency;

        /**
         * 5 需要在内容中插入广告的情况
         * 4 表示整屏的流量广告
         */
        public int scene;
        /**
         * 展示来源
         */
        public int reqFrom;

        /**
         * 广告位算法的实验组的刷新策略
         */
        public int frequencyCount;

        /**
         * 刷新间隔(场景ID为5的时候使用) 1表示广告间隔是9，2表示广告间隔是10
         */
        public int firstRefreshAdLoc;
    }
}
