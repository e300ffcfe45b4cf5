/*
 * Static helpers that classify AdsItem instances by numeric codes (biddingAd, fileFlag, adStyle,
 * dspId) and pick text, images and timings for rendering. The predicates build on each other:
 * isImageMaterialAd feeds the static, animated and dynamic checks and getAdDurationSeconds, and
 * isVideoLikeAd ORs five video checks and drives getCoverImageUrl. Eligibility, duration caps and
 * reward thresholds read the AdConfigManager singleton. Lock state comes from
 * AdRenderExportInstance through isUnlocked, getLockStatus and getNoUnlockOptions, and
 * buildAdExtParams packs it into an extra-parameter map.
 */
package com.quadedor.vv.ad.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.baselibrary.utils.AppInstallUtils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.ad.constants.AdConstants;
import com.quadedor.vv.ad.model.AdViewHolder;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdImageInfo;
import com.quadedor.vv.ad.model.KxkAdNewsExtData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class UgcSdkUnifyAdUtils {

    /**
     * 判断是否是竞价广告
     */
    public static boolean isBiddingAd(AdsItem adData) {
        if (adData == null) {
            return false;
        }

        return adData.biddingAd == 1;
    }

    /**
     * 是否是竞价视频广告
     */
    public static boolean isBiddingVideoAd(AdsItem adData) {
        // Unlike isSdkVideoAd, this also needs a non-empty video URL. A bidding ad with fileFlag
        // 66 but no URL fails here and can still pass isSdkVideoAd.
        return adData != null
                && adData.biddingAd == 1
                && adData.fileFlag == 66
                && adData.video != null
                && !TextUtils.isEmpty(adData.video.videoUrl);
    }

    /**
     * 是否是由SDK播放的竞价视频广告: a bidding ad of the video material kind (fileFlag 66) while
     * bidding ads are played by the SDK; its video block may be absent.
     */
    public static boolean isSdkVideoAd(AdsItem adData) {
        return isBiddingAd(adData) && adData.fileFlag == 66 && AdsItem.sIsPlayBiddingAdBySdk;
    }

    /**
     * 是否是指定 DSP 的竞价广告
     */
    public static boolean isBiddingAdByDsp(AdsItem adData) {
        if (adData == null) {
            return false;
        }

        if (adData.biddingAd != 1) {
            return false;
        }

        // The DSP id is compared only after the bidding check, so a non-bidding ad from that DSP
        // returns false.
        return adData.dspId == 40002;
    }

    public static boolean isDisplayStyleAd(AdsItem ad) {
        if (ad == null) {
            return false;
        }

        // Styles 2, 4, 5 and 6 count. The same codes recur below, combined with fileFlag, for the
        // special-video and big-card checks.
        return ad.adStyle == 5
                || ad.adStyle == 6
                || ad.adStyle == 2
                || ad.adStyle == 4;
    }

    /**
     * 判断广告是否是横向
     */
    public static boolean isLandscapeAd(AdsItem ad) {
        if (ad == null) {
            return false;
        }

        // The material dimension string takes priority over the video's own width and height.
        String dimensions = ad.materials != null ? ad.materials.dimensions : null;
        if (!TextUtils.isEmpty(dimensions) && dimensions.contains("*")) {
            // If nothing follows the "*", dimens[1] is an empty string.
            String[] dimens = dimensions.split("\\*", -1);
            int width = StringUtils2.parseInt(dimens[0]);
            int height = StringUtils2.parseInt(dimens[1]);
            // "1280*720" gives true and "720*1280" gives false. A square counts as landscape.
            return height <= width;
        }

        if (ad.video != null) {
            return ad.video.height <= ad.video.width;
        }

        // An ad with neither dimensions nor video is not landscape, so isPortraitAd reports it as
        // portrait.
        return false;
    }

    /**
     * 判断广告是否为图片素材广告, 也需要包含竞价广告
     */
    public static boolean isImageMaterialAd(AdsItem ad) {
        if (ad == null) {
            return false;
        }

        // A bidding ad without a playable video counts as image material whatever its fileFlag.
        // One with a video URL falls through to the list, where 66 is absent.
        if (isBiddingAd(ad)) {
            if (ad.video == null || TextUtils.isEmpty(ad.video.videoUrl)) {
                return true;
            }
        }

        int fileFlag = ad.fileFlag;
        return fileFlag == 1
                || fileFlag == 2
                || fileFlag == 3
                || fileFlag == 4
                || fileFlag == 11
                || fileFlag == 13
                || fileFlag == 65;
    }

    public static boolean isAdFeatureEnabled() {
        return PlatformMode.isModeThree() || PlatformMode.isMagazineSource();
    }

    /**
     * 判断是否显示六要素
     */
    public static boolean isSixElementsShown() {
        return AdConfigManager.getInstance().isSixElementsShown();
    }

    public static boolean isAdAllowedToShow(Context context, AdsItem ad) {
        return isAdEligible(context, ad) && AdConfigManager.getInstance().isShowSwitchEnabled();
    }

    public static boolean isAdEligible(Context context, AdsItem ad) {
        // Checks run in order: global switch, null, playlet, bidding, native flag. Download-style
        // ads pass unless their package is already installed, or pass outright when appInfo is
        // absent. Every other ad passes only with adStyle 1.
        if (!AdConfigManager.getInstance().isAdSwitchEnabled()) {
            return false;
        }

        if (ad == null) {
            return false;
        }

        if (ad.isPlayletAd) {
            return false;
        }

        if (isBiddingAd(ad)) {
            return false;
        }

        if (ad.isNativeAd == 1) {
            return false;
        }

        if (ad.isDownloadStyleAd()) {
            if (ad.appInfo != null) {
                return !AppInstallUtils.isPackageInstalled(context, ad.appInfo.appPackage);
            }
            return true;
        }

        return ad.adStyle == 1;
    }

    public static boolean isPortraitAd(AdsItem ad) {
        return isAdPresent(ad) && !isLandscapeAd(ad);
    }

    public static boolean isAdFeatureDisabled() {
        return !isAdFeatureEnabled();
    }

    public static String toHalfWidth(String input) {
        // The input must be non-null because toCharArray is called on it directly.
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] > '\uFF00' && chars[i] < '\uFF5F') {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

    /**
     * 将 news_ext_param 参数放入 map
     */
    public static void putNewsExtParam(HashMap map, AdViewHolder viewHolder) {
        if (map != null && viewHolder != null && viewHolder.extras != null) {
            // Only a non-empty String value is copied. Any other type or an absent key leaves the
            // map unchanged.
            Object object = viewHolder.extras.get("key_ugc_sdk_ad_need_param");
            if (object instanceof String) {
                String extPrarm = (String) object;
                if (!TextUtils.isEmpty(extPrarm)) {
                    map.put("news_ext_param", extPrarm);
                }
            }
        }
    }

    public static String formatPlayCount(long playCount) {
        if (playCount <= 0) {
            return String.valueOf(0);
        }

        // Zero and negative counts already returned "0". Counts from 1 to 9999 are shown as plain
        // digits.
        if (playCount < 10000) {
            return String.valueOf(playCount);
        }

        // Counts of 9,999,000 and above are capped at 999.9, passed as a number, not a formatted
        // string.
        if (playCount >= 9999000) {
            return ResourceUtils.getFormattedString(R.string.kxk_ad_render_num_ten_thousand, 999.9);
        }
        //其余情况显示X.X万
        return ResourceUtils.getFormattedString(R.string.kxk_ad_render_num_ten_thousand,
                String.format(Locale.getDefault(), "%.1f", (float) playCount / 10000));
    }

    public static String getAdAvatarUrl(AdsItem ad, boolean isVideo, String defValue) {
        if (ad == null) {
            return "";
        }

        // Video ads get defValue before any field is read. This order is the reverse of
        // getAdImageUrl: icons come first, then material images.
        if (isVideo) {
            return defValue;
        }

        if (!TextUtils.isEmpty(ad.sourceAvatar)) {
            return ad.sourceAvatar;
        }

        if (ad.rpkApp != null && !TextUtils.isEmpty(ad.rpkApp.iconUrl)) {
            return ad.rpkApp.iconUrl;
        }

        if (ad.appInfo != null && !TextUtils.isEmpty(ad.appInfo.iconUrl)) {
            return ad.appInfo.iconUrl;
        }

        if (!TextUtils.isEmpty(ad.adLogo)) {
            return ad.adLogo;
        }

        if (ad.materials != null && ad.materials.fileUrls != null && ad.materials.fileUrls.size() > 0) {
            return ad.materials.fileUrls.get(0);
        }

        // This else-if is reached when materials is null or fileUrl is empty. A fileUrl of ","
        // instead ends at "" without consulting the video preview.
        if (ad.materials != null && !StringUtils2.isEmpty(ad.materials.fileUrl)) {
            String[] array = ad.materials.fileUrl.split(",");
            if (array.length > 0) {
                return array[0];
            }
        } else if (ad.video != null && !StringUtils2.isEmpty(ad.video.previewImgUrl)) {
            return ad.video.previewImgUrl;
        }

        return "";
    }

    public static String getAdTextWithTag(AdsItem ad) {
        String adTag = ResourceUtils.getString(R.string.kxk_ad_render_text_tag);
        if (ad == null) {
            return adTag;
        }
        int dspId = ad.dspId;
        String text = ad.adText;
        // dspId 1 or empty text returns the tag alone. Otherwise the tag is appended once: text
        // "X" gives "X" plus the tag, and text already ending in the tag is unchanged.
        if (dspId == 1 || TextUtils.isEmpty(text)) {
            return adTag;
        }
        if (text.endsWith(adTag)) {
            return text;
        }
        return text + adTag;
    }


    public static String getAdIdentifier(AdsItem ad) {
        if (ad == null) {
            return "";
        }

        // Null or empty parts become "" before concatenation. The combined string is trimmed, and
        // both parts missing yields "".
        String identifier = StringUtils2.isEmpty(ad.adUuid) ? "" : ad.adUuid;
        String token = StringUtils2.isEmpty(ad.token) ? "" : ad.token;
        identifier = identifier + token;


        if (!StringUtils2.isEmpty(identifier)) {
            identifier = identifier.trim();
        }

        return identifier;
    }

    public static String getSourceName(AdsItem ad, boolean isVideo, String defValue) {
        // When isVideo is false, ad must be non-null because ad.source is read directly. Priority:
        // source, app name, quick-app name, advertiser name, then the resource default.
        String empty = ResourceUtils.getString(R.string.kxk_ad_render_small_immersive_ads_reset);
        if (isVideo) {
            return TextUtils.isEmpty(defValue) ? empty : defValue;
        }

        if (!TextUtils.isEmpty(ad.source)) {
            empty = ad.source;
        } else if (ad.appInfo != null && !TextUtils.isEmpty(ad.appInfo.name)) {
            empty = ad.appInfo.name;
        } else if (ad.rpkApp != null && !TextUtils.isEmpty(ad.rpkApp.name)) {
            empty = ad.rpkApp.name;
        } else if (!TextUtils.isEmpty(ad.advertiserName)) {
            empty = ad.advertiserName;
        }

        return empty;
    }

    public static String getAdTitle(AdsItem ad, boolean isVideo, String defValue) {
        if (isVideo) {
            return defValue;
        }

        if (ad == null) {
            return "";
        }

        String title = "";
        // The video title wins over the materials title. With neither, the result is "".
        if (ad.video != null && !TextUtils.isEmpty(ad.video.title)) {
            title += ad.video.title;
        } else if (ad.materials != null && !TextUtils.isEmpty(ad.materials.title)) {
            title += ad.materials.title;
        }

        return title;
    }

    // 判断用户是否解锁
    public static boolean isUnlocked() {
        return AdRenderExportInstance.getInstance().getUnLockStatus() == 1;
    }

    public static String getCoverImageUrl(AdsItem ad) {
        // A video-like ad returns its preview URL even if that is null. Other ads must be
        // non-null, since materials is read directly.
        if (UgcSdkUnifyAdUtils.isVideoLikeAd(ad) && ad.video != null) {
            return ad.video.previewImgUrl;
        }

        if (ad.materials != null && ad.materials.fileUrl != null) {
            String[] array = ad.materials.fileUrl.split(",");
            if (array.length > 0) {
                return array[0];
            }
        }

        return null;
    }

    public static int getAdDurationSeconds(long videoDuration, AdsItem ad){
        // The duration is divided by 1000 to get seconds, while the configured show time is
        // multiplied by 1000 to compare. Example: show time 5 with a duration of 8000 gives 5,
        // with 3000 gives 3. Image ads are never capped.
        if (0 == videoDuration) {
            return 0;
        }
        if (UgcSdkUnifyAdUtils.isImageMaterialAd(ad)) {
            return (int) (videoDuration / 1000);
        } else {
            // 展示时长不超过配置的展示时长
            int showTime = AdConfigManager.getInstance().getShowTime() * 1000;
            if (showTime > videoDuration) {
                return (int) (videoDuration / 1000);
            } else {
                return showTime / 1000;
            }
        }
    }

    public static int getRewardThreshold() {
        return AdConfigManager.getInstance().getRewardThreshold();
    }

    public static int getRewardSecondaryThreshold() {
        return AdConfigManager.getInstance().getRewardSecondaryThreshold();
    }

    public static List getImageInfoList(AdsItem.Materials materials) {
        if (materials == null) {
            return null;
        }

        if (StringUtils2.isEmpty(materials.fileUrl)) {
            return null;
        }

        List<KxkAdImageInfo> list = new ArrayList<>();

        // Empty entries are skipped, so "a,,b" yields two items. A null return means no materials
        // or no fileUrl.
        String[] array = materials.fileUrl.split(",");
        for (int i = 0; i < array.length; i++) {
            if (!StringUtils2.isEmpty(array[i])) {
                KxkAdImageInfo imageInfo = new KxkAdImageInfo();
                imageInfo.sourceUrl = array[i];
                list.add(imageInfo);
            }
        }
        return list;
    }

    public static HashMap buildAdExtParams(KxkAdNewsExtData adNewsExtData) {
        // Returns null outside mode three. Otherwise lock_status is "1" when unlocked and "0" when
        // locked, and news_ext_param holds the JSON of the argument.
        if (PlatformMode.isNotModeThree()) {
            return null;
        }

        HashMap extraMap = new HashMap();
        String adNewsExParam = JsonUtils2.toJson(adNewsExtData);
        String noUnlockOption2 = getNoUnlockOptions();
        int lockStatus = getLockStatus();
        extraMap.put("isunlock", noUnlockOption2);
        extraMap.put("lock_status", String.valueOf(lockStatus));
        extraMap.put("news_ext_param", adNewsExParam);
        return extraMap;
    }

    public static String getNoUnlockOptions() {
        return AdRenderExportInstance.getInstance().getNoUnlockOptions();
    }

    public static int getAdRenderType(boolean isPlay) {
        // Playback returns 3 in every mode. Otherwise mode two gives 2 and all other modes give 1.
        if (isPlay) {
            return 3;
        }
        if (PlatformMode.isModeTwo()) {
            return 2;
        }
        return 1;
    }

    public static int getLockStatus() {
        return isUnlocked() ? 1 : 0;
    }

    public static boolean isAdPresent(AdsItem ad) {
        return ad != null;
    }

    public static boolean isDynamicMaterialAd(AdsItem ad) {
        // Image-material ads other than fileFlag 2 and 3, which isStaticImageAd and
        // isAnimatedMaterialAd cover.
        return ad != null && isImageMaterialAd(ad) && ad.fileFlag != 3 && ad.fileFlag != 2;
    }

    public static boolean isSpecialVideoAd(AdsItem ad) {
        return ad != null && (ad.fileFlag == 10 || ad.fileFlag == 5) && ad.adStyle == 2;
    }

    public static boolean isAnimatedMaterialAd(AdsItem ad) {
        return ad != null && isImageMaterialAd(ad) && ad.fileFlag == 3;
    }

    public static boolean isBigCardAd(AdsItem ad) {
        // With fileFlag 10 or 5, adStyle separates the kinds: 2 is special video, 5 or 6 is big
        // card, 8 is special card.
        return ad != null &&
                (ad.fileFlag == 10 || ad.fileFlag == 5) &&
                (ad.adStyle == 5 || ad.adStyle == 6);
    }

    public static boolean isSpecialCardAd(AdsItem ad) {
        return ad != null && (ad.fileFlag == 10 || ad.fileFlag == 5) && ad.adStyle == 8;
    }

    public static boolean isStaticImageAd(AdsItem ad) {
        return ad != null && isImageMaterialAd(ad) && ad.fileFlag == 2;
    }

    public static boolean isSupportedVideoStyle(AdsItem ad) {
        return ad != null &&
                (ad.fileFlag == 10 || ad.fileFlag == 5) &&
                AdConstants.isSupportedAdType(ad.adStyle);
    }

    public static boolean isVideoLikeAd(AdsItem ad) {
        // Any single check returning true makes the ad video-like, which switches getCoverImageUrl
        // to the preview image.
        return isSupportedVideoStyle(ad) || isSpecialVideoAd(ad) || isBigCardAd(ad) || isSpecialCardAd(ad) || isBiddingVideoAd(ad);
    }

    // 消失类型
    public enum DismissType {
        AD_VIDEO, ENDING_CARD, AD_BIG_PIC, AD_SMALL_PIC, AD_GROUP_PIC
    }

    // 消失原因
    public enum DismissReason {
        SKIP_AD, COUNT_FINISH, CLICK_AD, MEDIA_ERROR, CLICK_CLOSE
    }
}
