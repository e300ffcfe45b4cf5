/*
 * Starts up the app in every process: attachBaseContext fills global context holders and posts
 * initBackgroundSdks to a worker, then onCreate schedules SDK and utility setups. In the preview
 * process most steps go to a ThreadDispatcher worker through runOnMaybeBackground, elsewhere they
 * run inline, and some steps compare the process name with the package name to run only inside or
 * only outside that process. A successful player setup outside it registers one UgcSdk callback
 * that routes jumps, reports, privacy dialogs and feedback to app modules. An interceptor set in
 * onCreate sends wallpaper events through reportEventAsync, which reports them on a worker.
 */
package com.vivo.magazine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.listener.PrivacyDialogCloseListener;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.player.UgcExoplayer;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.utils.HashMapWrapper;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.ReflectionUtils;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.magazine.service_module.upgradeguide.UpgradeGuideManager2;
import com.vivo.preview_module.ad.delayopen.OpenAdAppInstallMonitor;
import com.vivo.preview_module.ad.slidebar.SlideBarAdViewController;
import com.vivo.preview_module.authentication.AuthenticUnlockManager;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnBean;
import com.vivo.preview_module.pager.helper.PreviewEventAdapter;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.util.ActivityLifecycleRegistrar;
import com.vivo.preview_module.util.CollectionWallpaperUtilsKt;
import com.vivo.preview_module.util.ActivityUtils;
import com.vivo.push.util.ContextDelegate;

import appinit.ProcessInitializer;
import app.background.AppBackgroundMonitor;
import app.background.ActivityHolder;
import app.background.MagazineGlobalConfig;
import app.buried.BuriedDataHelper;
import app.report2.DataReporter;
import hook.ReportInterceptor;
import image.ImageConfigHolder;
import permission.NetPermissionHelper;
import media.player.PlayerInitializer;
import media.player.PlayerRegistry;
import app.prefs.ContentProviderSPWrapper;
import app.privacy.PrivacyDialogCallback;
import app.privacy.PrivacyDialogManager;
import app.util.GlobalContext2;
import wallpaper.report.AppEnterBackgroundReporter;
import app.sdk.init.ThirdSdkInitializer;
import startup.StartupTask;
import interaction.WallpaperEventReporter;
import trace.LoadTrace;
import magazine.ugc.UgcSdk;
import magazine.ugc.UgcSdkHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MagazineSDKApplication extends Application {
    private static final String TAG = "MagazineSDKApplication";
    /**
     * Installed into WallpaperEventReporter near the end of onCreate; every param it receives goes
     * to reportEventAsync, and that method's result, false in both of its branches, is what the
     * reporter gets back.
     */
    private final ReportInterceptor eventReporter = param -> {
        return reportEventAsync(param);
    };

    /**
     * Posted to a worker from onCreate, and only when CommonUtil2 reports the magazine process.
     */
    private void initPushDeferred() {
        initPushSdk();
    }

    /**
     * Runs on a worker, posted from onCreate in the preview process only; the keyguard theme
     * observer is registered with the storage context rather than with this application.
     */
    private void initDeferredSdks() {
        AccessibilityUtils.registerListeners(this);
        new OpenAdAppInstallMonitor().init();
        SessionManager.Companion.getInstance().init(this);
        new StartupTask().execute();
        KeyguardThemeManager2.registerThemeObserver(StorageContextUtils.getStorageContext(this));
    }

    /**
     * Treats the system settings manager and the global settings wrapper alike: each registers its
     * observer on the storage context first and then clears its cache. Posted to a worker in the
     * preview process, run inline elsewhere.
     */
    private void initAnalyticsSdk() {
        SettingGlobalHolder.getSystemSettingsManager().registerObserver(StorageContextUtils.getStorageContext(this));
        SettingGlobalHolder.getSystemSettingsManager().clearCache();
        ContentProviderSPWrapper observer = SettingGlobalHolder.settingGlobalObserver;
        observer.registerObserver(StorageContextUtils.getStorageContext(this));
        observer.clearCache();
    }

    // On older systems the reported target SDK is lowered to Android 7.0.
    private void adjustTargetSdk() {
        if (VersionUtils.isBelowAndroid9()) {
            ApplicationInfo applicationInfo = getApplicationInfo();
            if (applicationInfo != null) {
                LogUtils2.debug(TAG, "adjust target sdk.");
                // A null ApplicationInfo skips the change; only the target SDK field of the
                // returned object is written.
                applicationInfo.targetSdkVersion = Build.VERSION_CODES.N;
            }
        }
    }

    /**
     * Only the process whose name equals the package name sends the upgrade-guide recall request;
     * every other process skips it, including when the name lookup gives null.
     */
    private void initZenveNixLight() {
        String name = CommonUtil2.getProcessName(this);
        if ("com.vivo.magazine".equals(name)) {
            UpgradeGuideManager2.INSTANCE.sendRecallRequestIfNeed();
            LogUtils2.debug(TAG, "ZenveNix initLight");
        }
    }

    /**
     * Runs only when the process name differs from the package name, a null name counting as
     * different. The steps go in order: player init, registry marked ready, PlayerInitializer,
     * then UgcSdk callbacks; an Exception in any step is logged and stops the later ones, so the
     * registry can be marked ready while the callbacks stay unregistered.
     */
    private void initPlayerSdk() {
        String processName = CommonUtil2.getProcessName(this);
        if (!"com.vivo.magazine".equals(processName)) {
            try {
                UgcExoplayer.init(this);
                PlayerRegistry.setReady(true);
                PlayerInitializer.init(this);
                registerMagazineCallbacks();
            } catch (Exception e) {
                LogUtils2.warnWithThrowable(TAG, "initPlayerBaseSdk err.", e);
            }
        }
    }

    /**
     * Called from attachBaseContext, so initBackgroundSdks is queued before onCreate runs and
     * nothing here waits for it.
     */
    private void postBackgroundInit() {
        ThreadDispatcher.getInstance().postWork(() -> {
            initBackgroundSdks();
        });
    }

    private void initPushSdk() {
        // A blocked state skips push init altogether; otherwise any Throwable, Errors included, is
        // logged and does not propagate out of startup.
        if (MagazineSettingsManager.isBlocked()) {
            LogUtils2.info(TAG, "initPushSdk>> block online in background");
        } else {
            try {
                ThirdSdkInitializer.initPushSdk(this);
            } catch (Throwable th) {
                LogUtils2.warnWithThrowable(TAG, "initPushSdk err.", th);
            }
        }
    }

    // Runs the task on a worker thread when isBg is set, otherwise right away.
    private void runOnMaybeBackground(boolean isBg, Runnable runnable) {
        // onCreate passes the preview-process flag, so in that process each task is queued and
        // onCreate carries on without waiting for it.
        if (isBg) {
            ThreadDispatcher.getInstance().postWork(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Called only from initPlayerSdk after the player steps succeed; UgcSdk receives one anonymous
     * callback object holding all the handlers below.
     */
    private void registerMagazineCallbacks() {
        UgcSdk.getInstance().init(new UgcSdk.UgcSdkCallback() {
            @Override
            public boolean isPlaybackAllowed() {
                // Playback is allowed exactly when NetPermissionHelper reports the network
                // permission.
                return NetPermissionHelper.hasPermission();
            }

            @Override
            public boolean interceptJump(Activity activity, UgcSdk.ButtonClickListener buttonClickListener, String str) {
                // Returns whatever tryShowAuthenticDialog returns for the activity, the string and
                // the button listener.
                return AuthenticUnlockManager.getInstance().tryShowAuthenticDialog(activity, str, buttonClickListener);
            }

            @Override
            public void report(int eventType, Map<String, Object> params) {
                // The event type must map to a non-empty event id and params must be non-null,
                // otherwise the event is logged and dropped. Each value is turned into text with
                // String.valueOf, so {"count": 3} sends "3" and a null value sends "null".
                String eventId = ReportDataConverter.getInstance().getDoubleColumnImageFeedBackEventId(eventType);
                if (TextUtils.isEmpty(eventId)) {
                    LogUtils2.error(MagazineSDKApplication.TAG, "report not match:" + ",eventType:" + eventType);
                    return;
                }
                if (params == null) {
                    LogUtils2.error(MagazineSDKApplication.TAG, "report params null:" + ",eventType:" + eventType);
                    return;
                }

                BuriedReportParam buriedRepoerParam = BuriedDataHelper.getInstance().newReportParam(eventId);
                Set<Map.Entry<String, Object>> entrySet = params.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    buriedRepoerParam.putParamString(entry.getKey(), String.valueOf(entry.getValue()));
                }
                buriedRepoerParam.report();
            }

            @Override
            public void showPrivacyUpdateDialog(Activity activity, PrivacyDialogCloseListener privacyDialogCloseListener) {
                // The listener hears true on confirm and false on cancel; a dismiss alone calls
                // nothing, and a null listener is skipped.
                new PrivacyDialogManager().showIfNeeded(activity, 7, 4, new PrivacyDialogCallback() {
                    @Override
                    public void onConfirm() {
                        if (privacyDialogCloseListener != null) {
                            privacyDialogCloseListener.onClose(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (privacyDialogCloseListener != null) {
                            privacyDialogCloseListener.onClose(false);
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }

            @Override
            public void onNegativeFeedback(UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo, String str) {
                // Acts only for the new-aggregation double-column entrance, with DoubleColumnBean
                // data and a wallpaper host present, deleting that one image id from the host; any
                // other case returns without a log.
                if (!"magazine_double_column_new_aggregation".equals(str)) {
                    return;
                }
                if (ugcSdkDoubleColumnInfo == null) {
                    return;
                }
                if (!(ugcSdkDoubleColumnInfo.zData instanceof DoubleColumnBean)) {
                    return;
                }
                if (WallpaperHost.getWallpaper() == null) {
                    return;
                }
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(((DoubleColumnBean) ugcSdkDoubleColumnInfo.zData).getImgId());
                LogUtils2.info(MagazineSDKApplication.TAG, "onNegativeFeedback: " + ",hostEntrance:" + str + ",deleteImageIdList:" + arrayList);
                WallpaperHost.getWallpaper().deleteImages(arrayList, "");
            }

            @Override
            public void onJumpMagazineDetail(List<UgcSdkDoubleColumnInfo> ugcSdkDoubleColumns, UgcSdkLikedInfo ugcSdkLikedInfo, ImageView imageView, String hostEntrance, ImageBean imageBean, String magazinePageFrom, View view) {
                // Needs a non-empty list whose first item holds DoubleColumnBean data; later items
                // are not checked and are passed on as they are.
                if (!ListUtils.isNotEmpty(ugcSdkDoubleColumns) || !(ugcSdkDoubleColumns.get(0).zData instanceof DoubleColumnBean)) {
                    return;
                }
                if (ugcSdkLikedInfo != null) {
                    WallpaperEventReporter.recordImageId(ugcSdkLikedInfo.imageId);
                }
                ArrayList arrayList = new ArrayList();
                for (UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo : ugcSdkDoubleColumns) {
                    arrayList.add(ugcSdkDoubleColumnInfo);
                }
                CollectionWallpaperUtilsKt.startCollectionDetailFromList(arrayList, ugcSdkLikedInfo, "19", imageBean, imageView, magazinePageFrom, hostEntrance);
            }

            @Override
            public void onJumpMagazineDetail(UgcSdkLikedInfo ugcSdkLikedInfo, ImageView imageView, String hostEntrance, ImageBean imageBean, String magazinePageFrom, View view) {
                LogUtils2.debug(MagazineSDKApplication.TAG, "onJumpMagazineDetail 1: " + ",hostEntrance:" + hostEntrance + ",magazinePageFrom:" + magazinePageFrom + ",imageBean:" + imageBean);
                if (ugcSdkLikedInfo != null) {
                    WallpaperEventReporter.recordImageId(ugcSdkLikedInfo.imageId);
                }
                // The image id is recorded before branching. itemType 3 opens the wallpaper detail
                // page, any other type opens the collection detail from the liked info, and a null
                // info only logs an error.
                if (ugcSdkLikedInfo != null && 3 == ugcSdkLikedInfo.itemType) {
                    ActivityUtils.goToWallpaperDetailPage(ugcSdkLikedInfo, imageView, hostEntrance, imageBean, magazinePageFrom);
                } else if (ugcSdkLikedInfo != null) {
                    CollectionWallpaperUtilsKt.startCollectionDetailFromLiked(ugcSdkLikedInfo, imageBean, view, magazinePageFrom, hostEntrance);
                    LogUtils2.info(MagazineSDKApplication.TAG, "onJumpMagazineDetail " + ugcSdkLikedInfo.dataType);
                } else {
                    LogUtils2.error(MagazineSDKApplication.TAG, "onJumpMagazineDetail no data ");
                }
            }
        });
    }

    private void initWebViewForProcess() {
        if (VersionUtils.isAtLeastAndroid9()) {
            String processName = CommonUtil2.getProcessName(this);
            // When VersionUtils reports Android 9 or later, each process other than the
            // package-named one passes its own name as the WebView data-directory suffix, since
            // the platform does not let several processes share one WebView data directory.
            if (!"com.vivo.magazine".equals(processName)) {
                ReflectionUtils.setWebviewDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Posted from attachBaseContext; only the preview process queries MagazineGlobalConfig for
     * auto-play, and the returned value is not kept.
     */
    private void initBackgroundSdks() {
        if (CommonUtil2.isPreviewProcess(this)) {
            MagazineGlobalConfig.isAutoPlayEnabled(this);
        }
    }

    private void reportEventSync(BuriedReportParam param) {
        // In the magazine process the params go to DataReporter as a HashMapWrapper of string
        // values; in any other process they are copied into a new BuriedReportParam with the same
        // event id and reported there.
        if (CommonUtil2.isMagazineProcess(this)) {
            HashMapWrapper params = new HashMapWrapper();
            Set<String> keys = param.getParams().keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                params.put(key, param.getParams().getString(key));
            }
            // The param's own flags pick the DataReporter call: trace or single event, now or later.
            boolean now = param.getExtras().getInt("report_immediately") == 1;
            // Only a value of exactly 1 turns a flag on; for example is_trace_event 1 with
            // report_immediately 0 ends in reportTraceEventLater.
            if (param.getExtras().getInt("is_trace_event") == 1) {
                if (now) {
                    DataReporter.getInstance().reportTraceEventNow(param.getEventId(), params);
                } else {
                    DataReporter.getInstance().reportTraceEventLater(param.getEventId(), params);
                }
            } else if (now) {
                DataReporter.getInstance().reportSingleEventNow(param.getEventId(), params);
            } else {
                DataReporter.getInstance().reportSingleEventLater(param.getEventId(), params);
            }
            return;
        }
        BuriedReportParam reportParam = BuriedDataHelper.getInstance().newReportParam(param.getEventId());
        Set<String> keys2 = param.getParams().keySet();
        Iterator<String> iterator2 = keys2.iterator();
        while (iterator2.hasNext()) {
            String key = iterator2.next();
            reportParam.putParamString(key, param.getParams().getString(key));
        }
        reportParam.report();
    }

    private boolean reportEventAsync(final BuriedReportParam reportParam) {
        // A null param is dropped without posting. Otherwise the report runs later on a worker and
        // false is returned here too, so the result never shows whether the event was sent.
        if (reportParam == null) {
            return false;
        }
        ThreadDispatcher.getInstance().postWork(() -> {
            reportEventSync(reportParam);
        });
        return false;
    }

    private void initBaseUtils() {
        WallpaperFileUtils.initDirs(this);
    }

    private void initGaSdk() {
        ImageConfigHolder.INSTANCE.init(this);
    }

    private void initWebViewSdk() {
        initWebViewForProcess();
    }

    private void initPlayerIfNeeded() {
        initPlayerSdk();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The holders are filled before postBackgroundInit queues its task and before
        // ProcessInitializer attaches, so both run with the application already set.
        super.attachBaseContext(base);
        LogUtils2.info(TAG, "MagazineSDKApplication.attachBaseContext.");
        LoadTrace.begin("LoadWeb", TAG, "attachBaseContext");
        AppContextHolder.setApplication(this);
        GlobalContext2.set(this);
        LogUtils2.setTagSuffix(CommonUtil2.getVersionNameWithContext(this));
        UgcSdkHelper.attachContext(this);
        postBackgroundInit();
        new ProcessInitializer().attach(this);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        return resources;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils2.info(TAG, "MagazineSDKApplication.onCreate.");
        LoadTrace.begin("AppStart", TAG, "onCreate");
        // Decides for most steps below whether they run on a worker, in the preview process, or
        // inline on the calling thread.
        boolean previewProcess = CommonUtil2.isPreviewProcess(this);
        try {
            // A failure to enable ContextDelegate is logged and startup carries on.
            ContextDelegate.setEnable(true);
        } catch (Exception e) {
            LogUtils2.error(TAG, ":" + ",Exception:" + e);
        }
        runOnMaybeBackground(previewProcess, () -> {
            initBaseUtils();
        });
        // Lifecycle callbacks are registered inline in every process, ahead of the steps that may
        // be queued.
        ActivityLifecycleRegistrar.registerLifecycleCallbacks(this);
        boolean debugEnabled = LogUtils2.DEBUG_ENABLED;
        runOnMaybeBackground(previewProcess, () -> {
            initGaSdk();
        });
        runOnMaybeBackground(previewProcess, () -> {
            initWebViewSdk();
        });
        // These two run inline in every process; outside the package-named process
        // PlayerInitializer.init runs a second time inside initPlayerSdk.
        adjustTargetSdk();
        PlayerInitializer.init(this);
        runOnMaybeBackground(previewProcess, () -> {
            initPlayerIfNeeded();
        });
        // Push init is always queued to a worker, whatever the process flag, but only in the
        // magazine process.
        if (CommonUtil2.isMagazineProcess(this)) {
            runOnMaybeBackground(true, () -> {
                initPushDeferred();
            });
        }
        // Preview process only: deferred SDKs are queued, while the slide bar controller and both
        // background listeners are set up inline.
        if (previewProcess) {
            ThreadDispatcher.getInstance().postWork(() -> {
                initDeferredSdks();
            });
            SlideBarAdViewController.INSTANCE.initSlideBarController();
            AppBackgroundMonitor.getInstance().addListener(new AppEnterBackgroundReporter());
            AppBackgroundMonitor.getInstance().addListener(new PreviewEventAdapter());
        }
        // Runs inline; the method itself limits the work to the package-named process.
        initZenveNixLight();
        runOnMaybeBackground(previewProcess, () -> {
            initAnalyticsSdk();
        });
        // From here wallpaper events go through reportEventAsync; in the preview process some
        // queued setup may still be running at this point.
        WallpaperEventReporter.setReportInterceptor(eventReporter);
        LoadTrace.end("AppStart", TAG, "onCreate");
        // The activity listener is set last, after every step above is done or queued.
        ActivityHolder.instance.setListener(new ApplicationInitListener(this));
    }
}
