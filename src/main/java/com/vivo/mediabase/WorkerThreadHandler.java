package com.vivo.mediabase;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the media modules' work: on a given handler's thread (at once when already there, or on
 * the main thread when the handler is null), on the main thread, or on a shared worker pool.
 */
public class WorkerThreadHandler {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sWorkers = Executors.newCachedThreadPool();

    public static void runOnThread(Runnable runnable, Handler handler) {
        Handler target = handler == null ? sMainHandler : handler;
        if (Looper.myLooper() == target.getLooper()) {
            runnable.run();
        } else {
            target.post(runnable);
        }
    }

    public static void runOnThread(Runnable runnable, long delay, Handler handler) {
        (handler == null ? sMainHandler : handler).postDelayed(runnable, delay);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnThread(runnable, sMainHandler);
    }

    public static void submitRunnableTask(Runnable runnable) {
        sWorkers.execute(runnable);
    }
}
