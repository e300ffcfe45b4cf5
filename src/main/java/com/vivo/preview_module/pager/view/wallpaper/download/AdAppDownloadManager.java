/*
 * Drives ad app downloads through a bound app-store Binder service. Requests enter through the
 * AppRequestListener from getAppRequestCallback and become numbered messages on a private
 * HandlerThread, which makes the Binder calls. Store replies arrive on Binder threads, are parsed
 * on a loader thread and reach the DownloadListener2 through a main-looper handler. The usual
 * order is: the silent-download check binds the service, connecting sends a type 4 query, a reply
 * of 1 registers callbacks, and registering queues a type 3 query whose text is kept in queryInfo.
 * A stored download count compared against a limit can block new downloads, and release tears all
 * of this down.
 */
package com.vivo.preview_module.pager.view.wallpaper.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.IClientInterface;
import com.evmerel.appstore.openinterface.IDataCallback;
import com.evmerel.appstore.openinterface.IDownloadCallback;
import com.evmerel.appstore.openinterface.IServiceInterfaceV2;
import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.IMagazineService;
import com.vivo.preview_module.pager.view.SettingsManager;
import com.vivo.preview_module.pager.view.WallpaperHost;

import app.dispatch2.EventDispatcher;
import app.dispatch2.JsonParams2;
import app.dispatch2.ProgressCallback;
import app.alvalio.FfpmReportHelper;
import app.alvalio.MagazineServiceProvider;
import app.magazine.activity.ActivityStackManager;

import request.AppDownloadRequest;
import request.AppQueryParams;

import sync.result.PackageSyncResult;

public class AdAppDownloadManager {
    /**
     * Set from the return of bindService and cleared by unbinding or a disconnect; while it is
     * true, bindAppStoreService skips binding and just reports true.
     */
    private boolean isBoundService;
    private Context context;
    /**
     * Text of the latest type 3 query reply. JsonParams2.getVcardState reads it, and a result of 1
     * exempts requests from the download limit and the report check. release resets it to empty.
     */
    private String queryInfo;
    private Handler uiHandler;
    private HandlerThread workThread;
    private Handler workHandler;
    /**
     * Built on a ThreadDispatcher worker by the constructor, so it is assigned some time after the
     * constructor returns. It holds the download count and the last download time.
     */
    private saver.AppDownloadCountSaver dataStore;
    /**
     * Set on connect and cleared on disconnect and by release. While it is null, queries and
     * registration only log a warning and onAppRequest returns early.
     */
    private IServiceInterfaceV2 serviceInterface;
    /**
     * -1 means no type 4 reply has been handled yet, and release restores it. Otherwise it holds
     * the parsed silent-download state, and isDownloadSupported treats only 1 as supported.
     */
    private int downloadSupport;
    /**
     * Set by release and setReleased, cleared by initWorkThread; while it is set, a service
     * disconnect does not trigger a rebind.
     */
    private boolean released;
    private DownloadListener2 mDownloadListener;
    private PackageDataCallback dataCallback;
    private ClientCallback clientCallback;
    private DownloadStatusCallback downloadCallback;
    /**
     * Limit for new downloads, loaded asynchronously from SettingsManager. It stays 0 until then,
     * and checkSilentDownload reports 0 while it is not positive.
     */
    private int maxDownloadCount;


    private ServiceConnection serviceConnection;

    public AdAppDownloadManager(DownloadListener2 listener) {
        this.queryInfo = "";
        this.downloadSupport = -1;
        this.released = false;
        this.dataCallback = new PackageDataCallback();
        this.clientCallback = new ClientCallback();
        this.downloadCallback = new DownloadStatusCallback();
        // On connect the first call is a type 4 query. If no interface could be obtained, the
        // listener gets 0 and the manager releases itself but keeps its callback objects.
        this.serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    serviceInterface = IServiceInterfaceV2.Stub.asInterface(binder);
                } catch (Exception error) {
                    LogUtils2.warn("ADAppDownloadManager", "asInterface error " + error);
                }

                LogUtils2.info("ADAppDownloadManager", "onServiceConnected Success " + serviceInterface);
                if (serviceInterface != null) {
                    queryPackageStatus(4, (String)null);
                } else {
                    notifyDownloadCount(0);
                    AdAppDownloadManager.this.release(false);
                }

            }

            public void onServiceDisconnected(ComponentName name) {
                LogUtils2.info("ADAppDownloadManager", "onServiceDisconnected ,isRealeased:" + AdAppDownloadManager.this.released + ",mServiceInterface:" + serviceInterface + ",name:" + name);
                // Clearing the flag first makes bindAppStoreService really call bindService again
                // instead of returning the old true.
                AdAppDownloadManager.this.isBoundService = false;
                serviceInterface = null;
                if (!AdAppDownloadManager.this.released) {
                    bindAppStoreService();
                }

            }
        };
        this.appRequestCallback = new AppRequestListener() {
            @Override
            public void onQueryPackageInfo(String queryInfo) {
                ensureWorkThread();
                Message message = workHandler.obtainMessage(1002);
                message.obj = queryInfo;
                message.sendToTarget();
            }

            @Override
            public void onAppRequest(final AppDownloadRequest request) {
                if (serviceInterface == null) {
                    return;
                }
                if (request == null || request.getPackageData() == null) {
                    LogUtils2.debug("ADAppDownloadManager", "appRequest no package data, return");
                    return;
                }
                // With a package name and app state 3 or 4, the app is opened on the main thread
                // and the store is not contacted. Any other state is sent to the store as message
                // 1005.
                if (!TextUtils.isEmpty(request.getPackageData().mPackageName)
                        && (request.getAppState() == 3|| request.getAppState() == 4) && mDownloadListener != null) {
                    mDownloadListener.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean result = ActivityStackManager.openApp(context, request.getPackageData().mPackageName);
                            LogUtils2.debug("ADAppDownloadManager", "open app success " + result);
                        }
                    });
                } else {
                    int count = dataStore.getDownloadCount();//获取下载次数count
                    long lastTime = dataStore.getLastDownloadTime();//获取上次下载时间lastTime
                    if (LogUtils2.DEBUG_ENABLED) {
                        LogUtils2.debug("ADAppDownloadManager", "downloaded= " + count + ", max=" + maxDownloadCount + ", data.appState=" + request.getAppState());
                    }
                    // A new request (state 0) is refused when all of these hold: there is a
                    // network, the stored count has reached the limit, the cached query state is
                    // not 1, and DateUtils2.isSameDay(lastTime) is true. Example: limit 3, count 3
                    // and isSameDay true calls onExceedMaxDownloadCount. Count 2, or isSameDay
                    // false, lets the request through.
                    if (NetworkUtils2.isNetworkConnected(AppContextHolder.getApplication()) && count >= maxDownloadCount && request.getAppState() == 0 && 1 != JsonParams2.getVcardState(queryInfo) && DateUtils2.isSameDay(lastTime) && mDownloadListener != null) {
                        LogUtils2.info("ADAppDownloadManager", "exceedMaxDownloadCount!");
                        mDownloadListener.onExceedMaxDownloadCount();
                        return;
                    }

                    ensureWorkThread();
                    Message message = workHandler.obtainMessage(1005);
                    // The state travels in arg1 so that appRequestImpl can run the report check
                    // only for state 0.
                    message.arg1 = request.getAppState();
                    message.obj = request.getPackageData();
                    message.sendToTarget();
                }
            }

            @Override
            public void onReconnectService() {
                ensureWorkThread();
                // Removing pending copies first collapses repeated reconnect requests into one
                // queued message.
                workHandler.removeMessages(1007);
                workHandler.sendEmptyMessage(1007);
            }

            @Override
            public void onCheckSilentDownload() {
                ensureWorkThread();
                // Same de-duplication as for reconnect: at most one check is pending at a time.
                workHandler.removeMessages(1000);
                workHandler.sendEmptyMessage(1000);
            }

            @Override
            public void onWebViewRequest(final AppQueryParams params) {
                if (params == null) {
                    return;
                }
                Runnable launchTask = new Runnable() {
                    @Override
                    public void run() {
                        com.vivo.preview_module.pager.view.webview.AppStoreLauncher.openAppStore(context, params.getPackageName(), params.getApkId(), params.getThirdStParam(), params.getEncryptParam(), true);
                    }
                };
                // Without a listener the store page is never opened, because the launch runs only
                // through postToMainThread.
                if (mDownloadListener != null) {
                    mDownloadListener.postToMainThread(launchTask);
                }
            }

            @Override
            public void onQueryDownloadStatus(String queryInfo) {
                ensureWorkThread();
                Message message = workHandler.obtainMessage(1006);
                message.obj = queryInfo;
                message.sendToTarget();
            }
        };
        this.statusSyncListener = new ProgressCallback() {
            @Override
            public void onStatusChanged(String packageName, int status) {
                LogUtils2.debug("ADAppDownloadManager", "onChange = " + packageName + "," + status);
                notifyPackageStatus(packageName, status);
            }
        };
        context = AppContextHolder.getApplication();
        mDownloadListener = listener;
        // The saver is built off the caller's thread, so dataStore stays null until this task
        // runs.
        ThreadDispatcher.getInstance().postWork(() -> {
            initDataStore();
        });
        loadMaxDownloadCountAsync();
        // Both handlers exist before the Binder callbacks get their listeners below, because those
        // listeners post to uiHandler.
        initWorkThread();
        initUiHandler();
        // Registering with EventDispatcher sends status changes dispatched from elsewhere into
        // notifyPackageStatus.
        EventDispatcher.INSTANCE.addListener(statusSyncListener);

        ResponseListener listenerForData = (type, responseText) -> {
            postQueryResponse(type, responseText);
        };
        // The client callback passes the status as the first argument and the package name as the
        // second, which is the order onSyncPackageStatus takes.
        clientCallback.setListener((type, packageName) -> {
            onSyncPackageStatus(type, packageName);
        });
        dataCallback.setListener(listenerForData);
        downloadCallback.setListener((status, downloadPackageData) -> {
            onDownloadStatusChange(status, downloadPackageData);
        });
    }

    private AppRequestListener appRequestCallback;

    private ProgressCallback statusSyncListener;

    public AppRequestListener getAppRequestCallback() {
        return appRequestCallback;
    }

    /**
     * Returns whether the service is bound after the attempt. Flag 1 is Context.BIND_AUTO_CREATE.
     */
    private boolean bindAppStoreService() {
        if (!isBoundService) {
            Intent intent = new Intent();
            intent.setAction("com.evmerel.appstore.openinterface.IServiceInterfaceV2");
            intent.setPackage("com.evmerel.appstore");
            // Targets the store package explicitly. A false return leaves isBoundService false, so
            // a later check tries to bind again.
            isBoundService = context.bindService(intent, serviceConnection, 1);
        }
        LogUtils2.info("ADAppDownloadManager", "bind appstore success " + isBoundService + ",mIsBoundService:" + isBoundService);
        return isBoundService;
    }

    /**
     * Runs on the main thread through CountDownloadTask. Only status 12 with a network records a
     * download in the saver.
     */
    final void countDownload(int status) {
        if (status == 12 && NetworkUtils2.isNetworkConnected(AppContextHolder.getApplication())) {
            dataStore.recordAppDownload();
        }

    }

    private void checkReportFfpm() {
        int count = dataStore.getDownloadCount();
        long lastTime = dataStore.getLastDownloadTime();
        // Uses a fixed threshold of 10 instead of maxDownloadCount, with the same network,
        // query-state and isSameDay conditions as the limit in onAppRequest. It only reports an
        // event and never blocks the request.
        if (NetworkUtils2.isNetworkConnected(AppContextHolder.getApplication()) && count >= 10 && 1 != JsonParams2.getVcardState(this.queryInfo) && DateUtils2.isSameDay(lastTime)) {
            LogUtils2.info("ADAppDownloadManager", "checkReportFFPMWhenOutDownloadCount");
            FfpmReportHelper.INSTANCE.reportRemoteEvent("10051_37", 4, 1, new MagazineServiceProvider() {
                @Override
                public IMagazineService getService() {
                    return WallpaperHost.getMagazineService();
                }

            }).setExpose("com.vivo.magazine").setExposeSource("com.vivo.magazine").report();
        }
    }

    /**
     * Delivered on the main thread as message 1003, where AppDownloadUtils.buildStatus turns the
     * name and status into a result.
     */
    private void notifyPackageStatus(String packageName, int status) {
        Message msg = uiHandler.obtainMessage(1003);
        msg.arg1 = status;
        msg.obj = packageName;
        msg.sendToTarget();
    }

    /**
     * Each failing branch reports 0, so the listener still gets an answer. When the service is
     * already bound and the support value is known, that value is reported directly. After a fresh
     * bind, the report comes later from the type 4 reply.
     */
    private void checkSilentDownload() {
        if (maxDownloadCount <= 0) {
            LogUtils2.debug("ADAppDownloadManager", "checkSilentDownload, mMaxDownloadCount less than 0, count = " + maxDownloadCount);
            notifyDownloadCount(0);
        } else if (!CommonUtil2.isAppActive(context, "com.evmerel.appstore")) {
            LogUtils2.debug("ADAppDownloadManager", "checkSilentDownload, app store is not active");
            notifyDownloadCount(0);
        } else
        {
            if (!isBoundService && !bindAppStoreService()) {
                LogUtils2.debug("ADAppDownloadManager", "checkSilentDownload, bindService fail");
                notifyDownloadCount(0);
            } else
            {
                if (isBoundService && downloadSupport != -1) {
                    notifyDownloadCount(downloadSupport);
                }
            }

        }

    }

    private void queryPackageStatus(int status, String extra) {
        if (serviceInterface != null && dataCallback != null) {
            try {
                LogUtils2.debug("ADAppDownloadManager", "queryPackageStatusImpl type = " + status + ", queryInfo = " + extra);
                // The reply arrives asynchronously on dataCallback and ends up in
                // handleQueryDataResponse, where the type decides how the text is parsed.
                serviceInterface.queryPackageInfo(status, extra, dataCallback);
            } catch (Exception error)
            {
                LogUtils2.warn("ADAppDownloadManager", "queryPackageStatusImpl error, type = " + status + ", queryInfo = " + extra + " e = " + error);
            }
        } else
        {
            LogUtils2.warn("ADAppDownloadManager", "query state, service unavailable " + status);
        }
    }

    private void appRequestImpl(PackageData packageData, int appState) {
        if (packageData != null) {
            try {
                // Only new requests (state 0) run the report check before the request is sent with
                // code 2.
                if (appState == 0) {
                    checkReportFfpm();
                }

                serviceInterface.appRequest(2, packageData);
            } catch (Exception error) {
                LogUtils2.info("ADAppDownloadManager", "appRequestImpl service error " + error);
            }

        }
    }

    /**
     * registerCallbacks passes 0 as the third argument and release passes 1 to the same calls. A
     * successful registration queues a type 3 query on the work thread.
     */
    private void registerCallbacks() {
        if (serviceInterface == null) {
            LogUtils2.warn("ADAppDownloadManager", "service is service unavailable");
        } else {
            try {
                if (clientCallback != null) {
                    serviceInterface.registerClientCallBack("com.vivo.magazine", clientCallback, 0);
                }

                if (downloadCallback != null) {
                    serviceInterface.registerDownloadCallback("com.vivo.magazine", downloadCallback, 0);
                }

                ensureWorkThread();
                workHandler.removeMessages(1004);
                workHandler.sendEmptyMessage(1004);
            } catch (Exception error) {
                LogUtils2.warn("ADAppDownloadManager", "registerClientCallBack error : " + error);
            }

        }
    }

    private void onSyncPackageStatus(int status, String packageName) {
        LogUtils2.info("ADAppDownloadManager", "syncPackageStatus:" + packageName + ", " + status);
        // Passes its own statusSyncListener to notifyOthers, then updates this manager's listener
        // through the main thread.
        EventDispatcher.INSTANCE.notifyOthers(packageName, status, statusSyncListener);
        notifyPackageStatus(packageName, status);
    }

    /**
     * Status 12 queues a count update on the main thread. Each progress message replaces any that
     * is still pending, so a burst of updates delivers only the newest data.
     */
    private void onDownloadStatusChange(int status, DownloadPackageData downloadPackageData) {
        if (status == 12) {
            uiHandler.post(new CountDownloadTask(this, status));
        }

        if (mDownloadListener != null) {
            uiHandler.removeMessages(1008);
            Message message = uiHandler.obtainMessage(1008);
            message.obj = downloadPackageData;
            message.sendToTarget();
        }

    }

    /**
     * Moves parsing off the Binder thread onto a ThreadDispatcher loader thread; results are then
     * posted to the main thread.
     */
    private void postQueryResponse(final int type, final String responseText) {
        ThreadDispatcher.getInstance().postLoader(() -> {
            handleQueryDataResponse(type, responseText);
        });
    }

    private void handleQueryDataResponse(int type, String text) {
        LogUtils2.debug("ADAppDownloadManager", "handleQueryDataResponse : type=" + type + ", info=" + text);
        // A reply of 1 registers callbacks, and any other value releases the manager without
        // dropping its callbacks. The value is reported to the listener in both cases.
        if (type == 4) {
            int support = JsonParams2.getSilentDownState(text);
            this.downloadSupport = support;
            LogUtils2.info("ADAppDownloadManager", "appstore support download ? " + this.downloadSupport);
            if (this.downloadSupport == 1) {
                registerCallbacks();
            } else {
                this.release(false);
            }

            notifyDownloadCount(support);
        } else if (type == 3) {
            // Type 3 text is only cached for the query-state checks in onAppRequest and
            // checkReportFfpm.
            queryInfo = text;
        } else if (type == 2) {
            if (this.mDownloadListener != null) {
                PackageSyncResult result = AppDownloadUtils.parsePackageSync(text);
                uiHandler.post(() -> {
                    if (mDownloadListener != null) {
                        mDownloadListener.onPackageDataReady(result);
                    }
                });
            }
        } else {
            LogUtils2.info("ADAppDownloadManager", "handleQueryDataResponse mDownloadCallback != null:" + (this.mDownloadListener != null));
            if (this.mDownloadListener != null) {
                PackageSyncResult result = AppDownloadUtils.parseDownloadProgress(text);
                uiHandler.post(() -> {
                    if (mDownloadListener != null) {
                        mDownloadListener.onPackageStatusChanged(result);
                    }
                });
            }
        }
    }

    /**
     * A released manager does not rebind when the store's service disconnects.
     */
    public void setReleased(boolean released) {
        this.released = released;
    }

    private void initWorkThread() {
        // Reset on every call, so any request after release turns rebinding on disconnect back on.
        // The thread and its handler are created once per release cycle.
        released = false;
        if (workThread == null) {
            workThread = new HandlerThread("app_down_loader");
            workThread.start();
            workHandler = new MessageHandler(workThread.getLooper());
        }

    }

    private void initUiHandler() {
        if (uiHandler == null) {
            // Main-looper handler for message 1003 (one package status), 1008 (download progress)
            // and 1001 (support value or 0); it ignores other codes.
            uiHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    int what = msg.what;
                    if (what == 1003) {
                        if (mDownloadListener != null) {
                            mDownloadListener.onPackageDataReady(AppDownloadUtils.buildStatus((String) msg.obj, msg.arg1));
                        }
                    } else if (what == 1008) {
                        if (mDownloadListener != null) {
                            DownloadPackageData packageData = (DownloadPackageData) msg.obj;
                            LogUtils2.info("ADAppDownloadManager", "MSG_SYNC_DOWNLOAD_PROGRESS data:" + packageData);
                            mDownloadListener.onPackageStatusChanged(AppDownloadUtils.buildFromDownloadData(packageData));
                        }
                    } else if (what == 1001) {
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadCountChanged(msg.arg1);
                        }
                    }

                }
            };
        }

    }

    private void initDataStore() {
        dataStore = new saver.AppDownloadCountSaver();
    }

    /**
     * The value is the support state or 0, and it reaches the listener as onDownloadCountChanged.
     */
    private void notifyDownloadCount(int supported) {
        Message msg = uiHandler.obtainMessage(1001);
        msg.arg1 = supported;
        msg.sendToTarget();
    }

    private void ensureWorkThread() {
        initWorkThread();
    }

    private void loadMaxDownloadCount() {
        SettingsManager settings = SettingsManager.getInstance();
        // Without a SettingsManager instance, maxDownloadCount stays 0.
        if (settings != null) {
            maxDownloadCount = settings.getSettingsVersion();
        }
    }

    private void loadMaxDownloadCountAsync() {
        ThreadDispatcher.getInstance().postWork(() -> {
            loadMaxDownloadCount();
        });
    }

    /**
     * With false, the Binder callback objects and the EventDispatcher registration are kept, so
     * the manager can bind and register again. With true they are detached and dropped too. After
     * that, queries log a warning and nothing is registered.
     */
    public void release(boolean forActivityFinish) {
        LogUtils2.info("ADAppDownloadManager", "release:,forActivityFinish:" + forActivityFinish + ",mIsBoundService:" + isBoundService + ",mServiceInterface:" + serviceInterface);
        released = true;

        // Passes 1 to unregister the callbacks while the interface is still usable, before
        // unbinding.
        if (serviceInterface != null) {
            try {
                if (clientCallback != null) {
                    serviceInterface.registerClientCallBack("com.vivo.magazine", clientCallback, 1);
                }

                if (downloadCallback != null) {
                    serviceInterface.registerDownloadCallback("com.vivo.magazine", downloadCallback, 1);
                }
            } catch (Exception error) {
                LogUtils2.info("ADAppDownloadManager", "unRegisterClientCallBack service error " + error);
            }

            this.serviceInterface = null;
        }

        if (isBoundService) {
            try {
                this.context.unbindService(this.serviceConnection);
                this.isBoundService = false;
            } catch (Exception error) {
                LogUtils2.warn("ADAppDownloadManager", "unbind service " + error);
            }
        }

        if (forActivityFinish) {
            if (dataCallback != null) {
                dataCallback.setListener((ResponseListener) null);
                dataCallback = null;
            }

            if (downloadCallback != null) {
                downloadCallback.setListener((PackageStatusListener) null);
                downloadCallback = null;
            }

            if (clientCallback != null) {
                clientCallback.setListener((ResponseListener) null);
                clientCallback = null;
            }
        }

        // The support value and the cached query text go back to their initial values, so a new
        // connection starts fresh.
        downloadSupport = -1;
        queryInfo = "";
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages((Object) null);
        }

        // Pending work is dropped and the thread quits; ensureWorkThread builds a new one on the
        // next request.
        if (workThread != null) {
            workHandler.removeCallbacksAndMessages((Object) null);
            workThread.quit();
            workThread = null;
            workHandler = null;
        }

        if (forActivityFinish) {
            EventDispatcher.INSTANCE.removeListener(statusSyncListener);
        }
    }

    public boolean isDownloadSupported() {
        return this.downloadSupport == 1;
    }

    /**
     * Runs on the work thread. 1000 is the silent-download check, 1002 and 1006 are type 2 and
     * type 1 queries with the caller's text, 1004 is a type 3 query, 1005 is an app request and
     * 1007 registers callbacks.
     */
    class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    checkSilentDownload();
                    break;
                case 1002:
                    queryPackageStatus(2, (String) msg.obj);
                    break;
                case 1004:
                    queryPackageStatus(3, (String) null);
                    break;
                case 1005:
                    appRequestImpl((PackageData) msg.obj, msg.arg1);
                    break;
                case 1006:
                    queryPackageStatus(1, (String) msg.obj);
                    break;
                case 1007:
                    registerCallbacks();
                    break;
            }
        }
    }

    private interface PackageStatusListener {
        void onStatusChanged(int status, DownloadPackageData data);
    }

    /**
     * Binder stub for download progress; once release(true) has cleared its listener, events are
     * dropped.
     */
    private static class DownloadStatusCallback extends IDownloadCallback.Stub {
        private AdAppDownloadManager.PackageStatusListener listener;

        private DownloadStatusCallback() {

        }

        public void setListener(AdAppDownloadManager.PackageStatusListener listener) {
            this.listener = listener;
        }

        public void onPackageStatusChange(int status, DownloadPackageData data) {
            if (listener != null) {
                listener.onStatusChanged(status, data);
            }

        }
    }

    private interface ResponseListener {
        void onResponse(int type, String responseText);
    }

    /**
     * Receives package status syncs and forwards the status first and the name second; it ignores
     * the browser variant.
     */
    private static class ClientCallback extends IClientInterface.Stub {
        private AdAppDownloadManager.ResponseListener listener;

        private ClientCallback() {
        }

        public void setListener(AdAppDownloadManager.ResponseListener callback) {
            this.listener = callback;
        }

        public void syncPackageStatus(String packageName, int status) {
            if (listener != null) {
                listener.onResponse(status, packageName);
            }

        }

        public void syncPackageStatusBrowser(String packageName, int status, String extra) {
        }
    }

    /**
     * Receives query replies of every type and hands them to postQueryResponse through its
     * listener.
     */
    private static class PackageDataCallback extends IDataCallback.Stub {

        private AdAppDownloadManager.ResponseListener listener;

        private PackageDataCallback() {
        }

        public void setListener(AdAppDownloadManager.ResponseListener callback) {
            this.listener = callback;
        }

        public void onDataResponse(int type, String responseText) {
            if (listener != null) {
                listener.onResponse(type, responseText);
            }

        }
    }
}
