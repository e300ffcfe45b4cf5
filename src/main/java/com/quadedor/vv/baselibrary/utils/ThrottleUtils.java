package com.quadedor.vv.baselibrary.utils;

import java.util.HashMap;
import java.util.Map;

public abstract class ThrottleUtils {
    private static final Map lastCallTimes = new HashMap<String, Long>();

    public static boolean isAllowedDefault() {
        return checkThrottle("default", 200);
    }

    public static boolean isAllowed(String key) {
        return checkThrottle(key, 500);
    }

    // Records the call time for the key; returns true when the previous call was less than interval ms ago.
    private static boolean checkThrottle(String key, int interval) {
        long currentTime = System.currentTimeMillis();
        Map lastCallTimes = ThrottleUtils.lastCallTimes;
        // A key seen for the first time counts as last called at 0, so it is not throttled.
        long lastCallTime = lastCallTimes.containsKey(key) ? ((Long)lastCallTimes.get(key)).longValue() : 0;
        // The time is stored even on a throttled call, so repeated rapid calls keep extending the
        // window.
        lastCallTimes.put(key, Long.valueOf(currentTime));
        return (currentTime - lastCallTime) < interval;
    }

    /**
     * This shares the "default" key with isAllowedDefault but uses a 500 ms window, so the two
     * affect each other.
     */
    public static boolean isAllowedSlow() {
        return checkThrottle("default", 500);
    }
}
