/*
 * Tracks the download and install state of one app in a single DownloadStatus object and pushes
 * each change to the registered DownloadStatusListeners. Changes come from download callbacks,
 * from the install result callback, from ButtonTextObservable updates and from on-demand queries
 * of AdDownloadManager. User actions (start, restart, pause, resume, install) run on background
 * executors and report to the ImmersiveListener, which must be set for install and for start and
 * resume notices. setDownloadInfo must come before any query or download call, since those read
 * adInfo. Removing the last listener drops the controller from ImmersiveControllerCache and from
 * the observable.
 */
package com.vivo.adsdk.ads.immersive;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.vivo.adsdk.ads.immersive.utlis.ImmersiveDataReportUtil;
import com.vivo.adsdk.ads.unified.nativead.ButtonTextObservable;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.dialog.OpenToastManager;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.ic.dm.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ImmersiveDownloadController implements Observer {

    // waiting for install
    private static final int STATUS_WAITING_FOR_INSTALL = 4;
    // download start
    private static final int STATUS_DOWNLOAD_START = 0;
    // 暂停状态
    private static final int STATUS_PAUSE = 2;
    // downloading——下载中
    private static final int STATUS_DOWNLOADING = 1;
    // installed——已安装， opened
    private static final int STATUS_OPENED = 8;
    // install fail——安装失败
    private static final int STATUS_INSTALL_ERROR = 7;
    // install complete——安装完成
    private static final int STATUS_INSTALL_COMPETE = 5;
    // download fail——下载失败
    private static final int STATUS_INSTALL_START_ERROR = 6;
    // 已下载的文件存在
    private static final int STATUS_WAIT_FOR_DOWNLOAD = 9;
    // download finish——下载完成
    private static final int STATUS_DOWNLOAD_FINISH = 3;
    // 等待开始或继续下载
    private static final int STATUS_WAIT_FOR_RESUME_DOWNLOAD = 10;
    private String TAG = "AdNotifyDataControl";
    /**
     * Id of this app's download task; a value above 0 means a task exists, while 0 and -1 mean
     * none. It is written on executor threads by start, restart and queries.
     */
    private long downloadId;
    private String fileName;
    private ImmersiveListener listener;
    /**
     * Receivers of every dispatched status; these are separate from listener, the single
     * ImmersiveListener that carries out start, resume, pause and install work.
     */
    private ArrayList<DownloadStatusListener> listeners = new ArrayList<>();
    private AdDownloadInfo adInfo;
    /**
     * When true, queryAppStatus skips its cached-status shortcut and always queries the download
     * manager.
     */
    private boolean forceQuery = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ADModel adModel;
    /**
     * 用于等待安装任务的结果
     */
    private InstallListenerResult installListener = new InstallListenerResult() {
        @Override
        public void install(boolean isSuccess) {
            // 安装失败
            if (!isSuccess) {
                // Only failure is handled here; a successful install arrives through update() as
                // the package name.
                downloadStatus.status = STATUS_INSTALL_ERROR;
                VADLog.i(TAG, "install fail");
                dispatchStatus(downloadStatus);
            }
        }
    };
    /**
     * 用于监听下载的回调
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onDownloadInfoUpdate(DownloadInfo downloadInfo) {
            // Reports a successful completion and moves to DOWNLOAD_FINISH, then installs only if
            // the file named by the download exists; otherwise the status stays at FINISH.
            VADLog.i(TAG, "onDownloadSuccess: " + downloadInfo.getFileName());
            ImmersiveDataReportUtil.downloadCompleted(adModel, "1", "", null);
            downloadStatus.status = STATUS_DOWNLOAD_FINISH;
            dispatchStatus(downloadStatus);
            if (isFileExists(downloadInfo.getFileName())) {
                fileName = downloadInfo.getFileName();
                startInstall();
            }
        }

        @Override
        public void onDownloadStateChanged(int currentStatus) {
            VADLog.i(TAG, "onDownloadPaused: " + currentStatus);

            // 只在首次进入暂停状态时处理
            if (downloadStatus.status != STATUS_PAUSE) {
                downloadStatus.status = STATUS_PAUSE;
                dispatchStatus(downloadStatus);
                // The toast and the ImmersiveListener notice run once per entry into PAUSE, posted
                // to the main thread; adInfo.hintSuffix is the display name set by
                // createDownloadInfo.
                mainHandler.post(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        showDownloadPausedToast(adInfo.hintSuffix);
                        if (listener != null) {
                            listener.pauseDownLoadToastShow();
                        }
                    }
                }));
            }
        }

        @Override
        public void onDownloadPause() {
            VADLog.i(TAG, "onDownloadStartByNetChange");
            // Marks the task as waiting; the next progress callback turns this into DOWNLOADING
            // and dispatches it.
            downloadStatus.status = STATUS_WAIT_FOR_RESUME_DOWNLOAD;
            dispatchStatus(downloadStatus);
        }

        @Override
        public void onDownloadError(int errCode) {
            VADLog.i(TAG, "onDownloadFail: " + errCode);
            // Failure uses status 6; the task is cancelled and the id cleared to -1, so a later
            // resume resets the UI to START instead of resuming.
            downloadStatus.status = STATUS_INSTALL_START_ERROR;
            ImmersiveDataReportUtil.downloadCompleted(adModel, "0", "错误码为：" + errCode, null);
            dispatchStatus(downloadStatus);
            AdDownloadManager.cancelDownload(downloadId);
            downloadId = -1;
        }

        @Override
        public void onDownloadStart() {
            downloadStatus.status = STATUS_DOWNLOAD_START;
            dispatchStatus(downloadStatus);
        }

        @Override
        public void onDownloadProgress(long current, long total) {
            // Bytes are stored on every call, but the status is dispatched only while waiting or
            // downloading. Example: status PAUSE with 500 of 1000 bytes becomes DOWNLOADING and is
            // sent as 500/1000, while status START just stores the bytes silently.
            downloadStatus.currentBytes = current;
            downloadStatus.totalBytes = total;
            if (downloadStatus.status == STATUS_PAUSE) {
                downloadStatus.status = STATUS_DOWNLOADING;
            }
            if (downloadStatus.status == STATUS_WAIT_FOR_RESUME_DOWNLOAD || downloadStatus.status == STATUS_DOWNLOADING) {
                downloadStatus.status = STATUS_DOWNLOADING;
                dispatchStatus(downloadStatus);
            }
            VADLog.i(TAG, "onDownloadSizeChange: " + current + " ---> " + total);
        }
    };
    /**
     * The one status object for this app; every listener receives this same instance, so its
     * fields keep changing after a callback returns.
     */
    private DownloadStatus downloadStatus = new DownloadStatus();

    public ImmersiveDownloadController() {
        // Registers for install and reset notices from the shared observable; it is unregistered
        // only in removeListener.
        ButtonTextObservable.getInstance().addObserver(this);
    }

    /**
     * 查询当前的下载状态
     */
    private void queryDownloadStatus() {
        // Maps the download manager's record for the package onto a local status and adopts its
        // task id. Statuses 193 and 190 both map to PAUSE with byte counts, and 200 maps to
        // WAIT_FOR_DOWNLOAD only if the file is still on disk. Any other status cancels the task
        // and falls back to START.
        DownloadInfo downloadInfo = AdDownloadManager.getDownloadInfoByPkgName(adInfo.getPackageName());
        if (downloadInfo != null) {
            VADLog.d(TAG, "queryFormDownload: downloadInfo status is" + downloadInfo.getStatus());
            downloadId = downloadInfo.getId();
            if (downloadInfo.getStatus() == 193) {
                // 暂停
                downloadStatus.status = STATUS_PAUSE;
                downloadStatus.currentBytes = downloadInfo.getCurrentBytes();
                downloadStatus.totalBytes = downloadInfo.getTotalBytes();
            } else if (downloadInfo.getStatus() == 200) {
                // 下载完毕
                if (!TextUtils.isEmpty(downloadInfo.getFileName()) && isFileExists(downloadInfo.getFileName())) {
                    VADLog.d(TAG, "queryFormDownload:  isExist" + downloadInfo.getFileName());
                    fileName = downloadInfo.getFileName();
                    downloadStatus.status = STATUS_WAIT_FOR_DOWNLOAD;
                } else {
                    // A finished record whose file is gone is cancelled, so the next start
                    // downloads from scratch.
                    downloadId = -1;
                    AdDownloadManager.cancelDownload(downloadInfo.getId());
                    downloadStatus.status = STATUS_DOWNLOAD_START;
                }
            } else if (downloadInfo.getStatus() == 190) {
                downloadStatus.status = STATUS_PAUSE;
                downloadStatus.currentBytes = downloadInfo.getCurrentBytes();
                downloadStatus.totalBytes = downloadInfo.getTotalBytes();
            } else if (downloadInfo.getStatus() == 192) {
                // 下载中
                downloadStatus.status = STATUS_DOWNLOADING;
                downloadStatus.currentBytes = downloadInfo.getCurrentBytes();
                downloadStatus.totalBytes = downloadInfo.getTotalBytes();
            } else {
                downloadId = -1;
                AdDownloadManager.cancelDownload(downloadInfo.getId());
                downloadStatus.status = STATUS_DOWNLOAD_START;
            }
        } else {
            VADLog.d(TAG, "queryFormDownload: never download");
            downloadId = -1;
            downloadStatus.status = STATUS_DOWNLOAD_START;
        }
    }

    /**
     * 触发下载
     */
    public void startDownloadTask(int source, int pageWhere, boolean isClickDownLoad, int positionInRecycler) {
        // Any existing task is cancelled first, so each call starts a new task rather than
        // resuming the old one.
        if (downloadId > 0) {
            AdDownloadManager.cancelDownload(downloadId, true);
            downloadId = 0;
        }
        // pageWhere is compared with the failure status code: 6 reports a restart, and any other
        // value reports a first start.
        if (pageWhere == STATUS_INSTALL_START_ERROR) {
            // 重下
            ImmersiveDataReportUtil.restartDownload(adModel, null);
        } else {
            ImmersiveDataReportUtil.startDownload(adModel, source, null);
        }
        // The UI sees a waiting state at once, before the executor has created the task.
        downloadStatus.status = STATUS_WAIT_FOR_RESUME_DOWNLOAD;
        dispatchStatus(downloadStatus);
        if (adModel != null && !TextUtils.isEmpty(adModel.getPackageName())) {
            VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(adModel.getAppName());
        }
        AdDownloadManager.getExecutor().execute(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                // The download is wifi-only while the package is flagged as installing or
                // downloading in the cache; adInfo.appName holds the package name when built by
                // createDownloadInfo.
                boolean shouldWaitWifi =
                        ImmersiveControllerCache.isInstalling(adInfo.appName) || ImmersiveControllerCache.isDownloading(adInfo.appName);
                adInfo.wifiOnly = shouldWaitWifi;
                // downloadId is replaced here on the executor thread, after startDownloadTask has
                // already returned.
                downloadId = AdDownloadManager.startDownload(adInfo, downloadCallback);
                VADLog.d(TAG, "queryAppStatus: startDownloadTask startDownloadTask: " + downloadId);
                startDownLoadOnListener(adInfo.appName, downloadId, false, isClickDownLoad, positionInRecycler);
            }
        }));
    }

    /**
     * 重新下载
     */
    public void restartDownload() {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.downloadUrl)) {
            // Creates the task and pauses it straight away, so the UI shows PAUSE until the user
            // resumes; unlike startDownloadTask, only the installing flag makes it wifi-only.
            downloadStatus.status = STATUS_PAUSE;
            dispatchStatus(downloadStatus);
            AdDownloadManager.getExecutor().execute(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    adInfo.wifiOnly = ImmersiveControllerCache.isInstalling(adInfo.appName);
                    downloadId = AdDownloadManager.startDownload(adInfo, downloadCallback);
                    AdDownloadManager.pauseDownload(downloadId);
                    // The listener is told this came from the resume/pause path (true), not from a
                    // click, at fixed position 3.
                    startDownLoadOnListener(adInfo.appName, downloadId, true, false, 3);
                }
            }));
        }
    }

    /**
     * 分发状态
     */
    private void dispatchStatus(DownloadStatus downloadStatus) {
        notifyListeners(downloadStatus);
    }

    /**
     * Indexed loop over a snapshot of the list taken under the same lock that guards adding and
     * removing listeners.
     */
    private void notifyListeners(DownloadStatus status) {
        ArrayList<DownloadStatusListener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (int i = 0; i < snapshot.size(); i++) {
            // Null entries are skipped; callbacks run on whichever thread dispatched the status.
            if (snapshot.get(i) != null) {
                snapshot.get(i).onStatusChanged(status);
            }
        }
    }

    /**
     * 查询当前的App的下载状态
     */
    public void queryStatus(DownloadStatusListener listener) {
        // With refresh false, the cached-status shortcut in queryAppStatus applies whenever its
        // other conditions hold.
        queryAppStatus(listener, false);
    }

    private void startDownLoadOnListener(String appName, long downloadId, boolean fromResumePause, boolean isClickDownLoad, int
            positionInRecycler) {
        if (listener == null) {
            return;
        }
        // The installListener passed along is how install failures get back into this controller.
        listener.startDownLoad(appName, downloadId, fromResumePause, isClickDownLoad, installListener, positionInRecycler);
    }

    public void resumeCurrentDownload(boolean continueInstalled, int positionInRecycler) {
        resumeDownloadTask(downloadId, continueInstalled, positionInRecycler);
    }

    /**
     * The argument is ignored; the controller's own downloadId is used. Id 0 or -1 means no task
     * exists, so the UI is reset to START instead of resuming.
     */
    public void resumeDownloadTask(long downloadId, boolean continueInstalled, int positionInRecycler) {
        if (this.downloadId <= 0) {
            downloadStatus.status = STATUS_DOWNLOAD_START;
            dispatchStatus(downloadStatus);
            return;
        }
        ImmersiveDataReportUtil.resumeDownload(adModel, null);
        // The new status is set but not dispatched here; listeners see it on the next dispatch,
        // such as a progress callback.
        downloadStatus.status = STATUS_WAIT_FOR_RESUME_DOWNLOAD;
        if (adModel != null && !TextUtils.isEmpty(adModel.getPackageName())) {
            VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(adModel.getAppName());
        }
        AdDownloadManager.getExecutor().execute(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                VADLog.d(TAG, "resumeDownloadTask:  " + ImmersiveDownloadController.this.downloadId);
                // Same wifi-only rule as startDownloadTask: an installing or downloading flag for
                // the package.
                boolean shouldWaitWifi =
                        ImmersiveControllerCache.isInstalling(adInfo.appName) || ImmersiveControllerCache.isDownloading(adInfo.appName);
                AdDownloadManager.resumeDownload(ImmersiveDownloadController.this.downloadId, shouldWaitWifi);
                resumeDownLoadOnListener(adInfo.appName, ImmersiveDownloadController.this.downloadId, false, continueInstalled,
                        positionInRecycler);
            }
        }));
    }

    /**
     * 暂停下载
     */
    public void pauseDownload(long downloadId) {
        // Same rule as resume: with id 0 or -1 there is nothing to pause. The argument is not used.
        if (this.downloadId <= 0) {
            return;
        }
        // The status is left unchanged here; only the download callbacks or setPausedStatus move
        // it to PAUSE.
        ImmersiveDataReportUtil.pauseDownload(adModel, null);

        if (adModel != null && !TextUtils.isEmpty(adModel.getPackageName())) {
            VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(adModel.getAppName());
        }
        AdDownloadManager.getExecutor().execute(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                AdDownloadManager.pauseDownload(ImmersiveDownloadController.this.downloadId);
                notifyPauseByUser(ImmersiveDownloadController.this.downloadId);
            }
        }));
    }

    private void notifyPauseByUser(long downloadId) {
        if (listener == null) {
            return;
        }
        listener.pauseDownLoadByUser(downloadId);
    }

    private void resumeDownLoadOnListener(String appName, long downloadId, boolean fromResumePause, boolean continueInstall, int
            positionInRecycler) {
        if (listener == null) {
            return;
        }

        listener.resumeDownLoad(appName, downloadId, fromResumePause, continueInstall, installListener, positionInRecycler);
    }

    public void queryAppStatus(DownloadStatusListener listener, boolean refresh) {
        if (listener == null) {
            return;
        }
        // Shortcut: with more than one listener registered, no forced query and no refresh, a
        // non-START status is returned at once on the calling thread. With zero or one listener,
        // or with status START, the query below runs.
        if (this.listeners != null && !forceQuery && this.listeners.size() > 1 && !refresh) {
            // 已有下载状态时直接回调
            if (downloadStatus.status != STATUS_DOWNLOAD_START) {
                listener.onStatusChanged(downloadStatus);
                return;
            }
        }
        VADLog.d(TAG, "queryAppStatus: start");
        // Only the listener passed in is notified by this query, not the registered listeners.
        AdDownloadManager.getExecutor().execute(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                // Without download info the query ends, and the listener gets no callback.
                if (adInfo == null || TextUtils.isEmpty(adInfo.getPackageName())) {
                    VADLog.d(TAG, "queryAppStatus: mAdDownloadInfo is null");
                    return;
                }

                // An installed app short-circuits to OPENED, ahead of the install and download
                // checks.
                if (VivoADSDKImp.getInstance().getInstalledAppNameList() != null
                        && VivoADSDKImp.getInstance().getInstalledAppNameList().contains(adInfo.getPackageName())) {
                    VADLog.d(TAG, "queryAppStatus: is installed" + adInfo.getPackageName());
                    // 安装过就不需要再去更新其他选项了，直接返回
                    downloadStatus.status = STATUS_OPENED;
                    listener.onStatusChanged(downloadStatus);
                    return;
                }

                if (ImmersiveDownloadController.this.listener != null &&
                        ImmersiveDownloadController.this.listener.queryIsInstalling(adInfo.getPackageName(), installListener)) {
                    downloadStatus.status = STATUS_WAITING_FOR_INSTALL;
                    listener.onStatusChanged(downloadStatus);
                    return;
                }

                ImmersiveDownloadController.this.queryDownloadStatus();
                VADLog.d(TAG, "queryAppStatus: status" + downloadStatus.status);
                // With a live task, downloadCallback is registered so that later events for this
                // id update this controller.
                if (downloadId > 0) {
                    AdDownloadListenerManager.getInstance().putListener(downloadId, downloadCallback);
                }
                listener.onStatusChanged(downloadStatus);
            }
        }));
    }

    /**
     * 通知Wifi下载点击
     */
    public void subscribeWifiDownloadClick() {
        if (listener != null) {
            listener.subscribeWifiClickDownLoad();
        }
    }

    /**
     * 设置为暂停状态
     */
    public void setPausedStatus() {
        // Without download info, nothing is dispatched.
        if (adInfo == null) {
            return;
        }
        downloadStatus.status = STATUS_PAUSE;
        dispatchStatus(downloadStatus);
    }

    /**
     * 设置下载信息
     */
    public void setDownloadInfo(AdDownloadInfo adDownloadInfo) {
        this.adInfo = adDownloadInfo;
    }

    public AdDownloadInfo getDownloadInfo() {
        return this.adInfo;
    }

    /**
     * 设置ADModel
     */
    public void setAdModel(ADModel adModel) {
        this.adModel = adModel;
    }

    /**
     * 添加监听
     */
    public synchronized void addListener(DownloadStatusListener listener) {
        // Duplicates are ignored, so a listener is notified at most once per dispatch.
        if (!this.listeners.contains(listener)) {
            listeners.add(listener);
        }
        VADLog.d(TAG, "putNotifyDataListener: size is " + listeners.size());
    }

    /**
     * 移除监听
     */
    public synchronized void removeListener(DownloadStatusListener listener) {
        if (this.listeners.contains(listener)) {
            listeners.remove(listener);
        }
        VADLog.d(TAG, "removeNotifyDataListener: size is " + listeners.size());
        // Removing the last listener drops this controller from the cache and the observable, and
        // a later getController builds a fresh one with an empty status. If adInfo or its appName
        // is missing, the controller stays registered.
        if (listeners.size() == 0 && adInfo != null && !TextUtils.isEmpty(adInfo.appName)) {
            ImmersiveControllerCache.removeController(adInfo.appName);
            ButtonTextObservable.getInstance().deleteObserver(this);
        }
    }

    /**
     * Observable数据更新
     */
    @Override
    public void update(Observable o, Object arg) {
        // Updates are ignored until download info with a package name is set, and any update from
        // another observable is ignored too.
        if (adInfo == null || TextUtils.isEmpty(adInfo.packageName)) {
            return;
        }
        if (!(o instanceof ButtonTextObservable)) {
            return;
        }
        if (arg instanceof String) {
            String oString = (String) arg;
            // A String argument equal to this package means the install finished; hintSuffix, the
            // display name, goes into the toast.
            if (oString.equals(adInfo.packageName)) {
                // 安装成功
                downloadStatus.status = STATUS_INSTALL_COMPETE;
                dispatchStatus(downloadStatus);
                if (VivoADSDKImp.getInstance().isShowToast()) {
                    showInstalledToast(adInfo.hintSuffix, oString);
                }
            }
        } else if (arg instanceof Pair) {
            Pair pair = (Pair) arg;
            VADLog.i(TAG, "oPair: " + pair.first + " ---> " + pair.second);
            // A Pair must hold the package name as a String and a non-null Boolean; other types
            // throw.
            String oString = (String) pair.first;
            Boolean append = (Boolean) pair.second;
            if (oString.equals(adInfo.packageName)) {
                // A false flag resets the status: a remembered file that still exists gives
                // WAIT_FOR_DOWNLOAD, otherwise START. A true flag changes nothing.
                if (!append) {
                    // 更新状态
                    if (!isFileExists(fileName)) {
                        downloadStatus.status = STATUS_DOWNLOAD_START;
                    } else {
                        downloadStatus.status = STATUS_WAIT_FOR_DOWNLOAD;
                    }
                    dispatchStatus(downloadStatus);
                }
            }
        }
    }

    /**
     * 开始安装任务
     */
    public void startInstall() {

        // Installs the file remembered in fileName, which a finished download or a query sets.
        VADLog.i(TAG, "startInstallTask: " + fileName);
        if (adModel != null && !TextUtils.isEmpty(adModel.getPackageName())) {
            VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(adModel.getAppName());
        }
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                // Without an ImmersiveListener the task stops here and the status stays unchanged.
                if (listener == null) {
                    return;
                }
                downloadStatus.status = STATUS_WAITING_FOR_INSTALL;
                dispatchStatus(downloadStatus);
                // The install result comes back through installListener, which handles only
                // failure.
                listener.onInstall(fileName, installListener, adModel);
            }
        });
    }

    /**
     * 通知Wifi弹窗曝光
     */
    public void watchWifiDialogExpose() {
        if (listener != null) {
            listener.subscribeWifiDialogExpose();
        }
    }

    /**
     * 每次下载的文件的状态监听
     */
    public interface DownloadStatusListener {

        void onStatusChanged(DownloadStatus downloadStatus);
    }

    public static AdDownloadInfo createDownloadInfo(ADAppInfo adAppInfo) {

        // A null app info gives a null result.
        if (adAppInfo == null) {
            return null;
        }

        AdDownloadInfo adDownloadInfo = new AdDownloadInfo();

        adDownloadInfo.hintSuffix = adAppInfo.getName();

        adDownloadInfo.downloadUrl = adAppInfo.getDownloadUrl();

        // appName and packageName both take the package name, and the cache and wifi checks key on
        // appName.
        adDownloadInfo.appName = adAppInfo.getAppPackage();

        // The reported size is multiplied by 1024: a size of 2048 gives 2,097,152.
        adDownloadInfo.fileSize = adAppInfo.getSize() * 1024L;

        adDownloadInfo.packageName = adAppInfo.getAppPackage();

        adDownloadInfo.hintPrefix = "";

        return adDownloadInfo;
    }

    public static boolean isFileExists(String filePath) {

        // Null or empty paths count as missing without touching the file system.
        if (TextUtils.isEmpty(filePath)) {

            return false;
        }

        File tempFile = new File(filePath);

        return tempFile.exists();

    }

    /**
     * 暂停当前任务
     */
    public void pauseCurrentDownload() {

        // Delegates with the current id, though pauseDownload reads the field itself.
        pauseDownload(downloadId);
    }

    public void setListener(ImmersiveListener listener) {
        this.listener = listener;
    }

    /**
     * 获取到当前的下载状态
     */
    public DownloadStatus getDownloadStatus() {

        return this.downloadStatus;
    }

    /**
     * 获取到监听器
     */
    public ImmersiveListener getListener() {
        return listener;
    }

    /**
     * 强制查询下载状态
     */
    public void setForceQuery(boolean forceQuery) {
        this.forceQuery = forceQuery;

    }

    /**
     * 通知Wifi弹窗关闭
     */
    public void subscribeWifiDialogDismiss(boolean followWifi) {

        if (listener != null) {

            listener.subscribeWifiDialogDismiss(followWifi);
        }
    }

    /**
     * 刷新状态
     */
    public void refreshDownloadStatus() {
        // Makes the same checks as the background query in queryAppStatus, but on the calling
        // thread and without the installed-app check. The result is not dispatched, so callers
        // read it through getDownloadStatus.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getPackageName())) {
            VADLog.d(TAG, "queryH5AppDownLoadStatus: mAdDownloadInfo is null");
            return;
        }

        if(this.listener != null &&
                this.listener.queryIsInstalling(adInfo.getPackageName(), installListener)){
            // A pending install ends the refresh without querying the download manager.
            downloadStatus.status = STATUS_WAITING_FOR_INSTALL;
            return;
        }

        queryDownloadStatus();
        if (downloadId > 0) {
            AdDownloadListenerManager.getInstance().putListener(downloadId, downloadCallback);
        }
    }

    /**
     * 显示打开APP的Toast
     */
    public void showInstalledToast(String appName, String packageName) {

        // appName is the display name; the package name is used only by the click handler to open
        // the app.
        if (TextUtils.isEmpty(appName)) {

            VOpenLog.e(TAG, "showOpenToast, packageName or  appName is null, return.");

            return;
        }

        // 全局判断Toast
        if (OpenToastManager.isToastShowing()) {
            return;
        }

        String tempAppName = appName;

        // Names of more than 6 characters are cut to the first 6 plus "...".
        if (tempAppName.length() > 6) {
            tempAppName = tempAppName.substring(0, 6) + "...";
        }

        String toastText = "“" + tempAppName + "”已安装完成，";
        OpenToastManager.showClickableToast(toastText, "点击打开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the toast opens the installed package by its name.
                CommonHelper.openAppSafely(VAdContext.getGAppContext(), packageName);
            }
        });
    }

    public void showDownloadPausedToast(String appName) {

        if (TextUtils.isEmpty(appName)) {

            VOpenLog.e(TAG, "showOpenToast, packageName or  appName is null, return.");

            return;
        }

        // 全局判断Toast

        if (OpenToastManager.isToastShowing()) {
            return;
        }

        String tempAppName = appName;

        // Same cut as the installed toast: a 9-character name keeps its first 6 and ends in "...",
        // while a name of 6 or fewer is shown whole.
        if (tempAppName.length() > 6) {
            tempAppName = tempAppName.substring(0, 6) + "...";
        }

        String toastText = "“" + tempAppName + "”已暂停下载，";
        OpenToastManager.showClickableToast(toastText, "点击继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking resumes the controller's current task with continueInstalled false and
                // position 3, the same fixed position that restartDownload uses.
                resumeCurrentDownload(false, 3);
            }
        });
    }

}
