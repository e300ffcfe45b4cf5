/*
 * Receives AdAppDownloadManager results, and the manager uses postToMainThread to open apps and
 * the store page.
 */
package com.vivo.preview_module.pager.view.wallpaper.download;

import sync.result.PackageSyncResult;

public interface DownloadListener2 {
    void onDownloadCountChanged(int count);

    void onPackageDataReady(PackageSyncResult packageSyncResult);

    void onExceedMaxDownloadCount();

    void onPackageStatusChanged(PackageSyncResult packageSyncResult);

    void postToMainThread(Runnable runnable);
}
