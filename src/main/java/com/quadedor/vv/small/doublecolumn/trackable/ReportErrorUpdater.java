/*
 * Main-thread task that writes a report error message into the overlay's error TextView, skipped
 * when that view was never set up.
 */
package com.quadedor.vv.small.doublecolumn.trackable;

final class ReportErrorUpdater implements Runnable {
    final GlobalTimerManager manager;
    final String text;

    ReportErrorUpdater(GlobalTimerManager manager, String text) {
        this.manager = manager;
        this.text = text;
    }

    public final void run() {
        if (manager.reportErrorText != null) {
            manager.reportErrorText.setText(text);
        }
    }
}
