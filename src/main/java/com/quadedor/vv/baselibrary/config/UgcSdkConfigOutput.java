/*
 * Server-side UGC SDK configuration as plain public fields, with nested CommonConfig and
 * MagazineGrayTestStrategy groups of switches, counts and limits. The initial values in the
 * declarations are what an instance holds until something assigns them. For example,
 * preloadIntervalMills and preloadValidMills start at 30 * 60 * 1000 = 1,800,000 ms, and
 * preloadExpireTime at 86,400,000 ms. @Keep stops code shrinking from removing or renaming these
 * classes and their members, so field names stay as declared.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

@Keep
public class UgcSdkConfigOutput
{
    //失效时间
    public long expireTime;

    //轮询时间
    public long intervalTime;


    //是否使用ip域名直连
    public boolean ipConnection = false;

    public int useConfigDomain = 1;

    public MagazineGrayTestStrategy magazineGrayTestStrategy;

    //是否使用预加载
    public int preloadSwitch = 1;

    /** How long after a preload, or a failed try, the next one may start, in ms. */
    public long preloadIntervalMills = 30 * 60 * 1000L;

    /** How long preloaded data may be shown, in ms. */
    public long preloadValidMills = 30 * 60 * 1000L;

    /** How long preloaded data is kept before it is dropped, in ms. */
    public long preloadExpireTime = 24 * 60 * 60 * 1000L;

    public boolean isMagazineAdDynamic;

    public int isPreloadImei;

    public int useImageLoadSwitch = 1;

    //共享cache开关
    public int shareCacheSwitch = 0;

    public int screenOffSwitch = 0;

    /**
     * Starts null, like magazineGrayTestStrategy, so readers must check for null before reading
     * nested values.
     */
    public CommonConfig commonConfig;

    public int doubleMixSizeCheck = 5;

    public int backupTimeoutDay = 1;

    public int threadPoolMaxCount = 128;

    public int slideCardDelayRequestRecommendTime = 1000;

    @Keep
    public static class CommonConfig
    {
        public String hotRankCardTitle;

        public int doubleAlgClickItemMaxCount = 20;

        public int autoCardScrollTime = 5;

        public int doubleTagMaxShownCount = 10;

        public long backupTimeoutV3 = 3500;

        public int backupTimeoutLimitV3 = 3;

        public int searchWordMaxShownCount = 5;

        public int searchWordNotShownDays = 1;

        public int searchWordAccumulateCloseCount = 3;

        public int searchCardRefreshTime = 7;

        public int searchCardNotClickCount = 3;

        public int searchCardMaxShownCount = 5;

        public int teenModeConsumeTime;

        public int unReadCacheExpireTimeV2;

        public String preConnectDomainUrls;

        public String imgDescriptSecondTypeList;

        public String searchTabConfig;

        public int knDynamicPlayCount = 0;

        /** 1: the double column's dynamic cards play; 0: off. */
        public int dynamicPlaySwitch;

        /** Which dynamic card plays: non-zero lets the play strategy pick one; 0 takes the first. */
        public int dynamicPlayStrategy;
    }

    /**
     * Mostly int switches and counts that start at 0. The ones with other initial values (for
     * example 1, 3, 4, 8 or -1) carry them from their declarations.
     */
    @Keep
    public static class MagazineGrayTestStrategy
    {
        public int magazineUserVideoDynamic = 1;

        public int isNormalDoubleMixHandelLoadMoreData = 0;

        public int doubleLineAdExposureRatio;

        public int doubleLineAdadvanceReqQuantity;

        public int newAggregationAdPreloadPosition;

        public int fixConcatContentId = 1;
        public int carouselCardLoc = 0;
        public String carouselAdCardPositionId;
        public int carouselCardShowMaxCount = 3;

        public int kxkCacheV2;

        public String kxkHawkingIdTestValue;

        public int displaySearchRelateWord = 0;

        public int kxkThreeSegmentVideoScaleSwitch = 0;

        public int kxkBottomSearchTypeMagazine = 0;
        public int kxkTopSearchTypeMagazine = 0;

        public int showTag = 0;

        public int knDynamicCoverSwitch = 0;

        public int knDynamicFirstCategory = 0;

        public int magazineCancelSwitch = 0;

        public int magazineCommentLike = 0;

        public int closeSlideDownBlock = 0;

        public int supportAggregateAdFlag = 0;

        public int supportImageFailedReport = 0;

        public int modifyNotInterestedSwitch = 0;

        public int transferDataSwitch = 0;

        public int sensorRequestInterval = 0;

        public int immersiveFirstOpt = 0;

        public int detailFirstUpSlideOpt = 0;

        public int kxkImmersiveCheckAdRequestPos = 1;

        public int immersiveFirstCacheTime = -1;

        public int kxkDoubleColumnDurationCheck = 1;

        public int adkAdJumpLinkType;

        public String magazineDynamic;

        public int carouselAdCardLoc;

        public int coverExRateType;

        public int doubleColumnCoverPreload;

        public int slideCardAdRequestType;

        public int slideCardRequestOPt = 0;

        public int slideCardPreloadRequestNum = 4;

        public int slideCardFirstRequestNum = 8;

        public int kxkUseOldSlideStrategy;

        public String preConnectOpen;

        public String magazineOptV2;

        public int knMixSlideCardRequestOpt = 0;

        public float slideCardScroll = 0.3f;

        public int doubleColumPreloadCnt = -1;
        /**
         * Kept as a String, unlike its int neighbours, so it must be compared with equals rather
         * than ==.
         */
        public String doublePreloadStrategy = "0";
        public int doubleAdUIVersion = 0;

        public int advanceRequestAdNum;

        public int doublineSearchCardFlag = 0;
        public int unexposedAdUseTime;
        public int useUnexposedAd;
    }
}
