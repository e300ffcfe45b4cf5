package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

/**
 * 配置内容实体
 */
@Keep
public class GrayStrategyConfigOutput {

    /**
     * contentSource 内容源 策略 ：
     * 大内容源-"bigContentSource"
     * 美摄素材运营页内容源-"operatorMeishe"
     * kxktest环境测试内容源-"kxkTest"
     * kxk内容源-"kxkUgc"
     * 搜索短内容源-"searchTest"
     */
    public String contentSource;

    /**
     * Each nested section is null when the server omits it, so callers must check before reading.
     */
    public AbTest abtest;
    public StartPage startPage;
    public OperatorVO operator;
    public VideoPageEntranceVO videoPageEntranceVO;

    public FeedsInsertAggregation feedsInsertAggregation;

    /**
     * Boxed entrance distinguishes a missing switch (null) from an explicit 0.
     */
    @Keep
    public static class OperatorVO {
        /**
         * feeds开屏运营页开关
         * 总开关，0关闭，1开启
         */
        public Integer entrance;
    }

    /**
     * The special film icon's campaign: how often it may be opened, its icon, and for how many
     * days it shows.
     */
    @Keep
    public static class ActivityOperatorVO {
        public int frequencyTimes;
        public String specialUrl;
        public int frequencyDays;
    }

    /**
     * The video preview guide: after how many seconds it shows, how often a day and in all, at
     * what share of the video (percent) and how many days apart.
     */
    @Keep
    public static class VideoPreviewGuide {
        public int showSeconds;
        public int dayTimes;
        public int totalTimes;
        public int playPercent;
        public int intervalDays;

        public VideoPreviewGuide(int showSeconds, int dayTimes, int totalTimes, int playPercent, int intervalDays) {
            this.showSeconds = showSeconds;
            this.dayTimes = dayTimes;
            this.totalTimes = totalTimes;
            this.playPercent = playPercent;
            this.intervalDays = intervalDays;
        }
    }

    /**
     * Primitive field, so a missing value reads as 0.
     */
    @Keep
    public static class VideoPageEntranceVO {
        /**
         * 大内容源用户满意度调查的频次
         */
        public int surveyFrequency;
    }

    /**
     * 开屏页面
     */
    @Keep
    public static class StartPage {
        /**
         * url链接
         */
        public String content;

        /**
         * 链接内容
         */
        public String context;

        /**
         * 封面图链接
         */
        public String coverUrl;

        /**
         * 当前这一份配置，启动app最大加载次数。达到最大次数后，停止server下发的开屏广告。
         */
        public int maxCount;

        /**
         * 开屏停留时长
         */
        public int duration;
    }
}
