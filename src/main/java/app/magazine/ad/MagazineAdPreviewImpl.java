/*
 * Decides where ads go in a swipeable wallpaper preview and delivers them there. Before the
 * preview starts, it keeps a first-slot ad in baseAdInfo, picks the ad position list from dynamic
 * config or a mix result, and sends prefetch requests. During the preview, every wallpaper or ad
 * exposure advances a position counter. That counter drives tryInsertAd, which hands the ad to
 * adListener, and tryRequestAd, which fetches ahead. The sentinel -99 for currentIndex, together
 * with an empty exposedWallpaperKeys, marks "not yet in preview". resetState returns to that state
 * when the preview is left or a wallpaper from another source is exposed.
 */
package app.magazine.ad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.adsdk.ads.lockscreen.CacheLockScreenQueryData;
import com.vivo.adsdk.ads.lockscreen.LockRequestCacheAdValidListener;
import com.vivo.adsdk.ads.lockscreen.LockScreenADInfo;
import com.vivo.adsdk.ads.lockscreen.LockScreenAdCacheRequestUtil;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.beans.AdPreviewDynamicConfig;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.service_module.ad.AdFilter;
import com.vivo.magazine.service_module.ad.MagazineAdConfig;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.magazine.service_module.ad.parcelable.AdPosition;
import com.vivo.magazine.service_module.ad.request.IAdRequestListener;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import ad.convert.AdUtils;
import ad.convert.BrandAdReporter;

import ads.mix.MixResult;

import app.adrequest.AdRequestParams;
import app.adrequest.MagazineAdRequestManager;

import util.id.IdGenerator;

/**
 * Relies on inherited state that it reads and rewrites: currentIndex, keyId, currentWallpaperUrl,
 * baseAdInfo, pendingAdInfo, adListener, previewSize, defaultSize and context. Several of its
 * methods use the same guard, isAdRequestAllowed() && canShowPreviewAd(), before touching ads.
 */
public class MagazineAdPreviewImpl extends MagazineSelteTroBase {
    private static final String TAG = "MagazineAdPreviewImplW";

    /**
     * Holds one MagazineAdRequestManager per position-id key, created lazily by
     * getAdRequestManager. Only the keys for slot 1 and slot 3 are asked for here, through
     * getAdRequestKey.
     */
    private final ConcurrentHashMap adManagerMap = new ConcurrentHashMap();

    /**
     * 已曝光的壁纸列表
     */
    private final Set exposedWallpaperKeys = new HashSet();

    /**
     * 已曝光的广告位列表
     */
    private final Set exposedAdKeys = new HashSet();

    /**
     * 上次曝光的广告 keyId，用于去重
     */
    private int lastExposedKeyId = -99;

    /**
     * 广告是否已经获取了序列中广告组中的其中一个
     */
    private boolean adGroupExposed = false;

    /**
     * 广告插入方向
     */
    private int adInsertDirection = -99;


    /**
     * 广告预加载次数
     */
    private final AtomicInteger onceRequestAdBefore = new AtomicInteger(1);

    /**
     * Absolute position that tryInsertAd last handed an ad to, so the same position is not filled
     * twice; -99 means none. tryIncreaseOnceAdPosition compares it to the next position to tell
     * whether a shifted slot was filled.
     */
    private int lastInsertPosition = -99;
    /**
     * 广告曝光位置
     */
    private final CopyOnWriteArrayList onceAdPositionList = new CopyOnWriteArrayList<Integer>();

    /**
     * Latest MixResult from a manager's onMixSortResult callback. It is re-read by the prepare and
     * config paths, and resetState clears it.
     */
    private volatile MixResult mixSortResult;

    /**
     * 进入预览时间
     */
    private long enterPreviewTime;

    /**
     * Set when a prepare request is sent, and it blocks further prepare requests. It is cleared by
     * resetState, by actionPreviewAd and when tryPrepareAdForPreview sees that the day has
     * changed.
     */
    private boolean requestingAd;
    /**
     * 上次预加载时间
     */
    private long lastPrepareRequestTime;

    /**
     * 上次预加载检查时间
     */
    private long lastPrepareTime;

    /**
     * wifi网络下预加载检查时间
     */
    private long lastWifiRequestTime;

    /**
     * Counts position shifts in tryIncreaseOnceAdPosition that did not end in an insertion. Every
     * third such shift sends a request, and a successful insertion or resetState sets it back to
     * 0.
     */
    private int increaseCount = 0;


    public MagazineAdPreviewImpl(Context context) {
        super(context);
        // Creates the managers for slot 1 and slot 3 up front, so their listeners are registered
        // before any exposure arrives.
        getAdRequestManager(getAdRequestKey(1));
        getAdRequestManager(getAdRequestKey(3));
        // Runs on a worker thread. While still in the pre-preview state, this loads the position
        // list without knowing any ad's package or bid.
        ThreadDispatcher.getInstance().postWork(() -> initDynamicConfig());
    }

    private void initDynamicConfig() {
        // A null package and a bid of -999 match only configs that accept any ad. If none matches,
        // the mix result or the default position list is used.
        updateDynamicConfig(null, -999, false, "MagazineAdPreviewImpl.init");
    }

    /**
     * 退出预览后，重新准备锁屏广告
     */
    private void requestAdOnEnter() {
        // Scene 6 is the only scene that lets prepare requests skip the Wi-Fi check, allow network
        // download and skip the failed-count check. Request type "11" tags the request for
        // reporting.
        tryPrepareAdForPreview(true, 6, new HashMap(), "11");
    }

    /**
     * 检查并清理失效的广告缓存，必要时重新申请
     */
    @Override
    public void clearAndGetNewAdCacheIfNeed() {
        // Runs the base check first. Without network permission it stops before querying the SDK
        // cache.
        super.clearAndGetNewAdCacheIfNeed();
        if (!NetworkPermissionChecker.hasPermission()) {
            LogUtils2.debug(TAG, "no net, do not need to check ad cache by previewAd.");
            return;
        }

        // Query data is collected relative to the held first-slot ad, so the status reply can be
        // matched against baseAdInfo's id.
        MagazineAdRequestManager magazineAdRequestManager = getFirstAdManager();
        // 查询广告缓存
        final List<CacheLockScreenQueryData> adCacheList =
                magazineAdRequestManager.collectCacheQueryData(baseAdInfo);

        LogUtils2.info(TAG, "query adCache count by previewAd：" + adCacheList.size());

        // When nothing is cached, no status query is sent, and actionPreviewAd is not reached from
        // this path either.
        if (ListUtils.isEmpty(adCacheList)) {
            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.debug(TAG, "action previewAd: no ad cache，do not need to clear");
            }
            return;
        }

        // The status query answers asynchronously. Success is moved onto the worker thread, where
        // the rest of the prepare logic runs.
        LockScreenAdCacheRequestUtil.requestStatus(magazineAdRequestManager.getPositionId(),  adCacheList, new LockRequestCacheAdValidListener() {
            @Override
            public void onSuccess(Map statusMap) {
                ThreadDispatcher.getInstance().postWork(() -> handleCacheResult(statusMap, adCacheList));
            }

            @Override
            public void onFail(int errorCode, long costTime) {
                // On failure, the combined ids of every queried entry are reported with code "4".
                // No cache entry is deleted.
                BrandAdReporter.reportQueryAdCacheExpire(ReportDataConverter.getInstance().getReportIds(adCacheList, MagazineAdPreviewImpl::getCombineIdForQuery), "4", "", "");
            }

            // Applies the status map and then re-runs the prepare decision.
            private void handleCacheResult(Map statusMap, List queryList) {

                // The base ad id is read on the worker thread when the result arrives, since the
                // base ad may change during the query.
                final String adUuid = MagazineAdPreviewImpl.this.baseAdInfo != null ? MagazineAdPreviewImpl.this.baseAdInfo.getAdId() : null;
                // Must run before actionPreviewAd. It may set baseAdInfo to null and delete SDK
                // entries, and actionPreviewAd then sees that the first slot is empty and requests
                // a new ad.
                MagazineAdPreviewImpl.this.handleAdCacheStatus(statusMap, adUuid, queryList);
                MagazineAdPreviewImpl.this.actionPreviewAd();
            }
        });
    }

    /**
     * Posted with a delay from tryInsertAd. It reads pendingAdInfo when it runs, not when it was
     * posted.
     */
    private void notifyGotPreviewAd() {
        adListener.onGotAd(pendingAdInfo, "MagazineAdPreviewImpl");
    }

    /**
     * Compares against previewSize, or against defaultSize when previewSize is 0. Example:
     * previewSize 0, defaultSize 5 and a configured minimum of 6 give 5 < 6, so the method returns
     * true.
     */
    private boolean isPreviewAdBelowMinWallpaperSize() {
        int currentWallpaperSize = getWallpaperSize();
        int previewAdMinWallpaperSize = MagazineAdConfig.getInstance().getPreviewAdMinWallpaperSize();
        boolean isLess = currentWallpaperSize < previewAdMinWallpaperSize;
        if (isLess) {
            LogUtils2.debug(TAG, ("previewAdExposeCheck " +
                    " not reach min wallpaper size:" +
                    ",mPreviewWallpaperSize:" + previewSize +
                    ",mDefaultWallpaperSize:" + defaultSize +
                    ",currentWallpaperSize:" + currentWallpaperSize +
                    ",getPreviewAdMinWallpaperSize:" + previewAdMinWallpaperSize));
        }

        return isLess;
    }

    /**
     * Both counts come from MagazineAdConfig, and onAdExposed raises the exposed count. Example: 3
     * exposed with a maximum of 3 gives true.
     */
    private boolean isReachExposeMax() {
        int previewAdExposedCount = MagazineAdConfig.getInstance().getPreviewAdExposedCount();
        int previewAdExposeMaxCount = MagazineAdConfig.getInstance().getPreviewAdExposeMaxCount();
        boolean isOver = previewAdExposedCount >= previewAdExposeMaxCount;
        if (isOver) {
            LogUtils2.debug(TAG, "previewAdExposeCheck isReachExposeMax:" +
                    ",previewAdExposedCount:" + previewAdExposedCount +
                    ",previewAdExposeMaxCount:" + previewAdExposeMaxCount);
        }
        return isOver;
    }

    /**
     * Used as a method reference when report id strings are joined from query lists.
     */
    private static String getCombineIdForQuery(final CacheLockScreenQueryData data) {
        return ReportDataConverter.getInstance().getAdCombineId(data);
    }

    /**
     * Returns the combined id only for entries whose queried status is 0, the status that
     * handleAdCacheStatus deletes. A missing uuid, a missing status or any other status gives "",
     * so the joined log lists only the removed ads.
     */
    private static String getCombineIdIfNotShown(final Map statusMap, final CacheLockScreenQueryData data) {
        if (data == null || data.getAdUuid() == null) {
            return "";
        }

        final Integer adStatus = (Integer) statusMap.get(data.getAdUuid());
        if (adStatus == null) {
            return "";
        }
        if (adStatus != 0) {
            return "";
        } else {
            return ReportDataConverter.getInstance().getAdCombineId(data);
        }
    }

    /**
     * Callback of the product filter check started in tryRequestOnWifi. A filtered product reports
     * "5". Otherwise the one-hour spacing is checked again, because time passes while the filter
     * runs, and then a slot-1 request goes out only in the pre-preview state.
     */
    private void onScreenOnRequestCheck(MagazineAdRequestManager magazineAdRequestManager, AdFilter.FilterResult filterResult) {
        if (filterResult != null &&
                !filterResult.isFilter()) {
            // Uses the absolute difference, so a manager timestamp in the future also counts as
            // "within the hour".
            if (Math.abs(System.currentTimeMillis() - magazineAdRequestManager.getLastRequestTime())
                    < (60 * 60 * 1000)) {
                BrandAdReporter.reportRequestAdFailed("4");
                LogUtils2.debug(TAG, "tryRequestOnScreenOn less than one hour, double check.");
                return;
            }

            // getItemOrDefault returns -999999 only for an empty position list, which is treated
            // as "no slots configured".
            if ((int) ListUtils.getItemOrDefault(onceAdPositionList, 0, -999999) == -999999) {
                return;
            }

            if (isAdRequestAllowed() && canShowPreviewAd()) {
                // The check is repeated here because the preview may have started during the
                // asynchronous filter callback.
                if (exposedWallpaperKeys.isEmpty() && currentIndex == -99) {
                    // 去申请第一个广告位
                    AdRequestParams adRequestParams = new AdRequestParams.Builder()
                            .positionId(magazineAdRequestManager.getPositionId())
                            .position(currentIndex)
                            .needFilterGroupAd(false)
                            .adPositionType(1)
                            .caller("MagazineAdPreviewImpl.tryRequestOnScreenOn")
                            .requestScene("8")
                            .requestId(IdGenerator.generateId())
                            .needCheckRequestFailedCount(true)
                            .build();

                    LogUtils2.debug(TAG, "tryRequestOnScreenOn requestAd:" +
                            ",adRequestParams:" + adRequestParams);
                    magazineAdRequestManager.requestAdInternal(adRequestParams, new HashMap());
                } else {
                    LogUtils2.debug(TAG, "tryRequestOnScreenOn already enter preview.");
                }
            } else {
                LogUtils2.debug(TAG, "tryRequestOnScreenOn adExposeCommonCheck or previewAdExposeCheck failed.");
            }
        } else {
            BrandAdReporter.reportRequestAdFailed("5");
            LogUtils2.debug(TAG, "tryRequestOnScreenOn isFilterProduct.");
        }
    }

    /**
     * Used by updateMixResult to shift every configured slot one place later, for example [1, 4]
     * becomes [2, 5].
     */
    private static Integer incrementInteger(Integer integer) {
        return integer + 1;
    }

    /**
     * The checks run in a fixed order and only the first failure is reported: "8" when slide is
     * off, "1" at the exposure maximum and "7" below the wallpaper minimum. A missing listener
     * fails without any report.
     */
    private boolean canShowPreviewAd() {
        if (!ServiceSettings.getInstance().isMagazineSlideEnabled()) {
            LogUtils2.info(TAG, "previewAdExposeCheck !isMagazineSlideEnabled.");
            BrandAdReporter.reportRequestAdFailed("8");
            return false;
        }

        if (isReachExposeMax()) {
            BrandAdReporter.reportRequestAdFailed("1");
            return false;
        }

        if (isPreviewAdBelowMinWallpaperSize()) {
            BrandAdReporter.reportRequestAdFailed("7");
            return false;
        }

        if (adListener == null) {
            LogUtils2.error(TAG, "tryInsertAd mSelteTroListener == null.");
            return false;
        }

        return true;
    }

    /**
     * 上报阶段信息
     *
     * @param errorStage  错误阶段
     * @param errorCode   错误码
     */
    private void reportRequestResult(String errorStage, String errorCode) {
        // Reports nothing when the position list is empty. Otherwise the SDK cache for the first
        // slot is sent as "1" when present and "2" when absent.
        int firstPosition = (int) ListUtils.getItemOrDefault(onceAdPositionList, 0, -999999);
        if (firstPosition == -999999) {
            return;
        }
        boolean hasCache = getFirstAdManager().hasValidAd(firstPosition);

        BrandAdReporter.reportQueryAdCacheExpireTriggerRequest(errorStage, errorCode,hasCache?"1":"2", String.valueOf(firstPosition));
    }

    /**
     * Re-decides the first-slot ad after a cache check. Each gate that stops it reports stage "2"
     * with its own code, from "1" (request not allowed) to "5" (a valid ad already exists).
     */
    private void actionPreviewAd() {
        if (!isAdRequestAllowed()) {
            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.debug(TAG, "action previewAd: adExposeCommonCheck failed");
            }
            reportRequestResult("2", "1");
            return;
        }

        if (!canShowPreviewAd()) {
            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.debug(TAG, "action previewAd: previewAdExposeCheck failed");
            }
            reportRequestResult("2", "2");
            return;
        }

        // Any wallpaper exposed means the preview is running. Prefetching the first slot is then
        // pointless, and tryRequestAd takes over.
        if (exposedWallpaperKeys.size() > 0) {
            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.debug(TAG, "action previewAd: have enter preview, doo not need to poll and request ad");
            }
            reportRequestResult("2", "3");
            return;
        }

        if (ListUtils.isEmpty(onceAdPositionList)) {
            LogUtils2.info(TAG, "checkRequestIfNeeded ListUtils.isListEmpty(mOnceAdPositionList).");
            reportRequestResult("2", "4");
            return;
        }

        int firstPosition = (int) ListUtils.getItemOrDefault(onceAdPositionList, 0, -999999);
        if (firstPosition == -999999) {
            return;
        }

        // Slot 1 is served from the held baseAdInfo, while later first slots are served straight
        // from the manager's cache, so validity is checked in different places.
        if (firstPosition == 1) {
            if (AdUtils.hasAdInfos(baseAdInfo) && AdUtils.isAdInfoWrapperValid(baseAdInfo)) {
                LogUtils2.info(TAG, "position 1 have valid ad, not need request");
                reportRequestResult("2", "5");
                return;
            }
        } else {
            MagazineAdRequestManager magazineAdRequestManager = getFirstAdManager();
            if (magazineAdRequestManager.hasValidAd(firstPosition)) {
                LogUtils2.info(TAG, "position others have valid ad, not need request");
                reportRequestResult("2", "5");
                return;
            }
        }


        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "action previewAd: prepare to poll and request adCache" + ", pendingAdInfoBean = " + baseAdInfo);
        }

        // Clearing the flag makes sure an earlier, unfinished request cannot block this
        // re-request, which uses scene 4 and request type "2".
        requestingAd = false;
        HashMap<String, String> extra = new HashMap<>();
        extra.put("reqType", "2");
        tryPrepareAdForPreview(true, 4, extra, "4");
    }

    /**
     * A status of 0 marks a cached ad for removal. If that ad is the held baseAdInfo, the
     * reference is dropped at once, and all removed uuids are deleted from the SDK together.
     */
    private void handleAdCacheStatus(Map statusMap, String adUuid, List queryList) {
        final List needDeleteAdUuids = new ArrayList();
        boolean isCurrentInvalid = false;
        boolean isSdkCacheCleared = false;

        Set entries = statusMap.entrySet();
        for (final Map.Entry entry : (Set<Map.Entry>) entries) {
            final String uuid = (String) entry.getKey();
            final int status = (int) entry.getValue();

            if (TextUtils.equals(uuid, adUuid)) {
                if (status == 0) {
                    isCurrentInvalid = true;
                    baseAdInfo = null;
                }

                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug(TAG, "action previewAd: local adCache，adUuid: " + uuid + ",adStatus: " + status);
                }
            }

            if (status == 0) {
                needDeleteAdUuids.add(uuid);
            }

            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.debug(TAG, "action previewAd: query adCache，adUuid: " + uuid + ",adStatus: " + status);
            }
        }

        // Deletion goes through the slot-1 manager only, because that manager's cache was queried.
        if (ListUtils.isNotEmpty(needDeleteAdUuids)) {
            MagazineAdRequestManager magazineAdRequestManager = getFirstAdManager();
            magazineAdRequestManager.clearInvalidLockScreenData(needDeleteAdUuids);
            isSdkCacheCleared = true;

            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.debug(TAG, "action previewAd: clear sdk adCache，adUuids: " + needDeleteAdUuids);
            }
        }

        // Two id strings are reported: all ads that were queried, and only those with status 0.
        final String adReportIds = ReportDataConverter.getInstance().getReportIds(
                queryList, MagazineAdPreviewImpl::getCombineIdForQuery);

        final String requestLog = ReportDataConverter.getInstance().getReportIds(
                queryList, item -> getCombineIdIfNotShown(statusMap, (CacheLockScreenQueryData) item));

        String errorStage = "2";

        // Example: statuses {A:0, B:1} with adUuid A drop baseAdInfo, delete [A], and give code
        // "1" with stage "3". {B:1} gives code "3" with stage "4". {B:0} with a different adUuid
        // gives code "2" with stage "2".
        String errorCode = "2";
        if (isCurrentInvalid && isSdkCacheCleared) {
            errorCode = "1";
        } else if (!isCurrentInvalid && !isSdkCacheCleared) {
            errorCode = "3";
        }

        if (isCurrentInvalid && isSdkCacheCleared) {
            errorStage = "3";
        } else if (isCurrentInvalid) {
            errorStage = "1";
        } else if (!isSdkCacheCleared) {
            errorStage = "4";
        }

        BrandAdReporter.reportQueryAdCacheExpire(adReportIds, errorCode, errorStage, requestLog);
    }

    /**
     * Fills the slot at the next absolute position, which is the number of exposed keys plus one.
     * Example: list [3, 6] with two wallpapers exposed gives position 3, which is in the list, so
     * an ad is looked up for it.
     */
    private void tryInsertAd() {

        // A first position of 0 switches insertion off for the whole list.
        if ((int) ListUtils.getItemOrDefault(onceAdPositionList, 0, -999999) == 0) {
            LogUtils2.debug(TAG, "tryInsertAd no need insert ad.");
            return;
        }

        final int absolutePosition = exposedWallpaperKeys.size() + 1;

        // Time since onEnterPreview. It is used below to delay the very first delivery.
        long time = Math.abs(System.currentTimeMillis() - this.enterPreviewTime);

        LogUtils2.info(TAG, "tryInsertAd:" +
                ",mCurrentIndex:" + currentIndex +
                ",mAdDirection:" + adInsertDirection +
                ",absolutePosition:" + absolutePosition +
                ",mPreviewWallpaperSize:" + previewSize +
                ",enterDuration:" + time +
                ",mOnceExposedAdPositionSet:" + exposedAdKeys +
                ",mOnceExposedWallpaperSet:" + exposedWallpaperKeys.size() +
                ",previewAdPositionList:" + onceAdPositionList +
                ",mOnceExposedWallpaperSet:" + exposedWallpaperKeys);

        if (!onceAdPositionList.contains(absolutePosition)) {
            LogUtils2.debug(TAG, "tryInsertAd not in position. " + absolutePosition);
            return;
        }

        // Guards against handing the same slot out twice when both an exposure and an onAdLoaded
        // trigger this method.
        if (lastInsertPosition == absolutePosition) {
            LogUtils2.debug(TAG, "mLastInsertAdPosition == absolutePosition.");
            return;
        }

        // Each configured slot yields at most one exposed ad.
        if (exposedAdKeys.size() >= onceAdPositionList.size()) {
            LogUtils2.debug(TAG, "tryInsertAd ad all exposed.");
            return;
        }

        // Switches to the slot-3 manager once any ad has been exposed in this session.
        MagazineAdRequestManager requestManager = getCurrentAdManager();

        AdPosition adPosition = new AdPosition(requestManager.getPositionId(), 0, currentIndex, 0, absolutePosition);

        AdInfoWrapper adInfoWrapper = null;

        // The ad is taken from this manager's cache for the position first. If there is none, a
        // copy of baseAdInfo is used when it is valid, and a held but invalid baseAdInfo is
        // reported as show failure 3.
        if (requestManager.hasValidAd(absolutePosition)) {
            adInfoWrapper = requestManager.pollAd(adPosition, "MagazineAdPreviewImplV2.tryInsertAd");
        }

        if (adInfoWrapper == null) {
            if (AdUtils.isAdInfoWrapperValid(baseAdInfo)) {
                adInfoWrapper = copyAdInfoForPosition(adPosition);
            } else if (baseAdInfo != null) {
                requestManager.reportShowFailed(absolutePosition, 3);
            }
        }

        // With no usable ad, the miss is reported as reason 1 and the slot stays open, so a later
        // onAdLoaded can fill it.
        if (adInfoWrapper == null || adInfoWrapper.infos == null || adInfoWrapper.infos.size() == 0) {
            LogUtils2.debug(TAG, "tryInsertAd not have valid ad info.");
            requestManager.reportShowFailed(absolutePosition, 1);
            return;
        }

        // A white-list dynamic config whose first show position is 0 and whose whitelist equals
        // the ad's package blocks this ad from the preview.
        if (adInfoWrapper.infos.get(0).lockScreenADInfo != null) {
            String packageName = adInfoWrapper.infos.get(0).lockScreenADInfo.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                List<AdPreviewDynamicConfig> configList = MagazineAdConfig.getInstance().getPreviewAdDynamicConfigList();
                if (!ListUtils.isEmpty(configList)) {
                    for (AdPreviewDynamicConfig config : configList) {
                        if ("type_white_list".equals(config.getType()) &&
                                !ListUtils.isEmpty(config.getAdShowPositionList()) &&
                                (int) config.getAdShowPositionList().get(0) == 0 &&
                                packageName.equals(config.getWhitelist())) {
                            LogUtils2.info(TAG, "tryInsertAd filter this ad." + adInfoWrapper);
                            return;
                        }
                    }
                }
            }
        }
        // Only one multi-ad group is allowed per preview session. The first wrapper with more than
        // one info sets the flag, and later groups are refused.
        if (adGroupExposed && adInfoWrapper.infos.size() > 1) {
            LogUtils2.error(TAG, "tryInsertAd ad group exposed.");
            return;
        } else if (adInfoWrapper.infos.size() > 1) {
            adGroupExposed = true;
        }

        // Records the absolute position on every info, so the SDK knows which slot showed it.
        for (AdInfo adInfo : adInfoWrapper.infos) {
            adInfo.adPositionForAdSdk = absolutePosition;
        }

        lastInsertPosition = absolutePosition;
        pendingAdInfo = adInfoWrapper;
        // With no direction from an exposure bundle, the direction defaults to 2.
        if (adInsertDirection == -99) {
            pendingAdInfo.adInsertDirection = 2;
        } else {
            pendingAdInfo.adInsertDirection = adInsertDirection;
        }
        pendingAdInfo.setTarget("preview_module");

        // Every info in the group shares one key id, so onAdExposed treats the whole group as a
        // single exposure.
        final int adKeyId = IdGenerator.nextSequence();
        for (int i = 0; i < pendingAdInfo.infos.size(); i++) {
            pendingAdInfo.infos.get(i).adKeyId = adKeyId;
        }

        // If the first wallpaper arrives within 300 ms of entering the preview, delivery waits 150
        // ms. Otherwise it happens at once.
        if (exposedWallpaperKeys.size() == 1 && time < 300) {
            ThreadDispatcher.getInstance().postWorkDelayed(this::notifyGotPreviewAd, 150L);
        } else {
            adListener.onGotAd(pendingAdInfo, "MagazineAdPreviewImpl");
        }
    }

    private boolean hasExposedAd() {
        return !exposedAdKeys.isEmpty();
    }

    /**
     * Prepares with empty extras and request type "1".
     */
    private void tryPrepareAdForPreviewDefault(boolean requestIfNeeded, int requestAdScene) {
        tryPrepareAdForPreview(requestIfNeeded, requestAdScene, new HashMap<>(), "1");
    }

    /**
     * Reads the SDK's first-slot ad only for its package and bid, so the matching dynamic config
     * can reshape the slot list. It then throttles, reports a stale held ad and dispatches on
     * whether the first slot is 1.
     */
    private void tryPrepareAdForPreview(
            boolean requestIfNeeded,
            int requestAdScene,
            Map extraInfo,
            String requestTypeValue) {
        MagazineAdRequestManager magazineAdRequestManager = getFirstAdManager();
        List list = magazineAdRequestManager.queryAdInfo(
                new AdPosition(
                        magazineAdRequestManager.getPositionId(),
                        currentIndex,
                        currentIndex,
                        0,
                        1),
                "tryPrepareAdForPreview");
        String adPackageName = "";
        // -999 stands for "no bid known" when the SDK has no first-slot ad.
        long ade = -999L;
        if (!ListUtils.isEmpty(list)) {
            LockScreenADInfo adInfo = (LockScreenADInfo) list.get(0);
            if (adInfo != null) {
                adPackageName = adInfo.getPackageName();
                if (adInfo.getAdModel() != null) {
                    ade = adInfo.getAdModel().getBidPrice();
                }
            }

        }

        // Runs before the list is read below, because it may replace onceAdPositionList, though
        // only before the preview starts.
        updateDynamicConfig(adPackageName, ade, false, "tryPrepareAdForPreview");

        // With no slots configured, any lock-screen ad previously handed out is withdrawn.
        if (ListUtils.isEmpty(onceAdPositionList)) {
            LogUtils2.error(TAG, "tryPrepareAdForPreview ad position list empty.");
            releaseLockAdCache();
            return;
        }

        // Calls less than 100 ms after the last accepted one are dropped. The timestamp moves only
        // when a call is accepted.
        long time = Math.abs(System.currentTimeMillis() - lastPrepareTime);
        if (time < 100) {
            LogUtils2.debug(TAG, "tryPrepareAdForPreview too frequency.");
            return;
        }
        lastPrepareTime = System.currentTimeMillis();

        int firstPosition = (int) ListUtils.getItemOrDefault(onceAdPositionList, 0, -999999);
        if (firstPosition == -999999) {
            return;
        }

        // A held but expired or invalid ad is reported against the first slot as reason 3.
        if (baseAdInfo != null && !AdUtils.isAdInfoWrapperValid(baseAdInfo)) {
            magazineAdRequestManager.reportShowFailed(firstPosition, 3);
        }

        // A value of 0 means nothing has been requested yet. Once the day changes, a pending
        // requestingAd flag no longer blocks a fresh request.
        if (lastPrepareRequestTime != 0L &&
                DateUtils2.isDifferentDay(lastPrepareRequestTime, System.currentTimeMillis())) {
            LogUtils2.info(TAG, "tryPrepareAdForPreview day changed: ,mPrepareRequestedAdTime:"
                            + lastPrepareRequestTime +
                            ",currentTimeMillis:" + System.currentTimeMillis());
            requestingAd = false;
        }

        if (firstPosition == 1) {
            tryPrepareAdForPositionOne(
                    requestIfNeeded,
                    firstPosition,
                    requestAdScene,
                    extraInfo,
                    requestTypeValue);
        } else {
            // When the first slot is not 1, the lock screen must not keep showing a held slot-1
            // ad, so it is released before the other path runs.
            releaseLockAdCache();
            tryPrepareAdForPositionOther(
                    requestIfNeeded,
                    firstPosition,
                    requestAdScene,
                    extraInfo,
                    requestTypeValue);
        }
    }


    /**
     * Keeps baseAdInfo filled for slot 1: a stale ad is refreshed, and a missing one is polled
     * from the SDK or requested. It then hands a copy to the listener for the lock screen. It
     * returns early when there is no listener.
     */
    private void tryPrepareAdForPositionOne(
            boolean requestIfNeeded,
            int firstPosition,
            int requestAdScene,
            Map extraInfo,
            String requestTypeValue) {
        if (adListener == null) {
            return;
        }

        boolean requested = false;
        MagazineAdRequestManager magazineAdRequestManager = getFirstAdManager();
        boolean isPendingBeanValid = AdUtils.isAdInfoWrapperValid(baseAdInfo);
        if (isPendingBeanValid && AdUtils.hasAdInfos(baseAdInfo)) {
            LogUtils2.debug(TAG, "tryPrepareAdForPositionOne have valid ad info, " + baseAdInfo);

            // "Stale" means the ad was fetched on another day or carries isOutDate. It is replaced
            // only when the SDK offers a new valid ad, otherwise the old one stays.
            boolean isAnotherDay =
                    DateUtils2.isDifferentDay(baseAdInfo.timeMillis, System.currentTimeMillis()) ||
                            baseAdInfo.isOutDate;
            if (isAnotherDay) {
                AdPosition adPosition = new AdPosition(
                        magazineAdRequestManager.getPositionId(),
                        currentIndex,
                        currentIndex,
                        0,
                        firstPosition);

                // 隔天或已过期时，尝试从 SDK 取新的广告
                if (magazineAdRequestManager.hasValidAd(1)) {
                    AdInfoWrapper adInfoWrapper =
                            magazineAdRequestManager.pollAd(adPosition,
                                    "MagazineAdPreviewImpl.tryPrepareAdForPositionOne.secondDay");

                    if (AdUtils.isAdInfoWrapperValid(adInfoWrapper) && AdUtils.hasAdInfos(adInfoWrapper)) {
                        baseAdInfo = adInfoWrapper;
                        LogUtils2.debug(TAG, "tryPrepareAdForPositionOne isAnotherDay have new valid ad info, " + baseAdInfo);
                    } else {
                        LogUtils2.debug(TAG, "tryPrepareAdForPositionOne: isAnotherDay not have new valid ad info.");
                    }
                } else {
                    LogUtils2.debug(TAG, "tryPrepareAdForPositionOne: isAnotherDay ad sdk not have new valid ad info.");
                }
            }
        } else {
            LogUtils2.debug(TAG, "tryPrepareAdForPositionOne not have valid ad info:" +
                    ",mPendingAdInfoBean:" + baseAdInfo);
            AdPosition adPosition = new AdPosition(
                    magazineAdRequestManager.getPositionId(),
                    currentIndex,
                    currentIndex,
                    0,
                    firstPosition);
            if (magazineAdRequestManager.hasValidAd(1)) {
                baseAdInfo =
                        magazineAdRequestManager.pollAd(adPosition,
                                "MagazineAdPreviewImpl.tryPrepareAdForPositionOne");
                // After a poll, a mix result may push slot 1 later. In that case the first slot is
                // no longer 1 and this path stops.
                if (updateMixResult(mixSortResult)) {
                    if ((int) ListUtils.getItemOrDefault(onceAdPositionList, 0, -999999) != 1) {
                        LogUtils2.debug(TAG, "tryPrepareAdForPositionOne mix result changed ad show position list.");
                        return;
                    }
                }
            }


            // Nothing is requested when a valid ad is held, when no request is wanted, when there
            // is no Wi-Fi outside scene 6, or when a request is already pending.
            if (AdUtils.hasAdInfos(baseAdInfo) && AdUtils.isAdInfoWrapperValid(baseAdInfo) ||
                    !requestIfNeeded ||
                    requestAdScene != 6 && !NetworkUtils2.isWifiAvailable(context) ||
                    requestingAd) {
                // Only a wanted, non-pending request outside scene 1 that was blocked by missing
                // Wi-Fi is reported as "10". Scene 1 falls back to tryRequestOnWifi below instead.
                if (requestIfNeeded &&
                        !requestingAd &&
                        !NetworkUtils2.isWifiAvailable(context) &&
                        requestAdScene != 1) {
                    BrandAdReporter.reportRequestAdFailed("10");
                }
            } else {
                AdRequestParams adRequestParams = new AdRequestParams.Builder()
                        .positionId(magazineAdRequestManager.getPositionId())
                        .position(currentIndex)
                        .needFilterGroupAd(false)
                        .adPositionType(1)
                        .caller("MagazineAdPreviewImpl.tryPrepareAdForPositionOne")
                        .requestScene(requestTypeValue)
                        .requestId(IdGenerator.generateId())
                        .allowNetworkDownload(requestAdScene == 6)
                        .needCheckRequestFailedCount(
                                requestAdScene != 6)
                        .build();

                LogUtils2.debug(TAG, "tryPrepareAdForPositionOne requestAd:" +
                        ",adRequestParams:" + adRequestParams);
                // Set before sending, so a repeat call arriving before the ad loads does not
                // request again.
                requestingAd = true;
                lastPrepareRequestTime = System.currentTimeMillis();
                magazineAdRequestManager.requestAdInternal(adRequestParams, extraInfo);
                requested = true;
            }

            // If an ad was already on hand when a request was wanted, this is reported as "3".
            if (AdUtils.hasAdInfos(baseAdInfo) && AdUtils.isAdInfoWrapperValid(baseAdInfo)) {
                LogUtils2.debug(TAG, "tryPrepareAdForPositionOne have valid ad info in sdk, " + baseAdInfo);
                if (requestIfNeeded) {
                    BrandAdReporter.reportRequestAdFailed("3");
                }
            } else {
                // Without a valid ad, baseAdInfo is set to a placeholder whose position id is
                // "invalid_string", so later checks find a non-null but invalid wrapper.
                baseAdInfo = new AdInfoWrapper();
                baseAdInfo.pos = new AdPosition(
                        "invalid_string",
                        0,
                        0,
                        0,
                        0);
                if (requestAdScene == 1 &&
                        !requested) {
                    tryRequestOnWifi();
                }
            }
        }

        // The lock-screen copy is made for position 0 from baseAdInfo, and nothing is delivered if
        // no copy can be made.
        AdInfoWrapper adInfoWrapper = copyAdInfoForPosition(new AdPosition(
                magazineAdRequestManager.getPositionId(),
                0,
                0,
                0,
                0));
        if (adInfoWrapper == null) {
            return;
        }

        final int adKeyId = IdGenerator.nextSequence();
        for (int i = 0; i < adInfoWrapper.infos.size(); i++) {
            adInfoWrapper.infos.get(i).adKeyId = adKeyId;
        }

        // The group flag follows whatever is handed to the lock screen, so a group shown there
        // blocks further groups in tryInsertAd.
        adGroupExposed = adInfoWrapper.infos.size() > 1;

        // The target differs from "preview_module", which tryInsertAd uses, so the receiver can
        // tell a lock-screen delivery from a preview one.
        adInfoWrapper.setTarget("class_loader_second");

        for (AdInfo adInfo : adInfoWrapper.infos) {
            adInfo.adPositionForAdSdk = 1;
        }

        adListener.onGotAd(adInfoWrapper, "tryPrepareAdForPositionOne");
    }

    /**
     * Prefetches for a first slot later than 1. Nothing is requested, and "3" is reported, if the
     * SDK already caches an ad for that slot or a valid baseAdInfo is held.
     */
    private void tryPrepareAdForPositionOther(
            boolean requestIfNeeded,
            int firstPosition,
            int requestAdScene,
            Map extraInfo,
            String requestTypeValue) {
        MagazineAdRequestManager magazineAdRequestManager = getFirstAdManager();
        if (magazineAdRequestManager.hasValidAd(firstPosition) ||
                AdUtils.isAdInfoWrapperValid(baseAdInfo)) {
            LogUtils2.debug(TAG, "tryPrepareAdForPositionOther,hasValidAd:" + magazineAdRequestManager.hasValidAd(firstPosition) +
                    ",firstPosition:" + firstPosition +
                    ",firstAdRequestManager:" + magazineAdRequestManager +
                    ",firstAdRequestManager:" + baseAdInfo);
            BrandAdReporter.reportRequestAdFailed("3");
            return;
        } else {
            LogUtils2.debug(TAG, "tryPrepareAdForPositionOther not have valid ad info:" +
                    ",mPendingAdInfoBean:" + baseAdInfo);
        }

        int previewRequestAdBefore = onceRequestAdBefore.get();

        boolean requested = false;
        // A request goes out now only if the first slot falls within the prefetch window. Example:
        // first 2 with 1 ahead gives 2-1-1 = 0, so it requests. First 4 with 1 ahead gives 2, so
        // it waits for tryRequestAd during the preview.
        if (firstPosition != 0 &&
                (firstPosition - previewRequestAdBefore - 1) <= 0) {

            // The same Wi-Fi and pending rules apply as for slot 1. Only scene 6 may request
            // without Wi-Fi.
            if (requestIfNeeded &&
                    (requestAdScene == 6 ||
                            NetworkUtils2.isWifiAvailable(context)) &&
                    !requestingAd) {
                AdRequestParams adRequestParams = new AdRequestParams.Builder()
                        .positionId(magazineAdRequestManager.getPositionId())
                        .position(currentIndex)
                        .needFilterGroupAd(false)
                        .adPositionType(1)
                        .caller("MagazineAdPreviewImpl.tryPrepareAdForPositionOther")
                        .requestScene(requestTypeValue)
                        .requestId(IdGenerator.generateId())
                        .allowNetworkDownload(requestAdScene == 6)
                        .needCheckRequestFailedCount(
                                requestAdScene != 6)
                        .build();

                LogUtils2.debug(TAG, "tryPrepareAdForPreview requestAd:" +
                        ",adRequestParams:" + adRequestParams);

                requestingAd = true;
                lastPrepareRequestTime = System.currentTimeMillis();
                magazineAdRequestManager.requestAdInternal(adRequestParams, extraInfo);
                requested = true;

            } else if (requestIfNeeded &&
                    !requestingAd &&
                    !NetworkUtils2.isWifiAvailable(context)) {
                BrandAdReporter.reportRequestAdFailed("10");
            }

            // With scene 1 and no request sent, the request is retried through the Wi-Fi path,
            // which has its own time limits.
            if (requestAdScene == 1 &&
                    !requested) {
                tryRequestOnWifi();
            }
        } else {
            LogUtils2.debug(TAG, "tryPrepareAdForPositionOther no need prepare for first:" +
                    ",firstPosition:" + firstPosition +
                    ",previewRequestAdBefore:" + previewRequestAdBefore);
        }
    }

    /**
     * WiFi 下申请广告，每分钟最多检查一次，每小时最多申请一次
     */
    private void tryRequestOnWifi() {
        // The checks run in order: Wi-Fi, then the per-minute limit, then the per-hour limit on
        // the manager's last request. Each failure is reported with its own code, "10", "2" or
        // "4".
        if (!NetworkUtils2.isWifiAvailable(context)) {
            LogUtils2.debug(TAG, "tryRequestOnScreenOn wifi is not available.");
            BrandAdReporter.reportRequestAdFailed("10");
            return;
        }

        if (Math.abs(System.currentTimeMillis() - lastWifiRequestTime) < (60 * 1000)) {
            BrandAdReporter.reportRequestAdFailed("2");
            LogUtils2.debug(TAG, "tryRequestOnScreenOn less than one minute.");
            return;
        }

        MagazineAdRequestManager magazineAdRequestManager = getFirstAdManager();
        // The minute stamp is set before the hour check, so a call that the hour rule rejects
        // still uses up the minute.
        lastWifiRequestTime = System.currentTimeMillis();

        if (Math.abs(System.currentTimeMillis() - magazineAdRequestManager.getLastRequestTime())
                < (60 * 60 * 1000)) {
            BrandAdReporter.reportRequestAdFailed("4");
            LogUtils2.debug(TAG, "tryRequestOnScreenOn less than one hour, first check.");
            return;
        }
        // The filter answers asynchronously, and the request itself is decided in
        // onScreenOnRequestCheck.
        AdFilter.getInstance().checkFilterProduct(magazineAdRequestManager.getPositionId(),
                filterResult -> onScreenOnRequestCheck(magazineAdRequestManager, (AdFilter.FilterResult) filterResult));
    }

    /**
     * 检查是否更新广告申请次数，排序广告位列表
     */
    private void updateDynamicConfig(final String adPackage, final long adeCpm, final boolean internetChanged, final String caller) {
        // Runs only in the pre-preview state. A dynamic config matched on package and bid wins.
        // Otherwise an applicable mix result decides, and failing that the default list and
        // prefetch count are used.
        if (!exposedWallpaperKeys.isEmpty() ||
                currentIndex != -99) {
            LogUtils2.debug(TAG, "tryUpdateDynamicConfig not in lock scene: " +
                    ",mOnceExposedWallpaperSet:" + exposedWallpaperKeys +
                    ",mCurrentIndex:" + currentIndex);
            return;
        }

        String oldPositionList = String.valueOf(onceAdPositionList);
        int oldRequestAdBefore = onceRequestAdBefore.get();

        AdPreviewDynamicConfig adPreviewDynamicConfig =
                MagazineAdConfig.getInstance().findMatchedPreviewAdConfig(adPackage, adeCpm);
        if (adPreviewDynamicConfig != null) {
            setOncePositionConfig(adPreviewDynamicConfig.getAdShowPositionList(), adPreviewDynamicConfig.getStartRequestNum(), "tryUpdateDynamicConfig have dynamic config");
        } else {
            if (!updateMixResult(mixSortResult)) {
                setOncePositionConfig(MagazineAdConfig.getInstance().getPreviewAdPositionList(), MagazineAdConfig.getInstance().getPreviewRequestAdBefore(), "tryUpdateDynamicConfig not have matched dynamic config");
            }
        }
        String newPositionList = String.valueOf(onceAdPositionList);

        LogUtils2.info(TAG, "tryUpdateDynamicConfig use dynamic: " +
                ",adPackageName:" + adPackage +
                ",ade:" + adeCpm +
                ",caller:" + caller +
                ",oldPositionList:" + oldPositionList +
                ",newPositionList:" + newPositionList +
                ",oldRequestAdBefore:" + oldRequestAdBefore +
                ",mOnceRequestAdBefore:" + onceRequestAdBefore +
                ",target:" + adPreviewDynamicConfig);

        // When called after a network change and the list really changed, the first-slot ad is
        // prepared again with scene 5, without sending a request.
        if (internetChanged &&
                !TextUtils.equals(oldPositionList, newPositionList)) {
            tryPrepareAdForPreviewDefault(false,
                    5);
        }
    }

    /**
     * Applies a mix result only before the preview, when the result succeeded, has ads, and its
     * first ad is the held valid baseAdInfo with no matching dynamic config. It returns true
     * whenever it set the position list.
     */
    private boolean updateMixResult(MixResult mixResult) {
        LogUtils2.debug(TAG, "tryUpdateMixResult," +
                "mixResult:" + mixResult);

        if (mixResult == null) {
            return false;
        }

        if (!exposedWallpaperKeys.isEmpty() ||
                currentIndex != -99) {
            LogUtils2.debug(TAG, "tryUpdateMixResult not in lock scene: " +
                    ",mOnceExposedWallpaperSet:" + exposedWallpaperKeys +
                    ",mCurrentIndex:" + currentIndex);
            return false;
        }

        if (!mixResult.isSuccess()) {
            return false;
        }

        if (ListUtils.isEmpty(mixResult.getAdModels())) {
            return false;
        }

        if (!AdUtils.isAdInfoWrapperValid(baseAdInfo)) {
            LogUtils2.debug(TAG, "tryUpdateMixResult not hava valid ad Info.");
            return false;
        }

        ADModel adModel = (ADModel) mixResult.getAdModels().get(0);
        if (!TextUtils.equals(adModel.getAdUUID(), baseAdInfo.getAdId())) {
            LogUtils2.debug(TAG, "tryUpdateMixResult not same ad id.");
            return false;
        }

        AdPreviewDynamicConfig adPreviewDynamicConfig =
                MagazineAdConfig.getInstance().findMatchedPreviewAdConfig(
                        adModel.getPackageName(), adModel.getBidPrice());
        if (adPreviewDynamicConfig != null) {
            LogUtils2.debug(TAG, "tryUpdateMixResult use dynamic.");
            return false;
        }

        String oldPositionList = String.valueOf(onceAdPositionList);
        // Mix code 1 with an index other than 1 means the ad is moved one slot later. Example:
        // defaults [1, 4] become [2, 5], the ad is marked with mix index 2 and the lock-screen ad
        // is withdrawn.
        if (adModel.getMixCode() == 1 && adModel.getIndex() != 1) {
            @SuppressWarnings("unchecked") List<Integer> positions = MagazineAdConfig.getInstance().getPreviewAdPositionList();
            List<Integer> newList = positions.stream().map(MagazineAdPreviewImpl::incrementInteger).collect(Collectors.toList());

            setOncePositionConfig(
                    newList,
                    MagazineAdConfig.getInstance().getPreviewRequestAdBefore(),
                    "tryUpdateMixResult mix delay.");

            baseAdInfo.setMixIndex(2);

            releaseLockAdCache();
        } else {
            // Otherwise the defaults are used, and with mix code 1 the ad is marked with mix index
            // 1.
            if (adModel.getMixCode() == 1) {
                baseAdInfo.setMixIndex(1);
            }

            setOncePositionConfig(
                    MagazineAdConfig.getInstance().getPreviewAdPositionList(),
                    MagazineAdConfig.getInstance().getPreviewRequestAdBefore(),
                    "tryUpdateMixResult mix not delay.");
        }

        LogUtils2.info(TAG, "tryUpdateMixResult : " +
                ",oldPositionList:" + oldPositionList +
                ",newPositionList:" + onceAdPositionList);

        return true;
    }

    /**
     * Withdraws a held real ad from the lock screen by sending the listener an empty wrapper with
     * the "class_loader_second" target and an "invalid_string" position. Nothing is sent for a
     * null or placeholder baseAdInfo, or when there is no listener.
     */
    private void releaseLockAdCache() {
        if (baseAdInfo != null &&
                !"invalid_string".equals(baseAdInfo.getAdId())) {
            if (adListener != null) {
                LogUtils2.info(TAG, "checkReleaseLockAdCache release: " +
                        ",mPendingAdInfoBean:" + baseAdInfo);
                AdInfoWrapper invalidAdInfoWrapper = new AdInfoWrapper();
                invalidAdInfoWrapper.setTarget("class_loader_second");
                invalidAdInfoWrapper.pos = new AdPosition(
                        "invalid_string",
                        0,
                        0,
                        0,
                        0);
                adListener.onGotAd(invalidAdInfoWrapper, "tryPrepareAdForPositionOther.changed");
            }
        }
    }

    /**
     * 曝光即开始请求下一个id
     */
    @Override
    public void onAdExposed(Bundle bundle) {
        // Handles only exposures that came from the preview and carry an ad id. A key id equal to
        // the last one is ignored, so one group is counted only once.
        super.onAdExposed(bundle);
        if (!"preview_module".equals(AdUtils.getComeFrom(bundle))) {
            return;
        }

        String adId = AdUtils.getAdId(bundle);
        if (TextUtils.isEmpty(adId)) {
            return;
        }

        int adKeyId = AdUtils.getAdKeyId(bundle);
        if (lastExposedKeyId == adKeyId) {
            LogUtils2.error(TAG, "onAdExposed:adKeyId already exposed ,adKeyId:" + adKeyId);
            return;
        }

        lastExposedKeyId = adKeyId;


        LogUtils2.debug(TAG, "onAdExposed release :" +
                ",adInfo:" + bundle +
                ",mPendingAdInfoBean:" + baseAdInfo);
        // An exposed base ad is released, so it is not copied into another slot.
        if (baseAdInfo != null && adId.equals(baseAdInfo.getAdId())) {
            // 曝光之后清空当前id的缓存
            baseAdInfo = null;
        }

        int newCurrentIndex = AdUtils.getCurrentIndex(bundle, -99);
        // lastExposedKeyId and baseAdInfo are already updated when the bundle has no wallpaper
        // index, but counting stops here.
        if (newCurrentIndex == -99) {
            // 曝光广告的时候，没有携带有效的壁纸索引
            LogUtils2.debug(TAG, "onAdExposed currentIndex == INVALID_VALUE.");
            return;
        }

        adInsertDirection = bundle.getInt("ad_insert_direction",
                -99);

        currentIndex = newCurrentIndex;

        LogUtils2.debug(TAG, "onAdExposed:" +
                ",mOnceExposedAdPositionSet:" + exposedAdKeys +
                ",mAdDirection:" + adInsertDirection +
                ",adInfo:" + bundle);


        // The ad key is added both to exposedAdKeys and to exposedWallpaperKeys, so an ad takes up
        // a position. Example: after wallpapers at 1 and 2 and an ad at 3, the next absolute
        // position is 4.
        String adKey = "ad_key_id-" + adKeyId;
        exposedAdKeys.add(adKey);

        if (!exposedWallpaperKeys.contains(adKey)) {
            // 记录预览广告曝光次数
            MagazineAdConfig.getInstance().incrementPreviewAdExposedCount();

            exposedWallpaperKeys.add(adKey);

            if (isAdRequestAllowed() && canShowPreviewAd()) {
                tryInsertAd();

                tryRequestAd();
            }
        }
    }

    @Override
    public void onAdLoaded(String action, String adIds) {
        LogUtils2.debug(TAG, "onAdLoaded." + action);
        if (isAdRequestAllowed() && canShowPreviewAd()) {
            if (exposedWallpaperKeys.size() == 0 &&
                    currentIndex == -99) {
                tryPrepareAdForPreviewDefault(false, 2);
            } else {
                tryInsertAd();
            }
        }
    }

    /**
     * 曝光之后开始请求下一个id
     */
    private void tryRequestAd() {
        int previewRequestAdBefore = onceRequestAdBefore.get();

        int absolutePosition = exposedWallpaperKeys.size() + 1 +
                previewRequestAdBefore;

        int absoluteMinStart = previewRequestAdBefore + 2;

        int absolutePositionBellowMin = exposedWallpaperKeys.size() + 1;

        LogUtils2.debug(TAG, "tryRequestAd:" +
                ",mCurrentIndex:" + currentIndex +
                ",absolutePosition:" + absolutePosition +
                ",absolutePositionBellowMin:" + absolutePositionBellowMin +
                ",absoluteMinStart:" + absoluteMinStart +
                ",previewRequestAdBefore:" + previewRequestAdBefore +
                ",mOnceAdGroupGot:" + adGroupExposed +
                ",previewAdPositionList:" + onceAdPositionList +
                ",mPreviewWallpaperSize:" + previewSize +
                ",mOnceExposedWallpaperSet.size:" + exposedWallpaperKeys.size());
        if (ListUtils.isEmpty(onceAdPositionList)) {
            LogUtils2.debug(TAG, "tryRequestAd mOnceAdPositionList is empty.");
            return;
        }

        int firstPosition = (int) ListUtils.getItemOrDefault(onceAdPositionList,
                0, -999999);
        if (firstPosition == -999999) {
            return;
        }

        int finalAbsolutePosition;
        // When the lookahead slot is not configured, a request for the next position (exposed + 1)
        // is forced only right after the first exposure and only when no ad is pending or exposed
        // yet. Every other case returns.
        if (!onceAdPositionList.contains(absolutePosition)) {
            if (firstPosition == 1 && exposedWallpaperKeys.size() == 1) {
                if (!exposedAdKeys.isEmpty() || pendingAdInfo != null) {
                    LogUtils2.debug(TAG, "tryRequestAd first already exposed ad.");
                    return;
                } else {
                    LogUtils2.debug(TAG, "tryRequestAd first force request for one.");
                }
            } else if (firstPosition == 2 &&
                    exposedWallpaperKeys.size() == 1) {
                if (!exposedAdKeys.isEmpty() || pendingAdInfo != null) {
                    LogUtils2.debug(TAG, "tryRequestAd two already exposed ad.");
                    return;
                } else {
                    LogUtils2.debug(TAG, "tryRequestAd first force request for two.");
                }
            } else if (exposedWallpaperKeys.size() == 1 &&
                    firstPosition - previewRequestAdBefore - 1 <= 0) {
                if (!exposedAdKeys.isEmpty() || pendingAdInfo != null) {
                    LogUtils2.debug(TAG, "tryRequestAd other already exposed ad.");
                    return;
                } else {
                    LogUtils2.debug(TAG, "tryRequestAd first force request for prepare.");
                }
            } else if (exposedWallpaperKeys.size() + 1 >= absoluteMinStart ||
                    !onceAdPositionList.contains(absolutePositionBellowMin)) {
                LogUtils2.error(TAG, "tryRequestAd not in position:" +
                        ",absolutePosition:" + absolutePosition +
                        ",absolutePositionBellowMin:" + absolutePositionBellowMin +
                        ",mOnceAdPositionList:" + onceAdPositionList);
                return;
            } else {
                LogUtils2.debug(TAG, "tryRequestAd not in position list.");
                return;
            }
        }

        if (exposedAdKeys.size() >= onceAdPositionList.size()) {
            LogUtils2.debug(TAG, "tryRequestAd all ad exposed." + absolutePosition);
            return;
        }

        // Example: list [2, 5] with 1 ahead and one wallpaper exposed gives absolute 3, which is
        // not in the list. The first-slot branch forces a request, and the final position is 2.
        finalAbsolutePosition = onceAdPositionList.contains(absolutePosition) ? absolutePosition : absolutePositionBellowMin;
        MagazineAdRequestManager magazineAdRequestManager = getFirstAdManager();
        MagazineAdRequestManager secondAdRequestManager = getCurrentAdManager();
        // The slot-3 manager is used only for lookahead requests, that is when the absolute
        // position is configured and an ad was already exposed. Forced next-position requests stay
        // on the slot-1 manager.
        if (magazineAdRequestManager != secondAdRequestManager) {
            if (onceAdPositionList.contains(absolutePosition)) {
                magazineAdRequestManager = secondAdRequestManager;
            }
        }

        AdRequestParams adRequestParams = new AdRequestParams.Builder()
                .positionId(magazineAdRequestManager.getPositionId())
                .position(currentIndex)
                .needFilterGroupAd(adGroupExposed)
                .adPositionType(finalAbsolutePosition)
                .caller("MagazineAdPreviewImpl.tryRequestAd")
                .requestScene("2")
                .requestId(IdGenerator.generateId())
                .build();

        LogUtils2.debug(TAG, "tryRequestAd:" +
                ",magazineAdRequestManager:" + magazineAdRequestManager +
                ",finalAbsolutePosition:" + finalAbsolutePosition +
                ",adRequestParams:" + adRequestParams);

        // The request is skipped, and "3" reported, when the chosen manager already caches an ad
        // for that position.
        if (magazineAdRequestManager.hasValidAd(finalAbsolutePosition)) {
            LogUtils2.debug(TAG, "tryRequestAd has valid ad " + finalAbsolutePosition);
            BrandAdReporter.reportRequestAdFailed("3");
            return;
        }

        magazineAdRequestManager.requestAd(adRequestParams);
    }



    @Override
    public void onConfigChanged() {
        super.onConfigChanged();
        LogUtils2.debug(TAG, "onConfigChanged.");
        if (isAdRequestAllowed() && canShowPreviewAd()) {
            if (exposedWallpaperKeys.size() == 0 &&
                    currentIndex == -99) {
                updateDynamicConfig(null, -999L, false, "onConfigChanged");
                tryPrepareAdForPreviewDefault(false,
                        3);
            }
        }
    }

    @Override
    public void onAdClicked(Bundle adInfo) {
    }

    @Override
    public void onAdDropped(Bundle adInfo) {

    }

    /**
     * Returns the cached manager for the key, or creates one whose listener feeds loads, mix
     * results and videos back into this class.
     */
    public MagazineAdRequestManager getAdRequestManager(final String adKey) {
        MagazineAdRequestManager item = (MagazineAdRequestManager) adManagerMap.get(adKey);
        if (item == null) {
            item = new MagazineAdRequestManager(context, adKey, "preview", new IAdRequestListener() {
                @Override
                public void onRequestAd(String result) {
                    // When a request from any manager other than slot 1 finishes, a slot-1 request
                    // is checked one second later.
                    if (!TextUtils.isEmpty(result) &&
                            !result.equals(getAdRequestKey(1))) {
                        ThreadDispatcher.getInstance().postWorkDelayed(() -> triggerFirstAdRequest(), 1000L);
                    }
                }

                // Requests slot 1 with position type 999999 and scene "7", but only when neither
                // baseAdInfo nor the slot-1 cache holds an ad.
                private void triggerFirstAdRequest() {
                    MagazineAdRequestManager defaultAdRequestManager = getFirstAdManager();
                    if (AdUtils.hasAdInfos(baseAdInfo) ||
                            defaultAdRequestManager.hasValidAd(1)) {
                        LogUtils2.info(TAG, "onRequestAd first has valid id.");
                        return;
                    }

                    LogUtils2.debug(TAG, "onRequestAd trigger first ad request by second request.");
                    AdRequestParams adRequestParams = new AdRequestParams.Builder()
                            .positionId(defaultAdRequestManager.getPositionId())
                            .position(currentIndex)
                            .needFilterGroupAd(false)
                            .adPositionType(999999)
                            .caller("MagazineAdPreviewImpl.onRequestAd")
                            .requestScene("7")
                            .requestId(IdGenerator.generateId())
                            .build();
                    defaultAdRequestManager.requestAd(adRequestParams);
                }

                @Override
                public void onRequestAdLoaded(AdRequestParams adRequestParams) {
                    // The action string names the manager key, and the request id is passed on as
                    // the id argument.
                    onAdLoaded("onRequestAdLoaded-" + adKey, adRequestParams.getRequestId());
                }

                @Override
                public void onMixSortResult(MixResult mixResult) {
                    // The result is stored first, so later prepare calls can apply it again even
                    // if applying it now is refused.
                    mixSortResult = mixResult;
                    updateMixResult(mixResult);
                }

                @Override
                public void onVideoLoaded(final String path) {
                    if (adListener != null) {
                        adListener.onVideoLoaded(path);
                    }
                }

            });
            adManagerMap.put(adKey, item);
        }
        return item;
    }

    @Override
    public void onEnterPreview() {
        super.onEnterPreview();
        LogUtils2.info(TAG, "onEnterPreview: " +
                ",mOnceAdPositionList:" + onceAdPositionList +
                ",mOnceRequestAdBefore:" + onceRequestAdBefore);
        // tryInsertAd uses this time to delay the very first delivery.
        enterPreviewTime = System.currentTimeMillis();
    }

    @Override
    public void onExitPreview(String source) {
        super.onExitPreview(source);
        LogUtils2.debug(TAG, "onExitPreview." + source);

        // Leaving the preview clears the session and, through resetState, schedules a fresh slot-1
        // prepare.
        resetState("onExitPreview");
    }

    /**
     * Returns early when the index, key id, direction and exposures are already at their initial
     * values. Otherwise it clears all per-session state, but it does not touch onceAdPositionList,
     * which keeps any shifts until updateDynamicConfig replaces it.
     */
    private void resetState(String caller) {
        if (currentIndex == -99 &&
                keyId == -99 &&
                adInsertDirection == -99 &&
                exposedWallpaperKeys.size() == 0) {
            LogUtils2.debug(TAG, "resetState:no need reset state.");
            return;
        }

        LogUtils2.debug(TAG, "resetState: " +
                ",caller:" + caller);

        // 当前索引，用于记录当前的壁纸位置
        currentIndex = -99;

        // 唯一ID
        keyId = -99;

        // 广告插入方向
        adInsertDirection = -99;

        // 多图壁纸时记录当前壁纸路径，用于区分是否同一张壁纸的不同索引
        currentWallpaperUrl = "";

        exposedWallpaperKeys.clear();

        exposedAdKeys.clear();

        adGroupExposed = false;

        pendingAdInfo = null;

        baseAdInfo = null;

        mixSortResult = null;

        lastInsertPosition = -99;

        requestingAd = false;

        lastPrepareRequestTime = 0L;

        increaseCount = 0;

        // Only an exit from the preview schedules a re-prepare, 300 ms later, with scene 6, which
        // may use the network without Wi-Fi.
        if ("onExitPreview".equals(caller) && isAdRequestAllowed() && canShowPreviewAd()) {
            ThreadDispatcher.getInstance().postWorkDelayed(this::requestAdOnEnter, 300L);
        }
    }

    /**
     * Ignores an empty list. It also ignores a list equal to the current one, and in that case the
     * prefetch count is not updated either.
     */
    private synchronized void setOncePositionConfig(List list, int requestsBefore, String caller) {
        if (ListUtils.isEmpty(list)) {
            return;
        }

        if (ListUtils.areListsEqual(list, onceAdPositionList, (list1, list2) -> Objects.equals(list1, list2))) {
            LogUtils2.debug(TAG, "setOncePositionConfig same list, no need update.");
            return;
        }

        LogUtils2.debug(TAG, "setOncePositionConfig: " +
                ",caller:" + caller);

        onceAdPositionList.clear();
        onceAdPositionList.addAll(list);
        onceRequestAdBefore.set(requestsBefore);
    }

    /**
     * 收到壁纸曝光消息时，重置播放状态
     */
    @Override
    public void onWallpaperExposed(Bundle bundle) {
        String comeFrom = bundle.getString("come_from");
        if (!"preview_module".equals(comeFrom)) {
            resetState("onWallpaperExposed");
            if (isAdRequestAllowed() && canShowPreviewAd()) {
                tryPrepareAdForPreviewDefault(true,
                        1);
            } else {
                releaseLockAdCache();
            }

            return;
        }

        String newUrl = bundle.getString("url_local");
        if (TextUtils.isEmpty(newUrl)) {
            LogUtils2.debug(TAG, "onWallpaperExposed invalid info.");
            return;
        }

        int newIndex = bundle.getInt("current_index", -1);
        int keyId = bundle.getInt("key_id", -1);
        adInsertDirection = bundle.getInt("ad_insert_direction", -99);

        // The same wallpaper re-exposed under another index updates only the index, so the slot
        // counter does not advance.
        if (TextUtils.equals(this.currentWallpaperUrl, newUrl) &&
                this.keyId == keyId) {
            LogUtils2.debug(TAG, "onWallpaperExposed equals current:" +
                    ",mCurrentIndex:" + currentIndex +
                    ",currentIndex:" + newIndex +
                    ",mKeyId:" + this.keyId +
                    ",keyId:" + keyId +
                    ",mCurrentWallpaperUrl:" + currentWallpaperUrl +
                    ",wallpaperUrl:" + newUrl);
            currentIndex = newIndex;
            return;
        }

        this.keyId = keyId;
        currentIndex = newIndex;
        currentWallpaperUrl = newUrl;

        MagazineAdConfig.getInstance().incrementAlreadyExposedCount();
        MagazineAdConfig.getInstance().incrementPreviewWallpaperExposedCount();

        String wallpaperKey = "wallpaper-" + keyId;
        LogUtils2.debug(TAG, "onWallpaperExposed:" +
                ",wallpaperKey:" + wallpaperKey +
                ",mCurrentIndex:" + currentIndex +
                ",mAdDirection:" + adInsertDirection +
                ",mPreviewWallpaperSize:" + previewSize +
                ",mOnceExposedWallpaperSet:" + exposedWallpaperKeys);
        if (!exposedWallpaperKeys.contains(wallpaperKey)) {
            // The key is recorded only with network permission. Without it, the absolute position
            // never moves past 1.
            if (NetworkPermissionChecker.hasPermission()) {
                exposedWallpaperKeys.add(wallpaperKey);
            }

            // In order, the current slot is filled, the next one is fetched, and a missed slot is
            // pushed later.
            if (isAdRequestAllowed() && canShowPreviewAd()) {
                tryInsertAd();

                tryRequestAd();

                tryIncreaseOnceAdPosition();
            }
        } else {
            LogUtils2.debug(TAG, "wallpaperKey exposed ." + wallpaperKey);
        }

        // After the first wallpaper with slot 1 configured and no ad shown, a miss is reported:
        // "1" when no base ad is held, and "2" when the wallpaper count is below the minimum.
        if (exposedWallpaperKeys.size() == 1 &&
                (int) ListUtils.getItemOrDefault(onceAdPositionList, 0, -999999) == 1 &&
                exposedAdKeys.isEmpty()) {
            if (!AdUtils.hasAdInfos(baseAdInfo)) {
                BrandAdReporter.reportExposedAdFailed(
                        String.valueOf(ListUtils.getItemOrDefault(onceAdPositionList,
                                0,
                                1)),
                        "1");
            } else if (isPreviewAdBelowMinWallpaperSize()) {
                BrandAdReporter.reportExposedAdFailed(
                        String.valueOf(ListUtils.getItemOrDefault(onceAdPositionList,
                                0,
                                1)),
                        "2");
            }
        }
    }

    /**
     * Finds the last configured slot at or before the current exposure count. If no ad filled it,
     * that slot and all later ones are shifted one place later. Example: [2, 5] with two
     * wallpapers exposed and no ad becomes [3, 6], and tryInsertAd then tries position 3.
     */
    private void tryIncreaseOnceAdPosition() {
        if ((int) ListUtils.getItemOrDefault(onceAdPositionList,
                0, -999999)
                == 0) {
            LogUtils2.debug(TAG, "tryIncreaseOnceAdPosition no need increase ad position.");
            return;
        }

        if (ListUtils.isEmpty(onceAdPositionList)) {
            LogUtils2.debug(TAG, "tryIncreaseOnceAdPosition ListUtils.isListEmpty(mOnceAdPositionList).");
            return;
        }

        int exposedWallpaperCount = exposedWallpaperKeys.size();
        int shouldExposeAdPosition = 0;

        int start;

        for (int i = 0; i < onceAdPositionList.size(); ++i) {
            // Keeps the last matching entry, which is the largest one when the list is ascending.
            if ((int) onceAdPositionList.get(i) <= exposedWallpaperCount) {
                shouldExposeAdPosition = (int) onceAdPositionList.get(i);
            }
        }

        if (shouldExposeAdPosition == 0) {
            LogUtils2.debug(TAG, "tryIncreaseOnceAdPosition shouldExposeAdPosition == 0.");
            return;
        }

        start = 0;
        for (int i = 0; i < onceAdPositionList.size(); ++i) {
            if ((int) onceAdPositionList.get(i) == shouldExposeAdPosition) {
                break;
            }
            start++;
        }

        // start is the index of that slot. When more ads were exposed than that index, the slot
        // was filled and no shift is needed.
        if (exposedAdKeys.size() > start) {
            LogUtils2.debug(TAG, "tryIncreaseOnceAdPosition shouldExposeAdPosition exposed, no need increase:" +
                    ",shouldExposeAdPosition:" + shouldExposeAdPosition +
                    ",mOnceAdPositionList:" + onceAdPositionList);
            return;
        }

        start = onceAdPositionList.indexOf(shouldExposeAdPosition);

        if (start < 0) {
            LogUtils2.debug(TAG, "tryIncreaseOnceAdPosition start < 0:" +
                    ",shouldExposeAdPosition:" + shouldExposeAdPosition +
                    ",mOnceAdPositionList:" + onceAdPositionList);
            return;
        } else {
            // The missed slot is reported with reason "1" before the shift.
            BrandAdReporter.reportExposedAdFailed(String.valueOf(shouldExposeAdPosition), "1");
        }

        String oldPositionList = "" + onceAdPositionList;
        for (int i = start; i < onceAdPositionList.size(); i++) {
            onceAdPositionList.set(i, ((int) onceAdPositionList.get(i)) + 1);
        }

        LogUtils2.debug(TAG, "tryIncreaseOnceAdPosition :" +
                ",before:" + oldPositionList +
                ",after:" + onceAdPositionList);

        tryInsertAd();

        int absolutePosition = exposedWallpaperKeys.size() + 1;

        // If the shift let tryInsertAd fill the next position, the miss counter resets.
        if (lastInsertPosition != -99 &&
                lastInsertPosition == absolutePosition) {
            increaseCount = 0;
            LogUtils2.debug(TAG, "tryIncreaseOnceAdPosition mLastInsertAdPosition == absolutePosition:" +
                    ",mLastInsertAdPosition:" + lastInsertPosition +
                    ",absolutePosition:" + absolutePosition);
            return;
        }

        increaseCount++;

        // Example: the first and second unfilled shifts return here, and the third sends a
        // request.
        if (increaseCount % 3
                != 0) {
            LogUtils2.debug(TAG, "tryIncreaseOnceAdPosition mOnceAdPositionIncreaseCount % ONCE_AD_POSITION_INCREASE_REQUEST_INTERVAL != 0:"
                    + ",mOnceAdPositionIncreaseCount:" + increaseCount);
            return;
        }

        MagazineAdRequestManager magazineAdRequestManager = getCurrentAdManager();
        // The request uses the slot value from before the shift and scene "3".
        AdRequestParams adRequestParams = new AdRequestParams.Builder()
                .positionId(magazineAdRequestManager.getPositionId())
                .position(currentIndex)
                .needFilterGroupAd(adGroupExposed)
                .adPositionType(shouldExposeAdPosition)
                .caller("MagazineAdPreviewImpl.tryIncreaseOnceAdPosition")
                .requestScene("3")
                .requestId(IdGenerator.generateId())
                .build();

        LogUtils2.debug(TAG, "tryIncreaseOnceAdPosition requestAd:" +
                ",adRequestParams:" + adRequestParams);
        magazineAdRequestManager.requestAd(adRequestParams);
    }

    @Override
    public void resetAdState(int requestAdScene) {
        LogUtils2.debug(TAG, "resetAdState:" +
                ",reason:" + requestAdScene);
    }

    @Override
    public int getAdType() {
        // 0 is the ad type value returned for this preview implementation.
        return 0;
    }

    private String getAdRequestKey(int position) {
        // Position index 1 or 3 is turned into the manager key by MagazineAdConfig.
        return MagazineAdConfig.getInstance().getPreviewSelteTroPositionId(position);
    }

    private MagazineAdRequestManager getFirstAdManager() {
        return getAdRequestManager(getAdRequestKey(1));
    }

    private MagazineAdRequestManager getCurrentAdManager() {
        // Slot 1's manager is used until the first ad is exposed, and slot 3's manager after that.
        return getAdRequestManager(getAdRequestKey(hasExposedAd() ? 3 : 1));
    }

    private int getWallpaperSize() {
        return previewSize == 0 ? defaultSize : previewSize;
    }

    @Override
    public void reportLockscreenAdShowFailed(int adPosition, int reason) {
        MagazineAdRequestManager magazineAdRequestManager = getFirstAdManager();
        magazineAdRequestManager.reportShowFailed(adPosition, reason);
    }

    @Override
    public boolean isReachAdExposeMax() {
        // Combines the base class's limit with the preview exposure maximum.
        if (isExposeMaxReached() ||
                isReachExposeMax()) {
            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.debug(TAG, "action previewAd: reach max or wallpaper less than min require.");
            }
            return true;
        }
        return false;
    }

    @Override
    public void checkRequestIfNeeded(Bundle data) {
        LogUtils2.debug(TAG, "checkRequestIfNeeded: " + ",info:" + data);

        String scene = data.getString("scene");
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        switch (scene) {
            case "scene_check_wallpaper_ad_enter_lock_page":
                if (!MagazineAdConfig.getInstance().isPreviewRequestExpired()) {
                    LogUtils2.debug(TAG, "checkRequestIfNeeded:VALUE_SCENE_CHECK_WALLPAPER_AD_ENTER_LOCK_PAGE already checked.");
                    return;
                }

                MagazineAdConfig.getInstance().savePreviewRequestTime();
                break;
        }

        if (!isAdRequestAllowed() || !canShowPreviewAd()) {
            return;
        }

        if (ListUtils.isEmpty(onceAdPositionList)) {
            LogUtils2.info(TAG, "checkRequestIfNeeded ListUtils.isListEmpty(mOnceAdPositionList).");
            return;
        }

        if (exposedWallpaperKeys.isEmpty() &&
                currentIndex == -99) {

            int firstPosition = (int) ListUtils.getItemOrDefault(onceAdPositionList, 0, -999999);
            if (firstPosition == -999999) {
                LogUtils2.info(TAG, "checkRequestIfNeeded firstPosition == Constants.INVALID_INT.");
                return;
            }

            MagazineAdRequestManager magazineAdRequestManager = getFirstAdManager();
            if (magazineAdRequestManager.hasValidAd(firstPosition) ||
                    (firstPosition == 1 &&
                            AdUtils.isAdInfoWrapperValid(baseAdInfo) &&
                            AdUtils.hasAdInfos(baseAdInfo))) {
                LogUtils2.debug(TAG, "checkRequestIfNeeded has valid ad info, no need request.");
                return;
            }

            int previewRequestAdBefore = onceRequestAdBefore.get();
            // Uses the same prefetch window as tryPrepareAdForPositionOther. Example: first 3 with
            // 1 ahead gives 1 > 0, so nothing is requested.
            if (firstPosition == 0 ||
                    (firstPosition - previewRequestAdBefore - 1) > 0) {
                LogUtils2.debug(TAG, "checkRequestIfNeeded no need prepare for first:" +
                        ",firstPosition:" + firstPosition +
                        ",previewRequestAdBefore:" + previewRequestAdBefore);
                return;
            }

            AdRequestParams adRequestParams = new AdRequestParams.Builder()
                    .positionId(magazineAdRequestManager.getPositionId())
                    .position(currentIndex)
                    .needFilterGroupAd(false)
                    .adPositionType(firstPosition == 1 ? 1 : firstPosition)
                    .caller("MagazineAdPreviewImpl.checkRequestIfNeeded")
                    .requestScene("13")
                    .requestId(IdGenerator.generateId())
                    .allowNetworkDownload(true)
                    .build();
            LogUtils2.debug(TAG, "checkRequestIfNeeded:" +
                    ",adRequestParams:" + adRequestParams);
            magazineAdRequestManager.requestAd(adRequestParams);
        } else {
            LogUtils2.info(TAG, "checkRequestIfNeeded: " +
                    ",mOnceExposedWallpaperSet:" + exposedWallpaperKeys.size() +
                    ",mCurrentIndex:" + currentIndex);
        }
    }
}
