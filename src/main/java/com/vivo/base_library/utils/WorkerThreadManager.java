/*
 * Lazily creates one shared max-priority HandlerThread with a Handler on its looper and posts work
 * to it. reset discards pending work, quits the thread and clears both fields, so the next
 * getHandler builds a fresh pair. threadCount only grows, so threads are named WorkerThread0,
 * WorkerThread1 and so on across resets.
 */
package com.vivo.base_library.utils;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class WorkerThreadManager {
    private static HandlerThread workerThread;
    private static int threadCount;
    private static Handler workerHandler;

    public static Handler getHandler() {
        if (workerThread == null) {
            String workerThreadName = "WorkerThread" + threadCount;
            workerThread = new HandlerThread(workerThreadName);
            LogUtils2.info("WorkerThread", "create WorkerThread = " + workerThreadName);
            workerThread.setPriority(Thread.MAX_PRIORITY);
            // The thread must be started before getLooper, which returns null for a thread that is
            // not alive.
            workerThread.start();
            threadCount++;
        }
        if (workerHandler == null) {
            workerHandler = new Handler(workerThread.getLooper());
            LogUtils2.info("WorkerThread", "getHandler-->sHandler = " + workerHandler.hashCode());
        }
        return workerHandler;
    }

    /**
     * Any exception is logged and swallowed, so the runnable is silently dropped.
     */
    public static void post(Runnable runnable) {
        try {
            Handler handler = getHandler();
            if (handler != null) {
                LogUtils2.info("WorkerThread", " WorkerThread post runnable ");
                handler.post(runnable);
            }
        } catch (Exception e) {
            LogUtils2. error("WorkerThread", " WorkerThread post failed " + e);
        }
    }

    public static void reset() {
        if (workerHandler != null) {
            LogUtils2.info("WorkerThread", "reset-->sHandler = " + workerHandler.hashCode());
            // Pending runnables are discarded rather than run.
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (workerThread != null) {
            LogUtils2.info("WorkerThread", "reset-->sHThread = " + workerThread.hashCode());
            workerThread.quit();
            workerThread = null;
        }
    }
}
