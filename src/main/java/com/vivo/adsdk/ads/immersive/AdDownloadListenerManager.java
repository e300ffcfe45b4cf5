package com.vivo.adsdk.ads.immersive;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.impl.SimpleDownloadLifeListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands the download manager's results to the callback each ad download was started with: a
 * finished download gives onDownloadInfoUpdate with its info, a failed one onDownloadError with
 * its status. A callback is dropped once its download has ended.
 */
public class AdDownloadListenerManager {
    private static final AdDownloadListenerManager INSTANCE = new AdDownloadListenerManager();

    private final ConcurrentHashMap<Long, DownloadCallback> callbacks = new ConcurrentHashMap<>();

    private AdDownloadListenerManager() {
        DownloadManager.getInstance().addDownloadListener(new SimpleDownloadLifeListener() {
            @Override
            public void onDownloadSucceed(DownloadInfo downloadInfo, int code) {
                DownloadCallback callback = callbacks.remove(downloadInfo.getId());
                if (callback != null) {
                    callback.onDownloadInfoUpdate(downloadInfo);
                }
            }

            @Override
            public void onDownloadFailed(DownloadInfo downloadInfo, int code) {
                DownloadCallback callback = callbacks.remove(downloadInfo.getId());
                if (callback != null) {
                    callback.onDownloadError(code);
                }
            }
        });
    }

    public static AdDownloadListenerManager getInstance() {
        return INSTANCE;
    }

    public void putListener(long downloadId, DownloadCallback callback) {
        if (callback != null) {
            callbacks.put(downloadId, callback);
            // The download runs from start(), before its id reaches here: one that has already
            // ended is told now.
            for (DownloadInfo info : DownloadManager.getInstance().queryDownloads(null, null, null)) {
                int status = info.getStatus();
                if (info.getId() != downloadId || status < DownloadInfo.STATUS_SUCCESS
                        || callbacks.remove(downloadId) == null) {
                    continue;
                }
                if (status == DownloadInfo.STATUS_SUCCESS) {
                    callback.onDownloadInfoUpdate(info);
                } else {
                    callback.onDownloadError(status);
                }
            }
        }
    }
}
