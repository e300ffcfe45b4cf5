/*
 * Calls TimeChangedListener objects when the clock ticks, when the time or time zone is set, or
 * when the next alarm clock changes. onReceive does not call listeners directly; it posts one
 * shared Runnable to a Handler, so listeners run on that Handler's thread. Listeners are held by
 * WeakReference, and each new one is called once right away when added.
 */
package com.vivo.magazine.service_module.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import util.Logger;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;

public class MagazineTimeMonitor extends BroadcastReceiver {
    /**
     * A raw list whose elements are WeakReference<TimeChangedListener>; the casts in the loops
     * rely on addListener being the only code that inserts into it.
     */
    private ArrayList listeners;
    private Context context;
    private Handler handler;
    private Runnable notifyRunnable;

    public MagazineTimeMonitor(Context context) {
        this.listeners = new ArrayList();
        this.notifyRunnable = new Runnable() {
            @Override
            public void run() {
                MagazineTimeMonitor.this.notifyListeners();
            }
        };
        this.context = context;
        // The no-argument Handler binds to the Looper of the constructing thread. The monitor
        // therefore has to be built on a thread with a Looper, and listeners are called on that
        // thread.
        this.handler = new Handler();
    }

    private void notifyListeners() {
        for (int i = 0; i < this.listeners.size(); ++i) {
            WeakReference<TimeChangedListener> ref = (WeakReference<TimeChangedListener>) this.listeners.get(i);
            if (ref != null) {
                TimeChangedListener callback = ref.get();
                if (callback != null) {
                    callback.onTimeChanged();
                }
            }
        }

    }

    private void notifyListener(TimeChangedListener l) {
        l.onTimeChanged();
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        // TIME_TICK arrives once a minute, so while registered, listeners are called at least
        // every minute.
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        filter.addAction("android.app.action.NEXT_ALARM_CLOCK_CHANGED");
        ReceiverUtils.registerReceiver(context, this, filter);
    }

    public void addListener(TimeChangedListener l) {
        for (int i = 0; i < this.listeners.size(); ++i) {
            WeakReference<TimeChangedListener> ref = (WeakReference<TimeChangedListener>) this.listeners.get(i);
            if (ref != null && ref.get() == l) {
                Logger.trace("MTMonitor", "Object tried to add another callback", new Exception("Called by"));
                return;
            }
        }

        this.listeners.add(new WeakReference(l));
        this.removeListener((TimeChangedListener) null);
        // Calls the new listener at once on the caller's thread, so it gets the current state
        // without waiting for the next broadcast.
        this.notifyListener(l);
    }

    public void unregister() {
        try {
            // If unregisterReceiver throws, for example when the receiver was never registered,
            // the exception is logged and the clear below is skipped, so the listeners stay in the
            // list.
            this.context.unregisterReceiver(this);
            this.listeners.clear();
        } catch (Exception e) {
            Logger.warn("MTMonitor", "release, exception, " + e);
        }

    }

    public void removeListener(TimeChangedListener target) {
        for (int i = this.listeners.size() - 1; i >= 0; --i) {
            WeakReference<TimeChangedListener> ref = (WeakReference<TimeChangedListener>) this.listeners.get(i);
            if (ref != null && ref.get() == target) {
                this.listeners.remove(i);
            }
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Removing the pending runnable before posting merges broadcasts that arrive before it
        // runs. For example, a TIME_SET followed by a TIMEZONE_CHANGED gives a single
        // notifyListeners pass.
        this.handler.removeCallbacks(this.notifyRunnable);
        this.handler.post(this.notifyRunnable);
    }

    public interface TimeChangedListener {
        void onTimeChanged();
    }
}
