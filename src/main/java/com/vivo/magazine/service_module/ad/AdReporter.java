/*
 * Sends ad click, exposure, dislike, video and condition events to the trace reporter, and
 * forwards click, exposure and dislike events to a callback on the report thread. Click and
 * exposure build their trace parameters on the calling thread, picking a content-source code from
 * the ad's fields, while the callback notice is posted through ThreadDispatcher. canReport gates
 * dislike, exposure, video and sendReport on Wi-Fi, or on another network with daily quota left.
 * sendReport hands raw ad reports to the library reporter; reports that cannot be sent are parked
 * in pendingReports and send failures add to failedUrls, and flushPendingReports later resends
 * both.
 */
package com.vivo.magazine.service_module.ad;

import android.os.Bundle;
import android.text.TextUtils;

import app.report2.AlgoIdStore;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.utils.AdInfoParser;
import com.vivo.base_library.utils.AesEncryptor;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkHelper;
import com.vivo.base_library.utils.ResultHolder;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.service_module.ad.parcelable.AdAppointmentBean;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class AdReporter {
    private static AdReporter instance = null;
    private static final String TAG = "b";
    /**
     * Reports parked by cacheReport, keyed by DataReporter.buildReportKey, each value a
     * ResultHolder with the parsed ad and action code.
     */
    private HashMap pendingReports = new HashMap();
    /**
     * URLs whose sends failed in sendReport; flushPendingReports passes the whole set to
     * reportUrls.
     */
    private HashSet failedUrls = new HashSet();

    private AdReporter() {

    }

    public static AdReporter getInstance() {
        if (instance == null) {
            synchronized (AdReporter.class) {
                if (instance == null) {
                    instance = new AdReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Maps the internal action code to a trace event id: reportAdDislike passes 0, reportAdExpose
     * 1 and reportAdClick 2; other codes give null.
     */
    private String getEventCode(int actionCode) {
        switch (actionCode) {
            case 0:
                return "002|011|01|008";
            case 1:
                return "001|003|02|008";
            case 2:
                return "002|010|01|008";
            default:
                return null;
        }
    }

    /**
     * True on Wi-Fi; otherwise needs a usable network and a successful tryAcquireDailyReport.
     * Short-circuiting means the daily count is only consulted off Wi-Fi with a network present.
     */
    private boolean canReport() {
        if (!NetworkHelper.isWifiConnected(AppContextHolder.getApplication())
                && (!NetworkHelper.isNetworkAvailable(AppContextHolder.getApplication()) || !MagazineAdConfig.getInstance().tryAcquireDailyReport())) {
            LogUtils2.debug(TAG, "can't report, because net is not aviable or report times reach max");
            return false;
        }
        return true;
    }

    /**
     * Repackages the click fields for the callback, translating the ad position into SDK scenes;
     * the event name depends on whether the click came from a widget add.
     */
    private static void notifyAdClicked(Bundle bundle, MagazineAdManager.ReportCallBack reportCallBack, boolean isWidgetAdd) {
        String adId = bundle.getString("ad_id", null);
        String adUniqueId = bundle.getString("ad_unique_id");
        int adPosition = bundle.getInt("ad_position_for_ad_sdk", 0);
        int adSdkScenes = ReportDataConverter.getInstance().getAdSdkScenes(adPosition);
        String keyClickType = bundle.getString("key_click_type_for_ad_sdk", "");
        String keyClickNum = bundle.getString("key_click_num_for_ad_sdk", "");
        String keyClickUrl = bundle.getString("key_click_url_for_ad_sdk", "");
        if (reportCallBack != null) {
            Bundle bundle2 = new Bundle();
            bundle2.putInt("for_ad_sdk_scenes", adSdkScenes);
            bundle2.putInt("ad_position_for_ad_sdk", adPosition);
            bundle2.putString("key_click_type_for_ad_sdk", keyClickType);
            bundle2.putString("key_click_num_for_ad_sdk", keyClickNum);
            bundle2.putString("key_click_url_for_ad_sdk", keyClickUrl);
            bundle2.putString("text_link_ad_cpid", bundle.getString("text_link_ad_cpid"));
            bundle2.putString("text_link_ad_wpid", bundle.getString("text_link_ad_wpid"));
            reportCallBack.reportByLockScreenADInfo(adUniqueId, adId, isWidgetAdd ? "reportDeskTopEvent" : "reportClickEvent", bundle2);
        }
        LogUtils2.debug(TAG, "report ad clicked!!!!!!" + adUniqueId);
    }

    /**
     * Builds and sends the trace event for a click; overseas builds send nothing. Later puts
     * overwrite earlier ones with the same key, so positionid and request_id end up with the
     * fields read last.
     */
    private void reportAdClickDetail(int actionCode, int positionId, AdInfo adInfo, int statusType, int groupPos, int adType, int clickArea, String btnName, String contentFrom, Bundle bundle) {
        if (SystemPropertyUtil2.isOverseas()) {
            return;
        }
        Map createBaseParams = app.report2.DataReporter.getInstance().createBaseParams();
        createBaseParams.put("id", adInfo.adId);
        createBaseParams.put("token", adInfo.token);
        createBaseParams.put("positionid", adInfo.adPositionId);
        createBaseParams.put("position", String.valueOf(positionId));
        createBaseParams.put("materialids", adInfo.imageId);
        createBaseParams.put("algo_id", AlgoIdStore.getAlgoId());
        createBaseParams.put("status_type", String.valueOf(statusType));
        // Click-only fields: click_pos is added only when the bundle holds a value other than -1,
        // while click_area is always added.
        if ("002|010|01|008".equals(getEventCode(actionCode))) {
            if (bundle.getInt("click_pos", -1) != -1) {
                createBaseParams.put("click_pos", String.valueOf(bundle.getInt("click_pos")));
            }
            createBaseParams.put("click_area", String.valueOf(clickArea));
            if (!TextUtils.isEmpty(btnName)) {
                createBaseParams.put("bt_name", btnName);
            } else {
                LogUtils2.debug(TAG, "btnName is null...");
            }
        }
        if (adInfo.mADModel != null) {
            createBaseParams.put("reqid", ReportDataConverter.getInstance().getAdReqId(adInfo));
        }
        // Session id is attached for click and exposure codes only, never for dislike.
        if ("002|010|01|008".equals(getEventCode(actionCode))
                || "001|003|02|008".equals(getEventCode(actionCode))) {
            String sessionId = SessionManager.Companion.getInstance().getSessionId();
            createBaseParams.put("session_id", sessionId);
        }
        if ("001|003|02|008".equals(getEventCode(actionCode))
                || "002|010|01|008".equals(getEventCode(actionCode))) {
            createBaseParams.put("request_id", adInfo.getRequestId());
            createBaseParams.put("is_preset_pos", String.valueOf(bundle.getInt("is_preset_pos")));
        }
        AdAppointmentBean adAppointmentBean = adInfo.adAppointmentBean;
        // An appointment bean marks the ad as brand type 1 with its report type; every other ad
        // gets brand type 3.
        if (adAppointmentBean != null) {
            createBaseParams.put("apm_type", String.valueOf(adAppointmentBean.getReportType()));
            createBaseParams.put("brand_ad_type", "1");
        } else {
            createBaseParams.put("brand_ad_type", "3");
        }
        if (bundle != null) {
            createBaseParams.put("ad_btn_type", bundle.getString("ad_btn_type", ""));
            createBaseParams.put("is_play", bundle.getString("is_play", ""));
        }
        createBaseParams.put("mix_index", String.valueOf(adInfo.mixIndex));
        createBaseParams.put("group_picture_position", String.valueOf(groupPos));
        createBaseParams.put("ad_type", String.valueOf(adType));
        createBaseParams.put("show_no", String.valueOf(MagazineAdConfig.getInstance().getAlreadyExposedCount()));
        createBaseParams.put("ad_cp", contentFrom);
        createBaseParams.put("wpid", adInfo.imageId);
        createBaseParams.put("click_time", String.valueOf(System.currentTimeMillis()));
        // Overwrites the request_id put earlier from getRequestId with the plain requestId field
        // when the ad came with an info response.
        if (adInfo.infoAdResponse != null) {
            createBaseParams.put("positionid", adInfo.adPositionId);
            createBaseParams.put("request_id", adInfo.requestId);
        }
        app.report2.DataReporter.getInstance().reportTraceEventNow(getEventCode(actionCode), createBaseParams);
    }

    /**
     * Same trace parameters as reportAdClickDetail minus the click fields and click_time, and the
     * bundle only adds ad_btn_type; used for exposure and dislike.
     */
    private void reportAdDetail(int actionCode, int positionId, AdInfo adInfo, int statusType, int groupPos, int adType, String contentFrom, Bundle bundle) {
        if (SystemPropertyUtil2.isOverseas()) {
            return;
        }
        Map createBaseParams = app.report2.DataReporter.getInstance().createBaseParams();
        createBaseParams.put("id", adInfo.adId);
        createBaseParams.put("token", adInfo.token);
        createBaseParams.put("positionid", adInfo.adPositionId);
        createBaseParams.put("position", String.valueOf(positionId));
        createBaseParams.put("materialids", adInfo.imageId);
        createBaseParams.put("algo_id", AlgoIdStore.getAlgoId());
        createBaseParams.put("status_type", String.valueOf(statusType));
        if ("002|010|01|008".equals(getEventCode(actionCode))
                || "001|003|02|008".equals(getEventCode(actionCode))) {
            String sessionId = SessionManager.Companion.getInstance().getSessionId();
            createBaseParams.put("session_id", sessionId);
        }
        if (adInfo.mADModel != null) {
            createBaseParams.put("reqid", ReportDataConverter.getInstance().getAdReqId(adInfo));
        }
        if ("001|003|02|008".equals(getEventCode(actionCode))
                || "002|010|01|008".equals(getEventCode(actionCode))) {
            createBaseParams.put("request_id", adInfo.getRequestId());
            createBaseParams.put("is_preset_pos", String.valueOf(bundle.getInt("is_preset_pos")));
        }
        createBaseParams.put("group_picture_position", String.valueOf(groupPos));
        createBaseParams.put("ad_type", String.valueOf(adType));
        createBaseParams.put("show_no", String.valueOf(MagazineAdConfig.getInstance().getAlreadyExposedCount()));
        createBaseParams.put("ad_cp", contentFrom);
        AdAppointmentBean adAppointmentBean = adInfo.adAppointmentBean;
        if (adAppointmentBean != null) {
            createBaseParams.put("apm_type", String.valueOf(adAppointmentBean.getReportType()));
            createBaseParams.put("brand_ad_type", "1");
        } else {
            createBaseParams.put("brand_ad_type", "3");
        }
        createBaseParams.put("mix_index", String.valueOf(adInfo.mixIndex));
        if (bundle != null) {
            createBaseParams.put("ad_btn_type", bundle.getString("ad_btn_type", ""));
        }
        createBaseParams.put("wpid", adInfo.imageId);
        if (adInfo.infoAdResponse != null) {
            createBaseParams.put("positionid", adInfo.adPositionId);
            createBaseParams.put("request_id", adInfo.requestId);
        }
        app.report2.DataReporter.getInstance().reportTraceEventNow(getEventCode(actionCode), createBaseParams);
    }

    /**
     * Not gated by canReport, so click traces go out even where exposure and dislike would be
     * skipped.
     */
    public void reportAdClick(final AdInfo adInfo, final Bundle bundle, final MagazineAdManager.ReportCallBack reportCallBack) {
        int statusType = bundle.getInt("status_type", -1);
        final boolean isWidgetAdd = bundle.getBoolean("widget_add_click", false);
        // The callback notice runs later on the report thread, while the trace below is built and
        // sent on the calling thread.
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                notifyAdClicked(bundle, reportCallBack, isWidgetAdd);
            }
        });
        int positionId = bundle.getInt("position_id", -1);
        bundle.getInt("ad_group_num");
        int adGroupPos = bundle.getInt("ad_group_pos");
        int adType = bundle.getInt("ad_type");
        int clickArea = bundle.getInt("click_area");
        String btnName = bundle.getString("bt_name");
        int adStyle = adInfo.adStyle;
        // Content-source code: an info response gives "6", style 8 gives "4", style 11 gives "5",
        // else "2" without a performance ad and "3" with one; e.g. no info response and style 11
        // yields "5".
        if (adInfo.infoAdResponse != null) {
            this.reportAdClickDetail(2, positionId, adInfo, statusType, adGroupPos, adType, clickArea, btnName, "6", bundle);
        } else if (adStyle != 8) {
            if (adStyle == 11) {
                this.reportAdClickDetail(2, positionId, adInfo, statusType, adGroupPos, adType, clickArea, btnName, "5", bundle);
            } else {
                this.reportAdClickDetail(2, positionId, adInfo, statusType, adGroupPos, adType, clickArea, btnName, adInfo.performanceAd == null ? "2" : "3", bundle);
            }
        } else {
            this.reportAdClickDetail(2, positionId, adInfo, statusType, adGroupPos, adType, clickArea, btnName, "4", bundle);
        }
    }

    /**
     * Dislikes go only to the report thread; when adInfo is null the posted task does nothing.
     */
    public void reportAdDislike(final AdInfo adInfo, final String qid, final Bundle bundle, final MagazineAdManager.ReportCallBack reportCallBack) {
        if (!canReport()) {
            return;
        }
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                if (adInfo != null) {
                    String adUniqueId = bundle.getString("ad_unique_id");
                    String feedBackInfo = bundle.getString("feedback_info");
                    LogUtils2.debug(TAG, "report user dislike ad..." + qid + ", feedbackInfo " + feedBackInfo);
                    int num = bundle.getInt("ad_group_num");
                    int pos = bundle.getInt("ad_group_pos");
                    int adPosition = bundle.getInt("ad_position_for_ad_sdk", 0);
                    int adSdkScenes = ReportDataConverter.getInstance().getAdSdkScenes(adPosition);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("for_ad_sdk_feed_back_info", feedBackInfo);
                    bundle1.putInt("for_ad_sdk_scenes", adSdkScenes);
                    bundle1.putInt("ad_position_for_ad_sdk", adPosition);
                    reportCallBack.reportByLockScreenADInfo(adUniqueId, qid, "dislikeAD", bundle1);
                    // Group type is 2 for multi-picture groups and 1 otherwise, e.g. ad_group_num
                    // 3 gives 2, while 0 or 1 give 1.
                    int type = num > 1 ? 2 : 1;
                    // Status type comes from the bundle's "position" key, while the trace position
                    // passed below is adInfo.position.
                    int statusType = bundle.getInt("position");
                    AdInfo adInfo1 = adInfo;
                    // Unlike click and exposure, the content source here is only "2" or "3", with
                    // no style or info-response branches.
                    AdReporter.this.reportAdDetail(0, adInfo1.position, adInfo1, statusType, pos, type, adInfo1.performanceAd == null ? "2" : "3", bundle);
                    LogUtils2.debug(TAG, "report ad dislike!!!!!!" + qid);
                }
            }
        });
    }

    /**
     * The callback part is posted to the report thread; the trace part runs right here using the
     * same content-source rules as reportAdClick.
     */
    public void reportAdExpose(final AdInfo adInfo, final Bundle bundle, final MagazineAdManager.ReportCallBack reportCallBack) {
        if (!canReport()) {
            LogUtils2.info(TAG, "reportAd expose falied 4");
            return;
        }
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // Without a bundle or callback only failure lines are logged; no callback event is
                // sent.
                if (bundle != null && reportCallBack != null) {
                    String adUniqueId = bundle.getString("ad_unique_id");
                    String adId = bundle.getString("ad_id", null);
                    int adPosition = bundle.getInt("ad_position_for_ad_sdk", 0);
                    int adSdkScenes = ReportDataConverter.getInstance().getAdSdkScenes(adPosition);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("for_ad_sdk_scenes", adSdkScenes);
                    bundle1.putInt("ad_position_for_ad_sdk", adPosition);
                    bundle1.putString("text_link_ad_cpid", bundle.getString("text_link_ad_cpid"));
                    bundle1.putString("text_link_ad_wpid", bundle.getString("text_link_ad_wpid"));
                    reportCallBack.reportByLockScreenADInfo(adUniqueId, adId, "reportShowEvent", bundle1);
                    LogUtils2.debug(TAG, "report ad exposed!!!!!!" + adId);
                } else {
                    LogUtils2.debug(TAG, "report ad show failed!! because the ad clicked is not found in service");
                    LogUtils2.info(TAG, "reportAd expose falied 5");
                }
            }
        });
        int positionId = bundle.getInt("position_id", -1);
        int statusType = bundle.getInt("status_type", -1);
        int adGroupPos = bundle.getInt("ad_group_pos");
        int adType = bundle.getInt("ad_type");
        int adStyle = adInfo.adStyle;
        if (adInfo.infoAdResponse != null) {
            this.reportAdDetail(1, positionId, adInfo, statusType, adGroupPos, adType, "6", bundle);
        } else if (adStyle != 8) {
            if (adStyle == 11) {
                this.reportAdDetail(1, positionId, adInfo, statusType, adGroupPos, adType,  "5", bundle);
            } else {
                this.reportAdDetail(1, positionId, adInfo, statusType, adGroupPos, adType, adInfo.performanceAd == null ? "2" : "3", bundle);
            }
        } else {
            this.reportAdDetail(1, positionId, adInfo, statusType, adGroupPos, adType, "4", bundle);
        }
    }

    /**
     * Sent immediately as a single event; only the overseas check applies, not canReport.
     */
    public void reportConditions(String mainConditionStr, String subConditionStr, String extraInfo) {
        if (SystemPropertyUtil2.isOverseas()) {
            return;
        }
        Map map = new HashMap();
        map.put("show_no", String.valueOf(MagazineAdConfig.getInstance().getAlreadyExposedCount()));
        map.put("main_conditions", mainConditionStr);
        map.put("sub_conditions", subConditionStr);
        map.put("add_info", extraInfo);
        app.report2.DataReporter.getInstance().reportSingleEventNow("00018|008", map);
    }

    /**
     * Copies the play fields from the bundle as-is, converting only the int position to text, and
     * queues the event through reportTraceEventLater rather than sending it at once.
     */
    public void reportVideoPlay(final Bundle bundle) {
        if (!canReport()) {
            return;
        }
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                Map createBaseParams = app.report2.DataReporter.getInstance().createBaseParams();
                createBaseParams.put("wpid", bundle.getString("wpid"));
                createBaseParams.put("id", bundle.getString("id"));
                createBaseParams.put("request_id", bundle.getString("request_id"));
                createBaseParams.put("positionid", bundle.getString("positionid"));
                createBaseParams.put("position", String.valueOf(bundle.getInt("position")));
                createBaseParams.put("reqid", bundle.getString("reqid"));
                createBaseParams.put("is_play", bundle.getString("is_play"));
                createBaseParams.put("play_time", bundle.getString("play_time"));
                createBaseParams.put("play_count", bundle.getString("play_count"));
                createBaseParams.put("status_type", bundle.getString("status_type"));
                app.report2.DataReporter.getInstance().reportTraceEventLater("008|32|8|7", createBaseParams);
            }
        });
    }

    /**
     * Parses the raw ad and data strings, then sends the report through the library reporter, or
     * parks it when canReport says no.
     */
    public void sendReport(Bundle bundle) {
        final String adVal = bundle.getString("adInfo");
        String data = bundle.getString("data");
        int code = bundle.getInt("action");
        final AdInfoParser.AdInfo2 adInfo = AdInfoParser.parseAdInfo(adVal, data);
        final String adUuid = adInfo.getAdUuid();
        final String reqId = adInfo.reqId;
        if (!this.canReport()) {
            // Keep the report until it can be sent later
            this.cacheReport(adInfo, code);
            return;
        }
        com.vivo.base_library.utils.DataReporter.getInstance(AppContextHolder.getApplication()).report(code, adInfo, new OkHttpProxy.ReportCallback() {
            public void handleResponse(String result) {

            }

            @Override
            public void onFailure(String msg, String url) {
                // The failed URL is kept for flushPendingReports to resend and is also reported as
                // a failure trace.
                AdReporter.this.failedUrls.add(url);
                AdReporter.this.reportFailedRequest(adInfo.getPositionId(), url, msg, adUuid, reqId);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        });
    }

    /**
     * Posts a failure trace built from the request details; the URL is encrypted with
     * AesEncryptor, and if encryption throws, the plain URL is sent instead.
     */
    public void reportFailedRequest(final String positionId, final String url, final String failResult, final String adId, final String reqId) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                Map map = app.report2.DataReporter.getInstance().createBaseParams();
                map.put("positionid", positionId);
                map.put("fail_res", failResult);
                map.put("ad_id", adId);
                map.put("request_id", reqId);
                try {
                    map.put("url", AesEncryptor.encrypt(url, "1234567890123456", "abcdefghijklmnop"));
                } catch (Exception e) {
                    map.put("url", url);
                    LogUtils2.debug(TAG, "encrypt error" + e.getMessage());
                }
                app.report2.DataReporter.getInstance().reportTraceEventLater("008|14|6|87", map);
            }
        });
    }

    /**
     * The first report for a key is kept; later ones with the same key are ignored rather than
     * replacing it.
     */
    private void cacheReport(AdInfoParser.AdInfo2 adInfo, int code) {
        String key = com.vivo.base_library.utils.DataReporter.buildReportKey(adInfo, code);
        if (this.pendingReports.get(key) == null) {
            ResultHolder resultHolder = new ResultHolder();
            resultHolder.setResult(adInfo);
            resultHolder.setCode(code);
            this.pendingReports.put(key, resultHolder);
        }
    }

    /**
     * Resends the failed URLs, then each parked report once; call when reporting is possible
     * again, since this method does not check canReport.
     */
    public void flushPendingReports() {
        if (!this.failedUrls.isEmpty()) {
            com.vivo.base_library.utils.DataReporter.getInstance(AppContextHolder.getApplication()).reportUrls(this.failedUrls);
        }
        if (!this.pendingReports.isEmpty()) {
            Iterator pendingReportIte = this.pendingReports.entrySet().iterator();
            while (pendingReportIte.hasNext()) {
                Map.Entry entry = (Map.Entry) pendingReportIte.next();
                // Removing through the iterator before sending empties the map safely during
                // iteration; a retry that fails again yields only a failure trace and is not
                // parked again.
                pendingReportIte.remove();
                ResultHolder resultHolder = (ResultHolder) entry.getValue();
                if (resultHolder != null) {
                    final AdInfoParser.AdInfo2 adInfo = resultHolder.getResult();
                    if (adInfo != null) {
                        com.vivo.base_library.utils.DataReporter.getInstance(AppContextHolder.getApplication()).report(resultHolder.getCode(), adInfo, new OkHttpProxy.ReportCallback() {

                            public void handleResponse(String result) {

                            }

                            @Override
                            public void onFailure(String msg, String url) {
                                reportFailedRequest(adInfo.getPositionId(), url, msg, adInfo.getAdUuid(), adInfo.getReqId());
                            }

                            @Override
                            public void onResponse(Object response) {
                                handleResponse((String) response);
                            }
                        });
                    }
                }
            }
        }
    }
}
