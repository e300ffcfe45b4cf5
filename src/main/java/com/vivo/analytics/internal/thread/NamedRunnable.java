/*
 * Runnable counterpart of NamedCallable: run marks the task running, renames the current thread to
 * name via ThreadTimer while execute runs, and in a finally block restores the previous name, logs
 * the cost in debug builds and clears running, so the flag and name are reset even when execute
 * throws.
 */
package com.vivo.analytics.internal.thread;

import com.vivo.analytics.internal.log.Logger;

import java.util.Locale;

public abstract class NamedRunnable implements Runnable {
    private static final String TAG = "NamedRunnable";
    protected volatile boolean running = false;
    private final String name;
    private ThreadTimer timer = new ThreadTimer();

    public NamedRunnable(String name) {
        this.name = name;
    }

    public NamedRunnable(String name, Object... args) {
        this.name = format(name, args);
    }

    private static String format(String name, Object... args) {
        return String.format(Locale.US, name, args);
    }

    protected abstract void execute();

    public boolean isRunning() {
        return running;
    }

    protected String getName() {
        return name;
    }

    @Override
    public final void run() {
        running = true;
        timer.start(name);
        try {
            execute();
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
