/*
 * Turns each public tracking call into a pooled MessageBean and posts it to one Handler, so the
 * caller only queues work and the handler's receiver does it later, in queue order. Each call sets
 * the bean's message code from the MSG_ constants, plus the fields that code needs, usually keyed
 * by appId. Calls not tied to one app, namely the global config and the external identifier, use
 * an empty appId. Only setGlobalConfig jumps the queue; every other call appends. The class is a
 * lazily created singleton reached through getInstance, so all callers share one handler and its
 * ordering.
 */
package com.vivo.analytics.tracker;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.analytics.Callback;
import com.vivo.analytics.Interceptor;
import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventFormatter;
import com.vivo.analytics.core.params.identifier.ExternalIdentifier;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.EventDispatcher;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;

import java.util.ArrayList;
import java.util.List;

public class Tracker2 implements EventDispatcher {

    private static final String LOG_TAG = "AcmeTracker";

    /**
     * 0 is also the value reset leaves in a bean's what field.
     */
    private static final int MSG_NONE = 0;
    /**
     * These codes become Message.what values, and each public method below picks one, so every
     * number must stay distinct for the receiver to tell messages apart.
     */
    public static final int MSG_REGISTER_CALLBACK = 1;
    /**
     * 注册全局配置
     */
    public static final int MSG_SET_GLOBAL_CONFIG = 2;
    /**
     * 注册局部配置
     */
    public static final int MSG_SET_CONFIG = 3;
    public static final int MSG_SET_EXTERNAL_IDENTIFIER = 4;
    public static final int MSG_INIT = 5;
    public static final int MSG_REPORT_EVENT = 6;
    public static final int MSG_MANUAL_REPORT = 7;
    public static final int MSG_RESERVED_8 = 8;
    public static final int MSG_SET_USER_TAG = 9;
    public static final int MSG_UNREGISTER = 10;
    public static final int MSG_REGISTER_PIERCE_PARAMS = 11;
    public static final int MSG_REGISTER_TRACE_ID_CALLBACK = 12;

    /**
     * 事件分析埋点 缓存
     */
    public static final int MSG_SET_PARAMS = 13;

    /**
     * 事件分析埋点 上报
     */
    public static final int MSG_SET_APP_OPTION = 14;

    public static final int MSG_RESERVED_15 = 15;

    public static final int MSG_REGISTER_PRIVACY_CALLBACK = 16;
    public static final int MSG_DESTROY = 17;

    public static final int MSG_RESERVED_18 = 18;

    public static final int MSG_REGISTER_INTERCEPTOR = 19;
    public static final int MSG_SET_INTERCEPTOR = 20;
    public static final int MSG_RESERVED_21 = 21;
    public static final int MSG_RESERVED_22 = 22;
    public static final int MSG_RESERVED_23 = 23;
    public static final int MSG_RESERVED_24 = 24;
    public static final int MSG_RESERVED_25 = 25;


    /**
     * Made once, together with the singleton; every method posts to it.
     */
    private final Handler handler = new HandlerFactory().create();

    /**
     * Private, so getInstance is the only way to reach the tracker.
     */
    private Tracker2() {
    }

    @Override
    public void init(@NonNull Context c, @NonNull String appId, String versionName) {
        // Defaults fromSdk to false and, through the next overload, cusPkg to null, so no extra is
        // attached.
        init(c, appId, versionName, false);
    }

    public void init(@NonNull Context c, @NonNull String appId, String versionName, boolean fromSdk) {
        init(c, appId, versionName, fromSdk, null);
    }

    /**
     * cusPkg is attached as extra only when it is non-empty; a reused bean comes with extra
     * cleared by reset, so no older value is sent.
     */
    public void init(@NonNull Context c, @NonNull String appId, String versionName, boolean fromSdk, String cusPkg) {
        // The verbose check keeps the string building from running when logging is off; the other
        // methods use the same guard.
        if (Logger.isVerbose()) {
            Logger.debug(LOG_TAG, "init:" + appId + " , versionName:" + versionName + " , fromSdk:" + fromSdk + " , pkgName:" + cusPkg);
        }
        // The chain stops before setExtra because that setter returns void.
        MessageBean msgBean = MessageBean.obtain(Tracker2.MSG_INIT)
                .setContext(c)
                .setAppId(appId)
                .setVersionName(versionName)
                .setFromSdk(fromSdk);
        if (!TextUtils.isEmpty(cusPkg)) {
            msgBean.setExtra(cusPkg);
        }
        msgBean.send(handler);
    }

    @Override
    public void onDelayEvent(@NonNull String appId, @NonNull Event event) {
        // Wraps the event in a new list of capacity 1 so both overloads share one path, and the
        // caller holds no reference to that list.
        List<Event> events = new ArrayList<>(1);
        events.add(event);
        onDelayEvent(appId, events);
    }

    @Override
    public void unRegisterCallback(@NonNull String appId, Callback callback) {
        // Sends the callback under MSG_REGISTER_PRIVACY_CALLBACK (16), not MSG_REGISTER_CALLBACK
        // (1), which registerCallback uses.
        MessageBean.obtain(MSG_REGISTER_PRIVACY_CALLBACK)
                .setAppId(appId)
                .setCallback(callback)
                .send(handler);
    }

    @Override
    public void setGlobalConfig(@NonNull Config config) {
        if (Logger.isVerbose()) {
            Logger.debug(LOG_TAG, "setGlobalConfig:" + config);
        }
        // The appId is empty because the config is global. It is posted at the front of the queue,
        // so it is handled before any message already waiting, such as a setConfig or a report
        // queued just before it.
        MessageBean.obtain(MSG_SET_GLOBAL_CONFIG)
                .setAppId("")
                .setConfig(config)
                .sendWithPriority(handler, true);
    }

    @Override
    public void refreshImei(@NonNull String appId) {
        // Carries only the appId, under MSG_UNREGISTER (10).
        MessageBean.obtain(MSG_UNREGISTER)
                .setAppId(appId)
                .send(handler);
    }

    @Override
    public void popTraceEvent(@NonNull String appId, String tag) {
        // The tag goes under MSG_SET_APP_OPTION (14); cacheTraceEvent queues the same appId and
        // tag under MSG_SET_PARAMS (13), along with its data.
        MessageBean.obtain(MSG_SET_APP_OPTION)
                .setAppId(appId)
                .setTag(tag)
                .send(handler);
    }

    @Override
    public void setConfig(@NonNull String appId, @NonNull Config config) {
        if (Logger.isVerbose()) {
            Logger.debug(LOG_TAG, "setConfig,appId:" + appId + ", " + config);
        }
        MessageBean.obtain(MSG_SET_CONFIG).setAppId(appId).setConfig(config)
                .send(handler);
    }

    /**
     * An appId's config given as AppIdConfig: handled as setConfig.
     */
    public void setAppIdConfig(@NonNull String appId, @NonNull AppIdConfig config) {
        setConfig(appId, config);
    }

    @Override
    public void addInterceptor(@NonNull String appId, @NonNull Interceptor interceptor) {
        MessageBean.obtain(MSG_REGISTER_INTERCEPTOR)
                .setAppId(appId)
                .setInterceptor(interceptor)
                .send(handler);
    }

    @Override
    public void setUserTag(@NonNull String appId, String tag) {
        if (Logger.isVerbose()) {
            Logger.debug(LOG_TAG, "setUserTag,appId:" + appId + ", " + tag);
        }
        MessageBean.obtain(MSG_SET_USER_TAG)
                .setUserTag(tag)
                .setAppId(appId)
                .send(handler);
    }

    @Override
    public void setExternalIdentifier(ExternalIdentifier identifier) {
        if (Logger.isVerbose()) {
            Logger.debug(LOG_TAG, "setExternalIdentifier.");
        }
        // The appId is empty because the identifier is not tied to one app.
        MessageBean.obtain(MSG_SET_EXTERNAL_IDENTIFIER)
                .setAppId("")
                .setExternalIdentifier(identifier)
                .send(handler);
    }

    @Override
    public void onImmediateEvent(@NonNull String appId, @NonNull Event event) {
        List<Event> events = new ArrayList<>(1);
        events.add(event);
        onImmediateEvent(appId, events);
    }

    @Override
    public void onImmediateEvent(@NonNull String appId, @NonNull List<Event> events) {
        if (Logger.isVerbose()) {
            Logger.debug(LOG_TAG, "onImmediateEvent,appId:" + appId + EventFormatter.format(events));
        }
        // Both this method and onDelayEvent use MSG_REPORT_EVENT, so sceneId is the only field
        // that tells them apart: 10 here, 11 there. setEvents keeps the list reference, so a
        // caller of the list overload hands over its own list, and changing it before the handler
        // runs changes what is reported. Example: onImmediateEvent("a", e) posts code 6 with
        // sceneId 10 and a one-element list.
        MessageBean.obtain(MSG_REPORT_EVENT)
                .setAppId(appId)
                .setSceneId(10)
                .setEvents(events)
                .send(handler);
    }

    @Override
    public void onDelayEvent(@NonNull String appId, @NonNull List<Event> events) {
        if (Logger.isVerbose()) {
            Logger.debug(LOG_TAG, "onDelayEvent,appId:" + appId + EventFormatter.format(events));
        }
        // Same path as onImmediateEvent, but with sceneId 11.
        MessageBean.obtain(MSG_REPORT_EVENT)
                .setAppId(appId)
                .setSceneId(11)
                .setEvents(events)
                .send(handler);
    }

    @Override
    public void manualReport(@NonNull String appId) {
        if (Logger.isVerbose()) {
            Logger.debug(LOG_TAG, "manualReport,appId:" + appId);
        }
        MessageBean.obtain(MSG_MANUAL_REPORT)
                .setAppId(appId)
                .send(handler);
    }

    @Override
    public void registerCallback(@NonNull String appId, @NonNull Callback callback) {
        MessageBean.obtain(MSG_REGISTER_CALLBACK)
                .setAppId(appId)
                .setCallback(callback)
                .send(handler);
    }

    @Override
    public void requestCurrentPierceParams(@NonNull String appId, @NonNull PierceParamsCallback callback) {
        MessageBean.obtain(MSG_REGISTER_PIERCE_PARAMS)
                .setAppId(appId)
                .setPierceParamsCallback(callback)
                .send(handler);
    }

    @Override
    public void requestCurrentTraceId(@NonNull String appId, @NonNull TraceIdCallback callback) {
        MessageBean.obtain(MSG_REGISTER_TRACE_ID_CALLBACK)
                .setAppId(appId)
                .setTraceIdCallback(callback)
                .send(handler);
    }

    @Override
    public void cacheTraceEvent(@NonNull String appId, String tag, String data) {
        // The data string travels in the bean's appKey field, so the receiver of MSG_SET_PARAMS
        // reads it with getAppKey.
        MessageBean.obtain(MSG_SET_PARAMS)
                .setAppId(appId)
                .setTag(tag)
                .setAppKey(data)
                .send(handler);
    }

    @Override
    public void removeInterceptor(@NonNull String appId, Interceptor interceptor) {
        // Removal is sent as MSG_SET_INTERCEPTOR (20), while addInterceptor uses
        // MSG_REGISTER_INTERCEPTOR (19); the interceptor is passed through without a null check.
        MessageBean.obtain(MSG_SET_INTERCEPTOR)
                .setAppId(appId)
                .setInterceptor(interceptor)
                .send(handler);
    }

    /**
     * The holder class delays building the instance and its handler until the first call, and JVM
     * class initialization makes that happen once even when several threads call.
     */
    public static Tracker2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void flush(@NonNull String appId) {
        // Only the appId is sent, under MSG_DESTROY (17).
        MessageBean.obtain(MSG_DESTROY)
                .setAppId(appId)
                .send(handler);
    }

    private static final class SingletonHolder {
        private static final Tracker2 INSTANCE = new Tracker2();
    }
}
