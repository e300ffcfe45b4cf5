/*
 * Watches the system setting "input_method_state" and passes each change to one listener as a
 * boolean. The constructor builds a ContentObserver bound to the main looper, so onChange runs on
 * the main thread. register stores the listener and attaches that observer to the setting's URI.
 * unregister clears the listener and detaches the observer. The context is held weakly as its
 * application context, so once it has been collected, register, unregister and onChange do
 * nothing.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torviria.core.utils.VSettingSystemUtils;

import java.lang.ref.WeakReference;

public class InputMethodStateObserver {
    private Uri inputMethodStateUri = Settings.System.getUriFor("input_method_state");
    private ContentObserver contentObserver;
    private WeakReference contextRef;
    private InputMethodStateListener listener;

    public InputMethodStateObserver(Context context) {
        this.contextRef = new WeakReference(context.getApplicationContext());
        this.inputMethodStateUri = Settings.System.getUriFor("input_method_state");
        // The Handler on the main looper delivers onChange on the main thread, whichever thread
        // registered the observer.
        this.contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                Context context = (Context)InputMethodStateObserver.this.contextRef.get();
                if (context != null) {
                    int state = VSettingSystemUtils.getInt(context, "input_method_state", 0);
                    if (InputMethodStateObserver.this.listener != null) {
                        // Any nonzero value counts as active, so 0 gives false and 1 gives true.
                        InputMethodStateObserver.this.listener.onStateChanged(state != 0);
                    }
                }

            }
        };
    }

    public void register(InputMethodStateListener listener) {
        this.listener = listener;
        Context context = (Context)this.contextRef.get();
        if (context != null) {
            context.getContentResolver().registerContentObserver(this.inputMethodStateUri, false, this.contentObserver);
        }

    }

    public void unregister() {
        // The listener is cleared before detaching, so a change that is already queued finds no
        // listener and reports nothing.
        this.listener = null;
        Context context = (Context)this.contextRef.get();
        if (this.contentObserver != null && context != null) {
            context.getContentResolver().unregisterContentObserver(this.contentObserver);
        }

    }

    public interface InputMethodStateListener {
        void onStateChanged(boolean inputMethodActive);
    }
}
