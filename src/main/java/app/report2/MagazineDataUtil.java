/*
 * Sends analytics events through VCodeSdkHelper under group "008". canReport gates every send: the
 * push SDK must be initialised, settings must not block, network permission or an overseas build
 * is needed, and VCodeSdkHelper.init() must return true. Each send rebuilds the event with the
 * same id and params (a null map becomes an empty HashMap), logs it and passes the isDelayed flag
 * unchanged to the SDK. The public entry points differ only in that flag: the Delayed and
 * Immediate variants pass true, the Direct ones false. reportTraceAdaptive picks the send path by
 * network type and a daily count kept in ReportTimesLimiter.
 */
package app.report2;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.NetworkHelper;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;

import java.util.HashMap;
import java.util.Map;

import app.sdk.init.ThirdSdkInitializer;
import app.vcode.VCodeSdkHelper;

public abstract class MagazineDataUtil {
    /**
     * The cheap checks come first; thanks to short-circuiting, VCodeSdkHelper.init() runs only
     * when permission or an overseas build already holds.
     */
    public static boolean canReport() {
        if (!ThirdSdkInitializer.isPushInitialized()) {
            LogUtils2.debug("MagazineDataUtil", "canReport not init");
            return false;
        }
        
        if (MagazineSettingsManager.isBlocked()) {
            LogUtils2.debug("MagazineDataUtil", "canReport shouldBlockOnline");
            return false;
        }
        
        return (NetworkPermissionChecker.hasPermission() || SystemPropertyUtil2.isOverseas())
                && VCodeSdkHelper.init();
    }
    
    public static SingleEvent createSingleEvent(String eventCode, Map param) {
        // Start time is now and duration 0.
        return new SingleEvent("008", eventCode, System.currentTimeMillis(), 0L,
                param);
    }
    
    public static TraceEvent createTraceEvent(String eventCode, Map param) {
        return new TraceEvent("008", eventCode, param);
    }
    
    public static void reportSingleDelayed(SingleEvent singleEvent) {
        sendSingleDelayed(singleEvent, true);
    }
    
    /**
     * Building a new SingleEvent replaces the caller's timestamp with the send time. An exception
     * here is logged and the event is dropped.
     */
    private static void sendSingleDelayed(SingleEvent singleEvent, boolean isDelayed) {
        if (!canReport()) {
            return;
        }
        
        try {
            // Params are cast to HashMap, so a different Map type throws and goes to the catch.
            Map params = singleEvent.getParams() != null ? (HashMap) singleEvent.getParams() : new HashMap();
            singleEvent = new SingleEvent("008", singleEvent.getEventId(), System.currentTimeMillis(),
                    0L, params);
            LogUtils2.debug("MagazineDataUtil", "onSingleDelayEvent: " + singleEvent + " param = " + singleEvent.getParams());
            VCodeSdkHelper.singleTrack(singleEvent, isDelayed);
        } catch (Exception e) {
            LogUtils2.warn("MagazineDataUtil", "VivoDataReport report " + e);
        }
    }
    
    public static void reportSingleDirect(SingleEvent singleEvent) {
        sendSingleDelayed(singleEvent, false);
    }
    
    public static void reportSingleImmediate(SingleEvent singleEvent) {
        sendSingleImmediate(singleEvent, true);
    }
    
    /**
     * Same steps as sendSingleDelayed, except that a null event returns silently; the isDelayed
     * argument alone decides how the SDK treats it.
     */
    private static void sendSingleImmediate(SingleEvent singleEvent, boolean isDelayed) {
        if(!canReport()){
            return;
        }
        if (singleEvent == null) {
            return;
        }
        try {
            Map params = singleEvent.getParams() != null ? (HashMap) singleEvent.getParams() : new HashMap();
            singleEvent = new SingleEvent("008", singleEvent.getEventId(), System.currentTimeMillis(),
                    0L, params);
            LogUtils2.debug("MagazineDataUtil", "onSingleImmediateEvent: " + singleEvent + " param = " + singleEvent.getParams());
            VCodeSdkHelper.singleTrack(singleEvent, isDelayed);
        } catch (Exception e) {
            LogUtils2.warn("MagazineDataUtil", "VivoDataReport report " + e);
        }
    }
    
    public static void reportSingleImmediateDirect(SingleEvent singleEvent) {
        sendSingleImmediate(singleEvent, false);
    }
    
    public static void reportTraceDelayed(TraceEvent traceEvent) {
        sendTraceDelayed(traceEvent, true);
    }
    
    /**
     * Trace events carry no timestamp; only the id and params survive the rebuild.
     */
    private static void sendTraceDelayed(TraceEvent traceEvent, boolean isDelayed) {
        if(!canReport()){
            return;
        }
        if (traceEvent == null) {
            return;
        }
        try {
            Map params = traceEvent.getParams() != null ? (HashMap) traceEvent.getParams() : new HashMap();
            traceEvent = new TraceEvent("008", traceEvent.getEventId(), params);
            LogUtils2.debug("MagazineDataUtil", "onTraceDelayEvent: " + traceEvent + " param = " + traceEvent.getParams());
            VCodeSdkHelper.traceTrack(traceEvent, isDelayed);
        } catch (Exception e) {
            LogUtils2.warn("MagazineDataUtil", "VivoDataReport report " + e);
        }
    }
    
    public static void reportTraceDirect(TraceEvent traceEvent) {
        sendTraceDelayed(traceEvent, false);
    }
    
    /**
     * Same steps as sendTraceDelayed apart from the log text; reportTraceAdaptive uses this path
     * for Wi-Fi and for mobile data under the cap.
     */
    private static void sendTraceImmediate(TraceEvent traceEvent, boolean isDelayed) {
        if(!canReport()){
            return;
        }
        if (traceEvent == null) {
            return;
        }
        try {
            Map params = traceEvent.getParams() != null ? (HashMap) traceEvent.getParams() : new HashMap();
            traceEvent = new TraceEvent("008", traceEvent.getEventId(), params);
            LogUtils2.debug("MagazineDataUtil", "onTraceImediateEvent: " + traceEvent + " param = " + traceEvent.getParams());
            VCodeSdkHelper.traceTrack(traceEvent, isDelayed);
        } catch (Exception e) {
            LogUtils2.warn("MagazineDataUtil", "VivoDataReport report " + e);
        }
    }
    
    public static void reportTraceAdaptiveDelayed(TraceEvent traceEvent) {
        reportTraceAdaptive(traceEvent, true);
    }
    
    // Wi-Fi: send immediately; mobile data: send immediately until the daily limit is reached; otherwise send delayed
    public static void reportTraceAdaptive(TraceEvent traceEvent, boolean isDelayed) {
        // Wi-Fi sends are not counted against the daily limit.
        if (NetworkHelper.isWifi(AppContextHolder.getApplication())) {
            sendTraceImmediate(traceEvent, isDelayed);
        } else if (NetworkHelper.isMobile(AppContextHolder.getApplication()) &&
                !ReportTimesLimiter.isReportLimitReached()) {
            // Example: with 999 counted today the check passes, this event is sent, and the
            // increment brings the count to 1000, so the next mobile event takes the delayed path.
            LogUtils2.debug("MagazineDataUtil", "Report once under mobile net : " + ReportTimesLimiter.getReportTimesToday());
            sendTraceImmediate(traceEvent, isDelayed);
            // The counter is raised on the report thread after the send, keeping the preference
            // write off the caller.
            ThreadDispatcher.getInstance().postReport(new Runnable() {
                @Override
                public void run() {
                    ReportTimesLimiter.incrementReportTimes();
                }
            });
        } else {
            // Also reached with neither Wi-Fi nor mobile connectivity.
            LogUtils2.debug("MagazineDataUtil", "Can't report directly. max? =" +
                    ReportTimesLimiter.isReportLimitReached());
            sendTraceDelayed(traceEvent, isDelayed);
        }
    }
    
    public static void reportTraceAdaptiveDirect(TraceEvent traceEvent) {
        reportTraceAdaptive(traceEvent, false);
    }
}
