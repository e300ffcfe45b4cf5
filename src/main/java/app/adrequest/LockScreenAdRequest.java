/*
 * Sends lock-screen ad requests through the ad SDK and answers cache queries from the ad object
 * that the latest request created. requestAd first gates on push initialization. requestAdImpl
 * then builds a fresh LockScreenAD on every call, replacing the previous one, and loads it with
 * key-values and optional mix info. countRequest tallies requests per position id and flushes the
 * tallies as report events once a day has passed. pollAd, queryAdInfo, hasValidAd and the clear
 * and report methods all delegate to the current LockScreenAD, and fall back to an empty list,
 * null or false before any request has built it.
 */
package app.adrequest;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.lockscreen.LockScreenAD;
import com.vivo.adsdk.ads.lockscreen.LockScreenADListener;
import com.vivo.adsdk.ads.lockscreen.LockScreenAdSettings;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThemeConstants;
import com.vivo.magazine.service_module.ad.MagazineAdConfig;
import com.vivo.magazine.service_module.ad.mix.MagazineAdMixer;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.magazine.service_module.ad.parcelable.AdPosition;
import com.vivo.magazine.service_module.ad.request.IAdRequest;
import com.vivo.magazine.service_module.ad.request.IAdRequestListener;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import ad.convert.AdInfoConverter;
import ad.convert.BrandAdReporter;
import ads.mix.MixResult;
import app.ads.VivoAdSdkInstance;
import app.soldenix.SoldeNixReport;
import app.report2.DataReporter;
import app.sdk.init.ThirdSdkInitializer;
import keyguard.monitor.KeyguardStateTracker;

/**
 * 锁屏广告请求
 *
 */
public class LockScreenAdRequest implements IAdRequest {

    private final IAdRequestListener listener;

    private final String tag;

    private AdRequestParams requestParams;

    private LockScreenAD lockScreenAd;

    /**
     * Holds the last list fetched by pollAd; it is reset to null when no ad object exists yet.
     */
    private List lockScreenAds;

    private final MagazineAdMixer mixer;

    /**
     * Request counts per position id since date, with Integer values; reportRequestAdEvents sends
     * them and then empties the map.
     */
    private final Map requestAdMap;

    /**
     * Start of the current counting window; it is set at construction and moved to the current
     * time on each daily flush.
     */
    private Date date;

    public LockScreenAdRequest(IAdRequestListener listener, String tag) {
        date = new Date();
        requestAdMap = new HashMap();
        mixer = new MagazineAdMixer();
        this.tag = "MagazineAdReq-" + tag;
        this.listener = listener;
    }

    private void notifyAdLoaded(AdRequestParams requestParams) {
        LogUtils2.debug(tag, "checkToNotifyShowAd mPendingShowAdInfo = ");
        if (listener != null) {
            listener.onRequestAdLoaded(requestParams);
        }
    }

    /**
     * Passed as a method reference to getSspLockStatus; it returns the tracker's device-locked
     * flag.
     */
    private static Boolean isAdAllowed() {
        return KeyguardStateTracker.getInstance().isDeviceLocked();
    }

    private void reportRequestAdEvents(Map requestAdMap) {
        LogUtils2.info(tag, "reportRequestAdEvent..." + requestAdMap);
        // Each entry becomes one report holding the position id and its count as a string, e.g. an
        // entry pos→7 sends positionid=pos and req_t="7".
        for (Map.Entry<String, Integer> entry : (Set<Map.Entry<String, Integer>>) requestAdMap.entrySet()) {
            LogUtils2.debug(tag, "key:" + entry.getKey() + ", value:" + entry.getValue());

            Bundle data = new Bundle();
            data.putString("positionid", entry.getKey());
            data.putString("req_t", entry.getValue().toString());

            DataReporter.getInstance().reportAdRequest(data);
        }
        // The map passed in is the field itself, so clearing it here restarts every count from
        // zero after a flush.
        requestAdMap.clear();
        LogUtils2.info(tag, "mRequestAdMap:" + requestAdMap);
    }

    private void countRequest(AdRequestParams requestParams) {
        Date curDate = new Date();
        int day = DateUtils2.countDaysBetween(this.date, curDate);
        LogUtils2.debug(tag, "differentDays(firstDate, curDate):" + day);
        // Once at least one day has passed since date, the earlier counts are reported before this
        // request is counted, so this request opens the new window.
        if (day >= 1) {
            reportRequestAdEvents(requestAdMap);
            date = curDate;
        }

        // Example: a position already seen twice holds 2 and becomes 3.
        if (requestAdMap.containsKey(requestParams.getPositionId())) {
            int value =
                    ((Integer) requestAdMap.get(requestParams.getPositionId()));
            requestAdMap.put(requestParams.getPositionId(), ++value);
        } else {
            // 限制map的大小
            if (requestAdMap.size() <= 100) {
                // New keys are added only while the size is at most 100, so the map can reach 101
                // keys. After that, new positions go uncounted until the next flush, while known
                // positions still increment.
                requestAdMap.put(requestParams.getPositionId(), 1);
            }
        }

        for (Map.Entry<String, Integer> entry : (Set<Map.Entry<String, Integer>>) requestAdMap.entrySet()) {
            LogUtils2.debug(tag, "mRequestAdMap key:" + entry.getKey() + ", value:" + entry.getValue());
        }
    }

    private void requestAdImpl(AdRequestParams requestParams, Map keyValues) {
        // Without network permission this returns before touching the SDK or storing
        // requestParams, yet requestAd still counts the request and returns true.
        if (!NetworkPermissionChecker.hasPermission()) {
            LogUtils2.error(tag, "not agree yet.");
            return;
        }

        this.requestParams = requestParams;
        boolean isLockScreenAvailable = false;
        VivoAdSdkInstance.getInstance().init(AppContextHolder.getApplication(), "requestAdImpl");
        int sspLockStatus = ReportDataConverter.getInstance().getSspLockStatus(LockScreenAdRequest::isAdAllowed);
        // This check runs on the ad object from the previous request, before it is replaced below,
        // so it tells whether a cached ad already existed. Its result feeds only the cache-expiry
        // report for scene "4".
        if (lockScreenAd != null && lockScreenAd.isLockscreenAdAvailable(requestParams.getAdPositionType())) {
            // SDK 判断广告是否有可用缓存
            isLockScreenAvailable = true;
        }
        // Called with a fresh random id on every request; the flag is true for any nonzero
        // position type.
        DataReporter.getInstance().postWebRequestFailure(UUID.randomUUID().toString(),
                requestParams.getAdPositionType() != 0 ? true : false);
        LockScreenAdSettings adSettings = new LockScreenAdSettings(ThemeConstants.appKey, requestParams.getPositionId());
        adSettings.setLastGroupImg(requestParams.isNeedFilterGroupAd());
        adSettings.setLockStatus(sspLockStatus);
        adSettings.setAllowMobileNetDownload(requestParams.isAllowNetworkDownload());
        // A new LockScreenAD replaces the previous one each time, so later polls and queries see
        // only the object built by the latest request.
        lockScreenAd = new LockScreenAD(AppContextHolder.getApplication(), adSettings, new LockScreenADListener() {
            @Override
            public void onADError(int errorCode) {
                LogUtils2.info(tag, "onADError: ,errorCode:" + errorCode + ",requestParams:" + requestParams);
            }

            @Override
            public void onADLoaded() {
                LogUtils2.info(tag, "onADLoaded: ,requestParams:" + requestParams);
                notifyAdLoaded(requestParams);
            }

            @Override
            public void onMixSortResult(boolean mixResult, List result, String reason) {
                if (listener != null) {
                    listener.onMixSortResult(new MixResult(mixResult, result, reason));
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils2.info(tag, "requestAdWallpaper No AD return: ,adError:" + adError + ",requestParams:" + requestParams);
                // Only requests flagged for it count failures; the manager stops such requests
                // once today's count reaches 3.
                if ((requestParams.isNeedCheckRequestFailedCount())) {
                    MagazineAdConfig.getInstance().incrementTodayLockRequestFailedCount();
                }
            }

            @Override
            public void onVideoLoaded(ADModel adModel) {
                if (listener != null && (adModel != null)) {
                    listener.onVideoLoaded(adModel.getAdUUID());
                }
            }
        });

        try {
            // A null map is replaced locally, while a non-null map from the caller gets the two
            // entries below written into it.
            if (keyValues == null) {
                keyValues = new HashMap();
            }
            keyValues.put("supportNewDislike", "1");
            keyValues.put("sceneId", requestParams.getRequestId());
            Map mixInfoMap = new HashMap();
            // Mix info is sent only for position type 1, with preview mixing enabled and a
            // non-empty document list from the mixer; otherwise an empty map is passed.
            if (MagazineAdConfig.getInstance().isPreviewAdMixEnabled()
                    && requestParams.getAdPositionType() == 1) {
                String docList = mixer.getMixInfo();
                if (!TextUtils.isEmpty(docList)) {
                    mixInfoMap.put("useMix", "1");
                    mixInfoMap.put("topIndex", String.valueOf(1));
                    mixInfoMap.put("feedsFrom", String.valueOf(99));
                    mixInfoMap.put("docList", docList);
                }
            }

            LogUtils2.info(tag, "requestAdImpl: ,sspLockStatus:" + sspLockStatus + ",isPreviewAdMixEnable:"
                    + MagazineAdConfig.getInstance().isPreviewAdMixEnabled() + ",requestParams:" + requestParams
                    + ",mixInfoMap:" + mixInfoMap);

            // Any exception from loading or from the reports is caught and logged, so requestAd
            // still returns true.
            lockScreenAd.loadAD(requestParams.getAdPositionType(), keyValues, mixInfoMap);
            BrandAdReporter.reportRequestAd(requestParams.getRequestScene(), requestParams.getPositionId(),
                    requestParams.getRequestId(), String.valueOf(requestParams.getAdPositionType()));

            // Scene "4" also reports whether a cached ad existed before this load: "1" when it
            // did, "2" when not.
            if ("4".equals(requestParams.getRequestScene())) {
                BrandAdReporter.reportQueryAdCacheExpireTriggerRequest(
                        "1", "", isLockScreenAvailable ? "1" : "2", String.valueOf(requestParams.getAdPositionType()));
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(tag, "requestAdImpl: ", e);
        }
    }

    @Override
    public void clearInvalidLockScreenData(List filterResult) {
        if (lockScreenAd == null) {
            return;
        }

        lockScreenAd.clearInvalidLockScreenData(filterResult);
    }

    public void reportLockscreenAdShowFailed(int position, int reason) {
        if (lockScreenAd != null) {
            lockScreenAd.reportLockscreenAdShowFailed(position, reason);
        }
    }

    @Override
    public List getAdCacheQueryData() {
        if (lockScreenAd == null) {
            return new ArrayList();
        }

        return lockScreenAd.getCacheLockscreenQueryData();
    }

    @Override
    public boolean hasValidAd(int currentAdPosition) {
        if (lockScreenAd == null) {
            LogUtils2.info(tag, "hasValidAd mLockScreenAD == null");
            return false;
        }

        boolean result = lockScreenAd.isLockscreenAdAvailable(currentAdPosition);
        LogUtils2.info(tag, "hasValidAd: ,position:" + currentAdPosition + ",isLockscreenAdAvailable:" + result);
        return result;
    }

    @Override
    public AdInfoWrapper pollAd(AdPosition adPosition) {
        if (lockScreenAd == null) {
            LogUtils2.info(tag, "pollAd: return null because mLockScreenAD == null");
            lockScreenAds = null;
            return null;
        }

        LogUtils2.debug(tag, "pollAd: ,adPosition:" + adPosition);
        lockScreenAds = lockScreenAd.getLockScreenAd(adPosition.adPositionType, true, true);
        int position = adPosition.position;
        AdInfoWrapper adInfoWrapper = AdInfoConverter.convertLockScreenAds(lockScreenAds, 0, adPosition,
                "normal_ad_lock", position, (requestParams != null) ? requestParams.getRequestId() : "");

        // When the converted wrapper has no infos, null is returned and nothing is reported, which
        // lets the manager try the next request in its list.
        if (ListUtils.isEmpty(adInfoWrapper.infos)) {
            return null;
        }

        BrandAdReporter.reportAdStatus(requestParams.getRequestId(), adInfoWrapper.getReqId(),
                requestParams.getPositionId(), requestParams.getRequestScene(), 0, adInfoWrapper.getAdId());
        SoldeNixReport.INSTANCE.report("4", "", "");

        return adInfoWrapper;
    }

    @Override
    public List queryAdInfo(AdPosition adPosition) {
        if (lockScreenAd == null) {
            LogUtils2.info(tag, "queryAdInfo mLockScreenAD == null");
            return null;
        }

        return lockScreenAd.getLockScreenAd(adPosition.adPositionType, false, false);
    }

    @Override
    public boolean requestAd(AdRequestParams requestParams, Map extra) {
        // Without push initialization nothing is requested or counted, and the manager only logs
        // the false result.
        if (!ThirdSdkInitializer.isPushInitialized()) {
            SoldeNixReport.INSTANCE.setSubCondition("3-4");
            return false;
        }

        requestAdImpl(requestParams, extra);
        // Counting runs after the request attempt, even when requestAdImpl returned early.
        countRequest(requestParams);

        return true;
    }
}
