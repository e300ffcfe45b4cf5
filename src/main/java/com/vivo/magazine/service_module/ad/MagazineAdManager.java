/*
 * Stores ad entries from the ad provider in a static list shared by every instance, finds them
 * again by unique id or ad id, and uses them to report clicks, exposures, dislikes, deep-link
 * opens and video plays, and to open an ad's target after unlock. The constructor hooks the
 * provider's listener so each wrapper it delivers is stored and then passed to the
 * OnAdInfoChangedListener as a Bundle. Report commands arrive as Bundles through reportAdData and
 * are routed by their "cmd" integer. A delayed open needs scheduleOpenAdDpDelay to store the
 * pending ad's fields first; startDelayAdDpLink checks timing and foreground state, then
 * dealRpkQuickLink opens the target, and resetState or clearDelayAdDp clears the fields.
 */
package com.vivo.magazine.service_module.ad;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.ads.VivoAdSdkInstance;
import app.magazine.ad.SelteTroManager;
import app.report2.DataReporter;
import com.vivo.magazine.classloader.OutOfTimeStatus;
import app.slidebar.SlideBarAdHelper;
import app.seltetro.SelteTroListenerBase;
import ad.convert.AdUtils;
import ad.convert.TextAdReporter;
import keyguard.monitor.KeyguardStateTracker;

import com.vivo.adsdk.ads.api.AdJumpUtil;
import com.vivo.adsdk.ads.info.InfoAdResponse;
import com.vivo.adsdk.ads.lockscreen.LockScreenADInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.PackageUtils;
import com.vivo.base_library.utils.ProcessObserverHelper;
import com.vivo.base_library.utils.PushParamUtils;
import com.vivo.base_library.utils.ReportConstants2;
import com.vivo.base_library.utils.SmartWindowUtils;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.classloader.util.DeepLinkUtil;
import com.vivo.magazine.service_module.ad.interfac.ISelteTroListener;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad manager that can request & report ads.
 */
public class MagazineAdManager
{
    private static final String TAG = "MagazineAdManager";
    /**
     * Raw list of AdInfoWrapper objects. It is static, so every instance shares it. The
     * copy-on-write list lets findAdInfo and getVideoPath read it while addUsingAdInfo and
     * reduceUsingAdInfoToSize change it. reduceUsingAdInfoToSize keeps it at 20 entries or fewer.
     */
    private static final List usingAdInfos = new CopyOnWriteArrayList();
    /**
     * The fields from sceneType down to groupPos describe the single ad waiting for a delayed
     * open. scheduleOpenAdDpDelay fills them, dealRpkQuickLink and the report helpers read them,
     * and resetState sets them back to null or zero.
     */
    private int sceneType;
    private String dpLink;
    private String packageName;
    private String token, adId, positionId, materialId;
    private int adStyle;
    private int picType;
    /**
     * A value of zero or less means nothing is scheduled; startDelayAdDpLink then resets instead
     * of opening.
     */
    private long adExposureTime;
    private int groupNum;
    private int groupPos;
    private final Context context;
    /**
     * Runs on the dispatcher's work looper, so persisting a dislike does not block the caller of
     * sendAdDislikeMessage.
     */
    private AdMessageHandler handler;
    /**
     * Kept only while adStyle is 8 (see updateAdModel). dealRpkQuickLink uses it to decide between
     * an SDK jump and a plain deep link.
     */
    private ADModel currentAdModel;
    /**
     * Receives ad lifecycle events from most public methods here. Its listener feeds callBackGotAd
     * and notifyVideoLoaded.
     */
    private final SelteTroManager selteTroProvider;
    private final OnAdInfoChangedListener onAdInfoChangedListener;

    /**
     * Passed to AdReporter with each click, exposure and dislike. AdReporter calls back here with
     * a function name, which is routed to the stored entry's LockScreenADInfo or, for entries
     * without one, to its InfoAdResponse. The first argument is matched as the unique id and the
     * second as the ad id.
     */
    public ReportCallBack reportCallBack = new ReportCallBack() {
        // Click-debounce state, shared by all ads handled by this callback object.
        private AdInfo lastClickedAdInfo;
        private long lastClickTime = 0;

        @Override
        public void reportByLockScreenADInfo(String adUniqueId, String adId, String functionName,
                Bundle bundle) {
            AdInfo adInfo = findAdInfo(adUniqueId, adId, "reportByLockScreenADInfo." + functionName);
            if (adInfo != null) {
                LockScreenADInfo lockScreenADInfo = adInfo.lockScreenADInfo;
                InfoAdResponse infoAdResponse = adInfo.infoAdResponse;
                LogUtils.i(TAG,"reportByLockScreenADInfo:"
                        + ",functionName:" + functionName
                        + ",bundle:" + bundle
                        + ",adInfo:" + adInfo
                        + ",lockScreenADInfo:" + lockScreenADInfo
                        + ",infoAdResponse:" + infoAdResponse);
                if(lockScreenADInfo != null) {
                    switch (functionName) {
                        case "reportClickEvent":
                            // Example: after an accepted click at t=0 ms, a second click on the
                            // same adId at t=600 ms returns early, and one at t=1200 ms is
                            // reported and restarts the window. Performance ads skip this check.
                            // Math.abs stops a wall clock that moved backwards from blocking
                            // clicks for good.
                            if(!lockScreenADInfo.isPerformanceAd() && lastClickedAdInfo != null && Math.abs(System.currentTimeMillis() - lastClickTime) < 1000
                                    && TextUtils.equals(lastClickedAdInfo.adId, adInfo.adId)){//一秒内不重复上报同一个广告的点击
                                LogUtils.i(TAG,"reportClickEvent,fast click return: "
                                        + ",mLastClickTime:" + lastClickTime
                                        + ",adInfo:" + adInfo);
                                return;
                            }
                            lastClickTime = System.currentTimeMillis();
                            lastClickedAdInfo = adInfo;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("clicknum", bundle.getString("key_click_num_for_ad_sdk", ""));
                            map.put("clickUrl", bundle.getString("key_click_url_for_ad_sdk", ""));
                            // A missing or non-numeric click type falls back to 2.
                            int clickType = NumberUtil.parseIntOrDefaultLogged(bundle.getString("key_click_type_for_ad_sdk", ""), Integer.valueOf(2), "").intValue();
                            // The scene defaults to 1 when the bundle lacks "for_ad_sdk_scenes".
                            // The same default is used for show and dislike.
                            lockScreenADInfo.reportClickEvent(bundle.getInt("for_ad_sdk_scenes", 1), clickType, map);
                            break;
                        case "reportShowEvent":
                            lockScreenADInfo.reportShowEvent(bundle.getInt("for_ad_sdk_scenes", 1), bundle.getInt("ad_position_for_ad_sdk", 0), 0, null);
                            break;
                        case "reportDeskTopEvent":
                            lockScreenADInfo.reportDeskTopEvent();
                            break;
                        case "dislikeAD":
                            lockScreenADInfo.dislikeAD(bundle.getInt("for_ad_sdk_scenes", 1), bundle.getString("for_ad_sdk_feed_back_info", ""));
                            break;
                        case "jumpAppStore":
                            lockScreenADInfo.jumpAppStore(bundle.getBoolean("param1"));
                            break;
                    }
                } else if (infoAdResponse != null && adInfo.mADModel != null) {
                    switch (functionName) {
                        case "reportClickEvent":
                            infoAdResponse.reportClick(adInfo.mADModel, AdUtils.buildMediaParam(bundle.getString("text_link_ad_cpid"), bundle.getString("text_link_ad_wpid")), new HashMap<String, String>());
                            break;
                        case "reportShowEvent":
                            infoAdResponse.onExposured(adInfo.mADModel, AdUtils.buildMediaParam(bundle.getString("text_link_ad_cpid"), bundle.getString("text_link_ad_wpid")), new HashMap<String, String>());
                            // Text-link exposures are also sent through TextAdReporter, keyed by
                            // the request id and the configured lock-screen text-ad position id.
                            new TextAdReporter().reportAdExpose(adInfo.requestId, MagazineAdConfig.getInstance().getLockTextAdPositionId(), adInfo.adId);
                            break;
                    }
                }
            }
        }
    };
    public interface OnAdInfoChangedListener {
        void onAdGot(Bundle bundle);

        void onVideoLoaded(String adId, String videoPath);
    }

    /**
     * Message what=1 carries a disliked ad id as msg.obj. Other codes pass straight to the base
     * Handler.
     */
    public class AdMessageHandler extends Handler {
        public AdMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Records the dislike in the AdFilter singleton on the work thread. The id
                    // comes from sendAdDislikeMessage.
                    AdFilter.getInstance().addNotLikeAd(context, (String)msg.obj);
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public interface ReportCallBack {
        void reportByLockScreenADInfo(String adId, String adToken, String functionName, Bundle bundle);
    }

    /**
     * Sets up in this order: the handler, then saved dislikes restored from AdFilter, then the
     * provider and its listener, then SlideBarAdHelper released on a worker thread, then
     * AdFilter's own listener. A failed restore is only logged, so construction still finishes.
     */
    public MagazineAdManager(Context context, OnAdInfoChangedListener onAdInfoChangedListener) {
        this.onAdInfoChangedListener = onAdInfoChangedListener;
        this.context = context;
        if (handler == null) {
            handler = new AdMessageHandler(ThreadDispatcher.getInstance().getWorkLooper());
        }

        try {
            // Any exception here is caught, so a bad dislike store never stops the manager from
            // being built.
            AdFilter.getInstance().restoreNotLikeAds(context);
        } catch (Exception e) {
            LogUtils.i(TAG, "Init dislike ads error, error msg = " + e.getMessage());
        }

        selteTroProvider = new SelteTroManager(context);
        selteTroProvider.setSelteTroListener(new SelteTroListenerBase() {
            @Override
            public void onGotAd(AdInfoWrapper adInfoBean, String from) {
                // Null wrappers are logged and dropped. They are neither stored nor forwarded.
                if(adInfoBean != null) {
                    callBackGotAd(from, adInfoBean);
                }else {
                    LogUtils.e(TAG,"onGotAd adInfoBean == null:,from:" + from);
                }
            }

            @Override
            public void onVideoLoaded(String adId) {
                notifyVideoLoaded(adId);
            }
        });
        // Posted to the work thread, so the release runs after the constructor returns.
        ThreadDispatcher.getInstance().postWork(() -> initAdSdk());
        // Wrappers delivered by AdFilter go into usingAdInfos through selteTroListener, but do not
        // reach onAdInfoChangedListener.
        AdFilter.getInstance().setSelteTroListener(selteTroListener);
    }

    /**
     * All it does is release SlideBarAdHelper's singleton state.
     */
    private static void initAdSdk() {
        SlideBarAdHelper.INSTANCE.release();
    }

    /**
     * Arguments are swapped so the later elapsedRealtime sorts first. Example: b1=100, b2=200
     * gives compareLongs(200, 100) > 0, so b1 is placed after b2.
     */
    private static int compareByElapsedTime(AdInfoWrapper b1, AdInfoWrapper b2) {
        return NumberUtil.compareLongs(b2.elapsedRealtime, b1.elapsedRealtime);
    }

    /**
     * Writes "1" under a system settings key. startDelayAdDpLink calls it on a worker thread after
     * a successful open.
     */
    private void markSlideBarAdData() {
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_slide_bar_ad_data", "1");
    }

    /**
     * Returns false with no report when the package is empty. On success it records an open-app
     * event; it passes false as isOpenSuccess, so that event carries app_status "1".
     */
    private boolean jumpAppByPackage(Context context, String packageName, long startTime, boolean isUnLock2Launcher) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean openAppSuccess = PackageUtils.openApp(context, packageName);
        if (openAppSuccess) {
            LogUtils.d(TAG, "jump app with package name success.");
            reportOpenAppEvent(false, startTime, token, adId, positionId, adStyle, isUnLock2Launcher);
        } else {
            LogUtils.d(TAG, "jump app failed.");
        }
        return openAppSuccess;
    }

    /**
     * 在深度链接跳转失败时，尝试通过包名拉起应用
     */
    private boolean openDeepLinkOrFallback(Context context, String deeplink, String packageName, long startTime, boolean isUnLock2Launcher) {
        // An empty link returns false with no report at all. dealRpkQuickLink only calls this with
        // a non-empty link.
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        boolean openDpLinkSuccess;
        openDpLinkSuccess = DeepLinkUtil.openDeepLink(context, deeplink, packageName);
        LogUtils.d(TAG, "realOpenDeepLink, deeplink " + deeplink + ", success " + openDpLinkSuccess);

        // The deep-link attempt is reported, marked as after unlock, before any fallback, whatever
        // the outcome.
        reportDeepLinkOpenEvent(openDpLinkSuccess, false, deeplink, adStyle, token, adId, positionId);
        reportDeleteSlideBarAdView(openDpLinkSuccess, isUnLock2Launcher);

        // Success reports result "0". On failure with a known package, the app is launched by
        // package and the result is reported as "6" whether or not that launch worked. On failure
        // with no package, no result is reported and false is returned.
        if (openDpLinkSuccess) {
            reportOpenAppEvent(false, startTime, token, adId, positionId, adStyle, isUnLock2Launcher);
            reportOpenResult(true);
        } else if (!TextUtils.isEmpty(packageName)) {
            openDpLinkSuccess = jumpAppByPackage(context, packageName, startTime, isUnLock2Launcher);
            reportOpenResult(false);
        }
        return openDpLinkSuccess;
    }

    /**
     * Nothing happens below 20 entries. Otherwise the list is sorted newest first and everything
     * past index 19 is dropped. Example: 22 entries become sorted and indices 21 and 20 are
     * removed, leaving 20. Any exception is logged and the list is left as it was at that point.
     */
    private void reduceUsingAdInfoToSize() {
        if ((usingAdInfos.size() < 20)) {
            return;
        }
        try {
            usingAdInfos.sort((Comparator<AdInfoWrapper>) (b1, b2) -> compareByElapsedTime(b1, b2));
            // Removes from the end so the indices still to visit do not shift.
            for (int i = usingAdInfos.size() - 1; i >= 20; i--) {
                LogUtils.d(TAG, "reduceUsingAdInfoToSize: "
                        + ",i:" + i + ",adInfo:" + usingAdInfos.get(i));
                usingAdInfos.remove(i);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "reduceUsingAdInfoToSize :e " + e);
        }
    }

    /**
     * 上报广告点击
     */
    private void reportAdClick(Bundle data) {
        // ad_id and position_id must both be present; Integer.MAX_VALUE marks a missing position.
        // If the entry's DSP id is on the repeat-filter list for its target, the click is reported
        // at most once per AdInfo through isClickReported. Other DSPs are reported every time. No
        // matching entry means no report.
        String adUniqueId = data.getString("ad_unique_id");
        String adId = data.getString("ad_id", null);
        int position = data.getInt("position_id", Integer.MAX_VALUE);
        if (adId == null || position == Integer.MAX_VALUE) {
            return;
        }
        AdInfo adInfo = findAdInfo(adUniqueId, adId, "reportAdClick");
        LogUtils.i(TAG, "reportAdClick:"
                + ",adId:" + adId
                + ",adInfo:" + adInfo);
        if (adInfo != null) {
            String dspId = AdUtils.getDspId(adInfo);
            if(!TextUtils.isEmpty(dspId)) {
                List<String> filterRepeatReportAd = MagazineAdConfig.getInstance().getRepeatReportFilterAdList(adInfo.target);
                if (filterRepeatReportAd.contains(dspId)) {
                    if(adInfo.isClickReported){
                        LogUtils.i(TAG, "reportAdClick:filter ,dspId:" + dspId
                                + ",adInfo.target:" + adInfo.target
                                + ",getRepeatReportFilterAdList:" + MagazineAdConfig.getInstance().getRepeatReportFilterAdList(adInfo.target));
                        return;
                    }else{
                        adInfo.isClickReported = true;
                    }
                }
            }
            AdReporter.getInstance().reportAdClick(adInfo, data, reportCallBack);
        }
    }

    /**
     * Maps cmd 2 to click, 1 to exposure, 21 to webview entry, 22 to preview, 23 to deep-link open
     * and 24 to video exposure. A bundle without "cmd" reads as 0 and does nothing.
     */
    private void handleAdCommand(Bundle bundle) {
        if(bundle == null) {
            return;
        }
        int cmd = bundle.getInt("cmd");
        LogUtils.d(TAG, "AD exposed:  " + cmd + ", id = "+ bundle.getString("wpid"));
        switch (cmd) {
            case 2:
                reportAdClick(bundle);
                break;
            case 1:
                reportAdExposed(bundle);
                break;
            case 21:
                reportEnterWebview(bundle);
                break;
            case 22:
                reportSelteTroPreview(bundle);
                break;
            case 23:
                reportPreviewOpenDeeplink(bundle);
                break;
            case 24:
                reportVideoAdExposed(bundle);
            default:
                break;
        }
    }

    /**
     * The lookup may return null. AdReporter still gets the raw adId and bundle along with the
     * null entry.
     */
    private void reportAdDislike(String adId, Bundle data) {
        if(data == null) {
            return;
        }
        AdInfo adInfo = findAdInfo(data.getString("ad_unique_id"), adId, "reportAdDislike" );
        AdReporter.getInstance().reportAdDislike(adInfo, adId, data, reportCallBack);
    }

    /**
     * Passes the bundle on unchanged. No ad lookup is done.
     */
    private void reportSelteTroPreview(Bundle bundle) {
        AdReporter.getInstance().sendReport(bundle);
    }

    /**
     * 广告曝光上报
     */
    private void reportAdExposed(Bundle data) {
        // Uses the same rules as reportAdClick, with isExposeReported as the once-only flag.
        // PreviewAdCacheManager is told about the exposure before the repeat filter runs, so the
        // cache still counts an exposure whose report is filtered out.
        String adUniqueId = data.getString("ad_unique_id");
        String adId = data.getString("ad_id", null);
        int position = data.getInt("position_id", Integer.MAX_VALUE);
        if (adId == null || position == Integer.MAX_VALUE) {
            LogUtils.i(TAG, "reportAd expose falied 2");
            return;
        }
        AdInfo adInfo = findAdInfo(adUniqueId, adId, "reportAdExposed");
        if (adInfo != null) {
            PreviewAdCacheManager.INSTANCE.onAdExposed(adInfo);
            String dspId = AdUtils.getDspId(adInfo);
            if(!TextUtils.isEmpty(dspId)) {
                List<String> filterRepeatReportAd = MagazineAdConfig.getInstance().getRepeatReportFilterAdList(adInfo.target);
                if (filterRepeatReportAd.contains(dspId)) {
                    if(adInfo.isExposeReported){
                        LogUtils.i(TAG, "reportAdExposed:filter ,dspId:" + dspId
                                + ",adInfo.target:" + adInfo.target
                                + ",getRepeatReportFilterAdList:" + MagazineAdConfig.getInstance().getRepeatReportFilterAdList(adInfo.target));
                        return;
                    }else{
                        adInfo.isExposeReported = true;
                    }
                }
            }
            AdReporter.getInstance().reportAdExpose(adInfo, data, reportCallBack);
        } else {
            LogUtils.i(TAG, "reportAd expose falied 3");
        }
    }

    /**
     * Reports the pending ad's adId, token and dpLink. Results used in this class are "0" on
     * success, "6" when the deep link failed or a package-only launch was tried, and "7" when the
     * package is not installed.
     */
    private void reportDeepLinkResult(String dpResult) {
        DataReporter.getInstance().postDeepLinkResult(adId, token, dpLink, dpResult);
    }

    private void reportOpenResult(boolean isOpenSuccess) {
        String dpResult = isOpenSuccess ? "0" : "6";
        reportDeepLinkResult(dpResult);
    }

    /**
     * Reports only when the open succeeded, it came from unlocking to the launcher, and a deep
     * link was stored. The elapsed time is in whole minutes since the stored exposure: 150000 ms
     * becomes 2.
     */
    private void reportDeleteSlideBarAdView(boolean isOpenSuccess, boolean isUnLock2Launcher) {
        LogUtils.d(TAG, "reportDeleteSlideBarAdViewEvent: mDelayOpenAdDpLink = " + dpLink
                + ", openSuccess = " + isOpenSuccess);
        if (isOpenSuccess && isUnLock2Launcher) {
            if (TextUtils.isEmpty(dpLink)) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            long time = Math.abs(System.currentTimeMillis() - adExposureTime) / (1000 * 60);
            map.put("time", String.valueOf(time));
            map.put("ad_id", adId);
            map.put("positionid", positionId);
            map.put("token", token);
            map.put("miss_type", ReportConstants2.MISS_TYPE);
            DataReporter.getInstance().reportTraceEventLater("008|25|9|3295", map);
        }
    }

    /**
     * Builds the common params and adds the ad fields only when an entry is found. comp_state
     * stays -1 only when comp_id is -1. A bundle without comp_id reads as 0, which still runs the
     * getCompState lookup.
     */
    private void reportEnterWebview(Bundle bundle) {
        HashMap<String, String> baseParams = DataReporter.getInstance().createBaseParams();
        String imgId = bundle.getString("imgId");
        PushParamUtils.putPushParamToMap(baseParams, "wpid", imgId);
        baseParams.put("url", bundle.getString("url"));
        baseParams.put("algo_id", bundle.getString("algoId"));
        baseParams.put("view_from", bundle.getString("view_from"));
        baseParams.put("col_path", bundle.getString("col_path"));
        String adId = bundle.getString("adId");
        String adUniqueId = bundle.getString("ad_unique_id");
        if (!TextUtils.isEmpty(adId)) {
            AdInfo adInfo = findAdInfo(adUniqueId, adId, "reportEnterWebview");
            if (adInfo != null) {
                baseParams.put("positionid", adInfo.adPositionId);
                baseParams.put("ad_id", adInfo.adId);
                baseParams.put("token", adInfo.token);
                baseParams.put("materialids", adInfo.imageId);
            }
        }
        baseParams.put("send_type", bundle.getString("send_type" ));
        baseParams.put("request_id", bundle.getString("request_id"));
        int compId = bundle.getInt("comp_id");
        baseParams.put("comp_id", String.valueOf(compId));
        int compState = -1;
        if (compId != -1) {
            compState = ReportDataConverter.getInstance()
                    .getCompState(context, compId, imgId);
        }
        baseParams.put("comp_state", String.valueOf(compState));
        baseParams.put("position", String.valueOf(bundle.getInt("position")));
        baseParams.put("graph_style", String.valueOf(bundle.getInt("graph_style")));
        baseParams.put("wpcontent_type",bundle.getString("wpcontent_type"));
        DataReporter.getInstance().reportEventByType(21,  baseParams);
    }

    /**
     * Does nothing unless the open came from unlocking to the launcher. Scene 28 sends a short
     * event without ad fields. Other scenes add session, ad identifiers, style and open_duration
     * in milliseconds since startTime.
     */
    private void reportOpenAppEvent(boolean isOpenSuccess, long startTime, String token, String adId, String positionId, int adStyle, boolean isUnLock2Launcher) {
        if (isUnLock2Launcher) {
            HashMap<String, String> map = new HashMap<>();
            map.put("unlock_stat", "2");
            map.put("open_type", "3");
            map.put("app_status", isOpenSuccess ? "2" : "1");
            if(sceneType == 28) {
                String reportId = "008|46|2|34";
                DataReporter.getInstance().reportSingleEventLater(reportId, map);
            } else {
                String reportId = "008|32|4|15";
                map.put("session_id", DataReporter.getSessionId());
                map.put("token", token);
                map.put("ad_id", adId);
                map.put("positionid", positionId);
                map.put("ad_style", String.valueOf(adStyle));
                map.put("open_duration", String.valueOf(System.currentTimeMillis() - startTime));
                DataReporter.getInstance().reportSingleEventLater(reportId, map);
            }
        } else {
            LogUtils.d(TAG, "It's not auto open app when unlock to desktop.");
        }
    }

    /**
     * Called for cmd 23 and from reportDeepLinkOpenEvent. The entry is looked up before the report
     * only when own_wal is set; otherwise token, material and position come from the bundle.
     * result and reason are sent only after unlock, with result "1" when reason is 0.
     */
    private void reportPreviewOpenDeeplink(Bundle data) {
        String adId = data.getString("adId");
        String adUniqueId = data.getString("ad_unique_id");
        if (!TextUtils.isEmpty(adId)) {
            int groupNum = data.getInt("ad_group_num");
            int groupPos = data.getInt("ad_group_pos");
            int picType = data.getInt("pic_type");
            boolean ownWal = data.getBoolean("own_wal");
            AdInfo adInfo = null;
            if(ownWal){
                adInfo = findAdInfo(adUniqueId, adId, "reportPreviewOpenDeeplink");
            }
            boolean beforeUnlock = data.getBoolean("beforeUnlock");
            HashMap<String, String> map = new HashMap<>();
            map.put("session_id", DataReporter.getInstance().getSessionId());
            map.put("url", data.getString("url"));
            if(!beforeUnlock){
                int reason = data.getInt("reason");
                map.put("result", reason == 0 ? "1" : "0");
                if(reason != 0){
                    map.put("reason", String.valueOf(reason)); // 如果跳转失败要把失败原因传过来
                }
            }
            map.put("dp_type", data.getString("dp_type", "1"));
            map.put("ad_id", adId);
            map.put("click_pos", String.valueOf(data.getInt("click_pos")));
            if(adInfo != null) {
                map.put("token", adInfo.token);
                map.put("materialids", adInfo.imageId);
                map.put("positionid", adInfo.adPositionId);
            }else{
                map.put("token", data.getString("ad_token"));
                map.put("materialids", data.getString("ad_materialId"));
                map.put("positionid", data.getString("ad_positionId"));
            }
            // Example: picType 3 gives ad_type "3". picType 0 with groupNum 3 gives "2" and also
            // adds group_picture_position. groupNum 1 or 0 gives "1".
            map.put("ad_type", picType == 3 ? String.valueOf(3) :String.valueOf(groupNum > 1 ? 2 : 1));
            if(groupNum > 1) {
                map.put("group_picture_position", String.valueOf(groupPos));
            }
            map.put("lock_status",  data.getString("lockStatus"));
            int page = data.getInt("page", -1);
            map.put("page", String.valueOf(page));
            // page defaults to -1. Wallpaper id and algo id are left out for page 2 or 5.
            if(page != 2 && page != 5) {
                map.put("wpid", data.getString("imgId"));
                map.put("algo_id", data.getString("algoId"));
            }
            map.put("from", String.valueOf(data.getInt("from")));
            DataReporter.getInstance().postPreviewOpenDeeplink(beforeUnlock ? "032|001|01|008" : "00002|008", map);

            // A second lookup, so text-link entries get an SDK report even when own_wal was false.
            if(adInfo == null){
                adInfo = findAdInfo(adUniqueId, adId, "reportPreviewOpenDeeplink");
            }

            // SDK deep-link status is 0 when reason is 0 and 1 otherwise. Only reasons 1 and 2 get
            // a message; any other failure sends an empty one.
            if (!beforeUnlock && adInfo != null && adInfo.mADModel != null && adInfo.infoAdResponse != null) {
                int reason = data.getInt("reason");
                String msg = "";
                if (reason == 1) {
                    msg = "app not installed.";
                } else if (reason == 2) {
                    msg = "version not match.";
                }
                LogUtils.i(TAG, "reportPreviewOpenDeeplink text link ad: "
                        + ",errorReason:" + reason
                        + ",errorMsg:" + msg
                        + ",packageName:" + adInfo.packageName);
                adInfo.infoAdResponse.reportDeepLink(adInfo.mADModel, reason == 0 ? 0 : 1, msg, adInfo.packageName);
            }
        }
    }

    /**
     * The ad id is read from "id" rather than "ad_id", and no position check is done. Nothing is
     * reported when no entry matches.
     */
    private void reportVideoAdExposed(Bundle data) {
        String adUniqueId = data.getString("ad_unique_id");
        String adId = data.getString("id", null);
        if (adId == null) {
            return;
        }
        AdInfo adInfo = findAdInfo(adUniqueId, adId, "reportVideoAdExposed");
        if (adInfo != null) {
            PreviewAdCacheManager.INSTANCE.onAdExposed(adInfo);
            AdReporter.getInstance().reportVideoPlay(data);
        }
    }

    /**
     * For style 8 a null model keeps the previous model. Example: scheduling style 8 with a model,
     * then style 8 with null, leaves the first model in place. Any other style always clears it.
     */
    private void updateAdModel(ADModel adModel) {
        if (adStyle == 8) {
            if (null != adModel) {
                currentAdModel =  adModel;
            }
        } else {
            currentAdModel = null;
        }
    }

    /**
     * Does nothing without a listener or an ad id. The path may be "" when no entry matches.
     * Exceptions from the lookup or the listener are logged and swallowed.
     */
    private void notifyVideoLoaded(String adId) {
        if (onAdInfoChangedListener != null && !TextUtils.isEmpty(adId)) {
            try {
                String videoPath = getVideoPath(adId);
                onAdInfoChangedListener.onVideoLoaded(adId, videoPath);
            } catch (Exception e) {
                LogUtils.e(TAG, "notifyAdVideoLoaded error: " + e);
            }
        }
    }


    /**
     * Given to AdFilter in the constructor. It stores delivered wrappers and returns video paths;
     * the trigger and plain video callbacks do nothing.
     */
    private final ISelteTroListener selteTroListener = new ISelteTroListener() {
        @Override
        public void onGotAd(AdInfoWrapper adInfoBean, String from) {
            addUsingAdInfo(adInfoBean, "PreviewAdRequest.onGotAd");
        }

        @Override
        public void onTriggerRequest(String from) {
        }

        @Override
        public void onVideoLoaded(String adId) {
        }

        @Override
        public String onVideoLoadedAndReturnPath(String adId) {
            return getVideoPath(adId);
        }
    };

    /**
     * Stores the wrapper before notifying, so a listener that reacts to onAdGot can already find
     * its entries with findAdInfo.
     */
    private void callBackGotAd(String from, AdInfoWrapper adInfoBean) {
        LogUtils.d(TAG, "callBackGotAd:"
                + ",caller:" + from
                + ",bean:" + adInfoBean);
        addUsingAdInfo(adInfoBean, from);
        if(onAdInfoChangedListener != null) {
            Bundle b = buildAdBundle(adInfoBean);
            onAdInfoChangedListener.onAdGot(b);
        }
    }

    /**
     * Two passes over every wrapper: first by uniqueId, then by adId. The first match in current
     * list order wins, so a duplicate adId resolves to the earlier-listed entry. A uniqueId miss
     * is logged even when uniqueId is empty. An exception ends the search, and null is returned.
     */
    public static AdInfo findAdInfo(String adUniqueId, String adId, String caller) {
        try {
            if(!TextUtils.isEmpty(adUniqueId)) {
                for (int i = 0; i < usingAdInfos.size(); i++) {
                    AdInfoWrapper adInfoBean = (AdInfoWrapper) usingAdInfos.get(i);
                    if (adInfoBean != null && !ListUtils.isEmpty(adInfoBean.infos)) {
                        for(int j = 0; j < adInfoBean.infos.size(); j++){
                            AdInfo adInfo = adInfoBean.infos.get(j);
                            if(adInfo != null && adUniqueId.equals(adInfo.uniqueId)) {
                                return adInfo;
                            }
                        }
                    }
                }
            }
            LogUtils.e(TAG, "findTargetAdWallpaper: not found by adUniqueId"
                    + ",adUniqueId:" + adUniqueId
                    + ",adId:" + adId
                    + ",caller:" + caller);

            if(!TextUtils.isEmpty(adId)) {
                for (int i = 0; i < usingAdInfos.size(); i++) {
                    AdInfoWrapper adInfoBean = (AdInfoWrapper) usingAdInfos.get(i);
                    if (adInfoBean != null && !ListUtils.isEmpty(adInfoBean.infos)) {
                        for(int j = 0; j < adInfoBean.infos.size(); j++){
                            AdInfo adInfo = adInfoBean.infos.get(j);
                            if(adInfo != null && adId.equals(adInfo.adId)) {
                                return adInfo;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "findTargetAdWallpaper :e " + e);
        }

        LogUtils.e(TAG, "findTargetAdWallpaper: not found"
                + ",adUniqueId:" + adUniqueId
                + ",adId:" + adId
                + ",caller:" + caller);
        return null;
    }

    /**
     * Returns "3" when the keyguard is not secure. When it is secure, returns "1" only for
     * before-unlock events on a locked device, and "0" otherwise.
     */
    private String getLockStatus(boolean beforeUnlock) {
        boolean isLocked;
        if(KeyguardStateTracker.getInstance().isKeyguardSecure()){
            isLocked = beforeUnlock && KeyguardStateTracker.getInstance().isDeviceLocked();
            return String.valueOf(isLocked ? 1 : 0);
        }else{
            return String.valueOf(3);
        }
    }

    /**
     * Needs a stored entry with a LockScreenADInfo. Style 8 goes to dealRpkQuickLink and style 11
     * to dealWXMiniProgramLaunch; every other style returns false without jumping.
     */
    public boolean jumpAdBySdk(Bundle data) {
        LogUtils.i(TAG, "jumpAdBySDK:,data:" + data);
        if (data == null) {
            LogUtils.w(TAG, "jumpAdBySDK: failed with data == null");
            return false;
        }
        String adUniqueId = data.getString("ad_unique_id");
        String adId = data.getString("ad_id");
        if (TextUtils.isEmpty(adId)) {
            LogUtils.w(TAG, "jumpAdBySDK: failed with empty adId");
            return false;
        }
        AdInfo wallpaperInfo = findAdInfo(adUniqueId, adId, "jumpAdBySDK");
        if (wallpaperInfo == null) {
            LogUtils.w(TAG, "jumpAdBySDK: failed with wallpaperInfo == null.");
            return false;
        }
        LockScreenADInfo adInfo = wallpaperInfo.lockScreenADInfo;
        if (adInfo == null) {
            LogUtils.w(TAG, "jumpAdBySDK: failed with adInfo == null");
            return false;
        }

        LogUtils.i(TAG, "jumpAdBySDK:"
                + ",getAdStyle:" + adInfo.getAdStyle()
                + ",lockScreenADInfo:" + adInfo);
        if (adInfo.getAdStyle() == 8) {
            LogUtils.d(TAG, "jumpHybrid doAdClick dealRpkQuickLink adId = " + adId);
            return adInfo.dealRpkQuickLink(false);
        } else if (adInfo.getAdStyle() == 11) {
            LogUtils.d(TAG, "jumpWxMiniProgram dealWXMiniProgramLaunch adId = " + adId);
            return adInfo.dealWXMiniProgramLaunch();
        } else {
            return false;
        }
    }

    /**
     * Runs through reportCallBack, so the jump only happens when the entry has a LockScreenADInfo.
     * param1 false is passed to jumpAppStore.
     */
    public void jumpAppStore(String adUniqueId, String adId) {
        if (TextUtils.isEmpty(adId)) {
            LogUtils.i(TAG, "jump app store err, for adId is null." + adId);
            return;
        }
        Bundle params = new Bundle();
        params.putBoolean("param1", false);
        reportCallBack.reportByLockScreenADInfo(adUniqueId, adId, "jumpAppStore", params);
    }

    public void notifyConfigChanged() {
        selteTroProvider.onConfigChanged();
    }

    public void notifyAdExposed(Bundle bundle) {
        selteTroProvider.onAdExposed(bundle);
    }

    public void onAdDropped(Bundle bundle) {
        selteTroProvider.onAdDropped(bundle);
    }

    /**
     * Cancels observation and clears the pending ad fields. The stored ad entries are kept.
     */
    public void clearDelayAdDp() {
        cancelDelayTask();
        resetState();
    }

    public void cancelDelayTask() {
        // Destroys the process observer singleton that scheduleOpenAdDpDelay obtains.
        ProcessObserverHelper.getInstance().destroy();
    }

    /**
     * Catches any exception from the report paths, so a malformed bundle never reaches the caller.
     */
    public void reportAdData(Bundle data) {
        try {
            handleAdCommand(data);
        }catch (Exception e){
            LogUtils.e(TAG, "reportAdData " + e);
        }
    }

    public void reportLockscreenAdShowFailed(Bundle bundle) {
        if (bundle != null) {
            // A missing position or reason is reported as 0.
            int position = bundle.getInt("ad_failed_position", 0);
            int reason = bundle.getInt("ad_failed_reason", 0);
            selteTroProvider.reportLockscreenAdShowFailed(position, reason);
        }
    }

    /**
     * Builds the bundle that reportPreviewOpenDeeplink reads, with from=5. materialId, picType,
     * groupNum and groupPos come from the stored pending fields, not the arguments. The bundle has
     * no own_wal key, so the token and position passed here are used unless the later text-link
     * lookup applies.
     */
    public void reportDeepLinkOpenEvent(boolean success, boolean beforeUnlock, String url, int adStyle, String token, String adId, String positionId){
        Bundle bundle = new Bundle();  // deepLink
        bundle.putString("dp_type", ReportDataConverter.getInstance().getDpType(adStyle));
        bundle.putInt("from", 5);
        bundle.putString("adId", adId);
        bundle.putBoolean("beforeUnlock", beforeUnlock);
        bundle.putString("url", replaceDeeplinkScheme(url));
        bundle.putInt("reason", success ? 0 : 1);
        bundle.putString("ad_token", token);
        bundle.putString("ad_positionId", positionId);
        bundle.putString("ad_materialId", materialId);
        bundle.putString("lockStatus", getLockStatus(beforeUnlock));
        bundle.putInt("pic_type", picType);
        bundle.putInt("ad_group_num", groupNum);
        bundle.putInt("ad_group_pos", groupPos);
        reportPreviewOpenDeeplink(bundle);
    }

    public void resetAdState(int changeType) {
        selteTroProvider.resetAdState(changeType);
    }

    /**
     * Must run before startDelayAdDpLink; it replaces any earlier pending ad field by field. The
     * freeform app info is refreshed so a later openAppWithSmartWindow works from current data.
     */
    public void scheduleOpenAdDpDelay(int sceneType, String deeplink, String packageName, String token, String adId,
                                      String positionId, String materialId, int adStyle, int picType, long adExposureTime, int groupNum, int groupPos, ADModel adModel) {
        LogUtils.d(TAG, "scheduleOpenAdDpDelay>> packageName = " + packageName + ", dpLink = " + deeplink);
        ProcessObserverHelper.getInstance();
        this.sceneType = sceneType;
        this.dpLink = deeplink;
        this.packageName = packageName;
        this.token = token;
        this.adId = adId;
        this.positionId = positionId;
        this.materialId = materialId;
        this.adStyle = adStyle;
        this.picType = picType;
        this.adExposureTime = adExposureTime;
        this.groupNum = groupNum;
        this.groupPos = groupPos;
        updateAdModel(adModel);
        SmartWindowUtils.INSTANCE.refreshFreeformAppInfo(context);
    }


    /**
     * Clears state when no delay is configured or nothing is scheduled. The argument is compared
     * with the stored exposure time. Example: a 10 s delay, stored 1000 and argument 12000 give
     * 11000 > 10000, so the pending ad is cleared as expired. An argument of 9000 goes on.
     */
    public void startDelayAdDpLink(Context context, long adExposureTime, boolean launcherHomeClicked) {
        int delayTimeSeconds = MagazineAdConfig.getInstance().getDpDelayTimeSeconds();
        if (delayTimeSeconds <= 0) {
            LogUtils.d(TAG, "Delay time is null.");
            resetState();
            return;
        }
        LogUtils.d(TAG, "startDelayAdDpLink: adExposureTime = " + this.adExposureTime);
        if (this.adExposureTime <= 0) {
            LogUtils.d(TAG, "Time of ad exposure is null.");
            resetState();
            return;
        }

        if ((adExposureTime - this.adExposureTime) > delayTimeSeconds * 1000L) {
            LogUtils.d(TAG, "Slide bar adView is expired");
            clearDelayAdDp();
            return;
        }

        // Returns without clearing, so the pending ad stays scheduled for a later call.
        if (OutOfTimeStatus.getInstance(context).isOutOfTimeAppStatus()) {
            LogUtils.d(TAG, "It's out of time for using healthy device and stopDelayAdDpLink.");
            return;
        }
        boolean isLauncher2Foreground = ProcessObserverHelper.getInstance().isLauncherForeground();
        LogUtils.d(TAG, "startDelayAdDpLink>>" + delayTimeSeconds + "s link=" + dpLink + ", packageName = " + packageName +
                ", isLauncher2Foreground=" + isLauncher2Foreground + ", homeKey = " + launcherHomeClicked);
        // Opens only when the launcher is in front or home was pressed. A failed open leaves the
        // pending state for a retry.
        if (isLauncher2Foreground || launcherHomeClicked) {
            boolean result = dealRpkQuickLink(context, true);
            if(result) {
                ThreadDispatcher.getInstance().postWork(() -> markSlideBarAdData());
                clearDelayAdDp();
            }
        }
    }

    /**
     * 更新壁纸曝光次数
     */
    public void updateWallpaperExposeCount(Bundle extras) {
        LogUtils.i(TAG, "updateWallpaperExposeCount, mWallpaperExposeCount , info " + extras);
        selteTroProvider.onWallpaperExposed(extras);
        if(NetworkPermissionChecker.hasPermission()){
            VivoAdSdkInstance.getInstance().triggerReport();
        }
        MagazineAdConfig.getInstance().scheduleClearOutDateKeys();
    }

    /**
     * The filter update is queued to the work thread, while the dislike report runs at once on the
     * calling thread.
     */
    public void sendAdDislikeMessage(String dislikeAdId, int dislikeFrom, Bundle params) {
        handler.obtainMessage(1, dislikeAdId).sendToTarget();
        reportAdDislike(dislikeAdId, params);
    }

    public void updateWallpaperSize(int previewSize, int lockSize, int defaultSize) {
        selteTroProvider.updateWallpaperSize(previewSize, lockSize, defaultSize);
    }

    /**
     * Wrappers that are null or have no infos are ignored. A wrapper whose first unique id matches
     * a stored one is treated as a duplicate and dropped. If that check throws, the error is
     * logged and the wrapper is still added. The list is trimmed after every add.
     */
    public void addUsingAdInfo(AdInfoWrapper adInfoBean, String from) {
        LogUtils.i(TAG, "addUsingAdInfo:" + from
                + ",adInfoBean:" + adInfoBean);
        if(adInfoBean != null && !ListUtils.isEmpty(adInfoBean.infos)){
            try {
                // 过滤掉重复的广告数据
                for (int i = 0; i < usingAdInfos.size(); i++) {
                    if(((AdInfoWrapper) usingAdInfos.get(i)).getFirstUniqueId().equals(adInfoBean.getFirstUniqueId())){
                        LogUtils.i(TAG, "addUsingAdInfo already added.");
                        return;
                    }
                }
            }catch (Exception e){
                LogUtils.e(TAG, "addUsingAdInfo :e " + e);
            }
            usingAdInfos.add(adInfoBean);
            reduceUsingAdInfoToSize();
        }
    }

    /**
     * Style 8 without a model opens the stored link through a fixed package and skips the result
     * report. Style 8 with a model uses AdJumpUtil. For other styles: a missing package reports
     * "7"; unlocking to the launcher first tries a smart window and reports success; otherwise the
     * deep link is tried with package fallback, or the app is launched by package alone with
     * result "6".
     */
    public boolean dealRpkQuickLink(Context context, boolean isUnLock2Launcher) {
        long startTime = System.currentTimeMillis();
        LogUtils.d(TAG, "dealRpkQuickLink: mAdStyle = " + adStyle);
        if (adStyle == 8) {
            if (null == currentAdModel) {
                boolean openAppSuccess = DeepLinkUtil.openDeepLink(context, dpLink, "com.vivo.hybrid");
                reportDeepLinkOpenEvent(openAppSuccess, false, dpLink, adStyle, token, adId, positionId);
                reportDeleteSlideBarAdView(openAppSuccess, isUnLock2Launcher);
                return openAppSuccess;
            }
            boolean rpkDpResult = AdJumpUtil.dealRpkQuickLink(context, currentAdModel, false);
            reportDeleteSlideBarAdView(rpkDpResult, isUnLock2Launcher);
            reportOpenResult(rpkDpResult);
            return rpkDpResult;
        }

        if (!PackageUtils.isPackageInstalled(context, packageName)) {
            reportDeepLinkResult("7");
            return false;
        }

        if(isUnLock2Launcher && SmartWindowUtils.INSTANCE.openAppWithSmartWindow(context, packageName)) {
            reportOpenAppEvent(true, startTime, token, adId, positionId, adStyle, true);
            reportDeepLinkResult("0");
            return true;
        }

        if (!TextUtils.isEmpty(dpLink)) {
            boolean result = openDeepLinkOrFallback(context, dpLink, packageName, startTime, isUnLock2Launcher);
            return result;
        }else {
            boolean openSuccessWithPackage = jumpAppByPackage(context, packageName, startTime, isUnLock2Launcher);
            reportOpenResult(false);
            return openSuccessWithPackage;
        }
    }

    public void checkRequestIfNeeded(Bundle params) {
        // Null or empty params, or a missing provider, are ignored.
        if (params == null || params.isEmpty()) {
            return;
        }
        if (selteTroProvider == null) {
            return;
        }
        selteTroProvider.checkRequestIfNeeded(params);
    }

    /**
     * Clears only the pending delayed-open fields. usingAdInfos, the handler and the provider are
     * untouched.
     */
    public void resetState(){
        sceneType = 0;
        dpLink = null;
        packageName = null;
        token = null;
        adId = null;
        positionId = null;
        materialId = null;
        adStyle = 0;
        picType = 0;
        currentAdModel = null;
        adExposureTime = 0;
        groupNum = 0;
        groupPos = 0;
    }
    public void clearAdCache() {
        selteTroProvider.clearAndGetNewAdCacheIfNeed();
    }

    /**
     * adInfo.pos must be non-null. operation is always 1, and the whole wrapper travels as the
     * "adInfo" parcelable.
     */
    protected Bundle buildAdBundle(AdInfoWrapper adInfo)
    {
        Bundle b = new Bundle();
        b.putInt("operation", 1);
        b.putInt("position", adInfo.pos.position);
        b.putInt("lock_position", adInfo.pos.lockPosition);
        b.putInt("preview_position", adInfo.pos.previewPosition);
        b.putInt("ad_insert_direction", adInfo.adInsertDirection);
        b.putString("come_from", adInfo.getTarget());
        b.putString("ad_id", adInfo.getAdId());
        b.putParcelable("adInfo", adInfo);
        return b;
    }




    public void onPause() {
    }

    public void onAdDataUpdated(Bundle data) {
    }

    public void onEnterPreview() {
        selteTroProvider.onEnterPreview();
    }

    public void onExitPreview(String from) {
        selteTroProvider.onExitPreview(from);
    }

    /**
     * Matches by adId only. The first match copies its LockScreenADInfo video path into
     * adInfo.videoPath and returns it. No match returns "". Any exception, such as a null adId or
     * a missing LockScreenADInfo, is logged and returns "".
     */
    public String getVideoPath(String adId) {
        String videoPath = "";
        try {
            for (AdInfoWrapper adInfoBean : (List<AdInfoWrapper>) usingAdInfos) {
                for (AdInfo adInfo : adInfoBean.infos) {
                    if (adId.equals(adInfo.adId)) {
                        adInfo.videoPath = adInfo.lockScreenADInfo.getVideoPath();
                        return adInfo.lockScreenADInfo.getVideoPath();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "notifyAdVideoLoaded error: " + e);
            return "";
        }

        return videoPath;
    }

    public ADModel getCurrentAdModel() {
        return currentAdModel;
    }

    /**
     * When the link contains the marker substring, only its scheme is replaced, through the Uri
     * builder. Host, path and query stay as they were. A parse failure is logged and the original
     * string is returned.
     */
    public String replaceDeeplinkScheme(String deeplink) {
        try {
            if (deeplink != null && deeplink.contains("vivogamespace")) {
                Uri uri = Uri.parse(deeplink);
                deeplink = uri.buildUpon().scheme("vivogame").toString();
                LogUtils.d(TAG, "EvriVexHelper replace scheme to origin.");
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "getDeeplink: ", e);
        }
        return deeplink;
    }


    /**
     * Only checks that a stored entry exists for the ids. It does not check the entry's type or
     * style, and its log lines carry the jumpAdBySDK label.
     */
    public boolean hasHybridInfo(Bundle data) {
        LogUtils.i(TAG, "jumpAdBySDK:,data:" + data);
        if (data == null) {
            LogUtils.w(TAG, "jumpAdBySDK: failed with data == null");
            return false;
        }
        String adUniqueId = data.getString("ad_unique_id");
        String adId = data.getString("ad_id");
        if (TextUtils.isEmpty(adId)) {
            LogUtils.w(TAG, "jumpAdBySDK: failed with empty adId");
            return false;
        }
        AdInfo wallpaperInfo = findAdInfo(adUniqueId, adId, "hasHybridInfo");

        return wallpaperInfo != null;
    }

    /**
     * Answered entirely by the provider.
     */
    public boolean isReachAdExposeMax() {
        return selteTroProvider.isReachAdExposeMax();
    }


}
