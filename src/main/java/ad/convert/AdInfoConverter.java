/*
 * Converts ad records from the ad SDK into the AdInfo and AdInfoWrapper parcelable model.
 * convertAdModels gives each ADModel that has a titled first material its own single-item wrapper
 * and its own sequence id. convertLockScreenAds builds one wrapper for a whole lock-screen group:
 * it calls transformAdInfo for each entry, then stamps a shared key id, a fresh unique id and the
 * caller's positions. transformAdInfo copies fields, picks a deeplink by ad style, and then either
 * fills a ranking promotion through transferPromotionAd or swaps in performance material.
 * createAdAppBean and createDislikeBeans copy the nested app and dislike data.
 */
package ad.convert;

import android.text.TextUtils;

import com.vivo.adsdk.ads.api.AppointmentInfo;
import com.vivo.adsdk.ads.info.InfoAdResponse;
import com.vivo.adsdk.ads.lockscreen.IncentiveTextData;
import com.vivo.adsdk.ads.lockscreen.LockScreenADInfo;
import com.vivo.adsdk.ads.lockscreen.LockScreenRankInfo;
import com.vivo.adsdk.ads.lockscreen.LockscreenPerformanceInfo;
import com.vivo.adsdk.ads.lockscreen.RankButtonData;
import com.vivo.adsdk.ads.lockscreen.RankInfoData;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADDislikeInfo;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.magazine.service_module.ad.MagazineAdConfig;
import com.vivo.magazine.service_module.ad.parcelable.ADAppBean;
import com.vivo.magazine.service_module.ad.parcelable.ADDislikeBean;
import com.vivo.magazine.service_module.ad.parcelable.AdAppointmentBean;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.magazine.service_module.ad.parcelable.AdPosition;
import com.vivo.magazine.service_module.ad.parcelable.PerformanceAd;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAd;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.id.IdGenerator;

/**
 * 广告数据转换工具类
 * <p>
 * 负责将不同来源的广告数据转换为统一的 AdInfoWrapper 格式。
 */
public abstract class AdInfoConverter {

    /**
     * 将 ADModel 列表转换为 AdInfoWrapper 列表
     *
     * @param adModels       ADModel 列表
     * @param pageCount      目标标识
     * @param uniqueId       请求 ID
     * @param mInfoAdResponse InfoAdResponse
     * @return AdInfoWrapper 列表
     */
    public static List convertAdModels(List adModels, String pageCount, String uniqueId,
            InfoAdResponse mInfoAdResponse) {
        // The result is never null; a null or empty input yields an empty list.
        List<AdInfoWrapper> infoAdList = new ArrayList<>();
        if (!ListUtils.isEmpty(adModels)) {
            Iterator iterator = adModels.iterator();
            while (iterator.hasNext()) {
                ADModel adModel = (ADModel) iterator.next();
                // An entry is skipped when it is null, has no materials, or its first material has
                // an empty title; only the first material's title is examined.
                if (adModel != null && adModel.getMaterials() != null &&
                        !adModel.getMaterials().isEmpty() &&
                        !TextUtils.isEmpty(((ADMaterial) adModel.getMaterials().get(0)).getMaterialTitle())) {
                    // Each kept ad draws its own sequence, so every wrapper here has a distinct
                    // adKeyId. In convertLockScreenAds, by contrast, a whole group shares one key.
                    int nextSequence = IdGenerator.nextSequence();
                    AdInfoWrapper adInfoWrapper = new AdInfoWrapper();

                    // The wrapper joins the result only after every field is copied; if a getter
                    // throws, the ad is logged and left out of the list.
                    try {
                        AdInfo adInfo = new AdInfo();
                        adInfo.adKeyId = nextSequence;
                        adInfo.uniqueId = IdGenerator.generateId();
                        adInfo.requestId = uniqueId;
                        adInfo.adId = adModel.getAdUUID();
                        // All converted ads reference the same InfoAdResponse object passed in by
                        // the caller.
                        adInfo.infoAdResponse = mInfoAdResponse;
                        adInfo.adPositionId = adModel.getPositionID();
                        adInfo.imageId = adModel.getMaterialUUID();
                        adInfo.title = ((ADMaterial) adModel.getMaterials().get(0)).getMaterialTitle();
                        adInfo.linkUrl = adModel.getLinkUrl();
                        if (adModel.getAppInfo() != null) {
                            adInfo.packageName = adModel.getAppInfo().getAppPackage();
                        }
                        if (adModel.getDeepLink() != null) {
                            adInfo.deeplink = adModel.getDeepLink().getUrl();
                        }
                        adInfo.adStyle = adModel.getAdStyle();
                        adInfo.mADModel = adModel;
                        adInfo.token = adModel.getToken();
                        adInfoWrapper.infos.add(adInfo);
                        infoAdList.add(adInfoWrapper);
                    } catch (Exception e) {
                        LogUtils2.error("AdDataConverter", "convertAdModelAdInfo :e " + e);
                    }
                    // The target is set after the wrapper has been added, which is still visible
                    // to the caller because the list holds the same object.
                    adInfoWrapper.setTarget(pageCount);
                }
            }
        }
        return infoAdList;
    }

    /**
     * 创建 ADAppBean
     *
     * @param appInfo            ADAppInfo
     * @param isSoldeNixAd    是否支持预约
     * @return ADAppBean 实例
     */
    public static ADAppBean createAdAppBean(ADAppInfo appInfo, boolean isSoldeNixAd) {
        // Null input gives null; otherwise each app field is copied one-to-one into a new bean.
        if (appInfo != null) {
            ADAppBean sADAppBean = new ADAppBean();
            sADAppBean.id = appInfo.getId();
            sADAppBean.name = appInfo.getName();
            sADAppBean.appPackage = appInfo.getAppPackage();
            sADAppBean.iconUrl = appInfo.getIconUrl();
            sADAppBean.downloadUrl = appInfo.getDownloadUrl();
            sADAppBean.size = appInfo.getSize();
            sADAppBean.versionCode = appInfo.getVersionCode();
            sADAppBean.score = appInfo.getScore();
            sADAppBean.downloadCount = appInfo.getDownloadCount();
            sADAppBean.installedShow = appInfo.getInstalledShow();
            sADAppBean.channelTIcket = appInfo.getChannelTIcket();
            sADAppBean.apkId = appInfo.getApkId();
            sADAppBean.channel = appInfo.getChannel();
            sADAppBean.packageChannel = appInfo.getPackageChannel();
            sADAppBean.promoteSlogan = appInfo.getPromoteSlogan();
            sADAppBean.encryptParam = appInfo.getEncryptParam();
            sADAppBean.thirdStParam = appInfo.getThirdStParam();
            sADAppBean.jsonStr = appInfo.getJsonStr();
            sADAppBean.className = appInfo.getClassName();
            LogUtils2.info("AdDataConverter", "createADAppBean: " + sADAppBean);
            return sADAppBean;
        }
        return null;
    }

    /**
     * 创建 ADDislikeBean 列表
     *
     * @param dislikeInfos ADDislikeInfo 列表
     * @return ADDislikeBean 列表
     */
    private static List createDislikeBeans(List dislikeInfos) {
        // Always returns a list, empty for null or empty input; null entries are skipped, and
        // elements are cast to ADDislikeInfo.
        LogUtils2.info("AdDataConverter", "createADDislikeBeans: " + dislikeInfos);
        List<ADDislikeBean> dislikeBeans = new ArrayList<>();
        if (dislikeInfos != null && !dislikeInfos.isEmpty()) {
            for (ADDislikeInfo info : (List<ADDislikeInfo>) dislikeInfos) {
                if (info != null) {
                    ADDislikeBean dislikeBean = new ADDislikeBean();
                    dislikeBean.mId = info.getId();
                    dislikeBean.mName = info.getName();
                    dislikeBean.mType = info.getType();
                    dislikeBean.mLevel = info.getLevel();
                    dislikeBeans.add(dislikeBean);
                }
            }
        }
        return dislikeBeans;
    }


    /**
     * ad must be non-null because its model is read straight away. The result is a new AdInfo
     * filled from the lock-screen entry; pos becomes position, size becomes groupNum and groupPos
     * is stored one-based.
     */
    public static AdInfo transformAdInfo(LockScreenADInfo ad, int pos, int size, int groupPos) {
        AdInfo adInfo = new AdInfo();
        // Without a model the method returns a blank AdInfo with default fields;
        // convertLockScreenAds still stamps ids and positions onto it.
        if (ad.getAdModel() == null) {
            return adInfo;
        }
        adInfo.mADModel = ad.getAdModel();
        adInfo.adId = ad.getADId();
        adInfo.imageId = ad.getMataterialId();
        adInfo.urlLocal = ad.getMataterialFilePath();
        adInfo.keyId = -2;
        adInfo.title = ad.getMataterialTitle();
        adInfo.content = ad.getMataterialSummary();
        adInfo.packageName = ad.getPackageName();
        // mixIndex becomes -1 when preview ad mixing is enabled in MagazineAdConfig, and -100
        // otherwise.
        adInfo.mixIndex = MagazineAdConfig.getInstance().isPreviewAdMixEnabled() ? -1 : -100;

        AppointmentInfo appointmentInfo = ad.getAppointmentInfo();
        // Appointment data is copied only when the ad both supports appointments and carries an
        // AppointmentInfo; the same flag is later passed to createAdAppBean.
        final boolean isGameAd = ad.isAppointmentSupport() && appointmentInfo != null;
        if (isGameAd) {
            AdAppointmentBean adAppointmentBean = new AdAppointmentBean();
            adAppointmentBean.setAppointmentType(appointmentInfo.getAppointmentType());
            adAppointmentBean.setAppointmentStatus(appointmentInfo.getAppointmentStatus());
            adAppointmentBean.setAppointmentTitle(appointmentInfo.getAppointmentTitle());
            adAppointmentBean.setAppointmentDescription(appointmentInfo.getAppointmentDescription());
            adAppointmentBean.setAppointmentStartDate(appointmentInfo.getAppointmentStartDate());
            adAppointmentBean.setAppointmentEndDate(appointmentInfo.getAppointmentEndDate());
            adAppointmentBean.setAppointmentLinkUrl(appointmentInfo.getAppointmentLinkUrl());
            adAppointmentBean.setAppointmentPackageName(appointmentInfo.getAppointmentPackageName());
            adAppointmentBean.setAppointmentImageUrl(appointmentInfo.getAppointmentImageUrl());
            adAppointmentBean.setAppointmentReminderDate(appointmentInfo.getAppointmentReminderDate());

            adInfo.adAppointmentBean = adAppointmentBean;
            // Whether this is a game ad comes from the bean's isGameType. When it is, packageName
            // is replaced by a fixed game package, the appointment's package and id fill the game
            // fields, and aptUrl takes the ad's deeplink.
            adInfo.isSoldeNixAd = adAppointmentBean.isGameType();
            if (adInfo.isSoldeNixAd) {
                adInfo.packageName = "com.vivo.game";
                adInfo.gamePkgName = adAppointmentBean.getAppointmentPackageName();
                adInfo.gameId = String.valueOf(appointmentInfo.getAppointmentId());
                adInfo.aptUrl = ad.getDeepLink();
            }
            LogUtils2.debug("AdDataConverter", "transformAdInfoToWallpapers isSoldeNixAd = " + adInfo.isSoldeNixAd + "\n" +
                    "adAppointmentBean = " + adAppointmentBean);
        }

        adInfo.provider = "vivo";
        adInfo.type = "2";
        adInfo.pinned = 0;
        // This position is overwritten by convertLockScreenAds with its originalPosition argument.
        adInfo.position = pos;
        adInfo.cacheExpires = ad.getCacheExpires();
        adInfo.level = ad.getMatateriaLevel();
        adInfo.token = ad.getToken();
        adInfo.swipeUpEnable = ad.getSwipeUp();

        // Style 8 uses the quick-link URL and style 11 uses the mini-program path, each only when
        // non-empty. Any other case falls back to the ad's deeplink; for example, style 8 with an
        // empty quick-link URL gets getDeepLink().
        if (ad.getAdStyle() == 8 && ad.getAdModel() != null && ad.getAdModel().getQuickLink() != null
                && !TextUtils.isEmpty(ad.getAdModel().getQuickLink().getUrl())) {
            adInfo.deeplink = ad.getAdModel().getQuickLink().getUrl();
        } else if (ad.getAdStyle() == 11 && ad.getAdModel() != null && ad.getAdModel().getMiniProgram() != null
                && !TextUtils.isEmpty(ad.getAdModel().getMiniProgram().getPath())) {
            adInfo.deeplink = ad.getAdModel().getMiniProgram().getPath();
        } else {
            adInfo.deeplink = ad.getDeepLink();
        }

        adInfo.linkUrl = ad.getLinkUrl();
        adInfo.adStyle = ad.getAdStyle();
        adInfo.adPositionId = ad.getPositionID();
        adInfo.groupNum = size;
        // groupPos is stored one-based: the first ad of a group (i = 0) gets 1.
        adInfo.groupPos = groupPos + 1;
        adInfo.picPath = ad.getPicPath();
        adInfo.videoPath = ad.getVideoPath();
        adInfo.fileTag = ad.getFileTag();
        adInfo.mAdAppBean = createAdAppBean(ad.getAdAppInfo(), isGameAd);
        adInfo.buttonDelayShow = ad.getButtonDelayShow();
        adInfo.mADDislikeBeans = createDislikeBeans(ad.getDislikeInfos());

        // Promotion ads never reach the performance override below, even when isPerformanceAd is
        // true.
        if (AdUtils.isPromotionAd(ad)) {
            transferPromotionAd(adInfo, ad);
        } else {
            LockscreenPerformanceInfo lockscreenPerformanceInfo = ad.getLockscreenPerformanceInfo();
            LogUtils2.info("AdDataConverter", "transformAdInfoToWallpapers:" + ",isPerformance:" +
                    ad.isPerformanceAd() + ",getAdStyle:" + ad.getAdStyle() + ",linkUrl:" +
                    adInfo.linkUrl + ",deeplink:" + adInfo.deeplink);
            final ADModel adModel = ad.getAdModel();
            if (adModel != null && adModel.getHotZone() != null) {
                LogUtils2.info("AdDataConverter", "transformAdInfoToWallpapers: getHotZone =" +
                        adModel.getHotZone().getJsonStr());
            }
            // For performance ads, the background picture replaces both picPath and urlLocal, and
            // the performance title becomes content. The title prefers the rpk app name over the
            // app info name and stays the material title when neither exists.
            if (ad.isPerformanceAd() && lockscreenPerformanceInfo != null) {
                PerformanceAd performanceAd = new PerformanceAd();
                performanceAd.setAdText(lockscreenPerformanceInfo.getAdText());
                performanceAd.setGroundPicPath(lockscreenPerformanceInfo.getPicPath());
                performanceAd.setTitle(lockscreenPerformanceInfo.getTitle());
                adInfo.performanceAd = performanceAd;

                adInfo.picPath = performanceAd.getGroundPicPath();
                adInfo.urlLocal = performanceAd.getGroundPicPath();
                if (adModel != null) {
                    if (adModel.getRpkApp() != null) {
                        adInfo.title = adModel.getRpkApp().getName();
                    } else if (adModel.getAppInfo() != null) {
                        adInfo.title = adModel.getAppInfo().getName();
                    }
                }
                adInfo.content = performanceAd.getTitle();

                LogUtils2.info("AdDataConverter", "transformAdInfoToWallpapers: " + performanceAd);
            }
        }
        // isGif is computed last, so it reflects urlLocal after any promotion or performance
        // override.
        adInfo.isGif = BitmapUtils.isGif(adInfo.urlLocal);
        return adInfo;
    }

    /**
     * Builds one wrapper for the whole group, with pos set to adItem; a null or empty list gives a
     * wrapper with no infos.
     */
    public static AdInfoWrapper convertLockScreenAds(List lockScreenAds, int adPosition, AdPosition adItem, String pageId,
                                                                int originalPosition, String requestMagazineId) {
        AdInfoWrapper adInfoWrapper = new AdInfoWrapper();
        adInfoWrapper.pos = adItem;

        // One key id is drawn for the entire group and shared by every AdInfo in it.
        int keyId = IdGenerator.nextSequence();
        if (!ListUtils.isEmpty(lockScreenAds)) {
            for (int i = 0; i < lockScreenAds.size(); i++) {
                LockScreenADInfo lockScreenADInfo = (LockScreenADInfo) lockScreenAds.get(i);
                // The group is all-or-nothing: the first invalid entry clears any infos already
                // added and returns the wrapper empty. For example, with three ads and the second
                // invalid, the wrapper holds zero infos.
                if (!AdUtils.isAdInfoValid(lockScreenADInfo)) {
                    adInfoWrapper.infos.clear();
                    return adInfoWrapper;
                }

                AdInfo adInfo = transformAdInfo(lockScreenADInfo, adPosition, lockScreenAds.size(), i);
                adInfo.adKeyId = keyId;
                adInfo.uniqueId = IdGenerator.generateId();
                adInfo.lockScreenADInfo = lockScreenADInfo;
                adInfo.scene = pageId;
                adInfo.targetPosition = originalPosition;
                // Both targetPosition and position end up as originalPosition, replacing the value
                // transformAdInfo set from adPosition.
                adInfo.position = originalPosition;
                adInfo.requestId = requestMagazineId;
                adInfoWrapper.infos.add(adInfo);
            }
        }
        return adInfoWrapper;
    }


    private static void transferPromotionAd(AdInfo adInfo, LockScreenADInfo lockScreenADInfo) {
        final int rankType = lockScreenADInfo.getRankType();
        final int fileTag = lockScreenADInfo.getFileTag();
        LogUtils2.info("AdDataConverter", "transferPromotionAd: " + ",rankType:" + rankType + ",fileTag:" + fileTag);
        // The guards return without setting adInfo.promotionAd when rankType is not 1 or 2, when
        // fileTag is outside 55–59, or when rank info is missing; in those cases urlLocal also
        // stays unchanged.
        if (rankType != 1 && rankType != 2) {
            return;
        }

        if (!(fileTag == 58 || fileTag == 59 || fileTag == 55 || fileTag == 56 || fileTag == 57)) {
            return;
        }

        LockScreenRankInfo lockScreenRankInfo = lockScreenADInfo.getLockScreenRankInfo();
        if (lockScreenRankInfo == null) {
            return;
        }

        PromotionAd promotionAd = new PromotionAd();
        promotionAd.setTitle(lockScreenADInfo.getRankTitle());
        promotionAd.setSubTitle(lockScreenADInfo.getRankSubTitle());
        // The rank background image becomes urlLocal, which transformAdInfo later checks for GIF.
        adInfo.urlLocal = lockScreenRankInfo.getBgPicPath();

        // The rank type maps straight through: 1 gives ad type 1 and 2 gives ad type 2.
        if (rankType == 1) {
            promotionAd.setAdType(1);
        } else {
            promotionAd.setAdType(2);
        }

        // File tags map to styles as 58→1, 59→2, 55→3, 56→4 and 57→5. No default branch is needed
        // because the earlier guard has already rejected every other tag.
        switch (lockScreenADInfo.getFileTag()) {
            case 55:
                promotionAd.setStyle(3);
                break;
            case 56:
                promotionAd.setStyle(4);
                break;
            case 57:
                promotionAd.setStyle(5);
                break;
            case 58:
                promotionAd.setStyle(1);
                break;
            case 59:
                promotionAd.setStyle(2);
                break;
        }

        RankButtonData button = lockScreenRankInfo.getButton();
        // The button is optional; without it, the button text, icon and link fields stay unset.
        if (button != null) {
            promotionAd.setButtonText(button.getTitle());
            promotionAd.setButtonIcon(button.getLogoPath());
            promotionAd.setButtonIconGif(BitmapUtils.isGif(button.getLogoPath()));
            promotionAd.setButtonDeepLink(button.getDeepLink());
            promotionAd.setButtonLinkUrl(button.getH5Url());
        }

        // The item list is always attached, empty if there are no rank entries; null rank entries
        // are skipped.
        List<PromotionAdItem> promotionAdItemList = new ArrayList<>();
        List<RankInfoData> rankInfoDataList = lockScreenRankInfo.getAllRankInfo();
        if (!ListUtils.isEmpty(rankInfoDataList)) {
            for (RankInfoData rankInfoData : rankInfoDataList) {
                if (rankInfoData == null) {
                    continue;
                }
                PromotionAdItem promotionAdItem = new PromotionAdItem();
                promotionAdItem.setImage(rankInfoData.getPicPath());
                promotionAdItem.setTitle(rankInfoData.getTitle());
                promotionAdItem.setSubTitle(rankInfoData.getSummary());
                promotionAdItem.setSubTitleColor(rankInfoData.getSummaryTextColor());
                promotionAdItem.setNeedRenderSubTitleBackground(rankInfoData.isSummaryBackGroundRender());
                promotionAdItem.setHotTag(rankInfoData.getHotIconPath());

                // The image list is attached before it is filled, so the item never holds null,
                // only an empty or filled list.
                List<String> promotionImageList = new ArrayList<>();
                promotionAdItem.setPromotionImageList(promotionImageList);
                if (!ListUtils.isEmpty(rankInfoData.getIncentiveIconsPathList())) {
                    promotionImageList.addAll(rankInfoData.getIncentiveIconsPathList());
                }

                List<String> promotionTextList = new ArrayList<>();
                List<String> promotionTextColorList = new ArrayList<>();
                promotionAdItem.setPromotionTextList(promotionTextList);
                promotionAdItem.setPromotionTextColorList(promotionTextColorList);
                List<IncentiveTextData> incentiveTextDataList = rankInfoData.getIncentiveTextDataList();
                if (!ListUtils.isEmpty(incentiveTextDataList)) {
                    // Texts and colours are appended in pairs, so index i in one list matches
                    // index i in the other; a null entry is skipped in both.
                    for (IncentiveTextData incentiveTextData : incentiveTextDataList) {
                        if (incentiveTextData == null) {
                            continue;
                        }
                        promotionTextList.add(incentiveTextData.getIncentiveText());
                        promotionTextColorList.add(incentiveTextData.getIncentiveColor());
                    }
                }
                promotionAdItem.setLinkUrl(rankInfoData.getH5Url());
                promotionAdItem.setDeepLink(rankInfoData.getDeepLink());
                promotionAdItemList.add(promotionAdItem);
            }
        }
        promotionAd.setPromotionAdItemList(promotionAdItemList);
        adInfo.promotionAd = promotionAd;
    }

}
