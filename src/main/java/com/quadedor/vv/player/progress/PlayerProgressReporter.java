/*
 * Debounces progress reports. Each scheduleReport call drops the pending entry for its key and
 * restarts a 3-second timer on the main thread. When the timer fires, flushReports writes the
 * non-null pending beans as one list into the player_progress_videos preferences.
 */
package com.quadedor.vv.player.progress;

import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;

import com.quadedor.vv.baselibrary.storage.CachePrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * 视频播放进度上报
 */
public abstract class PlayerProgressReporter {
    private static ArrayMap<String, PlayerProgressReportBean> pendingReports = new ArrayMap<>(5);
    private static ExecutorService reportExecutor = Executors.newFixedThreadPool(2);
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void scheduleReport(String key) {
        pendingReports.remove(key);
        // Passing null clears everything queued on this handler, so rapid calls collapse into one
        // flush 3000 ms after the last call.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(() -> flushReports(), 3000L);
    }

    private static void flushReports() {
        if (pendingReports.size() != 0) {
            List reports = new ArrayList();
            for (Map.Entry entry : pendingReports.entrySet()) {
                PlayerProgressReportBean bean = (PlayerProgressReportBean)entry.getValue();
                if (bean != null) {
                    reports.add(bean);
                }
            }

            if (reports.size() != 0) {
                // The write happens only when at least one bean passes the null filter, so an
                // empty result leaves the stored list as it was.
                CachePrefs.getInstance().getPrefs("player_progress_videos").putList("sp_player_progress_reporter", reports);
            }
        }
    }
}
