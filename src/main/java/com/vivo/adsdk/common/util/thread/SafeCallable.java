package com.vivo.adsdk.common.util.thread;

import com.vivo.adsdk.common.util.VADLog;

import java.util.concurrent.Callable;

/**
 * Calls the wrapped task and logs what it throws; the answer is then null.
 */
public class SafeCallable<V> implements Callable<V> {
    private static final String TAG = "SafeCallable";
    private final Callable<V> callable;

    public SafeCallable(Callable<V> callable) {
        this.callable = callable;
    }

    @Override
    public V call() {
        try {
            return callable != null ? callable.call() : null;
        } catch (Throwable e) {
            VADLog.e(TAG, "call error: " + e.getMessage(), e);
            return null;
        }
    }
}
