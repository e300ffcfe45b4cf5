package com.vivo.analytics;

import com.vivo.analytics.internal.EventDispatcher;
import com.vivo.analytics.tracker.Tracker2;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;

/**
 * 用于请求和缓存traceId、traceUp字段
 */
@PublicApi
public class VivoTraceStash {

    /**
     * 缓存指定appId下业务侧当前生成的traceId、traceUp字段<p>
     *
     * @param appId: 业务appId
     * @param traceId: 业务侧当前生成的traceId
     * @param traceUp: 业务侧当前生成的traceUp
     */
    public static void cacheTraceEvent(String appId, String traceId, String traceUp) {
        // Entries are kept per appId, so a later popTraceEvent must pass the same appId to reach
        // this entry.
        Tracker2.getInstance().cacheTraceEvent(appId, traceId, traceUp);
    }

    /**
     * 删除指定appId下缓存的traceId、traceUp字段<p>
     *
     * @param appId: 业务appId
     * @param traceId: 业务侧当前缓存的traceId
     */
    public static void popTraceEvent(String appId, String traceId) {
        Tracker2.getInstance().popTraceEvent(appId, traceId);
    }

    /**
     * 请求指定appId下归因方案需要的当前穿透参数<p>
     *
     * @param appId: 业务appId
     * @param pierceParamsCallback:{@link PierceParamsCallback}
     */
    public static void requestCurrentPierceParams(String appId, PierceParamsCallback pierceParamsCallback) {
        Tracker2.getInstance().requestCurrentPierceParams(appId, pierceParamsCallback);
    }

    /**
     * 请求指定appId下业务需要关联的当前traceId<p>
     *
     * @param appId: 业务appId
     * @param traceIdCallback:{@link TraceIdCallback}
     */
    public static void requestCurrentTraceId(String appId, TraceIdCallback traceIdCallback) {
        Tracker2.getInstance().requestCurrentTraceId(appId, traceIdCallback);
    }

    /**
     * 缓存业务侧当前生成的traceId、traceUp字段<p></>
     *
     * @param traceId: 业务侧当前生成的traceId
     * @param traceUp: 业务侧当前生成的traceUp
     */
    public static void cacheTraceEvent(String traceId, String traceUp) {
        // Uses EventDispatcher.DEFAULT_KEY as the appId, so these no-appId overloads share one
        // slot with the tracker set up by the single-argument init.
        Tracker2.getInstance().cacheTraceEvent(EventDispatcher.DEFAULT_KEY, traceId, traceUp);
    }

    /**
     * 删除缓存业务侧当前生成的traceId、traceUp字段，需要与
     * {@link #cacheTraceEvent(String, String)}成对使用<p>
     *
     * @param traceId: 业务侧当前缓存的traceId，此traceId需要与
     * {@link #cacheTraceEvent(String, String)}中的traceId相同
     */
    public static void popTraceEvent(String traceId) {
        // Only removes what was cached under DEFAULT_KEY; an entry cached with an explicit appId
        // is not touched by this overload.
        Tracker2.getInstance().popTraceEvent(EventDispatcher.DEFAULT_KEY, traceId);
    }

    /**
     * 请求归因方案需要的当前穿透参数<p>
     *
     * @param pierceParamsCallback:{@link PierceParamsCallback}
     */
    public static void requestCurrentPierceParams(PierceParamsCallback pierceParamsCallback) {
        // The result comes back through the callback, not as a return value, so the caller must
        // not assume it has arrived when this returns.
        Tracker2.getInstance().requestCurrentPierceParams(EventDispatcher.DEFAULT_KEY,
            pierceParamsCallback);
    }

    /**
     * 请求业务需要关联的当前traceId<p>
     *
     * @param traceIdCallback:{@link TraceIdCallback}
     */
    public static void requestCurrentTraceId(TraceIdCallback traceIdCallback) {
        Tracker2.getInstance().requestCurrentTraceId(EventDispatcher.DEFAULT_KEY,
            traceIdCallback);
    }

}
