package com.torviria.core.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds the controls' requests for a raised display refresh rate while an animation runs. Each
 * request gets an id; the request lasts until it is released with that id. The requests are what
 * the phone's frame-rate service reads; a phone without that service shows the animations at its
 * own rate.
 */
public class RefreshRateRequester {
    private static final String TAG = "RefreshRateRequester";
    private static final AtomicLong sNextId = new AtomicLong(1);
    private static final Map<Long, String> sActive = new HashMap<>();

    public static long acquire(String type, String reason, int display, int flags, int minRate, int maxRate,
                               int minFps, int maxFps, int priority, int timeoutMs, int pid, int uid,
                               int mode, int extra) {
        long id = sNextId.getAndIncrement();
        synchronized (sActive) {
            sActive.put(id, type + ":" + reason);
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "acquire " + id + " " + reason + " rate:" + minRate + " timeout:" + timeoutMs + " pid:" + pid);
        }
        return id;
    }

    public static void release(long id) {
        synchronized (sActive) {
            sActive.remove(id);
        }
    }

}
