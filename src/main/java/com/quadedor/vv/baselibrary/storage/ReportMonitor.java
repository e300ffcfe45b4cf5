/*
 * Collects startup and first-playback timings in static state shared by the whole process. The
 * feed request times, source, task times, stall count, decode and buffer totals and seek position
 * are recorded only while isReported is false. recordPlayerStart sets that flag, so these values
 * freeze at the first playback start. recordPlayerStart also derives firstVideoDuration from the
 * first anchor that is set, trying seek, resume, pause and then create time, and adds
 * firstFrameBase.
 */
package com.quadedor.vv.baselibrary.storage;

import android.os.SystemClock;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.perf.PerfLooper;

import java.util.HashMap;
import java.util.TreeMap;

public abstract class ReportMonitor {
    /**
     * Written by no method shown here; stageTimes is the map the record methods use.
     */
    private static TreeMap timeSpans = new TreeMap();
    private static TreeMap timeSpanStarts = new TreeMap();
    private static long seekStartTime = 0L;
    private static long playerCreateTime = 0L;
    private static long renderTime;
    /**
     * Public and overwritten by every recordPlayerStart call, so it holds the latest start time,
     * not the first.
     */
    public static long playerStartTime = 0L;
    private static boolean isFirst = true;
    private static long firstFrameBase = 0L;
    private static long loadBase = 0L;
    private static long offset = 0L;
    private static boolean isReported = false;
    private static boolean wasPaused;
    private static long pauseTime;
    private static long resumeTime;
    private static long createTime;
    private static long firstVideoDuration = 0L;
    private static long cacheCost = 0L;
    private static long bufferDuration;
    private static int stallCount;
    private static long seekPosition;
    /**
     * Maps a task name to the time passed to recordTaskTime; filled only before the first playback
     * start.
     */
    private static HashMap taskTimes = new HashMap();
    private static long feedsRequestStart;
    private static long feedsRequestEnd;
    private static String source = "";
    private static TreeMap eventTimes = new TreeMap();
    /**
     * Maps a stage key to SystemClock.elapsedRealtime at its first occurrence; later calls for the
     * same key leave the entry unchanged.
     */
    public static HashMap stageTimes = new HashMap();

    /**
     * Only the first call while the field is still 0 stores its value, and passing 0 leaves it
     * open for a later call. The log shows the stored value, not the argument.
     */
    public static void recordFeedsRequestStart(long time) {
        if (0L == feedsRequestStart && !isReported) {
            feedsRequestStart = time;
        }

        VideoLog.debug("ReportMonitor", "feeds request start : " + feedsRequestStart);
    }

    public static void recordFeedsRequestEnd(long time, boolean isSuccess) {
        if (0L == feedsRequestEnd && !isReported) {
            feedsRequestEnd = time;
        }

        VideoLog.debug("ReportMonitor", "feeds request end : " + feedsRequestEnd + " ,isSuccess :" + isSuccess);
    }

    /**
     * Empty or null sources are ignored, and the last non-empty value before the first playback
     * start wins.
     */
    public static void setSource(String source2) {
        if (!isReported && !TextUtils.isEmpty(source2)) {
            source = source2;
        }
    }

    /**
     * A task is kept only if its time is above 50. The size check runs before the insert, so up to
     * 51 distinct names fit, and a repeated name overwrites its earlier time.
     */
    public static void recordTaskTime(String taskName, long startTime) {
        if (!TextUtils.isEmpty(taskName) && taskTimes.size() <= 50 && !isReported) {
            if (startTime > 50) {
                taskTimes.put(taskName, startTime);
            }
        }

        VideoLog.debug("ReportMonitor", "task : " + taskName + "  time : " + startTime);
    }

    public static long getPlayerCreateTime() {
        return playerCreateTime;
    }

    public static long getPlayerStartTime() {
        return playerStartTime;
    }

    /**
     * Not gated by isReported, so a later call overwrites the value.
     */
    public static void recordPlayerCreateTime(long playerCreateTime2) {
        playerCreateTime = playerCreateTime2;

        VideoLog.debug("ReportMonitor", "player create time : " + playerCreateTime);
    }

    /**
     * renderTime keeps the first wall-clock time, while the k_render stage keeps the first
     * elapsedRealtime. The two use different clocks and are not comparable.
     */
    public static void recordRenderTime() {
        long current = System.currentTimeMillis();
        if (renderTime <= 0) {
            renderTime = current;
        }

        // stageTimes is public and not final, so the null check guards against it having been
        // replaced with null.
        if (stageTimes != null && !stageTimes.containsKey("k_render")) {
            stageTimes.put("k_render", SystemClock.elapsedRealtime());
        }
    }

    public static void recordPlayerStart(long startTime) {
        // The flag is set before any check, so even a call with startTime <= 0 freezes all gated
        // recording.
        isReported = true;

        playerStartTime = startTime;
        if (stageTimes != null && !stageTimes.containsKey("k_player_started")) {
            stageTimes.put("k_player_started", SystemClock.elapsedRealtime());
        }
        if (startTime > 0) {
            // The seek branch applies only when a seek start is recorded and the start time is
            // earlier than it. It returns at once, skipping the handler cleanup and both log
            // lines.
            if (seekStartTime > 0 && playerStartTime < seekStartTime) {
                firstVideoDuration = firstFrameBase + (startTime - seekStartTime);
                return;
            }
            // Example: with firstFrameBase 0, resumeTime 2000 and startTime 2600,
            // firstVideoDuration becomes 600. The resume time takes priority over the create and
            // pause times.
            if (resumeTime > 0) {
                firstVideoDuration = firstFrameBase + (startTime - resumeTime);
            } else if (createTime > 0) {
                // When a pause was recorded, the pause time replaces createTime as the anchor.
                if (wasPaused) {
                    firstVideoDuration = firstFrameBase + (startTime - pauseTime);
                } else {
                    firstVideoDuration = firstFrameBase + (startTime - createTime);
                }
            }

            // Drops every pending callback and message on the PerfLooper handler once a positive
            // start time is seen outside the seek branch.
            PerfLooper.getHandler().removeCallbacksAndMessages(null);
        }

        VideoLog.debug("ReportMonitor", "player start time : " + playerStartTime);
        VideoLog.debug("ReportMonitor", "player first video start time duration : " + firstVideoDuration);
    }

    public static void incrementStallCount() {
        if (!isReported) {
            ++stallCount;
        }
    }

    /**
     * PrefsWrapper calls this on every construction, so cacheCost totals the time spent opening
     * preference files before the first playback start.
     */
    public static void addDecodeDuration(long duration) {
        if (!isReported) {
            cacheCost += duration;
        }
    }

    public static void addBufferDuration(long duration) {
        if (!isReported) {
            bufferDuration += duration;
        }
    }

    public static void recordSeekPosition(long position) {
        if (!isReported) {
            seekPosition = position;
        }
    }
}
