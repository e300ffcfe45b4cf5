package com.vivo.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.config.GlobalConfig;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.params.identifier.ExternalIdentifier;
import com.vivo.analytics.internal.EventDispatcher;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.tracker.Tracker2;
import com.vivo.analytics.web.V5WebJSManager;
import com.vivo.analytics.web.WebJSManager;
import com.vivo.v5.webkit.WebView;

import java.util.List;

/**
 * Main Entry
 *
 */
@PublicApi
public final class VivoTracker {
    private static final String TAG = "VivoTracker";

    /**
     * Private constructor: this class only holds static entry points over the Tracker2 singleton.
     */
    private VivoTracker() {
    }

    /**
     * Initialize VivoTracker SDK, this method should be called before any other
     * printEvents' invocation.
     *
     * @param context context to use
     */
    public static void init(@NonNull Context context) {
        // Empty string and false are passed as fixed arguments; every overload without an appId
        // binds to DEFAULT_KEY, so they all share one tracker slot.
        Tracker2.getInstance().init(context, EventDispatcher.DEFAULT_KEY, "", false);
    }

    /**
     * Initialize VivoTracker SDK with a channel.
     *
     * @param channel
     * @param context context to use
     */
    public static void init(String channel, @NonNull Context context) {
        // Same as the single-argument init, but the channel is forwarded through the longer
        // Tracker2 overload.
        Tracker2.getInstance().init(context, EventDispatcher.DEFAULT_KEY, "", false, channel);
    }

    /**
     * Initialize VivoTracker SDK, this method should be called before any other
     * printEvents' invocation.
     *
     * @param context context to use
     */
    public static void init(@NonNull Context context, @NonNull String appId) {
        Tracker2.getInstance().init(context, appId, "", false);
    }

    /**
     * Initialize VivoTracker SDK with a channel.
     * @param channel
     * @param context
     * @param appId
     */
    public static void init(String channel, @NonNull Context context, @NonNull String appId) {
        Tracker2.getInstance().init(context, appId, "", false, channel);
    }

    /**
     * 注册V5内核的webview
     *
     * @param webView only V5 version
     */
    public static void registerV5Webview(WebView webView) {
        Logger.info(TAG, "registerWebview enter");
        // A new manager is created on each call, so registration holds no state in this class
        // between register and unregister.
        new V5WebJSManager().register(webView);
    }

    /**
     * unregister v5 version's webview
     *
     * @param webView only V5 version
     */
    public static void unRegisterV5Webview(WebView webView) {
        Logger.info(TAG, "unRegisterV5Webview enter");
        new V5WebJSManager().unregister(webView);
    }

    /**
     * 注册默认内核的webview
     *
     * @param webView only default version
     */
    public static void registerWebview(android.webkit.WebView webView) {
        Logger.info(TAG, "registerWebview enter");
        new WebJSManager().register(webView);
    }

    /**
     * unregisterWebview default version's webview
     *
     * @param webView only default version
     */
    public static void unRegisterWebview(android.webkit.WebView webView) {
        Logger.info(TAG, "unRegisterWebview enter");
        new WebJSManager().unregister(webView);
    }

    /**
     * Print events must be called after init.
     *
     * @param event to report
     */
    public static void onImmediateEvent(@NonNull Event event) {
        // Every event method here targets DEFAULT_KEY, so events reach the tracker from
        // init(context) only, not one started with an explicit appId.
        Tracker2.getInstance().onImmediateEvent(EventDispatcher.DEFAULT_KEY, event);
    }

    /**
     * Print events must be called after init.
     *
     * @param event to report
     */
    public static void onDelayEvent(Event event) {
        // Unlike onImmediateEvent, the event parameter has no @NonNull mark here, though the
        // dispatcher interface declares it non-null.
        Tracker2.getInstance().onDelayEvent(EventDispatcher.DEFAULT_KEY, event);
    }

    /**
     * Print events must be called after init.
     *
     * @param events to postEvent
     */
    public static void onImmediateEvent(List<Event> events) {
        Tracker2.getInstance().onImmediateEvent(EventDispatcher.DEFAULT_KEY, events);
    }

    /**
     * Print events must be called after init.
     *
     * @param events to postEvent
     */
    public static void onDelayEvent(List<Event> events) {
        Tracker2.getInstance().onDelayEvent(EventDispatcher.DEFAULT_KEY, events);
    }

    /**
     * Manual report events.
     */
    public static void manualReport() {
        Tracker2.getInstance().manualReport(EventDispatcher.DEFAULT_KEY);
    }

    /**
     * Set user tag.
     *
     * @param userTag to set
     */
    public static void setUserTag(String userTag) {
        Tracker2.getInstance().setUserTag(EventDispatcher.DEFAULT_KEY, userTag);
    }

    /**
     * Tracker component endPoint config.
     *
     * @param cfg config
     */
    public static void setAppIdConfig(AppIdConfig cfg) {
        Tracker2.getInstance().setAppIdConfig(EventDispatcher.DEFAULT_KEY, cfg);
    }

    /**
     * SDK global config
     * @param cfg
     */
    public static void setGlobalConfig(GlobalConfig cfg) {
        // Global config takes no key, so it applies across all appIds rather than only
        // DEFAULT_KEY.
        Tracker2.getInstance().setGlobalConfig(cfg);
    }

    /**
     * Tracker component endPoint config.
     * @param cfg config
     */
    @Deprecated
    public static void setConfig(Config cfg) {
        Tracker2.getInstance().setConfig(EventDispatcher.DEFAULT_KEY, cfg);
    }

    /**
     * SDK global config
     *
     * @param cfg config
     */
    @Deprecated
    public static void setGlobalConfig(Config cfg) {
        Tracker2.getInstance().setGlobalConfig(cfg);
    }

    /**
     * Manual retry reget imei
     */
    public static void refreshImei() {
        Tracker2.getInstance().refreshImei(EventDispatcher.DEFAULT_KEY);
    }

    /**
     * flush events immediately
     */
    public static void flush() {
        Tracker2.getInstance().flush(EventDispatcher.DEFAULT_KEY);
    }

    /**
     * be able to operate report callback internally.
     *
     * @param callback
     */
    public static void registerCallback(Callback callback) {
        Tracker2.getInstance().registerCallback(EventDispatcher.DEFAULT_KEY, callback);
    }

    public static void unRegisterCallback() {
        // Passes null as the callback; what null means is decided by Tracker2.unRegisterCallback.
        unRegisterCallback(null);
    }

    /**
     * Stop operate callback.
     *
     * @param callback
     */
    public static void unRegisterCallback(Callback callback) {
        Tracker2.getInstance().unRegisterCallback(EventDispatcher.DEFAULT_KEY, callback);
    }

    /**
     * add an interceptor.
     * @param interceptor
     */
    public static void addInterceptor(Interceptor interceptor) {
        Tracker2.getInstance().addInterceptor(EventDispatcher.DEFAULT_KEY, interceptor);
    }

    public static void removeInterceptor(Interceptor interceptor) {
        Tracker2.getInstance().removeInterceptor(EventDispatcher.DEFAULT_KEY, interceptor);
    }

    /**
     * 添加自定义IMEI获取方法
     * @param externalIdentifier
     */
    public static void setExternalIdentifier(ExternalIdentifier externalIdentifier) {
        // Takes no key, so the identifier source is shared by every appId.
        Tracker2.getInstance().setExternalIdentifier(externalIdentifier);
    }
}
