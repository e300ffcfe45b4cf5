/*
 * Collects one exposed item's analytics as string key/value pairs in a map and turns them into a
 * JSONObject for reporting. A flag records whether the item's once-only exposure has happened, and
 * a free text describes the item for debugging.
 */
package com.vivo.expose.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The data one exposed item reports: its analytics keys and whether it was already exposed once.
 */
public class ExposeAppData {
    /**
     * Created once and never replaced, so a map obtained from getAnalyticsEventHashMap also shows
     * later putAnalytics calls.
     */
    private final HashMap<String, String> mAnalyticsEventHashMap = new HashMap<>();
    private boolean mHasOnceExpose;
    private String mDebugDescribe;

    public void putAnalytics(String key, String value) {
        mAnalyticsEventHashMap.put(key, value);
    }

    public HashMap<String, String> getAnalyticsEventHashMap() {
        return mAnalyticsEventHashMap;
    }

    public boolean isHasOnceExpose() {
        return mHasOnceExpose;
    }

    public void setHasOnceExpose(boolean hasOnceExpose) {
        mHasOnceExpose = hasOnceExpose;
    }

    public String getDebugDescribe() {
        return mDebugDescribe;
    }

    public void setDebugDescribe(String debugDescribe) {
        mDebugDescribe = debugDescribe;
    }

    public JSONObject toJsonObjectOnceExpose() {
        return toJsonObject(mAnalyticsEventHashMap);
    }

    /**
     * A null or empty map gives null rather than an empty object. A pair that JSONObject.put
     * rejects, such as one with a null key, is logged and skipped, so the other pairs still go in.
     */
    public static JSONObject toJsonObject(HashMap<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        JSONObject object = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                object.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                com.vivo.expose.utils.PriveVo.log("ExposeAppData", "toJsonObject " + entry.getKey());
            }
        }
        return object;
    }
}
