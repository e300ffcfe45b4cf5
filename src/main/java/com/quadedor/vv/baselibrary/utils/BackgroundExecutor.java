package com.quadedor.vv.baselibrary.utils;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * The module's background work: tasks run on the shared pool of {@link ExecutorUtils}, delayed
 * work on one background thread's handler.
 */
public final class BackgroundExecutor {

    private static volatile Handler handler;

    private BackgroundExecutor() {
    }

    public static Executor getExecutor() {
        return ExecutorUtils.getThreadPoolExecutor();
    }

    public static Executor getInstance() {
        return getExecutor();
    }

    public static Executor get() {
        return getExecutor();
    }

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("vivo_video_background");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }
}
