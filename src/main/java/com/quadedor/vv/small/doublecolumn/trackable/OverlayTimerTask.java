/*
 * Executor task run every 100 ms: while the timer runs, it stores elapsed milliseconds since the
 * start and posts a text refresh to the main thread.
 */
package com.quadedor.vv.small.doublecolumn.trackable;

final class OverlayTimerTask implements Runnable {
    final GlobalTimerManager manager;

    OverlayTimerTask(GlobalTimerManager manager) {
        this.manager = manager;
    }

    public final void run() {
        if (manager.timerRunning) {
            manager.elapsedMillis = System.currentTimeMillis() - manager.startTimeMillis;
            manager.mainHandler.post(new TimerTextUpdater(manager));
        }
    }
}
