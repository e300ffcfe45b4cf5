/*
 * Process-wide holder that lets other code reach the current FullPlayerTimeView without keeping it
 * alive. setView replaces the weak reference, and getView returns null before any setView call or
 * once the view has been collected.
 */
package com.quadedor.vv.small.detail.widget.seekbar;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class FullPlayerTimeManager {

    private static FullPlayerTimeManager instance;

    public static synchronized FullPlayerTimeManager getInstance() {
        if (instance == null) {
            instance = new FullPlayerTimeManager();
        }
        return instance;
    }

    private WeakReference viewRef;

    public final void setView(FullPlayerTimeView view) {
        viewRef = new WeakReference(view);
    }

    public final FullPlayerTimeView getView() {
        Reference ref = viewRef;
        if (ref == null) {
            return null;
        } else {
            return (FullPlayerTimeView) ref.get();
        }
    }
}
