package com.quadedor.vv.ad.model;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class AdsConfigOutput {
    public String pName;
    public AbTest abtest;
    public static final int DEFAULT_BARRAGE_SHOW_TIME = 1;
    public static final int DEFAULT_DOWNLOAD_BTN_SHOW_TIME = 1;
    public static final int DEFAULT_DOWN_LOAD_BTN_FILL_TIME = 3;
    public static final int DEFAULT_FLOAT_VIEW_SHOW_TIME = 5;
    public static final int DEFAULT_IMAGE_AD_TIME = 10;
    public static final int DEFAULT_EDNING_CARD_COUNTDOWN = 5;
    public static final int DEFAULT_FULL_SCREEN_POSTERIOR_AD_COUNTDOWN = 30;
    public static final int DEFAULT_FULL_SCREEN_ENDING_CARD_COUNTDOWN = 3;
    public static final int DEFAULT_LIGHT_INTERACTION_SHOW_TIME = 4;
    public int barrageShowTime = DEFAULT_BARRAGE_SHOW_TIME;
    public int downloadBtnShowTime = DEFAULT_DOWNLOAD_BTN_SHOW_TIME;
    public int downloadBtnFillTime = DEFAULT_DOWN_LOAD_BTN_FILL_TIME;
    public int floatViewShowTime = DEFAULT_FLOAT_VIEW_SHOW_TIME;
    /**
     * Milliseconds: 3000 means the minimum start-play wait defaults to 3 seconds.
     */
    public static final int START_PLAY_SMALLEST_TIME_OUT = 3000;
    public int imageAdPlayTime = DEFAULT_IMAGE_AD_TIME;
    public int endingCardPlayTime = DEFAULT_EDNING_CARD_COUNTDOWN;//广告贴片
    /**
     * Holds string settings looked up by the KEY_ constants below; it starts empty, so a lookup on
     * a missing key returns null and callers must fall back to the DEFAULT_ values.
     */
    public Map<String, String> configMap = new HashMap<>();
    public static final String KEY_FULL_SCREEN_IMAGE_AD_PLAY_TIME = "fullScreenImageAdPlayTime";// 全屏视频图片播放时长
    public static final String KEY_FULL_SCREEN_ENDING_CARD_PLAY_TIME = "fullScreenEndingCardPlayTime";// 全屏视频底部视频时长
    public static final String KEY_FULL_SCREEN_POSTERIOR_AD_COUNT_DOWN = "fullScreenPosteriorAdCountdown";// 全屏后贴片时长

    public static final String NATIVE_FILMS_INDUSTRY_AD_NAME = "filmsIndustryAdName"; //影视行业的广告名称
    public static final String NATIVE_FILMS_INDUSTRY_BUTTON_COPY_WRITER = "filmsIndustryButtonCopywriter"; //影视行业的广告按钮文案
    public static final String OTHER_INDUSTRY_AD_NAME = "otherIndustryAdName"; //其它行业的广告名称
    public static final String OTHER_INDUSTRY_BUTTON_COPY_WRITER = "otherIndustryButtonCopywriter"; //其它行业的广告按钮文案
    /**
     * Switch flags; most use 1 for on and 0 for off, and each field keeps its declared default
     * when no value is set.
     */
    @Keep
    public static class AbTest {
        public int isOpenIndividuationPage = 1;// 是否打开个性化页面 0 不打开 1 打开 默认为 1
        public int isOpenSlideTipShow = 0;// 是否开启底部标签友好提示 0 不打开 1 打开 默认为 0
        public int immersiveGap1 = 1;// 沉浸式广告展示间隔1（秒）
        public int immersiveGap2 = 2;// 沉浸式广告展示间隔2（秒）
        public int immersiveGap3 = 3;// 沉浸式广告展示间隔3（秒）
        public int immersiveGap4 = 5;// 沉浸式广告展示间隔4（秒）
        public int isUseAutoActivation = 0;// 是否使用自动拉起默认 0 不支持 1支持
        public int supportAggregateAdFlag = 0;// 是否支持返回多可点元素声音 “0”：不支持（默认） “1”：支持
        public int fixRecTypeDefault = 1;//修复会话流推荐，默认为1修复，其他值不修复
        public int copyFileSwitch = 1;//支持从本地拷贝文件到/data/data中的功能。默认支持（设置为1）；若想关闭，则设置(0)
        public int isShowSixElements = 0;// 是否展示6要素：0 不展示，1 展示，默认
        public int isHiboardSupportNativeAd = 0;//详情页是否支持投放Banner广告，0 不支持，1 支持
        /**
         * No initializer, so this flag defaults to 0.
         */
        public int showSdkRisingHot;// 是否展示sdk生产小视频：1-展示 0-不展示
        /**
         * Declared as Integer rather than int, so this field can hold null and must be checked
         * before unboxing.
         */
        public Integer hiboardNativeAdExpandTime = 3;// 详情banner广告是否支持扩展播放时长功能，0 不支持，1 支持
        public Integer hiboardNativeAdFillingTime = 5;// 详情banner广告支持扩展播放时长功能后，需要多久填充广告
        /**
         * Integer, so it can hold null; the default is negative (-10).
         */
        public Integer hiboardNativeAdShowCardTime = -10;//默认-10进行启示广告补量
        public int isSupportPlayable = 0;
        public int lightInteractionShowTime = DEFAULT_LIGHT_INTERACTION_SHOW_TIME;//点赞打星样式展示时间
        /**
         * Nullable string; per the comment, its first character acts as the on/off flag.
         */
        public String adAnchorConfig;//  锚点广告 首位为0 不启动 1启动
        public int rcmdReply = 0;
        public int kxkCacheLogFile;
        public int kxkNotPlayedRecommendCache = 1;//短视频流 全屏推荐页 视频开始播放前是否需要请求最小等待时间。0为需要等待，1为不等待
        public int kxkPlayCartonRecommendCache = 1;//短视频流 视频播放缓冲时间大于广告最小等待时间后，是否需要展示全屏推荐页，0为不需要等待，1为展示全屏推荐页
        public int kxkRecommendCacheUseShareCache = 1;//短视频流 视频播放缓冲的过程中，是否使用共享优选视频
        /**
         * Defaults to START_PLAY_SMALLEST_TIME_OUT, which is 3000 milliseconds.
         */
        public int kxkRecommendCacheTimeSmallest = START_PLAY_SMALLEST_TIME_OUT;//短视频 开始播放的最小等待时间。
        public String kxkAdPromoteConfig;//EDA中开启推广的配置
        public int isSupportNativeAd = 0;//详情以外四个落地页是否支持投放Banner、视频贴片广告0 不支持，1 支持
        /**
         * Integer rather than int, so it can hold null and must be checked before unboxing.
         */
        public Integer nativeAdExpandTime = 3;// 图片banner、视频贴片 banner广告是否支持扩展播放时长功能，0 不支持，1 支持
        public Integer nativeAdFillingTime = 5;// 图片banner、视频贴片 banner广告支持扩展播放时长功能后，需要多久填充广告
        /**
         * Integer, so it can hold null; the default is negative (-10), the same as
         * hiboardNativeAdShowCardTime.
         */
        public Integer nativeAdShowCardTime = -10;//默认-10进行启示广告补量

        public int isSupportFullScreenPosteriorAd = 0;//是否支持全屏后视频贴片广告，0 不支持，1 支持
        public int isSupportFullScreenStreamAd = 0;//是否支持视频流广告，0 不支持，1 支持
        public int supportFillFailedInsertOptimization = 0;//是否支持视频流广告填充失败紧邻位插入锚点广告优化逻辑，0 不支持，1 支持
        public int couponShowTime = 1;//卡券头像挂件显示的间隔（默认值）
        public int couponCardShowTime = 3;//卡券点击后卡片显示的时长（默认值）
        /**
         * With the value 0, every video ad is followed by a coupon.
         */
        public int couponAdFrequency = 0;//播放多个视频广告后，法下一个卡券请求 0的时候，意味着每个视频下都跟一个卡券
        public int dynamicBufferRange = 0;//是否支持动态边播边存的内存块范围（0：不支持 1：支持）
        public String nativeAdMixBean;
        public String normaAdMixBean;
        public int needReportAdClickArea = 1;// 是否上报广告点击区域，0 不支持，1 支持，默认1
        public int isNewNativeAdStyle = 0;//详情落地页广告样式 0 老样式 1 新样式
        public int isNewImmersiveNativeAdStyle = 0;//竖作的广告样式 0 老样式 1 新样式
        public int biddingAdDuplicateExpose = 1;// 是否允许竞价数据重复曝光，0 不允许，1 允许，默认1
        public int isMagazineNewNativeAdStyle = 0;//非详情、竖作的广告样式 0 老样式 1 新样式

        /**
         * These fields and the ones below have no initializer, so each defaults to 0.
         */
        public int isForbidFullRegisterView;// 1 禁止 0 不禁止(ugc项目使用)
        public int supportSdkAiHotRank;// 1ai热点榜下sdk生产小视频展示开关  默认0不展示 1展示(ugc项目使用)

        //------------------------会话流搜索有关字段--------------
        public int searchAdHeight; //搜索结果页广告区高度
        public int searchAdTopFont; //搜索结果页广告上字号
        public int searchAdBottomFont; //搜索结果页广告区下字号
        public int supportAdAnchor; //是否支持锚点广告跳转高留存
    }
}
