/*
 * A deprecated instance facade over the static trackers. Calls without an app id go to
 * VivoTracker, calls with one go to VivoSDKTracker, trace caching goes to VivoTraceStash, and
 * settings become one-option AppIdConfig or GlobalConfig objects. InstanceHolder creates the
 * single instance lazily, and getInstance returns it. List overloads copy TraceEvent lists into
 * List<Event> and skip null or empty lists, and several deprecated methods have empty bodies.
 */
package com.vivo.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.GlobalConfig;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventFormatter;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.v5.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@PublicApi
public final class VivoDataReport {
    private static final String TAG = "VivoDataReport";

    /**
     * Holder idiom: the JVM initializes this class, and so the instance, on the first getInstance
     * call, and class initialization is thread-safe.
     */
    private static final class InstanceHolder {
        private static final VivoDataReport instance= new VivoDataReport();
    }

    /**
     * Builds an AppIdConfig with only the id-transform option set and passes it to VivoTracker.
     */
    @Deprecated
    public void enableIdTransform(boolean enable) {
        VivoTracker.setAppIdConfig(
                new AppIdConfig.Builder().setIdTransformEnable(enable).build());
    }

    /**
     * flush() and flush(appId) split the same way as the other calls: VivoTracker when no app id
     * is given, VivoSDKTracker with the named app id.
     */
    @Deprecated
    public void flush() {
        VivoTracker.flush();
    }

    @Deprecated
    public void init(Context context, String appId) {
        VivoTracker.init(context, appId);
    }

    @Deprecated
    public void onTraceDelayEvent(TraceEvent event) {
        VivoTracker.onDelayEvent(event);
    }

    /**
     * List<TraceEvent> is not a List<Event> in Java generics, so the events are copied into a new
     * list of matching size; a null or empty list makes no call at all.
     */
    public void onTraceDelayEvent(List<TraceEvent> traceEvents) {
        if ((traceEvents != null) && (traceEvents.size() > 0)) {
            List<Event> events = new ArrayList<>(traceEvents.size());
            events.addAll(traceEvents);
            VivoTracker.onDelayEvent(events);
        }
    }

    @Deprecated
    public void onTraceDelayEventBySDK(String appId, TraceEvent event) {
        VivoSDKTracker.onDelayEvent(appId, event);
    }

    /**
     * The same copy as the overload without an app id, sent to VivoSDKTracker for appId.
     */
    public void onTraceDelayEventBySDK(String appId, List<TraceEvent> traceEvents) {
        if ((traceEvents != null) && (traceEvents.size() > 0)) {
            List<Event> events = new ArrayList<>(traceEvents.size());
            events.addAll(traceEvents);
            VivoSDKTracker.onDelayEvent(appId, events);
        }
    }

    @Deprecated
    public void onTraceImediateEvent(TraceEvent event) {
        VivoTracker.onImmediateEvent(event);
    }

    public void onTraceImediateEvent(List<TraceEvent> traceEvents) {
        if ((traceEvents != null) && (traceEvents.size() > 0)) {
            List<Event> events = new ArrayList<>(traceEvents.size());
            events.addAll(traceEvents);
            VivoTracker.onImmediateEvent(events);
        }
    }

    @Deprecated
    public void onTraceImediateEventBySDK(String appId, TraceEvent event) {
        VivoSDKTracker.onImmediateEvent(appId, event);
    }

    public void onTraceImediateEventBySDK(String appId, List<TraceEvent> traceEvents) {
        if ((traceEvents != null) && (traceEvents.size() > 0)) {
            List<Event> events = new ArrayList<>(traceEvents.size());
            events.addAll(traceEvents);
            VivoSDKTracker.onImmediateEvent(appId, events);
        }
    }

    /**
     * Each of these setters builds a config with a single option set; the tracker decides what
     * happens to options left unset.
     */
    @Deprecated
    public void setEncryptEnable(boolean enable) {
        VivoTracker.setAppIdConfig(new AppIdConfig.Builder().setEncryptEnable(enable).build());
    }

    @Deprecated
    public void setIdentifiers(int identifiers) {
        VivoTracker.setAppIdConfig(new AppIdConfig.Builder().setIdentifiers(identifiers).build());
    }

    @Deprecated
    public void setOverseaIdentifiers(int identifiers) {
        VivoTracker.setAppIdConfig(
                new AppIdConfig.Builder().setOverseaIdentifiers(identifiers).build());
    }

    @Deprecated
    public void setUserTag(String userTag) {
        VivoTracker.setUserTag(userTag);
    }

    @Deprecated
    public void setWifiReport() {
        VivoTracker.setAppIdConfig(new AppIdConfig.Builder().setOnlyWifiReport(true).build());
    }

    /**
     * The app-scoped counterparts of the setters above send the same one-option configs to
     * VivoSDKTracker with the given appId.
     */
    @Deprecated
    public void setUserTag(String appId, String userTag) {
        VivoSDKTracker.setUserTag(appId, userTag);
    }

    @Deprecated
    public void enableIdTransform(String appId, boolean enable) {
        VivoSDKTracker.setAppIdConfig(appId,
                new AppIdConfig.Builder().setIdTransformEnable(enable).build());
    }

    @Deprecated
    public void setEncryptEnable(String appId, boolean enable) {
        VivoSDKTracker.setAppIdConfig(appId,
                new AppIdConfig.Builder().setEncryptEnable(enable).build());
    }

    @Deprecated
    public void setIdentifiers(String appId, int identifiers) {
        VivoSDKTracker.setAppIdConfig(appId,
                new AppIdConfig.Builder().setIdentifiers(identifiers).build());
    }

    @Deprecated
    public void setOverseaIdentifiers(String appId, int identifiers) {
        VivoSDKTracker.setAppIdConfig(appId,
                new AppIdConfig.Builder().setOverseaIdentifiers(identifiers).build());
    }

    @Deprecated
    public void setWifiReport(String appId) {
        VivoSDKTracker.setAppIdConfig(appId,
                new AppIdConfig.Builder().setOnlyWifiReport(true).build());
    }

    /**
     * The constructor is private, so the holder's instance is the only one.
     */
    private VivoDataReport() {}

    /**
     * Trace caching, pierce params and trace id requests all go through VivoTraceStash rather than
     * through either tracker.
     */
    @Deprecated
    public void cacheTraceEvent(String traceId, String traceUp) {
        VivoTraceStash.cacheTraceEvent(traceId, traceUp);
    }

    /**
     * Empty body: the context is ignored and nothing is checked.
     */
    @Deprecated
    public void checkBasicConfiguration(Context context) {}

    @Deprecated
    public void flush(String appId) {
        VivoSDKTracker.flush(appId);
    }

    @Deprecated
    public void getPierceParams(PierceParamsCallback callback) {
        VivoTraceStash.requestCurrentPierceParams(callback);
    }

    @Deprecated
    public void getTraceId(TraceIdCallback callback) {
        VivoTraceStash.requestCurrentTraceId(callback);
    }

    @Deprecated
    public void init(Context context) {
        VivoTracker.init(context);
    }

    /**
     * Forwards to VivoSDKTracker.init, which calls Tracker2 with true as its fourth argument.
     */
    @Deprecated
    public void initBySDK(Context context, @NonNull String appId, String versionName) {
        VivoSDKTracker.init(context, appId, versionName);
    }

    @Deprecated
    public void initialize() {}

    /**
     * manualReport without an app id goes to VivoTracker; manualReportBySDK sends the given appId
     * to VivoSDKTracker.
     */
    @Deprecated
    public void manualReport() {
        VivoTracker.manualReport();
    }

    @Deprecated
    public void manualReportBySDK(String appId) {
        VivoSDKTracker.manualReport(appId);
    }

    @Deprecated
    public void onExit() {}

    /**
     * Converts the SingleEvent with EventFormatter.toEvent before dispatch, unlike
     * onSingleDelayEvent, which passes it as it is.
     */
    @Deprecated
    public void onMonitorDelayEvent(SingleEvent event) {
        VivoTracker.onDelayEvent(EventFormatter.toEvent(event));
    }

    @Deprecated
    public void onMonitorDelayEventBySDK(String appId,
            SingleEvent event) {
        VivoSDKTracker.onDelayEvent(appId, EventFormatter.toEvent(event));
    }

    @Deprecated
    public void onMonitorImmediateEvent(SingleEvent event) {
        VivoTracker.onImmediateEvent(EventFormatter.toEvent(event));
    }

    @Deprecated
    public void onMonitorImmediateEventBySDK(String appId,
            SingleEvent event) {
        VivoSDKTracker.onImmediateEvent(appId, event);
    }

    /**
     * The SingleEvent can be passed straight through because VivoSDKTracker's event methods take
     * an Event, so SingleEvent is one.
     */
    @Deprecated
    public void onSingleDelayEvent(SingleEvent event) {
        VivoTracker.onDelayEvent(event);
    }

    @Deprecated
    public void onSingleDelayEventBySDK(String appId,
            SingleEvent event) {
        VivoSDKTracker.onDelayEvent(appId, event);
    }

    /**
     * Keeps the misspelled name callable; it delegates to onSingleImmediateEventBySDK, so the two
     * behave identically.
     */
    @Deprecated
    public void onSingleImemediateEventBySDK(String appId,
            SingleEvent event) {
        onSingleImmediateEventBySDK(appId, event);
    }

    @Deprecated
    public void onSingleImmediateEvent(SingleEvent event) {
        VivoTracker.onImmediateEvent(event);
    }

    @Deprecated
    public void onSingleImmediateEventBySDK(String appId,
            SingleEvent event) {
        VivoSDKTracker.onImmediateEvent(appId, event);
    }

    @Deprecated
    public void popTraceEvent(String traceId) {
        VivoTraceStash.popTraceEvent(traceId);
    }

    @Deprecated
    public void refreshImei() {
        VivoTracker.refreshImei();
    }

    /**
     * There are two overloads by WebView type, the V5 webkit WebView and the platform
     * android.webkit.WebView, and each has a matching unregister method below that is not
     * deprecated.
     */
    @Deprecated
    public void registerV5Webview(WebView webView) {
        VivoTracker.registerV5Webview(webView);
    }

    @Deprecated
    public void registerWebview(android.webkit.WebView webView) {
        VivoTracker.registerWebview(webView);
    }

    /**
     * Empty body; the flag is not stored.
     */
    @Deprecated
    public void setResident(boolean resident) {}

    public void unRegisterV5Webview(WebView webView) {
        VivoTracker.unRegisterV5Webview(webView);
    }

    public void unRegisterWebview(android.webkit.WebView webView) {
        VivoTracker.unRegisterWebview(webView);
    }

    /**
     * Static, unlike the instance methods: builds a GlobalConfig with only the report flag set and
     * passes it to VivoTracker.setGlobalConfig; the power and screen settings below follow the
     * same pattern.
     */
    @Deprecated
    public static void enableUpload(boolean enable) {
        VivoTracker.setGlobalConfig(new GlobalConfig.Builder().setReportEnable(enable).build());
    }

    @Deprecated
    public static void enableUploadWhenLowPower(boolean enable) {
        VivoTracker.setGlobalConfig(
                new GlobalConfig.Builder().setReportEnableWhenLowPower(enable).build());
    }

    @Deprecated
    public static void enableUploadWhenSavePower(boolean enable) {
        VivoTracker.setGlobalConfig(
                new GlobalConfig.Builder().setReportEnableWhenSavePower(enable).build());
    }

    @Deprecated
    public static void enableUploadWhenScreenOff(boolean enable) {
        VivoTracker.setGlobalConfig(
                new GlobalConfig.Builder().setReportEnableWhenScreenOff(enable).build());
    }

    /**
     * Returns the same instance on every call.
     */
    @Deprecated
    public static VivoDataReport getInstance() {
        return VivoDataReport.InstanceHolder.instance;
    }

    /**
     * Empty body; the debug flag is ignored.
     */
    @Deprecated
    public static void setDebug(boolean debug) {}

    /**
     * The threshold goes to GlobalConfig unchanged, with no range check here.
     */
    @Deprecated
    public static void setLowPowerThreshold(int threshold) {
        VivoTracker.setGlobalConfig(new GlobalConfig.Builder().setLowPowerThreshold(threshold).build());
    }
}
