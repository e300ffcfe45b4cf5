/*
 * Keeps one process-wide Android Context behind a read-write lock, so many threads can read it at
 * once while a write shuts them out. The static methods route through one lazily created instance,
 * and reads return null until a context is set.
 */
package com.vivo.adsdk.vivohttp;

import android.content.Context;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ContextHolder {
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final Lock readLock = lock.readLock();
    private final Lock writeLock = lock.writeLock();
    private Context context;

    interface SingletonHolder {
        ContextHolder instance = new ContextHolder();
    }

    public static Context getGlobalContext() {
        return ContextHolder.SingletonHolder.instance.getContext();
    }

    public Context getContext() {
        readLock.lock();
        try {
            return this.context;
        } finally {
            readLock.unlock();
        }
    }

    public static void setGlobalContext(Context context) {
        ContextHolder.SingletonHolder.instance.setContext(context);
    }

    public void setContext(Context context) {
        writeLock.lock();
        try {
            // Stores the application context, so an Activity passed in is not retained; a null
            // argument throws NullPointerException.
            this.context = context.getApplicationContext();
        } finally {
            writeLock.unlock();
        }
    }
}
