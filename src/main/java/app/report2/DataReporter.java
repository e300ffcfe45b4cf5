/*
 * Turns app events into tracker events. Each entry point builds a string-keyed map, usually
 * starting from createBaseParams so that it carries the session id. It wraps the map in a
 * TraceEvent or SingleEvent and hands it to one of the MagazineDataUtil report methods, mostly
 * from a task posted with ThreadDispatcher.postReport. reportRemote routes a Bundle to one handler
 * by its integer cmd, and setWallpaperInfos supplies the list that handlers search by image id or
 * key id. Fields carry state between calls: per-wallpaper view and web-page time that the exposure
 * report subtracts and then clears, per-day ad success and failure counters, and a flag set that
 * turns the tracker on at once or off after a delay.
 */
package app.report2;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import app.background.MagazineGlobalConfig;
import app.buried.BuriedDataHelper;
import app.prefs.LocalProcessSPWrapper;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.TypeInfo;
import com.vivo.base_library.prefs.AuthenticationSaver;
import com.vivo.base_library.prefs.PersonalitySettingsSaver;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkHelper;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.PushParamUtils;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.UuidUtils;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.ad.MagazineAdManager;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.operation.general.GeneralOperationSyncHelper;
import com.vivo.magazine.service_module.push.PushDataManager;
import com.vivo.magazine.service_module.sdk.DataProvider;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;

import keyguard.monitor.KeyguardStateTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报
 */
public class DataReporter {
    private static volatile DataReporter instance;
    /**
     * Source of the most recent web-page session, copied from the bundle's view_from by
     * reportWebviewShowTime. reportNormalExpose compares it with "2", "1" and "12" to decide
     * whether web time is subtracted from a wallpaper's dwell time. The exposure report clears the
     * other dwell-time fields but leaves this one as it is.
     */
    private String viewFrom;
    /**
     * Untyped list scanned by findInfoByWpid, findInfoByKey and isUnlocked, and each element is
     * cast to WallpaperInfo. While it is null, the two find methods return null at once, so every
     * handler falls back to the values carried in its bundle.
     */
    private List wallpaperInfos = null;
    /**
     * Start of the current counting day for successful ad requests in reportAdRequestIsSuccess. It
     * is set when the singleton is built and moves to the time of the first success seen on a
     * later day.
     */
    private Date adSuccessDate = new Date();
    /**
     * Number of successful ad requests counted since adSuccessDate. It is sent as succ_t and reset
     * to zero on the first success of a new day, then incremented for that success.
     */
    private int adSuccessCount = 0;
    /**
     * Number of failed ad URL requests counted since adFailDate by reportAdRequestUrl. It is sent
     * as succ_t only on the first failure of a later day.
     */
    private int adFailCount = 0;
    /**
     * Start of the current counting day for failed ad URL requests. It moves forward when
     * reportAdRequestUrl sends the previous day's failure count.
     */
    private Date adFailDate = new Date();
    /**
     * Image id whose time spent in other views is being summed into totalViewOpenTime.
     * reportNormalExpose subtracts that sum only when its own wpid equals this id and the status
     * is "0", then sets the id back to null.
     */
    private String viewWallpaperId = null;
    /**
     * Image id whose web-page time is summed into totalWebOpenTime by reportWebviewShowTime. The
     * exposure report matches it against its wpid and clears it after every exposure.
     */
    private String webWallpaperId = null;
    /**
     * Time of the latest single web-page session, read from web_open_time. It is added to
     * totalWebOpenTime or replaces it, depending on whether the wallpaper and source match the
     * previous session.
     */
    private long webOpenTime = 0;
    /**
     * Latest article reading time from the webview bundle, sent unchanged as artical_duration in
     * the web show-time event.
     */
    private long articleDuration = 0;
    /**
     * Running web-page time for webWallpaperId and viewFrom. It is reset to zero after each
     * exposure report and by resetWebPageOpenTime.
     */
    private long totalWebOpenTime = 0;
    /**
     * Running time spent in other views for viewWallpaperId, summed by reportViewOpenTime and
     * reset to zero after each exposure report.
     */
    private long totalViewOpenTime = 0;

    private int trackerState = 0; // 0: tracker enabled; bit 2: disable after a short delay
    /**
     * One shared Runnable instance, so that removeReportCallbacks can cancel exactly the disable
     * that setTrackerEnable posted earlier.
     */
    private final Runnable trackerDisableTask = () -> disableTracker();

    /**
     * Private so that the only instance comes from getInstance.
     */
    private DataReporter() {}

    /**
     * This is double-checked lazy creation. The field is volatile, so a thread that sees it set
     * also sees a fully built instance.
     */
    public static DataReporter getInstance() {
        if (null == instance) {
            synchronized (DataReporter.class) {
                if (null == instance) {
                    instance = new DataReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 设置壁纸信息列表
     *
     * @param infos 壁纸数据列表
     */
    public void setWallpaperInfos(List infos) {
        // Stores the caller's list reference as it is. Later lookups scan whatever the list holds
        // at the moment a posted report task runs.
        wallpaperInfos = infos;
    }

    /**
     * ORs a bit into the flag set and re-evaluates the tracker. For example, adding 2 to an empty
     * set gives 2, which is non-zero, so a disable is scheduled with the short 5000 ms delay.
     * Adding 1 instead gives 1, and the disable waits 185000 ms.
     */
    public void addTrackerFlag(int flag) {
        trackerState |= flag;
        setTrackerEnable(trackerState == 0);
    }

    /**
     * Clears a bit and re-evaluates the tracker. If the set drops to 0, for example removing 2
     * from a set of exactly 2, the pending disable is cancelled and tracking is enabled at once.
     * Removing a bit that was never set leaves the set unchanged, but the pending disable is still
     * rescheduled.
     */
    public void removeTrackerFlag(int flag) {
        trackerState &= ~flag;
        setTrackerEnable(trackerState == 0);
    }

    /**
     * 设置埋点功能是否开启
     *
     * @param enable 是否开启
     */
    public void setTrackerEnable(boolean enable) {
        LogUtils2.debug("DataReporter", "setTrackerEnable: " + enable + ", mTrackerState=" + trackerState);
        // Cancelling first means an enable wins over an earlier disable request, and a repeated
        // disable restarts its delay instead of stacking a second task.
        ThreadDispatcher.getInstance().removeReportCallbacks(trackerDisableTask);
        if (enable) {
            TrackerConfig.setTrackerEnable(true);
        } else {
            // Disabling is deferred rather than done at once: 5000 ms when flag value 2 is set,
            // otherwise 185000 ms. An enable that arrives before the delay ends cancels it.
            ThreadDispatcher.getInstance().postReportDelayed(trackerDisableTask, isTrackerDelayed() ? 5000L : 185000L);
        }
    }

    /**
     * 封装基础公参
     *
     * @return 公参
     */
    public HashMap createBaseParams() {
        // A fresh map on each call, so callers can add keys without touching other events. It
        // holds only session_id, read from SessionManager when this method runs.
        HashMap params = new HashMap();
        params.put("session_id", getSessionId());
        return params;
    }

    /**
     * 获取session通用公参
     *
     * @return session
     */
    public static String getSessionId() {
        // Delegates to the session manager singleton. Handlers that add session_id again later
        // simply overwrite the same key with a freshly read value.
        return SessionManager.Companion.getInstance().getSessionId();
    }

    public void postWallpaperRequestResult(String requestResult, String requestFailReason, String wallpaperRequestType, long wallpaperRequestTime, String ttContentId) {
        // Overload for callers without an image id: it forwards an empty string as imgId, so wpid
        // is sent as "".
        postWallpaperRequestResult(requestResult, requestFailReason, wallpaperRequestType, "", wallpaperRequestTime, ttContentId);
    }

    public void postWallpaperRequestResult(String requestResult, String requestFailReason, String wallpaperRequestType, String imgId, long wallpaperRequestTime, String ttContentId) {
        // Only schedules the work. The arguments are reordered here to match
        // reportWallpaperRequestResult, with imgId moved after the request time.
        ThreadDispatcher.getInstance().postReport(() -> reportWallpaperRequestResult(requestResult, requestFailReason, wallpaperRequestType, wallpaperRequestTime, imgId, ttContentId));
    }

    public void postWebRequestFailure(String uqid, boolean isWebview) {
        ThreadDispatcher.getInstance().postReport(() -> reportWebRequestFailure(uqid, isWebview));
    }

    public void postWallpaperRequestStart(String requestType) {
        ThreadDispatcher.getInstance().postReport(() -> reportWallpaperRequestStart(requestType));
    }

    public void postDeepLinkResult(String adId, String token, String dpUrl, String failReason) {
        // The arguments are passed in a different order from this method's own parameters: dpUrl,
        // failReason, adId, token.
        ThreadDispatcher.getInstance().postReport(() -> postDeepLinkResultNow(dpUrl, failReason, adId, token));
    }

    public void postFlowOver(String curUsage, String threshold, String type) {
        ThreadDispatcher.getInstance().postReport(() -> reportFlowOver(curUsage, threshold, type));
    }

    public void postPreviewOpenDeeplink(String eventId, HashMap params) {
        // Outside the domestic build nothing is posted, so no preview-deeplink event is ever sent
        // there.
        if (SystemPropertyUtil2.isOverseas()) {
            return;
        }
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // This one event id goes through the adaptive delayed trace path. Every other id
                // is sent at once as a timestamped single event.
                if ("032|001|01|008".equals(eventId)) {
                    TraceEvent event = new TraceEvent("008", eventId, params);
                    MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                    if (LogUtils2.DEBUG_ENABLED) {
                        LogUtils2.debug("DataReporter", "reportPreviewOpenDeeplink : " + event + ", param = " + params.toString());
                    }
                } else {
                    SingleEvent event = new SingleEvent("008", eventId, System.currentTimeMillis(), 0, params);
                    MagazineDataUtil.reportSingleImmediate(event);
                    if (LogUtils2.DEBUG_ENABLED) {
                        LogUtils2.debug("DataReporter", "reportPreviewOpenDeeplink : " + event + ", param = " + params.toString());
                    }
                }
            }
        });
    }

    /**
     * 通用数据上报入口
     *
     * @param bundle 数据包
     */
    public void reportRemote(Bundle bundle) {
        // A null bundle is logged and ignored, so no handler has to check for it.
        if (bundle == null) {
            LogUtils2.debug("DataReporter", "reportRemote,bundle is null,return");
            return;
        }
        // getInt returns 0 when "cmd" is absent, and 0 matches no case, so such a bundle falls
        // into the default branch and is dropped.
        int cmd = bundle.getInt("cmd");
        LogUtils2.debug("DataReporter", "reportRemote,command = " + cmd);
        // Each cmd value maps to one handler. Most handlers post their own task, so reportRemote
        // returns before anything is sent; the webview ad handler, the preview-remove lookup and
        // the keyguard gate do part of their work on the caller's thread.
        switch (cmd) {
            case 3:
                reportNormalExpose(bundle);
                break;
            case 5:
                reportDailyEvent(bundle);
                break;
            case 6:
                reportScrollCount(bundle);
                break;
            case 10:
                reportVivoShotShare(bundle);
                break;
            case 12:
                // 喜欢、不喜欢
                reportCollect(bundle);
                break;
            case 13:
                // 预览删除
                reportPreviewRemove(bundle);
                break;
            case 14:
                reportEnterPreview(bundle);
                break;
            case 15:
                // 点击跳转详情
                reportNormalClick(bundle);
                break;
            case 17:
                reportLike(bundle);
                break;
            case 19:
                reportWebviewShowTime(bundle);
                break;
            case 20:
                reportWebviewAdEvent(bundle);
                break;
            case 24:
                reportExitPreview(bundle);
                break;
            case 31:   //左滑引导
                reportSlideLeftGuide(bundle);
                break;
            case 32:
                reportExitMagazineSettings(bundle);
                break;
            case 33:
                reportViewAllArticleClick(bundle);
                break;
            case 34:
                reportPreference(bundle);
                break;
            case 35:
                reportShowDialog(bundle);
                break;
            case 36:
                reportClickNotification(bundle);
                break;
            case 37:
                reportClickDialog(bundle);
                break;
            case 38:
                reportSubTypes(bundle);
                break;
            case 40:
                reportTextSizeDialogShow(bundle);
                break;
            case 44:
                reportWallpaperSaved(bundle);
                break;
            case 47:
                reportSynoLorExpose(bundle);
                break;
            case 48:
                reportSynoLorItemClick(bundle);
                break;
            case 49:
                reportWebLike(bundle);
                break;
            case 54:
                reportDetailNetDialogShow(bundle);
                break;
            case 55:
                reportDetailNetDialogClick(bundle);
                break;
            case 56:
                reportTopicButtonClick(bundle);
                break;
            case 58:
                reportMoviePlayBtnClick(bundle);
                break;
            case 59:
                reportMovieStopBtnClick(bundle);
                break;
            case 60:
                reportMusicBtnClick(bundle);
                break;
            case 61:
                reportGoToMovie(bundle);
                break;
            case 62:
                reportExposeMusicDetail(bundle);
                break;
            case 63:
                reportMovieResourceClicked(bundle);
                break;
            case 64:
                reportMusicDetailBtnClick(bundle);
                break;
            case 65:
                reportFunctionBtnClick(bundle);
                break;
            case 66:
                reportMovieLoadAndPlayTime(bundle);
                break;
            case 67:
                reportSpecialPageSlideEvent(bundle);
                break;
            case 68:
                // Commands 68 and 69 each produce two events: the guide event itself plus a
                // notification-click event built from the same bundle.
                reportOfflineGuideExposed(bundle);
                reportClickNotification(bundle);
                break;
            case 69:
                reportOfflineGuideClicked(bundle);
                reportClickNotification(bundle);
                break;
            case 72:
                reportWebviewNewsClick(bundle);
                break;
            case 73:
                reportWebviewNewsExpose(bundle);
                break;
            case 74:
                reportAdRequestUrl(bundle);
                break;
            case 76:
                reportNotifyKeyguardFail(bundle);
                break;
            case 77:
                reportOpenCommonDeepLink(bundle);
                break;
            case 83:
                reportLimitKeyguardDismiss(bundle);
                break;
            case 84:
                reportUgcWebViewBrowseDuration(bundle);
                break;
            case 85:
                reportUgcWebViewRecommendClick(bundle);
                break;
            case 86:
                reportViewOpenTime(bundle);
                break;
            case 87:
                reportLockGuideEvent(bundle);
                break;
            case 11600:
                // The gesture command value lies far outside the other command numbers, but it is
                // handled like them.
                reportGestureSlide(bundle);
                break;
            default:
                break;
        }
    }

    private void reportGestureSlide(Bundle bundle) {
        // The static builder is wrapped in a posted task, so the bundle is read later on the
        // report thread.
        ThreadDispatcher.getInstance().postReport(() -> reportGestureSlideEvent(bundle));
    }

    /**
     * 异步直接上报事件
     *
     * @param eventId 事件id
     * @param params  事件数据键值对
     */
    public void reportTraceEventAsync(String eventId, Map params) {
        // Same effect as postTraceEvent: an anonymous Runnable instead of a lambda, both sending
        // through reportTraceDirect.
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                MagazineDataUtil.reportTraceDirect(new TraceEvent("008", eventId, params));
            }
        });
    }

    public void postTraceEvent(String eventId, Map params) {
        // The map is read when the task runs, so changes the caller makes to it after this call
        // can still reach the event.
        ThreadDispatcher.getInstance().postReport(() -> reportTraceEvent(eventId, params));
    }

    private static void reportTraceEvent(String eventId, Map params) {
        MagazineDataUtil.reportTraceDirect(new TraceEvent("008", eventId, params));
    }

    /**
     * 按类型上报事件
     *
     * @param type 事件类型
     * @param params 数据键值对
     */
    public void reportEventByType(int type, HashMap params) {
        // Only types 8, 21 and 22 are handled. Any other type is silently ignored and params is
        // discarded.
        switch (type) {
            case 8://下载成功
                reportDownloadSuccess(params);
                break;
            case 21:
                reportEnterWebview(params);
                break;
            case 22:
                reportBindServiceFail();
                break;
        }
    }

    public void reportSingleEventNow(String eventId, Map params) {
        // Passes directly=true. In reportTraceEventSingleDelay that flag selects
        // MagazineDataUtil.reportSingleDelayed, while false selects reportSingleDirect.
        reportTraceEventSingleDelay(eventId, params, true);
    }

    public void reportSingleEventLater(String eventId, Map params) {
        reportTraceEventSingleDelay(eventId, params, false);
    }

    public void reportTraceEventNow(String eventId, Map params) {
        // Passes directly=true. In reportDelayedTraceEvent that flag selects
        // reportTraceAdaptiveDelayed, while false selects reportTraceAdaptiveDirect.
        reportDelayedTraceEvent(eventId, params, true);
    }

    public void reportTraceEventLater(String eventId, Map params) {
        reportDelayedTraceEvent(eventId, params, false);
    }

    public void reportNotification(String text, int type) {
        // The text argument becomes the event id of the notification event, and the title is sent
        // as an empty string.
        reportNotificationSent(text, type, "");
    }

    public void reportNotificationSent(String eventId, int type, String title) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // The type is stringified, so for example type 3 is sent as "3". The title may be
                // null and is stored as given.
                Map params = createBaseParams();
                params.put("type", String.valueOf(type));
                params.put("title", title);

                TraceEvent event = new TraceEvent("008", eventId, params);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportSendNotification : " + event);
                }
                MagazineDataUtil.reportTraceDelayed(event);
            }
        });
    }

    private void reportTraceEventSingleDelay(String eventId, Map params, boolean directly) {
        // Copies the id into a local that the anonymous Runnable captures.
        String reportEventId = eventId;

        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // The timestamp is taken when the task runs on the report thread, not when the
                // call was made.
                SingleEvent event = new SingleEvent("008", reportEventId, System.currentTimeMillis(), 0, params);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportTraceEventSingleDelay : " + event + ", param = " + params.toString());
                }
                // true hands the event to reportSingleDelayed and false to reportSingleDirect.
                if (directly) {
                    MagazineDataUtil.reportSingleDelayed(event);
                } else {
                    MagazineDataUtil.reportSingleDirect(event);
                }
            }
        });
    }

    private void reportDelayedTraceEvent(String eventId, Map params, boolean directly) {
        String reportEventId = eventId;

        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // Builds a trace event rather than a single event, so no timestamp is set here.
                TraceEvent event = new TraceEvent("008", reportEventId, params);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportTraceDeleyEvent : " + event + ", param = " + params.toString());
                }
                // true uses the adaptive delayed path and false the adaptive direct path.
                if (directly) {
                    MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                } else {
                    MagazineDataUtil.reportTraceAdaptiveDirect(event);
                }
            }
        });
    }

    private void onSlideIntoPreview(boolean presetSlideEnable) {
    }

    private boolean isTrackerDelayed() {
        // Checks the flag value 2. Other bits keep the tracker off but use the long delay.
        return (trackerState & 2) != 0;
    }

    private static void disableTracker() {
        // Static and without state, so the shared Runnable field can call it without keeping any
        // lookup state.
        TrackerConfig.setTrackerEnable(false);
    }

    /**
     * Copies every bundle entry into basePrarms, turning each value into a String with
     * String.valueOf. A null value therefore becomes the text "null", and a bundle key equal to a
     * base key such as session_id replaces it. A null bundle returns basePrarms as passed, and a
     * null map is replaced by a new HashMap.
     */
    public Map bundleToMap(Bundle bundle, Map basePrarms) {
        if (bundle == null) {
            return basePrarms;
        }
        if (basePrarms == null) {
            basePrarms = new HashMap();
        }
        for (String key : bundle.keySet()) {
            basePrarms.put(key, String.valueOf(bundle.get(key)));
        }
        return basePrarms;
    }

    private WallpaperInfo findInfoByWpid(Bundle bundle) {
        // Linear search of wallpaperInfos for the first element whose imageId equals the bundle's
        // wpid. A null list or a missing wpid returns null before scanning.
        if (wallpaperInfos == null) {
            return null;
        }
        String wpid = bundle.getString("wpid");
        if (wpid == null) {
            return null;
        }
        WallpaperInfo result = null;
        try {
            for (Object wallpaperItem : wallpaperInfos) {
                WallpaperInfo wallpaperInfo = (WallpaperInfo) wallpaperItem;
                if (wpid.equals(wallpaperInfo.imageId)) {
                    result = wallpaperInfo;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils2.warn("DataReporter", "get info failed");
        }
        return result;
    }

    private WallpaperInfo findInfoByKey(Bundle bundle) {
        if (wallpaperInfos == null) {
            return null;
        }
        // keyId -1 is the "absent" default. For example, a bundle without keyId returns null
        // without scanning the list.
        int keyId = bundle.getInt("keyId", -1);
        if (keyId == -1) {
            return null;
        }
        WallpaperInfo result = null;
        try {
            // -2: 广告壁纸，按广告id及分组位置查找
            if (keyId == -2) {
                // For keyId -2 the match needs adId, ad_group_num and ad_group_pos all equal to
                // the element's fields. A null adId never matches, and a miss returns null at once
                // without trying keyId matching.
                String adId = bundle.getString("adId");
                int adGroupNum = bundle.getInt("ad_group_num");
                int adGroupPos = bundle.getInt("ad_group_pos");
                for (Object wallpaperItem : wallpaperInfos) {
                    WallpaperInfo wallpaperInfo = (WallpaperInfo) wallpaperItem;
                    if (adId != null && adId.equals(wallpaperInfo.adId) && wallpaperInfo.adGroupNum == adGroupNum
                            && wallpaperInfo.adGroupPos == adGroupPos) {
                        return wallpaperInfo;
                    }
                }
                return null;
            }
            // Only non-negative key ids are matched against each element's keyId. Other negative
            // values such as -3 fall through and return null.
            if (keyId >= 0) {
                for (Object wallpaperItem : wallpaperInfos) {
                    WallpaperInfo wallpaperInfo = (WallpaperInfo) wallpaperItem;
                    if (keyId == wallpaperInfo.keyId) {
                        result = wallpaperInfo;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.warn("DataReporter", "get info failed");
        }
        return result;
    }

    public void reportOfflineGuideExposed(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap parameter = new HashMap();
                // Sends the title without a session id, because this map is built directly instead
                // of through createBaseParams.
                parameter.put("title", bundle.getString("title"));

                TraceEvent event = new TraceEvent("008", "024|001|02|008", parameter);
                MagazineDataUtil.reportTraceDelayed(event);
                if(LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportOfflineGuideExposed : " + event + ", param = " + parameter.toString());
                }
            }
        });
    }

    public void reportOfflineGuideClicked(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap parameter = new HashMap();
                // The click event carries the button type along with the title. Both values may be
                // null when the bundle lacks them.
                parameter.put("guide_button_type", bundle.getString("guide_button_type"));
                parameter.put("title", bundle.getString("title"));

                TraceEvent event = new TraceEvent("008", "024|002|01|008", parameter);
                MagazineDataUtil.reportTraceDelayed(event);
                if(LogUtils2.DEBUG_ENABLED)
                    LogUtils2.debug("DataReporter", "reportOfflineGuideClicked : " + event + ", param = " + parameter.toString());
            }
        });
    }

    //点击通知统计
    public void reportClickNotification(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // Type defaults to 2 when absent. The title is attached only for types 4 and 5;
                // for example, type 2 sends just session_id and type "2".
                int type = bundle.getInt("type", 2);
                HashMap param = createBaseParams();
                param.put("type", String.valueOf(type));
                if (type == 5 || type == 4) {
                    param.put("title", bundle.getString("title"));
                }
                TraceEvent event = new TraceEvent("008", "009|001|01|008", param);
                if (LogUtils2.DEBUG_ENABLED)
                    LogUtils2.debug("DataReporter", "reportClickNotification : " + param);

                MagazineDataUtil.reportTraceDelayed(event);
            }
        });
    }

    //每日活跃上报，同一天只上报一次
    private void reportDailyEvent(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {

                // The last-send time is kept in the default shared preferences of the storage
                // context. That lets the once-per-day check survive process restarts.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(AppContextHolder.getApplication()));

                long lastTime = prefs.getLong("daily_report_time", 0);
                // DateUtils2.isSameDay decides whether the stored time falls on today. A stored 0,
                // meaning never sent, is expected to fail that test, so the first call reports.
                if (DateUtils2.isSameDay(lastTime)) {
                    return;
                } else {
                    // The new time is saved before the parameters are built. If a later step
                    // throws, the day is still counted as reported.
                    prefs.edit().putLong("daily_report_time", System.currentTimeMillis()).apply();
                }
                Application context = AppContextHolder.getApplication();
                // Each switch is sent as "1" or "0" from the current ServiceSettings values at
                // send time, not from the bundle. Only status comes from the bundle.
                int lockStatus = ServiceSettings.getInstance().isMagazineEnabled() ? 1 : 0;
                int statue = bundle.getInt("status");
                HashMap param = createBaseParams();
                param.put("status", String.valueOf(statue));
                param.put("unlock_status", String.valueOf(lockStatus));
                param.put("icon_status", ServiceSettings.getInstance().canShowEntrance() ? "1" : "0");
                param.put("wpType", getChosenWpTypes());
                param.put("algo_id", AlgoIdStore.getAlgoId());
                param.put("phone_status", ServiceSettings.getInstance().isDialerEnabled() ? "1" : "0");
                param.put("enter_status", ServiceSettings.getInstance().canShowEntrance() ? "1" : "0");
                param.put("update_status", ServiceSettings.getInstance().isUpdateEnabled() ? "1" : "0");
                // add_to_desk is "0" when the shortcut setting is off, "1" when the setting is on
                // and a shortcut is found, and "2" when the setting is on but no shortcut is
                // found.
                boolean enableShortcut = ServiceSettings.getInstance().isShortcutCreated();
                boolean isShotcut = CommonUtil2.isShortcutCreatedSafe(AppContextHolder.getApplication());
                if (!enableShortcut) {
                    param.put("add_to_desk", String.valueOf(0));
                } else if (isShotcut) {
                    param.put("add_to_desk", String.valueOf(1));
                } else {
                    param.put("add_to_desk", String.valueOf(2));
                }
                param.put("loop_status", ServiceSettings.getInstance().isAutoPlayEnabled() ? "1" : "0");
                param.put("unlock_lr_slide_enter_status", ServiceSettings.getInstance().isMagazineSlideEnabled() ? "1" : "0");
                AuthenticationSaver authenticationSaver = new AuthenticationSaver(context);
                param.put("video_view_setting", authenticationSaver.getAuthorizeType());

                PersonalitySettingsSaver personalitySettingsSaver = new PersonalitySettingsSaver(context);
                boolean personalityEnabled = personalitySettingsSaver.isPersonalityEnabled();
                if (personalityEnabled) {
                    param.put("individual_recommend", "1");
                } else {
                    param.put("individual_recommend", "0");
                }
                // The push counters' description is attached. When the bundle carries
                // day_report_over=true, the counters are reset after being read, so the next day
                // starts from zero. Any failure is logged and the event is still sent without
                // push.
                try {
                    GeneralOperationSyncHelper.OperationCounters counters = PushDataManager.getInstance().getOperationConfig();
                    if (counters != null) {
                        param.put("push", counters.describe()); // get push data
                        if (bundle.getBoolean("day_report_over", false)) {
                            counters.reset();
                        }
                    }
                } catch (Exception e) {
                    LogUtils2.warnWithThrowable("DataReporter", "get push data error.", e);
                }
                param.put("unlock_online_sug_wp", String.valueOf(MagazineGlobalConfig.isDailyRecommendationEnabled(context) ? 1 : 0));

                // is_default_loop is added only when the auto-play status string is non-empty.
                String loopDefault = ServiceSettings.getInstance().getAutoPlayStatus();
                if (!TextUtils.isEmpty(loopDefault)){
                    param.put("is_default_loop", loopDefault);
                }
                param.put("video_authorize_type", String.valueOf(new AuthenticationSaver(context).getAuthorizeParams().authorizeType));
                LocalProcessSPWrapper spWrapper = SettingGlobalHolder.getSystemSettingsManager();
                param.put("unlock_online_sug_wp", MagazineGlobalConfig.isDailyRecommendationEnabled(context) ? "1" : "0");
                param.put("custom_wp", MagazineGlobalConfig.isOptionalWallpaperEnabled(context) ? "1" : "0");
                param.put("wp_loop_freq", spWrapper.getStringOrDefault(context, "key_wallpaper_carousel_frequency", "1"));
                param.put("wp_loop_order", spWrapper.getStringOrDefault(context, "key_wallpaper_carousel_sequence", "1"));
                // wp_show_type is "" when auto play is off. With auto play on it is "1" for show
                // pattern 0 and "2" for any other pattern.
                if (ServiceSettings.getInstance().isAutoPlayEnabled()) {
                    int pattern = MagazineGlobalConfig.getWallpaperShowPatternOrDefault(AppContextHolder.getApplication(), 0);
                    if (pattern == 0) {
                        param.put("wp_show_type", "1");
                    } else {
                        param.put("wp_show_type", "2");
                    }
                } else {
                    param.put("wp_show_type", "");
                }
                // The daily event goes out as a single event through the delayed path, timestamped
                // when this task runs.
                SingleEvent event = new SingleEvent("008", "00083", System.currentTimeMillis(), 0, param);

                MagazineDataUtil.reportSingleDelayed(event);

                if (LogUtils2.DEBUG_ENABLED)
                    LogUtils2.debug("DataReporter", "reportDailyEvent : " + event + ", param = " + param.toString());
            }
        });

    }

    public void reportSubTypes(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // source defaults to 2, and data is sent as sub_type even when it is null.
                int source = bundle.getInt("source", 2);
                String subType = bundle.getString("data");
                HashMap param = createBaseParams();
                param.put("algo_id", AlgoIdStore.getAlgoId());
                param.put("source", String.valueOf(source));
                param.put("sub_type", subType);
                TraceEvent event = new TraceEvent("008", "003|001|28|008", param);

                if (LogUtils2.DEBUG_ENABLED)
                    LogUtils2.debug("DataReporter", "reportSubTypes : " + event);
                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
            }
        });
    }

    /**
     * Joins the names of the chosen image types into the wpType value of the daily event. The list
     * comes from DataProvider each time, so it reflects the current choices.
     */
    private String getChosenWpTypes() {
        StringBuilder testStr = new StringBuilder();
        ArrayList subTypeInfos = DataProvider.getImgTypeInfos(AppContextHolder.getApplication());
        for (int index = 0; index < subTypeInfos.size(); ++index) {
            TypeInfo typeInfo = (TypeInfo) subTypeInfos.get(index);
            if (typeInfo.mIsChoice) {
                // A comma follows each chosen name unless that name sits at the last list index.
                // If the last type is not chosen, the trailing comma is trimmed after the loop;
                // for example, chosen types A and B with C unchosen give "A,B". An empty list
                // gives "".
                if (index == subTypeInfos.size() - 1) {
                    testStr.append(typeInfo.mTypeName);
                } else {
                    testStr.append(typeInfo.mTypeName).append(",");
                }
            }
        }
        if (testStr.length() > 0 && testStr.charAt(testStr.length() - 1) == ',') {
            testStr.setLength(testStr.length() - 1);
        }
        return testStr.toString();
    }

    public void reportExitMagazineSettings(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // Each switch flag says that setting was touched. Only touched settings are
                // reported, and their values are read fresh from ServiceSettings, not taken from
                // the bundle.
                boolean switchEntrance = bundle.getBoolean("switch_entrance");
                boolean switchMagazineSlide = bundle.getBoolean("switch_magazine_slide");
                boolean switchDialer = bundle.getBoolean("switch_dialer");
                boolean switchDataUpdate = bundle.getBoolean("switch_data_update");
                boolean switchAutoPlay = bundle.getBoolean("switch_auto_play");
                boolean switchShotCut = bundle.getBoolean("switch_shot_cut");
                bundle.getBoolean("switch_authorize_type");
                int source = bundle.getInt("source");
                HashMap param = createBaseParams();
                param.put("algo_id", AlgoIdStore.getAlgoId());
                param.put("source", String.valueOf(source));
                if (switchDialer) {
                    param.put("phone_status", ServiceSettings.getInstance().isDialerEnabled() ? "1" : "0");
                }
                if (switchEntrance) {
                    param.put("enter_status", ServiceSettings.getInstance().canShowEntrance() ? "1" : "0");
                }
                if (switchDataUpdate) {
                    param.put("update_status", ServiceSettings.getInstance().isUpdateEnabled() ? "1" : "0");
                }
                if (switchShotCut) {
                    param.put("to_desktop", bundle.getString("to_desktop"));
                }
                if (switchAutoPlay) {
                    param.put("loop_status", ServiceSettings.getInstance().isAutoPlayEnabled() ? "1" : "0");
                }
                if (switchMagazineSlide) {
                    param.put("unlock_lr_slide_enter_status", ServiceSettings.getInstance().isMagazineSlideEnabled() ? "1" : "0");
                }
                String unlockType = bundle.getString("video_view_setting");
                AuthenticationSaver authenticationSaver = new AuthenticationSaver(AppContextHolder.getApplication());
                String unlockTypeNow = authenticationSaver.getAuthorizeType();
                LogUtils2.debug("DataReporter", "unlockType : " + unlockType + "  unlockTypeNow : " + unlockTypeNow);
                // video_view_setting is sent only when the authorize type saved now differs from
                // the value passed in. For example, passing "1" while "1" is stored omits the key.
                if (!TextUtils.equals(unlockType, unlockTypeNow)) {
                    param.put("video_view_setting", unlockTypeNow);
                }

                TraceEvent event = new TraceEvent("008", "006|002|30|008", param);
                MagazineDataUtil.reportTraceDelayed(event);
                LogUtils2.debug("DataReporter", "reportExitMagazineSettings : " + param.toString());
            }
        });

    }

    private void reportPreference(Bundle bundle) {

    }

    public void reportSlideLeftGuide(Bundle bundle) {
        if (SystemPropertyUtil2.isOverseas()) {
            return;
        }
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // The whole bundle is copied in as strings on top of session_id, so any bundle key
                // appears in the event.
                HashMap basePramars = createBaseParams();
                Map param = bundleToMap(bundle, basePramars);
                // Put after the copy, so the bundle's algoId value wins over any algo_id key the
                // bundle already carried.
                param.put("algo_id", bundle.getString("algoId"));

                TraceEvent event = new TraceEvent("008", "001|012|02|008", param);
                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportSlideLeftGuide : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    public void reportSpecialPageSlideEvent(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                // Both values are read as strings, and a missing one is stored as null.
                param.put("label_type",bundle.getString("label_type"));
                param.put("wallpaper_count",bundle.getString("wallpaper_count"));

                TraceEvent event = new TraceEvent("008", "020|001|50|008", param);
                MagazineDataUtil.reportTraceDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportSpecialPageSlideEvent : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    private void reportEnterPreview(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                // algo_id is left out outside the domestic build, but status is sent either way.
                param.put("status", bundle.getString("status"));
                if (!SystemPropertyUtil2.isOverseas()) {
                    param.put("algo_id", bundle.getString("algoId"));
                }

                SingleEvent event = new SingleEvent("008", "00080", System.currentTimeMillis(), 0, param);
                MagazineDataUtil.reportSingleDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportEnterPreview : " + event + ", param = " + param.toString());
                }

                // A non-zero type_slide_into_preview is passed on as true, after the event has
                // been handed off.
                int status = bundle.getInt("type_slide_into_preview");
                onSlideIntoPreview(status != 0);
            }
        });
    }

    //喜欢/不喜欢事件
    private void reportCollect(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // The lookup runs first but is used only when page_position is not "3". Page
                // position "3" takes every value from the bundle.
                WallpaperInfo wallpaperInfo = findInfoByWpid(bundle);
                String imageId = null;
                HashMap param = createBaseParams();
                int collect = bundle.getInt("collect");
                // bundle.get returns the raw object, so only a String "3" matches. An Integer 3
                // would take the other branch.
                if ("3".equals(bundle.get("page_position"))) {
                    imageId = bundle.getString("wpid");
                    param.put("wpid", imageId);
                    param.put("type", bundle.getString("type"));

                    param.put("position_id", bundle.getString("position_id"));
                    param.put("trigger_type", bundle.getString("trigger_type", "0"));
                    param.put("page_position", bundle.getString("page_position", "0"));

                    long reqTime = DateUtils2.parseDateToMillis(bundle.getString("req_time"), DateUtils2.getFormatCN());
                    if (reqTime > 0) {
                        param.put("req_time", String.valueOf(reqTime));
                    }

                    int wpContentType = bundle.getInt("wpcontent_type", 0);
                    param.put("wpcontent_type", String.valueOf(wpContentType));
                } else {
                    if (wallpaperInfo != null) {
                        imageId = wallpaperInfo.imageId;
                        if (wallpaperInfo.imgVersion != null) {
                            param.put("issue", wallpaperInfo.imgVersion);
                        }
                        if (wallpaperInfo.type != null) {
                            param.put("type", wallpaperInfo.type);
                        }

                        if (wallpaperInfo.adId != null) {
                            param.put("ad_id", wallpaperInfo.adId);
                        }
                        param.put("algo_id", bundle.getString("algoId"));

                        param.put("position_id", bundle.getString("position_id"));
                        param.put("trigger_type", bundle.getString("trigger_type", "0"));
                        param.put("page_position", bundle.getString("page_position", "0"));
                        param.put("img_size", wallpaperInfo.getLocalUrlSize());

                        // This first content type is replaced a few lines below by the converter's
                        // answer for the whole WallpaperInfo. The value sent is the later one.
                        int wpContentType = ReportDataConverter.getInstance().getWpContentType(wallpaperInfo.dataType, wallpaperInfo.groupId);
                        param.put("wpcontent_type", String.valueOf(wpContentType));

                        // picture_movie_id is added only when the bundle holds a value other than
                        // the default "0".
                        String pictureMovieId = bundle.getString("picture_movie_id", "0");
                        if (!"0".equals(pictureMovieId)) {
                            param.put("picture_movie_id", bundle.getString("picture_movie_id"));
                        }

                        param.put("request_id", wallpaperInfo.requestId);
                        // 推荐时间进行统计
                        long reqTime = DateUtils2.parseDateToMillis(bundle.getString("req_time"), DateUtils2.getFormatCN());
                        if (reqTime > 0) {
                            param.put("req_time", String.valueOf(reqTime));
                        }

                        int wpContentTypeInfoCmd = ReportDataConverter.getInstance().getWpContentType(wallpaperInfo);
                        param.put("wpcontent_type", String.valueOf(wpContentTypeInfoCmd));
                    } else {
                        imageId = bundle.getString("wpid");
                        param.put("img_size", bundle.getString("img_size"));
                        param.put("type", bundle.getString("type"));

                        param.put("position_id", bundle.getString("position_id"));
                        param.put("trigger_type", bundle.getString("trigger_type", "0"));
                        param.put("page_position", bundle.getString("page_position", "0"));

                        long reqTime = DateUtils2.parseDateToMillis(bundle.getString("req_time"), DateUtils2.getFormatCN());
                        if (reqTime > 0) {
                            param.put("req_time", String.valueOf(reqTime));
                        }
                        int wpContentType = bundle.getInt("wpcontent_type", 0);
                        param.put("wpcontent_type", String.valueOf(wpContentType));
                    }
                }

                // The image id chosen by whichever branch ran is added through PushParamUtils
                // under the wpid key.
                PushParamUtils.putPushParamToMap(param, "wpid", imageId);

                // Both default to -1. When compId > 0 and compState < 1, the state is looked up.
                // Otherwise any compId of -1 or more forces state 2. For example, compId 7 with no
                // state looks it up; compId 7 with state 1 becomes 2; a missing compId gives -1
                // and 2; compId -4 keeps the bundle's state.
                int compId = bundle.getInt("comp_id", -1);
                int compState = bundle.getInt("comp_state", -1);
                if (compId > 0 && compState < 1) {
                    compState = ReportDataConverter.getInstance().getCompState(AppContextHolder.getApplication(), compId, imageId);
                } else if (compId >= -1) {
                    compState = 2;
                }
                param.put("comp_id", String.valueOf(compId));
                param.put("comp_state", String.valueOf(compState));
                param.put("graph_style", String.valueOf(bundle.getInt("graph_style", -100)));
                param.put("position", String.valueOf(bundle.getInt("position", -100)));

                TraceEvent event = null;
                // collect == 1 selects the first event id, and any other value, including a
                // missing one (0), selects the second.
                if (collect == 1) {
                    event = new TraceEvent("008", "002|006|01|008", param);
                } else {
                    event = new TraceEvent("008", "002|007|01", param);
                }
                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportCollect : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    private void reportLike(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // Nothing is sent when the image id is not in the current wallpaper list. Unlike
                // reportCollect, there is no bundle fallback.
                BaseWallpaperInfo wallpaperInfo = findInfoByWpid(bundle);
                if (wallpaperInfo != null) {
                    HashMap param = createBaseParams();

                    param.put("wpid", wallpaperInfo.imageId);
                    if (wallpaperInfo.imgVersion != null) {
                        param.put("issue", wallpaperInfo.imgVersion);
                    }
                    if (wallpaperInfo.type != null) {
                        param.put("type", wallpaperInfo.type);
                    }
                    param.put("algo_id", bundle.getString("algoId"));
                    param.put("status", bundle.getString("status"));
                    param.put("position_id",bundle.getString("position_id"));

                    TraceEvent event = new TraceEvent("008", "001|007|01|008", param);
                    MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                    if (LogUtils2.DEBUG_ENABLED) {
                        LogUtils2.debug("DataReporter", "reportLike : " + event + ", param = " + param.toString());
                    }
                }

            }
        });
    }

    //预览删除
    private void reportPreviewRemove(Bundle bundle) {
        // The lookup and the base map are made on the caller's thread before posting, so
        // session_id and the found entry reflect call time, not send time.
        WallpaperInfo wallpaperInfo = findInfoByKey(bundle);
        HashMap params = createBaseParams();
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                String img_id = null;
                params.put("ad_apk", bundle.getString("ad_apk"));
                params.put("path_id", bundle.getString("path_id"));

                // is_from_preview defaults to true. Only an explicit false takes this bundle-only
                // branch.
                if (!bundle.getBoolean("is_from_preview", true)) {
                    img_id = bundle.getString("wpid");
                    params.put("page_position", bundle.getString("page_position"));
                    params.put("trigger_type", bundle.getString("trigger_type"));
                    params.put("algo_id", bundle.getString("algo_id"));
                    if (!TextUtils.isEmpty(bundle.getString("type"))){
                        params.put("type",String.valueOf(bundle.getString("type")) );
                    }
                    params.put("positionid",String.valueOf(bundle.getInt("positionid")));
                    long reqTime = DateUtils2.parseDateToMillis(bundle.getString("req_time"), DateUtils2.getFormatCN());
                    if (reqTime > 0) {
                        params.put("req_time", String.valueOf(reqTime));
                    }
                } else {
                    // Entry found by key: values come from the WallpaperInfo, with unlocked set to
                    // "1" only when pinned equals 1.
                    WallpaperInfo info = wallpaperInfo;
                    if (info != null) {
                        img_id = info.imageId;
                        if (info.adId != null) {
                            params.put("ad_id", info.adId);
                            // positionid is taken from the entry's localPath, and only for ad
                            // entries (non-null adId).
                            params.put("positionid", "" + info.localPath);
                        }
                        if (info.type != null) {
                            params.put("type", info.type);
                        }
                        params.put("unlocked", info.pinned == 1 ? "1" : "0");
                        params.put("token", info.localUrl);
                        params.put("request_id", info.requestId);
                        if (bundle.getInt("imgType") == 5) {
                            params.put("picture_movie_id", info.imageId);
                        }
                        params.put("algo_id", bundle.getString("algo_id"));
                    } else {
                        // Without a matching entry, the nested extra bundle supplies the values.
                        // If extra is absent, the task returns and no removal event is sent.
                        Bundle extra = bundle.getBundle("extra");
                        if (extra == null) {
                            return;
                        }
                        img_id = extra.getString("wpid");
                        if (extra.containsKey("ad_id")) {
                            params.put("ad_id", extra.getString("ad_id"));
                            params.put("positionid", bundle.getString("positionid"));
                        }

                        if (extra.containsKey("type")) {
                            params.put("type", extra.getString("type"));
                        }

                        params.put("unlocked", extra.getString("unlocked"));
                        if (bundle.containsKey("token")) {
                            params.put("token", bundle.getString("token"));
                        }
                        params.put("request_id", extra.getString("request_id"));
                        params.put("algo_id", extra.getString("algo_id"));
                    }

                    // page_position defaults to "1" and trigger_type to "0" for both preview
                    // branches.
                    params.put("page_position", bundle.getString("page_position", "1"));
                    params.put("trigger_type", bundle.getString("trigger_type", "0"));

                    // 推荐时间统计
                    long reqTime = DateUtils2.parseDateToMillis(bundle.getString("req_time"), DateUtils2.getFormatCN());
                    if (reqTime > 0) {
                        params.put("req_time", String.valueOf(reqTime));
                    }
                }

                PushParamUtils.putPushParamToMap(params, "wpid", img_id);

                // These keys are copied as strings, and any that is absent becomes a null value in
                // the map.
                params.put("position", bundle.getString("position"));
                params.put("comp_id", bundle.getString("comp_id"));
                params.put("comp_state", bundle.getString("comp_state"));
                params.put("graph_style", bundle.getString("graph_style"));
                params.put("wpcontent_type", bundle.getString("wpcontent_type"));
                TraceEvent event = new TraceEvent("008", "002|012|01|008", params);
                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportPreviewRemove : " + event + ", param = " + params.toString());
                }
            }
        });
    }

    private void reportScrollCount(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // total_count defaults to 0, so a bundle without it reports cnt "0".
                int count = bundle.getInt("total_count");
                HashMap params = createBaseParams();

                params.put("cnt", "" + count);

                // Outside the domestic build only the count and session id are sent, and image,
                // group and algo details are left out.
                if (!SystemPropertyUtil2.isOverseas()) {
                    params.put("wpid", bundle.getString("last_2_imgs"));
                    params.put("type", bundle.getString("type"));
                    if (bundle.getString("adId") != null) {
                        params.put("ad_id", bundle.getString("adId"));
                    }
                    params.put("algo_id", bundle.getString("algoId"));
                    params.put("group_id", bundle.getString("group_ids"));
                    params.put("group_cnt", "" + bundle.getInt("total_group"));
                }

                SingleEvent event = new SingleEvent("008", "00082", System.currentTimeMillis(), 0, params);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportScrollCount : " + event + ", param = " + params.toString());
                }
                MagazineDataUtil.reportSingleDelayed(event);
            }
        });
    }

    //点击图片统计
    private void reportNormalClick(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                String imgId = null;
                // With an entry for wpid, the id comes from the converter's getWpId. Without one,
                // the raw wpid from the bundle is used.
                WallpaperInfo wallpaperInfo = findInfoByWpid(bundle);
                if (wallpaperInfo != null) {
                    imgId = ReportDataConverter.getInstance().getWpId(wallpaperInfo);
                    if (wallpaperInfo.adId != null) {
                        param.put("ad_id", wallpaperInfo.adId);
                    }
                    if (wallpaperInfo.type != null) {
                        param.put("type", wallpaperInfo.type);
                    }
                    // For keyId -3 the group is reported only when it has more than one member.
                    // Other entries report it whenever groupId is non-empty.
                    if (wallpaperInfo.keyId == -3) {
                        if (wallpaperInfo.groupNum > 1) {
                            param.put("group_id", wallpaperInfo.groupId);
                            param.put("g_position", "" + wallpaperInfo.groupPos);
                        }
                    } else {
                        if (!TextUtils.isEmpty(wallpaperInfo.groupId)) {
                            param.put("group_id", wallpaperInfo.groupId);
                            param.put("g_position", "" + wallpaperInfo.groupPos);
                        }
                    }
                } else {
                    imgId = bundle.getString("wpid");
                }

                PushParamUtils.putPushParamToMap(param, "wpid", imgId);

                // A non-empty bundle ad_id replaces the entry's adId put above.
                String aId = bundle.getString("ad_id");
                if (!TextUtils.isEmpty(aId)) {
                    param.put("ad_id", aId);
                }

                param.put("algo_id", bundle.getString("algoId"));
                String adCp = bundle.getString("ad_cp", "-1");
                param.put("ad_cp", adCp);
                if (!TextUtils.isEmpty(bundle.getString("reqid"))) {
                    param.put("reqid", bundle.getString("reqid"));
                }
                param.put("click_pos", bundle.getString("click_pos"));

                // unlocked is "1" when a pinned list entry shares this entry's keyId. A null entry
                // gives "0".
                param.put("unlocked", isUnlocked(wallpaperInfo) ? "1" : "0");
                param.put("graph_style", String.valueOf(bundle.getInt("graph_style", -1)));
                param.put("label_type",bundle.getString("label_type"));
                param.put("wpcontent_type", String.valueOf(bundle.getInt("wpcontent_type")));

                param.put("click_button_type", bundle.getString("click_button_type"));

                // When click_pos is "0", graph_style defaults to 110 here; otherwise this put
                // stores null.
                String expType = bundle.getString("click_pos");
                String pos121 = null;
                if (TextUtils.equals(expType, "0")) {
                    int style = bundle.getInt("graph_style", 110);
                    pos121 = String.valueOf(style);
                }
                LogUtils2.debug("DataReporter", "experimentNumber:" + pos121);
                param.put("graph_style", pos121);

                param.put("wp_type",String.valueOf(bundle.getInt("wp_type")));

                param.put("request_id",bundle.getString("request_id"));
                String rc_src = bundle.getString("rc_src");

                if (!TextUtils.isEmpty(rc_src)){
                    param.put("rc_src", rc_src);
                }
                String lockGuide = bundle.getString("guide_content_1");
                if (!TextUtils.isEmpty(lockGuide)) {
                    param.put("guide_content_1", lockGuide);
                }

                long reqTime = DateUtils2.parseDateToMillis(bundle.getString("req_time"), DateUtils2.getFormatCN());
                if (reqTime > 0) {
                    param.put("req_time", String.valueOf(reqTime));
                }

                // -1 stands for absent, so link_click_pos is omitted unless the bundle sets it.
                int link_click_pos = bundle.getInt("link_click_pos", -1);
                if (link_click_pos != -1) {
                    param.put("link_click_pos", String.valueOf(link_click_pos));
                }

                param.put("position_id",String.valueOf(bundle.getInt("position_id")));
                param.put("session_id", getSessionId());
                // Replaces the earlier request_id, and uses the text "null" when the bundle has
                // none.
                param.put("request_id",bundle.getString("request_id", "null"));

                int compId = bundle.getInt("comp_id");
                int compState = bundle.getInt("comp_state");

                // Any non-zero compId causes a fresh state lookup that replaces the bundle's
                // comp_state. For example, compId 3 with state 0 sends the looked-up value.
                if (compId != 0) {
                    compState = ReportDataConverter.getInstance().getCompState(AppContextHolder.getApplication(), compId, imgId);
                }
                param.put("comp_id", String.valueOf(compId));
                param.put("comp_state", String.valueOf(compState));
                param.put("position", String.valueOf(bundle.getInt("position")));
                param.put("graph_style", String.valueOf(bundle.getInt("graph_style")));
                param.put("wp_source_type", bundle.getString("wp_source_type", ""));
                param.put("img_size", bundle.getString("img_size", ""));
                int wpFlowPosition = bundle.getInt("wp_flow_position", 0);
                if (wpFlowPosition != 0) {
                    param.put("wp_flow_position", String.valueOf(wpFlowPosition));
                }
                param.put("lock_link_text", bundle.getString("lock_link_text"));
                param.put("lock_link_text_type", bundle.getString("lock_link_text_type"));

                TraceEvent event = new TraceEvent("008", "002|009|01", param);
                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportNormalClick : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    private boolean isUnlocked(WallpaperInfo wallpaperInfo) {
        // Scans the whole list for an entry with pinned == 1 and the same keyId. A null argument
        // returns false, and an exception while scanning is logged and also gives false.
        if (wallpaperInfo == null) return false;
        try {
            for (Object wallpaperItem : wallpaperInfos) {
                WallpaperInfo wallpaperInfo1 = (WallpaperInfo) wallpaperItem;
                if (wallpaperInfo1.pinned == 1) {
                    if (wallpaperInfo.keyId == wallpaperInfo1.keyId) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.warn("DataReporter", e.getMessage());
        }
        return false;
    }

    private void reportNormalExpose(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                // page_position defaults to "0" and is sent at the end as page_position.
                String positionId = bundle.getString("page_position", "0");
                BaseWallpaperInfo wallpaperInfo = findInfoByWpid(bundle);
                // For page position "3" with no list entry, a stand-alone WallpaperInfo holding
                // only the bundle's picUrl and type lets the shared block below still fill
                // unlocked, hasUrl, picUrl and type.
                if (wallpaperInfo == null) {
                    if (TextUtils.equals("3", positionId)) {
                        WallpaperInfo fakeInfo = new WallpaperInfo();
                        fakeInfo.linkUrl = bundle.getString("picUrl");
                        fakeInfo.type = bundle.getString("type");
                        wallpaperInfo = fakeInfo;
                    }
                }
                if (wallpaperInfo != null) {
                    param.put("unlocked", wallpaperInfo.pinned == 1 ? "1" : "0");
                    // hasUrl is "1" only when the entry has a link URL and content_exposed is
                    // true, which is its default. picUrl ignores the exposure flag.
                    boolean contentExposure = bundle.getBoolean("content_exposed", true);
                    param.put("hasUrl", !TextUtils.isEmpty(wallpaperInfo.linkUrl) && contentExposure ? "1" : "0");
                    param.put("picUrl", TextUtils.isEmpty(wallpaperInfo.linkUrl) ? "0" : "1");
                    if (wallpaperInfo.type != null) {
                        param.put("type", wallpaperInfo.type);
                    } else {
                        String tempType = bundle.getString("type");
                        param.put("type", tempType);
                    }
                    if (wallpaperInfo.adId != null) {
                        param.put("ad_id", wallpaperInfo.adId);
                    }
                    // Same group rule as the click report: keyId -3 entries need more than one
                    // group member, and others need a non-empty groupId.
                    if (wallpaperInfo.keyId == -3) {
                        if (wallpaperInfo.groupNum > 1) {
                            param.put("group_id", wallpaperInfo.groupId);
                            param.put("g_position", "" + wallpaperInfo.groupPos);
                        }
                    } else {
                        if (!TextUtils.isEmpty(wallpaperInfo.groupId)) {
                            param.put("group_id", wallpaperInfo.groupId);
                            param.put("g_position", "" + wallpaperInfo.groupPos);
                        }
                    }
                    if (!TextUtils.isEmpty(wallpaperInfo.requestId)) {
                        param.put("request_id", wallpaperInfo.requestId);
                    }
                    if (!TextUtils.isEmpty(wallpaperInfo.cpServiceId)) {
                        param.put("media_id", wallpaperInfo.cpServiceId);
                    }
                }
                String aId = bundle.getString("ad_id");
                if (!TextUtils.isEmpty(aId)) {
                    param.put("ad_id", aId);
                }

                String wpid = bundle.getString("wpid");
                String status = bundle.getString("status");
                String actionTime = String.valueOf(bundle.getLong("action_time"));
                String duration = String.valueOf(bundle.getLong("duration"));
                String wpType = String.valueOf(bundle.getInt("wp_type"));
                String positionID = String.valueOf(bundle.getInt("position_id"));
                int compId = bundle.getInt("comp_id");
                int compState = bundle.getInt("comp_state");

                // A non-zero compId triggers a lookup with the bundle's wpid. For compId 0, the
                // bundle's comp_state is sent as given.
                if (compId != 0) {
                    compState = ReportDataConverter.getInstance().getCompState(AppContextHolder.getApplication(), compId, wpid);
                }

                PushParamUtils.putPushParamToMap(param, "wpid", wpid);
                if (!TextUtils.isEmpty(status)) {
                    param.put("status", status);
                }
                String lockGuide = bundle.getString("guide_content_1");
                if (!TextUtils.isEmpty(lockGuide)) {
                    param.put("guide_content_1", lockGuide);
                }
                String lockGuide2= bundle.getString("guide_content_2");
                if (!TextUtils.isEmpty(lockGuide2)) {
                    param.put("guide_content_2", lockGuide2);
                }
                param.put("action_time", actionTime);
                param.put("duration", duration);
                param.put("wp_type", wpType);
                param.put("comp_id", String.valueOf(compId));
                param.put("comp_state", String.valueOf(compState));
                param.put("wp_source_type", String.valueOf(bundle.getString("wp_source_type")));

                param.put("position_id", positionID);

                if (!TextUtils.isEmpty(bundle.getString("fingerprint_unlock_way"))) {
                    param.put("fingerprint_pos", bundle.getString("fingerprint_pos"));
                    param.put("fingerprint_unlock_way", bundle.getString("fingerprint_unlock_way"));
                }
                // status is written again here even when it is empty, as long as an algoId is
                // present.
                if (!TextUtils.isEmpty(bundle.getString("algoId"))) {
                    param.put("status", status);
                    param.put("algo_id", bundle.getString("algoId"));
                }
                String adUniqueId = bundle.getString("ad_unique_id");
                // With an ad unique id, the ad manager's record adds reqid and mix_index. If no
                // record is found, both are left out.
                if (!TextUtils.isEmpty(adUniqueId)) {
                    AdInfo adInfo = MagazineAdManager.findAdInfo(adUniqueId, aId, "reportNormalExpose");
                    if (adInfo != null) {
                        param.put("reqid", ReportDataConverter.getInstance().getAdReqId(adInfo));
                        param.put("mix_index", String.valueOf(adInfo.mixIndex));
                    }
                }

                String graphStyle = null;
                // graph_style may be any bundle type, so it is read as an Object and stringified.
                // A missing value becomes "" and is then left out.
                Object gStyle = bundle.get("graph_style");
                graphStyle = gStyle == null ? "" : String.valueOf(gStyle);
                if (!TextUtils.isEmpty(graphStyle)) {
                    param.put("graph_style", graphStyle);
                }
                String labelType = bundle.getString("label_type");
                if (!TextUtils.isEmpty(labelType)) {
                    param.put("label_type", labelType);
                }
                String labelContent = bundle.getString("label_content");
                if (!TextUtils.isEmpty(labelContent)) {
                    param.put("label_content", labelContent);
                }
                param.put("page_position", positionId);

                long reqTime = DateUtils2.parseDateToMillis(bundle.getString("req_time"), DateUtils2.getFormatCN());
                if (reqTime > 0) {
                    param.put("req_time", String.valueOf(reqTime));
                }

                String rc_src = bundle.getString("rc_src");
                if (!TextUtils.isEmpty(rc_src)) {
                    param.put("rc_src", rc_src);
                }

                String exp_type = bundle.getString("exp_type");
                // exp_type defaults to "10" when missing or empty.
                if(TextUtils.isEmpty(exp_type)) {
                    param.put("exp_type", "10");
                } else {
                    param.put("exp_type", exp_type);
                }
                param.put("label_id",bundle.getString("label_id"));

                int windowFocusTime = bundle.getInt("window_focus_time", 0);
                if (windowFocusTime > 0) {
                    param.put("window_focus_time", String.valueOf(windowFocusTime));
                }

                long startTime = bundle.getLong("start_time",0);
                if (startTime > 0) {
                    param.put("start_time", String.valueOf(startTime));
                }

                String expCtrl = "";
                // exp_ctrl is always present: "entrance" when is_entrance_exposed is true,
                // otherwise "".
                if (bundle.getBoolean("is_entrance_exposed", false)) {
                    expCtrl = "entrance";
                }
                param.put("exp_ctrl", expCtrl);

                int wpContentType = bundle.getInt("wpcontent_type", 0);
                param.put("wpcontent_type", String.valueOf(wpContentType));

                // Video playback fields are added only for content types 2 and 3.
                if (wpContentType == 2 || wpContentType == 3) {
                    long playVideoDuration = bundle.getLong("play_video_duration", 0);
                    int isOpenAudio = bundle.getInt("is_open_audio", 0);
                    int playVideoResult = bundle.getInt("play_video_result", 0);
                    String videoContentId = bundle.getString("video_content_id", "");
                    param.put("play_video_duration", String.valueOf(playVideoDuration));
                    param.put("is_open_audio", String.valueOf(isOpenAudio));
                    param.put("play_video_result", String.valueOf(playVideoResult));
                    param.put("video_content_id", videoContentId);
                }
                param.put("session_id", getSessionId());

                param.put("img_size", bundle.getString("img_size"));
                param.put("wpcontent_type", String.valueOf(bundle.getInt("wpcontent_type")));
                LogUtils2.info("DataReporter", "KEY_WPCONTENT_TYPE: " + String.valueOf(bundle.getInt("wpcontent_type")));
                LogUtils2.info("DataReporter", "graph_style: " + graphStyle);

                appendExtraParams(param);

                // wp_duration starts from the raw duration and has the other-view and web-page
                // time removed. For example, 60000 with 10000 of view time for the same wpid and
                // status "0", plus 20000 of web time with view_from "2", gives 30000.
                long duration2 = bundle.getLong("duration");

                // 扣除在其他页面和网页中停留的时长
                if (TextUtils.equals(viewWallpaperId, wpid) && TextUtils.equals(status, "0")) {
                    duration2 = duration2 - totalViewOpenTime;
                    LogUtils2.debug("DataReporter", "delete other view duration : mTotalViewOpenTime = " + totalViewOpenTime);
                }
                // Web time is subtracted for source "2" with status "0", source "1" with status
                // "1", or source "12" with status "0", and only when the web wallpaper id equals
                // this wpid.
                boolean deskEngine = TextUtils.equals(viewFrom, "2") && TextUtils.equals(status, "0");
                boolean deskPreview = TextUtils.equals(viewFrom, "1") && TextUtils.equals(status, "1");
                boolean deskWebview = TextUtils.equals(viewFrom, String.valueOf(12)) && TextUtils.equals(status, "0");
                boolean isWebviewSource = deskEngine || deskPreview || deskWebview;

                if (TextUtils.equals(webWallpaperId, wpid) && isWebviewSource) {
                    duration2 = duration2 - totalWebOpenTime;
                    LogUtils2.debug("DataReporter", "delete web duration : mTotalWebOpenTime = " + totalWebOpenTime);
                }
                LogUtils2.debug("DataReporter", "wp duration = " + duration2);
                // All four accumulators are cleared after every exposure, whether or not anything
                // was subtracted, so time is never removed twice.
                totalWebOpenTime = 0;
                totalViewOpenTime = 0;
                viewWallpaperId = null;
                webWallpaperId = null;

                param.put("wp_duration", String.valueOf(duration2));
                String adCp = bundle.getString("ad_cp", "-1");
                param.put("ad_cp", adCp);
                param.put("request_id",bundle.getString("request_id", "null"));
                String source = bundle.getString("wp_source_type", "");
                param.put("wp_source_type", source);
                int wpFlowPosition = bundle.getInt("wp_flow_position");
                if (wpFlowPosition != 0) {
                    param.put("wp_flow_position", String.valueOf(wpFlowPosition));
                }
                param.put("lock_link_text", bundle.getString("lock_link_text"));
                param.put("lock_link_text_type", bundle.getString("lock_link_text_type"));

                // wp_show_type follows the same rule as in the daily event: "" with auto play off,
                // "1" for pattern 0, "2" otherwise.
                if (ServiceSettings.getInstance().isAutoPlayEnabled()) {
                    int pattern = MagazineGlobalConfig.getWallpaperShowPatternOrDefault(AppContextHolder.getApplication(), 0);
                    if (pattern == 0) {
                        param.put("wp_show_type", "1");
                    } else {
                        param.put("wp_show_type", "2");
                    }
                } else {
                    param.put("wp_show_type", "");
                }

                TraceEvent event = new TraceEvent("008", "001|001|02", param);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportNormalExpose : " + event + ", param = " + param.toString());
                }
                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
            }
        });
    }

    private void appendExtraParams(Map params) {
        // 预留的公参扩展，目前不追加字段
    }

    //预览分享
    private void reportVivoShotShare(Bundle bundle) {

        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // keyId -1, meaning absent, means the share came from a page outside the list: the
                // image id string is read instead, and if that is empty no event is sent. Either
                // way this branch returns.
                int keyId = bundle.getInt("keyId", -1);
                if (keyId == -1) {
                    String vivoImageId = bundle.getString("vivoimageId");
                    if (!TextUtils.isEmpty(vivoImageId)) {
                        HashMap params = createBaseParams();
                        params.put("wpid", vivoImageId);
                        params.put("button_type", bundle.getString("button_type", "0"));
                        params.put("page_position", bundle.getString("page_position", "0"));
                        params.put("status", bundle.getString("status", "0"));
                        params.put("request_id",bundle.getString("request_id"));
                        params.put("wpcontent_type",bundle.getString("wpcontent_type"));

                        long reqTime = DateUtils2.parseDateToMillis(bundle.getString("req_time"), DateUtils2.getFormatCN());
                        if (reqTime > 0) {
                            params.put("req_time", String.valueOf(reqTime));
                        }

                        TraceEvent event = new TraceEvent("008", "002|002|01", params);
                        MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                        if (LogUtils2.DEBUG_ENABLED) {
                            LogUtils2.debug("DataReporter", "reportPreviewShare vivo shot page: " + event + ", param = " + params.toString());
                        }
                    }
                    return;
                }
                // With a keyId, the entry's values are preferred. Otherwise wpid, ad_id and type
                // are copied from the bundle, even when null.
                BaseWallpaperInfo wallpaperInfo = findInfoByKey(bundle);
                HashMap params = createBaseParams();
                if (wallpaperInfo != null) {
                    params.put("wpid", wallpaperInfo.imageId);
                    if (wallpaperInfo.adId != null) {
                        params.put("ad_id", wallpaperInfo.adId);
                    }
                    if (wallpaperInfo.imgVersion != null) {
                        params.put("issue", wallpaperInfo.imgVersion);
                    }
                    if (wallpaperInfo.type != null) {
                        params.put("type", wallpaperInfo.type);
                    }

                } else {
                    params.put("wpid", bundle.getString("wpid"));
                    params.put("ad_id", bundle.getString("ad_id"));
                    params.put("type", bundle.getString("type"));
                }

                params.put("action_time", String.valueOf(System.currentTimeMillis()));
                // algo_id defaults to "noalgo", and landing_page_id and page_title default to the
                // text "NULL".
                params.put("algo_id", bundle.getString("algoId", "noalgo"));
                params.put("status", bundle.getString("status", "0"));
                params.put("button_type", bundle.getString("button_type", "0"));
                params.put("page_position", bundle.getString("page_position", "0"));
                String landPageId = bundle.getString("landing_page_id", "NULL");
                params.put("landing_page_id", landPageId);
                String pageTitle = bundle.getString("page_title", "NULL");
                params.put("page_title", pageTitle);
                params.put("request_id",bundle.getString("request_id"));
                params.put("wpcontent_type",bundle.getString("wpcontent_type"));
                // 推荐时间统计
                long reqTime = DateUtils2.parseDateToMillis(bundle.getString("req_time"), DateUtils2.getFormatCN());
                if (reqTime > 0) {
                    params.put("req_time", String.valueOf(reqTime));
                }

                TraceEvent event = new TraceEvent("008", "002|002|01", params);
                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportPreviewShare : " + event + ", param = " + params.toString());
                }
            }
        });

    }

    //绑定服务失败
    private void reportBindServiceFail() {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // Fixed values: result "0" and wait_time "5s", with no data from the caller.
                HashMap params = createBaseParams();
                params.put("result", "0");
                params.put("wait_time", "5s");
                SingleEvent event = new SingleEvent("008", "00010|008", System.currentTimeMillis(), 0, params);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportBindServiceFail : " + params);
                }
                MagazineDataUtil.reportSingleDelayed(event);
            }
        });
    }

    public void reportReceivePushMessageType(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // push_type defaults to 0. The three switches are read from the current settings.
                int pushType = bundle.getInt("push_type", 0);
                HashMap params = createBaseParams();
                params.put("push_type", String.valueOf(pushType));
                params.put("activity_id", bundle.getString("activity_id"));
                params.put("wplock_status", ServiceSettings.getInstance().isMagazineEnabled() ? "1" : "0");
                params.put("loop_status", ServiceSettings.getInstance().isAutoPlayEnabled() ? "1" : "0");
                params.put("slide_status", ServiceSettings.getInstance().isMagazineSlideEnabled() ? "1" : "0");
                SingleEvent event = new SingleEvent("008", "00008|008", System.currentTimeMillis(), 0, params);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportReceivePushMessageType : " + params);
                }
                MagazineDataUtil.reportSingleDelayed(event);
            }
        });
    }

    public void reportPushException(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap params = createBaseParams();
                params.put("activity_id", bundle.getString("activity_id"));
                params.put("exception_type", bundle.getString("exception_type"));
                SingleEvent event = new SingleEvent("008", "00016|008", System.currentTimeMillis(), 0, params);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportPushException : " + params);
                }
                MagazineDataUtil.reportSingleDelayed(event);
            }
        });
    }

    private void reportEnterWebview(HashMap params) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // The caller's map is sent as it is, without a session id unless the caller added
                // one.
                TraceEvent traceEvent = new TraceEvent("008", "007|001|28|008", params);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportEnterWebview : " + traceEvent + ", param = " + params.toString());
                }
                MagazineDataUtil.reportTraceAdaptiveDelayed(traceEvent);
            }
        });
    }

    private void reportDownloadSuccess(HashMap params) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // The caller's map is sent as given, timestamped when the task runs.
                SingleEvent event = new SingleEvent("008", "00084", System.currentTimeMillis(), 0, params);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportDownLoadSuccess : " + event + ", param = " + params.toString());
                }
                MagazineDataUtil.reportSingleDelayed(event);
            }
        });
    }

    public void reportWebviewNewsClick(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = new HashMap();
                param.put("news_id", bundle.getString("news_id"));
                String requestId = bundle.getString("request_id");
                // A missing or empty request id is replaced with a newly generated UUID, so every
                // click carries one.
                param.put("request_id", TextUtils.isEmpty(requestId) ? UuidUtils.getUuid() : requestId);
                TraceEvent event = new TraceEvent("008", "007|007|01|008", param);
                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportWebviewNewsClick : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    public void reportWebviewNewsExpose(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = new HashMap();
                param.put("news_id", bundle.getString("news_id"));
                // Unlike the click report, a missing request id is left null here.
                param.put("request_id", bundle.getString("request_id"));
                TraceEvent event = new TraceEvent("008", "007|007|02|008", param);
                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportWebviewNewsExpose : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    public void reportUgcWebViewBrowseDuration(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = new HashMap();
                // Duration and page load end time are read as longs and default to 0. The other
                // fields are strings and may be null.
                param.put("duration", String.valueOf(bundle.getLong("duration")));
                param.put("content_id", bundle.getString("content_id"));
                param.put("url", bundle.getString("url"));
                param.put("view_from", bundle.getString("view_from"));
                param.put("page_load_end_time", String.valueOf(bundle.getLong("page_load_end_time")));
                param.put("ad_exp_dur", bundle.getString("ad_exp_dur"));
                param.put("page_stat", bundle.getString("page_stat"));
                param.put("rec_contentid_list", bundle.getString("rec_contentid_list"));
                param.put("algo_id", bundle.getString("algo_id"));
                param.put("request_id", bundle.getString("request_id"));
                TraceEvent event = new TraceEvent("008", "008|47|1|9", param);
                MagazineDataUtil.reportTraceDirect(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportUgcWebViewBrowseDuration : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    public void reportUgcWebViewRecommendClick(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = new HashMap();
                param.put("content_id", bundle.getString("content_id"));
                param.put("url", bundle.getString("url"));
                // Sent through the direct trace path with only the content id and URL, without a
                // session id.
                TraceEvent event = new TraceEvent("008", "008|47|2|10", param);
                MagazineDataUtil.reportTraceDirect(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportUgcWebViewRecommendClick : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    private void reportWebviewAdEvent(Bundle bundle) {
        // Outside the domestic build no webview ad event is processed.
        if (SystemPropertyUtil2.isOverseas()) {
            return;
        }
        // Parsing and parameter building happen on the caller's thread. Only the final send is
        // posted, so a null eventId means nothing is done at all.
        String eventId = bundle.getString("eventId");
        String requestId = bundle.getString("request_id");
        if (eventId != null) {
            HashMap params = createBaseParams();
            try {
                params.put("lock_status", bundle.getString("lockStatus"));
                // The data string must hold a JSON object. A parse failure is caught below and
                // logged, and nothing is sent.
                JSONObject jsonObject = new JSONObject(bundle.getString("data"));
                final boolean delayed;
                // For clicks, non-empty bundle values for imgId, cpid and url override the same
                // fields in the JSON.
                if (eventId.equals("007|003|01|008")) {
                    String imgId = bundle.getString("imgId");
                    params.put("wpid", TextUtils.isEmpty(imgId) ? jsonObject.optString("wpid") : imgId);
                    String cpId = bundle.getString("cpid");
                    params.put("cpid", TextUtils.isEmpty(cpId) ? jsonObject.optString("cpid") : cpId);
                    String url = bundle.getString("url");
                    params.put("url", TextUtils.isEmpty(url) ? jsonObject.optString("url") : url);
                    params.put("algo_id", bundle.getString("algoId"));
                    params.put("positionid", jsonObject.optString("positionid"));
                    params.put("ad_id", jsonObject.optString("ad_id"));
                    params.put("token", jsonObject.optString("token"));
                    params.put("materialids", jsonObject.optString("materialids"));
                    params.put("click_pos", jsonObject.optString("click_pos"));
                    params.put("lockwpId", jsonObject.optString("lockwpId"));
                    params.put("clickPos", jsonObject.optString("clickPos"));
                    params.put("lockStatus", jsonObject.optString("lockStatus"));
                    params.put("lockSource", jsonObject.optString("lockSource"));
                    params.put("source", jsonObject.optString("source"));
                    params.put("page_stat", jsonObject.optString("page_stat"));
                    params.put("ad_pos", jsonObject.optString("ad_pos"));
                    params.put("ad_height", jsonObject.optString("ad_height"));
                    params.put("article_is_fold", jsonObject.optString("article_is_fold"));
                    // Page 3 is sent as 2 and page 4 as 1. Other values pass through, and a
                    // missing page is sent as 0.
                    int page = jsonObject.optInt("page");
                    if (page == 3) {
                        page = 2;
                    } else if (page == 4) {
                        page = 1;
                    }
                    params.put("page", String.valueOf(page));
                    params.put("page_source", jsonObject.optString("page_source"));
                    params.put("style", jsonObject.optString("style"));
                    params.put("ad_style",jsonObject.optString("ad_style"));
                    if (jsonObject.has("content")) {
                        params.put("content", jsonObject.optString("content"));
                    }
                    params.put("session_id",getSessionId());
                    delayed = true;
                } else if (eventId.equals("007|003|02|008")) {
                    String imgId = bundle.getString("imgId");
                    params.put("wpid", TextUtils.isEmpty(imgId) ? jsonObject.optString("wpid") : imgId);
                    String cpId = bundle.getString("cpid");
                    params.put("cpid", TextUtils.isEmpty(cpId) ? jsonObject.optString("cpid") : cpId);
                    params.put("url", bundle.getString("url"));
                    params.put("algo_id", bundle.getString("algoId"));
                    params.put("positionid", jsonObject.optString("positionid"));
                    params.put("ad_id", jsonObject.optString("ad_id"));
                    params.put("materialids", jsonObject.optString("materialids"));
                    params.put("token", jsonObject.optString("token"));
                    params.put("source", jsonObject.optString("source"));
                    params.put("ad_pos", jsonObject.optString("ad_pos"));
                    params.put("ad_height", jsonObject.optString("ad_height"));
                    int page = jsonObject.optInt("page");
                    if (page == 3) {
                        page = 2;
                    } else if (page == 4) {
                        page = 1;
                    }
                    params.put("page", String.valueOf(page));
                    String pageSource = jsonObject.optString("page_source");
                    if (!TextUtils.isEmpty(pageSource)) {
                        params.put("page_source", pageSource);
                    }
                    params.put("style", jsonObject.optString("style"));
                    params.put("ad_style", jsonObject.optString("ad_style"));
                    params.put("session_id", getSessionId());
                    delayed = true;
                } else if (eventId.equals("007|003|99|008")) {
                    // Ad-request results are sent by reportAdRequestIsSuccess as a single event
                    // with their own counters, so this method returns without posting.
                    reportAdRequestIsSuccess(bundle, params);
                    return;
                } else if (eventId.equals("007|004|01|008")) {
                    // request_id comes from the bundle here, while the load event below takes it
                    // from the JSON.
                    params.put("wpid", bundle.getString("imgId"));
                    params.put("url", bundle.getString("url"));
                    params.put("algo_id", bundle.getString("algoId"));
                    params.put("ad_id", jsonObject.optString("ad_id"));
                    params.put("jp_pk", jsonObject.optString("jp_pk"));
                    params.put("dl_pk", jsonObject.optString("dl_pk"));
                    params.put("request_id", requestId);

                    long reqTime = DateUtils2.parseDateToMillis(bundle.getString("req_time"), DateUtils2.getFormatCN());
                    if (reqTime > 0) {
                        params.put("req_time", String.valueOf(reqTime));
                    }
                    delayed = true;
                } else if (eventId.equals("008|001|01|008")) {
                    params.put("wpid", bundle.getString("imgId"));
                    params.put("url", bundle.getString("url"));
                    params.put("algo_id", bundle.getString("algoId"));
                    params.put("positionid", jsonObject.optString("positionid"));
                    params.put("ad_id", jsonObject.optString("ad_id"));
                    params.put("token", jsonObject.optString("token"));
                    params.put("request_id", jsonObject.optString("request_id"));
                    params.put("materialids", jsonObject.optString("materialids"));
                    params.put("click_area", jsonObject.optString("click_area"));
                    delayed = true;
                } else if (eventId.equals("00002|008") || eventId.equals("032|001|01|008")) {
                    // Two deeplink event ids share this block. The URL comes from the JSON's
                    // dlUrl, and a non-empty JSON clickPos beats the bundle's click_pos.
                    params.put("wpid", bundle.getString("imgId"));
                    params.put("url", jsonObject.optString("dlUrl"));
                    params.put("algo_id", bundle.getString("algoId"));
                    params.put("positionid", jsonObject.optString("positionid"));
                    params.put("ad_id", jsonObject.optString("ad_id"));
                    params.put("materialids", jsonObject.optString("materialids"));
                    params.put("ad_type", String.valueOf(bundle.getInt("ad_type")));
                    params.put("token", jsonObject.optString("token"));
                    String clickPos = jsonObject.optString("clickPos");
                    params.put("click_pos", TextUtils.isEmpty(clickPos) ? bundle.getString("click_pos") : clickPos);
                    // ad_style is turned into dp_type by ReportDataConverter, with 0 when the JSON
                    // lacks it.
                    params.put("dp_type", ReportDataConverter.getInstance().getDpType(jsonObject.optInt("ad_style", 0)));
                    if (eventId.equals("00002|008")) {
                        // An error code of 0, including a missing one, gives result "1". Any other
                        // code gives "0" and is sent as reason.
                        int errorCode = jsonObject.optInt("error");
                        params.put("result", errorCode == 0 ? "1" : "0");
                        if (errorCode != 0) {
                            params.put("reason", String.valueOf(errorCode));
                        }
                    }
                    if (jsonObject.has("content")) {
                        params.put("content", jsonObject.optString("content"));
                    }
                    // from is remapped by mapFromValue, so "1" becomes "3" and "2" becomes "4".
                    if (jsonObject.has("from")) {
                        params.put("from", mapFromValue(jsonObject.optString("from")));
                    }
                    params.put("page", jsonObject.optString("page"));

                    // The deeplink ids post their own send and return: one id through the adaptive
                    // delayed trace path, the other as an immediate single event.
                    ThreadDispatcher.getInstance().postReport(new Runnable() {
                        @Override
                        public void run() {
                            if ("032|001|01|008".equals(eventId)) {
                                TraceEvent event = new TraceEvent("008", eventId, params);
                                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                                if (LogUtils2.DEBUG_ENABLED) {
                                    LogUtils2.debug("DataReporter", "report open Deeplink : " + event + ", param = " + params.toString());
                                }
                            } else {
                                SingleEvent event = new SingleEvent("008", eventId, System.currentTimeMillis(), 0, params);
                                MagazineDataUtil.reportSingleImmediate(event);
                                if (LogUtils2.DEBUG_ENABLED) {
                                    LogUtils2.debug("DataReporter", "report open Deeplink : " + event + ", param = " + params.toString());
                                }
                            }
                        }
                    });

                    return;
                } else if (eventId.equals("008|001|02|008")) { // load end
                    params.put("positionid", jsonObject.optString("positionid"));
                    params.put("ad_id", jsonObject.optString("ad_id"));
                    params.put("token", jsonObject.optString("token"));
                    params.put("materialids", jsonObject.optString("materialids"));
                    // load_finished is a constant "1" marking this event.
                    params.put("load_finished", "1");
                    delayed = true;
                } else if (eventId.equals("008|56|1|3497")) {
                    params.put("ad_id", jsonObject.optString("ad_id"));
                    params.put("materialids", jsonObject.optString("materialids"));
                    params.put("positionid", jsonObject.optString("positionid"));
                    params.put("token", jsonObject.optString("token"));
                    params.put("ad_Type", jsonObject.optString("ad_Type"));
                    params.put("ad_Style", jsonObject.optString("ad_Style"));
                    params.put("deeplink", jsonObject.optString("deeplink"));
                    params.put("play_duration", jsonObject.optString("play_duration"));
                    params.put("reportType", jsonObject.optString("reportType"));
                    params.put("videoTime", jsonObject.optString("videoTime"));
                    // These ids carry delayed = false into reportTraceAdaptive, which selects its
                    // non-delayed handling.
                    delayed = false;
                } else if (eventId.equals("008|56|1|3498")) {
                    params.put("ad_id", jsonObject.optString("ad_id"));
                    params.put("materialids", jsonObject.optString("materialids"));
                    params.put("positionid", jsonObject.optString("positionid"));
                    params.put("token", jsonObject.optString("token"));
                    params.put("result", jsonObject.optString("result"));
                    params.put("time", jsonObject.optString("time"));
                    delayed = false;
                } else if (eventId.equals("008|56|1|135") || eventId.equals("008|56|1|3500")) {
                    params.put("ad_id", jsonObject.optString("ad_id"));
                    params.put("materialids", jsonObject.optString("materialids"));
                    params.put("positionid", jsonObject.optString("positionid"));
                    params.put("token", jsonObject.optString("token"));
                    delayed = false;
                } else {
                    // Unknown ids are still sent, with only session_id and lock_status, through
                    // the delayed handling.
                    delayed = true;
                }

                // A final copy so the anonymous Runnable can capture the chosen flag.
                final boolean finalDelayed = delayed;
                ThreadDispatcher.getInstance().postReport(new Runnable() {
                    @Override
                    public void run() {
                        TraceEvent event = new TraceEvent("008", eventId, params);
                        MagazineDataUtil.reportTraceAdaptive(event, finalDelayed);
                        if (LogUtils2.DEBUG_ENABLED) {
                            LogUtils2.debug("DataReporter", "reportWebviewAdEvent : " + event + ", param = " + params.toString());
                        }
                    }
                });
            } catch (JSONException e) {
                // Both catches only log, and an exception thrown after a branch posted its task
                // does not undo that task.
                LogUtils2.error("DataReporter", "report ad event error when parse json, " + eventId + e.getMessage());
            } catch (Exception e) {
                LogUtils2.error("DataReporter", "report ad event error, " + eventId + e.getMessage());
            }
        }
    }

    /**
     * Only "1" and "2" are translated. Any other value, including null, is returned unchanged.
     */
    private String mapFromValue(String from) {
        if ("1".equals(from)) {
            return "3";
        }
        if ("2".equals(from)) {
            return "4";
        }
        return from;
    }

    public void reportAdRequest(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // Only positionid and req_t are taken from the bundle, as strings.
                HashMap params = createBaseParams();
                params.put("positionid", bundle.getString("positionid"));
                params.put("req_t", bundle.getString("req_t"));
                SingleEvent event = new SingleEvent("008", "00011|008", System.currentTimeMillis(), 0, params);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportAdRequest : " + params);
                }
                MagazineDataUtil.reportSingleDelayed(event);
            }
        });
    }

    public void reportAdRequestIsSuccess(Bundle bundle, HashMap params) {
        // Runs on the thread that called reportWebviewAdEvent, so the counter update below happens
        // at call time. Only the send is posted.
        LogUtils2.debug("DataReporter", " reportAdRequestIsSuccess ");
        try {
            // getString throws for any missing required key, which drops the whole event through
            // the JSONException catch. Only page_source is optional.
            JSONObject jsonObject = new JSONObject(bundle.getString("data"));
            params.put("wpid", bundle.getString("imgId"));
            params.put("url", bundle.getString("url"));
            params.put("algo_id", bundle.getString("algoId"));
            params.put("positionid", jsonObject.getString("positionid"));
            params.put("ad_id", jsonObject.getString("ad_id"));
            params.put("token", jsonObject.getString("token"));
            params.put("reason", jsonObject.getString("reason"));
            params.put("materialids", jsonObject.getString("materialids"));
            params.put("is_suc", jsonObject.getString("is_suc"));
            params.put("page", jsonObject.getString("page"));
            params.put("page_source", jsonObject.optString("page_source"));
            // 成功次数按天累计，跨天时上报前一天的累计值
            if (TextUtils.equals(jsonObject.getString("is_suc"), "1")) {
                Date now = new Date();
                // The success count rolls over per day. For example, seven successes on day one,
                // then a success the next day: that event carries succ_t "7", the count resets to
                // 0 and then becomes 1.
                int days = DateUtils2.countDaysBetween(adSuccessDate, now);
                LogUtils2.debug("DataReporter", "  days == " + days);
                if (days >= 1) {
                    params.put("succ_t", String.valueOf(adSuccessCount));
                    adSuccessDate = now;
                    adSuccessCount = 0;
                }
                // Incremented after a possible rollover, so the current success counts toward the
                // new day.
                adSuccessCount++;
            }
            ThreadDispatcher.getInstance().postReport(new Runnable() {
                @Override
                public void run() {
                    SingleEvent event = new SingleEvent("008", "007|003|99|008", System.currentTimeMillis(), 0, params);
                    MagazineDataUtil.reportSingleDelayed(event);
                    if (LogUtils2.DEBUG_ENABLED) {
                        LogUtils2.debug("DataReporter", "reportAdRequestUrl : " + event + ", param = " + params.toString());
                    }
                }
            });
        } catch (JSONException e) {
            LogUtils2.errorWithThrowable("DataReporter", "report ad event error, ", e);
        }
    }

    public void reportAdRequestUrl(Bundle bundle) {
        LogUtils2.info("DataReporter", "reportAdRequestUrl....");
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // Built without createBaseParams, so no session id is sent.
                HashMap params = new HashMap();
                String result = bundle.getString("result");
                LogUtils2.info("DataReporter", "result..." + result);
                // result "0" is reported at once with details. Any other result is only counted,
                // and sent once per day.
                if ("0".equals(result)) {
                    params.put("wpid", bundle.getString("wpid"));
                    BaseWallpaperInfo wallpaperInfo = findInfoByWpid(bundle);
                    if (wallpaperInfo != null) {
                        params.put("cpid", wallpaperInfo.provider);
                    }
                    String landingUrl = bundle.getString("landing_url");
                    // The landing title, its page type from CommonUtil2 and the URL are added only
                    // when landing_url is present.
                    if (landingUrl != null) {
                        params.put("landing_title", bundle.getString("landing_title"));
                        params.put("sdk_page_type", String.valueOf(CommonUtil2.getSdkPageType(landingUrl)));
                        params.put("landing_url", landingUrl);
                    }
                    params.put("result", bundle.getString("result"));
                    params.put("reason", bundle.getString("reason"));
                    SingleEvent event = new SingleEvent("008", "00006|008", System.currentTimeMillis(), 0, params);
                    MagazineDataUtil.reportSingleDelayed(event);
                    if (LogUtils2.DEBUG_ENABLED) {
                        LogUtils2.debug("DataReporter", "reportAdRequestUrl : " + event + ", param = " + params.toString());
                    }
                } else {
                    // 按天累计次数，跨天时上报前一天的累计值
                    Date now = new Date();
                    // For example, three failures on one day and a failure the next day: the first
                    // failure of the new day sends result with succ_t "3", resets the count to 0,
                    // then counts itself as 1. Failures on the same day send nothing.
                    int days = DateUtils2.countDaysBetween(adFailDate, now);
                    LogUtils2.info("DataReporter", "days..." + days);
                    if (days >= 1) {
                        params.put("result", bundle.getString("result"));
                        params.put("succ_t", Integer.toString(adFailCount));
                        adFailDate = now;
                        adFailCount = 0;
                        SingleEvent event = new SingleEvent("008", "00006|008", System.currentTimeMillis(), 0, params);
                        MagazineDataUtil.reportSingleDelayed(event);
                        if (LogUtils2.DEBUG_ENABLED) {
                            LogUtils2.debug("DataReporter", "reportAdRequestUrl : " + event + ", param = " + params.toString());
                        }
                    }
                    adFailCount++;
                }
            }
        });
    }

    public void reportClickDialog(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // The map skips createBaseParams, so only dialog fields are sent.
                String type = bundle.getString("type");
                String name = bundle.getString("name");
                String btnName = bundle.getString("button_name");
                int isSelect = bundle.getInt("is_select");
                HashMap param = new HashMap();
                param.put("type", type);
                param.put("name", name);
                param.put("button_name", btnName);
                String slideSwitch = bundle.getString("slide_switch");
                if (slideSwitch != null) {
                    param.put("slide_switch", bundle.getString("slide_switch"));
                }

                // is_select is added only for type "net", with 0 when the bundle lacks it.
                if (TextUtils.equals(type, "net")) {
                    param.put("is_select", String.valueOf(isSelect));
                }

                String pagePosition = bundle.getString("page_position");
                if (pagePosition != null) {
                    param.put("page_position", pagePosition);
                }

                String compId = bundle.getString("comp_id");
                if (!TextUtils.isEmpty(compId)) {
                    param.put("comp_id", compId);
                }
                String compState = bundle.getString("comp_state");
                if (!TextUtils.isEmpty(compState)) {
                    param.put("comp_state", compState);
                }
                String position = bundle.getString("position");
                if (!TextUtils.isEmpty(position)) {
                    param.put("position", position);
                }

                TraceEvent event = new TraceEvent("008", "010|002|01|008", param);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportClickDialog : " + param.toString());
                }
                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
            }
        });

    }

    private void reportTextSizeDialogShow(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();

                // Both page fields default to the text "NULL" when absent.
                param.put("page_title", bundle.getString("page_title", "NULL"));
                param.put("landing_page_id", bundle.getString("landing_page_id", "NULL"));

                TraceEvent event = new TraceEvent("008", "015|001|02|008", param);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportTextSizeDialogShow : " + event + ", param = " + param.toString());
                }
                MagazineDataUtil.reportTraceDelayed(event);

            }
        });

    }

    private void reportWallpaperSaved(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap params = createBaseParams();
                String img_id = "";
                // The lookup runs in every case, but the result is used only in the preview
                // branch.
                WallpaperInfo wallpaperInfo = findInfoByKey(bundle);
                // is_from_preview defaults to true. An explicit false takes the bundle values,
                // with ints stringified and type left out when it is 0.
                if (!bundle.getBoolean("is_from_preview", true)) {
                    img_id = bundle.getString("wpid");
                    params.put("wpid", img_id);
                    params.put("page_position", bundle.getString("page_position"));
                    params.put("trigger_type", String.valueOf(bundle.getInt("trigger_type")));
                    params.put("hasUrl", bundle.getString("hasUrl"));
                    if (bundle.getInt("type") != 0) {
                        params.put("type", String.valueOf(bundle.getInt("type")));
                    }
                    params.put("positionid", String.valueOf(bundle.getInt("positionid")));

                } else {
                    if (wallpaperInfo != null) {
                        img_id = wallpaperInfo.imageId;
                        params.put("wpid", img_id);
                        // Same group rule as the click and exposure reports: keyId -3 needs more
                        // than one group member, and others need a non-empty groupId.
                        if (wallpaperInfo.keyId == -3) {
                            if (wallpaperInfo.groupNum > 1) {
                                params.put("group_id", wallpaperInfo.groupId);
                                params.put("g_position", "" + wallpaperInfo.groupPos);
                            }
                        } else {
                            if (!TextUtils.isEmpty(wallpaperInfo.groupId)) {
                                params.put("group_id", wallpaperInfo.groupId);
                                params.put("g_position", "" + wallpaperInfo.groupPos);
                            }
                        }
                        if (wallpaperInfo.adId != null) {
                            params.put("ad_id", wallpaperInfo.adId);
                        }

                        params.put("hasUrl", TextUtils.isEmpty(wallpaperInfo.linkUrl) ? "0" : "1");
                        if (wallpaperInfo.imgVersion != null) {
                            params.put("issue", wallpaperInfo.imgVersion);
                        }
                        if (wallpaperInfo.type != null) {
                            params.put("type", wallpaperInfo.type);
                        }
                        params.put("algo_id", bundle.getString("algoId"));
                        params.put("page_position", bundle.getString("page_position", "0"));
                        params.put("trigger_type", bundle.getString("trigger_type", "0"));
                        params.put("position_id", bundle.getString("position_id", "NULL"));
                    }
                }

                String compIdStr = bundle.getString("comp_id");
                // Both ids arrive as strings and are parsed. compId > 0 with state -1 looks the
                // state up. Otherwise compId of -1 or more forces state 2, so compId 5 with state
                // -1 is looked up and compId 0 gives 2.
                int compId = NumberUtil.parseInt(compIdStr);
                int compState = NumberUtil.parseInt(bundle.getString("comp_state"));
                if (compId > 0 && compState == -1) {
                    compState = ReportDataConverter.getInstance().getCompState(AppContextHolder.getApplication(), compId, img_id);
                } else if (compId >= -1) {
                    compState = 2;
                }
                // comp_id is sent as the original string, not the parsed int.
                params.put("comp_id", compIdStr);
                params.put("comp_state", String.valueOf(compState));
                params.put("graph_style", bundle.getString("graph_style"));
                params.put("position", bundle.getString("position"));
                params.put("request_id",bundle.getString("request_id"));
                TraceEvent event = new TraceEvent("008", "018|001|01|008", params);

                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportWallpaperSaved : " + event + ", param = " + params.toString());
                }
            }
        });
    }

    private void reportFunctionBtnClick(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap params = createBaseParams();

                // Integer fields are stringified, so a missing function_button_type is sent as
                // "0".
                int functionBtnType = bundle.getInt("function_button_type");
                String pagePosition = bundle.getString("page_position");
                String wpid = bundle.getString("wpid");
                PushParamUtils.putPushParamToMap(params, "wpid", wpid);
                String lastPage = bundle.getString("page_title", null);

                params.put("function_button_type", String.valueOf(functionBtnType));
                params.put("page_position", pagePosition);
                if (!TextUtils.isEmpty(lastPage)) {
                    params.put("page_title", lastPage);
                }

                String land_page_id = bundle.getString("url", "");
                String content_id = bundle.getString("content_id", "");
                if (!TextUtils.isEmpty(content_id)) {
                    params.put("content_id", content_id);
                }
                if (!TextUtils.isEmpty(land_page_id)) {
                    params.put("url", land_page_id);
                }

                params.put("comp_id", String.valueOf(bundle.getInt("comp_id")));
                params.put("comp_state", String.valueOf(bundle.getInt("comp_state")));
                params.put("position", String.valueOf(bundle.getInt("position")));
                params.put("graph_style", String.valueOf(bundle.getInt("graph_style")));
                params.put("source", String.valueOf(bundle.getInt("source")));
                params.put("request_id", bundle.getString("request_id"));
                params.put("algo_id",bundle.getString("algo_id"));
                params.put("img_size",bundle.getString("img_size"));
                params.put("wpcontent_type",String.valueOf(bundle.getInt("wpcontent_type")));

                SingleEvent event = new SingleEvent("008", "00004|008", System.currentTimeMillis(), 0, params);
                // Unlike most single events here, this one takes the immediate path.
                MagazineDataUtil.reportSingleImmediate(event);
                if (LogUtils2.DEBUG_ENABLED)
                    LogUtils2.debug("DataReporter", "reportFunctionBtnClick : " + event + ", param = " + params.toString());

            }
        });
    }

    private void reportWallpaperRequestStart(String requestType) {
        // Runs on whatever thread calls it. postWallpaperRequestStart is the entry that posts it.
        HashMap params = createBaseParams();
        params.put("wp_req_type", requestType);
        params.put("nt", String.valueOf(NetworkHelper.getNetworkType(AppContextHolder.getApplication())));
        // Each start event gets a new UUID as request_id, not one shared with its result event.
        params.put("request_id",UuidUtils.getUuid());
        SingleEvent event = new SingleEvent("008", "008|10007", System.currentTimeMillis(), 0, params);
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("DataReporter", "reportWallPaperRequestStart : " + params);
        }
        MagazineDataUtil.reportSingleDirect(event);
    }

    /**
     * The search history page as it leaves the screen (SearchHistoryFragment's pause): "97" after
     * a search was typed, else the page the search screen was opened from.
     */
    public void reportSearchHistory(String from) {
        BuriedDataHelper.getInstance().newLambdaReportParam("search_history_exit").putString("from", from).report();
    }

    /**
     * The search result page as it leaves the screen (SearchFragment's pause): "98" once after a
     * search, else "99".
     */
    public void reportSearchResult(String from) {
        BuriedDataHelper.getInstance().newLambdaReportParam("search_result_exit").putString("from", from).report();
    }

    public void reportDownloadStart(String wallpaperRequestType) {
        // Runs on the caller's thread, with the current network type as nt.
        HashMap params = DataReporter.getInstance().createBaseParams();
        params.put("wp_req_type", wallpaperRequestType);
        params.put("nt", String.valueOf(NetworkHelper.getNetworkType(AppContextHolder.getApplication())));
        SingleEvent event = new SingleEvent("008", "008|10008", System.currentTimeMillis(), 0, params);
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("DataReporter", "reportDownloadStart : " + params);
        }
        MagazineDataUtil.reportSingleDirect(event);
    }

    private void reportWallpaperRequestResult(String requestResult, String requestFailReason, String wallpaperRequestType, long wallpaperRequestTime, String imgId, String ttContentId) {
        HashMap params = createBaseParams();
        params.put("wp_req_result", requestResult);
        // A null or empty reason is sent as "", so wp_req_fail_reason is always present.
        if (TextUtils.isEmpty(requestFailReason)) {
            requestFailReason = "";
        }
        params.put("wp_req_fail_reason", requestFailReason);
        params.put("wp_req_type", wallpaperRequestType);
        params.put("wp_req_time", String.valueOf(wallpaperRequestTime));
        params.put("wpid", imgId);
        // The content id is sent as pushid, and "" when missing.
        if (TextUtils.isEmpty(ttContentId)) {
            ttContentId = "";
        }
        params.put("pushid", ttContentId);
        params.put("nt", String.valueOf(NetworkHelper.getNetworkType(AppContextHolder.getApplication())));
        SingleEvent event = new SingleEvent("008", "00005|008", System.currentTimeMillis(), 0, params);

        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("DataReporter", "reportWebRequestError : " + params);
        }
        MagazineDataUtil.reportSingleDelayed(event);
    }

    private void reportWebRequestFailure(String uqid, boolean isPageTop) {
        HashMap params = createBaseParams();
        params.put("uqid", uqid);
        // page_position is "33" for the top-of-page case and "0" otherwise. client is fixed at
        // "1".
        params.put("page_position", isPageTop ? "33" : "0");
        params.put("client", String.valueOf(1));

        SingleEvent event = new SingleEvent("008", "008|0|3|3444", System.currentTimeMillis(), 0, params);

        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("DataReporter", "reportWebRequestError : " + params);
        }
        // Sent through the immediate direct single-event path.
        MagazineDataUtil.reportSingleImmediateDirect(event);
    }

    private void reportViewAllArticleClick(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap params = createBaseParams();
                PushParamUtils.putPushParamToMap(params, "wpid", bundle.getString("imgId"));
                PushParamUtils.putPushParamToMap(params, "content_id", bundle.getString("content_id"));
                params.put("algo_id", bundle.getString("algoId"));
                params.put("url", bundle.getString("url"));
                params.put("page", bundle.getString("page"));
                params.put("content_id", bundle.getString("content_id"));
                params.put("wpcontent_type", bundle.getString("wpcontent_type"));
                // action defaults to 1, meaning exposure. Any other value sends the click event id
                // instead.
                boolean isExpose = true;
                if (bundle.getInt("action", 1) != 1) {
                    isExpose = false;
                }
                TraceEvent event = new TraceEvent("008", isExpose ? "014|003|02|008" : "007|005|01|008", params);

                // Exposure events use the plain delayed trace path, and clicks use the adaptive
                // delayed path.
                if (isExpose) {
                    MagazineDataUtil.reportTraceDelayed(event);
                } else {
                    MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                }

                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportViewAllArticalClick : " + params.toString() + ", expose=" + isExpose);
                }
            }
        });

    }

    private void reportWebLike(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                // group_id and position are sent only when group_id is non-empty.
                param.put("wpid", bundle.getString("wpid"));
                if (!TextUtils.isEmpty(bundle.getString("group_id"))) {
                    param.put("group_id", bundle.getString("group_id"));
                    param.put("position", bundle.getString("position"));
                }
                param.put("type", bundle.getString("type"));
                param.put("page_title", bundle.getString("page_title"));
                param.put("landing_page_id", bundle.getString("landing_page_id"));
                param.put("request_id", bundle.getString("request_id"));
                // 推荐时间统计
                long reqTime = DateUtils2.parseDateToMillis(bundle.getString("req_time"), DateUtils2.getFormatCN());
                if (reqTime > 0) {
                    param.put("req_time", String.valueOf(reqTime));
                }

                TraceEvent event = new TraceEvent("008", "014|001|01|008", param);
                MagazineDataUtil.reportTraceDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportWebLike : " + event + ", param = " + param.toString());
                }

            }
        });
    }

    private void reportDetailNetDialogShow(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // Only type and page_position are taken, both as strings.
                HashMap param = createBaseParams();
                param.put("type", bundle.getString("type"));
                param.put("page_position", bundle.getString("page_position"));
                TraceEvent event = new TraceEvent("008", "010|001|02|008", param);
                MagazineDataUtil.reportTraceDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportDetailNetDialogShow : " + event + ", param = " + param.toString());
                }
            }
        });

    }

    private void reportDetailNetDialogClick(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // is_check is read as a string, so an int stored under that key would not be
                // picked up.
                HashMap param = createBaseParams();
                param.put("type", bundle.getString("type"));
                param.put("name", bundle.getString("name"));
                param.put("page_position", bundle.getString("page_position"));
                param.put("button_name", bundle.getString("button_name"));
                param.put("is_check", bundle.getString("is_check"));
                TraceEvent event = new TraceEvent("008", "010|002|01|008", param);
                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportDetailNetDialogClick : " + event + ", param = " + param.toString());
                }
            }
        });

    }

    private void reportTopicButtonClick(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                param.put("wpid", bundle.getString("wpid"));
                if (!TextUtils.isEmpty(bundle.getString("ad_id"))) {
                    param.put("ad_id", bundle.getString("ad_id"));
                }
                param.put("type", bundle.getString("type"));
                param.put("click_pos", bundle.getString("click_pos"));

                param.put("graph_style", bundle.getString("graph_style"));
                param.put("label_type",bundle.getString("label_type"));

                String labelContent = bundle.getString("label_content");
                if (!TextUtils.isEmpty(labelContent)) {
                    param.put("label_content", labelContent);
                }
                WallpaperInfo wallpaperInfo = findInfoByWpid(bundle);
                // Looked up by wpid from the current list, so "1" needs a pinned entry with the
                // same keyId.
                param.put("unlocked", isUnlocked(wallpaperInfo) ? "1" : "0");
                param.put("algo_id",bundle.getString("algo_id"));
                if(!TextUtils.isEmpty(bundle.getString("url"))){
                    param.put("url",bundle.getString("url"));
                }

                TraceEvent event = new TraceEvent("008", "002|013|01|008", param);
                MagazineDataUtil.reportTraceDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportReportTopicButtonClick : " + event + ", param = " + param.toString());
                }
            }
        });

    }

    public void reportShowDialog(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // The map skips createBaseParams.
                String type = bundle.getString("type");

                String source = bundle.getString("source");
                HashMap params = new HashMap();
                params.put("type", type);
                if (!TextUtils.isEmpty(type)) {
                    // wpid is attached only for the "del_wp" type.
                    if (type.equals("del_wp")) {
                        params.put("wpid", bundle.getString("wpid"));
                    }
                }
                if (!TextUtils.isEmpty(source)) {
                    params.put("source", source);
                }
                String page_position = bundle.getString("page_position");
                if (page_position != null) {
                    params.put("page_position", page_position);
                }

                String ad_id = bundle.getString("ad_id");
                if (null != ad_id) {
                    params.put("ad_id", ad_id);
                }

                String positionid = bundle.getString("positionid");
                if (null != positionid) {
                    params.put("positionid", positionid);
                }
                String addDeskAppPkg = bundle.getString("add_desk_app_pkg");
                if (!TextUtils.isEmpty(addDeskAppPkg)) {
                    params.put("add_desk_app_pkg", addDeskAppPkg);
                }
                String compId = bundle.getString("comp_id");
                if (!TextUtils.isEmpty(compId)) {
                    params.put("comp_id", compId);
                }
                String compState = bundle.getString("comp_state");
                if (!TextUtils.isEmpty(compState)) {
                    params.put("comp_state", compState);
                }
                String position = bundle.getString("position");
                if (!TextUtils.isEmpty(position)) {
                    params.put("position", position);
                }
                TraceEvent event = new TraceEvent("008", "010|001|02|008", params);
                if (LogUtils2.DEBUG_ENABLED)
                    LogUtils2.debug("DataReporter", "reportShowDialog : " + params.toString());
                MagazineDataUtil.reportTraceDelayed(event);
            }
        });

    }

    private void reportViewOpenTime(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // For example, wpid "A" with 5000, then "A" with 3000, sums to 8000. A different
                // wpid restarts the sum with its own value. A missing view_open_time counts as 0.
                long viewOpenTime = bundle.getLong("view_open_time");

                if (TextUtils.equals(viewWallpaperId, bundle.getString("wpid"))) {
                    totalViewOpenTime = totalViewOpenTime + viewOpenTime;
                } else {
                    totalViewOpenTime = viewOpenTime;
                    viewWallpaperId = bundle.getString("wpid");
                }
                LogUtils2.debug("DataReporter", "mViewWallpaperId = " + viewWallpaperId + " ; mTotalViewOpenTime = " + totalViewOpenTime);
            }
        });
    }

    private void reportSynoLorExpose(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // All fields are copied as strings, including duration and the list values.
                HashMap param = createBaseParams();
                param.put("wpid", bundle.getString("wpid"));
                param.put("duration", bundle.getString("duration"));
                param.put("wallpaper_count", bundle.getString("wallpaper_count"));
                param.put("label_type", bundle.getString("label_type"));
                param.put("view_more", bundle.getString("view_more"));
                param.put("exp_type", bundle.getString("exp_type"));
                param.put("pic_list", bundle.getString("pic_list"));
                param.put("wpcontent_type_list", bundle.getString("wpcontent_type_list"));
                param.put("rec_list",bundle.getString("rec_list"));

                TraceEvent event = new TraceEvent("008", "012|001|02|008", param);
                MagazineDataUtil.reportTraceDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportSynoLorExpose : " + event + ", param = " + param.toString());
                }
            }
        });

    }

    private void reportSynoLorItemClick(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // click_pos and wpcontent_type are read as ints and default to 0.
                HashMap param = createBaseParams();
                param.put("wpid", bundle.getString("wpid"));
                param.put("aggr_pic_position", bundle.getString("aggr_pic_position"));
                param.put("label_type", bundle.getString("label_type"));
                param.put("click_pos",String.valueOf(bundle.getInt("click_pos")) );

                param.put("wpcontent_type",String.valueOf(bundle.getInt("wpcontent_type")));

                TraceEvent event = new TraceEvent("008", "012|002|01|008", param);
                MagazineDataUtil.reportTraceDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportSynoLorItemClick : " + event + ", param = " + param.toString());
                }
            }
        });

    }

    private void reportLockGuideEvent(Bundle bundle){
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // No session id is added. The keys sent differ from the other wallpaper events,
                // for example wp_id.
                Map<String, String> param = new HashMap<>();

                // wp_id goes through PushParamUtils rather than a plain put.
                PushParamUtils.putPushParamToMap(param, "wp_id", bundle.getString("wp_id"));
                param.put("position_id",String.valueOf(bundle.getInt("position_id")));
                param.put("open_type", bundle.getString("open_type"));
                param.put("coordinate", bundle.getString("coordinate"));
                param.put("wp_type", bundle.getString("wp_type"));
                param.put("wp_source_type", bundle.getString("wp_source_type"));
                param.put("wpcontent_type", String.valueOf(bundle.getInt("wpcontent_type")));
                param.put("sub_source", String.valueOf(bundle.getInt("sub_source")));
                param.put("ad_type", bundle.getString("ad_type"));
                param.put("btn", bundle.getString("btn"));
                param.put("algo_id", bundle.getString("algo_id"));
                param.put("lock_link_text", bundle.getString("lock_link_text"));
                param.put("lock_link_text_type", bundle.getString("lock_link_text_type"));
                String guide1 = bundle.getString("guide_content_1");
                if (!TextUtils.isEmpty(guide1)) {
                    param.put("guide_content_1", guide1);
                }
                String guide2 = bundle.getString("guide_content_2");
                if (!TextUtils.isEmpty(guide2)) {
                    param.put("guide_content_2", guide2);
                }

                MagazineDataUtil.reportTraceDirect(new TraceEvent("008", "008|25|11|10", param));
            }
        });
    }

    private void reportWebviewShowTime(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {

            @Override
            public void run() {
                HashMap param = createBaseParams();
                // These two fields keep the latest values so they can be summed and sent below.
                webOpenTime = bundle.getLong("web_open_time");
                articleDuration = bundle.getLong("artical_duration");

                // 同一壁纸同一来源的网页停留时长累加
                if (TextUtils.equals(webWallpaperId, bundle.getString("imgId"))
                        && TextUtils.equals(viewFrom, bundle.getString("view_from"))) {
                    // For example, imgId "A" from source "2" with 20000, then again with 15000,
                    // gives 35000. Source "12" for the same "A" restarts the sum at its own value
                    // and replaces viewFrom.
                    totalWebOpenTime = totalWebOpenTime + webOpenTime;
                } else {
                    totalWebOpenTime = webOpenTime;
                    webWallpaperId = bundle.getString("imgId");
                    viewFrom = bundle.getString("view_from");
                }
                LogUtils2.debug("DataReporter", "mWebWallpaperId = " + webWallpaperId + " ; mTotalWebOpenTime = " + totalWebOpenTime);

                // The wpid sent is the tracked web wallpaper id, which equals this bundle's imgId
                // after the block above.
                PushParamUtils.putPushParamToMap(param, "wpid", webWallpaperId);

                param.put("url", bundle.getString("url"));
                param.put("start_time", bundle.getString("start_time"));
                param.put("end_time", bundle.getString("end_time"));
                param.put("duration", bundle.getString("time"));
                param.put("algo_id", bundle.getString("algoId"));
                param.put("exit_timing", bundle.getString("exit_timing"));
                param.put("request_id",bundle.getString("request_id"));
                param.put("view_from", viewFrom);
                long reqTime = DateUtils2.parseDateToMillis(bundle.getString("req_time"), DateUtils2.getFormatCN());
                if (reqTime > 0) {
                    param.put("req_time", String.valueOf(reqTime));
                }

                // Focus time, load end time and progress duration are added only when positive.
                int windowFocusTime = bundle.getInt("window_focus_time",0);
                if (windowFocusTime > 0) {
                    param.put("window_focus_time",String.valueOf(windowFocusTime));
                }

                int pageLoadEndTime = bundle.getInt("page_load_end_time",0);
                if (pageLoadEndTime > 0) {
                    param.put("page_load_end_time",String.valueOf(pageLoadEndTime));
                }

                long progressEndDur = bundle.getLong("progress_end_dur",0);
                if (progressEndDur > 0) {
                    param.put("progress_end_dur",String.valueOf(progressEndDur));
                }

                param.put("page_stat", bundle.getString("page_stat"));
                param.put("content_exp_dur", bundle.getString("content_exp_dur"));
                param.put("ad_exp_dur", bundle.getString("ad_exp_dur"));
                param.put("rec_load_succ", String.valueOf(bundle.getInt("rec_load_succ")));
                param.put("media_id", bundle.getString("media_id"));
                param.put("label_id", bundle.getString("label_id"));
                param.put("request_id",bundle.getString("request_id", "NULL"));
                param.put("session_id",getSessionId());
                param.put("artical_duration", String.valueOf(articleDuration));
                // -999999 and -999 mark an absent value, so these first-screen fields appear only
                // when the bundle supplies them.
                int fsTextLoadStat = bundle.getInt("firstscreen_text_load_stat", -999999);
                if (fsTextLoadStat != -999999) {
                    param.put("firstscreen_text_load_stat", String.valueOf(fsTextLoadStat));
                }
                long fsTextLoadDur = bundle.getLong("firstscreen_text_load_dur", -999L);
                if (fsTextLoadDur != -999L) {
                    param.put("firstscreen_text_load_dur", String.valueOf(fsTextLoadDur));
                }
                int fsPicLoadStat = bundle.getInt("firstscreen_pic_load_stat", -999999);
                if (fsPicLoadStat != -999999) {
                    param.put("firstscreen_pic_load_stat", String.valueOf(fsPicLoadStat));
                }
                long fsPicLoadDur = bundle.getLong("firstscreen_pic_load_dur", -999L);
                if (fsPicLoadDur != -999L) {
                    param.put("firstscreen_pic_load_dur", String.valueOf(fsPicLoadDur));
                }

                param.put("comp_id", String.valueOf(bundle.getInt("comp_id")));
                param.put("comp_state", String.valueOf(bundle.getInt("comp_state")));
                param.put("position", String.valueOf(bundle.getInt("position")));
                param.put("graph_style", String.valueOf(bundle.getInt("graph_style")));
                param.put("img_size", bundle.getString("img_size", ""));
                param.put("wpcontent_type", String.valueOf(bundle.getInt("wpcontent_type")));

                appendExtraParams(param);
                TraceEvent event = new TraceEvent("008", "007|001|98|008", param);
                MagazineDataUtil.reportTraceAdaptiveDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportWebviewShowTime : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    private void reportNotifyKeyguardFail(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override public void run() {
                // Reads one string and sends it as interface_type in a single delayed event.
                String interface_type = bundle.getString("interface_type");
                HashMap params = createBaseParams();
                params.put("interface_type",interface_type);

                SingleEvent event = new SingleEvent("008", "00009|008", System.currentTimeMillis(), 0, params);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportNotifyKeyguardFail : " + params);
                }
                MagazineDataUtil.reportSingleDelayed(event);
            }
        });
    }

    private void reportExitPreview(Bundle bundle){
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                param.put("algo_id", bundle.getString("algoId"));
                // Missing strings default to "" and missing times to 0. exit_wp_type and exit_page
                // default to 1.
                PushParamUtils.putPushParamToMap(param, "wpid", bundle.getString("wpid", ""));
                param.put("exit_type", bundle.getString("exit_type", ""));
                param.put("back_page", bundle.getString("back_page", ""));
                param.put("duration", String.valueOf(bundle.getLong("duration", 0L)));
                param.put("start_time", String.valueOf(bundle.getLong("start_time", 0L)));
                param.put("end_time", String.valueOf(bundle.getLong("end_time", 0L)));
                param.put("exit_tab", bundle.getString("exit_tab", ""));
                param.put("exit_wp_type", String.valueOf(bundle.getInt("exit_wp_type", 1)));
                param.put("exit_page", String.valueOf(bundle.getInt("exit_page", 1)));
                param.put("img_size", bundle.getString("img_size"));
                param.put("wpcontent_type", String.valueOf(bundle.getInt("wpcontent_type")));

                TraceEvent event = new TraceEvent("008", "001|009|01|008", param);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportExitPreview : ");
                }
                MagazineDataUtil.reportTraceDelayed(event);
            }
        });
    }

    private static void reportGestureSlideEvent(Bundle bundle) {
        // Static, and called from the task that reportGestureSlide posts. All five values are
        // strings and may be null.
        Map<String, String> param = new HashMap<>();

        param.put("slide_path", bundle.getString("slide_path"));
        param.put("gesture_result", bundle.getString("gesture_result"));
        param.put("slide_duration", bundle.getString("slide_duration"));
        param.put("swipe_speed", bundle.getString("swipe_speed"));
        param.put("degrees", bundle.getString("degrees"));

        MagazineDataUtil.reportTraceDirect(new TraceEvent("008", "008|1|16|91", param));
    }

    /**
     * 轮播状态切换打点
     */
    public static void postLoopSwitchEvent(int status, String closeScene, String openScene) {
        // Static, so it can be used without the singleton. The parameters are built later in the
        // posted task.
        ThreadDispatcher.getInstance().postReport(() -> reportLoopSwitchEvent(status, closeScene, openScene));
    }

    private static void reportLoopSwitchEvent(int status, String closeScene, String openScene) {
        Map<String, String> param = new HashMap<>();
        param.put("loop_status", String.valueOf(status));
        param.put("close_scene", closeScene);
        param.put("open_scene", openScene);
        // open_scene_from is a constant "2" for this path.
        param.put("open_scene_from", "2");
        MagazineDataUtil.reportTraceDirect(new TraceEvent("008", "008|53|1|3491", param));
    }

    private void reportLimitKeyguardDismiss(Bundle bundle) {
        // The gate and the parameter take run on the caller's thread. Only the send is posted.
        if (bundle == null) {
            return;
        }
        // The event is built only when the tracker accepts this bundle. The params taken are
        // captured before posting, so later tracker changes do not affect this event.
        if (KeyguardStateTracker.getInstance().consumeReport(bundle)) {
            final Map params = KeyguardStateTracker.getInstance().takeReportParams();
            final SingleEvent event = new SingleEvent("008", "008|1|15|14", System.currentTimeMillis(), 0, params);
            ThreadDispatcher.getInstance().postReport(new Runnable() {
                @Override public void run() {
                    if (LogUtils2.DEBUG_ENABLED) LogUtils2.debug("DataReporter", "reportLimitKeyguardDismiss : " + String.valueOf(params));
                    MagazineDataUtil.reportSingleImmediateDirect(event);
                }
            });
        }
    }

    private void reportOpenCommonDeepLink(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                // bundle is checked for null only for wpid, with "unknown" as the fallback.
                param.put("wpid", bundle != null ? bundle.getString("wpid") : "unknown");
                param.put("url", bundle.getString("url"));
                param.put("algo_id", bundle.getString("algo_id"));
                param.put("package", bundle.getString("package"));
                param.put("result", bundle.getString("result"));
                SingleEvent event = new SingleEvent("008", "00012|008", System.currentTimeMillis(), 0, param);
                if (LogUtils2.DEBUG_ENABLED)
                    LogUtils2.debug("DataReporter", "reportOpenCommonDeepLink : " + param.toString());
                MagazineDataUtil.reportSingleDelayed(event);
            }
        });
    }

    private void reportFlowOver(String curUsage, String flow, String type) {
        // Runs on the caller's thread. postFlowOver is the entry that posts it.
        HashMap param = createBaseParams();
        param.put("cur_usage", curUsage);
        param.put("threshold", flow);
        param.put("type", type);
        SingleEvent event = new SingleEvent("008", "008|10009", System.currentTimeMillis(), 0, param);
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("DataReporter", "reportFlowOver : " + param);
        }
        MagazineDataUtil.reportSingleDirect(event);
    }

    private static void postDeepLinkResultNow(String dpUrl, String failReason, String adId, String token) {
        // An empty deeplink URL forces reason "1". Success is "1" only when the reason equals "0".
        // For example, a URL with reason "0" gives success; an empty URL gives reason "1" and "0".
        String reason = failReason;
        String success = "1";
        if (TextUtils.isEmpty(dpUrl)) {
            reason = "1";
        }
        Map<String, String> param = new HashMap<>();
        param.put("is_success", TextUtils.equals(reason, "0") ? success : "0");
        param.put("ad_id", adId);
        param.put("token", token);
        param.put("fail_reason", reason);
        param.put("dp_url", dpUrl);

        MagazineDataUtil.reportTraceDirect(new TraceEvent("008", "008|2|10|140", param));
    }

    private void reportGoToMovie(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                // The music_id value is sent under picture_movie_id. -1 marks absent for both
                // fields.
                int musicId = bundle.getInt("music_id", -1);
                int pictureMovieCount = bundle.getInt("picture_movie_count", -1);
                if (musicId != -1) {
                    param.put("picture_movie_id", String.valueOf(musicId));
                }
                if (pictureMovieCount != -1) {
                    param.put("picture_movie_count", String.valueOf(pictureMovieCount));
                }
                TraceEvent event = new TraceEvent("008", "021|004|50|008", param);
                MagazineDataUtil.reportTraceDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportGoToMovie : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    private void reportMovieLoadAndPlayTime(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                String positionId = bundle.getString("page_position");
                String pictureMovieId = bundle.getString("picture_movie_id");
                // download_duration defaults to -1 and is left out when absent. play_duration
                // defaults to 0, so it is sent as "0" when absent.
                long downloadTime = bundle.getLong("download_duration", -1);
                long playTime = bundle.getLong("play_duration");
                param.put("page_position", positionId);
                param.put("picture_movie_id", pictureMovieId);
                if (playTime != -1) {
                    param.put("play_duration", String.valueOf(playTime));
                }
                if (downloadTime != -1) {
                    param.put("download_duration", String.valueOf(downloadTime));
                }
                SingleEvent event = new SingleEvent("008", "00003|008", System.currentTimeMillis(), 0, param);
                MagazineDataUtil.reportSingleDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportMovieLoadAndPlayTime : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    public void resetWebPageOpenTime() {
        LogUtils2.debug("DataReporter", "resetWebPageOpenTime");
        // Clears only the web time sum. webWallpaperId and viewFrom stay, so a later show of the
        // same page starts its sum from zero.
        totalWebOpenTime = 0;
    }

    /**
     * 停止按钮点击时统计
     */
    private void reportMovieStopBtnClick(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                // A missing or empty movie id is left out. page_position is fixed at "4".
                String movieId = bundle.getString("picture_movie_id");
                if (!TextUtils.isEmpty(movieId)) {
                    param.put("picture_movie_id", movieId);
                }
                param.put("page_position", "4");
                TraceEvent event = new TraceEvent("008", "021|002|01|008", param);
                MagazineDataUtil.reportTraceDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportMovieStopBtnClick : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    private void reportMusicBtnClick(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                // Same shape as the stop button report, with a different event id.
                String movieId = bundle.getString("picture_movie_id");
                if (!TextUtils.isEmpty(movieId)) {
                    param.put("picture_movie_id", movieId);
                }
                param.put("page_position", "4");
                TraceEvent event = new TraceEvent("008", "021|003|01|008", param);
                MagazineDataUtil.reportTraceDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportMusicBtnClick : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    private void reportMoviePlayBtnClick(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                String movieId = bundle.getString("picture_movie_id");
                // req_time is parsed from the Chinese date format and sent only when positive.
                long reqTime = DateUtils2.parseDateToMillis(bundle.getString("req_time"), DateUtils2.getFormatCN());

                if (!TextUtils.isEmpty(movieId)) {
                    param.put("picture_movie_id", movieId);
                }
                param.put("page_position", "4");
                if (reqTime > 0) {
                    param.put("req_time", String.valueOf(reqTime));
                }
                TraceEvent event = new TraceEvent("008", "021|001|01|008", param);
                MagazineDataUtil.reportTraceDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportMoviePlayBtnClick : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    private void reportMovieResourceClicked(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                // Only the movie id is sent, besides session_id, when present.
                String movieId = bundle.getString("picture_movie_id");

                if (!TextUtils.isEmpty(movieId)) {
                    param.put("picture_movie_id", movieId);
                }
                TraceEvent event = new TraceEvent("008", "022|002|01|008", param);
                MagazineDataUtil.reportTraceDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportMovieResourceClicked : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    private void reportExposeMusicDetail(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                // -1 marks an absent value, so either field is left out when the bundle lacks it.
                int musicId = bundle.getInt("music_id", -1);
                int pictureMovieCount = bundle.getInt("picture_movie_count", -1);
                if (musicId != -1) {
                    param.put("music_id", String.valueOf(musicId));
                }
                if (pictureMovieCount != -1) {
                    param.put("picture_movie_count", String.valueOf(pictureMovieCount));
                }
                TraceEvent event = new TraceEvent("008", "022|001|02|008", param);
                MagazineDataUtil.reportTraceDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportExposeMusicDetail : " + event + ", param = " + param.toString());
                }
            }
        });
    }

    private void reportMusicDetailBtnClick(Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                HashMap param = createBaseParams();
                // The button name is read as an int. -1, meaning absent, leaves the key out.
                int movieId = bundle.getInt("music_id", -1);
                int pictureMovieCount = bundle.getInt("music_button_name", -1);
                if (movieId != -1) {
                    param.put("music_id", String.valueOf(movieId));
                }
                if (pictureMovieCount != -1) {
                    param.put("music_button_name", String.valueOf(pictureMovieCount));
                }
                TraceEvent event = new TraceEvent("008", "022|003|01|008", param);
                MagazineDataUtil.reportTraceDelayed(event);
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug("DataReporter", "reportMusicDetailBtnClickType : " + event + ", param = " + param.toString());
                }
            }
        });
    }
}
