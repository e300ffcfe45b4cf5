package com.vivo.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.tracker.Tracker2;

import java.util.List;

/**
 * Static entry point for SDK-scoped tracking. Every call is keyed by the SDK id string and
 * forwarded to the Tracker2 singleton.
 */
@PublicApi
public final class VivoSDKTracker {
    public static void addInterceptor(@NonNull String paramString, @NonNull Interceptor paramInterceptor) {
        Tracker2.getInstance().addInterceptor(paramString, paramInterceptor);
    }

    public static void flush(@NonNull String paramString) {
        Tracker2.getInstance().flush(paramString);
    }

    /**
     * The extra true argument is passed on to Tracker2 unchanged. This overload supplies no
     * leading string argument.
     */
    public static void init(@NonNull Context paramContext, @NonNull String paramString1, String paramString2) {
        Tracker2.getInstance().init(paramContext, paramString1, paramString2, true);
    }

    /**
     * The leading string is passed to Tracker2 as the last argument. The other arguments keep
     * their order.
     */
    public static void init(String paramString1, @NonNull Context paramContext, @NonNull String paramString2, String paramString3) {
        Tracker2.getInstance().init(paramContext, paramString2, paramString3, true, paramString1);
    }

    public static void manualReport(@NonNull String paramString) {
        Tracker2.getInstance().manualReport(paramString);
    }

    public static void onDelayEvent(@NonNull String paramString, @NonNull Event paramEvent) {
        Tracker2.getInstance().onDelayEvent(paramString, paramEvent);
    }

    public static void onDelayEvent(@NonNull String paramString, @NonNull List<Event> paramList) {
        Tracker2.getInstance().onDelayEvent(paramString, paramList);
    }

    public static void onImmediateEvent(@NonNull String paramString, @NonNull Event paramEvent) {
        Tracker2.getInstance().onImmediateEvent(paramString, paramEvent);
    }

    public static void onImmediateEvent(@NonNull String paramString, @NonNull List<Event> paramList) {
        Tracker2.getInstance().onImmediateEvent(paramString, paramList);
    }

    public static void refreshImei(@NonNull String paramString) {
        Tracker2.getInstance().refreshImei(paramString);
    }

    public static void registerCallback(@NonNull String paramString, @NonNull Callback paramCallback) {
        Tracker2.getInstance().registerCallback(paramString, paramCallback);
    }

    public static void removeInterceptor(@NonNull String paramString, Interceptor paramInterceptor) {
        Tracker2.getInstance().removeInterceptor(paramString, paramInterceptor);
    }

    public static void setAppIdConfig(@NonNull String paramString, @NonNull AppIdConfig paramAppIdConfig) {
        Tracker2.getInstance().setAppIdConfig(paramString, paramAppIdConfig);
    }

    @Deprecated
    public static void setConfig(@NonNull String paramString, @NonNull Config paramConfig) {
        Tracker2.getInstance().setConfig(paramString, paramConfig);
    }

    public static void setUserTag(@NonNull String paramString1, String paramString2) {
        Tracker2.getInstance().setUserTag(paramString1, paramString2);
    }

    /**
     * Passes a null callback to the two-argument form.
     */
    public static void unRegisterCallback(@NonNull String paramString) {
        unRegisterCallback(paramString, null);
    }

    public static void unRegisterCallback(@NonNull String paramString, Callback paramCallback) {
        Tracker2.getInstance().unRegisterCallback(paramString, paramCallback);
    }

    /**
     * Static-only class, so it cannot be instantiated.
     */
    private VivoSDKTracker() {}
}
