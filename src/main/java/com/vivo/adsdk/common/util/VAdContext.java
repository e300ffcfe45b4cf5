/*
 * Holds the process-wide application Context in a lazily created singleton, with a read-write lock
 * so that many threads can read it at once while a write is exclusive. setGAppContex must run
 * before readers need the Context; until then getGAppContext returns null.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class VAdContext {
    private Context appContext;
    private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    private final Lock readLock = readWriteLock.readLock();

    private final Lock writeLock = readWriteLock.writeLock();

    /**
     * The JVM creates INSTANCE once, thread-safely, when this holder class is first used.
     */
    static class VAdContextHolder {
        public static VAdContext INSTANCE = new VAdContext();
    }

    private VAdContext() {
    }

    public static Context getGAppContext() {
        return getInstance().getAppContext();
    }

    public static VAdContext getInstance() {
        return VAdContextHolder.INSTANCE;
    }

    public static void setGAppContex(Context context) {
        getInstance().setAppContext(context);
    }

    public Context getAppContext() {
        readLock.lock();
        try {
            return appContext;
        } finally {
            readLock.unlock();
        }
    }

    public void setAppContext(Context context) {
        writeLock.lock();
        try {
            // Stores the application Context rather than the one passed in, so an Activity passed
            // here is not retained. A null argument throws NullPointerException before anything is
            // stored.
            appContext = context.getApplicationContext();
        } finally {
            writeLock.unlock();
        }
    }
}
