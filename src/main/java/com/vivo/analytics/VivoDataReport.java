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

/**
 * Deprecated facade. Each method forwards to VivoTracker, VivoSDKTracker or VivoTraceStash.
 * Methods with a String first argument target that SDK id.
 */
@Deprecated
@PublicApi
public final class VivoDataReport {
    private static final String TAG = "VivoDataReport";

    /**
     * Holder idiom: the instance is created lazily and safely on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final VivoDataReport instance= new VivoDataReport();
    }

    /**
     * Each setter builds a fresh AppIdConfig with only one option set.
     */
    @Deprecated
    public void enableIdTransform(boolean paramBoolean) {
        VivoTracker.setAppIdConfig(
                new AppIdConfig.Builder().setIdTransformEnable(paramBoolean).build());
    }

    @Deprecated
    public void flush() {
        VivoTracker.flush();
    }

    @Deprecated
    public void init(Context paramContext, String paramString) {
        VivoTracker.init(paramContext, paramString);
    }

    @Deprecated
    public void onTraceDelayEvent(TraceEvent paramTraceEvent) {
        VivoTracker.onDelayEvent(paramTraceEvent);
    }

    /**
     * A null or empty list does nothing. Copying into List<Event> is needed because
     * List<TraceEvent> cannot be passed as List<Event>.
     */
    public void onTraceDelayEvent(List<TraceEvent> paramList) {
        if ((paramList != null) && (paramList.size() > 0)) {
            List<Event> localArrayList = new ArrayList<>(paramList.size());
            localArrayList.addAll(paramList);
            VivoTracker.onDelayEvent(localArrayList);
        }
    }

    @Deprecated
    public void onTraceDelayEventBySDK(String paramString, TraceEvent paramTraceEvent) {
        VivoSDKTracker.onDelayEvent(paramString, paramTraceEvent);
    }

    /**
     * Same null, empty and copy rules as the list overload above, applied to the given SDK id.
     */
    public void onTraceDelayEventBySDK(String paramString, List<TraceEvent> paramList) {
        if ((paramList != null) && (paramList.size() > 0)) {
            List<Event> localArrayList = new ArrayList<>(paramList.size());
            localArrayList.addAll(paramList);
            VivoSDKTracker.onDelayEvent(paramString, localArrayList);
        }
    }

    @Deprecated
    public void onTraceImediateEvent(TraceEvent paramTraceEvent) {
        VivoTracker.onImmediateEvent(paramTraceEvent);
    }

    /**
     * A null or empty list is ignored. The copy widens the element type to Event.
     */
    public void onTraceImediateEvent(List<TraceEvent> paramList) {
        if ((paramList != null) && (paramList.size() > 0)) {
            List<Event> localArrayList = new ArrayList<>(paramList.size());
            localArrayList.addAll(paramList);
            VivoTracker.onImmediateEvent(localArrayList);
        }
    }

    @Deprecated
    public void onTraceImediateEventBySDK(String paramString, TraceEvent paramTraceEvent) {
        VivoSDKTracker.onImmediateEvent(paramString, paramTraceEvent);
    }

    /**
     * A null or empty list is ignored. Otherwise the widened copy is passed on for this SDK id.
     */
    public void onTraceImediateEventBySDK(String paramString, List<TraceEvent> paramList) {
        if ((paramList != null) && (paramList.size() > 0)) {
            List<Event> localArrayList = new ArrayList<>(paramList.size());
            localArrayList.addAll(paramList);
            VivoSDKTracker.onImmediateEvent(paramString, localArrayList);
        }
    }

    @Deprecated
    public void setEncryptEnable(boolean paramBoolean) {
        VivoTracker.setAppIdConfig(new AppIdConfig.Builder().setEncryptEnable(paramBoolean).build());
    }

    @Deprecated
    public void setIdentifiers(int paramInt) {
        VivoTracker.setAppIdConfig(new AppIdConfig.Builder().setIdentifiers(paramInt).build());
    }

    @Deprecated
    public void setOverseaIdentifiers(int paramInt) {
        VivoTracker.setAppIdConfig(
                new AppIdConfig.Builder().setOverseaIdentifiers(paramInt).build());
    }

    @Deprecated
    public void setUserTag(String paramString) {
        VivoTracker.setUserTag(paramString);
    }

    @Deprecated
    public void setWifiReport() {
        VivoTracker.setAppIdConfig(new AppIdConfig.Builder().setOnlyWifiReport(true).build());
    }

    @Deprecated
    public void setUserTag(String paramString1, String paramString2) {
        VivoSDKTracker.setUserTag(paramString1, paramString2);
    }

    @Deprecated
    public void enableIdTransform(String paramString, boolean paramBoolean) {
        VivoSDKTracker.setAppIdConfig(paramString,
                new AppIdConfig.Builder().setIdTransformEnable(paramBoolean).build());
    }

    @Deprecated
    public void setEncryptEnable(String paramString, boolean paramBoolean) {
        VivoSDKTracker.setAppIdConfig(paramString,
                new AppIdConfig.Builder().setEncryptEnable(paramBoolean).build());
    }

    @Deprecated
    public void setIdentifiers(String paramString, int paramInt) {
        VivoSDKTracker.setAppIdConfig(paramString,
                new AppIdConfig.Builder().setIdentifiers(paramInt).build());
    }

    @Deprecated
    public void setOverseaIdentifiers(String paramString, int paramInt) {
        VivoSDKTracker.setAppIdConfig(paramString,
                new AppIdConfig.Builder().setOverseaIdentifiers(paramInt).build());
    }

    @Deprecated
    public void setWifiReport(String paramString) {
        VivoSDKTracker.setAppIdConfig(paramString,
                new AppIdConfig.Builder().setOnlyWifiReport(true).build());
    }

    private VivoDataReport() {}

    @Deprecated
    public void cacheTraceEvent(String paramString1, String paramString2) {
        VivoTraceStash.cacheTraceEvent(paramString1, paramString2);
    }

    /**
     * Does nothing.
     */
    @Deprecated
    public void checkBasicConfiguration(Context paramContext) {}

    @Deprecated
    public void flush(String paramString) {
        VivoSDKTracker.flush(paramString);
    }

    @Deprecated
    public void getPierceParams(PierceParamsCallback paramPierceParamsCallback) {
        VivoTraceStash.requestCurrentPierceParams(paramPierceParamsCallback);
    }

    @Deprecated
    public void getTraceId(TraceIdCallback paramTraceIdCallback) {
        VivoTraceStash.requestCurrentTraceId(paramTraceIdCallback);
    }

    @Deprecated
    public void init(Context paramContext) {
        VivoTracker.init(paramContext);
    }

    @Deprecated
    public void initBySDK(Context paramContext, @NonNull String paramString1, String paramString2) {
        VivoSDKTracker.init(paramContext, paramString1, paramString2);
    }

    /**
     * Does nothing. The init overloads are the ones that take effect.
     */
    @Deprecated
    public void initialize() {}

    @Deprecated
    public void manualReport() {
        VivoTracker.manualReport();
    }

    @Deprecated
    public void manualReportBySDK(String paramString) {
        VivoSDKTracker.manualReport(paramString);
    }

    /**
     * Does nothing.
     */
    @Deprecated
    public void onExit() {}

    /**
     * The SingleEvent is converted with EventFormatter before it is forwarded.
     */
    @Deprecated
    public void onMonitorDelayEvent(SingleEvent paramSingleEvent) {
        VivoTracker.onDelayEvent(EventFormatter.toEvent(paramSingleEvent));
    }

    @Deprecated
    public void onMonitorDelayEventBySDK(String paramString,
            SingleEvent paramSingleEvent) {
        VivoSDKTracker.onDelayEvent(paramString, EventFormatter.toEvent(paramSingleEvent));
    }

    @Deprecated
    public void onMonitorImmediateEvent(SingleEvent paramSingleEvent) {
        VivoTracker.onImmediateEvent(EventFormatter.toEvent(paramSingleEvent));
    }

    @Deprecated
    public void onMonitorImmediateEventBySDK(String paramString,
            SingleEvent paramSingleEvent) {
        VivoSDKTracker.onImmediateEvent(paramString, paramSingleEvent);
    }

    @Deprecated
    public void onSingleDelayEvent(SingleEvent paramSingleEvent) {
        VivoTracker.onDelayEvent(paramSingleEvent);
    }

    @Deprecated
    public void onSingleDelayEventBySDK(String paramString,
            SingleEvent paramSingleEvent) {
        VivoSDKTracker.onDelayEvent(paramString, paramSingleEvent);
    }

    /**
     * Same as onSingleImmediateEventBySDK.
     */
    @Deprecated
    public void onSingleImemediateEventBySDK(String paramString,
            SingleEvent paramSingleEvent) {
        onSingleImmediateEventBySDK(paramString, paramSingleEvent);
    }

    @Deprecated
    public void onSingleImmediateEvent(SingleEvent paramSingleEvent) {
        VivoTracker.onImmediateEvent(paramSingleEvent);
    }

    @Deprecated
    public void onSingleImmediateEventBySDK(String paramString,
            SingleEvent paramSingleEvent) {
        VivoSDKTracker.onImmediateEvent(paramString, paramSingleEvent);
    }

    @Deprecated
    public void popTraceEvent(String paramString) {
        VivoTraceStash.popTraceEvent(paramString);
    }

    @Deprecated
    public void refreshImei() {
        VivoTracker.refreshImei();
    }

    @Deprecated
    public void registerV5Webview(WebView paramWebView) {
        VivoTracker.registerV5Webview(paramWebView);
    }

    @Deprecated
    public void registerWebview(android.webkit.WebView paramWebView) {
        VivoTracker.registerWebview(paramWebView);
    }

    /**
     * Does nothing.
     */
    @Deprecated
    public void setResident(boolean paramBoolean) {}

    public void unRegisterV5Webview(WebView paramWebView) {
        VivoTracker.unRegisterV5Webview(paramWebView);
    }

    public void unRegisterWebview(android.webkit.WebView paramWebView) {
        VivoTracker.unRegisterWebview(paramWebView);
    }

    /**
     * Each static setter sends a GlobalConfig with only that one option set.
     */
    @Deprecated
    public static void enableUpload(boolean paramBoolean) {
        VivoTracker.setGlobalConfig(new GlobalConfig.Builder().setReportEnable(paramBoolean).build());
    }

    @Deprecated
    public static void enableUploadWhenLowPower(boolean paramBoolean) {
        VivoTracker.setGlobalConfig(
                new GlobalConfig.Builder().setReportEnableWhenLowPower(paramBoolean).build());
    }

    @Deprecated
    public static void enableUploadWhenSavePower(boolean paramBoolean) {
        VivoTracker.setGlobalConfig(
                new GlobalConfig.Builder().setReportEnableWhenSavePower(paramBoolean).build());
    }

    @Deprecated
    public static void enableUploadWhenScreenOff(boolean paramBoolean) {
        VivoTracker.setGlobalConfig(
                new GlobalConfig.Builder().setReportEnableWhenScreenOff(paramBoolean).build());
    }

    @Deprecated
    public static VivoDataReport getInstance() {
        return VivoDataReport.InstanceHolder.instance;
    }

    /**
     * Does nothing.
     */
    @Deprecated
    public static void setDebug(boolean paramBoolean) {}

    @Deprecated
    public static void setLowPowerThreshold(int paramInt) {
        VivoTracker.setGlobalConfig(new GlobalConfig.Builder().setLowPowerThreshold(paramInt).build());
    }
}
