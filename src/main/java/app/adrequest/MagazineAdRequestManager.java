/*
 * Gates and dispatches ad requests for one position id, and forwards cache queries to its list of
 * request handlers, which the constructor fills with a single LockScreenAdRequest.
 * requestAdInternal checks, in order, a 500 ms spacing since the last accepted request, today's
 * failed count, network availability and the mobile-network quotas. Only after all of these pass
 * does it record the time in memory and in shared preferences, call each handler and tell the
 * listener. The query methods walk the handler list in order and return the first useful answer.
 * Counters and limits live in MagazineAdConfig, which LockScreenAdRequest also updates when it
 * raises the failed count on a no-ad result.
 */
package app.adrequest;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.vivo.adsdk.ads.lockscreen.CacheLockScreenQueryData;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.magazine.service_module.ad.MagazineAdConfig;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.magazine.service_module.ad.parcelable.AdPosition;
import com.vivo.magazine.service_module.ad.request.IAdRequest;
import com.vivo.magazine.service_module.ad.request.IAdRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.convert.BrandAdReporter;
import app.soldenix.SoldeNixReport;

/**
 * 广告请求管理
 *
 */
public class MagazineAdRequestManager {

    private final Context context;

    private String positionId;

    /**
     * In-memory time of the last accepted request; it is 0 until this instance accepts one.
     */
    private long lastRequestTime;

    private final SharedPreferences prefs;

    /**
     * Kept as well as in adRequests because reportShowFailed needs the concrete type.
     */
    private final LockScreenAdRequest lockScreenRequest;

    private final List adRequests = new ArrayList<>();

    private IAdRequestListener listener;

    private final String requestTag;

    public MagazineAdRequestManager(Context context, String adPositionId, String requestTag, IAdRequestListener listener) {
        this.context = context;
        this.positionId = adPositionId;
        this.listener = listener;
        this.requestTag = requestTag;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(context));
        this.lockScreenRequest = new LockScreenAdRequest(listener, requestTag);
        adRequests.add(lockScreenRequest);
        LogUtils2.info("MagazineAdRequestManage", "MagazineAdRequestManager:" + ",mAdPositionId:" + positionId + ",mAdRequestList:" + adRequests);
    }

    private boolean isReachLockMobileNetworkRequestMax() {
        int lockRequestAdWithMobileNetwork = MagazineAdConfig.getInstance().getLockAdRequestWithMobileNetwork();
        int lockAdMaxRequestCountWithMobileNetwork = MagazineAdConfig.getInstance().getLockAdMaxRequestCountWithMobileNetwork();
        boolean result = lockRequestAdWithMobileNetwork >= lockAdMaxRequestCountWithMobileNetwork;

        if (result) {
            LogUtils2.info("MagazineAdRequestManage", "isReachLockMobileNetworkRequestMax true:" + ",lockAdRequestCountWithMobileNetwork:" + lockRequestAdWithMobileNetwork
                    + ",lockAdMaxRequestCountWithMobileNetwork:" + lockAdMaxRequestCountWithMobileNetwork);
        }
        return result;
    }

    private boolean isReachLockRequestFailedMax() {
        int lockRequestFailedCount = MagazineAdConfig.getInstance().getTodayLockRequestFailedCount();
        // Fixed limit: three failed lock requests in a day block further flagged requests, e.g. a
        // count of 3 returns true.
        boolean result = lockRequestFailedCount >= 3;

        if (result) {
            LogUtils2.info("MagazineAdRequestManage", "isReachLockRequestFailedMax true:" + ",lockRequestFailedCount:" + lockRequestFailedCount);
        }
        return result;
    }

    private boolean isReachMobileNetworkRequestMax() {
        int requestAdCountWithMobileNetwork = MagazineAdConfig.getInstance().getRequestIn4gTimes();
        int requestAdWithMobileNetworkMax = MagazineAdConfig.getInstance().getRequestOnlineNew();
        // The count is compared with getRequestOnlineNew as the cap, and equal values already
        // count as reached.
        boolean result = requestAdCountWithMobileNetwork >= requestAdWithMobileNetworkMax;

        if (result) {
            LogUtils2.info("MagazineAdRequestManage", "isReachMobileNetworkRequestMax true:" + ",requestAdCountWithMobileNetwork:" + requestAdCountWithMobileNetwork
                    + ",requestAdWithMobileNetworkMax:" + requestAdWithMobileNetworkMax);
        }
        return result;
    }

    public void clearInvalidLockScreenData(List filterResult) {
        for (Object object : adRequests) {
            IAdRequest adRequest = (IAdRequest) object;
            adRequest.clearInvalidLockScreenData(filterResult);
        }
    }

    public List collectCacheQueryData(AdInfoWrapper adInfoWrapper) {
        // Returns after the first handler, so only that handler's list is used, and the wrapper's
        // ad infos are appended to the list it returned. With no handlers an empty list is
        // returned.
        for (Object object : adRequests) {
            IAdRequest adRequest = (IAdRequest) object;
            List list = adRequest.getAdCacheQueryData();
            if (adInfoWrapper != null) {
                for (AdInfo adInfo : adInfoWrapper.infos) {
                    // Entries without a model or its extension are skipped, because the query data
                    // needs the request id taken from the extension.
                    if (adInfo != null && adInfo.mADModel != null && adInfo.mADModel.getAdExt() != null) {
                        list.add(new CacheLockScreenQueryData(adInfo.adId, adInfo.mADModel.getAdExt().getReqId(), adInfo.mADModel.getDspId()));
                    }
                }
            }
            return list;
        }
        return new ArrayList();
    }

    public String getPositionId() {
        return positionId;
    }

    public long getLastRequestTime() {
        // Falls back to the persisted time for this tag when this instance has not accepted a
        // request yet, so a new manager with the same tag reports the earlier time.
        return (lastRequestTime == 0) ? prefs.getLong("key_ad_last_request_time_" + requestTag, 0) : lastRequestTime;
    }

    public boolean hasValidAd(int currentAdPosition) {
        for (Object object : adRequests) {
            IAdRequest adRequest = (IAdRequest) object;
            if (adRequest.hasValidAd(currentAdPosition)) {
                return true;
            }
        }

        return false;
    }

    public AdInfoWrapper pollAd(AdPosition adPosition, String from) {
        for (Object object : adRequests) {
            IAdRequest adRequest = (IAdRequest) object;
            AdInfoWrapper adInfoBean = adRequest.pollAd(adPosition);
            LogUtils2.debug("MagazineAdRequestManage", "pollAd:,from:" + from + ",mAdPositionId:" + positionId + ",currentAdPosition:"
                    + adPosition + ",adInfoBean:" + adInfoBean);
            if (adInfoBean != null) {
                return adInfoBean;
            }
        }

        return null;
    }

    public List queryAdInfo(AdPosition adPosition, String from) {
        for (Object object : adRequests) {
            IAdRequest adRequest = (IAdRequest) object;
            List adInfoList = adRequest.queryAdInfo(adPosition);
            LogUtils2.debug("MagazineAdRequestManage", "queryAdInfo:,from:" + from + ",mAdPositionId:" + positionId + ",adPosition:"
                    + adPosition + ",adInfoList:" + adInfoList);
            if (!ListUtils.isEmpty(adInfoList)) {
                return adInfoList;
            }
        }

        return null;
    }

    public void reportShowFailed(int position, int reason) {
        lockScreenRequest.reportLockscreenAdShowFailed(position, reason);
        LogUtils2.debug("MagazineAdRequestManage", "report LockscreenAdShowFailed Success; position:" + position + ", reason:" + reason);
    }

    public boolean requestAd(AdRequestParams requestParams) {
        return requestAdInternal(requestParams, new HashMap());
    }

    public boolean requestAdInternal(AdRequestParams requestParams, Map extra) {

        // Only the in-memory field is compared, so the first call on a new instance, with the
        // field at 0, always passes. Math.abs also rejects a call when the clock stepped back by
        // less than 500 ms. Example: last 10000 and now 10300 give 300, so the call is rejected.
        if (Math.abs(System.currentTimeMillis() - lastRequestTime) < 500) {
            LogUtils2.info("MagazineAdRequestManage", "requestAd too frequency.");
            return false;
        }

        // Only requests flagged for it are limited by failures, and code "12" is reported in this
        // case.
        if (requestParams.isNeedCheckRequestFailedCount() && isReachLockRequestFailedMax()) {
            LogUtils2.info("MagazineAdRequestManage", "requestAd reach lock request failed max count.");
            BrandAdReporter.reportRequestAdFailed("12");
            return false;
        }

        if (!NetworkUtils2.isNetworkAvailable(context)) {
            LogUtils2.info("MagazineAdRequestManage", "requestAd net work unavailable.");
            SoldeNixReport.INSTANCE.setSubCondition("3-1");
            SoldeNixReport.INSTANCE.report("3", SoldeNixReport.INSTANCE.getSubCondition(), "");
            return false;
        }

        // On a mobile network the overall quota is checked first, and position types 0 and 1 then
        // also face the lock-screen quota. Both counters are incremented here, before any handler
        // is called.
        if (NetworkUtils2.isMobileNetwork(context)) {
            if (isReachMobileNetworkRequestMax()) {
                SoldeNixReport.INSTANCE.setSubCondition("3-3");
                SoldeNixReport.INSTANCE.report("3", SoldeNixReport.INSTANCE.getSubCondition(), "");
                BrandAdReporter.reportRequestAdFailed("13");
                return false;
            }

            if ((requestParams.getAdPositionType() == 0)
                    || (requestParams.getAdPositionType() == 1)) {
                // Rejected here without a failure report. E.g. with a lock count of 5 and a max of
                // 5 this returns false, while at 4 the lock count becomes 5 and the overall count
                // also rises.
                if (isReachLockMobileNetworkRequestMax()) {
                    return false;
                }

                MagazineAdConfig.getInstance().incrementLockRequestWithMobileNetwork();
            }

            MagazineAdConfig.getInstance().incrementRequestIn4gTimes();
        }

        // The time is recorded before dispatch, so a handler that declines, such as one whose push
        // initialization is not done, still starts the 500 ms window.
        lastRequestTime = System.currentTimeMillis();
        prefs.edit().putLong("key_ad_last_request_time_" + requestTag, lastRequestTime).apply();
        for (Object object : adRequests) {
            IAdRequest adRequest = (IAdRequest) object;
            // Each handler's result is only logged, and the method returns true once the gates
            // pass.
            boolean result = adRequest.requestAd(requestParams, extra);
            LogUtils2.debug("MagazineAdRequestManage", "requestAd:,result:" + result + ",requestParams:"
                    + requestParams + ",iAdRequest:" + adRequest);
        }

        // The listener is told about the request even if a handler declined it.
        if (listener != null) {
            listener.onRequestAd(positionId);
        }

        return true;
    }
}
