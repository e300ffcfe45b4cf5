package com.quadedor.vv.ad.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The main thread for the ad views: its handler, an executor on it, and running work there.
 */
public final class ThreadUtils2 {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Executor MAIN_EXECUTOR = MAIN_HANDLER::post;

    private ThreadUtils2() {
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static Executor getMainExecutor() {
        return MAIN_EXECUTOR;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
