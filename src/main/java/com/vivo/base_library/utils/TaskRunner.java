package com.vivo.base_library.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread: background work on a small pool, ordered work one after another on
 * a serial thread, and results back on the main thread.
 */
public final class TaskRunner {
    private static volatile TaskRunner sInstance;

    private final ExecutorService mPool = Executors.newFixedThreadPool(4);
    private final Handler mSerialHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private TaskRunner() {
        HandlerThread serialThread = new HandlerThread("magazine_serial_thread");
        serialThread.start();
        mSerialHandler = new Handler(serialThread.getLooper());
    }

    public static TaskRunner getInstance() {
        if (sInstance == null) {
            synchronized (TaskRunner.class) {
                if (sInstance == null) {
                    sInstance = new TaskRunner();
                }
            }
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mPool.execute(runnable);
    }

    public void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    public void runOnWorkThread(Runnable runnable) {
        execute(runnable);
    }

    public void postSerial(Runnable runnable) {
        mSerialHandler.post(runnable);
    }

    public void postSerialDelayed(Runnable runnable, long delayMillis) {
        mSerialHandler.postDelayed(runnable, delayMillis);
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    public void postOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }
}
