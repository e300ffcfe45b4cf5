/*
 * Measures elapsed milliseconds with SystemClock.elapsedRealtime and, when start gets a non-empty
 * name, renames the current thread for the span, saving the old name so stop can put it back on
 * whichever thread calls stop.
 */
package com.vivo.analytics.internal.thread;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

public class ThreadTimer {
    private static final String TAG = "NamedValue";
    private static final long MAX_DURATION = TimeUnit.MINUTES.toMillis(2);
    private long startTime = 0;
    private String previousName = "";

    public void start(String name) {
        startTime = SystemClock.elapsedRealtime();
        if (!TextUtils.isEmpty(name)) {
            String currentName = Thread.currentThread().getName();
            previousName = TextUtils.isEmpty(currentName) ? "" : currentName;
            Thread.currentThread().setName(name);
        }
    }

    /**
     * msg, name and ready are not read; fields are cleared, so stop without a prior start returns
     * the whole elapsedRealtime value.
     */
    public long stop(int msg, String name, boolean ready) {
        long cost = SystemClock.elapsedRealtime() - startTime;
        if (!TextUtils.isEmpty(previousName)) {
            Thread.currentThread().setName(previousName);
        }
        startTime = 0;
        previousName = "";
        return cost;
    }

    public void reset() {
        startTime = 0;
        previousName = "";
    }

    public long finish() {
        return stop(-1, "", true);
    }

    public void restart() {
        start("");
    }
}
