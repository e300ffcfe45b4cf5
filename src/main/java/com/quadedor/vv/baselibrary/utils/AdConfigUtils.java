/*
 * Supplies ad placement settings for the feeds, all drawn from one UgcSdkConfigBean. getConfig
 * parses that bean lazily, either from configJson or from the string SaveConfigTask stores under
 * the same preference key, and keeps it in cachedConfig. Right after each parse, adjustPositions
 * shifts the first and second positions of several sections down by one. getAdConfig and
 * getAdConfigForType map a type ID to a section and build derived beans for the 906 and
 * double-column collection V2 cases. The remaining getters fill in defaults when a section or the
 * whole config is absent.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.MagazineTypeMap;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigBean;
import com.quadedor.vv.netlibrary.JsonUtils2;

/**
 * 广告配置工具类
 *
 */
public abstract class AdConfigUtils {
    /**
     * Parsed config used by every getter. Once it is non-null it is not parsed again, and its
     * section beans go to callers directly, so any writes to them persist.
     */
    public static UgcSdkConfigBean cachedConfig;
    /**
     * When non-null, getConfig parses this instead of the stored preference string, but only while
     * cachedConfig is still null.
     */
    public static String configJson;

    /**
     * Gives the slide-tab bean for 910 and a derived bean for 906. Any other ID gets the immerse
     * section, which is null if the config lacks it; an empty bean comes back only when no config
     * loads.
     */
    public static UgcSdkConfigAdBean getAdConfig(int i, String str) {
        int typeId = i;
        if (typeId == 910) {
            return getSlideTabAdConfig();
        }
        if (typeId == 906) {
            UgcSdkConfigAdBean adConfig;
            // If MagazineTypeMap maps the second argument to 910, the 906 case starts from the
            // slide-tab settings instead of immerse.
            if (MagazineTypeMap.getTypeId(str) == 910) {
                adConfig = getSlideTabAdConfig();
            } else {
                adConfig = getConfig() != null ? getConfig().immerse : null;
            }
            // The writes below go to the clone() result, not to the cached section. Since
            // getSlideTabAdConfig never returns null, the fallback branch runs only when the
            // immerse section or the whole config is missing.
            UgcSdkConfigAdBean immerseClone = adConfig != null ? adConfig.clone() : new UgcSdkConfigAdBean();
            if (adConfig != null) {
                // Mixing is switched off on the result, which makes isMixArrayEnabled false for
                // 906 whenever a source section was found.
                immerseClone.doubleColumnMixArray = null;
                immerseClone.mixArraySwitch = 0;
            } else {
                immerseClone.adInterval = 4;
                immerseClone.firstPosition = 2;
                immerseClone.adPositionId = "YOUR_IMMERSE_AD_POSITION_ID"; // 固定广告位ID
            }
            return immerseClone;
        }
        return getConfig() == null ? new UgcSdkConfigAdBean() : getConfig().immerse;
    }

    /**
     * 根据类型获取对应的广告配置
     *
     * @param adId 类型ID
     * @param isCollectionV2 是否使用双列收藏V2配置
     * @return UgcSdkConfigAdBean 对应的广告配置
     */
    public static UgcSdkConfigAdBean getAdConfigForType(int adId, boolean isCollectionV2) {
        // Unlike getAdConfig, a missing config gives null here rather than an empty bean.
        if (getConfig() == null) {
            return null;
        }
        if (isCollectionV2){
            if (getConfig().magazineDoubleColumnCollectionV2 == null) {
                return null;
            }
            UgcSdkConfigAdBean adBean = new UgcSdkConfigAdBean();
            // adjustPositions does not touch the V2 section, so the conversion happens here.
            // Positions go from one-based to zero-based and are doubled, and the interval is
            // doubled plus one; firstPosition 3, secondPosition 5 and adInterval 2 become 4, 8 and
            // 5.
            adBean.firstPosition = (getConfig().magazineDoubleColumnCollectionV2.firstPosition - 1) * 2;
            adBean.secondPosition = (getConfig().magazineDoubleColumnCollectionV2.secondPosition - 1) * 2;
            adBean.adInterval = getConfig().magazineDoubleColumnCollectionV2.adInterval * 2 + 1;
            // Zero or negative becomes 1.
            adBean.adNumberBeforeReq = getConfig().magazineDoubleColumnCollectionV2.adNumberBeforeReq > 0
                    ? getConfig().magazineDoubleColumnCollectionV2.adNumberBeforeReq : 1;

            adBean.adPositionId = getConfig().magazineDoubleColumnCollectionV2.adPositionId;
            adBean.firstAdId = getConfig().magazineDoubleColumnCollectionV2.firstAdId;
            adBean.secondAdId = getConfig().magazineDoubleColumnCollectionV2.secondAdId;
            return adBean;
        }


        // These cases return the cached sections themselves, already shifted by adjustPositions
        // except for noteAdConfig and the slide tab. Any unlisted ID, 906 included, gives null.
        switch (adId) {
            case 900:
            case 901:
                return getConfig().magazineWallpaperRecommend;
            case 902:
                return getConfig().magazineDoubleColumnRecommend;
            case 904:
                return getConfig().magazineDoubleColumnLabel;
            case 905:
                return getConfig().magazineDoubleColumnSubject;
            case 909:
                return getConfig().magazineDoubleColumnMediaDetail;
            case 910:
                return getSlideTabAdConfig();
            case 911:
                return getConfig().noteAdConfig;
            case 912:
                return getConfig().magazineDoubleColumnCollectionNew;
            case 913:
                return getConfig().magazineSlideRecTabDoubleColumn;
            case 914:
            case 917:
                return getConfig().magazineSlideLargeCard;
            case 915:
                return getConfig().magazineLockWallpaperRecommend;
        }
        return null;
    }

    /**
     * 从已保存的Json中解析出广告配置信息
     *
     * @return UgcSdkConfigBean 解析后的广告配置
     */
    public static UgcSdkConfigBean getConfig() {
        // An empty stored string returns null even when cachedConfig already holds a parsed value.
        if (configJson == null) {
            String configJsonStr = SpUtils.getString("kxk_vv_ad_config_key", "");
            if (StringUtils2.isEmpty(configJsonStr)) {
                return null;
            }
            if (cachedConfig == null) {
                // If parsing gives null, adjustPositions returns early and the next call parses
                // again.
                cachedConfig = JsonUtils2.fromJson(configJsonStr, UgcSdkConfigBean.class);
                // Runs only after a fresh parse, so each section is shifted once; a second call on
                // the same object would subtract again.
                adjustPositions();
            }
            return cachedConfig;
        }

        if (cachedConfig == null) {
            cachedConfig = JsonUtils2.fromJson(configJson, UgcSdkConfigBean.class);
            adjustPositions();
        }
        return cachedConfig;
    }
    /**
     * Shifts one-based positions to zero-based in place, so firstPosition 3 becomes 2. Sections
     * not named here, such as immerse, slide tab, note and collection V2, keep their parsed
     * values.
     */
    public static void adjustPositions() {
        if (cachedConfig == null) return;

        // 对每个广告配置的位置做-1调整
        if (cachedConfig.magazineWallpaperRecommend != null) {
            cachedConfig.magazineWallpaperRecommend.firstPosition -= 1;
            cachedConfig.magazineWallpaperRecommend.secondPosition -= 1;
        }
        if (cachedConfig.magazineDoubleColumnRecommend != null) {
            cachedConfig.magazineDoubleColumnRecommend.firstPosition -= 1;
            cachedConfig.magazineDoubleColumnRecommend.secondPosition -= 1;
        }
        if (cachedConfig.magazineDoubleColumnMediaDetail != null) {
            cachedConfig.magazineDoubleColumnMediaDetail.firstPosition -= 1;
            cachedConfig.magazineDoubleColumnMediaDetail.secondPosition -= 1;
        }
        if (cachedConfig.magazineDoubleColumnLabel != null) {
            cachedConfig.magazineDoubleColumnLabel.firstPosition -= 1;
            cachedConfig.magazineDoubleColumnLabel.secondPosition -= 1;
        }
        if (cachedConfig.magazineDoubleColumnCollectionNew != null) {
            cachedConfig.magazineDoubleColumnCollectionNew.firstPosition -= 1;
            cachedConfig.magazineDoubleColumnCollectionNew.secondPosition -= 1;
        }
        if (cachedConfig.magazineDoubleColumnSubject != null) {
            cachedConfig.magazineDoubleColumnSubject.firstPosition -= 1;
            cachedConfig.magazineDoubleColumnSubject.secondPosition -= 1;
        }
        if (cachedConfig.kxkSearchDoubleColumnConfig != null) {
            cachedConfig.kxkSearchDoubleColumnConfig.firstPosition -= 1;
            cachedConfig.kxkSearchDoubleColumnConfig.secondPosition -= 1;
        }
        if (cachedConfig.magazineSlideRecTabDoubleColumn != null) {
            cachedConfig.magazineSlideRecTabDoubleColumn.firstPosition -= 1;
            cachedConfig.magazineSlideRecTabDoubleColumn.secondPosition -= 1;
        }
        if (cachedConfig.magazineLockWallpaperRecommend != null) {
            cachedConfig.magazineLockWallpaperRecommend.firstPosition -= 1;
            cachedConfig.magazineLockWallpaperRecommend.secondPosition -= 1;
        }
        if (cachedConfig.magazineSlideLargeCard != null) {
            cachedConfig.magazineSlideLargeCard.firstPosition -= 1;
            cachedConfig.magazineSlideLargeCard.secondPosition -= 1;
        }
    }

    /**
     * True only when the bean from getAdConfig has a mix array and a non-zero useServer.
     */
    public static boolean isMixArrayEnabled(int adId, String str) {
        UgcSdkConfigAdBean adConfig = getAdConfig(adId, str);
        if (adConfig != null && adConfig.doubleColumnMixArray != null) {
            return adConfig.useServer != 0;
        }
        return false;
    }

    public static UgcSdkConfigAdBean getCtlOptimizeAdConfig() {
        if (getConfig() == null) {
            return new UgcSdkConfigAdBean();
        }
        return getConfig().magazineDoubleColumnCtlOptimize;
    }

    public static UgcSdkConfigAdBean getFullScreenPosteriorAdConfig() {
        UgcSdkConfigAdBean adConfig;
        if (getConfig() == null || getConfig().fullScreenPosteriorAdConfig == null) {
            adConfig = new UgcSdkConfigAdBean();
            adConfig.totalDuration = 30;
            adConfig.playPercent = 80;
            adConfig.adPositionId = "YOUR_POSTERIOR_AD_POSITION_ID";
        } else {
            adConfig = getConfig().fullScreenPosteriorAdConfig;
            // Zero fields are filled on the cached section itself, so later callers see these
            // defaults too.
            if (adConfig.playPercent == 0) {
                adConfig.playPercent = 80;
            }
            if (adConfig.totalDuration == 0) {
                adConfig.totalDuration = 30;
            }
        }
        return adConfig;
    }

    public static UgcSdkConfigAdBean getSearchMultipleConfig() {
        // Never null; an empty bean stands in when the config or the section is missing.
        return (getConfig() == null || getConfig().kxkSearchMultipleConfig == null) ? new UgcSdkConfigAdBean() : getConfig().kxkSearchMultipleConfig;
    }

    public static UgcSdkConfigAdBean getSearchDoubleColumnConfig() {
        // The section returned here has had its positions shifted by adjustPositions; an empty
        // bean stands in when it is missing.
        return (getConfig() == null || getConfig().kxkSearchDoubleColumnConfig == null) ? new UgcSdkConfigAdBean() : getConfig().kxkSearchDoubleColumnConfig;
    }

    /**
     * Never returns null. The default is rebuilt on each call, so changes made to it are not kept.
     */
    private static UgcSdkConfigAdBean getSlideTabAdConfig() {
        if (getConfig() == null) {
            return createDefaultSlideTabAdConfig();
        }
        UgcSdkConfigAdBean manualConfig = getConfig().magazineSlideTab;
        if (manualConfig == null) {
            return createDefaultSlideTabAdConfig();
        }
        return manualConfig;
    }

    private static UgcSdkConfigAdBean createDefaultSlideTabAdConfig() {
        UgcSdkConfigAdBean adConfig = new UgcSdkConfigAdBean();
        // Unlike the 906 fallback, firstPosition here is 3 and adNumberBeforeReq is set to 1.
        adConfig.adInterval = 4;
        adConfig.firstPosition = 3;
        adConfig.adPositionId = "YOUR_SLIDE_TAB_AD_POSITION_ID";
        adConfig.firstAdId = "YOUR_SLIDE_TAB_AD_POSITION_ID";
        adConfig.secondAdId = "YOUR_SLIDE_TAB_SECOND_AD_ID";
        adConfig.adNumberBeforeReq = 1;
        return adConfig;
    }

}
