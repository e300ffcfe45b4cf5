/*
 * Process-wide singleton that keeps three integer-keyed maps for preloaded data and spaces out
 * preload requests. Other code fills the public maps; this class reads pending entries and expiry
 * times, and clear empties all three together. requestIfAllowed runs the reset listener at most
 * once per 600 ms window, measured from the last run, and defers calls that arrive too soon onto
 * the main thread.
 */
package com.quadedor.vv.small.preload;

import android.os.Handler;
import android.os.Looper;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.small.videocontainer.recommend.dataloader.ImmersivePreDataLoader;

import java.util.HashMap;

public class PreloadManager {
    public HashMap<Integer, Object> requestCache;
    private Handler mainHandler;
    /**
     * Wall-clock time of the last listener run; it starts at 0, so the first request is never
     * deferred.
     */
    private long lastRequestTime;
    public HashMap<Integer, Object> pendingTypes;
    /**
     * Absolute deadlines in System.currentTimeMillis() terms, read by isExpired.
     */
    public HashMap<Integer, Long> expireTimes;
    private volatile static PreloadManager instance;

    private PreloadManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        requestCache = new HashMap<Integer, Object>();
        pendingTypes = new HashMap<Integer, Object>();
        expireTimes = new HashMap<Integer, Long>();
    }

    /**
     * Double-checked locking; the field is volatile, so a thread that skips the lock still sees a
     * fully built object.
     */
    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }

        return instance;
    }

    /** Whether a preload of this type (a feed's detail style) is still waiting to be handed over. */
    public final boolean hasPreloadTask(int type) {
        return pendingTypes.containsKey(type);
    }

    public final boolean isExpired(int pos) {
        Long target = expireTimes.get(pos);
        // A key with no deadline counts as expired, so entries that were never stored are treated
        // as stale.
        if (target == null) {
            return true;
        }
        return System.currentTimeMillis() > target;
    }

    /** Drops the cached lists and the preloads waiting to be handed over, with their expiry times. */
    public final void clear() {
        requestCache.clear();
        pendingTypes.clear();
        expireTimes.clear();
    }

    private void executeRequest(ImmersivePreDataLoader.ResetListener resetListener) {
        if (resetListener != null) {
            resetListener.onReset();
        }

        // Stamped after the listener returns, so the next 600 ms window starts from the end of
        // this run.
        lastRequestTime = System.currentTimeMillis();
    }

    public final void requestIfAllowed(int pos, ImmersivePreDataLoader.ResetListener resetListener) {
        long time = System.currentTimeMillis() - lastRequestTime;
        // time is negative only if the clock moved back, and that case runs at once. Example: a
        // last run at 1000 and now 1250 give time 250 and a delay of 350, so the listener fires
        // near 1600.
        if ((time < 600) && time >= 0) {
            if (mainHandler == null) {
                return;
            }

            long delay = 600 - time;
            VideoLog.errorFormat("PreloadManager", "checkRequestValid : delta is %sms, need delay %sms to request. type : %s", time, delay, pos);
            // lastRequestTime is not updated until the posted run executes, so each call inside
            // the window posts its own delayed run.
            mainHandler.postDelayed(() ->  executeRequest(resetListener), delay);
            return;
        }

        if (resetListener != null) {
            resetListener.onReset();
        }

        lastRequestTime = System.currentTimeMillis();
    }
}
