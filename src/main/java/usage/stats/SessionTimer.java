/*
 * Accumulates an amount for one tagged session and flushes it to SampleCollector as a sample
 * running from lastFlush to now. start and resume schedule a one-second repeating Timer that
 * reports and clears the accumulator while not paused. stop, end, reset, addTime and finishIfMatch
 * set paused and cancel the timer. Reported samples use netType as appId, type as resId and tag as
 * the name.
 */
package usage.stats;

import java.util.Timer;
import java.util.TimerTask;

import network.AppConfig;

public class SessionTimer {
    String tag;
    int type;
    long baseTime = 0;
    long accumulated = 0;
    /**
     * Start of the interval being accumulated; 0 means no interval is open, and addSample drops
     * samples that start at 0.
     */
    long lastFlush = 0;
    /**
     * Amount stored by resume and added to the total only in finishIfMatch.
     */
    long pendingTime = 0;
    long lastUpdate = 0;
    boolean paused = false;
    /**
     * When true, the next start or resume opens a new interval at the current time.
     */
    boolean needsStart = true;
    /**
     * Captured once at construction, so samples keep that network type even if the network changes
     * later.
     */
    int netType = -1;

    Timer timer;
    final Object lock = new Object();

    public SessionTimer(String tag) {
        this.tag = tag;
        this.type = 0;
        this.netType = AppConfig.getInstance().getNetType();
    }

    public SessionTimer(String tag, int type, long baseTime) {
        this.tag = tag;
        this.type = type;
        this.baseTime = baseTime;
        this.netType = AppConfig.getInstance().getNetType();
    }

    private void report() {
        SampleCollector.getInstance().addSample(
                netType,
                type,
                tag,
                lastFlush,
                System.currentTimeMillis(),
                accumulated
        );
    }

    public void stop() {
        synchronized (lock) {
            paused = true;
            report();
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    /**
     * Reports, then clears the total and closes the interval, so the next start opens a new
     * interval.
     */
    public void reset() {
        synchronized (lock) {
            paused = true;
            report();
            accumulated = 0;
            lastFlush = 0;
            needsStart = true;
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    public void end() {
        synchronized (lock) {
            paused = true;
            report();
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    /**
     * Pauses without reporting; the amount is kept for a later report. Zero and negative amounts
     * are ignored.
     */
    public void addTime(long time) {
        synchronized (lock) {
            if (time > 0) {
                accumulated += time;
            }
            paused = true;
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    public void start(long currentTime) {
        timer = new Timer();
        long now = System.currentTimeMillis();
        lastUpdate = now;
        paused = false;

        // A non-zero currentTime at least 50ms old discards the total without reporting it. A
        // currentTime of 0 skips both this branch and the next, keeping the total and the open
        // interval.
        if (currentTime != 0 && now-currentTime >= 50) {
            accumulated = 0;
            needsStart = true;
        }

        // For a fresh call (under 50ms) with the interval open for at least a second, the pending
        // total is flushed first. Example: currentTime = now-10 and lastFlush = now-3000 report a
        // 3000ms sample.
        if (now-currentTime < 50 && lastFlush != 0 && now-lastFlush >= 1000) {
            report();
            accumulated = 0;
            lastFlush = 0;
            needsStart = true;
        }

        if (needsStart) {
            lastFlush = System.currentTimeMillis();
            needsStart = false;
        }

        // The first tick comes one second after scheduling, then one every second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (!paused) {
                        report();
                        accumulated = 0;
                        lastFlush = System.currentTimeMillis();
                    }
                }
            }
        }, 1000, 1000);
    }

    public void finishIfMatch(long startTime, long size) {
        synchronized (lock) {
            paused = true;
            accumulated += pendingTime;
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }

        // Flushes only when startTime + size equals baseTime. Example: baseTime 5000, startTime
        // 3000, size 2000 matches.
        if (startTime + size == baseTime) {
            report();
            accumulated = 0;
            lastFlush = 0;
            needsStart = true;
        }
    }

    public void resume(long delta) {
        timer = new Timer();
        long now = System.currentTimeMillis();
        lastUpdate = now;
        paused = false;
        // Held until finishIfMatch adds it to the total.
        pendingTime = delta;

        if (lastFlush != 0 && now-lastFlush >= 1000) {
            report();
            accumulated = 0;
            lastFlush = 0;
            needsStart = true;
        }

        if (needsStart) {
            lastFlush = System.currentTimeMillis();
            needsStart = false;
        }

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (!paused) {
                        report();
                        accumulated = 0;
                        lastFlush = System.currentTimeMillis();
                    }
                }
            }
        }, 1000, 1000);
    }
}
