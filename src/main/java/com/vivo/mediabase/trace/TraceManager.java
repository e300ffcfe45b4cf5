package com.vivo.mediabase.trace;

import com.vivo.mediabase.LogEx;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Traces the path each playback connection takes through the proxy and cache (steps such as
 * "s_rv", "d_be", "s_fi"), by its connection key; the last 50 keys' paths are kept and each step
 * is logged with the path so far.
 */
public class TraceManager {
    private static final String TAG = "TraceManager";
    private static final int MAX_KEYS = 50;
    private static final TraceManager INSTANCE = new TraceManager();

    private final Map<String, String> paths = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX_KEYS;
        }
    };

    public static TraceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addPlaybackPathTrace(String key, String step) {
        if (key == null || step == null) {
            return;
        }
        String path = paths.get(key);
        path = path == null ? step : path + ">" + step;
        paths.put(key, path);
        LogEx.d(TAG, key + " " + path);
    }
}
