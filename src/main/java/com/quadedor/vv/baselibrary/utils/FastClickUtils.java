package com.quadedor.vv.baselibrary.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a repeated action of the same key within 500 ms apart from the first.
 */
public final class FastClickUtils {
    private static final long INTERVAL_MS = 500L;
    private static final Map<String, Long> LAST_TIMES = new HashMap<>();

    private FastClickUtils() {
    }

    public static synchronized boolean isFastClick(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_TIMES.put(key, now);
        return last != null && now - last < INTERVAL_MS;
    }
}
