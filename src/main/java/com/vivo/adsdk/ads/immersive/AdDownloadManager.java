/*
 * Wraps the shared DownloadManager for ad app downloads. startDownload turns an AdDownloadInfo
 * into a request and returns its id, and the pause, resume and cancel calls take that id.
 * Callbacks are kept per id in AdDownloadListenerManager, and cancels can be queued on one lazily
 * created worker thread.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.ContentValues;
import android.text.TextUtils;

import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdDownloadManager {

    private static Executor executor;

    public static Executor getExecutor() {
        if (executor == null) {
            // One core and one max thread with an unbounded queue, so queued tasks run one at a
            // time in submission order.
            executor = new ThreadPoolExecutor(1, 1, 0L,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "AdDownload-thread");
                        }
                    });
        }
        return executor;
    }

    public static long startDownload(AdDownloadInfo downloadInfo, DownloadCallback callback) {
        // A null info or an empty URL makes no request and returns 0 instead of an id.
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.downloadUrl)) {
            return 0;
        }
        long downloadId = 0;
        ContentValues values = new ContentValues();
        values.put("uri", downloadInfo.downloadUrl);
        values.put("hint", downloadInfo.hintPrefix + downloadInfo.hintSuffix);
        values.put("package_name", downloadInfo.packageName);
        values.put("visibility", Integer.valueOf(3));
        values.put("extra_one", downloadInfo.extraTag);
        values.put("description", "点击打开下载列表");
        if (downloadInfo.wifiOnly) {
            values.put("allowed_network_types", Integer.valueOf(0));
        } else {
            values.put("allowed_network_types", Integer.valueOf(2));
        }
        values.put("extra_five", "fromAd");
        downloadId = DownloadManager.getInstance().start(values);
        if (callback != null) {
            // The listener is keyed by the id that start returned, so a caller that passes no
            // callback gets no events for this download.
            AdDownloadListenerManager.getInstance().putListener(downloadId, callback);
        }
        return downloadId;
    }


    public static void pauseDownload(long downloadId) {
        DownloadManager.getInstance().pause(downloadId);
    }

    public static void resumeDownload(long downloadId, boolean isWifi) {
        if (isWifi) {
            // With isWifi the download is resumed through the "_id" column, with the id passed as
            // a string and network type 0; otherwise a plain resume is used.
            DownloadManager.getInstance().resumeWithNetWork("_id", String.valueOf(downloadId), 0);
        } else {
            DownloadManager.getInstance().resume(downloadId);
        }
    }

    public static void cancelDownload(final long downloadId) {
        cancelDownload(downloadId, false);
    }

    public static void cancelDownload(final long downloadId, boolean isAsync) {
        // When isAsync is false, the cancel is queued on the single worker thread; when it is
        // true, the cancel runs on the calling thread. The one-argument overload passes false.
        if (!isAsync) {
            getExecutor().execute(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance().cancel(downloadId);
                }
            }));
        } else {
            DownloadManager.getInstance().cancel(downloadId);
        }
    }

    public static DownloadInfo getDownloadInfoByPkgName(String pkgName) {
        DownloadInfo downloadInfo = null;
        try {
            // Sorting by id in descending order puts the most recent download for the package
            // first.
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads("package_name = ?", new String[]{pkgName}, "_id DESC ");
            VADLog.i("AdDownloadManager", "getDownloadIdByPkgName: " + downloadInfos.size());
            if (downloadInfos.size() > 0) {
                downloadInfo = downloadInfos.get(0);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so callers get null both when nothing matches and
            // when the query throws.
            VADLog.i("AdDownloadManager", "getDownloadIdByPkgName error");
        }
        return downloadInfo;
    }
}
