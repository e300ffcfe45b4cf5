/*
 * Turns download progress for one request into LiveData updates. When the first observer becomes
 * active and the request has a package name, onActive registers a status listener under the
 * request key and queries the current status. Both the callback and the query answer write into
 * one shared UgcSdkNotifyItem and publish it through notifyValue. dispatchValue sets the value
 * directly on the main thread and posts it from other threads, and the overridden setValue uses
 * the same path.
 */
package com.quadedor.vv.ad.download.view.notify;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.quadedor.vv.ad.download.DownloadConfig2;
import com.quadedor.vv.ad.download.DownloadLifeListenerManager;
import com.quadedor.vv.ad.download.DownloadManager2;
import com.quadedor.vv.ad.download.model.UgcSdkQueryDownloadData;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IQueryDataListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class UgcSdkNotifyLiveData extends LiveData {

    /**
     * Package-private so the manager can replace it when a cached notifier is handed out again.
     */
    DownloadConfig2 request;
    private static final String TAG = "UgcSdkNotifyLiveData";

    public long downloadId = 0L;

    /**
     * One mutable item is reused for every update, so observers get the same instance each time
     * with its fields overwritten.
     */
    private UgcSdkNotifyItem notifyItem;

    public String downloadKey;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * When false, becoming active neither registers the listener nor queries status.
     */
    public boolean queryOnActive = true;

    private com.quadedor.vv.ad.download.listener.DownloadStatusListener downloadListener =
            new com.quadedor.vv.ad.download.listener.DownloadStatusListener() {
        // Copies sizes, progress and the given status into the shared item; a null downloadData or
        // item skips the update.
        @Override
        public final void onPackageStatusChange(int videoId, int packageStatus, DownloadData downloadData) {
            if (downloadData == null) {
                VideoLog.info(TAG, "onPackageStatusChange: downloadData is null");
                return;
            }

            if (notifyItem == null) {
                VideoLog.info(TAG, "onPackageStatusChange: mNotifyItem is null");
                return;
            }

            notifyItem.currentSize = downloadData.getCurrentSize();
            notifyItem.totalSize = downloadData.getTotalSize();
            notifyItem.progress = downloadData.getProgress();
            notifyItem.status = packageStatus;

            notifyValue(notifyItem);
            VideoLog.info(TAG, "onPackageStatusChange packageName:" + downloadData.getPackageName() + ",packageStatus:" + packageStatus + ",progress:" + downloadData.getProgress() + ", totalSize: " + downloadData.getTotalSize() + ", currentSize:" + downloadData.getCurrentSize());
        }

        @Override
        public final void syncPackageStatus(int videoId, String packageName, int packageStatus) {
            notifyItem.status = packageStatus;
            notifyValue(notifyItem);
            VideoLog.info(TAG, "syncPackageStatus packageName:" + packageName + ",packageStatus:" + packageStatus);
        }
    };

    /**
     * Seeds totalSize from the request's fileSize so a size exists before any callback; a null
     * request leaves it unset.
     */
    public UgcSdkNotifyLiveData(DownloadConfig2 request) {
        super();
        this.request = request;
        notifyItem = new UgcSdkNotifyItem();
        if (request != null) {
            notifyItem.totalSize = request.fileSize;
        }
    }

    /**
     * Off the main thread postValue is used; LiveData delivers it later on the main thread and
     * keeps only the latest value if several posts come before delivery.
     */
    private void dispatchValue(UgcSdkNotifyItem value) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.setValue(value);
        } else {
            postValue(value);
        }
    }

    /**
     * Needs a request with a package name; it then zeroes notifyId, publishes status 7, registers
     * the listener under the request key and starts the download for downloadKey.
     */
    public void unregisterListener() {
        if (request == null || TextUtils.isEmpty(request.packageName)) {
            return;
        }
        notifyItem.notifyId = 0L;
        VideoLog.info(TAG, "changeStatus 7");
        notifyItem.status = 7;
        notifyValue(notifyItem);
        DownloadLifeListenerManager.getInstance().addListener(request.key, downloadListener);
        DownloadManager2.getInstance().startDownload(downloadKey);
    }

    public final void notifyValue(UgcSdkNotifyItem value) {
        VideoLog.info(TAG, "notifyValue  " + value.status);
        dispatchValue(value);
    }

    @Override
    protected void onActive() {
        if (!queryOnActive) return;

        VideoLog.info(TAG, "onActive");

        // Without a package name both the listener and the status query are skipped.
        if (request == null || TextUtils.isEmpty(request.packageName)) {
            return;
        }
        DownloadLifeListenerManager.getInstance().addListener(request.key, downloadListener);
        // 请求当前下载状态，并修改当前下载状态
        IQueryDataListener listener = new DownloadStatusListener();
        DownloadManager2.getInstance().requestMultipleDownloadStatus(downloadKey, new WeakReference<>(listener));
    }

    /**
     * Reads only the first entry of the JSON list answer and copies its status and progress into
     * the shared item.
     */
    public final class DownloadStatusListener implements IQueryDataListener {

        @Override
        public void onDataResponse(int code, int errorCode, String value) {
            if (StringUtils2.isEmpty(value)) {
                return;
            }
            List<UgcSdkQueryDownloadData> dataItems = JsonUtils2.parseList(value, UgcSdkQueryDownloadData.class);
            if (Utils.isEmpty(dataItems)) {
                return;
            }
            UgcSdkQueryDownloadData dataItem = dataItems.get(0);
            if (dataItem == null) {
                return;
            }
            // Missing or non-numeric fields parse to 0, e.g. downLoadStatus "3" with downProgress
            // "x" publishes status 3 with progress 0; status 1 leaves the item untouched.
            int downLoadStatus = NumberUtils2.parseIntOrDefault(dataItem.downLoadStatus, 0);
            if (downLoadStatus == 1) {
                return;
            }
            notifyItem.status = downLoadStatus;
            notifyItem.progress = NumberUtils2.parseIntOrDefault(dataItem.downProgress, 0);
            notifyValue(notifyItem);
            VideoLog.info(TAG, "requestMultipleDownloadStatus code：" + errorCode + ", value:" + value);
        }
    }

    /**
     * Does not remove the download listener that onActive registered.
     */
    @Override
    protected void onInactive() {
        VideoLog.info(TAG, "onInactive downloadId:" + downloadId);
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Routes every setValue through dispatchValue, so calls from background threads post instead;
     * the value must be a UgcSdkNotifyItem.
     */
    @Override
    protected void setValue(Object value) {
        dispatchValue((UgcSdkNotifyItem) value);
    }
}
