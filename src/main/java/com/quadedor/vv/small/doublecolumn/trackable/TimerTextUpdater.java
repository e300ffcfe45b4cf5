/*
 * Main-thread task that shows elapsed time as seconds with one truncated decimal: 12345 ms becomes
 * 12.3 and 999 ms becomes 0.9.
 */
package com.quadedor.vv.small.doublecolumn.trackable;

import java.util.Locale;

final class TimerTextUpdater implements Runnable {
    final GlobalTimerManager manager;

    TimerTextUpdater(GlobalTimerManager manager) {
        this.manager = manager;
    }

    public final void run() {
        if (manager.timerText != null) {
            String timeText = String.format(Locale.getDefault(), "计时: %d.%d秒",
                    manager.elapsedMillis / 1000,
                    (manager.elapsedMillis % 1000) / 100);
            manager.timerText.setText(timeText);
        }
    }
}
