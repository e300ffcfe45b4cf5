/*
 * Requests one lock-screen ad from the ad SDK for a preview position and passes the outcome to
 * registered listeners. loadAd stores the parameters and checks network permission. It then builds
 * the SDK settings and ad object with an anonymous callback, reports the request and starts the
 * load. Each of the error, no-ad and loaded callbacks sets loaded and sends one result through
 * notifyLoadEnd. shouldReload reads the stored parameters, the loaded flag and the start time to
 * decide whether a new request is due.
 */
package ad.preview;

import android.os.SystemClock;

import app.ad.preview.PreviewAdLoadParams;
import app.ad.preview.PreviewAdRequestResult;

import app.ads.VivoAdSdkInstance;

import ad.convert.AdInfoConverter;
import ad.convert.BrandAdReporter;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.lockscreen.LockScreenAD;
import com.vivo.adsdk.ads.lockscreen.LockScreenADListener;
import com.vivo.adsdk.ads.lockscreen.LockScreenAdSettings;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThemeConstants;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.magazine.service_module.ad.parcelable.AdPosition;
import com.vivo.magazine.service_module.ad.v2.loader.IPreviewAdLoadListener;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import screen.unlock.UnlockManager;

/**
 * 使用SDK加载和上报锁屏广告
 */
public class PreviewAdLoader {

    /**
     * Rebuilt on every loadAd that passes the permission check; onADLoaded reads the fetched ads
     * back from it.
     */
    private LockScreenAD lockScreenAd;
    /**
     * Elapsed-realtime stamp taken just before loadAD and kept until the next such request; the
     * callbacks measure their logged totals from it.
     */
    private long requestStartTime;
    private PreviewAdLoadParams requestParams;
    /**
     * Kept in registration order; nothing here removes a listener, so each lives as long as this
     * loader.
     */
    private final List<IPreviewAdLoadListener> listeners = new ArrayList<>();

    /**
     * Cleared at the start of each loadAd and set again by a permission failure or by an error,
     * no-ad or loaded callback; the video-loaded callback leaves it alone. Volatile so a write on
     * one thread is seen by a reader on another.
     */
    private volatile boolean loaded = false;

    /**
     * contains compares with equals, so registering the same listener twice still gives one
     * callback per event.
     */
    public void addListener(IPreviewAdLoadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 判断 广告视频是否 可用
     */
    public boolean shouldReload(int newPosition) {
        if (loaded) {// 图片或者视频已经获取到，视为可用
            return true;
        }
        // With no request yet, or a different target position than the stored one, a new load is
        // always wanted.
        if (requestParams == null || requestParams.getTargetPosition() != newPosition) {// 如果位置角标不同， 视为不可用
            return true;
        }
        // Zero means no load has been stamped yet, so the pending request is left alone.
        if (requestStartTime == 0) {
            return false;
        }
        long time = SystemClock.elapsedRealtime();
        // Example: stamped at 1,000,000 ms and checked at 1,200,000 ms gives 200,000, above the
        // 180,000 ms (three minute) limit, so an unanswered request is replaced.
        long exceedingMs = Math.abs(time - requestStartTime);// 与请求广告的时间超过某个值才算可用
        boolean b = exceedingMs > 3 * 60 * 1000;
        return b;
    }

    /**
     * 外部调用高清壁纸广告接口
     */
    public void loadAd(PreviewAdLoadParams params) {
        // The field is replaced first so shouldReload and the callbacks see the new position.
        requestParams = params;
        loaded = false;
        //线上权限判断
        if (!NetworkPermissionChecker.hasPermission()) {
            LogUtils2.info("PreviewAdSdkLoader", "loadAd not has permission.");
            // Marking it loaded makes shouldReload return true next time; the result carries code
            // 2, the same as an SDK error.
            loaded = true;
            notifyLoadEnd(new PreviewAdRequestResult(2, "load failed.", requestParams));
            return;
        }
        // The SDK is initialised on every call, before any settings are built; the tag string is
        // passed as given.
        VivoAdSdkInstance.getInstance().init(AppContextHolder.getApplication(), "PreviewSelteTroRequest");
        //填写锁屏情况
        int sspLockStatus = ReportDataConverter.getInstance().getSspLockStatus(() -> isDeviceLocked());
        //创建LockScreenAdSettings实例
        LockScreenAdSettings lockScreenAdSettings = new LockScreenAdSettings(ThemeConstants.appKey,
                requestParams.getPositionId());
        lockScreenAdSettings.setLastGroupImg(false);
        //锁屏状态，App需要传入
        lockScreenAdSettings.setLockStatus(sspLockStatus);

        // 允许移动网络下载锁屏广告
        lockScreenAdSettings.setAllowMobileNetDownload(true);

        //创建LockScreenAD实例
        lockScreenAd = new LockScreenAD(AppContextHolder.getApplication(), lockScreenAdSettings, new LockScreenADListener() {
            // Sends the same code 2 failure as the permission path; no retry is made here.
            @Override
            public void onADError(int errorCode) {
                LogUtils2.info("PreviewAdSdkLoader", "onADError: "
                        + ",errorCode:" + errorCode + ",totalTime:" + (SystemClock.elapsedRealtime() - requestStartTime));
                loaded = true;
                notifyLoadEnd(new PreviewAdRequestResult(2, "load failed.", requestParams));
            }

            @Override
            public void onADLoaded() {
                // Set before the ads are read, so this request already counts as finished if
                // conversion throws.
                loaded = true;
                //广告加载成功
                long totalTime = SystemClock.elapsedRealtime() - requestStartTime;
                // Reads ads for the target position this load asked for; the third argument is the
                // negation of the params' cache-request flag.
                List lockScreenADInfos = lockScreenAd.getLockScreenAd(requestParams.getTargetPosition(), true, !requestParams.isCacheRequest());
                LogUtils2.info("PreviewAdSdkLoader", "onADLoaded: "
                        + ",totalTime:" + totalTime
                        + ",mLockScreenAD:" + lockScreenAd
                        + ",lockScreenADInfos:" + lockScreenADInfos
                );
                // The converted wrapper decides the outcome: an empty info list gives code 1 "no
                // ad.", anything else code 0 with the wrapper attached.
                AdInfoWrapper adInfo = AdInfoConverter.convertLockScreenAds(lockScreenADInfos, -999999,
                        new AdPosition(params.getPositionId(), params.getTargetPosition(), 0, 0, 0),
                        params.getScene(), params.getTargetPosition(), params.getSource());
                adInfo.setTarget("class_loader_page");
                if (ListUtils.isEmpty(adInfo.infos)) {
                    notifyLoadEnd(new PreviewAdRequestResult(1, "no ad.", requestParams));
                } else {
                    // Listeners hear of success before the status report is sent.
                    notifyLoadEnd(new PreviewAdRequestResult(0, "success.", requestParams, adInfo));
                    BrandAdReporter.reportAdStatus(requestParams.getSource(), adInfo.getReqId(),
                            params.getPositionId(), "12", 3, adInfo.getAdId());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                long totalTime = SystemClock.elapsedRealtime() - requestStartTime;
                LogUtils2.info("PreviewAdSdkLoader", "onNoAD: "
                        + ",adError:" + adError + ",totalTime:" + totalTime);
                loaded = true;
                // Stays empty unless adError is given; e.g. SDK code 5 with message "x" yields "no
                // ad.--,sdk code:5,msg:x".
                String msg = "";
                if (adError != null) {
                    msg = ",sdk code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMsg();
                }
                notifyLoadEnd(new PreviewAdRequestResult(1, "no ad.--" + msg, requestParams));
            }

            // Mix-sort results are ignored.
            @Override
            public void onMixSortResult(boolean b, List list, String s) {

            }

            // Forwards the ad's UUID without touching loaded, so a video arriving later does not
            // change what shouldReload returns.
            @Override
            public void onVideoLoaded(ADModel adModel) {
                notifyVideoLoaded(adModel.getAdUUID());
            }
        });
        String positionId = requestParams.getPositionId();
        // The request is reported before the start stamp is taken and before loadAD.
        BrandAdReporter.reportRequestAd("12", positionId, requestParams.getSource(), String.valueOf(requestParams.getTargetPosition()));
        // Stamped after the listener exists but before loadAD, so callback timings start here.
        requestStartTime = SystemClock.elapsedRealtime();
        try {
            // The last map passed to loadAD is empty.
            Map<String, String> adExtraParams = new HashMap<>();
            adExtraParams.put("supportNewDislike", "1");// 表示新的不感兴趣样式
            adExtraParams.put("sceneId", requestParams.getSource());// 场景，比如从不同的地方从入口进来的 分别发送对应场景
            lockScreenAd.loadAD(requestParams.getTargetPosition(), adExtraParams, new HashMap<>());
            LogUtils2.info("PreviewAdSdkLoader", "requestAd: "
                    + ",mAdRequestParams:" + requestParams
                    + ",currentTimeMillis:" + System.currentTimeMillis()
                    + ",mLockScreenAD:" + lockScreenAd
            );
        } catch (Exception e) {
            // An exception here is only logged: no listener is told and loaded stays false, so
            // shouldReload returns false for that position until the three-minute limit passes.
            LogUtils2.errorWithThrowable("PreviewAdSdkLoader", "requestAd: ", e);
        }

    }

    /**
     * Calls each listener in registration order on the calling thread; one that throws stops the
     * rest.
     */
    private void notifyLoadEnd(PreviewAdRequestResult result) {
        for (IPreviewAdLoadListener listener : listeners) {
            listener.onAdLoadEnd(result);
        }
    }

    private void notifyVideoLoaded(String adUUID) {
        for (IPreviewAdLoadListener listener : listeners) {
            listener.onAdVideoLoaded(adUUID);
        }
    }

    /**
     * Boxed because it is handed to getSspLockStatus as a callback; true when the unlock manager
     * reports the device as not unlocked.
     */
    private static Boolean isDeviceLocked() {
        // 是否锁定，广告使用
        return !UnlockManager.getInstance().isUnlocked();
    }

}
