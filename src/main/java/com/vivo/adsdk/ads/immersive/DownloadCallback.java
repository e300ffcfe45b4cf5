/*
 * Callbacks a download source calls on start, error, progress, info update, pause and state
 * change.
 */
package com.vivo.adsdk.ads.immersive;

import com.vivo.ic.dm.DownloadInfo;

public interface DownloadCallback {
    void onDownloadStart();

    void onDownloadError(int errCode);

    void onDownloadProgress(long current, long total);

    void onDownloadInfoUpdate(DownloadInfo dinfo);

    void onDownloadPause();

    void onDownloadStateChanged(int state);
}
