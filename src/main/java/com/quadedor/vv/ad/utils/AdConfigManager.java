/*
 * Decodes the ads config JSON into one AdsConfigOutput, held by a lazily created singleton, and
 * answers ad display and feature questions from it. Getters read the abtest section, the string
 * configMap or top-level fields. Each falls back to a fixed default while no config has been set
 * or the section it checks is missing. Several answers branch on PlatformMode and use
 * hiboard-specific abtest fields in mode five outside the magazine source. The class also keeps
 * one persisted flag that records whether the slide pointer animation has been shown.
 */
package com.quadedor.vv.ad.utils;


import com.quadedor.vv.ad.R;
import ad.bridge.TtAdBridge;
import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.ad.baselibrary.utils.CollectionUtils;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.ad.baselibrary.utils.NumberUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.baselibrary.utils.StringUtils;
import com.quadedor.vv.ad.model.AdsConfigOutput;

/**
 * 广告配置管理类。
 */
public class AdConfigManager {
    private static volatile AdConfigManager instance;
    /**
     * Null until setAdsConfig runs; every getter that reads it checks for null first and returns
     * its default.
     */
    private AdsConfigOutput adsConfig;
    /**
     * Loaded from PrefsUtil at construction; only markSlidePointerAnimShown changes it, and only
     * to true.
     */
    private boolean slidePointerAnimShown;

    private AdConfigManager() {
        slidePointerAnimShown = PrefsUtil.getBoolean("key_is_show_slide_pointer_anim", false);
    }

    public static AdConfigManager getInstance() {
        // Double-checked creation; instance is volatile, so other threads see it fully constructed.
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public String getNativeButtonText() {
        // No resource fallback here, unlike the second-card text: the result is null when there is
        // no config or the map is empty.
        if (adsConfig == null || CollectionUtils.isMapEmpty(adsConfig.configMap)) {
            return null;
        } else {
            return adsConfig.configMap.get("nativeButtonText");
        }
    }

    public String getSecondCardButtonText(){
        // Also falls back when the value is null or empty, so an empty copywriter string never
        // reaches the button.
        if (adsConfig == null || CollectionUtils.isMapEmpty(adsConfig.configMap) ||
                StringUtils.isEmpty(adsConfig.configMap.get("filmsIndustryButtonCopywriter"))){
            return ResourceUtils.getString(R.string.kxk_ad_render_native_ad_second_card_btn_default);
        } else {
            return adsConfig.configMap.get("filmsIndustryButtonCopywriter");
        }
    }

    public String getNativeGuideText() {
        if (adsConfig == null || CollectionUtils.isMapEmpty(adsConfig.configMap)) {
            return null;
        } else {
            return adsConfig.configMap.get("nativeGuideText");
        }
    }

    public String getOtherIndustryButtonText(){
        if (adsConfig == null || CollectionUtils.isMapEmpty(adsConfig.configMap) ||
                StringUtils.isEmpty(adsConfig.configMap.get("otherIndustryButtonCopywriter"))){
            return ResourceUtils.getString(R.string.kxk_ad_render_native_ad_second_card_btn_default);
        } else {
            return adsConfig.configMap.get("otherIndustryButtonCopywriter");
        }
    }

    public int getRecommendCacheTimeSmallest() {
        // 3000 without a config or abtest section; otherwise the abtest value as given, with no
        // range check.
        return adsConfig != null && adsConfig.abtest != null ? adsConfig.abtest.kxkRecommendCacheTimeSmallest : 3000;
    }

    public void setAdsConfig(String configData) {
        // Replaces the whole config at once; each getter sees the new values on its next call.
        adsConfig = (AdsConfigOutput) JsonUtils.decode(configData, AdsConfigOutput.class);
    }

    public boolean isFullRegisterViewForbidden() {
        return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.isForbidFullRegisterView == 1;
    }

    public boolean isNewNativeAdStyleEnabled() {
        if (adsConfig == null || adsConfig.abtest == null) {
            return false;
        }

        // Mode five outside the magazine source reads isNewNativeAdStyle; every other case,
        // including mode five with the magazine source, reads the magazine flag.
        if (PlatformMode.isModeFive() && !PlatformMode.isMagazineSource()) {
            return adsConfig.abtest.isNewNativeAdStyle == 1;
        } else {
            return adsConfig.abtest.isMagazineNewNativeAdStyle == 1;
        }
    }

    public boolean isReportAdClickArea() {
        // Defaults to true, unlike most flags here: reporting stays on unless a config sets
        // needReportAdClickArea to something other than 1.
        return adsConfig == null || adsConfig.abtest == null || adsConfig.abtest.needReportAdClickArea == 1;
    }

    public boolean isNewImmersiveNativeAdStyle() {
        return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.isNewImmersiveNativeAdStyle == 1;
    }

    public boolean isNotPlayedRecommendCache() {
        return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.kxkNotPlayedRecommendCache == 1;
    }

    public boolean isPlayCartonRecommendCache() {
        return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.kxkPlayCartonRecommendCache == 1;
    }

    public boolean isRecommendCacheUseShareCache() {
        return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.kxkRecommendCacheUseShareCache == 1;
    }

    public boolean isSixElementsShown() {
        // Without a config, the six elements show in every mode except mode three; with one, only
        // a value of 1 shows them.
        return adsConfig == null || adsConfig.abtest == null ? !PlatformMode.isModeThree() : adsConfig.abtest.isShowSixElements == 1;
    }

    public boolean isFullScreenPosteriorAdSupported() {
        return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.isSupportFullScreenPosteriorAd == 1;
    }

    public boolean isFullScreenStreamAdSupported() {
        return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.isSupportFullScreenStreamAd == 1;
    }

    public boolean isNativeAdSupported() {
        if (adsConfig == null || adsConfig.abtest == null) {
            return false;
        }

        // Same mode split as the native style: hiboard flag in mode five outside the magazine
        // source, the general flag otherwise.
        if (PlatformMode.isModeFive() && !PlatformMode.isMagazineSource()) {
            return adsConfig.abtest.isHiboardSupportNativeAd == 1;
        } else {
            return adsConfig.abtest.isSupportNativeAd == 1;
        }
    }

    public boolean isPlayableSupported() {
        return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.isSupportPlayable == 1;
    }

    public void markSlidePointerAnimShown() {
        slidePointerAnimShown = true;
        // Persisted as well, so an instance built after a restart also treats the animation as
        // shown.
        PrefsUtil.putBoolean("key_is_show_slide_pointer_anim", true);
    }

    public boolean isBiddingAdDuplicateExpose() {
        return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.biddingAdDuplicateExpose == 1;
    }

    public boolean isAggregateAdFlagSupported() {
        // Mode three ignores the config: false while the lock status is 0, otherwise the render
        // export instance decides.
        if (PlatformMode.isModeThree()) {
            if (UgcSdkUnifyAdUtils.getLockStatus() == 0) {
                return false;
            }
            return AdRenderExportInstance.getInstance().canSupportAggregateAdFlag();
        } else {
            return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.supportAggregateAdFlag == 1;
        }
    }

    public boolean isSlidePointerAnimNeeded() {
        return !slidePointerAnimShown;
    }

    public int getBarrageShowTime() {
        // The abtest null check also gates this top-level field, so a config that has no abtest
        // section yields 1.
        return adsConfig == null || adsConfig.abtest == null ? 1 : adsConfig.barrageShowTime;
    }

    public int getCouponAdFrequency() {
        return adsConfig != null && adsConfig.abtest != null ? adsConfig.abtest.couponAdFrequency : 0;
    }

    public String getCouponCardButtonContent() {
        // Checks containsKey rather than emptiness, so a key set to an empty string is returned
        // as-is instead of the resource text.
        return adsConfig == null || CollectionUtils.isMapEmpty(adsConfig.configMap) || !adsConfig.configMap.containsKey("couponCardButtonContent")
                ? ResourceUtils.getString(R.string.kxk_ad_render_third_ad_coupon_jump) : adsConfig.configMap.get("couponCardButtonContent");
    }

    public String getCouponCardDisclaimerContent() {
        return adsConfig == null || CollectionUtils.isMapEmpty(adsConfig.configMap) || !adsConfig.configMap.containsKey("couponCardDisclaimerContent")
                ? ResourceUtils.getString(R.string.kxk_ad_render_third_ad_coupon_tips) : adsConfig.configMap.get("couponCardDisclaimerContent");
    }

    public int getCouponCardShowTime() {
        return adsConfig != null && adsConfig.abtest != null ? adsConfig.abtest.couponCardShowTime : 3;
    }

    public String getCouponCardTitleContent() {
        return adsConfig == null || CollectionUtils.isMapEmpty(adsConfig.configMap) || !adsConfig.configMap.containsKey("couponCardTitleContent")
                ? ResourceUtils.getString(R.string.kxk_ad_render_third_ad_coupon_dy_content) : adsConfig.configMap.get("couponCardTitleContent");
    }

    public int getCouponShowTime() {
        return adsConfig == null || adsConfig.abtest == null ? 1 : adsConfig.abtest.couponShowTime;
    }

    public String getDoubleColumnCouponCardTitleContent() {
        return adsConfig == null || CollectionUtils.isMapEmpty(adsConfig.configMap) || !adsConfig.configMap.containsKey("doubleColumnCouponCardTitleContent")
                ? ResourceUtils.getString(R.string.kxk_ad_render_double_column_third_ad_coupon_dy_content) : adsConfig.configMap.get("doubleColumnCouponCardTitleContent");
    }

    public int getDownloadBtnFillTime() {
        // Like the other top-level timing fields below, the default (here 3) applies whenever
        // abtest is missing.
        return adsConfig == null || adsConfig.abtest == null ? 3 : adsConfig.downloadBtnFillTime;
    }

    public int getDownloadBtnShowTime() {
        return adsConfig == null || adsConfig.abtest == null ? 1 : adsConfig.downloadBtnShowTime;
    }

    public int getEndingCardPlayTime() {
        return adsConfig == null || adsConfig.abtest == null ? 5 : adsConfig.endingCardPlayTime;
    }

    public int getFloatViewShowTime() {
        return adsConfig == null || adsConfig.abtest == null ? 5 : adsConfig.floatViewShowTime;
    }

    public int getFullScreenEndingCardPlayTime() {
        // The value is kept as text in configMap; a missing map gives 3, and otherwise
        // parseIntOrDefault falls back to the same 3.
        return adsConfig == null || CollectionUtils.isMapEmpty(adsConfig.configMap) ? 3 : NumberUtils.parseIntOrDefault(adsConfig.configMap.get("fullScreenEndingCardPlayTime"), 3);
    }

    public int getFullScreenImageAdPlayTime() {
        return adsConfig == null || CollectionUtils.isMapEmpty(adsConfig.configMap) ? 10 : NumberUtils.parseIntOrDefault(adsConfig.configMap.get("fullScreenImageAdPlayTime"), 10);
    }

    public int getFullScreenPosteriorAdCountdown() {
        return adsConfig == null || CollectionUtils.isMapEmpty(adsConfig.configMap) ? 30 : NumberUtils.parseIntOrDefault(adsConfig.configMap.get("fullScreenPosteriorAdCountdown"), 30);
    }

    public int getImageAdPlayTime() {
        return adsConfig == null || adsConfig.abtest == null ? 10 : adsConfig.imageAdPlayTime;
    }

    public boolean isIndividuationPageOpen() {
        // Outside modes five and three the answer is always false; inside them it is true without
        // a config, and otherwise true only when the flag is 1.
        if (!PlatformMode.isModeFive() && !PlatformMode.isModeThree()) {
            return false;
        }
        return adsConfig == null || adsConfig.abtest == null || adsConfig.abtest.isOpenIndividuationPage == 1;
    }

    public boolean isSlideTipShowOpen() {
        return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.isOpenSlideTipShow == 1;
    }

    /** The immersive ad's display gaps in seconds; without a config, the ad's own defaults. */
    public int getImmersiveGap1() {
        return adsConfig == null || adsConfig.abtest == null ? 1 : adsConfig.abtest.immersiveGap1;
    }

    public int getImmersiveGap2() {
        return adsConfig == null || adsConfig.abtest == null ? 2 : adsConfig.abtest.immersiveGap2;
    }

    public int getImmersiveGap3() {
        return adsConfig == null || adsConfig.abtest == null ? 3 : adsConfig.abtest.immersiveGap3;
    }

    public int getImmersiveGap4() {
        return adsConfig == null || adsConfig.abtest == null ? 5 : adsConfig.abtest.immersiveGap4;
    }

    public int getLightInteractionShowTime() {
        return adsConfig == null || adsConfig.abtest == null ? 4 : adsConfig.abtest.lightInteractionShowTime;
    }

    public int getNativeAdExpandTime() {
        if (PlatformMode.isModeFive() && !PlatformMode.isMagazineSource()) {
            // The abtest fields compared with null here are boxed, so a config that omits them
            // falls back to 3 instead of failing on unboxing.
            return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.hiboardNativeAdExpandTime != null
                    ? adsConfig.abtest.hiboardNativeAdExpandTime : 3;
        } else {
            return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.nativeAdExpandTime != null
                    ? adsConfig.abtest.nativeAdExpandTime : 3;
        }
    }

    public int getNativeAdFillingTime() {
        if (PlatformMode.isModeFive() && !PlatformMode.isMagazineSource()) {
            return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.hiboardNativeAdFillingTime != null
                    ? adsConfig.abtest.hiboardNativeAdFillingTime : 5;
        } else {
            return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.nativeAdFillingTime != null
                    ? adsConfig.abtest.nativeAdFillingTime : 5;
        }
    }

    public int getNativeAdShowCardTime() {
        if (PlatformMode.isModeFive() && !PlatformMode.isMagazineSource()) {
            // -10 is the default in both branches when the field is absent.
            return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.hiboardNativeAdShowCardTime != null
                    ? adsConfig.abtest.hiboardNativeAdShowCardTime : -10;
        } else {
            return adsConfig != null && adsConfig.abtest != null && adsConfig.abtest.nativeAdShowCardTime != null
                    ? adsConfig.abtest.nativeAdShowCardTime : -10;
        }
    }

    /**
     * The global ad switch: on unless the config map sets "adSwitch" to "0".
     */
    public boolean isAdSwitchEnabled() {
        // For example, "adSwitch" set to "0" gives false, while "1", any other text or a missing
        // key gives true.
        return adsConfig == null || CollectionUtils.isMapEmpty(adsConfig.configMap) || !"0".equals(adsConfig.configMap.get("adSwitch"));
    }

    /**
     * The global show switch: on unless the config map sets "showSwitch" to "0".
     */
    public boolean isShowSwitchEnabled() {
        return adsConfig == null || CollectionUtils.isMapEmpty(adsConfig.configMap) || !"0".equals(adsConfig.configMap.get("showSwitch"));
    }

    /**
     * The longest a full-screen video ad shows, in seconds: the posterior ad countdown.
     */
    public int getShowTime() {
        // Same value as getFullScreenPosteriorAdCountdown, including its default of 30.
        return getFullScreenPosteriorAdCountdown();
    }

    /**
     * The full-screen ending card's countdown, in seconds.
     */
    public int getRewardThreshold() {
        // Delegates to getFullScreenEndingCardPlayTime, so the default is 3.
        return getFullScreenEndingCardPlayTime();
    }

    /**
     * The full-screen picture cards' countdown, in seconds.
     */
    public int getRewardSecondaryThreshold() {
        // Delegates to getFullScreenImageAdPlayTime, so the default is 10.
        return getFullScreenImageAdPlayTime();
    }

    /** Whether ad requests carry bidding tokens: only once the third-party ad SDK that gives them has started. */
    public boolean isBiddingEnabled() {
        return TtAdBridge.isInitialized();
    }
}
