/*
 * Defines the operations the SDK routes to a tracker, each keyed by a string that selects the
 * per-app tracker, with DEFAULT_KEY standing for callers that gave no appId, as in VivoTracker and
 * VivoTraceStash. It covers setup, config, callbacks, interceptors, event submission in immediate
 * or delayed form, and trace-id stash requests. The nested adapter lets an implementation take
 * events only as batches.
 */
package com.vivo.analytics.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.analytics.Callback;
import com.vivo.analytics.Interceptor;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.params.identifier.ExternalIdentifier;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;

import java.util.List;

public interface EventDispatcher {
    @NonNull
    String DEFAULT_KEY = "@none@";

    void init(@NonNull Context context, @NonNull String key, String channel);

    void manualReport(@NonNull String key);

    void setUserTag(@NonNull String key, String userTag);

    void setConfig(@NonNull String key, @NonNull Config cfg);

    void setGlobalConfig(Config cfg);

    void registerCallback(@NonNull String key, @NonNull Callback callback);

    void unRegisterCallback(String key, Callback callback);

    void addInterceptor(@NonNull String key, @NonNull Interceptor interceptor);

    void removeInterceptor(@NonNull String key, Interceptor interceptor);

    void refreshImei(@NonNull String key);

    void flush(@NonNull String key);

    void onImmediateEvent(@NonNull String key, @NonNull Event event);

    void onImmediateEvent(@NonNull String key, @NonNull List<Event> events);

    void onDelayEvent(@NonNull String key, @NonNull Event event);

    void onDelayEvent(@NonNull String key, @NonNull List<Event> events);

    void setExternalIdentifier(ExternalIdentifier externalIdentifier);

    void requestCurrentPierceParams(@NonNull String key, @NonNull PierceParamsCallback pierceParamCallback);

    void requestCurrentTraceId(@NonNull String key, @NonNull TraceIdCallback traceIdCallback);

    void cacheTraceEvent(@NonNull String key, String traceId, String traceUp);

    void popTraceEvent(@NonNull String key, String traceId);

    /**
     * Makes the four per-event and per-list submission methods final and empty, so a subclass
     * cannot receive events through them and must implement onEventBatch; calls made to those four
     * on such a subclass have no effect.
     */
    abstract class EventDispatcherAdapter implements EventDispatcher {
        public abstract void onEventBatch(@NonNull String key, @NonNull List<Event> events);

        @Override
        public final void onImmediateEvent(@NonNull String key, @NonNull Event event) {
        }

        @Override
        public final void onDelayEvent(@NonNull String key, @NonNull Event event) {
        }

        @Override
        public final void onDelayEvent(@NonNull String key, @NonNull List<Event> events) {
        }

        @Override
        public final void onImmediateEvent(@NonNull String key, @NonNull List<Event> events) {
        }
    }
}
