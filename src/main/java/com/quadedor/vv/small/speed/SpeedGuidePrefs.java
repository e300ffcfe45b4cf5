/*
 * Stores and reads the speed-up guide flag and hot-zone show count in shared preferences. Reads
 * run on a pool thread and deliver their Boolean result through the main-thread executor. Reads
 * and writes lock on this instance, so the count's read-increment-write cannot interleave with
 * another call on the same object. A null callback schedules nothing.
 */
package com.quadedor.vv.small.speed;

import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ResultCallback;
import com.quadedor.vv.baselibrary.utils.SpUtils;

/**
 * Persists flags/counters used to decide when to show the long-press speed-up guide.
 */
public final class SpeedGuidePrefs {

    /**
     * The callback gets true while the stored count is below 3, not the count itself. For example,
     * 2 yields true and 3 yields false.
     */
    public void queryHotZoneCount(final ResultCallback callback) {
        if (null != callback) {
            ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
                public final void run() {
                    synchronized(SpeedGuidePrefs.this) {
                        final int signCount = SpUtils.getInt("key_long_click_speed_hot_zone_show_count", 0);
                        ExecutorUtils.getMainThreadExecutor().execute(new Runnable() {
                            public final void run() {
                                SpeedGuidePrefs.notifyHotZoneResult(callback, signCount);
                            }
                        });
                    }
                }
            });
        }
    }

    public void recordHotZoneShown() {
        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
            public final void run() {
                SpeedGuidePrefs.this.incrementHotZoneCount();
            }
        });
    }

    public void queryGuideShown(final ResultCallback callback) {
        if (null != callback) {
            ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
                public final void run() {
                    synchronized(SpeedGuidePrefs.this) {
                        final boolean guideShown = SpUtils.getBoolean("key_long_click_speed_guide_has_show", false);
                        ExecutorUtils.getMainThreadExecutor().execute(new Runnable() {
                            public final void run() {
                                SpeedGuidePrefs.notifyGuideResult(callback, guideShown);
                            }
                        });
                    }
                }
            });
        }
    }

    public void saveGuideShown() {
        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
            public final void run() {
                SpeedGuidePrefs.this.markGuideShown();
            }
        });
    }

    private void markGuideShown() {
        synchronized(this) {
            SpUtils.putBoolean("key_long_click_speed_guide_has_show", true);
        }
    }

    /**
     * The read and write happen under the same lock, so concurrent calls on this instance never
     * lose an increment.
     */
    private void incrementHotZoneCount() {
        synchronized(this) {
            int hotZoneCount = SpUtils.getInt("key_long_click_speed_hot_zone_show_count", 0) + 1;
            SpUtils.putInt("key_long_click_speed_hot_zone_show_count", hotZoneCount);
        }
    }

    private static void notifyHotZoneResult(ResultCallback callback, int count) {
        callback.onResult(count < 3);
    }

    private static void notifyGuideResult(ResultCallback callback, boolean used) {
        callback.onResult(used);
    }
}
