/*
 * Bridges the ad SDK to the AppStore SDK singleton: it initializes the store SDK once, forwards
 * download, cancel, retry and query requests to it on ThreadUtils' app-download handler, and
 * delivers each answer on a caller-supplied Handler, or inline when none is given.
 * DownloadCallback holds keyed download listeners and keeps one store-side callback registration
 * under PAGE_TAG. Register, delayed unregister, rebind and close requests all run as messages on
 * one main-looper Handler, so they are serialized and a queued unregister can still be cancelled.
 * CustomDownloadServerListener relays connect and disconnect events to every connection passed to
 * init, and on each disconnect asks DownloadCallback to register again after a delay.
 * reBindService and exitService do nothing until init has set mInited.
 */
package com.vivo.adsdk.ads.api.download.appstore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.sdk.AppStore;
import com.evmerel.appstore.sdk.core.DownloadServerListener;
import com.evmerel.appstore.sdk.core.IDownloadCallback;
import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.vivo.adsdk.ads.api.download.AppDownloadMgr;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.DownloadServerConnection;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.api.download.IForeRegister;
import com.vivo.adsdk.ads.api.download.IQueryDataListener;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.parser.CommonNativeInfoAdParser;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AppStoreDownloadMgr {
    public static final String TAG = "AppStoreDownloadMgr";
    /**
     * 应用商店SDK 的PageTag 和InitTag
     */
    public final static String INIT_TAG = "vivo_ad_sdk_download" + UUID.randomUUID().toString();
    /**
     * Every register and unregister call uses this one tag, so all keyed listeners share a single
     * store-side callback registration rather than one each.
     */
    public final static String PAGE_TAG = "vivo_ad_app_download_page" + UUID.randomUUID().toString();

    /**
     * 是否已经初始化
     */
    private boolean mInited = false;

    /**
     * One shared instance: the server listener gets the same object so that a disconnect can
     * trigger re-registration of this callback.
     */
    private DownloadCallback downloadCallback = new DownloadCallback();

    /**
     * Built with downloadCallback, so the field order matters: downloadCallback must be
     * initialized first or the listener would hold null and skip re-registration on disconnect.
     */
    private CustomDownloadServerListener mDownloadServerListener = new CustomDownloadServerListener(downloadCallback);

    /**
     * Receives status events from the store and fans each one out to every keyed listener, and
     * owns the registration state that the main-looper messages below change.
     */
    static class DownloadCallback implements IDownloadCallback {
        /**
         * 注册应用商店SDK回调
         */
        final static int REGISTER_WHAT = 1;
        /**
         * 解除注册应用商店SDK回调
         */
        final static int UNREGISTER_WHAT = 2;
        /**
         * 关闭应用商店SDK
         */
        final static int CLOSE_SERVICE_WHAT = 3;
        /**
         * 重连注册应用商店SDK回调
         */
        final static int REBIND_SERVICE_WHAT = 4;
        /**
         * 是否已经注册
         */
        private boolean mRegistered = false;

        /**
         * Keyed by the caller's tag, so a repeated tag replaces the earlier pair. A null Handler
         * in the pair means the event is delivered on the thread the store callback arrives on.
         */
        private ConcurrentHashMap<String, Pair<IDownloadListener, Handler>> downloadListeners =
                new ConcurrentHashMap<>();

        /**
         * Filled only by the three-argument put; its entries are told to re-query after a rebind
         * or after the delayed re-registration that follows a disconnect.
         */
        private ConcurrentHashMap<String, IForeRegister> foreRegisterListeners =
                new ConcurrentHashMap<>();

        /**
         * All writes to mRegistered happen in runnables run by this main-looper handler, including
         * foreRegister's delayed post, so the flag is only changed on the main thread and in
         * message order.
         */
        protected Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null) {
                    return;
                }
                // Each what value maps to exactly one runnable; unknown values are ignored.
                if (msg.what == REGISTER_WHAT) {
                    regitsterRun.run();
                } else if (msg.what == UNREGISTER_WHAT) {
                    unRegitsterRun.run();
                } else if(msg.what == CLOSE_SERVICE_WHAT){
                    unRegitsterCloseConnectionRun.run();
                }else if(msg.what == REBIND_SERVICE_WHAT){
                    rebindRegitsterRun.run();
                }
            }
        };

        /**
         * Cancels any pending delayed unregister first, so a listener added within the 10-second
         * window after the last removal keeps the existing registration. REGISTER is queued only
         * when none is pending, and regitsterRun itself skips work when already registered, so a
         * burst of puts costs at most one register call.
         */
        public synchronized void put(String tag, Pair<IDownloadListener, Handler> downloadListener) {
            VADLog.d(TAG, " put tag is" + tag);
            mHandler.removeMessages(UNREGISTER_WHAT);
            downloadListeners.put(tag, downloadListener);
            if (!mHandler.hasMessages(REGISTER_WHAT)) {
                mHandler.sendEmptyMessage(REGISTER_WHAT);
            }
        }


        /**
         * Same as the two-argument put but also records the re-register hook. The hook must be
         * non-null, since ConcurrentHashMap rejects null values with a NullPointerException.
         */
        public synchronized void put(String tag, Pair<IDownloadListener, Handler> downloadListener, IForeRegister
                foreRegisterLisitener) {
            VADLog.d(TAG, " put tag is" + tag);
            mHandler.removeMessages(UNREGISTER_WHAT);
            downloadListeners.put(tag, downloadListener);
            foreRegisterListeners.put(tag, foreRegisterLisitener);
            if (!mHandler.hasMessages(REGISTER_WHAT)) {
                mHandler.sendEmptyMessage(REGISTER_WHAT);
            }
        }


        /**
         * Unregistration is deferred: once the last listener is gone, UNREGISTER fires 10000 ms
         * later. Example: removing the last key at t=0 and putting a new one at t=4 s removes the
         * pending message, mRegistered is still true, so the queued REGISTER does nothing and the
         * registration is kept.
         */
        public synchronized void remove(String tag) {
            VADLog.d(TAG, " remove tag is" + tag);
            downloadListeners.remove(tag);
            if (foreRegisterListeners.containsKey(tag)) {
                VADLog.d(TAG, " remove foreRegister tag is" + tag);
                foreRegisterListeners.remove(tag);
            }
            // Only downloadListeners decides emptiness; a pending UNREGISTER is not re-queued, so
            // its timer is not pushed back by further removals.
            if (downloadListeners.isEmpty() && !mHandler.hasMessages(UNREGISTER_WHAT)) {
                mHandler.sendEmptyMessageDelayed(UNREGISTER_WHAT, 10000);
            }
        }

        /**
         * 解注册，关闭服务
         */
        Runnable unRegitsterCloseConnectionRun = new Runnable() {
            @Override
            public void run() {
                VADLog.d(TAG, "unRegitsterCloseConnectionRun");
                mRegistered = false;
                AppStore.getInstance().unregisterDownloadCallback(PAGE_TAG, ThreadUtils.getAppDownloadHandler());
                ThreadUtils.getAppDownloadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeDownloadService();
                    }
                },2000);
            }
        };

        /**
         * 解注册运行
         */
        Runnable unRegitsterRun = new Runnable() {
            @Override
            public void run() {
                if (mRegistered) {
                    mRegistered = false;
                    VADLog.d(TAG, "UnregitsterRun");
                    AppStore.getInstance()
                            .unregisterDownloadCallback(PAGE_TAG, ThreadUtils.getAppDownloadHandler());
                }
            }
        };

        /**
         * 重连注册运行
         */
        Runnable rebindRegitsterRun = new Runnable() {
            @Override
            public void run() {
                mRegistered = true;
                VADLog.d(TAG, "rebindRegitsterRun");
                AppStore.getInstance()
                        .registerDownloadCallback(PAGE_TAG, ThreadUtils.getAppDownloadHandler(), DownloadCallback.this);
                for (Map.Entry<String, IForeRegister> entry : foreRegisterListeners.entrySet()) {
                    VADLog.d(TAG, "rebindRegitsterRun" + " requestPackageStatusAndProgress");
                    IForeRegister foreRegister = entry.getValue();
                    if (foreRegister != null) {
                        foreRegister.onForeRegister();
                    }
                }

            }
        };


        /**
         * 注册运行
         */
        Runnable regitsterRun = new Runnable() {
            @Override
            public void run() {
                if (!mRegistered) {
                    mRegistered = true;
                    VADLog.d(TAG, "regitsterRun");
                    AppStore.getInstance()
                            .registerDownloadCallback(PAGE_TAG, ThreadUtils.getAppDownloadHandler(), DownloadCallback.this);
                }
            }
        };


        /**
         * Failures from the store are logged and swallowed, so exitService never throws from here.
         */
        private void closeDownloadService() {
            try {
                VADLog.d(TAG, "closeDownloadService");
                AppStore.getInstance().closeDownloadService(VAdContext.getGAppContext());
            } catch (Exception e) {
                VADLog.d(TAG, "error exitService" + e.getMessage());
            }
        }

        /**
         * Called on every disconnect. After 5000 ms on the main thread it registers without
         * checking mRegistered, then hops through the app-download handler and back to the main
         * thread before notifying hooks, so the notification runs behind whatever is already
         * queued on the app-download handler. Each disconnect posts its own delayed runnable.
         */
        public void foreRegister() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    mRegistered = true;
                    VADLog.d(TAG, " foreRegister");
                    AppStore.getInstance()
                            .registerDownloadCallback(PAGE_TAG, ThreadUtils.getAppDownloadHandler(), DownloadCallback.this);

                    ThreadUtils.getAppDownloadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.post(new SafeRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    for (Map.Entry<String, IForeRegister> entry : foreRegisterListeners.entrySet()) {
                                        VADLog.d(TAG, "on foreRegister");
                                        IForeRegister foreRegister = entry.getValue();
                                        if (foreRegister != null) {
                                            foreRegister.onForeRegister();
                                        }
                                    }
                                }
                            }));
                        }
                    });
                }
            }, 5000);
        }


        /**
         * Each listener gets its own DownloadData wrapping the same store object, built inside the
         * runnable and therefore on the listener's delivery thread. The map iteration is weakly
         * consistent, so a listener added or removed during a dispatch may or may not receive this
         * event.
         */
        @Override
        public void onPackageStatusChange(final int packageStatus, final DownloadPackageData downloadAppData) {
            // downloadAppData is dereferenced here for logging, so a null value throws before any
            // listener is reached.
            VOpenLog.d(TAG, " onPackageStatusChange, packageStatus" + packageStatus +
                    ":" + packageStatus + ", progress:" + downloadAppData.mProgress);
            for (Map.Entry<String, Pair<IDownloadListener, Handler>> entry : downloadListeners.entrySet()) {
                final Pair<IDownloadListener, Handler> pair = entry.getValue();
                if (pair.first != null) {
                    Runnable runnable = new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            DownloadData downloadData = new DownloadData(new AppStoreDownloadData(downloadAppData));
                            pair.first.onPackageStatusChange(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE,
                                    packageStatus, downloadData);
                        }
                    });
                    // With a Handler the event is queued on its thread; without one the listener
                    // runs synchronously on the store callback thread, before the next listener is
                    // visited.
                    if (pair.second != null) {
                        pair.second.post(runnable);
                    } else {
                        runnable.run();
                    }
                }
            }
        }

        /**
         * Same fan-out as onPackageStatusChange, but it passes the package name and status through
         * without building DownloadData.
         */
        @Override
        public void syncPackageStatus(final String packageName, final int packageStatus) {
            VOpenLog.d(TAG, "syncPackageStatus pacakageName:" + packageName + ", " + "packageStatus:" + packageStatus);
            for (Map.Entry<String, Pair<IDownloadListener, Handler>> entry : downloadListeners.entrySet()) {
                final Pair<IDownloadListener, Handler> pair = entry.getValue();
                if (pair.first != null) {
                    Runnable runnable = new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            pair.first.syncPackageStatus(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE, packageName, packageStatus);
                        }
                    });
                    if (pair.second != null) {
                        pair.second.post(runnable);
                    } else {
                        runnable.run();
                    }
                }
            }

        }

        /**
         * Browser status updates are received but no listener is told of them.
         */
        @Override
        public void syncPackageStatusBrowser(String packageName, int browserVersion, String packageStatus) {

        }
    }

    /**
     * Remembers the last known connection state so that connections arriving after the store has
     * already reported can be told that state at once through callback.
     */
    static class CustomDownloadServerListener implements DownloadServerListener {

        private DownloadCallback mDownloadCallback;

        /**
         * Iteration works on a snapshot, so a connection added by init during a dispatch does not
         * disturb the loop and is not included in that pass. Nothing is ever removed, and adding
         * the same connection twice makes it receive each event twice.
         */
        private CopyOnWriteArrayList<DownloadServerConnection> mDownloadServerConnections =
                new CopyOnWriteArrayList<>();

        /**
         * Volatile so that callback, run on init's thread, reads the state last written by the
         * store's connect or disconnect callback.
         */
        private volatile boolean mIsConnected = false;

        public CustomDownloadServerListener(DownloadCallback downloadCallback) {
            mDownloadCallback = downloadCallback;
        }

        public void add(DownloadServerConnection downloadServerConnection) {
            mDownloadServerConnections.add(downloadServerConnection);
        }

        /**
         * Replays the current state to one connection; before the first onConnected the flag is
         * false, so a late joiner is told it is disconnected. A throwing connection is logged and
         * ignored.
         */
        public void callback(DownloadServerConnection downloadServerConnection) {
            try {
                if (mIsConnected) {
                    downloadServerConnection.onConnected();
                } else {
                    downloadServerConnection.onDisConnected();
                }
            } catch (Throwable e) {
                VOpenLog.w(TAG, "CustomDownloadServerListener callback  " + e.getMessage());

            }
        }

        /**
         * The flag is set before the loop, so a connection replayed through callback from this
         * point on is told it is connected. Each connection's exception is caught so one failure
         * does not stop the rest.
         */
        @Override
        public void onConnected() {
            VOpenLog.w(TAG, "onConnected ");
            mIsConnected = true;
            for (DownloadServerConnection con : mDownloadServerConnections) {
                try {
                    con.onConnected();
                } catch (Throwable e) {
                    VOpenLog.w(TAG, "CustomDownloadServerListener onConnected " + e.getMessage());
                }
            }
        }

        /**
         * Schedules the delayed re-registration before notifying connections, so a connection that
         * throws cannot prevent the re-registration from being scheduled.
         */
        @Override
        public void onDisConnected() {
            VOpenLog.w(TAG, "onDisConnected ");
            mIsConnected = false;
            if(mDownloadCallback != null){
                mDownloadCallback.foreRegister();
            }
            for (DownloadServerConnection con : mDownloadServerConnections) {
                try {
                    con.onDisConnected();
                } catch (Throwable e) {
                    VOpenLog.w(TAG, "CustomDownloadServerListener onDisConnected " + e.getMessage());
                }
            }
        }
    }


    /**
     * Private so the only instance is the one held by AppStoreDownloadMgrHolder.
     */
    private AppStoreDownloadMgr() {

    }

    /**
     * An empty key or null listener is silently ignored; a null handler is allowed and means
     * events run on the store callback thread.
     */
    public void addDownloadListener(String key, Handler handler, IDownloadListener downloadListener) {
        VADLog.d(TAG, "addDownloadListener");
        if (TextUtils.isEmpty(key) || downloadListener == null) {
            return;
        }
        Pair<IDownloadListener, Handler> downloadListenerHandlerPair = new Pair<>(downloadListener, handler);
        downloadCallback.put(key, downloadListenerHandlerPair);
    }

    /**
     * Same checks as the three-argument overload; foreRegisterListener is not checked here, so it
     * must be non-null for the underlying map put to succeed.
     */
    public void addDownloadListener(String key, Handler handler, IDownloadListener downloadListener, IForeRegister
            foreRegisterListener) {
        VADLog.d(TAG, "addDownloadListener");
        if (TextUtils.isEmpty(key) || downloadListener == null) {
            return;
        }
        downloadCallback.put(key, new Pair<IDownloadListener, Handler>(downloadListener, handler), foreRegisterListener);
    }

    /**
     * 有用方法-查询vcard免费框开关
     *
     * @param handler
     * @param iQueryDataListener
     */
    public void requestVCardFree(final Handler handler, final IQueryDataListener iQueryDataListener) {
        // The query runs on the app-download handler; the answer code and string are passed on
        // unchanged with APP_STORE_DOWNLOAD_TYPE added.
        VADLog.d(TAG, "requestVCardFree");
        AppStore.getInstance().requestVCardFree(ThreadUtils.getAppDownloadHandler(), new IQueryDataCallback() {
            @Override
            public void onDataResponse(final int i, final String s) {
                Runnable runnable = new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener makes the response a no-op, and an exception thrown by
                        // the listener is logged rather than propagated to the store's thread.
                        if(iQueryDataListener != null){
                            try {
                                iQueryDataListener.onDataResponse(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE, i, s);
                            }catch (Throwable t){
                                VOpenLog.w(TAG,"requestVCardFree onDataResponse " +t.getMessage());
                            }
                        }

                    }
                });
                if (handler != null) {
                    handler.post(runnable);
                } else {
                    runnable.run();
                }
            }
        });
    }

    /**
     * 初始化应用商店SDK
     *
     * @param context 应用上下文
     */
    public void init(Context context, DownloadServerConnection downloadServerConnection) {

        // A null context or connection returns early, so nothing is registered and initForSDK is
        // not called.
        if (context == null) {
            VOpenLog.w(TAG, "init context == null");
            return;
        }
        if (downloadServerConnection == null) {
            VOpenLog.w(TAG, "init downloadServerConnection == null");
            return;
        }
        // The connection is added before the init check, so even the first caller's connection is
        // in the list when the store's connect callback arrives. Because this runs on every call,
        // passing the same connection twice makes it listen twice.
        mDownloadServerListener.add(downloadServerConnection);
        synchronized (this) {
            if (!mInited) {
                VADLog.d(TAG, "init for Sdk");
                // Given the application context rather than the caller's, and the shared server
                // listener, so every later caller shares this one initialization.
                AppStore.getInstance()
                        .initForSDK(context.getApplicationContext(), INIT_TAG, mDownloadServerListener);
                mInited = true;
            } else {
                VADLog.d(TAG, "init already");
                // Later callers are not reported by the store, so the current state is replayed to
                // their connection at once.
                mDownloadServerListener.callback(downloadServerConnection);
            }
        }
    }

    /**
     * 向应用商店查询多个应用的下载状态
     */
    public void requestMultipleDownloadStatus(final String packageList, final Handler handler, final IQueryDataListener queryDataCallback) {
        // packageList is passed to the store as is; its format is decided by the store SDK.
        VOpenLog.d(TAG, "requestMultipleDownloadStatus pacakageList: " + packageList);
        AppStore.getInstance().requestMultipleDownloadStatus(packageList, ThreadUtils.getAppDownloadHandler(), new IQueryDataCallback() {
            @Override
            public void onDataResponse(final int code, final String value) {
                Runnable runnable = new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (queryDataCallback != null) {
                            try {
                                VOpenLog.d(TAG, "requestMultipleDownloadStatus return code:" + code + ",value :" + value);
                                queryDataCallback.onDataResponse(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE, code, value);
                            } catch (Throwable t) {
                                VOpenLog.w(TAG, "requestMultipleDownloadStatus onDataResponse " + t.getMessage());
                            }
                        }
                    }
                });
                if (handler != null) {
                    handler.post(runnable);
                } else {
                    runnable.run();
                }
            }
        });
    }

    /**
     * 恢复被强制停止的应用下载
     *
     * @param mPackageName
     */
    public void retryDownload(String mPackageName) {
        // Only the package name is set on the PackageData; the store call gives no result back to
        // the caller.
        com.evmerel.appstore.openinterface.PackageData packageData = new com.evmerel.appstore.openinterface.PackageData();
        packageData.mPackageName = mPackageName;
        VADLog.d(TAG, " retryDownload" + mPackageName);
        AppStore.getInstance().resumeForceStopApp(packageData, ThreadUtils.getAppDownloadHandler());
    }

    /**
     * 查询商店SDK是否支持下载
     *
     * @param handler
     * @param iQueryDataListener
     */
    public void supportDownload(final Handler handler, final IQueryDataListener iQueryDataListener) {
        // Same delivery pattern as requestVCardFree: store call on the app-download handler,
        // response on the given handler or inline.
        VADLog.d(TAG, "supportDownload");
        AppStore.getInstance().supportDownload(ThreadUtils.getAppDownloadHandler(), new IQueryDataCallback() {
            @Override
            public void onDataResponse(final int i, final String s) {
                Runnable runnable = new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if(iQueryDataListener != null){
                            try {
                                iQueryDataListener.onDataResponse(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE, i, s);
                            }catch (Throwable t){
                                VOpenLog.w(TAG,"supportDownload onDataResponse " +t.getMessage());
                            }
                        }
                    }
                });
                if (handler != null) {
                    handler.post(runnable);
                } else {
                    runnable.run();
                }
            }
        });
    }


    /**
     * 重新绑定服务
     */
    public void reBindService() {
        // A call before init is ignored. A pending delayed unregister is cancelled first so it
        // cannot undo the rebind, and REBIND is queued only when none is pending.
        if (mInited) {
            VADLog.d(TAG, "reBindService");
            downloadCallback.mHandler.removeMessages(DownloadCallback.UNREGISTER_WHAT);
            if (!downloadCallback.mHandler.hasMessages(DownloadCallback.REBIND_SERVICE_WHAT)) {
                downloadCallback.mHandler.sendEmptyMessage(DownloadCallback.REBIND_SERVICE_WHAT);
            }
        }
    }


    /**
     * 退出SDK
     */
    public void exitService() {
        // mInited is left true, so a later init replays the connection state instead of calling
        // initForSDK again, and reBindService still works after exit.
        if (mInited) {
            VADLog.d(TAG, "exitService unRegitsterRun");
            if (!downloadCallback.mHandler.hasMessages(DownloadCallback.CLOSE_SERVICE_WHAT)) {
                downloadCallback.mHandler.sendEmptyMessage(DownloadCallback.CLOSE_SERVICE_WHAT);
            }
        }
    }

    /**
     * 移除下载状态监听
     */
    public void removeDownloadListener(String key, Handler handler) {
        VADLog.d(TAG, "removeDownloadListener");
        // An empty key is ignored; removal goes by key only, and removing the last key starts the
        // delayed unregister.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        downloadCallback.remove(key);
    }

    public int downloadApp(String param, final Handler handler, boolean isVCardPkg) {
        try {
            VADLog.d(TAG, "downloadApp");
            // Returns -1 without calling the store when param is not valid JSON or has no appInfo
            // object.
            JSONObject json = new JSONObject(param);
            String installReferrer = JsonParserUtil.getString("installReferrer", json);
            JSONObject appInfoJson = JsonParserUtil.getObject("appInfo", json);
            if (appInfoJson != null) {
                // The whole param is also parsed as an ad; only the first model is used, and its
                // package name is recorded as needing install and used as the key for storing the
                // model.
                CommonNativeInfoAdParser adParser = new CommonNativeInfoAdParser(1, true);
                List<ADModel> models = (List) adParser.doParseData(new JSONObject(param));

                if (models != null && models.size() > 0) {
                    ADModel adModel = models.get(0);
                    if (adModel != null) {
                        if (!TextUtils.isEmpty(adModel.getAppPackage())) {
                            VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(adModel.getAppPackage());
                        }
                        // The model is stored even when its package name is empty; only the
                        // install list skips empty names.
                        VivoADSDKImp.getInstance().getADModelMap().put(adModel.getAppPackage(), adModel);
                    }
                }
                ADAppInfo adAppInfo = new ADAppInfo(appInfoJson);
                // The current time in milliseconds, as a string, is passed as the third argument
                // and an empty string as the fourth.
                PackageData packageData = ADModelUtil.toPackageData(adAppInfo, installReferrer, System.currentTimeMillis() + "", "");
                VADLog.d(TAG,"downloadAppWithPackageData:" + packageData.toString());
                VADLog.d(TAG,"downloadAppWithPackageData: thirdParams" + packageData.mThirdParams.toString());
                // The store's return value is passed back unchanged; any throwable along the way
                // is logged and turns into -1.
                return AppStore.getInstance().downloadApp(packageData, ThreadUtils.getAppDownloadHandler());
            }
        } catch (Throwable e) {
            VOpenLog.w(TAG, "downloadApp " + e.getMessage());
        }
        return -1;
    }

    /**
     * Direct path for callers that already hold a PackageData; a null argument or any store
     * failure yields -1.
     */
    public int downloadAppWithPackageData(PackageData packageData) {
        try {
            VADLog.d(TAG,"downloadAppWithPackageData:" + packageData.toString());
            VADLog.d(TAG,"downloadAppWithPackageData: thirdParams" + packageData.mThirdParams.toString());
            return AppStore.getInstance().downloadApp(packageData, ThreadUtils.getAppDownloadHandler());
        } catch (Throwable e) {
            VOpenLog.w(TAG, "downloadApp " + e.getMessage());
        }
        return -1;
    }

    /**
     * Builds the PackageData the same way downloadApp does but skips the ad-model bookkeeping. If
     * the JSON is invalid or lacks appInfo, the listener is never called.
     */
    public void cancelDownload(String param, final Handler handler, final IQueryDataListener queryDataListener) {
        try {
            VADLog.d(TAG, "cancelDownload");
            JSONObject json = new JSONObject(param);
            String installReferrer = JsonParserUtil.getString("installReferrer", json);
            JSONObject appInfoJson = JsonParserUtil.getObject("appInfo", json);
            if (appInfoJson != null) {
                ADAppInfo adAppInfo = new ADAppInfo(appInfoJson);
                PackageData packageData = ADModelUtil.toPackageData(adAppInfo, installReferrer, System.currentTimeMillis() + "", "");
                AppStore.getInstance().cancelDownload(packageData, ThreadUtils.getAppDownloadHandler(), new IQueryDataCallback() {
                    @Override
                    public void onDataResponse(final int i, final String s) {
                        Runnable runnable = new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // A null listener makes the response a no-op; exceptions it throws
                                // are logged.
                                if(queryDataListener != null)try {
                                    queryDataListener.onDataResponse(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE, i, s);
                                } catch (Throwable t) {
                                    VOpenLog.w(TAG,"cancelDownload onDataResponse " + t.getMessage());
                                }
                            }
                        });
                        if (handler != null) {
                            handler.post(runnable);
                        } else {
                            runnable.run();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            VOpenLog.w(TAG, "cancelDownload " + e.getMessage());
        }
    }

    public void requestMultipleDownloadProgress(final String packageList, final Handler handler, final IQueryDataListener queryDataCallback) {
        // Returns at once without calling the listener unless AdAppStoreUtils.isBind is true, so
        // callers must not rely on always getting a response.
        if (!AdAppStoreUtils.isBind) {
            return;
        }
        VADLog.d(TAG, "requestMultipleDownloadProgress:");
        AppStore.getInstance().requestMultipleDownloadProgress(packageList, ThreadUtils.getAppDownloadHandler(), new IQueryDataCallback() {
            @Override
            public void onDataResponse(final int code, final String value) {
                Runnable runnable = new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (queryDataCallback != null) {
                            try {
                                queryDataCallback.onDataResponse(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE, code, value);
                            } catch (Throwable t) {
                                VOpenLog.w(TAG, "requestMultipleDownloadProgress onDataResponse " + t.getMessage());
                            }
                        }
                    }
                });
                if (handler != null) {
                    handler.post(runnable);
                } else {
                    runnable.run();
                }
            }
        });
    }

    /**
     * 设置最大的等待连接时间
     *
     * @param timeout
     */
    public void setWaitConnectTimeout(final int timeout) {
        // The value is handed to the store unchanged; any failure is logged and ignored.
        try {
            VADLog.d(TAG, "setWaitConnectTimeout");
            AppStore.getInstance().setWaitConnectTimeout(timeout);
        } catch (Throwable t) {
            VOpenLog.w(TAG, "setWaitConnectTimeout " + t.getMessage());
        }
    }

    /**
     * The holder class is initialized on the first call, and JVM class initialization ensures
     * exactly one instance even when the first calls come from several threads at once.
     */
    public static AppStoreDownloadMgr getInstance() {
        return AppStoreDownloadMgrHolder.INSTANCE;
    }


    private static class AppStoreDownloadMgrHolder {

        private AppStoreDownloadMgrHolder() {
        }

        /**
         * Created when AppStoreDownloadMgrHolder is first loaded, which happens only through
         * getInstance.
         */
        public static final AppStoreDownloadMgr INSTANCE = new AppStoreDownloadMgr();
    }


}
