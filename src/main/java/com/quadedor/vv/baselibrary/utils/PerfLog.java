package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * Performance tracing: logs the method that calls it, with the time.
 */
public final class PerfLog {
    private static final String TAG = "PerfLog";

    private PerfLog() {
    }

    public static void trace() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length > 3) {
            VideoLog.debug(TAG, stack[3].getClassName() + "." + stack[3].getMethodName() + " at " + System.currentTimeMillis());
        }
    }
}
