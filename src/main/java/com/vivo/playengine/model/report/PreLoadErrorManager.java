/*
 * Keeps preload diagnostics for the whole process: callers store string values under a key and
 * sub-key, and a reader takes each value out once. The int and long setters convert their values
 * to strings and pass them to the string setter. All access to the map goes through one static
 * lock. The constants give key names, the "-1" default returned when nothing is stored, and
 * numeric codes.
 */
package com.vivo.playengine.model.report;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PreLoadErrorManager {
    public static final String PRERENDER_ERROR = "prerender_error";
    public static final String PRERENDER_SPEED = "prerender_speed";
    public static final String POSITION = "position";
    public static final String PROXY_ERROR = "proxy_error";
    public static final String CALL_PRERENDER_TS = "prerender_timestamp";

    public static final String DEFAULT_VALUE = "-1";
    public static final int ADD_PRERENDER_NOT_VIVOVIDEOENGINE = 1;
    public static final int ADD_PRERENDER_NULL_PLAYERIMPL = 2;

    public static final int ADD_PRERENDER_CURRENT_SAME_TO_ALLOC = 2;
    public static final int ADD_PRERENDER_NOT_ALLOW_PRERENDER = 3;
    public static final int ADD_PRERENDER_NULL_PARAMS = 4;

    public static final int ADD_TASK_FETCH_POSITION_FAILED = 1;
    public static final int ADD_TASK_NULL_CONTROL = 2;
    public static final int ADD_TASK_NULL_CACHE_RESOURCES = 3;
    public static final int ADD_TASK_NULL_UUID = 4;
    public static final int ADD_TASK_NOT_CAN_CACHE = 5;
    public static final int ADD_TASK_NULL_ADDRESS = 6;
    public static final int ADD_TASK_NULL_CTX_CACHE_MANAGER = 7;
    public static final int ADD_TASK_NULL_CACHE_KEY = 8;


    /**
     * Outer key to a map of sub-keys; a plain HashMap, so every access is made under valueLock.
     */
    private HashMap<String, Map<String, String>> mRecordMap = new HashMap<>();
    private static final Object valueLock = new Object();


    public void setValue(String key, String subKey, int value) {
        setValue(key, subKey, String.valueOf(value));
    }

    public void setValue(String key, String subKey, long value) {
        setValue(key, subKey, String.valueOf(value));
    }

    /**
     * A null or empty key, sub-key or value is dropped silently. A second write to the same pair
     * replaces the first.
     */
    public void setValue(String key, String subKey, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(subKey) || TextUtils.isEmpty(value))
            return;

        synchronized (valueLock) {
            Map<String, String> map = mRecordMap.get(key);
            // The inner map is created on first use of a key; putting it back again is harmless
            // when it already exists.
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(subKey, String.valueOf(value));
            mRecordMap.put(key, map);
        }

    }

    public String getValue(String key, String subKey) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(subKey))
            return DEFAULT_VALUE;

        synchronized (valueLock) {
            Map<String, String> map = mRecordMap.get(key);
            if (map == null)
                return DEFAULT_VALUE;
            if (map.containsKey(subKey)) {
                // Reading removes the entry, so a second read of the same pair returns "-1" until
                // the pair is set again.
                String v = map.remove(subKey);
                return v;
            } else {
                return DEFAULT_VALUE;
            }
        }
    }

    /**
     * Created when the class loads, so getInstance never returns null and needs no lazy check.
     */
    private static volatile PreLoadErrorManager sInstance = new PreLoadErrorManager();

    private PreLoadErrorManager() {
    }

    public static PreLoadErrorManager getInstance() {
        return sInstance;
    }

}
