/*
 * Base for Callable tasks that run under a given thread name: call renames the current thread for
 * the duration of compute, puts the old name back afterwards when there was one, and in debug
 * builds logs how long compute took.
 */
package com.vivo.analytics.internal.thread;

import com.vivo.analytics.internal.log.Logger;

import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * 给Callable线程取名，并统计线程运行时长。
 */
public abstract class NamedCallable<T> implements Callable<T> {
    private static final String TAG = "NamedCallable";
    /** 是否正在执行 */
    protected volatile boolean running = false;
    /** 保存线程名 */
    private final String name;
    private ThreadTimer timer = new ThreadTimer();

    public NamedCallable(String name) {
        this.name = name;
    }

    /**
     * The name is a format pattern filled from args with Locale.US, so "upload-%d" with 3 gives
     * "upload-3" whatever the device locale.
     */
    public NamedCallable(String name, Object... args) {
        this.name = format(name, args);
    }

    private static String format(String name, Object... args) {
        return String.format(Locale.US, name, args);
    }

    protected abstract T compute();

    protected String getName() {
        return name;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public T call() {
        running = true;
        timer.start(name);
        try {
            return compute();
        } finally {
            long cost = timer.finish();
            if (Logger.DEBUG) {
                Logger.debug(TAG, "thread name: " + name
                    + ", running use time: " + cost + " ms");
            }
            running = false;
        }
    }
}
