/*
 * Keeps at most one ContentObserver per instance on the fingerprint unlock setting.
 * observeFingerUnlock registers it and answers with the current value. Each change re-reads the
 * setting and hands it to the listener, which is read at change time, so setListener works before
 * or after observing. unobserveFingerUnlock unregisters and clears the observer, so a later
 * observe registers again.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Watches the system setting "finger_unlock_open" (1 while fingerprint unlock is on) and tells
 * its listener when it changes.
 */
public class FingerUnlockMonitor {
    private static final String FINGER_UNLOCK_OPEN = "finger_unlock_open";

    private FingerUnlockListener listener;
    private ContentObserver observer;

    public interface FingerUnlockListener {
        void onChanged(boolean unlock);
    }

    public void setListener(FingerUnlockListener listener) {
        this.listener = listener;
    }

    /** Starts watching, once, and tells whether fingerprint unlock is on now. */
    public boolean observeFingerUnlock(final Context context) {
        if (observer == null) {
            // The main-looper handler delivers onChange, and so the listener call, on the main
            // thread. The observer keeps the context from the call that registered it until it is
            // unregistered.
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    if (listener != null) {
                        listener.onChanged(isFingerUnlockOpen(context));
                    }
                }
            };
            // false for notifyForDescendants: only this exact setting's URI triggers onChange.
            context.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(FINGER_UNLOCK_OPEN), false, observer);
        }
        // Re-read on every call, even when an observer already exists.
        return isFingerUnlockOpen(context);
    }

    public void unobserveFingerUnlock(Context context) {
        // The null check makes a second call, or a call before observing, do nothing.
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private static boolean isFingerUnlockOpen(Context context) {
        // A missing setting reads 0, and only exactly 1 counts as on.
        return Settings.System.getInt(context.getContentResolver(), FINGER_UNLOCK_OPEN, 0) == 1;
    }
}
