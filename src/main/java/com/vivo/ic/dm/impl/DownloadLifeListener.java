package com.vivo.ic.dm.impl;

import com.vivo.ic.dm.DownloadInfo;

/**
 * Told when a download of DownloadManager ends: done (code 200) or failed (its error status).
 */
public interface DownloadLifeListener {
    void onDownloadSucceed(DownloadInfo downloadInfo, int code);

    void onDownloadFailed(DownloadInfo downloadInfo, int code);
}
