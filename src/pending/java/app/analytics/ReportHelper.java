/*
 * Turns player state plus caller parameters into a string map and sends it as an analytics event.
 * buildParams fills fixed slots through putParam, which names each slot from the keys array of
 * ReportKeys and can also copy it under an alias from the static extraKeys table. reportAsync
 * builds the map on the calling thread and hands delivery to UploadExecutor, where reportImmediate
 * picks the event type and tracker.
 */
package app.analytics;

import android.text.TextUtils;
import android.util.SparseArray;

import app.analytics.core.AnalyticsLogger;
import app.analytics.core.ReportKeys;
import app.threads.UploadExecutor;

import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import player.data.PlayerData;
import player.data.ReportConfig;

/**
 * 事件上报辅助类
 */
public class ReportHelper implements ReportKeys {
    private static final SparseArray extraKeys = new SparseArray();

    public static Map buildParams(PlayerData playerData, String extraValue, Map params) {
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        putParam(concurrentHashMap, 0, playerData.getUniqueId());
        putParam(concurrentHashMap, 1, playerData.getRequestId());
        putParam(concurrentHashMap, 3, playerData.getMediaId());
        putParam(concurrentHashMap, 4, playerData.getUrl());
        putParam(concurrentHashMap, 5, extraValue);
        putParam(concurrentHashMap, 6, String.valueOf(playerData.getDuration()));
        putParam(concurrentHashMap, 7, String.valueOf(playerData.getPosition()));
        putParam(concurrentHashMap, 8, playerData.getCodec());
        putParam(concurrentHashMap, 9, playerData.getExtraInfo());
        // Caller params are merged after the fixed slots, so an entry with the same key replaces
        // the slot value.
        if (!(params == null || params.isEmpty())) {
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if (!TextUtils.isEmpty(key)) {
                    // ConcurrentHashMap rejects null values, so a null value is stored as an empty
                    // string; entries with an empty or null key are dropped.
                    if (value == null) {
                        value = "";
                    }
                    concurrentHashMap.put(key, value);
                }
            }
        }
        return concurrentHashMap;
    }

    public static void registerExtraKeys(SparseArray sparseArray) {
        if (sparseArray != null) {
            for (int i = 0; i < sparseArray.size(); i++) {
                int keyAt = sparseArray.keyAt(i);
                String key = (String) sparseArray.valueAt(i);
                // A later registration for the same index replaces the earlier alias.
                extraKeys.put(keyAt, key);
            }
        }
    }

    private void dispatchEvent(String appId, String eventId, Map params) {
        reportImmediate(appId, eventId, params);
    }

    private static void putParam(Map map, int index, String value) {
        // Indexes outside keys are ignored. Example: with alias "vid" registered for index 3, the
        // media id is stored under keys[3] and under "vid".
        if (index >= 0) {
            String[] keyArray = keys;
            if (index < keyArray.length) {
                String key = keyArray[index];
                map.put(key, value);
                String extraKey = (String) extraKeys.get(index);
                if (!TextUtils.isEmpty(extraKey)) {
                    map.put(extraKey, value);
                }
            }
        }
    }

    public void reportAsync(String eventId, String extraValue, PlayerData playerData, Map params, ReportConfig reportConfig) {
        // When params is null the config's defaultParams are merged instead; reportConfig is
        // dereferenced either way, so it must be non-null.
        Map buildParams = buildParams(playerData, extraValue, params == null ? reportConfig.defaultParams : params);
        String appId = reportConfig.appId;
        final String reportEventId = eventId;
        final Map reportParams = buildParams;
        UploadExecutor.getInstance().execute(() -> {
            this.dispatchEvent(appId, reportEventId, reportParams);
        });
    }

    public void reportImmediate(String appId, String eventId, Map params) {
        Event event;
        if (TextUtils.isEmpty(eventId)) {
            AnalyticsLogger.warn("ReportHelper", "eventId is empty!");
            return;
        }
        // indexOf(124) finds the first '|'. Example: "a|b" has equal first and last positions and
        // becomes a SingleEvent stamped with the current millis; "a|b|c" gives 1 and 3 and becomes
        // a TraceEvent. With no '|' both are -1, so after the error log it still takes the single
        // path.
        int indexOf = eventId.indexOf(124);
        if (indexOf <= 0) {
            AnalyticsLogger.error("ReportHelper", "eventId format error!");
        }
        // 只有一个 '|' 时按单次事件上报，否则按追踪事件上报
        if (indexOf == eventId.lastIndexOf(124)) {
            event = new SingleEvent(eventId, String.valueOf(System.currentTimeMillis()), "0", params);
        } else {
            event = new TraceEvent(eventId, 1, params);
        }
        // A non-empty appId routes to the per-app tracker; otherwise the default tracker is used.
        if (!TextUtils.isEmpty(appId)) {
            VivoSDKTracker.onImmediateEvent(appId, event);
        } else {
            VivoTracker.onImmediateEvent(event);
        }
        if (AnalyticsLogger.enabled) {
            AnalyticsLogger.debug("ReportHelper", "Report duration event: " + eventId + ", info=" + params);
        }
    }
}
