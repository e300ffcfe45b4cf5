/*
 * Builds analytics parameter maps for events and hands the events to VivoSDKTracker, with each
 * on*Event entry point posting its work to ExecutorUtils so the map building runs off the calling
 * thread. Each do* path runs in the same order: drop empty ids or events whenever
 * ExceptionReporter disallows network, turn the payload into a String map via doGetParamMap, add
 * partner fields through appendParamsForPartnerSource, log, wrap the map in a TraceEvent or
 * SingleEvent, then call reportEvent. reportEvent takes the app id from the last '|' field of the
 * event id. While NetGlobalState is not enabled, reportEvent holds events back, queuing those
 * listed in filterEvents into sLaunchReportsList for reportSaveReports to replay. Static fields
 * such as sVideoSrc, sHostEntrance, sSrc, sSdkAppId and sExtraInfoHostMap are state shared across
 * threads, set by callers and read on each report.
 */
package com.quadedor.vv.report;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.ExceptionReporter;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.model.LaunchSource;
import com.quadedor.vv.baselibrary.utils.DateUtils3;
import com.quadedor.vv.baselibrary.utils.DeviceIdentifiers;
import com.quadedor.vv.baselibrary.utils.DeviceUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.FileUtils;
import com.quadedor.vv.baselibrary.utils.LaunchSessionManager;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.UgcSessionIdManager;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.report.inhouse.other.PendingReport;
import com.quadedor.vv.report.kssdk.KsSdkReporter;
import com.quadedor.vv.report.vv.KxkSdkTecInfo;
import com.quadedor.vv.report.vv.ReportInfo;
import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 上报门面
 */
@Keep
public class ReportFacade {
    /**
     * App ids for the tracker; APP_IDS groups all five so that setUserId can tag each one.
     */
    public static final int REPORT_APP_ID_LIVE = 112;
    public static final int REPORT_APP_ID_RECORD = 193;
    public static final int REPORT_APP_ID_UGC = 156;
    public static final int REPORT_APP_ID_UGC_SDK = 203;
    public static final int REPORT_APP_ID_VMIX = 228;
    private static final int[] APP_IDS = new int[]{
            REPORT_APP_ID_UGC, REPORT_APP_ID_UGC_SDK,
            REPORT_APP_ID_RECORD, REPORT_APP_ID_LIVE, REPORT_APP_ID_VMIX};
    /**
     * Event ids that are queued in sLaunchReportsList rather than discarded while NetGlobalState
     * is not enabled; matching is by exact string, so the same id with a different app-id suffix
     * is not queued.
     */
    private static final List<String> filterEvents = Arrays.asList(new String[]{
            "00017|203", "00032|203", "010|001|01|203", "00001|203", "00005|203",
            "00007|203", "00008|203", "00018|203", "004|001|02|203", "004|001|94|203",
            "004|001|372|203", "004|001|98|203", "004|001|253|203", "002|001|02|203", "001|001|02|203",
            "022|002|01|203", "022|001|02|203", "066|003|01|203", "066|002|01|203", "004|001|29|203", "00030|203",
            "093|001|02|203", "094|001|02|203", "095|001|02|203", "00079|203", "240|001|02|203", "240|002|56|203"});
    /**
     * Values for content_source; getReportContentSource itself only ever returns "1", "2" or "0".
     */
    public static final String CONTENT_SOURCE_BROWSER_ALG = "201";
    public static final String CONTENT_SOURCE_BROWSER_TOUTIAO = "202";
    public static final String CONTENT_SOURCE_BROWSER_YIDIAN = "203";
    private static final String CONTENT_SOURCE_DY = "2";
    private static final String CONTENT_SOURCE_KS = "1";
    private static final String CONTENT_SOURCE_UGC = "0";
    public static final String KEY_ALG_ID = "alg_id";
    public static final String KEY_CARD_SIZE = "card_size";
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_CONTENT_TYPE_MAGAZINE = "content_type_magazine";
    public static final String KEY_COVER_HEIGHT = "cover_height";
    public static final String KEY_COVER_WIDTH = "cover_width";
    public static final String KEY_HOST_ENTRANCE = "host_entrance";
    public static final String KEY_HOST_SOURCE = "host_source";
    public static final String KEY_REQUEST_ID = "request_id";
    public static final String KEY_ROOT_HEIGHT = "root_height";
    public static final String KEY_ROOT_WIDTH = "root_width";
    private static final String KEY_SESSION_ID = "sessionId";
    /**
     * Event ids whose final parameter map logCacheCollect also writes to the debug log; matched by
     * exact string, as with filterEvents.
     */
    private static final List<String> logCacheFilterEvents = Arrays.asList(new String[]{
            "00017|203", "00032|203", "00001|203", "00005|203", "00077|203", "00030|203",
            "00031|203", "00007|203", "00013|203", "00014|203", "00015|203", "00008|203",
            "00018|203", "00033|203", "00020|203", "00038|203", "00046|203", "002|009|02|203",
            "004|001|02|203", "004|001|94|203", "004|001|372|203", "004|001|98|203", "004|001|253|203"});
    private static final String SMALL_VIDEO_TYPE_BISERIAL = "2";
    private static final String SMALL_VIDEO_TYPE_IMMERSIVE = "1";
    private static final String SPLIT_LINE = "\\|";
    private static final String TAG = "ReportFacade";
    private static final String APP_ID_NEWS = "|127";
    private static final String APP_ID_OXYGEN_SDK = "|203";
    private static final String APP_ID_VIDEO = "|051";
    private static final String APP_ID_VIDEO_CREATION = "|193";
    /**
     * Process id recorded by setColdStart(false); isColdStart compares it with the running pid,
     * and the default 0 matches no app process, so until it is set the flag alone decides.
     */
    private static int sCurrentPid;
    /**
     * Read directly for start_type in doGetParamMapBase: 1 for cold, 2 otherwise.
     */
    private static boolean sIsColdStart = true;
    /**
     * Reports held back while reporting is disabled; copy-on-write lets executor threads add
     * entries while reportSaveReports iterates a snapshot.
     */
    private static List<PendingReport> sLaunchReportsList = new CopyOnWriteArrayList();
    /**
     * Video source tag read by getReportContentSource; the default st00 maps to content_source
     * "0".
     */
    public static String sVideoSrc = "st00";
    /**
     * Shared map serialized into extra_info_host; each report overwrites its sessionId and src
     * entries, so values written for one report carry into the next.
     */
    public static Map<String, String> sExtraInfoHostMap = new HashMap();
    public static String sContentSource;
    /**
     * Fallback host_entrance when KsSdkReporter's report info has no source.
     */
    public static String sHostEntrance = "other";
    /**
     * A non-empty value makes isSdkReport true, which selects the sdk branch for the entry points
     * without the BySDK suffix.
     */
    public static String sSdkAppId;
    /**
     * Fallback for the src entry in sExtraInfoHostMap when the report info carries no extra.
     */
    public static String sSrc;

    public ReportFacade() {
    }

    /**
     * Returns eventId unchanged in both branches and changes only the map, and only when the map
     * is non-empty; callers still test the result for emptiness before reporting.
     */
    private static String appendParamsForPartnerSource(String eventId, Map<String, String> paramMap) {
        if (Utils.isEmpty(paramMap)) {
            return eventId;
        } else {
            appendParamsForPartnerSource(paramMap);
            return eventId;
        }
    }

    /**
     * Batch delay path, rejected as a whole when the first event's id is intercepted. The loop
     * builds and augments a param map for each event, but the id passed to reportEvent is that of
     * the last non-null event with a non-empty id, or null if there is none, in which case
     * reportEvent sends nothing. The list itself is the payload that gets reported.
     */
    private static void doOnTraceDelayEvent(List<Event> events, boolean sdk) {
        if (Utils.isEmpty(events)) {
            VideoLog.error("ReportFacade", "traceEvents == null || traceEvents.size() == 0");
        } else {
            Event firstEvent = events.get(0);
            if (!interceptReport(firstEvent.getEventId())) {
                preHandler(events);
                String eventId = null;

                for (Event event : events) {
                    if (event != null) {
                        eventId = event.getEventId();
                        if (!TextUtils.isEmpty(eventId)) {
                            // Built with sdk=false through getParamMap, whereas the immediate
                            // batch path passes its sdk flag through.
                            Map<String, String> paramMap = getParamMap(event.getParams());
                            eventId = appendParamsForPartnerSource(eventId, paramMap);
                            if (TextUtils.isEmpty(eventId)) {
                                continue;
                            }

                            ReportConfigHolder.getInstance();
                        }
                    }
                }

                // Reported as non-async, so when sdk is true VivoSDKTracker.onDelayEvent receives
                // the whole list.
                reportEvent(eventId, events, false, sdk);
            }
        }
    }

    /**
     * Immediate twin of the batch delay path: the same first-event intercept and last-valid-id
     * rule, with params built using the caller's sdk flag and the list reported through
     * onImmediateEvent.
     */
    private static void doOnTraceImediateEvent(List<Event> traceEvents, boolean sdk) {
        if (Utils.isEmpty(traceEvents)) {
            VideoLog.error("ReportFacade", "traceEvents == null || traceEvents.size() == 0");
        } else {
            Event firstEvent = traceEvents.get(0);
            if (!interceptReport(firstEvent.getEventId())) {
                preHandler(traceEvents);
                String eventId = null;

                for (Event traceEvent : traceEvents) {
                    if (traceEvent != null) {
                        eventId = traceEvent.getEventId();
                        if (!TextUtils.isEmpty(eventId)) {
                            Map<String, String> paramMap = doGetParamMap(traceEvent.getParams(), sdk);
                            eventId = appendParamsForPartnerSource(eventId, paramMap);
                            if (TextUtils.isEmpty(eventId)) {
                                continue;
                            }

                            ReportConfigHolder.getInstance();
                        }
                    }
                }

                reportEvent(eventId, traceEvents, true, sdk);
            }
        }
    }

    /**
     * Calls the three-argument preHandler for each event, which fetches account info once per
     * event whatever the NetGlobalState.
     */
    private static void preHandler(List<Event> traceEvents) {
        for (Event traceEvent : traceEvents) {
            preHandler(traceEvent.getEventId(), traceEvent.getParams(), traceEvent.getEventType());
        }

    }

    private static void preHandler(String eventId, Object eventTrackParam) {
        preHandler(eventId, eventTrackParam, null);
    }

    /**
     * Used by the single-event paths; fetches account info only while NetGlobalState is not
     * disabled.
     */
    private static void preHandler() {
        if (!NetGlobalState.getInstance().isDisabled()) {
            AccountFacade.getAccountInfo();
        }
    }

    private static void preHandler(String eventId, Object eventTrackParam, Integer traceType) {
        AccountFacade.getAccountInfo();
    }

    /**
     * Single trace event, delay flavour: intercept check, param map, partner fields, debug and
     * cache logging, then a TraceEvent with the given traceType (1 from the plain entry points, 2
     * from the jump ones) reported as non-async. A null eventTrackParam still yields the base map.
     */
    private static void doOnTraceDelayEvent(String eventId, int traceType, Object eventTrackParam, boolean sdk) {
        if (!TextUtils.isEmpty(eventId)) {
            if (interceptReport(eventId)) {
                return;
            }

            Map<String, String> paramMap = doGetParamMap(eventTrackParam, sdk);
            String newEventId = appendParamsForPartnerSource(eventId, paramMap);
            if (TextUtils.isEmpty(newEventId)) {
                return;
            }

            ReportConfigHolder.getInstance();
            printDebugLog(newEventId, false, true, paramMap);
            logCacheCollect(newEventId, paramMap);
            Event traceEvent = new TraceEvent(newEventId, traceType, paramMap);
            reportEvent(newEventId, traceEvent, false, sdk);
        }
    }

    /**
     * Fills the caller's map in place with the sdk=true base and UGC fields, then adds the partner
     * fields; nothing is returned, so results are read from the passed map.
     */
    public static void addParams(Map<String, String> paramMap) {
        appendParamsForPartnerSource(doGetParamMapBase(paramMap, true));
    }

    /**
     * Immediate counterpart of the single trace delay path; the extra debug line reads
     * host_entrance, which addUgcCommonParam puts in the map whenever sdk is true.
     */
    private static void doOnTraceImmediateEvent(String eventId, int traceType, Object eventTrackParam, boolean sdk) {
        if (!TextUtils.isEmpty(eventId)) {
            if (interceptReport(eventId)) {
                return;
            }

            Map<String, String> paramMap = doGetParamMap(eventTrackParam, sdk);
            String newEventId = appendParamsForPartnerSource(eventId, paramMap);
            if (TextUtils.isEmpty(newEventId)) {
                return;
            }

            ReportConfigHolder.getInstance();
            VideoLog.debug("ReportFacade", "paramMap " + paramMap.get("host_entrance") + " eventId " + newEventId);
            printDebugLog(newEventId, false, false, paramMap);
            logCacheCollect(newEventId, paramMap);
            Event traceEvent = new TraceEvent(newEventId, traceType, paramMap);
            reportEvent(newEventId, traceEvent, true, sdk);
        }
    }

    /**
     * Variant taking a ready String map: the base map is built from nothing first and the caller's
     * entries are copied over it, so caller values win for any shared key such as start_type.
     * Unlike the Object variant, it skips logCacheCollect.
     */
    private static void doOnTraceImmediateEvent(String eventId, int traceType, Map<String, String> paramMap, boolean sdk) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (interceptReport(eventId)) {
            return;
        }

        Map<String, String> newParamMap = doGetParamMap(null, sdk);
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                newParamMap.put(entry.getKey(), entry.getValue());
            }
        }

        String newEventId = appendParamsForPartnerSource(eventId, newParamMap);
        if (TextUtils.isEmpty(newEventId)) {
            return;
        }

        ReportConfigHolder.getInstance();
        printDebugLog(newEventId, false, false, newParamMap);
        Event traceEvent = new TraceEvent(newEventId, traceType, newParamMap);
        reportEvent(newEventId, traceEvent, true, sdk);
    }

    /**
     * Public helpers returning the full base map; the one-argument form never adds the sdk fields.
     */
    public static Map<String, String> getParamMap(Object eventTrackParam) {
        return doGetParamMap(eventTrackParam, false);
    }

    public static Map<String, String> getParamMap(Object eventTrackParam, boolean sdk) {
        return doGetParamMap(eventTrackParam, sdk);
    }

    /**
     * Partner fields added to every outgoing map. The sessionId put leaves sExtraInfoHostMap
     * non-empty whenever it exists, so the emptiness checks below pass for any non-null map. With
     * report info present, host_source is set only if absent, ext_video_type and sdk_isfirst_video
     * ("1" when enabled) are set, and src comes from reportInfo.extra or sSrc before the shared
     * map is serialized into extra_info_host.
     */
    private static void appendParamsForPartnerSource(Map<String, String> paramMap) {
        if (paramMap != null) {
            if (sExtraInfoHostMap != null) {
                sExtraInfoHostMap.put("sessionId", UgcSessionIdManager.SessionIdManagerHolder.getInstance().sessionId);
            }

            ReportInfo reportInfo = KsSdkReporter.getInstance().buildReport(paramMap);
            if (reportInfo != null) {
                if (!paramMap.containsKey("host_source")) {
                    paramMap.put("host_source", String.valueOf(reportInfo.type));
                }

                paramMap.put("ext_video_type", String.valueOf(reportInfo.count));
                paramMap.put("sdk_isfirst_video", reportInfo.enabled ? "1" : "0");
                if (!Utils.isEmpty(sExtraInfoHostMap)) {
                    if (!StringUtils2.isEmpty(reportInfo.extra)) {
                        sExtraInfoHostMap.put("src", reportInfo.extra);
                    } else {
                        sExtraInfoHostMap.put("src", sSrc);
                    }

                    paramMap.put("ext_video_type", String.valueOf(reportInfo.count));
                    paramMap.put("extra_info_host", JsonUtils2.toJson(sExtraInfoHostMap));
                }
            } else if (!Utils.isEmpty(sExtraInfoHostMap)) {
                paramMap.put("extra_info_host", JsonUtils2.toJson(sExtraInfoHostMap));
            }

        }
    }

    /**
     * UGC fields for sdk reports. A host_entrance the caller supplied is kept; otherwise the
     * report info's source is used, falling back to sHostEntrance. client_userid carries the
     * device id only when NetGlobalState is enabled and neither OAID nor VAID is available.
     */
    private static void addUgcCommonParam(Map<String, String> paramMap) {
        paramMap.put("content_source", getReportContentSource());
        if (!paramMap.containsKey("host_entrance")) {
            ReportInfo reportInfo = KsSdkReporter.getInstance().buildReport(paramMap);
            if (reportInfo == null) {
                paramMap.put("host_entrance", sHostEntrance);
            } else {
                paramMap.put("host_entrance", StringUtils2.isEmpty(reportInfo.source) ? sHostEntrance : reportInfo.source);
            }
        }

        paramMap.put("ugc_session", LaunchSessionManager.getInstance().getRequestId());
        NetGlobalState.getInstance();
        if (NetGlobalState.getInstance().enabled && TextUtils.isEmpty(DeviceIdentifiers.getOaid()) && TextUtils.isEmpty(DeviceIdentifiers.getVaid())) {
            paramMap.put("client_userid", DeviceIdentifiers.getDeviceId());
        }

        paramMap.put("ram_size", DeviceUtils2.getRamSize() + "");
        paramMap.put("sdk_tech_info", JsonUtils2.toJson(new KxkSdkTecInfo()));
    }

    /**
     * Converts any payload object through JsonUtils2.toParamMap; a null payload starts from an
     * empty map.
     */
    private static Map<String, String> doGetParamMap(Object eventTrackParam, boolean sdk) {
        Map<String, String> paramMap = null;
        if (eventTrackParam != null) {
            paramMap = JsonUtils2.toParamMap(eventTrackParam);
        }

        return doGetParamMapBase(paramMap, sdk);
    }

    /**
     * Base parameters shared by all reports. Example for sdk=true, a cold start and sVideoSrc
     * "st01": pkg_name is the launching app's package (or this app's own), start_type is "1" and
     * content_source is "1", plus sdk_session_id, alg_concat_id, global_uid, play_mode, minor_mode
     * and the UGC fields. For sdk=false the package key is src_pkg_name and the sdk-only fields
     * are absent.
     */
    private static Map<String, String> doGetParamMapBase(Map<String, String> paramMap, boolean sdk) {
        if (paramMap == null) {
            paramMap = new HashMap();
        }

        String key = sdk ? "pkg_name" : "src_pkg_name";
        LaunchSource launchSource = LaunchSessionManager.getInstance().launchSource;
        paramMap.put(key, launchSource == null ? GlobalContext.get().getPackageName() : launchSource.getPackageName());
        ReportInfo reportInfo = KsSdkReporter.getInstance().buildReport(paramMap);
        if (sdk) {
            // Overwritten near the end of this method by launchType, which reads sIsColdStart
            // without the pid check.
            paramMap.put("start_type", String.valueOf(isColdStart() ? 1 : 2));
            paramMap.put("content_source", getReportContentSource());
            paramMap.put("ugc_session", LaunchSessionManager.getInstance().getRequestId());
            LaunchSessionManager sessionManager = LaunchSessionManager.getInstance();
            // Creates a trace id the first time one is needed, before it is copied into
            // sdk_session_id.
            if (TextUtils.isEmpty(sessionManager.traceId)) {
                sessionManager.resetTraceId();
            }

            paramMap.put("sdk_session_id", sessionManager.traceId);
            // Defaults come from DeviceIdProxy; the map's own request_id and content_id replace
            // them only as a pair, when both are non-empty, so the two ids are never taken from
            // different sources.
            String requestId = DeviceIdProxy.getInstance().customId;
            String contentId = DeviceIdProxy.getInstance().customTag;
            String lastRequestId = paramMap.get("request_id");
            String lastContentId = paramMap.get("content_id");
            if (!TextUtils.isEmpty(lastRequestId) && !TextUtils.isEmpty(lastContentId)) {
                contentId = lastContentId;
                requestId = lastRequestId;
            }

            // With the config flag on and report info errorCode 1 (the same value written as
            // is_ad_content), the concatenated id carries no content id.
            if (MagazineConfig.getInstance().isFixConcatContentId() && reportInfo != null && reportInfo.errorCode == 1) {
                contentId = null;
            }

            // Request id "r1" and content id "c1" become a single JSON string stored under
            // alg_concat_id.
            ReportRequestBean bean = new ReportRequestBean();
            bean.requestId = requestId;
            bean.contentId = contentId;
            paramMap.put("alg_concat_id", JsonUtils2.toJson(bean));
            NetGlobalState netGlobalState = NetGlobalState.getInstance();
            paramMap.put("global_uid", netGlobalState.globalUid);
            if (!StringUtils2.isEmpty(MagazineConfig.hawkingIdJson)) {
                paramMap.put("scheme_code", MagazineConfig.hawkingIdJson);
            }

        }

        int launchType = sIsColdStart ? 1 : 2;
        // Stays empty when there is no report info, and the provider is then asked about an empty
        // entrance.
        String eventHostEntrance = "";
        if (reportInfo != null) {
            eventHostEntrance = StringUtils2.isEmpty(reportInfo.source) ? sHostEntrance : reportInfo.source;
            paramMap.put("is_ad_content", String.valueOf(reportInfo.errorCode));
        }

        KsSdkReporter.ReportProvider reportProvider = KsSdkReporter.getInstance().reportProvider;
        // play_mode is "2" only when a provider exists and accepts the entrance; otherwise it is
        // "1".
        boolean isPlayableAd = reportProvider == null ? false : reportProvider.isReportable(eventHostEntrance);
        paramMap.put("play_mode", isPlayableAd ? "2" : "1");
        paramMap.put("start_type", String.valueOf(launchType));
        paramMap.put("minor_mode", !MinorModeManager.isMinorMode() ? "0" : "1");
        // Runs last, so it respects any host_entrance already in the map and sees every field
        // added above.
        if (sdk) {
            addUgcCommonParam(paramMap);
        }

        return paramMap;
    }

    /**
     * Maps sVideoSrc to a content_source code: st01 gives "1", st04 gives "2", and anything else,
     * including empty, gives "0".
     */
    public static String getReportContentSource() {
        if (TextUtils.isEmpty(sVideoSrc)) {
            return "0";
        }

        String videoSrc = sVideoSrc;
        if (videoSrc.equals("st01")) {
            return CONTENT_SOURCE_KS;
        }
        if (videoSrc.equals("st04")) {
            return "2";
        }
        return "0";
    }

    /**
     * Does nothing in release builds. Otherwise writes a line such as
     * "[immediate][eventId]:00001|203, [data]:{...}" to the error log under ReportFacade or
     * ReportFacade_single, and passes the same line, prefixed with the current time, to
     * FileUtils.appendLineAsync.
     */
    private static void printDebugLog(String eventId, boolean isSingle, boolean isDelay, Object obj) {
        if (EnvironmentManager.isRelease()) {
            return;
        }

        String tag = isSingle ? "ReportFacade_single" : "ReportFacade";
        String method = isDelay ? "delay" : "immediate";
        String log = String.format("[%s][eventId]:%s, [data]:%s", method, eventId, JsonUtils2.toJson(obj));
        VideoLog.error(tag, log);
        FileUtils.appendLineAsync(tag, String.format("%s:%s", DateUtils3.formatTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()), log));
    }

    /**
     * Logs the final map under a tag ending in the event id, and only for ids listed in
     * logCacheFilterEvents.
     */
    private static void logCacheCollect(String eventId, Object obj) {
        if (logCacheFilterEvents.contains(eventId)) {
            String log = String.format("%s", JsonUtils2.toJson(obj));
            VideoLog.debug("PlayerSDK-Report-" + eventId, log);
        }
    }

    private static boolean filterEventId(String eventId) {
        return filterEvents.contains(eventId);
    }

    /**
     * Flushes the default tracker unless NetGlobalState is disabled.
     */
    public static void manualReport() {
        NetGlobalState netGlobalState = NetGlobalState.getInstance();
        if (netGlobalState.isDisabled()) {
            return;
        }

        VivoTracker.manualReport();
    }

    /**
     * Flushes app ids "156" and "203" (REPORT_APP_ID_UGC and REPORT_APP_ID_UGC_SDK), and only when
     * DeviceIdProxy reports limit tracking enabled and NetGlobalState is not disabled; the loop
     * bound of 2 matches the array length.
     */
    public static void manualReportBySDK() {
        DeviceIdProxy deviceIdProxy = DeviceIdProxy.getInstance();
        if (!deviceIdProxy.isLimitTrackingEnabled()) {
            return;
        }

        NetGlobalState netGlobalState = NetGlobalState.getInstance();
        if (netGlobalState.isDisabled()) {
            return;
        }

        String[] appIds = new String[]{"156", "203"};

        for (int i = 0; i < 2; ++i) {
            VivoSDKTracker.manualReport(appIds[i]);
        }

    }

    /**
     * Flushes the default tracker without the NetGlobalState check that manualReport makes.
     */
    public static void onExit() {
        VivoTracker.manualReport();
    }

    /**
     * Single-event entry points post work to ExecutorUtils; the forms without BySDK read
     * isSdkReport on the worker thread, while the BySDK forms force the sdk branch.
     */
    public static void onSingleDelayEvent(String eventId, Object eventTrackParam) {
        ExecutorUtils.execute(() -> doOnSingleDelayEvent(eventId, eventTrackParam, isSdkReport()));
    }

    public static void onSingleDelayEventBySDK(String eventId, Object eventTrackParam) {
        ExecutorUtils.execute(() -> doOnSingleDelayEvent(eventId, eventTrackParam, true));
    }

    public static void onSingleImmediateEvent(String eventId, Object eventTrackParam) {
        ExecutorUtils.execute(() -> doOnSingleImmediateEvent(eventId, eventTrackParam, isSdkReport()));
    }

    public static void onSingleImmediateEventBySDK(String eventId, Object eventTrackParam) {
        ExecutorUtils.execute(() -> doOnSingleImmediateEvent(eventId, eventTrackParam, true));
    }

    /**
     * Reads isSdkReport on the calling thread before queueing, so a later change to sSdkAppId
     * cannot affect this event; runs on ExecutorUtils' thread pool executor instead of execute().
     */
    public static void onTraceDelayEventAysc(String eventId, Object eventTrackParam) {
        boolean isSdk = isSdkReport();
        ExecutorUtils.getThreadPoolExecutor().execute(() -> doOnTraceDelayEvent(eventId, 1, eventTrackParam, isSdk));
    }

    public static void onTraceDelayEventAyscBySDK(String eventId, Object eventTrackParam) {
        ExecutorUtils.getThreadPoolExecutor().execute(() -> doOnTraceDelayEvent(eventId, 1, eventTrackParam, true));
    }

    /**
     * Null or empty lists are dropped on the worker thread before the batch path runs.
     */
    public static void onTraceDelayEvent(List<Event> events) {
        ExecutorUtils.execute(() -> {
            if (Utils.isEmpty(events)) {
                return;
            }
            events.get(0);
            doOnTraceDelayEvent(events, isSdkReport());
        });
    }

    public static void onTraceDelayEventBySDK(List<Event> events) {
        ExecutorUtils.execute(() -> doOnTraceDelayEvent(events, true));
    }

    /**
     * No payload, so the map holds only base, sdk and partner fields.
     */
    public static void onTraceDelayEvent(String eventId) {
        ExecutorUtils.execute(() -> doOnTraceDelayEvent(eventId, 1, null, isSdkReport()));
    }

    public static void onTraceDelayEventBySDK(String eventId) {
        ExecutorUtils.execute(() -> doOnTraceDelayEvent(eventId, 1, null, true));
    }

    public static void onTraceDelayEvent(String eventId, Object eventTrackParam) {
        ExecutorUtils.execute(() -> doOnTraceDelayEvent(eventId, 1, eventTrackParam, isSdkReport()));
    }

    public static void onTraceDelayEventBySDK(String eventId, Object eventTrackParam) {
        ExecutorUtils.execute(() -> doOnTraceDelayEvent(eventId, 1, eventTrackParam, true));
    }

    /**
     * Lets the caller choose the trace type instead of the fixed 1 or 2.
     */
    public static void onTraceDelayEvent(String eventId, int type, Object eventTrackParam) {
        ExecutorUtils.execute(() -> doOnTraceDelayEvent(eventId, type, eventTrackParam, isSdkReport()));
    }

    public static void onTraceImediateEvent(List<Event> events) {
        ExecutorUtils.execute(() -> {
            if (Utils.isEmpty(events)) {
                return;
            }
            events.get(0);
            doOnTraceImediateEvent(events, isSdkReport());
        });
    }

    public static void onTraceImediateEventBySDK(List<Event> events) {
        ExecutorUtils.execute(() -> doOnTraceImediateEvent(events, true));
    }

    public static void onTraceImmediateEvent(String eventId, Object eventTrackParam) {
        ExecutorUtils.execute(() -> doOnTraceImmediateEvent(eventId, 1, eventTrackParam, isSdkReport()));
    }

    public static void onTraceImmediateEventBySDK(String eventId, Object eventTrackParam) {
        ExecutorUtils.execute(() -> doOnTraceImmediateEvent(eventId, 1, eventTrackParam, true));
    }

    /**
     * Takes a ready String map, which the map overload of doOnTraceImmediateEvent merges over the
     * base map.
     */
    public static void onTraceImmediateEvent(Map<String, String> paramMap, String eventId) {
        ExecutorUtils.execute(() -> doOnTraceImmediateEvent(eventId, 1, paramMap, isSdkReport()));
    }

    public static void onTraceImmediateEvent(String eventId, int type, Object eventTrackParam) {
        ExecutorUtils.execute(() -> {
            boolean isSdk = isSdkReport();
            doOnTraceImmediateEvent(eventId, type, eventTrackParam, isSdk);
        });
    }

    /**
     * Jump variants pass trace type 2; the plain variants pass 1.
     */
    public static void onTraceJumpDelayEvent(String eventId, Object eventTrackParam) {
        ExecutorUtils.execute(() -> {
            boolean isSdk = isSdkReport();
            doOnTraceDelayEvent(eventId, 2, eventTrackParam, isSdk);
        });
    }

    public static void onTraceJumpDelayEventBySDK(String eventId, Object eventTrackParam) {
        ExecutorUtils.execute(() -> doOnTraceDelayEvent(eventId, 2, eventTrackParam, true));
    }

    public static void onTraceJumpImmediateEvent(String eventId, Object eventTrackParam) {
        ExecutorUtils.execute(() -> {
            boolean isSdk = isSdkReport();
            doOnTraceImmediateEvent(eventId, 2, eventTrackParam, isSdk);
        });
    }

    public static void onTraceJumpImmediateEventBySDK(String eventId, Object eventTrackParam) {
        ExecutorUtils.execute(() -> doOnTraceImmediateEvent(eventId, 2, eventTrackParam, true));
    }

    /**
     * Single delay path: like the trace path, but it calls the zero-argument preHandler first and
     * wraps the map in a SingleEvent stamped with the current time in milliseconds as a string.
     */
    private static void doOnSingleDelayEvent(String eventId, Object eventTrackParam, boolean sdk) {
        if (!TextUtils.isEmpty(eventId)) {
            if (interceptReport(eventId)) {
                return;
            }

            preHandler();
            Map<String, String> paramMap = doGetParamMap(eventTrackParam, sdk);
            String newEventId = appendParamsForPartnerSource(eventId, paramMap);
            if (TextUtils.isEmpty(newEventId)) {
                return;
            }

            ReportConfigHolder.getInstance();
            printDebugLog(newEventId, true, true, paramMap);
            logCacheCollect(newEventId, paramMap);
            String timestamp = String.valueOf(System.currentTimeMillis());
            Event event = new SingleEvent(newEventId, timestamp, null, paramMap);
            reportEvent(newEventId, event, false, sdk);
        }
    }

    /**
     * Immediate counterpart, reported with asyncReport true so the tracker's onImmediateEvent is
     * used.
     */
    private static void doOnSingleImmediateEvent(String eventId, Object eventTrackParam, boolean sdk) {
        if (!TextUtils.isEmpty(eventId)) {
            if (interceptReport(eventId)) {
                return;
            }

            preHandler();
            Map<String, String> paramMap = doGetParamMap(eventTrackParam, sdk);
            String newEventId = appendParamsForPartnerSource(eventId, paramMap);
            if (TextUtils.isEmpty(newEventId)) {
                return;
            }

            ReportConfigHolder.getInstance();
            printDebugLog(newEventId, true, false, paramMap);
            logCacheCollect(newEventId, paramMap);
            String timestamp = String.valueOf(System.currentTimeMillis());
            Event event = new SingleEvent(newEventId, timestamp, null, paramMap);
            reportEvent(newEventId, event, true, sdk);
        }
    }

    /**
     * Nothing is intercepted while NetGlobalState is enabled. Otherwise every event is blocked,
     * and only ids in filterEvents are saved with their payload, async flag and sdk flag for
     * reportSaveReports; other events are not kept.
     */
    private static boolean interceptByProtocolDisable(String eventId, Object presetParams, boolean asyncReport, boolean isSdk) {
        if (NetGlobalState.getInstance().enabled) {
            return false;
        } else {
            NetGlobalState.getInstance();
            if (filterEventId(eventId)) {
                PendingReport pendingReport = new PendingReport(eventId, presetParams, asyncReport, isSdk);
                sLaunchReportsList.add(pendingReport);
            }

            return true;
        }
    }

    /**
     * False when called in the process that recorded its pid through setColdStart(false);
     * otherwise whatever sIsColdStart holds.
     */
    public static boolean isColdStart() {
        return android.os.Process.myPid() == sCurrentPid ? false : sIsColdStart;
    }

    public static boolean isSdkReport() {
        return !TextUtils.isEmpty(sSdkAppId);
    }

    /**
     * True for empty ids and whenever ExceptionReporter disallows network use; callers then drop
     * the event without logging it.
     */
    private static boolean interceptReport(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return true;
        }

        return !ExceptionReporter.getInstance().isNetworkAllowed();
    }

    /**
     * The app id is the last '|' field, e.g. "004|001|02|203" gives "203". The payload is a single
     * Event or a List, and the tracker is called only when isSdk is true, using onImmediateEvent
     * for asyncReport and onDelayEvent otherwise. A payload of any other type reaches the tracker
     * as a null Event.
     */
    private static void reportEvent(String eventId, Object eventTrackParam, boolean asyncReport, boolean isSdk) {
        String appId = getEventIdLastDigit(eventId);
        if (!TextUtils.isEmpty(appId)) {
            if (interceptByProtocolDisable(eventId, eventTrackParam, asyncReport, isSdk)) {
                return;
            }

            int reportType = 0;
            Event traceEvent = null;
            List traceEventList = null;
            if (eventTrackParam instanceof Event) {
                reportType = 0;
                traceEvent = (Event) eventTrackParam;
            } else if (eventTrackParam instanceof List) {
                reportType = 1;
                traceEventList = (List) eventTrackParam;
            }

            if (isSdk) {
                if (asyncReport) {
                    if (reportType != 0) {
                        VivoSDKTracker.onImmediateEvent(appId, traceEventList);
                    } else {
                        VivoSDKTracker.onImmediateEvent(appId, traceEvent);
                    }
                } else if (reportType != 0) {
                    VivoSDKTracker.onDelayEvent(appId, traceEventList);
                } else {
                    VivoSDKTracker.onDelayEvent(appId, traceEvent);
                }
            }

        }
    }

    /**
     * Returns null for an empty id; an id with no '|' yields the whole id.
     */
    private static String getEventIdLastDigit(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return null;
        } else {
            String[] fields = eventId.split("\\|");
            return fields.length > 0 ? fields[fields.length - 1] : "";
        }
    }

    /**
     * Replays held-back reports from a snapshot, removing each entry before re-sending it; if
     * reporting is still disabled, reportEvent queues the filtered ids again.
     */
    public static void reportSaveReports() {
        List<PendingReport> pendingReports = new ArrayList<>(sLaunchReportsList);
        if (!Utils.isEmpty(pendingReports)) {
            for (PendingReport pending : pendingReports) {
                if (null != pending) {
                    boolean asyncReport = pending.asyncReport;
                    String eventId = pending.eventId;
                    Object eventTrackParam = pending.traceParam;
                    boolean isSdk = pending.sdk;
                    sLaunchReportsList.remove(pending);
                    reportEvent(eventId, eventTrackParam, asyncReport, isSdk);
                }
            }
        }

    }

    /**
     * Passing false records the current pid, so isColdStart returns false in this process; passing
     * true only sets the flag and leaves any recorded pid in place.
     */
    public static void setColdStart(boolean isColdStart) {
        if (!isColdStart) {
            sCurrentPid = android.os.Process.myPid();
        }

        sIsColdStart = isColdStart;
    }

    /**
     * Tags the default tracker and then each app id in APP_IDS; any Throwable is logged, and the
     * tags not yet set when it is thrown are skipped.
     */
    public static void setUserId(String userId) {
        try {
            VivoTracker.setUserTag(userId);

            for (int appId : APP_IDS) {
                VivoSDKTracker.setUserTag(String.valueOf(appId), userId);
            }
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }

    }

    public static void registerWebView(WebView webView) {
        VivoTracker.registerWebview(webView);
    }
}
