package com.vivo.adsdk.common.util.thread;

import com.vivo.adsdk.common.util.VADLog;

/**
 * Runs the wrapped task and logs what it throws instead of letting it end the thread.
 */
public class SafeRunnable implements Runnable {
    private static final String TAG = "SafeRunnable";
    private final Runnable runnable;

    public SafeRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            if (runnable != null) {
                runnable.run();
            }
        } catch (Throwable e) {
            VADLog.e(TAG, "run error: " + e.getMessage(), e);
        }
    }
}
