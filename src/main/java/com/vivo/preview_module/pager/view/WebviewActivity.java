/*
 * Shows a wallpaper detail page in a fragment managed by ActivityWebBridge and can run over the
 * lock screen. onCreate reads a WebIntentBean from the launch extras and builds an IWebCallback.
 * That callback is a remote proxy when the intent carries a binder, and otherwise a local one that
 * forwards reports to WallpaperHost's delegate. The callback is passed to the bridge, which calls
 * back through ActivityListener. Most checks read the bean again from the intent on every call,
 * and a bean type of 1 switches on the lock screen setup. The activity also serves as the Unlocker
 * for UnlockManager and releases it, pending handler work and the wallpaper service in onDestroy.
 */
package com.vivo.preview_module.pager.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.color.MainThreadDispatcher;

import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.constants.HawkingConstants;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.IntentExtraUtils;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.UserActionChecker;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.magazine.IRunnable;
import com.vivo.magazine.IWebCallback;
import com.vivo.magazine.MagazineCancelableTask;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;
import com.vivo.preview_module.R;
import com.vivo.preview_module.activity.ShownWhenLockedActivity;
import com.vivo.preview_module.ad.delayopen.OpenAdAppPopupManager;
import com.vivo.preview_module.authentication.AuthenticUnlockManager;
import com.vivo.preview_module.pager.helper.ScreenOffHelper;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;
import com.vivo.preview_module.pager.view.wallpaper.PreviewState;
import com.vivo.preview_module.pager.view.webview.ActivityWebBridge;
import com.vivo.preview_module.pager.view.webview.WallPaperDetailFragment;
import com.vivo.preview_module.pager.view.webview.WebIntentBean;
import com.vivo.preview_module.util.ReporterHelper;
import com.vivo.preview_module.video.VideoVolumeManager;

import app.magazine3.ImageLoader;

import screen.unlock.CancellableTask;
import screen.unlock.UnlockManager;
import screen.unlock.Unlocker;

import org.json.JSONException;
import org.json.JSONObject;

import input.UserActionListener;

import app.background.AppBackgroundMonitor;
import app.keyguard.KeyguardUnlockReporter;
import app.magazine.V5SdkController;
import app.magazine.WebLauncher2;
import app.storage.PreviewSourceManager;
import app.web.callback.DefaultWebCallback;
import favorite2.FavoriteServiceWrapper;
import preview.core.RequestIdProvider;
import ui.edge.EdgeInsetsType;

@EdgeInsetsType(2)
public class WebviewActivity extends ShownWhenLockedActivity
       implements Unlocker, UserActionListener, RequestIdProvider {

    /**
     * Lets onActivityResult route only the settings screen result to onSettingReturned.
     */
    private static final int REQUEST_CODE_SETTING = 7401;

    private boolean resumedOnce = false;
    private ActivityWebBridge webPresenter;
    private MagazineServiceDelegate2 wallpaperService;
    /**
     * Zero until the window first gains focus, then fixed. The bridge reads it through
     * getStartTime().
     */
    private long firstFocusTime;
    /**
     * True between onResume and onStop. finishDelay captures it when the delay is scheduled, not
     * when it runs.
     */
    private boolean isPageFront;
    /**
     * Created in onCreate before initWebCallback, because the remote resume action posts to it. It
     * must exist before any post or postDelayed here.
     */
    private Handler handler;
    private boolean isAuthenticated = false;
    private IWebCallback webCallback;
    /**
     * Records both generic motion and touch events, so hasUserAction covers either kind of input.
     */
    private final UserActionChecker userActionTracker = new UserActionChecker();

    /**
     * The exit transition is overridden after finish() unless the bean's open mode is 3, in which
     * case the default exit animation is kept.
     */
    private void finishWithoutAnimation() {
        LogUtils2.debug("WbActivity", "finishSelfWithNoExitAnim...");
        finish();
        if (!shouldSkipExitAnim()) {
            overridePendingTransition(0, R.anim.activity_exit_no_anim);
        }
    }

    private Bundle getLaunchBundle() {
        return IntentUtil.getExtras(getIntent());
    }

    /**
     * Returns null when there are no extras or unparcelling throws. The bundle's class loader is
     * set to the app's loader so the parcelable class can be found. Every caller unparcels the
     * bean again.
     */
    private WebIntentBean getWebBean() {
        Intent intent = getIntent();
        Bundle bundle = IntentUtil.getExtras(intent);
        if (bundle == null) {
            LogUtils2.error("WbActivity", "getWebBeanFromIntent, extra is null.");
            return null;
        }
        Bundle extras = IntentUtil.getExtras(intent);
        WebIntentBean bean = null;
        try {
            extras.setClassLoader(this.getClass().getClassLoader());
            bean = (WebIntentBean) extras.getParcelable("web_bean");
        } catch (Exception e) {
            LogUtils2.error("WbActivity", "getWebBeanFromIntent, exception. " + e);
        }
        return bean;
    }

    /**
     * Runs through the keyguard unlock reporter. Once it runs the event, the settings screen is
     * started from the main thread for a result tagged with REQUEST_CODE_SETTING.
     */
    private void openWallpaperSettings() {
        KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(27) {
            @Override
            public void run() {
                MainThreadDispatcher.getInstance().post(() -> startWallpaperSetting());
            }

            private void startWallpaperSetting() {
                final Intent intent = new Intent("vivo.intent.action.magazine.wallpaper_setting");
                intent.putExtra("from", 1);
                startActivityForResult(intent, REQUEST_CODE_SETTING);
            }
        });
    }

    /**
     * Built at the end of onCreate. The connection listener checks for null because onDestroy sets
     * the field to null, and it asks for a download only for lock screen launches.
     */
    private void initWallpaperService() {
        wallpaperService = new MagazineServiceDelegate2(this, true, false, null, false);
        wallpaperService.addListener(new MagazineServiceDelegate2.EmptyServiceListener() {
            @Override
            public void onServiceConnected() {
                if (wallpaperService != null && startFromLockscreen()) {
                    wallpaperService.notifyDownloadGeneral();
                }
            }
        });
    }

    /**
     * Only lock screen launches with a dismiss helper try to become the unlocker. The unlock
     * listener is registered only when setUnlockerIfAbsent returns true.
     */
    private void checkAuthentication() {
        if (startFromLockscreen() && mDismissHelper != null) {
            isAuthenticated = UnlockManager.getInstance().setUnlockerIfAbsent(this);
            if (isAuthenticated) {
                AuthenticUnlockManager.getInstance().registerUnlockListener();
            }
        }
    }

    /**
     * With a binder, the remote callback gets a finish runnable and a resume action, then the
     * method returns early. A RemoteException while installing them is only logged, and the proxy
     * stays in use. Without a binder, a local callback is built instead.
     */
    private void initWebCallback() {
        IBinder binderExtra = IntentExtraUtils.getBinderExtra(getIntent(), "web_callback");
        LogUtils2.info("WbActivity","initWebCallback:,binder:"+binderExtra);
        if (binderExtra != null) {
            webCallback = IWebCallback.WebCallbackStub.asInterface(binderExtra);
            try {
                // Finishes this activity, then asks the bridge to refresh the detail fragment if
                // the bridge exists.
                webCallback.setFinishRunnable(new MagazineCancelableTask() {
                    @Override
                    public void run() {
                        LogUtils2.info("WbActivity", "setFinishRunnable >> finish");
                        WebviewActivity.this.finish();
                        if (webPresenter != null) {
                            webPresenter.refreshDetailFragment();
                        }
                    }
                });
                // Hides the fingerprint UI on the calling thread, then re-applies the lock screen
                // flags on the main thread. Auto-play beans skip that step, matching the
                // applyLockScreenFlags override.
                webCallback.setResumeWebPageAction(new MagazineCancelableTask() {
                    @Override
                    public void run() throws RemoteException {
                        LogUtils2.info("WbActivity", "setResumeWebPageAction");
                        webCallback.hideFingerPrint();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!WebviewActivity.this.shouldSkipLauncherJump()) {
                                    WebviewActivity.super.applyLockScreenFlags();
                                }
                            }
                        });
                    }
                });
            } catch (RemoteException e) {
                LogUtils2.warn("WbActivity", "initWebCallback err, " + e.getMessage());
            }
            return;
        }
        // The local callback forwards reports and ad events to WallpaperHost's delegate, and drops
        // them when no delegate is set. Most other hooks do nothing.
        webCallback = new DefaultWebCallback() {
            @Override
            public void report(String option, String param1, String param2, String param3) {
                // A JSON param1 gains "page": 2, so {"id":"a"} becomes {"id":"a","page":2}. Text
                // that is not JSON raises JSONException, which is logged, and param1 is sent
                // unchanged. An empty param1 is sent as is.
                String param = param1;
                try {
                    if (!TextUtils.isEmpty(param)) {
                        JSONObject jsonView = new JSONObject(param);
                        jsonView.put("page", 2);
                        param = jsonView.toString();
                    }
                } catch (JSONException e) {
                    LogUtils2.errorWithThrowable("WbActivity", "mWebCallback", e);
                }
                MagazineServiceDelegate2 wallpaper = WallpaperHost.getWallpaper();
                if (null != wallpaper) {
                    wallpaper.reportAdEvent(option, param, param2, param3);
                }
            }

            @Override
            public void onWebviewFinish() {
            }

            @Override
            public void removeWebview() {
                finish();
            }

            @Override
            public void reportAdEvent(int action, String adInfo, String data) {
                // Packs the ad event with command 22 and the current lock state code into a bundle
                // for the delegate's reportData.
                Bundle bundle = new Bundle();
                bundle.putInt("cmd", 22);
                bundle.putInt("action", action);
                bundle.putString("adInfo", adInfo);
                bundle.putString("data", data);
                bundle.putString("lockStatus", ReporterHelper.getStateCode());

                MagazineServiceDelegate2 wallpaper = WallpaperHost.getWallpaper();
                if (null != wallpaper) {
                    wallpaper.reportData(bundle);
                }
            }

            @Override
            public void onClickRefresh(String adInfo, String data, String type, String action, String dataType) {

            }

            @Override
            public int getFakeWebviewProgress() {
                return 0;
            }

            @Override
            public void onFinish(long adId, String bitmapUrl, String otherInfo, String otherInfo2, boolean isVibrate, boolean popupWarningWindow) {

            }

            @Override
            public void setResumeWebPageAction(IRunnable runnable) {

            }

            @Override
            public void setFinishRunnable(IRunnable runnable) {

            }

            @Override
            public void hideFingerPrint() {

            }

            @Override
            public void clearAdReporterCache() {
                if (null != WallpaperHost.getWallpaper()) {
                    WallpaperHost.getWallpaper().clearAdCache();
                }
            }

            @Override
            public String getCurrImageId() {
                // Uses the bean title as the image id, or an empty string when there is no bean.
                WebIntentBean webIntentBean = getWebBean();
                return webIntentBean != null ? webIntentBean.getTitle() : "";
            }

            @Override
            public void onReportData(Bundle bundle) {
                if (null != WallpaperHost.getWallpaper()) {
                    WallpaperHost.getWallpaper().reportData(bundle);
                }
            }

            @Override
            public Bitmap getCurrShownBitmap() {
                return null;
            }
        };
        // Logged only on the local callback path, since the binder path has already returned.
        LogUtils2.warn("WbActivity", "initWebCallback err, binder is null");
    }

    /**
     * When the bridge reports recommendation enabled, onMotionEvent stops reporting user activity.
     */
    private boolean isWebViewBusy() {
        return webPresenter != null && webPresenter.isRecommendationEnabled();
    }

    private void syncSettingsToWebView() {
        if (webPresenter != null) {
            webPresenter.onDetailVisibilityChanged(UnlockManager.getInstance().isNotifyUnlocked());
        }
    }

    /**
     * Posting defers the sync to a later pass of the main loop. onDestroy removes it if it has not
     * run yet.
     */
    private void postWebViewRefresh() {
        LogUtils2.debug("WbActivity", "finishDelay: isPageFront = " + isPageFront);
        handler.post(() -> syncSettingsToWebView());
    }

    /**
     * A null result, as from a cancelled screen, or a false "reComEnable" extra leaves the page
     * unchanged.
     */
    private void onSettingReturned(Intent intent) {
        if (intent != null) {
            boolean enabled = IntentUtil.getBooleanFromIntent(intent, "reComEnable", false);
            LogUtils2.info("WbActivity", "onSettingBack:" + enabled);
            if (enabled && webPresenter != null) {
                webPresenter.onDetailHidden(true);
            }
        }
    }

    /**
     * Registers the two global setting keys only for lock screen launches.
     */
    private void reportDeviceProvisioned() {
        if (startFromLockscreen()) {
            SettingGlobalHolder.getGlobalSettingsManager().registerKeys(this, "lock_screen_setup", "device_provisioned");
        }
    }

    private boolean shouldSkipExitAnim() {
        WebIntentBean webBean = getWebBean();
        return webBean != null && webBean.getOpenMode() == 3;
    }

    private boolean shouldSkipLauncherJump() {
        WebIntentBean webBean = getWebBean();
        return webBean != null && webBean.isAutoPlay();
    }

    /**
     * Both style checks pass the bean type to WebLauncher2 and return false without a bean. The
     * bridge reads them as isPortraitEnabled and isDoubleColumnStyle.
     */
    private boolean isAllowedWallpaper() {
        WebIntentBean webBean = getWebBean();
        return webBean != null && WebLauncher2.isSupportedStyle(webBean.getType());
    }

    private boolean isLiveWallpaper() {
        WebIntentBean webBean = getWebBean();
        return webBean != null && WebLauncher2.isDoubleColumn(webBean.getType());
    }

    /**
     * Only logs and asks the bridge to pause the detail fragment. Runs on onRestart and on first
     * window focus.
     */
    private void checkStoragePermission() {
        LogUtils2.info("WbActivity", "checkStoragePermission");
        if (webPresenter != null) {
            webPresenter.pauseDetailFragment();
        }
    }

    /**
     * Does not finish anything; it only queues a sync of the detail visibility.
     */
    @Override
    protected void finishActivity() {
        postWebViewRefresh();
    }

    @Override
    protected boolean shouldRegisterCloseReceiver() {
        return true;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        userActionTracker.recordTouchTimes(ev);
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of key code 542 while the web fragment is shown is consumed, by calling
        // onDetailShown. Every other key event takes the normal path.
        if (webPresenter != null && webPresenter.isWebviewFragmentShown() && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == 542) {
            webPresenter.onDetailShown();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        userActionTracker.recordTouchTimesCopy(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Exceptions from the platform finish are logged, not rethrown, so callers such as the remote
     * finish runnable do not fail here.
     */
    @Override
    public void finish() {
        try {
            super.finish();
        } catch (Exception e) {
            LogUtils2.warn("WbActivity", "finish err,  " + e);
        }
    }

    /**
     * A delay of zero or less finishes at once. Otherwise the visibility sync and the finish run
     * after i milliseconds. Example: finishDelay(300) called while resumed still syncs at 300 ms
     * even if onStop ran at 100 ms, because pageFront was captured as true.
     */
    public void finishDelay(int i) {
        if (i <= 0) {
            finishWithoutAnimation();
        } else {
            boolean pageFront = this.isPageFront;
            LogUtils2.debug("WbActivity", "finishDelay: isPageFront = " + pageFront);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webPresenter != null && pageFront) {
                        webPresenter.onDetailVisibilityChanged(UnlockManager.getInstance().isNotifyUnlocked());
                    }

                    finishWithoutAnimation();
                }
            }, i);
        }
    }

    public String getCurrentImageId() {
        WebIntentBean webBean = getWebBean();
        return webBean != null ? webBean.getTitle() : "";
    }

    /**
     * Returns the bean's package name, or null, not an empty string, when there is no bean.
     */
    @Override
    public String getRequestId() {
        WebIntentBean webBean = getWebBean();
        return webBean != null ? webBean.getPkgName() : null;
    }

    @Override
    public boolean hasUserAction(long timeout) {
        return userActionTracker.hasUserAction(timeout);
    }

    @Override
    public boolean isUnlocked() {
        return !KeyguardUnlockReporter.getInstance().isDeviceLocked();
    }

    /**
     * Auto-play beans keep the window flags unchanged. All others use the parent behaviour.
     */
    @Override
    protected void applyLockScreenFlags() {
        if (shouldSkipLauncherJump()) {
            return;
        }
        super.applyLockScreenFlags();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTING) {
            onSettingReturned(data);
        }
    }

    /**
     * super is never called, so back handling rests entirely with the bridge. Without a bridge,
     * back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (webPresenter != null) {
            webPresenter.handleBack(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView for it to take effect,
        // which is why the lock screen setup comes first.
        boolean fromLockscreen = startFromLockscreen();
        if (fromLockscreen) {
            setTheme(R.style.NoStartingWindow);
            ToastUtil2.resetToast();
            CommonUtil2.refreshScreenInfo(this);
            VideoVolumeManager.Companion.setMutedGlobal(true);
            PreviewState.instance.reset();
            PreviewSourceManager.INSTANCE.clearAndAddActivity(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vivo_magazine_webview);

        // The handler must exist before initWebCallback, and webCallback must exist before the
        // bridge that receives it.
        handler = new Handler(Looper.getMainLooper());
        int color = this.getResources().getColor(R.color.vivo_magazine_wallpaper_detail_background_color);
        SystemManager.setWindowBackgroundColorOfDecor(this, color);
        initWebCallback();
        checkAuthentication();
        reportDeviceProvisioned();
        // mDismissWorker comes from the parent class. The bridge places the detail fragment in
        // R.id.detail_container.
        webPresenter = new ActivityWebBridge(this, mDismissWorker, webCallback, R.id.detail_container, fromLockscreen);
        webPresenter.setActivityListener(new ActivityWebBridge.ActivityListener() {

            public boolean isDoubleColumnStyle() {
                return WebviewActivity.this.isLiveWallpaper();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void openSettings() {
                LogUtils2.info("WbActivity", "goToSetting...");
                openWallpaperSettings();
            }

            @Override
            public long getStartTime() {
                return firstFocusTime;
            }

            @Override
            public boolean isPortraitEnabled() {
                return isAllowedWallpaper();
            }

            @Override
            public void onResume() {
                if (startFromLockscreen()) {
                    OpenAdAppPopupManager.getInstance().setProcessForceBlock(false, "onWebViewStartFinish");
                    OpenAdAppPopupManager.getInstance().onAppEnterBack();
                }
            }

            @Override
            public int getDisplayMode() {
                return 1;
            }

            @Override
            public boolean isRecommendationAvailable() {
                boolean recommendationState = MagazineWallpaperWrapper.getsInstance(getApplicationContext()).getRecommendationState();
                LogUtils2.info("WbActivity", "getRecommendationState recommendationState:" + recommendationState);
                return recommendationState;
            }

            @Override
            public CommonWebView getCommonWebView() {
                return null;
            }

            @Override
            public ImageDetailInfo getImageDetailInfo() {
                return null;
            }

            @Override
            public WallPaperDetailFragment createDetailFragment() {
                // Passes the "page" extra to the fragment, with an empty string when it is absent.
                String page_from = IntentUtil.getStringWithDefault(getIntent(), "page", "");
                return new WallPaperDetailFragment(page_from);
            }

            @Override
            public boolean canSlideExit() {
                return true;
            }

            // Finishes right away, with no visibility sync.
            public void finishPage() {
                finishDelay(0);
            }
        });
        // A failed preload is only logged. The bundle, which may be null, is still passed to
        // addDetailFragment.
        Bundle launchBundle = getLaunchBundle();
        if (launchBundle != null) {
            try {
                launchBundle.setClassLoader(this.getClass().getClassLoader());
                ImageDetailInfo imageDetailInfo = (ImageDetailInfo) IntentUtil.getParcelable(launchBundle, "image_detail_info");
                if (imageDetailInfo != null) {
                    ImageLoader.preLoadImage(imageDetailInfo.getHeadPortraitLocal(), true, 2);
                }
            } catch (Exception e) {
                LogUtils2.error("WbActivity", "preLoadCache :e " + e);
            }
        }
        webPresenter.addDetailFragment(
                launchBundle
        );
        V5SdkController.initV5Sdk(this);

        // A launch with the "from_toast" flag sets dismiss state 5.
        if (mDismissWorker != null && launchBundle != null && launchBundle.getBoolean("from_toast")) {
            mDismissWorker.setDismissState(5);
        }

        if (isFavoriteEnabled()) {
            // Only the read matters here: reading INSTANCE forces FavoriteServiceWrapper's class
            // to initialise.
            FavoriteServiceWrapper instance = FavoriteServiceWrapper.INSTANCE;
        }
        ScreenOffHelper.getInstance(this).reloadScreenOffTimeoutAsync();

        initWallpaperService();
    }

    /**
     * Always true here. Subclasses can override it to skip the favorite service setup.
     */
    protected boolean isFavoriteEnabled() {
        return true;
    }

    /**
     * Pending delayed finishes and posted refreshes are dropped, so they cannot run against a
     * destroyed activity. Setting wallpaperService to null makes its late connection callback do
     * nothing. webPresenter is used without a null check, so this relies on onCreate having run.
     */
    @Override
    protected void onDestroy() {
        LogUtils2.info("WbActivity", "onDestroy. ");
        super.onDestroy();

        webPresenter.clearActivity();
        handler.removeCallbacksAndMessages(null);
        UnlockManager.getInstance().releaseUnlocker(this);
        if (wallpaperService != null) {
            wallpaperService.release();
            wallpaperService = null;
        }
    }

    /**
     * Resets the screen-off timer only while the activity is resumed and the web view is not busy.
     * Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onMotionEvent(MotionEvent event) {
        if (mIsResumed && !isWebViewBusy()) {
            ScreenOffHelper.getInstance(this).onUserActivity();
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        checkStoragePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPageFront = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isPageFront = false;
        if (startFromLockscreen()) {
            AppBackgroundMonitor.getInstance().scheduleAllActivityStopCheck();

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtils2.info("WbActivity", "onWindowFocusChanged " + hasFocus);
        // The zero check means the start time and the fragment pause happen only on the first
        // focus gain.
        if (hasFocus && 0L == firstFocusTime) {
            firstFocusTime = System.currentTimeMillis();
            checkStoragePermission();
        }

        // Each focus gain on a lock screen launch updates the bridge's drag state.
        if (hasFocus && startFromLockscreen() && webPresenter != null) {
            webPresenter.updateDetailDragState(true);
        }

    }

    /**
     * True only when a bean exists and its type is 1. Many lifecycle steps depend on this check.
     */
    public boolean startFromLockscreen() {
        WebIntentBean webBean = getWebBean();
        return webBean != null && webBean.getType() == 1;
    }

    /**
     * The bridge runs the task after dismissing the keyguard. The flag it passes is true only on
     * Android 7.x for lock screen launches. Without a bridge, the task runs at once on the calling
     * thread.
     */
    @Override
    public void unLock(CancellableTask runnable) {
        if (webPresenter != null) {
            webPresenter.runAfterDismissKeyguard(runnable, VersionUtils.isAndroid7x() && startFromLockscreen());
        } else {
            runnable.run();
        }
    }
}
