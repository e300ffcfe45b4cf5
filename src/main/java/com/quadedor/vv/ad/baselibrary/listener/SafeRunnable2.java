package com.quadedor.vv.ad.baselibrary.listener;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * Runs the wrapped task and logs, instead of throwing, what it throws.
 */
public class SafeRunnable2 implements Runnable {
    private static final String TAG = "SafeRunnable2";
    private final Runnable runnable;

    public SafeRunnable2(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable == null) {
            return;
        }
        try {
            runnable.run();
        } catch (Exception e) {
            VideoLog.errorWithThrowable(TAG, "run: ", e);
        }
    }
}
