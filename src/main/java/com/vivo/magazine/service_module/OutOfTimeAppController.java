/*
 * Tracks whether the magazine package is in the system's out-of-time app list. attach stores the
 * context and then, on a worker thread and only if time management is supported, queries the list
 * once and starts an observer for later changes. Both paths end in onOutOfTimeAppsChanged, which
 * records membership in OutOfTimeStatus and notifies the callback if one is set. release clears
 * the callback and context and stops the observer.
 */
package com.vivo.magazine.service_module;

import android.content.Context;

import com.vivo.magazine.classloader.OutOfTimeStatus;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;

import timemanager.OutOfTimeAppObserver;
import timemanager.TimeManagerUtils;

import java.util.List;

public class OutOfTimeAppController {
    /**
     * May be null, in which case change notifications are only recorded and not forwarded.
     */
    private Callback callback;
    private volatile Context context;

    /**
     * At most one observer is meant to be live, because startMonitor stops the previous one before
     * replacing it.
     */
    private OutOfTimeAppObserver monitor;

    /**
     * Queries the list on a worker thread and applies it on the main thread. It also starts a new
     * observer, and each call stops the old one before replacing the monitor field.
     */
    private void refreshOutOfTimeStatus(final Context context) {
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                final List outOfTimeList = TimeManagerUtils.queryOutOfTimeApps(context);
                ThreadDispatcher.getInstance().postMain(new Runnable() {
                    @Override
                    public void run() {
                        OutOfTimeAppController.this.onOutOfTimeAppsChanged(outOfTimeList);
                    }
                });
                // This log runs on the worker and may run before the posted main-thread update, so
                // it can still print the previous status.
                LogUtils2.debug("OutOfTimeAppController", "  ismOutOfTimeAppStatus: ==  " + OutOfTimeStatus.getInstance(context).isOutOfTimeAppStatus());
            }
        });
        // Runs on the calling thread, which is the worker when reached through attach, right after
        // posting the query rather than after it finishes.
        startMonitor(context);
    }

    private void checkAndRefresh() {
        // The context is read once into a local; release() on another thread may null the field,
        // hence volatile.
        Context currentContext = this.context;
        if (currentContext != null && TimeManagerUtils.isTimeManagerSupported(currentContext)) {
            refreshOutOfTimeStatus(currentContext);
        }
    }

    private void onOutOfTimeAppsChanged(List list) {
        // Membership is an exact string match: a list ["com.vivo.magazine"] gives true, and an
        // empty list gives false.
        boolean contains = list.contains("com.vivo.magazine");
        OutOfTimeStatus.getInstance(this.context).setOutOfTimeAppStatus(contains);
        LogUtils2.debug("OutOfTimeAppController", "onChange outOfTimeStatus == " + OutOfTimeStatus.getInstance(this.context).isOutOfTimeAppStatus());
        Callback currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.mOutOfTimeStateChange(contains);
        }
    }

    public void attach(Context context) {
        this.context = context;

        // The support check and the query are deferred to a worker thread, so attach returns at
        // once.
        ThreadDispatcher.getInstance().postWork(() -> checkAndRefresh());
    }

    public void startMonitor(Context context) {
        // A null context starts no observer and leaves any existing monitor running.
        if (context == null) {
            return;
        }
        OutOfTimeAppObserver.OutOfTimeAppListener listener = new OutOfTimeAppObserver.OutOfTimeAppListener() {
            @Override
            public void onAppsChanged(List list) {
                OutOfTimeAppController.this.onOutOfTimeAppsChanged(list);
            }
        };
        if (this.monitor != null) {
            this.monitor.stop();
        }
        this.monitor = new OutOfTimeAppObserver(context, listener);
        this.monitor.start();
    }

    public void release() {
        this.callback = null;
        this.context = null;

        if (monitor != null) {
            monitor.stop();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void mOutOfTimeStateChange(boolean z);
    }
}
