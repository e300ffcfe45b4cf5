/*
 * Routes ad SDK download callbacks to per-package listeners. addListener stores one listener per
 * package name, and both callbacks look up the listener for the package they carry and forward to
 * it. The singleton is registered with the SDK through DownloadManager2 when the shared server
 * connection reports a disconnect. Map access is guarded by the instance lock, while listeners are
 * called after the lock is released.
 */
package com.quadedor.vv.ad.download;

import android.util.ArrayMap;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.ad.download.listener.DownloadStatusListener;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;

/**
 * 广告sdk下载生命周期监听管理器
 *
 */
public class DownloadLifeListenerManager implements IDownloadListener {
    private static final boolean debugEnabled = DebugUtils2.isDebugEnabled();
    /**
     * Keyed by package name with one listener per package, so a second add for the same package
     * replaces the first; the initial capacity is 2.
     */
    private ArrayMap listenerMap;

    private DownloadLifeListenerManager() {
        listenerMap = new ArrayMap(2);
    }

    public static DownloadLifeListenerManager getInstance() {
        return DownloadListenerManagerHolder.INSTANCE;
    }

    /**
     * Empty names and null listeners are ignored, and any exception is logged rather than thrown.
     */
    public synchronized void addListener(String packageName, DownloadStatusListener downloadStatusListener) {
        try {
            if (StringUtils2.isEmpty(packageName) || downloadStatusListener == null) {
                return;
            }

            listenerMap.put(packageName, downloadStatusListener);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    /**
     * Reads from the map while holding the lock that addListener takes, and forwards only to the
     * listener registered for that package.
     */
    @Override
    public void onPackageStatusChange(int skipType, int status, DownloadData downloadData) {
        if (downloadData == null) {
            return;
        }

        try {
            if (StringUtils2.isEmpty(downloadData.getPackageName())) {
                return;
            }

            DownloadStatusListener statusListener;
            synchronized (this) {
                statusListener = (DownloadStatusListener) listenerMap.get(downloadData.getPackageName());
            }
            if (statusListener != null) {
                statusListener.onPackageStatusChange(skipType, status, downloadData);
            }

            // The change is logged after forwarding, whether or not a listener was found.
            VideoLog.info("UgcSdkDownloadLifeListenerManager", "onPackageStatusChange packageName:"
                    + downloadData.getPackageName() + ",packageStatus:" + status
                    + ",progress:" + downloadData.getProgress() + ", totalSize: " + downloadData.getTotalSize()
                    + ", currentSize:" + downloadData.getCurrentSize());
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    /**
     * Same lookup as onPackageStatusChange, but keyed by the given package name; an empty name
     * returns before any lookup and nothing is logged.
     */
    @Override
    public void syncPackageStatus(int type, String packageName, int status) {
        try {
            if (StringUtils2.isEmpty(packageName)) {
                return;
            }

            DownloadStatusListener statusListener;
            synchronized (this) {
                statusListener = (DownloadStatusListener) listenerMap.get(packageName);
            }
            if (statusListener != null) {
                statusListener.syncPackageStatus(type, packageName, status);
            }

            VideoLog.info("UgcSdkDownloadLifeListenerManager", "syncPackageStatus packageName:"
                    + packageName + ",packageStatus:" + status);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * makes that creation happen once across threads.
     */
    private static abstract class DownloadListenerManagerHolder {
        static DownloadLifeListenerManager INSTANCE = new DownloadLifeListenerManager();
    }
}
