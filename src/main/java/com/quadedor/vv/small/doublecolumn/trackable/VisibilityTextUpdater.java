/*
 * Main-thread task that sets the overlay status line to the visible or not-visible label, skipped
 * when the status TextView was never set up.
 */
package com.quadedor.vv.small.doublecolumn.trackable;

final class VisibilityTextUpdater implements Runnable {
    final GlobalTimerManager manager;
    final boolean visible;

    VisibilityTextUpdater(GlobalTimerManager manager, boolean visible) {
        super();
        this.manager = manager;
        this.visible = visible;
    }

    public final void run() {
        if (manager.statusText != null) {
            String s = visible ? "自定义View可见" : "自定义View不可见";
            manager.statusText.setText(s);
        }
    }
}
