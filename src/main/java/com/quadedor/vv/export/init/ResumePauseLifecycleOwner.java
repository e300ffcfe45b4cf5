/*
 * Adapts app foreground and background callbacks into an AndroidX Lifecycle. onForeground sends
 * ON_RESUME and onBackground sends ON_PAUSE to an OwnerLifecycle built with this owner, and
 * getLifecycle returns that same object. No other lifecycle events are sent from here.
 */
package com.quadedor.vv.export.init;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor.ForegroundCallback;
import com.quadedor.vv.baselibrary.ui.fragment.OwnerLifecycle;

public final class ResumePauseLifecycleOwner implements LifecycleOwner, ForegroundCallback {
    private final OwnerLifecycle lifecycleRegistry = new OwnerLifecycle(this);

    @Override
    public final void onForeground() {
        OwnerLifecycle lifecycleRegistry = this.lifecycleRegistry;
        if (lifecycleRegistry != null) {
            lifecycleRegistry.handleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    @Override
    public final void onBackground() {
        OwnerLifecycle lifecycleRegistry = this.lifecycleRegistry;
        if (lifecycleRegistry != null) {
            lifecycleRegistry.handleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }
}
