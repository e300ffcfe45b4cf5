/*
 * A static class with no instances that serves as the entry point for trackers keyed by app id.
 * Each method forwards its arguments unchanged to Tracker2.getInstance(), and events go as a
 * single Event or a List<Event>, either delayed or immediate.
 */
package com.vivo.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.tracker.Tracker2;

import java.util.List;

@PublicApi
public final class VivoSDKTracker {
    public static void addInterceptor(@NonNull String appId, @NonNull Interceptor interceptor) {
        Tracker2.getInstance().addInterceptor(appId, interceptor);
    }

    public static void flush(@NonNull String appId) {
        Tracker2.getInstance().flush(appId);
    }

    /**
     * Both init overloads pass true as the fourth Tracker2 argument; the channel overload adds
     * channel as a fifth, though it takes channel first in its own parameter list.
     */
    public static void init(@NonNull Context context, @NonNull String appId, String versionName) {
        Tracker2.getInstance().init(context, appId, versionName, true);
    }

    public static void init(String channel, @NonNull Context context, @NonNull String appId, String versionName) {
        Tracker2.getInstance().init(context, appId, versionName, true, channel);
    }

    public static void manualReport(@NonNull String appId) {
        Tracker2.getInstance().manualReport(appId);
    }

    public static void onDelayEvent(@NonNull String appId, @NonNull Event event) {
        Tracker2.getInstance().onDelayEvent(appId, event);
    }

    public static void onDelayEvent(@NonNull String appId, @NonNull List<Event> events) {
        Tracker2.getInstance().onDelayEvent(appId, events);
    }

    public static void onImmediateEvent(@NonNull String appId, @NonNull Event event) {
        Tracker2.getInstance().onImmediateEvent(appId, event);
    }

    public static void onImmediateEvent(@NonNull String appId, @NonNull List<Event> events) {
        Tracker2.getInstance().onImmediateEvent(appId, events);
    }

    public static void refreshImei(@NonNull String appId) {
        Tracker2.getInstance().refreshImei(appId);
    }

    public static void registerCallback(@NonNull String appId, @NonNull Callback callback) {
        Tracker2.getInstance().registerCallback(appId, callback);
    }

    public static void removeInterceptor(@NonNull String appId, Interceptor interceptor) {
        Tracker2.getInstance().removeInterceptor(appId, interceptor);
    }

    public static void setAppIdConfig(@NonNull String appId, @NonNull AppIdConfig config) {
        Tracker2.getInstance().setAppIdConfig(appId, config);
    }

    /**
     * This deprecated Config path still forwards to Tracker2.setConfig; setAppIdConfig above is
     * the setter that is not deprecated, and it takes an AppIdConfig.
     */
    @Deprecated
    public static void setConfig(@NonNull String appId, @NonNull Config config) {
        Tracker2.getInstance().setConfig(appId, config);
    }

    public static void setUserTag(@NonNull String appId, String userTag) {
        Tracker2.getInstance().setUserTag(appId, userTag);
    }

    /**
     * Passes a null callback to the two-argument overload, and Tracker2.unRegisterCallback decides
     * what that null means.
     */
    public static void unRegisterCallback(@NonNull String appId) {
        unRegisterCallback(appId, null);
    }

    public static void unRegisterCallback(@NonNull String appId, Callback callback) {
        Tracker2.getInstance().unRegisterCallback(appId, callback);
    }

    /**
     * The constructor is private because the class has only static methods.
     */
    private VivoSDKTracker() {}
}
