/*
 * Times how long a wallpaper takes to show and sends one report per load. Records sit in a static
 * LRU cache keyed by wallpaper id, or by the scene key for scene "7". markPreload stamps
 * startTime, markLoadStart stamps loadStartTime, and markLoadFinished stamps loadEndTime and
 * reports once a start time and a scene are present. reportAndRemove reports a record whose load
 * has ended or never started. Reported records are removed, and a failed load is stored again
 * without its start time so that a later attempt keeps its load times.
 */
package interaction;

import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.base_library.business.buried.BuriedReportParam;

import com.vivo.base_library.business.buried.ReportSink;

import hook.ReportInterceptor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class WallpaperEventReporter {
    /**
     * Ids pinned through markPreloadPinned. The whole set is cleared by unpinPreload and
     * reportEnterBack.
     */
    private static final Set pinnedKeys = new HashSet();
    /**
     * Holds at most 64 records and evicts the least recently used one. An evicted record is never
     * reported.
     */
    private static final LruCache records = new LruCache(64);
    /**
     * While null, reportLoad drops every report.
     */
    private static ReportSink reporter;

    public static void reportAndRemove(String key, String wpid) {
        if (!TextUtils.isEmpty(wpid)) {
            LoadRecord record;
            // Scene "7" keeps its record under the scene key instead of the wallpaper id.
            checkRecord: {
                if ("7".equals(key)) {
                    record = (LoadRecord)records.get(key);
                } else {
                    record = (LoadRecord)records.get(wpid);
                    if (record == null) {
                        return;
                    }

                    if (record.startTime == 0L) {
                        return;
                    }

                    // Goes on to report only if the load has ended or never began. A load still in
                    // progress returns here and leaves the record for markLoadFinished.
                    if (record.loadEndTime != 0L || record.loadStartTime == 0L) {
                        break checkRecord;
                    }
                    return;
                }

                if (record == null) {
                    return;
                }

                if (record.startTime == 0L) {
                    return;
                }

                if (record.loadEndTime != 0L || record.loadStartTime == 0L) {
                    break checkRecord;
                }
                return;
            }

            long totalDuration = 0L;
            long preDownloadDuration = 0L;
            boolean isDownload = record.isDownload;
            // Example: startTime 1000, loadStartTime 800, loadEndTime 1500 with a download gives
            // preDownload 200 and total 500, and the download flag stays true. If loadStartTime
            // were 1200, after startTime, then total would be loadEnd minus loadStart and
            // preDownload 0.
            if (record.loadStartTime > record.startTime) {
                totalDuration = record.loadEndTime - record.loadStartTime;
                preDownloadDuration = 0L;
            } else if (record.isDownload) {
                preDownloadDuration = record.startTime > record.loadEndTime ? 0L : record.startTime - record.loadStartTime;
                totalDuration = record.startTime > record.loadEndTime ? 0L : record.loadEndTime - record.startTime;
                isDownload = record.startTime <= record.loadEndTime;
            }

            // If the load ended before startTime, or never ended (loadEndTime 0), the duration is
            // measured up to now. Otherwise it runs to loadEndTime; in the example, 1500 - 1000 =
            // 500.
            long baseValue = System.currentTimeMillis();
            if (record.startTime <= record.loadEndTime) {
                baseValue = record.loadEndTime;
            }

            long loadDuration = baseValue - record.startTime;
            // Both entries are removed, so for scene "7" the record kept under the key goes as
            // well.
            records.remove(wpid);
            records.remove(key);
            reportLoad(key, wpid, loadDuration, record.isLoadSuccess, isDownload, preDownloadDuration, totalDuration);
            if (!record.isLoadSuccess) {
                // The copy keeps the load times and download flag but leaves startTime 0, so it
                // cannot be reported again until markPreload stamps a new start.
                LoadRecord retryRecord = new LoadRecord();
                retryRecord.isLoadSuccess = false;
                retryRecord.loadStartTime = record.loadStartTime;
                retryRecord.loadEndTime = record.loadEndTime;
                retryRecord.isDownload = record.isDownload;
                records.put(wpid, retryRecord);
            }

        }
    }

    public static void markLoadFinished(String key, String wpid, boolean isDownload, boolean isLoadSuccess) {
        if (!TextUtils.isEmpty(wpid)) {
            // With no record (never marked, or evicted), the result is dropped. With an empty key
            // or no start time, the end time and outcome are only stored, and reportAndRemove can
            // report them later.
            LoadRecord record = (LoadRecord)records.get(wpid);
            if (record != null) {
                // A copy, so record.isDownload keeps the caller's value even when the report
                // clears the flag.
                boolean triggerDownload = isDownload;
                record.isDownload = isDownload;
                record.loadEndTime = System.currentTimeMillis();
                record.isLoadSuccess = isLoadSuccess;
                long totalDuration;
                long preDownloadDuration;
                if (record.startTime != 0L && !TextUtils.isEmpty(key)) {
                    totalDuration = 0L;
                    preDownloadDuration = 0L;
                    if (record.loadStartTime > record.startTime) {
                        totalDuration = record.loadEndTime - record.loadStartTime;
                        preDownloadDuration = 0L;
                    } else if (triggerDownload) {
                        preDownloadDuration = record.startTime > record.loadEndTime ? 0L : record.startTime - record.loadStartTime;
                        totalDuration = record.startTime > record.loadEndTime ? 0L : record.loadEndTime - record.startTime;
                        triggerDownload = record.startTime <= record.loadEndTime;
                    }

                    long baseValue = System.currentTimeMillis();
                    if (record.startTime <= record.loadEndTime) {
                        baseValue = record.loadEndTime;
                    }

                    long loadDuration = baseValue - record.startTime;
                    records.remove(wpid);
                    records.remove(key);
                    reportLoad(key, wpid, loadDuration, record.isLoadSuccess, triggerDownload, preDownloadDuration, totalDuration);
                    if (!record.isLoadSuccess) {
                        LoadRecord retryRecord = new LoadRecord();
                        retryRecord.isLoadSuccess = false;
                        retryRecord.loadStartTime = record.loadStartTime;
                        retryRecord.loadEndTime = record.loadEndTime;
                        retryRecord.isDownload = record.isDownload;
                        records.put(wpid, retryRecord);
                    }
                }
            }

        }
    }

    public static void markLoadStart(String wpid) {
        if (!TextUtils.isEmpty(wpid)) {
            LoadRecord record = (LoadRecord)records.get(wpid);
            if (record == null) {
                record = new LoadRecord();
                records.put(wpid, record);
            }

            // Each call restamps the time. A record created here keeps startTime 0 until
            // markPreload runs.
            record.loadStartTime = System.currentTimeMillis();
        }
    }

    public static void markPreload(String wpid) {
        markPreloadPinned(wpid, false);
    }

    /**
     * Creates the record if needed and restarts its timer. With keep set, the id is also pinned,
     * so a later unpinPreload for another id resets this one's startTime.
     */
    public static void markPreloadPinned(String wpid, boolean keep) {
        if (!TextUtils.isEmpty(wpid)) {
            if (keep) {
                pinnedKeys.add(wpid);
            }

            LoadRecord record = (LoadRecord)records.get(wpid);
            if (record == null) {
                record = new LoadRecord();
                records.put(wpid, record);
            }

            record.startTime = System.currentTimeMillis();
        }
    }

    public static void clearRecords() {
        // Pins are not touched here.
        records.evictAll();
    }

    /** The app went to the background: the loads timed so far end unreported, their pins with them. */
    public static void reportEnterBack() {
        pinnedKeys.clear();
        clearRecords();
    }

    public static void reportLoad(String scene, String wpid, long loadingDuration, boolean isLoadingSuccess, boolean triggerDownload, long preDownloadDuration, long afterDownloadDuration) {
        if (reporter != null) {
            // Success maps to "1" or "2" and download to "1" or "0". Both split durations are
            // zeroed when no download was triggered. total_duration is the loading time plus the
            // pre-download time, for example 500 + 200 = 700.
            reporter.report((new BuriedReportParam("008|62|1|3531", false, true, null)).putParamString("scene", scene).putParamString("wpid", wpid).putParamLong("loading_duration", loadingDuration).putParamString("is_loading_success", isLoadingSuccess ? "1" : "2").putParamString("is_trigger_download", triggerDownload ? "1" : "0").putParamLong("pre_download_duration", triggerDownload ? preDownloadDuration : 0L).putParamLong("after_download_duration", triggerDownload ? afterDownloadDuration : 0L).putParamLong("total_duration", loadingDuration + preDownloadDuration));
        }

    }

    // Drops the given key, resets the start time of every other pinned record, then forgets all pins.
    public static void unpinPreload(String key) {
        if (!TextUtils.isEmpty(key)) {
            pinnedKeys.remove(key);
            // The given key was removed first, so its own record keeps its startTime.
            Iterator iterator = pinnedKeys.iterator();

            while(iterator.hasNext()) {
                String pinned = (String)iterator.next();
                LoadRecord record = (LoadRecord)records.get(pinned);
                if (record != null) {
                    record.startTime = 0L;
                }
            }

            pinnedKeys.clear();
        }
    }

    public static void setReporter(ReportSink newReporter) {
        reporter = newReporter;
    }

    /** The interceptor takes every load report from now on; null stops reporting. */
    public static void setReportInterceptor(ReportInterceptor interceptor) {
        // The method reference adapts the interceptor to ReportSink, and a later setReporter call
        // replaces it.
        reporter = interceptor == null ? null : interceptor::intercept;
    }

    /** A wallpaper's detail page is being opened: its load is timed from now. */
    public static void recordImageId(String imageId) {
        markPreload(imageId);
    }

    public static class LoadRecord {
        /**
         * Zero means a timestamp is not set, and every check in this class treats 0 that way.
         */
        private long startTime = 0L;
        private long loadStartTime = 0L;
        private long loadEndTime = 0L;
        private boolean isDownload = false;
        /**
         * Defaults to success, so a record reported before any load finished counts as loaded.
         */
        private boolean isLoadSuccess = true;

        @Override
        public String toString() {
            return "LoadRecord{isDownload=" + isDownload + ", isLoadSuccess=" + isLoadSuccess + ", loadStartTime=" + loadStartTime + ", loadEndTime=" + loadEndTime + ", startTime=" + startTime + "}";
        }
    }
}
