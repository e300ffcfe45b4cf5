/*
 * Implements the SDK's process-wide singleton. It holds host-supplied settings and callbacks, runs
 * one-time initialization, and coordinates ad caching, report retries, config refresh and
 * app-install prompts. init sets the global context, database and media config on the caller's
 * thread, then hands device info, receivers, data cleanup, report retry, the desktop list, player
 * setup and config refresh to a background executor. Many setters only store a field that other
 * SDK code reads back through the matching getter. Package status events from AppStoreDownloadMgr
 * reach mHandler through PackageStatusListener and update mPackageName, mIsInstalledComplete and
 * mADModelMap before a toast or InstalledCompleteListener callback.
 */
package com.vivo.adsdk.common.imp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.adsdk.ads.api.AppDownloadListener;
import com.vivo.adsdk.ads.api.DarkModeCondition;
import com.vivo.adsdk.ads.api.IAccountBridge;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IPlayerCustomCondition;
import com.vivo.adsdk.ads.api.LockCustomCondition;
import com.vivo.adsdk.ads.api.ToastClickListener;
import com.vivo.adsdk.ads.api.VcustomCondition;
import com.vivo.adsdk.ads.api.download.DownloadServerConnection;
import com.vivo.adsdk.ads.api.download.IQueryDataListener;
import com.vivo.adsdk.ads.api.download.appstore.AppStoreDownloadMgr;
import com.vivo.adsdk.ads.api.impl.SafeAccountBridge;
import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.ads.splash.SplashSettings;
import com.vivo.adsdk.ads.unified.nativead.view.video.VideoPlayerUtils;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.absInterfaces.InstalledCompleteListener;
import com.vivo.adsdk.common.dialog.OpenToastManager;
import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.ViVoADRequestUrl;
import com.vivo.adsdk.common.net.request.AdConfigRequest;
import com.vivo.adsdk.common.parser.ConfigParser;
import com.vivo.adsdk.common.receiver.AdAppInstallReceiver;
import com.vivo.adsdk.common.receiver.BBKLogSwitchReceiver;
import com.vivo.adsdk.common.util.ADSDKLocationHelper;
import com.vivo.adsdk.common.util.ADSettingSp;
import com.vivo.adsdk.common.util.AMSUtil;
import com.vivo.adsdk.common.util.AdDataManager;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DBManager;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.NetRegisterUtils;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.Utils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VhsUtil;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.WXOpenSDKHelper;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.common.web.whitelist.WhiteListManager;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.adsdk.vivohttp.ContextHolder;
import com.vivo.adsdk.vivohttp.HttpConfig;
import com.vivo.ic.NetUtils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.reportsdk.ReportSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoADSDKImp extends VivoADSDK {
    private static final int APP_NAME_CACHE_MAX = 100;
    /**
     * Six hours in milliseconds (6 × 60 × 60 × 1000 = 21,600,000). A stored desktop list older
     * than this is queried again by refreshDeskTop, and needRefreshDeskTop reports it as due.
     */
    private static final long REFRESH_DESK_TOP_TIME = 6 * 60 * 60 * 1000;
    private static final int APP_PACKAGE_STATUS_UNINSTALLED = 0;
    private static final String TAG = "VivoADSDKImp";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile VivoADSDKImp sVivoAdSDKImp;
    private String appUrl;
    private String appFolderPath;
    private volatile AppDownloadListener mAppDownloadListener;
    private int downloaderType;
    private IAccountBridge accountBridge;
    private volatile DarkModeCondition darkModeCondition;
    /**
     * Package-private so PackageStatusRunnable can read it directly. A value of 3 sends install
     * completion to mInstalledCompleteListener instead of the toast.
     */
    int mediaType;
    private String moduleId = "";
    private boolean isShowToast;
    /**
     * Set by beginToRetryReporter the first time it finds pending reports, so the bulk resend runs
     * at most once per instance.
     */
    private boolean mRetryReport;

    public interface ConfigRefreshListener {
        void onConfigRefreshed(boolean isSucess);
    }

    /**
     * True while a config request is pending or after one succeeded. tryToRefreshMediaConfig does
     * nothing while it is set, and its onFailed clears it so a later call can retry.
     */
    private volatile boolean mConfigHasRefreshed = false;
    /**
     * Listeners are held through WeakReference, so a listener that nothing else references can be
     * collected and is then skipped. Cleared entries stay in the set.
     */
    private final CopyOnWriteArraySet<WeakReference<ConfigRefreshListener>> mConfigRefreshListeners =
            new CopyOnWriteArraySet<>();
    private boolean mIsCanUseLocation = false;
    private volatile boolean mAllowRegisterInstallReceiver = true;
    /**
     * Result of registering AdAppInstallReceiver in the background part of init; it stays false
     * until that task has run.
     */
    private volatile boolean mRegisterAppInstallReceiverSuccess = false;

    private volatile VcustomCondition vCustomCondition;

    private CopyOnWriteArraySet<String> mLocalNeedInstalledAppNameList = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<String> mLocalInstalledAppNameList = new CopyOnWriteArraySet<>();

    /**
     * Package names read from the launcher database by refreshDeskTop. getDestTopTime records when
     * the list was last loaded or queried and stays 0 until refreshDeskTop first gets past its
     * null-context check.
     */
    private CopyOnWriteArraySet<String> mDestTopList = new CopyOnWriteArraySet<>();
    private volatile long getDestTopTime = 0;

    private volatile LockCustomCondition mLockCustomCondition;

    private long timeSwitchToBackground;
    private long timeSwitchToForeground;

    /**
     * Started-minus-stopped activity count, changed only inside the lifecycle callbacks set up by
     * registerApplicationContext.
     */
    private int count = 0;
    /**
     * Starts true so the first onActivityStarted counts as a switch to foreground.
     */
    private volatile boolean isAppBackground = true; // 是否在后台运行

    private boolean mSmartOptScreenBitmap = false;

    private volatile IPlayerCustomCondition mPlayerCustomCondition;

    /**
     * Released once media config has been initialized during the first init. Later init calls wait
     * on it for at most 64 ms before returning, which gives a caller racing the first init a short
     * chance to see the config ready.
     */
    private CountDownLatch initMediaConfigLatch = new CountDownLatch(1);

    /**
     * sdk？是否清除之前的activity
     */
    private boolean intentClearTaskFlag = false;

    /**
     * The folder path is stored before delegating, so getADFolderPath already sees it while
     * initialization runs.
     */
    @Override
    public void init(Context context, String appsecret, String path) {
        VADLog.d(TAG, "setADMaterialPath the path:" + path);
        setAdFolderPath(path);
        init(context, appsecret);
    }

    /**
     * Main-looper handler. Package status events and app store query answers are posted here, so
     * PackageStatusRunnable and the setSupper calls from AppStoreConnection's answer handling run
     * on the main thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    final private int PACKAGE_STATUS_DOWNLOADING = 1;
    final private int PACKAGE_STATUS_INSTALLED_SUCCESS = 4;

    /**
     * Ad models keyed by package name. PackageStatusRunnable reads the app name from here, and
     * ToastOpenClickListener fetches the model it passes to the host listener.
     */
    final ConcurrentHashMap<String, ADModel> mADModelMap = new ConcurrentHashMap<>();
    /**
     * Last package that reported installed-success. Together with mIsInstalledComplete it stops
     * repeated status events for one package from producing the prompt twice.
     */
    String mPackageName;
    boolean mIsInstalledComplete = false;
    /**
     * Set by initAppStoreDownloaderListener; called instead of the toast when mediaType is 3.
     */
    InstalledCompleteListener mInstalledCompleteListener;
    /**
     * 代码优化开关，默认false
     */
    private boolean mOptCodeSwitch = false;

    /**
     * 是否允许应用静默下载，默认允许
     */
    private boolean allowAppSilentDownload = true;

    /**
     * 控制ad-url广告链接是否显示下载信息
     */
    private volatile boolean mAllowAdUrlDownload = true;

    /**
     * 个性化落地页状态，默认关闭
     */
    private volatile boolean mPersonalizedLandingPageStatus = false;

    /**
     * 返回链接
     */
    private String backUrl = "";
    /**
     * 安全盒SDK打开失败时是否上报原始链接，默认false
     */
    private volatile boolean mSecBoxSdkFailToReportOriginUrl = false;

    private volatile boolean mTTDebugEnable = false;

    /**
     * 是否使用WebView计时器，默认true
     */
    private volatile boolean mUseWebViewTimers = true;

    /**
     * 是否检查默认存储及设备保护存储区域，默认false
     */
    private volatile boolean mCheckDefaultToDeviceProtectedStorage = false;

    /**
     * 上报用的版本号，包名，版本名
     */
    private volatile int mReportVersionCode = -1;
    private volatile String mReportPackageName = "";
    private volatile String mReportVersionName = "";

    private volatile DownloadServerConnection mDownloadServerConnection = null;

    /**
     * Whether the app store side reports silent download support. AppStoreConnection writes it,
     * and isSupper reads it.
     */
    private volatile boolean mIsSupper = false;

    /**
     * 是否拦截自动打开及跳转
     */
    private volatile boolean mInterceptAutoOpenAndJump = false;

    /**
     * 是否跳转到应用商店详情页
     */
    private volatile boolean mJumpToAppStoreDetailTab = false;

    /**
     * 是否拦截直接下载，默认不拦截
     */
    private volatile boolean mInterceptDirectDownload = false;

    /**
     * 是否使用mmkv,默认使用sp
     */
    private volatile boolean mUseMMKV = false;

    boolean calledOnce = false;


    public boolean isIntentClearTaskFlag() {
        return intentClearTaskFlag;
    }

    @Override
    public void init(Context context, String appsecret) {
        init(context, appsecret, false);
    }

    /**
     * hasInitMediaConfig decides where media config is loaded. With false it loads here on the
     * caller's thread before this returns; with true the background task loads it. Calls after the
     * first return at once, after a wait of up to 64 ms on the config latch when
     * hasInitMediaConfig is false.
     */
    public void init(Context context, String appsecret, boolean hasInitMediaConfig) {
        VADLog.i(TAG, "*****************call vivo ad sdk init");
        // A null context makes the call a no-op and leaves init false, so a later call can still
        // initialize.
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        // Lock-free fast path once init is set.
        if (init) {
            if (!hasInitMediaConfig) {
                try {
                    initMediaConfigLatch.await(64L, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    VADLog.w(TAG, "" + e.getMessage());
                }
            }
            return;
        }
        // Second check under the lock, so concurrent first calls run the setup only once; a caller
        // that arrives second takes the else branch and waits on the latch.
        synchronized (this) {
            if (!init) {
                initTime = System.currentTimeMillis();
                try {
                    VAdContext.setGAppContex(appContext);
                    ContextHolder.setGlobalContext(appContext);
                    DBManager.getInstance().init(appContext);
                    HttpConfig.getInstance().setEnabled(false);
                    if (mUseMMKV) {
                        MMKVUtils.getInstance().initMMKV(appContext);
                    }
                    if (!hasInitMediaConfig) {
                        VivoADSdkConfig.getInstance().initMediaConfig(appContext, appsecret);
                        // Counted down only after initMediaConfig returns. If an earlier step
                        // throws, the latch stays closed and every later waiter simply times out
                        // after 64 ms.
                        initMediaConfigLatch.countDown();
                    }
                    // Everything in this task runs off the caller's thread. init becomes true
                    // before the task finishes, so isInit returning true does not mean these steps
                    // are done.
                    ThreadUtils.commonExecute(new Runnable() {
                        @Override
                        public void run() {
                            if (hasInitMediaConfig) {
                                VivoADSdkConfig.getInstance().initMediaConfig(appContext, appsecret);
                                initMediaConfigLatch.countDown();
                            }
                            VhsUtil.init(appContext, "com.vivo.adsdk");
                            DeviceInfo.initInfo(appContext);
                            DeviceInfo.getUsfid(appContext);
                            ADSDKLocationHelper.getInstance().init(appContext);
                            mRegisterAppInstallReceiverSuccess = AdAppInstallReceiver.register(appContext);
                            BBKLogSwitchReceiver.registerLogSwitchReceiver(appContext);
                            tryClearData(appContext);
                            ReportSDK.getInstance().init();
                            beginToRetryReporter();
                            MaterialHelper.from();
                            refreshDeskTop();

                            // A host player condition that reports a custom config takes over
                            // player setup; otherwise the SDK's own initPlayerConfig runs.
                            IPlayerCustomCondition playerCustomCondition = VivoADSDKImp.getInstance().getPlayerCustomCondition();
                            if (playerCustomCondition != null && playerCustomCondition.isCustomPlayerConfig()) {
                                playerCustomCondition.initPlayerConfig();
                            } else {
                                initPlayerConfig();
                            }
                            WXOpenSDKHelper.getInstance().updateWXAppSupportAPI();
                            tryToRefreshMediaConfig();

                        }
                    });
                } catch (Exception e) {
                    // Setup failures are recorded through CommonHelper.setSDKError. init is still
                    // set to true below, so later calls do not repeat the setup.
                    CommonHelper.setSDKError();
                }

                init = true;
            } else {
                if (!hasInitMediaConfig) {
                    try {
                        initMediaConfigLatch.await(64L, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        VADLog.w(TAG, "" + e.getMessage());
                    }
                }
            }
        }

    }

    private volatile boolean init = false;

    private VivoADSDKImp() {

    }

    /**
     * Uses the path from setAdFolderPath when it is non-empty, otherwise the app's internal files
     * directory. If no path was set and there is no context, that empty or null value is returned
     * unchanged.
     */
    private String getADFolderPath() {
        String path = VivoADConstants.VIVO_SDK_FILES_PATH;
        Context gAppContext = VAdContext.getGAppContext();
        if (TextUtils.isEmpty(path) && gAppContext != null) {
            path = gAppContext.getFilesDir().getAbsolutePath();
        }
        return path;
    }

    /**
     * Double-checked locking: only the first caller through the synchronized block creates the
     * instance, and later calls skip the lock.
     */
    public static VivoADSDKImp getInstance() {
        if (sVivoAdSDKImp == null) {
            synchronized (VivoADSDKImp.class) {
                if (sVivoAdSDKImp == null) {
                    sVivoAdSDKImp = new VivoADSDKImp();
                }
            }
        }
        return sVivoAdSDKImp;
    }

    public AdDataManager getDataManager() {
        return AdDataManager.getInstance();
    }

    /**
     * For example, with no custom path and files directory F, this yields F/cache/video.
     */
    private String getVideoPath() {
        return getADFolderPath() + "/cache/video";
    }

    /**
     * The abandon mark is written on the common executor, so it can finish after this method
     * returns.
     */
    public void abandonAd(final ADModel model) {

        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                AdDataManager.getInstance().markAdAbandon(model);
            }
        });
    }

    /**
     * Each call wraps the listener in a new WeakReference, and WeakReference compares by identity,
     * so adding the same listener twice makes it notified twice. The caller must keep its own
     * strong reference, or the listener can be collected and skipped.
     */
    public void addConfigRefreshListener(ConfigRefreshListener listener) {
        mConfigRefreshListeners.add(new WeakReference<ConfigRefreshListener>(listener));
    }

    @Override
    public void beginToRetryReporter() {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                final Context context = VAdContext.getGAppContext();
                if (context == null) {
                    return;
                }
                // With no connection it registers a network change listener and returns without
                // setting mRetryReport, so a later call can still do the resend.
                if (NetUtils.getConnectionType(context) == 0) {
                    VADLog.w(TAG, "network is null, give up retry reporter");
                    NetRegisterUtils.from().registerReporterNetworkChangeListener(context);
                    return;
                }

                ArrayList<ReporterInfo> needReports = AdDataManager.getInstance().getUnSuccReporterRequests();
                if (needReports.size() > 0) {
                    VADLog.w(TAG, "---- begin retry report, need report size = " + needReports.size());

                    // The once-only check comes after the size check, so calls that find nothing
                    // pending do not use up the single resend.
                    if (mRetryReport) {
                        VADLog.d(TAG, "report only do once");
                        return;
                    }
                    mRetryReport = true;

                    int sendReportNum = needReports.size();
                    // On mobile data at most 100 are sent per run. For example, 250 pending
                    // reports send only indices 0 to 99.
                    if (NetUtils.isConnectMobile(context)) {
                        sendReportNum = Math.min(sendReportNum, 100);
                        VADLog.w(TAG, "---- it's mobile network, so we report at max: " + sendReportNum);
                    }

                    for (int i = 0; i < sendReportNum; i++) {
                        ReportUtils.sendReporter(needReports.get(i), false);
                    }

                    // Stored visibility reports are queued after the retry loop, and only when
                    // unsuccessful reports existed.
                    ArrayList<ReporterInfo> visiableReporters = AdDataManager.getInstance().getAllVisiableReports();
                    if (visiableReporters != null) {
                        ReportUtils.sendVisiableReportersInQueue(visiableReporters);
                    }

                } else {
                    //没有未上报成功的
                    VADLog.i(TAG, "---- no unsucc report, good");
                }
            }
        });
    }

    @Override
    public boolean clearADCacheByPositionID(final String positionID) {
        boolean success = true;
        try {
            boolean hasNeedClearAD = AdDataManager.getInstance().needToClearCache(positionID);
            if (!hasNeedClearAD) {
                VADLog.d(TAG, "no AD need to clearCache, positionID: " + positionID);
                return success;
            }

            success = AdDataManager.getInstance().markAdAbandonByPositionID(positionID);
        } catch (Exception e) {
            success = false;
            VADLog.e(TAG, "clearADCacheByPositionID fail, exception happens ", e);
        }
        return success;
    }

    @Override
    public boolean existCachedAd() {

        return false;
    }

    public ConcurrentHashMap<String, ADModel> getADModelMap() {
        return mADModelMap;
    }

    public IAccountBridge getAccountBridge() {
        return accountBridge;
    }

    public AppDownloadListener getAppDownloadListener() {
        return mAppDownloadListener;
    }

    public String getAppFolderPath() {
        return appFolderPath;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public boolean getCanRegisterInstallReceiver() {
        return mAllowRegisterInstallReceiver;
    }

    @Override
    public boolean getConfigHasRefreshed() {
        return mConfigHasRefreshed;
    }

    /**
     * Never returns null. Without a host condition it returns a new instance whose isDarkMode is
     * always false.
     */
    public DarkModeCondition getDarkModeCondition() {
        if (darkModeCondition == null) {
            return new DarkModeCondition() {
                @Override
                public boolean isDarkMode() {
                    return false;
                }
            };
        }
        return darkModeCondition;
    }

    public CopyOnWriteArraySet<String> getDestTopList() {
        return mDestTopList;
    }

    public int getDownloaderType() {
        return downloaderType;
    }

    @Override
    public long getHangTimeInBackground() {
        // Both timestamps start at 0 and are set by the lifecycle callbacks. The result is
        // positive only when the latest foreground switch came after the latest background switch;
        // background at 1,000 and foreground at 4,000 gives 3,000 ms.
        return timeSwitchToForeground - timeSwitchToBackground;
    }

    public long getInitTime() {
        return initTime;
    }

    public CopyOnWriteArraySet<String> getInstalledAppNameList() {
        return mLocalInstalledAppNameList;
    }

    public InstalledCompleteListener getInstalledCompleteListener() {
        return mInstalledCompleteListener;
    }

    public CopyOnWriteArraySet<String> getLocalNeedInstalledAppNameList() {
        return mLocalNeedInstalledAppNameList;
    }

    public LockCustomCondition getLockCustomCondition() {
        return mLockCustomCondition;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getModuleId() {
        return moduleId;
    }

    public IPlayerCustomCondition getPlayerCustomCondition() {
        return mPlayerCustomCondition;
    }

    public String getReportPackageName() {
        return mReportPackageName;
    }

    public int getReportVersionCode() {
        return mReportVersionCode;
    }

    public String getReportVersionName() {
        return mReportVersionName;
    }

    public boolean getSecBoxFailReportOriginUrl() {
        return mSecBoxSdkFailToReportOriginUrl;
    }

    public VcustomCondition getVcustomCondition() {
        return vCustomCondition;
    }

    public String getWXAppId() {
        return wxAppId;
    }

    @Override
    public void initAppStoreDownloaderListener(Context context, IActionDismiss dismiss, ToastClickListener listener, InstalledCompleteListener instance) {
        // Stores the install-complete listener and creates the app store connection once, sharing
        // it with isSupper. It then initializes AppStoreDownloadMgr with that connection and
        // registers a PackageStatusListener under the key TAG, which posts each status change to
        // mHandler.
        mInstalledCompleteListener = instance;
        if (mDownloadServerConnection == null) {
            mDownloadServerConnection = new AppStoreConnection();
        }
        AppStoreDownloadMgr.getInstance().init(context, mDownloadServerConnection);

        AppStoreDownloadMgr.getInstance().addDownloadListener(TAG
                , ThreadUtils.getAppDownloadHandler()
                , new PackageStatusListener(this, dismiss, listener));
    }

    public void initPlayerConfig() {
        // Returns early when the player library is not present, skipping every PlaySDKConfig and
        // PlayContext call below.
        if (!VideoPlayerUtils.hasCompileVivoPlayerDependency()) {
            VOpenLog.d(TAG, " vivo:playersdk not import");
            return;
        }
        Context context = VAdContext.getGAppContext();
        PlaySDKConfig.getInstance().init(context);
        PlayContext.setAppCtx(context);
        PlayContext playContext = new PlayContext.Builder()
                .module("com.vivo.adsdk")
                .enableOptVolume(false)
                .enablePlayerTimeout(true)
                .enableQuic(false)
                .enableH2(false)
                .enableQuickSeek(true)
                .enalbeMultiBitrate(true)
                .catonCheckWhenStart(false)
                .usePlayerAsyncApi(true)
                .enableEvaluateNetworkSpeed(true)
                .enablePreconnect(false)
                .catonTime(1000)
                .debuggable(false)
                .flowControlState(false)
                .cacheControlType(CacheControlFactory.CACHE_CONTROL_TYPE_V1)
                .build();
        // The context is initialized before it is registered globally.
        playContext.init();
        PlayContext.regsiterPlayCtx(playContext);
        PlaySDKConfig.getInstance().setDebugLogEnabled(true);
        PlaySDKConfig.getInstance().setReusePlayer(true);
    }

    @Override
    public void initSecuritySDK(Context context) {
        HttpUtils.initSecuritySDkReal(context);
    }

    @Override
    public void interceptAutoOpenAndJump() {
        mInterceptAutoOpenAndJump = true;
        AMSUtil.init();
    }

    @Override
    public void interceptDirectDownload() {
        mInterceptDirectDownload = true;
        AMSUtil.init();
    }

    public boolean isAllowAdUrlDownload() {
        return mAllowAdUrlDownload;
    }

    public boolean isAllowAppSilentDownload() {
        return allowAppSilentDownload;
    }

    public boolean isAppBackground() {
        return isAppBackground;
    }

    public boolean isCanUseLocation() {
        return mIsCanUseLocation;
    }

    public boolean isCheckDefaultToDeviceProtectedStorage() {
        return mCheckDefaultToDeviceProtectedStorage;
    }

    @Override
    public boolean isInit() {
        return init;
    }

    public boolean isInterceptAutoOpenAndJump() {
        return mInterceptAutoOpenAndJump;
    }

    public boolean isInterceptDirectDownload() {
        return mInterceptDirectDownload;
    }

    public boolean isJumpToAppStoreDetailTab() {
        return mJumpToAppStoreDetailTab;
    }

    public boolean isOptCodeSwitch() {
        return mOptCodeSwitch;
    }

    public boolean isPersonalizedLandingPageStatus() {
        return mPersonalizedLandingPageStatus;
    }

    public boolean isRegisterAppInstallReceiverSuccess() {
        return mRegisterAppInstallReceiverSuccess;
    }

    public boolean isShowToast() {
        return isShowToast;
    }

    public boolean isSmartOptScreenBitmap() {
        return mSmartOptScreenBitmap;
    }

    /**
     * Lazily creates the app store connection and initializes AppStoreDownloadMgr on first use,
     * then returns the current flag. AppStoreConnection sets the flag later through mHandler, so
     * an early call can still return the initial false.
     */
    public boolean isSupper(Context context) {
        if (mDownloadServerConnection == null) {
            mDownloadServerConnection = new AppStoreConnection();
            AppStoreDownloadMgr.getInstance().init(context, mDownloadServerConnection);
        }
        return mIsSupper;
    }

    public boolean isTTDebugEnable() {
        return mTTDebugEnable;
    }

    public boolean isUseWebViewTimers() {
        return mUseWebViewTimers;
    }

    @Override
    public void jumpToAppStoreDetailTab() {
        mJumpToAppStoreDetailTab = true;
        AMSUtil.init();
    }


    public void markEvent(final int eventMask, final long t) {
        ThreadUtils.commonExecute(new Runnable() {

            @Override
            public void run() {
                AdDataManager.getInstance().markEvent(eventMask, t);
            }
        });
    }

    /**
     * False until refreshDeskTop has set getDestTopTime. After that it is true once six hours have
     * passed, and also when the clock moved back six hours or more, since the difference is taken
     * as absolute.
     */
    public boolean needRefreshDeskTop() {
        if (getDestTopTime == 0) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        return Math.abs(currentTime - getDestTopTime) >= REFRESH_DESK_TOP_TIME;
    }

    @Override
    public void refreshAD(Activity activity, SplashSettings setting) {
    }


    /**
     * Loads the desktop package list from preferences when the stored copy is under six hours old;
     * otherwise it queries the launcher database on the common executor and saves a non-empty
     * result with the current time.
     */
    public void refreshDeskTop() {
        final Context appContext = VAdContext.getGAppContext();
        if (appContext == null) {
            return;
        }
        long lastGetDestTopTime = 0;
        String listJson = "";
        // mmkv Migration judgement
        SharedPreferences sp = null;
        MMKV mmkv = null;
        // Values come from MMKV only when MMKV is initialized and its migrate_success flag is set;
        // otherwise the SharedPreferences file of the same name is read.
        if (MMKVUtils.getInstance().isMMKVInit()) {
            mmkv = MMKV.mmkvWithID("add_desk_top_pref");
            boolean isMigrated = mmkv.decodeBool("migrate_success");
            if (isMigrated) {
                lastGetDestTopTime = mmkv.decodeLong("LAST_GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST", 0);
                listJson = mmkv.decodeString("GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST", "");
            } else {
                sp = appContext.getSharedPreferences("add_desk_top_pref", Context.MODE_PRIVATE);
                lastGetDestTopTime = sp.getLong("LAST_GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST", 0);
                listJson = sp.getString("GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST", "");
            }
        } else { // sp
            sp = appContext.getSharedPreferences("add_desk_top_pref", Context.MODE_PRIVATE);
            lastGetDestTopTime = sp.getLong("LAST_GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST", 0);
            listJson = sp.getString("GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST", "");
        }
        long currentTime = System.currentTimeMillis();
        // Example: a list stored 2 hours ago is reused, and one stored 7 hours ago is queried
        // again.
        boolean needNewGetInfos = Math.abs(currentTime - lastGetDestTopTime) >= REFRESH_DESK_TOP_TIME;

        // A stored time of 0 means nothing was saved yet, which always forces a query.
        if (lastGetDestTopTime != 0 && !needNewGetInfos) {
            getDestTopTime = lastGetDestTopTime;
            try {
                if (!TextUtils.isEmpty(listJson)) {
                    JSONArray jsonArray = new JSONArray(listJson);
                    // The in-memory list is only replaced when the stored array has entries, so an
                    // empty array keeps the current contents.
                    if (jsonArray.length() > 0) {
                        mDestTopList.clear();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mDestTopList.add(jsonArray.getString(i));
                    }
                }
            } catch (JSONException e) {
                VADLog.d(TAG, "get destTopList from sp error");
                e.printStackTrace();
            }
            return;
        }
        // Set before the background query starts, so needRefreshDeskTop measures from now even if
        // the query finds no packages and nothing is saved.
        getDestTopTime = System.currentTimeMillis();
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                HashSet<String> appwidgetPackages = Utils.queryLauncherDB(appContext);
                VADLog.d(TAG, "get destTopList from db" + appwidgetPackages.size());
                // An empty result leaves both the list and the stored time untouched, so the next
                // refreshDeskTop queries again.
                if (appwidgetPackages.size() > 0) {
                    mDestTopList.clear();
                    mDestTopList.addAll(appwidgetPackages);

                    JSONArray jsonArray = new JSONArray(mDestTopList);
                    // 这里和上面不在同一个线程，sp/mmkv迁移过程中两处判断可能不一致
                    if (MMKVUtils.getInstance().isMMKVInit()) {
                        MMKV mmkv = MMKV.mmkvWithID("add_desk_top_pref");
                        boolean isMigrated = mmkv.decodeBool("migrate_success");
                        // Once migrated, MMKV is the only store written; the return skips the
                        // SharedPreferences write.
                        if (isMigrated) {
                            mmkv.encode("GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST",
                                    jsonArray.toString());
                            mmkv.encode("LAST_GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST",
                                    getDestTopTime);
                            return;
                        }
                    }
                    SharedPreferences.Editor edit = appContext.getSharedPreferences("add_desk_top_pref", Context.MODE_PRIVATE).edit();

                    edit.putString("GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST",
                            jsonArray.toString());
                    edit.putLong("LAST_GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST",
                            getDestTopTime);
                    edit.apply();
                }
            }
        });
    }

    @Override
    public void registerApplicationContext(Application application) {
        // Tracks foreground and background by counting started minus stopped activities. The first
        // start while in background marks foreground and registers the install receiver again, and
        // a count falling to zero or below marks background.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                VADLog.e("App:", "count num::" + count);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                VADLog.e("App", "onActivityDestroyed");
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                count++;
                // The count check keeps a start from marking foreground while count is still below
                // 1, as after stops of activities that had started before these callbacks were
                // registered.
                if (isAppBackground && count >= 1) {
                    VADLog.i(TAG, "count >= 1 app is switch to foreground, stop check");
                    isAppBackground = false;
                    timeSwitchToForeground = System.currentTimeMillis();
                    AdAppInstallReceiver.register(activity.getApplicationContext());
                }
                VADLog.e("App", "onActivityStarted");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                count--;
                // Uses <= so a negative count, from stops of activities started before
                // registration, also marks background.
                if (count <= 0) {
                    VADLog.i(TAG, "count <= 0 app is switch to background, start check!!!");
                    isAppBackground = true;
                    timeSwitchToBackground = System.currentTimeMillis();
                    AdAppInstallReceiver.onAppBackground(activity.getApplicationContext());
                }
            }
        });

        VADLog.e("isAppBackground", "isAppBackground:" + isAppBackground);
    }

    @Override
    public void registerPackageReceiver(final Context context) {
        // Re-allows registration, undoing setNotRegisterPackageReceiver, before registering.
        mAllowRegisterInstallReceiver = true;
        AdAppInstallReceiver.register(context);
    }

    public void removeConfigRefreshListener(ConfigRefreshListener listener) {
        // Compares by identity and removes every entry holding the listener. Removing while
        // iterating works because the CopyOnWriteArraySet iterator walks a snapshot. Entries whose
        // referent was collected stay in place.
        Iterator<WeakReference<ConfigRefreshListener>> iterator = mConfigRefreshListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ConfigRefreshListener> next = iterator.next();
            if (next.get() != null && next.get() == listener) {
                mConfigRefreshListeners.remove(next);
            }
        }
    }

    public void saveADToDB(ADModel ad) {
        // Stamps the load time, inserts the ad and keeps the returned row id on the model. It then
        // queues the report built from URL type 1, with a second argument of 1 for top-view file
        // tags and 0 otherwise.
        ad.setLoadTimestamp(System.currentTimeMillis());
        int rowInDb = AdDataManager.getInstance().addADToDB(ad);
        ad.setADRowID(rowInDb);
        ReportUtils.sendReporterInQueue(ad.getReporterRequestFromUrlType(1, ADModel.isTopView(ad.getFileTag()) ? 1 : 0));
    }

    /**
     * 存储广告到数据库
     */
    @Override
    public void saveHotADListToDB(List<ADModel> listADs) {
        VADLog.d(TAG, "存储广告列表到数据库");
        // A null or empty list leaves the hot ad table as it is. A non-empty list replaces the
        // whole table, because the table is deleted before the inserts.
        if (listADs == null || listADs.size() == 0) {
        } else {
            AdDataManager.getInstance().deleteHotAdTable();
            for (ADModel ad : listADs) {
                // Each ad gets a timestamp taken inside the loop, so later ads in the list can
                // carry slightly later times.
                ad.setLoadTimestamp(System.currentTimeMillis());
                int rowInDb = AdDataManager.getInstance().addHotADToDB(ad);
                ad.setADRowID(rowInDb);
            }
        }
    }

    @Override
    public void setAccountBridge(IAccountBridge accountBridge) {
        // The given bridge is wrapped in SafeAccountBridge before it is stored, so
        // getAccountBridge returns the wrapper, not the object passed in.
        this.accountBridge = new SafeAccountBridge(accountBridge);
    }

    @Override
    public void setAdFolderPath(String path) {
        // Writes a static field shared across the process, which getADFolderPath reads.
        VivoADConstants.VIVO_SDK_FILES_PATH = path;
    }

    /**
     * 控制ad-url广告是否显示下载信息
     */
    @Override
    public void setAllowAdUrlDownload(boolean b) {
        mAllowAdUrlDownload = b;
    }

    @Override
    public void setAllowAppSilentDownload(boolean b) {
    }

    @Override
    public void setAppDownloadListener(AppDownloadListener appDownloadListener) {
        mAppDownloadListener = appDownloadListener;
    }

    @Override
    public void setAppDownloadUrl(String url) {
        appUrl = url;
    }

    @Override
    public void setAppFolderPath(String path) {
        appFolderPath = path;
    }

    @Override
    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    @Override
    public void setCheckDefaultToDeviceProtectedStorage(boolean check) {
        this.mCheckDefaultToDeviceProtectedStorage = check;
    }

    @Override
    public void setConfigHasRefreshed(boolean mConfigHasRefreshed) {
        this.mConfigHasRefreshed = mConfigHasRefreshed;
    }

    @Override
    public void setDarkModeCondition(DarkModeCondition darkModeCondition) {
        this.darkModeCondition = darkModeCondition;
    }

    @Override
    public void setDownloaderType(final int type) {
        this.downloaderType = type;
    }

    @Override
    public void setIntentClearTaskFlag(boolean flag) {
        intentClearTaskFlag = flag;
    }

    @Override
    public void setIsCanUseLocation(boolean canUse) {
        mIsCanUseLocation = canUse;
    }

    @Override
    public void setLockCustomCondition(LockCustomCondition lockCustomCondition) {
        this.mLockCustomCondition = lockCustomCondition;
    }

    @Override
    public void setManualDownload() {
        VivoADSdkConfig.getInstance().setManualDownload(true);
    }

    @Override
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public void setNotRegisterPackageReceiver() {
        mAllowRegisterInstallReceiver = false;
    }

    @Override
    public void setOptCodeSwitch(boolean z) {
        mOptCodeSwitch = z;
    }

    /**
     * 上报包名，包名版本名
     *
     * @param versionCode    版本号
     * @param mPackageName   包名
     * @param mVersionName   版本名
     */
    @Override
    public void setPackageInfo(int versionCode, String mPackageName, String mVersionName) {
        mReportVersionCode = versionCode;
        mReportPackageName = mPackageName;
        mReportVersionName = mVersionName;
    }

    @Override
    public void setPersonalizedLandingPageStatus(boolean h) {
        mPersonalizedLandingPageStatus = h;
    }

    @Override
    public void setPlayerCustomCondition(IPlayerCustomCondition iPlayerCustomCondition) {
        mPlayerCustomCondition = iPlayerCustomCondition;
    }

    @Override
    public void setPreferClientWebview() {
        VivoADSdkConfig.getInstance().setClientBrowserFirst(true);
    }

    @Override
    public void setSecBoxSdkFailToReportOriginUrl(boolean sec) {
        mSecBoxSdkFailToReportOriginUrl = sec;
    }

    @Override
    public void setShowToast(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    @Override
    public void setSmartOptScreenBitmap(boolean z) {
        mSmartOptScreenBitmap = z;
    }

    public void setSupper(boolean isSupper) {
        VADLog.d("AppStoreDownloadMgr", " VivoSdk setSupper" + isSupper);
        // Written from AppStoreConnection: on the main handler after a support query, and directly
        // on disconnect.
        mIsSupper = isSupper;
    }

    @Override
    public void setTTDebugEnable(boolean enable) {
        mTTDebugEnable = enable;
    }

    @Override
    public void setUseMmkv(boolean z) {
        // Only read in init, so this must be called before the first init for MMKV to be set up.
        this.mUseMMKV = z;
        VOpenLog.i(TAG, "setUseMmkv:" + this.mUseMMKV);
    }

    @Override
    public void setUseWebViewTimers(boolean timers) {
        mUseWebViewTimers = timers;
    }

    @Override
    public void setVcustomCondition(VcustomCondition vcustomCondition) {
        this.vCustomCondition = vcustomCondition;
    }

    @Override
    public void setWXAppId(String appId) {
        wxAppId = appId;
    }

    private String wxAppId = "";
    private long initTime;

    /**
     * Shows a clickable toast saying the app finished installing. It returns without showing
     * anything when appName is null or empty, as when PackageStatusRunnable found no model, or
     * when a toast is already visible.
     */
    public void showToastOpen(String appName, final String packageName, final ADModel model, IActionDismiss dismiss, ToastClickListener listener) {
        if (TextUtils.isEmpty(appName)) {
            VOpenLog.e(TAG, "showOpenToast, packageName or  appName is null, return.");
            return;
        }

        if (OpenToastManager.isToastShowing()) {
            return;
        }
        final int APP_NAME_MAX = 6;
        // Names longer than six characters are cut to six plus "...", so "ABCDEFGHIJ" becomes
        // "ABCDEF..." while "ABCDEF" is kept as is.
        if (appName.length() > APP_NAME_MAX) {
            appName = appName.substring(0, APP_NAME_MAX) + "...";
        }

        // The name is wrapped in curly double quotes.
        String appNameInToastInfo = "\u201C" + appName + "\u201D";
        String toastInfo = appNameInToastInfo + "已安装完成，";
        String toastBtnInfo = "点击打开";

        OpenToastManager.showClickableToast(toastInfo, toastBtnInfo, new ToastOpenClickListener(this, dismiss, listener, packageName, model));
    }

    /**
     * Cleans old ad and report data on the common executor, doing the full cleanup at most once
     * every five days based on a time stored in ADSettingSp.
     */
    public void tryClearData(final Context appContext) {
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                VADLog.i(TAG, "------------------begin clear old data!");
                long startTime = System.currentTimeMillis();
                // Expired spare ads are deleted on every run, before the null-context check and
                // the five-day gate.
                AdDataManager.getInstance().delExpiredSpareAd();

                if (appContext == null) {
                    return;
                }

                ADSettingSp settingSp = new ADSettingSp(appContext);
                long lastClearTime = settingSp.getSettingLong("com.vivo.adsdk.spkey.LAST_CLEAR_DATA_TIME", 0);
                // A stored 0 means first use: the current time is saved as the baseline and
                // nothing is cleared.
                if (lastClearTime == 0) {
                    VADLog.i(TAG, "----no need clear old data. this is first time to use ");
                    settingSp.putSettingLong("com.vivo.adsdk.spkey.LAST_CLEAR_DATA_TIME", System.currentTimeMillis());
                    return;
                }

                // When the clock moved back past the stored time, the baseline is reset to now.
                // The difference below is then negative, so this run clears nothing.
                if (lastClearTime > startTime) {
                    //系统时间回调了，那么这里也改变下时间
                    settingSp.putSettingLong("com.vivo.adsdk.spkey.LAST_CLEAR_DATA_TIME", startTime);
                }

                // 432,000,000 ms is five days (5 × 24 × 3,600,000). A last clear 3 days ago
                // returns here; one 6 days ago goes on to clear.
                if (startTime - lastClearTime < 432000000L) {
                    VADLog.i(TAG, "----no need clear old data. time since last time < 432000000");
                    return;
                }
                VADLog.w(TAG, "----begin to clear old data");

                ArrayList<Integer> abandonADs = AdDataManager.getInstance().getAbandonAdRowIDs();
                ArrayList<Integer> needClearADs = AdDataManager.getInstance().getNeedClearADRowIDs();
                // Row ids from three queries are merged into one list without removing duplicates.
                needClearADs.addAll(abandonADs);
                needClearADs.addAll(AdDataManager.getInstance().getExpiredADRowIDs());

                // Report URLs of these ads are abandoned before the ads themselves are deleted
                // below.
                AdDataManager.getInstance().abandonReportUrlByAdRowIds(needClearADs);
                AdDataManager.getInstance().delReportUrlByCreateTime();
                VADLog.d(TAG, "----abandonReportUrlByAdRowIds");

                AdDataManager.getInstance().delADByRowIDs(needClearADs);
                VADLog.d(TAG, "----delADByRowIDs");

                ArrayList<Integer> needClearReportUrlIDs = AdDataManager.getInstance().getNeedClearReportUrlIDs();
                AdDataManager.getInstance().delReportUrlByRowIDs(needClearReportUrlIDs);
                VADLog.d(TAG, "----delReportUrlByRowIDs");

                long endTime = System.currentTimeMillis();
                // The stored time is the end of the run, so the next five-day window starts after
                // this cleanup finished.
                settingSp.putSettingLong("com.vivo.adsdk.spkey.LAST_CLEAR_DATA_TIME", endTime);
                long useTime = endTime - startTime;
                VADLog.w(TAG, "----clear old data done, use time = " + useTime);
            }
        });

    }

    @Override
    public void tryToRefreshMediaConfig() {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                // Returns while a request is pending or after one has succeeded.
                if (mConfigHasRefreshed) {
                    return;
                }
                final Context context = VAdContext.getGAppContext();
                if (context == null) {
                    return;
                }
                // Without a connection it registers a network change listener and returns with the
                // flag still false.
                if (NetUtils.getConnectionType(context) == 0) {
                    VADLog.w(TAG, "network is null, give up refresh config and wait the network is on");
                    NetRegisterUtils.from().registerConfigQueryNetworkChangeListener(context);
                    return;
                }

                // Set before the request is sent, so calls that arrive while it is pending stop at
                // the check above.
                mConfigHasRefreshed = true;
                AdConfigRequest.from()
                        .setBaseParser(new ConfigParser())
                        .setUrl(ViVoADRequestUrl.QUERY_CONFIG_URL)
                        .requestGet()
                        .setRequestCallback(new RequestCallback<MediaConfig>() {
                            @Override
                            public void onFailed(int statusCode, long requestTime, String throwable) {
                                // Clearing the flag lets a later call request again; listeners are
                                // then told false.
                                mConfigHasRefreshed = false;
                                VADLog.d(TAG, "query server to get config fail : " + statusCode);
                                Iterator<WeakReference<ConfigRefreshListener>> iterator =
                                        mConfigRefreshListeners.iterator();
                                while (iterator.hasNext()) {
                                    WeakReference<ConfigRefreshListener> next = iterator.next();
                                    ConfigRefreshListener listener = next.get();
                                    if (listener != null) {
                                        listener.onConfigRefreshed(false);
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(MediaConfig mediaConfig) {
                                if (mediaConfig == null) {
                                    VADLog.e(TAG, "query sdk config suc, but config is null");
                                    // A null config is handled as a failure, which clears the flag
                                    // and notifies listeners with false.
                                    onFailed(-1, 0, "null");
                                    return;
                                }
                                VADLog.d(TAG, "tryToRefreshMediaConfig success");

                                Iterator<WeakReference<ConfigRefreshListener>> iterator =
                                        mConfigRefreshListeners.iterator();
                                while (iterator.hasNext()) {
                                    WeakReference<ConfigRefreshListener> next = iterator.next();
                                    ConfigRefreshListener listener = next.get();
                                    if (listener != null) {
                                        listener.onConfigRefreshed(true);
                                    }
                                }
                            }
                        }).submit();

            }
        });

        //更新拦截跳转白名单
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() {
                WhiteListManager.getInstance().startRequestWhitelist(VAdContext.getGAppContext());
                return null;
            }
        });

    }

    @Override
    public void useTestServer(String server) {
        VADLog.w(TAG, "use test server: " + server);
        VivoADSdkConfig.getInstance().setTestServer(server);
    }

    /**
     * Keeps mIsSupper in step with the app store connection: on connect it asks whether silent
     * download is supported, and on disconnect it sets false.
     */
    static class AppStoreConnection implements DownloadServerConnection {
        @Override
        public void onConnected() {
            VOpenLog.d(TAG, "onConnected");
            AppStoreDownloadMgr.getInstance().supportDownload(ThreadUtils.getAppDownloadHandler(), new IQueryDataListener() {
                @Override
                public void onDataResponse(int i, int i1, String packageName) {
                    // The answer is handled on the main handler, so this setSupper runs on the
                    // main thread.
                    VivoADSDKImp.getInstance().mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(packageName)) {
                                try {
                                    // The third argument is parsed as a JSON array, and only the
                                    // first object's isSupportSilentDownload field is used; the
                                    // string "1" gives true. Bad JSON, an empty array or a missing
                                    // field throw JSONException and set false.
                                    JSONArray jsonArray = new JSONArray(packageName);
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    boolean apkDownload = "1".equals(jsonObject.getString("isSupportSilentDownload"));
                                    VADLog.d("AppStoreDownloadMgr", "CustomDownloadServerConnection setSupper" + apkDownload);
                                    getInstance().setSupper(apkDownload);
                                } catch (JSONException e) {
                                    VADLog.d("AppStoreDownloadMgr", "CustomDownloadServerConnection setSupper false");
                                    getInstance().setSupper(false);
                                    VOpenLog.e(TAG, "不允许单个应用下载");
                                }
                            } else {
                                VADLog.d("AppStoreDownloadMgr", "CustomDownloadServerConnection setSupper false");
                                getInstance().setSupper(false);
                                VOpenLog.e(TAG, "不允许单个应用下载");
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onDisConnected() {
            VOpenLog.d(TAG, "onDisConnected");
            VADLog.d("AppStoreDownloadMgr", "CustomDownloadServerConnection onDisConnected setSupper false");
            getInstance().setSupper(false);
        }
    }
}
