/*
 * Keeps static, process-wide timing for the first video: per-video cache start and end times in
 * wall-clock millis, the cache results, and one-time click, expose and player-start marks. Those
 * marks go into the inherited stageTimes map as SystemClock.elapsedRealtime values. Both cache
 * hooks stop recording once the inherited playerStartTime is positive. recordClickTime only marks
 * a click for the id captured by recordContentId, so that id must be recorded before the click
 * arrives.
 */
package com.quadedor.vv.report.firstvideo;

import android.os.SystemClock;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.storage.ReportMonitor;
import com.quadedor.vv.baselibrary.utils.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public abstract class FirstVideoMonitor extends ReportMonitor {
    private static Map cacheStartTimes = new HashMap();

    private static Map cacheEndTimes = new HashMap();

    private static Map cacheEndResults = new HashMap();

    private static String currentContentId = null;

    private static long videoExposeTime = 0;

    private static long videoPlayTime = 0;

    /**
     * 记录视频缓存结束的时间和结果
     *
     * @param videoId 视频id
     * @param result  缓存结果
     */
    public static void onCacheEnd(String videoId, int result) {
        VideoLog.debug("ReportMonitor", "Cache End video id : " + videoId + " , result : " + result);

        // Only caching that happens before the player has started is recorded; after that, both
        // cache hooks return at once.
        if (playerStartTime > 0) {
            return;
        }

        if (cacheEndTimes == null) {
            cacheEndTimes = new HashMap();
        }

        // The first end per id wins; because this return comes before the result is stored, a
        // later result for the same id is dropped too.
        if (cacheEndTimes.containsKey(videoId)) {
            return;
        }
        // Wall-clock millis here, while the stage marks use elapsed realtime, so the two kinds of
        // value come from different clocks.
        cacheEndTimes.put(videoId, System.currentTimeMillis());

        if (cacheEndResults == null) {
            cacheEndResults = new HashMap();
        }
        cacheEndResults.put(videoId, result);
    }

    /**
     * 记录视频缓存开始的时间
     *
     * @param videoId 视频id
     */
    public static void onCacheStart(String videoId) {
        if (playerStartTime > 0) {
            return;
        }

        if (cacheStartTimes == null) {
            cacheStartTimes = new HashMap();
        }

        if (cacheStartTimes.containsKey(videoId)) {
            return;
        }
        cacheStartTimes.put(videoId, System.currentTimeMillis());
        VideoLog.debugFormat("ReportMonitor", "cache start content id : %s ", videoId);
    }

    public static void recordContentId(String contentId) {
        if (!TextUtils.isEmpty(contentId)) {
            // Only the first non-empty id sticks, and later calls are ignored while it is set; for
            // "a1,b2" the id kept is "a1".
            if (StringUtils2.isEmpty(currentContentId)) {
                if (contentId.contains(",")) {
                    String[] ids = contentId.split(",");
                    currentContentId = ids[0];
                } else {
                    currentContentId = contentId;
                }
            }
        }
    }

    /**
     * Marks when the first video was clicked, once, for the content id being measured.
     */
    public static void recordClickTime(String videoId) {
        // TextUtils.equals is null-safe, so a null videoId matches while no content id has been
        // recorded.
        if (TextUtils.equals(videoId, currentContentId) && stageTimes != null && !stageTimes.containsKey("k_video_clicked")) {
            stageTimes.put("k_video_clicked", SystemClock.elapsedRealtime());
        }
    }

    public static void onVideoExpose(long exposeTime) {
        // Only the first positive time is kept; a call with zero or a negative value leaves the
        // slot open for the next call.
        if (videoExposeTime <= 0) {
            videoExposeTime = exposeTime;
            VideoLog.debugFormat("ReportMonitor", "video expose  : %s ", exposeTime);
        }
        if (stageTimes != null && !stageTimes.containsKey("k_video_exposed")) {
            stageTimes.put("k_video_exposed", SystemClock.elapsedRealtime());
        }
    }

    public static void onVideoPlay(long playTime) {
        if (videoPlayTime <= 0) {
            videoPlayTime = playTime;
            VideoLog.debugFormat("ReportMonitor", "video play  : %s ", playTime);
        }
        if (stageTimes != null && !stageTimes.containsKey("k_player_start")) {
            stageTimes.put("k_player_start", SystemClock.elapsedRealtime());
        }
    }

}
