/*
 * Lets an H5 page download and open apps through a bound app store service, and reports results
 * back by loading javascript: URLs into the web host. A support check starts on a worker thread
 * and binds the service on the main thread. onServiceConnected then asks the store (query 4)
 * whether download is supported. A reply of 1 registers client and download callbacks and fetches
 * package info (query 3); any other reply releases the binding. Store replies, page requests and
 * package statuses are all posted to mainHandler, so the state fields are handled on the main
 * thread. Downloads made on a mobile network are counted per day, and once the daily maximum is
 * reached a confirm dialog replaces the download.
 */
package app.dispatch2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.IClientInterface;
import com.evmerel.appstore.openinterface.IDownloadCallback;
import com.evmerel.appstore.openinterface.IServiceInterfaceV2;
import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.AppClickableToast;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.IMagazineService;
import com.vivo.preview_module.ad.delayopen.OpenAdAppInstallMonitor;
import com.vivo.preview_module.adweb.UnlockDownloadCountController;

import ad.info.dialog.AdInfo2;
import ad.info.dialog.DeviceInfoHelper;
import ad.info.dialog.H5Manager;
import app.alvalio.FfpmReportHelper;
import app.alvalio.MagazineServiceProvider;
import app.keyguard.KeyguardUnlockReporter;
import app.magazine.activity.ActivityStackManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 通过应用商店服务为H5页面提供应用下载能力
 */
public class AppDownloadManager {

    private static final String TAG = "AppDownLoadManager";

    /**
     * Set in onServiceConnected and nulled by disconnect or release; every call made on it is
     * preceded by a null check.
     */
    private IServiceInterfaceV2 appService;
    /**
     * Created in registerCallbacks and unregistered with flag 1 in release; a non-null
     * clientCallback is what tells release that a registration exists.
     */
    private IClientInterface.Stub clientCallback;
    private IDownloadCallback.Stub downloadCallback;

    /**
     * Holds the daily download count, last download time and maximum that gate downloads, plus the
     * binder returned by getBinder and the service used for reporting.
     */
    private UnlockDownloadCountController downloadStore;

    private Context context;
    /**
     * Package-private so DataResponseCallback can post store replies here; release removes every
     * post still pending.
     */
    Handler mainHandler;
    //1: 支持下载; -1: 未知
    private int supportState = -1;
    //商店返回的包信息
    private String packageInfo = "";
    //是否已绑定服务
    private boolean serviceBound;
    //应用商店是否可用
    private boolean appstoreActive;
    /**
     * Set by release and cleared again when checkDownloadAvailability finds a binding;
     * onServiceDisconnected rebinds only while this is false.
     */
    private boolean released = false;
    /**
     * Package names whose download was started by startDownload; an install status (4) for one of
     * them shows the open toast once and removes the name.
     */
    private Set launchedPackages = new HashSet();

    private H5Manager webHost;
    /**
     * Shown when the daily mobile-network limit is reached; release dismisses it and sets it to
     * null.
     */
    private NetworkConfirmDialog dialogHelper;
    //广告信息
    private AdInfo2 h5AdInfo;
    private String source = "";
    /** The ad's position on the page (the wallpaper index), as the web controller gives it. */
    private int orientation;

    /**
     * Both the count controller and the confirm dialog share one callback, whose positive click
     * opens the Wi-Fi settings on the UI thread. statusListener is registered here and removed in
     * release.
     */
    public AppDownloadManager(Context context, H5Manager webHost) {
        this.context = context;
        this.webHost = webHost;
        mainHandler = new Handler(Looper.getMainLooper());

        UnlockDownloadCountController.DialogCallback callback = new UnlockDownloadCountController.DialogCallback() {
            @Override
            public void onWarningDialogClick(boolean positive) {
                if (positive) {
                    webHost.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityStackManager.gotoWifiSettings(AppDownloadManager.this.context);
                        }
                    });
                }
            }

            @Override
            public void onDialogShow() {

            }
        };

        downloadStore = new UnlockDownloadCountController(context, callback);
        dialogHelper = new NetworkConfirmDialog(context, callback);
        EventDispatcher.INSTANCE.addListener(statusListener);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null interface reports '0' to the page and releases; otherwise support query 4
            // starts the chain that continues in handleDataResponse.
            appService = IServiceInterfaceV2.Stub.asInterface(service);
            LogUtils2.info(TAG, "onServiceConnected Success " + appService);

            if (appService != null) {
                queryPackageStatus(4, null, null);
            } else {
                notifyAppstoreCallback(0);
                release();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils2.info(TAG, "onServiceDisconnected ," + "isRealeased:" + released + ",mServiceInterface:" + appService + ",name:" + name);
            // Clearing serviceBound first lets bindAppstoreService bind again instead of returning
            // false.
            serviceBound = false;
            appService = null;
            if (!released) {
                bindAppstoreService();
            }
        }
    };

    /**
     * Runs only after the store answered 1 to the support query. Registration uses flag 0, and
     * release passes 1 to undo it. If either register call throws, the error is logged and query 3
     * is skipped.
     */
    private void registerCallbacks() {
        if (appService != null) {
            clientCallback = new IClientInterface.Stub() {

                /**
                 * 商店状态改变
                 * @param packageName 包名
                 * @param packageStatus 状态
                 */
                @Override
                public void syncPackageStatus(String packageName,
                                              int packageStatus) {
                    // Passes statusListener along with the status to EventDispatcher, then handles
                    // the status locally.
                    EventDispatcher.INSTANCE.notifyOthers(packageName, packageStatus, statusListener);
                    handlePackageStatusChange(packageName, packageStatus);
                }

                @Override
                public void syncPackageStatusBrowser(String packageName,
                                                     int packageStatus, String appName) {

                }
            };

            downloadCallback = new IDownloadCallback.Stub() {

                /**
                 * 下载回调，状态12时累计下载次数
                 */
                @Override
                public void onPackageStatusChange(final int packageStatus, DownloadPackageData downloadPackageData) {
                    // Only status 12 is counted. The count is updated on the main thread because
                    // binder callbacks arrive on a binder thread.
                    if (packageStatus == 12) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (LogUtils2.DEBUG_ENABLED) {
                                    LogUtils2.debug(TAG, "countDownload, packageStatus = " + packageStatus);
                                }
                                updateDownloadCount(packageStatus);
                            }
                        });
                    }
                }
            };

            try {
                appService.registerClientCallBack("com.vivo.magazine", clientCallback, 0);
                appService.registerDownloadCallback("com.vivo.magazine", downloadCallback, 0);
                queryPackageStatus(3, null, null);
            } catch (Exception e) {
                LogUtils2.warn(TAG, "registerClientCallBack service error " + e);
            }
        } else {
            LogUtils2.warn(TAG, "connect, service unavailable ");
        }
    }

    /**
     * Counts only on a mobile network. Example: a count of 3 with the last download earlier today
     * becomes 4, while a last download on another day restarts it at 1. Either way the timestamp
     * is set to now, and the limit check in startDownload depends on it.
     */
    private void updateDownloadCount(int packageStatus) {
        if (packageStatus == 12 && NetworkUtils2.isMobileNetwork(AppContextHolder.getApplication())) {
            int count = downloadStore.getDownloadedCount();
            long last = downloadStore.getLastDownloadedTime();

            boolean today = DateUtils2.isSameDay(last);
            if (today) {
                //今天已有下载记录，自增
                downloadStore.setDownloadedCount(count + 1);
            } else {
                //今天没有下载，重置count
                downloadStore.setDownloadedCount(1);
            }
            //保存本次下载时间戳，用于次日重置
            downloadStore.setLastDownloadedTime(System.currentTimeMillis());
        }
    }

    /**
     * Runs the same way whether the status came from the store binder or from statusListener.
     * Every status is forwarded to the page, and status 4 is also reported to
     * OpenAdAppInstallMonitor.
     */
    private void handlePackageStatusChange(final String packageName, final int packageStatus) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils2.info(TAG, "syncPackageStatus, packageName = " + packageName + ", packageStatus = " + packageStatus);

                notifyDownloadState(packageName, packageStatus);

                if (packageStatus == 4) {
                    OpenAdAppInstallMonitor.onAppInstalled(packageName, "dealPackageStatusChange");
                }

                if (packageStatus == 4)  {
                    if (launchedPackages.contains(packageName)) {

                        LogUtils2.debug(TAG, "syncPackageStatus, install success. " + "contain package " + launchedPackages.contains(packageName));
                        // 异步加载已安装应用的信息
                        new OpenToastTask(AppDownloadManager.this, packageName).execute(new Void[0]);

                        // Removing the name means a repeated install status for the same package
                        // does not start a second toast.
                        launchedPackages.remove(packageName);
                    }
                }
            }
        });
    }

    private void showOpenToast(String packageName, ToastInfo toastInfo) {
    }

    final void handleDataResponse(final int id, final String data, final String jsCallback) {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "handleDataResponse : type=" + id + ", info=" + data + ", jsCallback=" + jsCallback);
        }

        if (id == 4) {
            supportState = JsonParams2.getSilentDownState(data);
            LogUtils2.info(TAG, "appstore support download ? " + supportState);

            if (supportState == 1) {
                registerCallbacks();

            } else {
                release();
            }
            // On a negative answer, release has already reset supportState to -1, and
            // notifyAppstoreCallback maps every value other than 1 to '0', so the page still
            // receives '0'.
            notifyAppstoreCallback(supportState);

        } else if (id == 3) {
            packageInfo = data;

        } else {
            // The name is appended to the URL without escaping, so only identifier characters and
            // dots are accepted; any other name drops the reply.
            if (!isJsFunctionName(jsCallback)) {
                LogUtils2.warn(TAG, "handleDataResponse, invalid jsCallback " + jsCallback);
                return;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("javascript:");
            builder.append(jsCallback);
            builder.append("(");
            builder.append(toJsString(data));
            builder.append(")");

            webHost.notifyUrlChanged(builder.toString());

            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.debug (TAG, "js call " + builder.toString());
            }
        }
    }


    /**
     * Unregisters while appService is still set, unbinds only if bindService had succeeded, then
     * drops pending main-thread posts such as queued store replies or downloads. Once context is
     * null, bindAppstoreService returns false and OpenToastTask loads nothing.
     */
    public void release() {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "release " + appService);
        }
        released = true;

        if (appService != null && clientCallback != null) {
            try {
                appService.registerClientCallBack("com.vivo.magazine", clientCallback, 1);
                appService.registerDownloadCallback("com.vivo.magazine", downloadCallback, 1);
            } catch (Exception e) {
                LogUtils2.info(TAG, "unRegisterClientCallBack service error " + e);
            }
            clientCallback = null;
            downloadCallback = null;
        }
        appService = null;

        if (serviceBound) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception throwable) {
                LogUtils2.warnWithThrowable(TAG, "release: ", throwable);
            }
            serviceBound = false;
        }
        supportState = -1;
        mainHandler.removeCallbacksAndMessages(null);

        if (dialogHelper != null) {
            dialogHelper.dismissDialog();
        }
        dialogHelper = null;
        launchedPackages.clear();
        context = null;

        EventDispatcher.INSTANCE.removeListener(statusListener);
    }

    /**
     * 查询应用状态
     *
     * @param id       查询类型
     * @param info     json string
     * @param callback js function name to notify client
     */
    private void queryPackageStatus(int id, String info, String callback) {
        // Each query gets its own DataResponseCallback carrying its JS function name, so
        // concurrent replies reach the right page callback. Ids used in this class: 4 support, 3
        // package info, 2 download status, 1 progress. Without a service the query is only logged
        // and the page gets no reply.
        if (appService != null) {
            try {
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug(TAG, "query package : type=" + id + ", info=" + info + ", jsCallback=" + callback);
                }
                DataResponseCallback responseCallback = new DataResponseCallback(this, callback);
                appService.queryPackageInfo(id, info, responseCallback);

            } catch (Exception e) {
                LogUtils2.warn(TAG, "update progress failed " + e);
            }
        } else {
            LogUtils2.warn(TAG, "query state, service unavailable " + id);
        }
    }

    /**
     * 绑定服务
     *
     * @see IServiceInterfaceV2
     */
    private boolean bindAppstoreService() {
        // The intent targets the store package explicitly, with the interface class name as
        // action. The method returns false without binding when context is null or when already
        // bound, which is why callers test serviceBound first; serviceBound mirrors the
        // bindService result.
        boolean bindResult = false;
        if (context == null) {
            return false;
        }

        try {
            if (!serviceBound) {
                Intent intent = new Intent();
                intent.setAction(IServiceInterfaceV2.class.getName());
                intent.setPackage("com.evmerel.appstore");
                bindResult = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                serviceBound = bindResult;
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "bindService:," + "Exception:" + e);
        }

        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "bind appstore success" + bindResult);
        }
        return bindResult;
    }

    /**
     * Uses a fixed threshold of 10 rather than the configured maximum. Example: on a mobile
     * network with 10 downloads counted today and a vcard state other than 1, a remote event is
     * reported through FfpmReportHelper.
     */
    private void showMagazineRecommend() {
        int downloadedCount = downloadStore.getDownloadedCount();
        long lastDownloadTime = downloadStore.getLastDownloadedTime();
        //今天是否已下载
        boolean todayDownloaded = DateUtils2.isSameDay(lastDownloadTime);

        // 校验网络状态
        if (NetworkUtils2.isMobileNetwork(AppContextHolder.getApplication())
                && downloadedCount >= 10
                && 1 != JsonParams2.getVcardState(packageInfo)
                && todayDownloaded
                ) {
            FfpmReportHelper.INSTANCE.reportRemoteEvent("10051_37", 4, 1, new MagazineServiceProvider() {
                @Override
                public IMagazineService getService() {
                    return downloadStore.getMagazineService();
                }
            }).setExpose("com.vivo.magazine").setExposeSource("com.vivo.magazine").report();
        }
    }

    public IBinder getBinder() { return downloadStore.getCallback(); }

    public JsDownloader.Host getBridgeCallback() { return bridgeCallback; }

    /**
     * Device info and getVcardUserState answer directly, the latter with the raw reply cached from
     * query 3. Queries and downloads are posted and run later on the main thread.
     */
    private JsDownloader.Host bridgeCallback = new JsDownloader.Host() {
        @Override
        public String getDeviceInfo() {
            return DeviceInfoHelper.getDeviceInfo(context);
        }

        @Override
        public String getExtendedDeviceInfo() {
            return DeviceInfoHelper.getBasicInfo(context);
        }

        public void notifyFinish() {
            webHost.notifyFinish();
        }

        @Override
        public String getVcardUserState() {
            return packageInfo;
        }

        @Override
        public void queryDownloadStatus(final String packageName) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    // The JS callback name is taken from JsonParams2.getCallbackInfo for this
                    // package, and the reply reaches the page through the default branch of
                    // handleDataResponse.
                    queryPackageStatus(2, packageName, JsonParams2.getCallbackInfo(packageName));
                }
            });
        }

        @Override
        public void updateProgress(final String packageName) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    queryPackageStatus(1, packageName, JsonParams2.getCallbackInfo(packageName));
                }
            });
        }

        @Override
        public void startDownload(final String callback) {
            LogUtils2.debug(TAG, "downloadApp:," + "info:" + callback);

            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // All checks below need a bound service; without one the request is only
                    // logged.
                    if (appService != null) {
                        DownloadInfo downloadInfo = JsonParams2.parsePackageData(callback);
                        PackageData packageData = downloadInfo.packageData;

                        if (packageData == null) {
                            LogUtils2.debug(TAG, "no down pack, return");
                            return;
                        }
                        // 应用已安装时直接打开
                        else if (!TextUtils.isEmpty(packageData.mPackageName)
                                && ("3".equals(downloadInfo.appState) || "4".equals(downloadInfo.appState))) {
                            // appState 3 or 4 together with a package name is treated as already
                            // installed: the app is opened after the unlock event, and nothing is
                            // downloaded or counted.
                            LogUtils2.info(TAG, "app is installed, just open");

                            Bundle bundle = null;

                            if (OpenAdAppInstallMonitor.getCachedBundle() != null) {
                                // The cached bundle is copied so that the added flag does not
                                // change the bundle OpenAdAppInstallMonitor keeps.
                                bundle = new Bundle(OpenAdAppInstallMonitor.getCachedBundle());
                            }

                            if (null == bundle) {
                                bundle = new Bundle();
                            }

                            bundle.putBoolean("is_report_click_open_app", false);

                            KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(6) {
                                @Override
                                public void run() {
                                    ActivityStackManager.openApp(AppDownloadManager.this.context, downloadInfo.packageData.mPackageName);
                                }
                            }.appendExtras(bundle));

                            return;
                        }

                        // 网络条件满足、当日下载次数达到上限且应用为可下载状态时，弹窗提示

                        int downloadedCount = downloadStore.getDownloadedCount();
                        long lastDownloadTime = downloadStore.getLastDownloadedTime();
                        //是否今天下载
                        boolean todayDownloaded = DateUtils2.isSameDay(lastDownloadTime);
                        if (LogUtils2.DEBUG_ENABLED) {
                            LogUtils2.debug(TAG, "downloaded= " + downloadedCount + ", max="
                                    + downloadStore.getMaxDownloadCount() + ", data.appState=" + downloadInfo.appState);
                        }

                        // Example: maximum 5, five downloads counted today, mobile data, appState
                        // "0" and vcard state not 1 show the dialog instead of downloading. If the
                        // last counted download was on another day, the old count is ignored and
                        // the download goes ahead.
                        if (NetworkUtils2.isMobileNetwork(AppContextHolder.getApplication())
                                && downloadedCount >= downloadStore.getMaxDownloadCount()
                                && "0".equals(downloadInfo.appState)
                                && 1 != JsonParams2.getVcardState(packageInfo)
                                && todayDownloaded
                                ) {

                            dialogHelper.showDialog();
                            return;
                        }
                        try {
                            if (LogUtils2.DEBUG_ENABLED) {
                                LogUtils2.debug(TAG, "downLoadApp packageData : " + downloadInfo.packageData);
                            }

                            // 记录下载的包名，安装成功后处理
                            launchedPackages.add(downloadInfo.packageData.mPackageName);
                            // The cached ad bundle is passed on only when its appPackage equals
                            // this package; otherwise an empty bundle is registered, so ad data is
                            // not tied to a different app.
                            Bundle bundle = OpenAdAppInstallMonitor.getCachedBundle();
                            if (bundle == null) {
                                bundle = new Bundle();
                            } else {
                                String adPackage = bundle.getString("appPackage");
                                if (adPackage == null || !adPackage.equals(downloadInfo.packageData.mPackageName)) {
                                    bundle = new Bundle();
                                }
                            }
                            OpenAdAppInstallMonitor.registerMonitorAd(downloadInfo.packageData.mPackageName, bundle);
                            // Store progress then comes back through syncPackageStatus, and the
                            // count through onPackageStatusChange with status 12.
                            appService.appRequest(2, downloadInfo.packageData);
                            // Runs only for apps that are not yet present (state "0"), and before
                            // the current download has been counted.
                            if ("0".equals(downloadInfo.appState)) {
                                showMagazineRecommend();
                            }
                        } catch (Exception e) {
                            LogUtils2.info(TAG, "downLoadApp service error " + e);
                        }

                    } else {
                        LogUtils2.warn(TAG, "downLoad app, service unavailable");
                    }
                }
            });
        }

        @Override
        public void streamDownload() {
            // The app store service here takes only a download with its package data (startDownload).
            LogUtils2.warn(TAG, "streamDownload: not offered by the app store service");
        }
    };

    /**
     * Loads the installed app's name and icon off the main thread and holds the manager only
     * weakly, so a pending task does not keep it alive. A null result means a toast is already
     * showing or the manager is gone or released, and nothing is shown.
     */
    private static class OpenToastTask extends AsyncTask<Void, Void, ToastInfo> {
        private WeakReference hostRef;
        private String packageName;

        public OpenToastTask(AppDownloadManager host, String packageName) {
            hostRef = new WeakReference(host);
            this.packageName = packageName;
        }

        @Override
        protected ToastInfo doInBackground(Void... params) {
            return loadToastInfo(params);
        }

        @Override
        protected void onPostExecute(ToastInfo toastInfo) {
            onToastLoaded(toastInfo);
        }

        private ToastInfo loadToastInfo(Void[] params) {
            if (AppClickableToast.INSTANCE.isToastShowing()) {
                return null;
            }

            AppDownloadManager host = (AppDownloadManager) hostRef.get();
            Context context = host != null ? host.context : null;
            if (context == null) {
                return null;
            }
            ToastInfo info = new ToastInfo();
            info.appName = CommonUtil2.getAppName(context, packageName);
            info.icon = CommonUtil2.getAppIcon(context, packageName);
            return info;
        }

        private void onToastLoaded(ToastInfo toastInfo) {
            super.onPostExecute(toastInfo);
            if (toastInfo == null) {
                LogUtils2.info(TAG, "showOpenToast, toast showing, return.");
            } else {
                AppDownloadManager host = (AppDownloadManager) hostRef.get();
                if (host != null) {
                    host.showOpenToast(packageName, toastInfo);
                }
            }
        }
    }

    private static class ToastInfo {
        String appName;
        Drawable icon;
    }

    /**
     * Parsed startDownload payload; appState is compared as the strings "0", "3" and "4".
     */
    public static class DownloadInfo {
        public PackageData packageData;
        public String appState;
    }

    /**
     * Registered with EventDispatcher in the constructor; statuses relayed from there go through
     * the same handling as the store's own.
     */
    private ProgressCallback statusListener = new ProgressCallback() {
        @Override
        public void onStatusChanged(String packageName, int state) {
            LogUtils2.debug(TAG, "onChange = " + packageName + "," + state);

            handlePackageStatusChange(packageName, state);
        }
    };

    public synchronized void setH5AdInfo(String adInfoJson) {
        h5AdInfo = JsonParams2.parseAdInfo(adInfoJson);
    }

    public synchronized String getH5AdInfo() {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "getH5AdInfoStr " + h5AdInfo);
        }
        // Returns the ad id, or an empty string when no ad info has been parsed.
        return h5AdInfo != null ? h5AdInfo.adId : "";
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * 在工作线程检查当前设备是否支持下载
     * 若未绑定，优先进行绑定
     */
    public void scheduleAvailabilityCheck(boolean sync) {
        // The sync flag is not used; the check always starts on a worker thread.
        ThreadDispatcher.getInstance().postWork(() -> checkDownloadAvailability());
    }

    /**
     * The early exits report '0' to the page without contacting the store. This happens when the
     * maximum count is 0 or less, or when the store app is not active. Activity is checked once
     * and cached after it is found true.
     */
    private void checkDownloadAvailability() {
        boolean debug = LogUtils2.DEBUG_ENABLED;
        if (debug) {
            LogUtils2.debug(TAG, "js sdk loaded app num=" + downloadStore.getMaxDownloadCount() + ", query=" + supportState);
        }

        if (downloadStore.getMaxDownloadCount() <= 0) {
            postSupportCallback(0);
            return;
        }

        if (!appstoreActive) {
            appstoreActive = CommonUtil2.isAppActive(context, "com.evmerel.appstore");
            if (debug) {
                LogUtils2.debug(TAG, "appstore is active ? " + appstoreActive);
            }

            if (!appstoreActive) {
                postSupportCallback(0);
                return;
            }
        }

        // When already bound, the binding is reused. A known supportState is posted right away;
        // otherwise onServiceConnected reports it later. This part runs on the main thread.
        mainHandler.post(() -> {
            if (serviceBound || bindAppstoreService()) {
                released = false;
                if (serviceBound && supportState != -1) {
                    postSupportCallback(supportState);
                }
            } else {
                postSupportCallback(0);
            }
        });
    }

    /**
     * A value of 0 or less makes checkDownloadAvailability report '0'.
     */
    public void setMaxDownloadCount(int count) {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "max download count " + count);
        }
        downloadStore.setMaxDownloadCount(count);
    }

    /**
     * 通知H5下载状态
     */
    private void notifyDownloadState(String packageName, int state) {
        // Example: package "com.app" with state 4 gives
        // javascript:syncDownloadState('com.app','4').
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:");
        builder.append("syncDownloadState");
        builder.append("(");
        builder.append(toJsString(packageName));
        builder.append(",'");
        builder.append(state);
        builder.append("')");

        webHost.notifyUrlChanged(builder.toString());

        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "notifyDownloadStateToJs value=" + builder.toString());
        }
    }

    /**
     * Example: 1 gives '1', while -1 and 0 both give '0'.
     */
    private void notifyAppstoreCallback(int state) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:");
        builder.append("window.VAD_ON_APPSTORE_CALLBACK('");
        builder.append((state == 1 ? "1" : "0"));
        builder.append("')");
        String url = builder.toString();
        webHost.notifyUrlChanged(url);

        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "js call " + url);
        }
    }

    /**
     * 通知H5
     * @param state
     */
    private void notifyAppstoreSupport(int state) {
        notifyAppstoreCallback(state);
    }

    /**
     * Posted because checkDownloadAvailability calls it from a worker thread.
     */
    private void postSupportCallback(final int state) {
        mainHandler.post(() -> notifyAppstoreSupport(state));
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Example: "window.cb_1" passes, while "cb()" and an empty name fail.
     */
    private static boolean isJsFunctionName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c != '.' && c != '$' && !Character.isJavaIdentifierPart(c)) {
                return false;
            }
        }
        return true;
    }
}
