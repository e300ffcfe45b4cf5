/*
 * Lazily creates one shared background HandlerThread and a Handler on its looper, both held in
 * static fields, so post and postDelayed queue tasks to run one after another off the calling
 * thread. reset drops pending tasks and quits the thread, and the next getHandler then starts a
 * fresh thread.
 */
package com.vivo.magazine.classloader.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Handles tasks on a background thread to avoid blocking the main thread
 */
public class WorkerThread {
    private static final String TAG = "WorkerThread";
    private static HandlerThread sHThread = null;
    private static Handler sHandler = null;
    /**
     * This name suffix is bumped after each thread is created, so a thread made after reset gets a
     * new name, e.g. WorkerThread0 then WorkerThread1.
     */
    private static int sId = 0;

    public static Handler getHandler() {
        if (sHThread == null){
            String name = TAG + sId;
            sHThread = new HandlerThread(name);
            MSLog.i(TAG, "create WorkerThread = " + name);
            sHThread.setPriority(Thread.MAX_PRIORITY);
            sHThread.start();
            sHThread.setName("com.vivo.magazine."+sHThread.getName());
            sId++;
        }
        if (sHandler == null) {
            // getLooper waits until the started thread has prepared its looper, so the Handler is
            // bound to the worker thread.
            sHandler = new Handler(sHThread.getLooper());
            MSLog.i(TAG, "getHandler-->sHandler = " + sHandler.hashCode());
        }

        return sHandler;
    }

    /**
     * Does not create the thread: returns null before the first getHandler and after reset.
     */
    public static Looper getLooper() {
        if (sHThread != null) {
            return sHThread.getLooper();
        }

        return null;
    }

    public static void post(Runnable r) {
        getHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delay) {
        getHandler().postDelayed(r, delay);
    }

    public static void removeCallbacksAndMessages() {
        Handler handler = sHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static void reset() {
        if (sHandler != null) {
            MSLog.i(TAG, "reset-->sHandler = " + sHandler.hashCode());
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }

        if (sHThread != null) {
            MSLog.i(TAG, "reset-->sHThread = " + sHThread.hashCode());
            sHThread.quit();
            sHThread = null;
        }
    }
}
