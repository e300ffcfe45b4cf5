/*
 * Process-wide singleton that adds lock-screen behaviour to preview activities launched with a web
 * bean of type 1. init reads that bean from the intent and sets fromLockScreen. Only in that mode
 * does it bind the web callback binder, attach to the shared MagazineServiceDelegate2, show or
 * hide the out-of-time overlay and subscribe to the event bus. Most public methods return early
 * when fromLockScreen is false. onActivityDestroy undoes init's listener and bus registration, but
 * only for the same activity init stored.
 */
package com.vivo.preview_module.pager.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.base_library.preview.OutOfTimeView;
import com.vivo.base_library.utils.ActivityUtils;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.IntentExtraUtils;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.PrivacyInfoReporter;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.magazine.IDismiss;
import com.vivo.magazine.IWebCallback;
import com.vivo.magazine.MagazineCancelableTask;
import com.vivo.magazine.classloader.OutOfTimeStatus;
import com.vivo.magazine.ui.MagazineSettings;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ad.delayopen.OpenAdAppPopupManager;
import com.vivo.preview_module.ad.slidebar.SlideBarAdViewController;
import com.vivo.preview_module.authentication.AuthenticUnlockManager;
import com.vivo.preview_module.lockscreen.LockScreenReporter;
import com.vivo.preview_module.lockscreen.WallpaperExposureTracker;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;
import com.vivo.preview_module.pager.view.webview.DismissWorker;
import com.vivo.preview_module.pager.view.webview.WebIntentBean;
import com.vivo.preview_module.util.SettingsReporter;

import app.background.AppBackgroundMonitor;
import app.eventbus.EventBus;
import app.keyguard.KeyguardUnlockReporter;
import app.magazine.activity.ActivityStackManager;
import app.preview.ui.PageNavigator;
import app.privacy.PrivacyDialogCallback;
import app.privacy.PrivacyDialogManager;
import deeplink.DeepLinkOpenDelayUtil;
import permission.NetPermissionHelper;
import screen.unlock.CancellableTask;
import screen.unlock.UnlockManager;
import screen.unlock.Unlocker;
import app.callback.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LockPreviewActivityHelper implements EventBus.EventSubscriber {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile LockPreviewActivityHelper instance;
    /**
     * One listener for the helper's lifetime; the same object is added in initMagazineService and
     * removed in onActivityDestroy, so both calls refer to it.
     */
    private final MagazineServiceDelegate2.ServiceListener serviceListener = new HelperServiceListener(this);
    /**
     * LockPreviewActivityHelp
     */
    private static final String TAG = "LockPreviewActivityHelp";
    /**
     * Read by HelperServiceListener, which forwards each ad-data Bundle from the service to every
     * entry in order.
     */
    final List<AdDataListener> adDataListeners = new ArrayList<>();
    /**
     * Shared through WallpaperHost: created and stored there on the first init, otherwise reused;
     * null until initMagazineService runs in lock-screen mode.
     */
    private MagazineServiceDelegate2 magazineServiceDelegate;
    /**
     * 预览页是否正在展示倒计时View
     */
    private WeakReference<OutOfTimeView> outOfTimeViewRef;
    /**
     * Parsed from the intent in init; its type decides fromLockScreen, and its timestamp and
     * package name are used by onActivityResume and getLockScreenBitmap.
     */
    private WebIntentBean webIntentBean;
    /**
     * Binder proxy from the web_callback extra; stays null when the extra is absent, and the other
     * methods check it for null before use.
     */
    private IWebCallback webCallback;
    /**
     * {@link Activity}
     */
    private WeakReference activityRef;
    /**
     * Set only in init, forced false by disableForPreviewOrSettings, and read by
     * HelperServiceListener to decide whether settings updates are handled.
     */
    boolean fromLockScreen;
    /**
     * Built once on the first full-screen state change and reused on later ones.
     */
    private Runnable updateTask;
    /**
     * 是否已展示假进度条
     */
    private boolean fakeProgressShown = false;

    public void init(Activity activity) {
        if (activity == null) {
            return;
        }
        webIntentBean = getWebBeanFromIntent(activity);
        // Only a bean whose type is 1 enables lock-screen mode; a missing or unreadable bean
        // leaves the flag false and init stops here.
        fromLockScreen = webIntentBean != null && webIntentBean.getType() == 1;
        if (!fromLockScreen) {
            return;
        }
        // Applies the full-screen state first, which enables the slide bar and lifts the ad popup
        // block before the rest of the setup.
        onPageStateChanged(false);
        // Held weakly so the singleton does not keep a finished activity alive. It is set before
        // the overlay update further down, whose task posted to the main thread reads it to find
        // the decor view.
        activityRef = new WeakReference(activity);
        // Without a web_callback binder this leaves webCallback null; the later steps still run.
        initWebCallback(activity);
        //服务初始化
        initMagazineService(activity);
        //初始化OutOfTimeView
        updateTimeControlViewState(IntentUtil.getBoolean(IntentUtil.getExtras(activity.getIntent()), "is_out_of_time", false)
                || OutOfTimeStatus.getInstance(activity).isOutOfTimeAppStatus(), "init");
        // Subscribes this helper for message code 1001, which onMessage handles; onActivityDestroy
        // unsubscribes it.
        EventBus.registerAll(this, this, 1001);
    }

    /**
     * Asks the remote page to show its fake progress bar, once per helper. Skipped when
     * VersionUtils.isPd1821 is true or no web callback was bound.
     */
    private void tryResumeSelf() {
        if (!fakeProgressShown && !VersionUtils.isPd1821()) {
            if (webCallback != null) {
                try {
                    // 通知触发假进度条
                    webCallback.getFakeWebviewProgress();
                    // The flag is set only after the remote call succeeds, so a RemoteException
                    // lets a later resume try again.
                    fakeProgressShown = true;
                } catch (RemoteException e) {
                    LogUtils2.warn(TAG, "tryResumeSelf." + e);
                }
            }
        }

    }

    /**
     * Logs the request and, in lock-screen mode only, posts updateOutOfTimeView to the main
     * thread, so callers on any thread can use it.
     */
    private void updateTimeControlViewState(final boolean outOfTimeState, final String caller) {
        LogUtils2.info(TAG, "updateTimeControlViewState: "
                + ",outOfTimeState:" + outOfTimeState
                + ",mIsFromLockScreen:" + fromLockScreen
                + ",caller:" + caller
        );
        if (!fromLockScreen) {
            return;
        }
        ThreadDispatcher.getInstance().postMain(() -> updateOutOfTimeView(outOfTimeState));
    }

    /**
     * Runs when the dismiss worker reports a cancelled unlock. With the slide bar enabled and a
     * deep link pending, it shows the slide-bar ad view if the service holds a delayed deep link,
     * and otherwise resets the pending deep-link state. In any other case it does nothing.
     */
    private void cancelUnlockShowSlideBarAdView() {
        if (!fromLockScreen) {
            return;
        }
        if (magazineServiceDelegate == null) {
            LogUtils2.warn(TAG, "cancelUnlockShowSlideBarAdView MagazineServiceDelegate is null.");
            return;
        }
        SlideBarAdViewController controller = SlideBarAdViewController.INSTANCE;
        LogUtils2.debug(TAG, "cancelUnlockShowSlideBarAdView: , getMWebViewFullScreen = "
                + controller.isSlideBarEnabled());
        if (controller.isSlideBarEnabled()) {
            final boolean needShowOpenDelayDialog = DeepLinkOpenDelayUtil.INSTANCE.hasPendingDeepLink();
            LogUtils2.debug(TAG, "needShowOpenDelayDialog = " + needShowOpenDelayDialog);
            if (needShowOpenDelayDialog) {
                // 当前是否预热状态
                boolean shouldDelayOpenDpLink = magazineServiceDelegate.hasDelayOpenDeepLink();
                LogUtils2.debug(TAG, "disableKeyguard, shouldDelayOpenDpLink=" + shouldDelayOpenDpLink);
                if (shouldDelayOpenDpLink) {
                    DeepLinkOpenDelayUtil.INSTANCE.showSlideBarAdView(magazineServiceDelegate);
                } else {
                    DeepLinkOpenDelayUtil.INSTANCE.reset();
                }
            }
        }
    }

    /**
     * The unlocked read skips the lock once the instance exists; the second check inside the lock
     * stops two racing threads from each creating one.
     */
    public static LockPreviewActivityHelper getInstance() {
        if (instance == null) {
            synchronized (LockPreviewActivityHelper.class) {
                if (instance == null) {
                    instance = new LockPreviewActivityHelper();
                }
            }
        }
        return instance;
    }

    private LockPreviewActivityHelper() {
    }

    /**
     * OK finishes the activity passed in here, while the delay-use button opens the family-care
     * page for whatever activity activityRef holds at click time.
     */
    private OutOfTimeView createOutOfTimeView(final Activity activity) {
        OutOfTimeView outOfTimeView = new OutOfTimeView(activity);
        outOfTimeView.setOkClickListener(v -> finishActivity(activity, v));
        outOfTimeView.setDelayUseClickListener(this::onDelayUseClick);
        return outOfTimeView;
    }

    /**
     * Reuses the delegate already stored in WallpaperHost, or creates and stores a new one. It
     * then registers serviceListener on it and asks it to check network permission.
     */
    private void initMagazineService(Context context) {
        if (!fromLockScreen) {
            return;
        }
        if (WallpaperHost.getWallpaper() == null) {
            // The assignment inside the call both keeps the new delegate in this field and
            // publishes it to WallpaperHost.
            WallpaperHost.setWallpaper(magazineServiceDelegate = new MagazineServiceDelegate2(
                    context,
                    true,
                    true,
                    null,
                    false));
        } else {
            magazineServiceDelegate = WallpaperHost.getWallpaper();
        }
        magazineServiceDelegate.addListener(serviceListener);
        magazineServiceDelegate.checkNetPermission();
    }

    /**
     * Returns null when the intent has no extras or when reading the web_bean parcelable throws;
     * both cases are logged.
     */
    private WebIntentBean getWebBeanFromIntent(Activity activity) {
        Intent intent = activity.getIntent();
        final Bundle extras = IntentUtil.getExtras(intent);
        if (extras == null) {
            LogUtils2.error(TAG, "getWebBeanFromIntent, extra is null.");
            return null;
        }
        WebIntentBean bean = null;
        final Bundle extra = IntentUtil.getExtras(intent);
        try {
            // 使用当前类的classloader get bundle中的参数
            extra.setClassLoader(getClass().getClassLoader());
            bean = extra.getParcelable("web_bean");
        } catch (Exception e) {
            LogUtils2.error(TAG, "getWebBeanFromIntent, exception. " + e);
        }
        return bean;
    }

    /**
     * Reached on the main thread from HelperServiceListener. Only operation 7100 is handled: it
     * stores the new out-of-time flag, tells the slide-bar controller and refreshes the overlay. A
     * missing key reads as 0, so any other value, a null Bundle or a destroyed activity ends the
     * call with no change.
     */
    final void handleOperation(Bundle extra) {
        if (extra == null) {
            return;
        }
        extra.setClassLoader(getClass().getClassLoader());
        int i = extra.getInt("operation");
        if (i == 7100) {
            final Activity activity = (Activity) NumberUtil.getReferent(activityRef);
            if (activity == null) {
                return;
            }
            // A missing key reads as false, which leads to the overlay being removed.
            boolean outOfTimeState = extra.getBoolean("outOfTimeState");
            // 接收OPERATION_OUT_OF_TIME_CHANGE时，更新OutOfTimeStatus
            OutOfTimeStatus.getInstance(activity).setOutOfTimeAppStatus(outOfTimeState);
            SlideBarAdViewController.INSTANCE.onTimeOutOfStatusChanged(outOfTimeState);
            LogUtils2.info(TAG, "  outOfTimeState: mOutOfStatus  ==  " + outOfTimeState);
            updateTimeControlViewState(outOfTimeState, "OPERATION_OUT_OF_TIME_CHANGE");
        }
    }

    /**
     * Wraps the web_callback binder and gives the remote side two tasks: one to run when the page
     * finishes and one when it resumes. Without the binder nothing is registered. A failure while
     * registering is only logged, and webCallback keeps the proxy.
     */
    private void initWebCallback(Activity activity) {
        final IBinder binder = IntentExtraUtils.getBinderExtra(activity.getIntent(), "web_callback");
        LogUtils2.info(TAG, "initWebCallback:"
                + ",binder:" + binder);
        if (binder != null) {
            webCallback = IWebCallback.WebCallbackStub.asInterface(binder);
            try {
                webCallback.setFinishRunnable(new MagazineCancelableTask() {
                    @Override
                    public void run() {
                        LogUtils2.info(TAG, "setFinishRunnable >> finish");
                        // The preview flag is cleared at once; the rest of the teardown waits 100
                        // ms on the main thread.
                        SettingsReporter.setFromPreviewPage(false);
                        ThreadDispatcher.getInstance().postMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Each teardown step has its own try, so a failure in one does not
                                // skip the next: re-enable the keyguard, then report the exit and
                                // maybe move to recents, then finish every tracked activity.
                                try {
                                    ActivityStackManager.getInstance().enableKeyguard();
                                } catch (Exception e) {
                                    LogUtils2.error(TAG, "allActivityEnableKeyguard err, " + e);
                                }
                                try {
                                    boolean background = AppBackgroundMonitor.getInstance().isBackCheckAllowed();
                                    LogUtils2.info(TAG, "previewToRecent when screen off  is background " + background);
                                    final Activity lastResumeActivity = ActivityStackManager.getInstance().getLastCreatedActivity();
                                    new LockScreenReporter().reportExit("5",
                                            true, WallpaperExposureTracker.INSTANCE.getSourceId());
                                    WallpaperExposureTracker.INSTANCE.setExposeStartTime(0L);
                                    // Moves the task to recents when background checks are allowed
                                    // or the last created activity is still resumed, then turns
                                    // the background check off.
                                    if (background || (lastResumeActivity != null && lastResumeActivity.isResumed())) {
                                        ActivityStackManager.getInstance().moveToRecent();
                                        AppBackgroundMonitor.getInstance().setBackCheckAllowed(false);
                                    }
                                } catch (Exception e) {
                                    LogUtils2.error(TAG, "previewToRecent err, " + e);
                                }
                                try {
                                    ActivityStackManager.getInstance().finishAll();
                                } catch (Exception e) {
                                    LogUtils2.error(TAG, "finishAll err, " + e);
                                }
                            }
                        }, 100);
                    }
                });
                webCallback.setResumeWebPageAction(new MagazineCancelableTask() {
                    @Override
                    public void run() throws RemoteException {
                        LogUtils2.info(TAG, "setResumeWebPageAction");
                        // Uses the field, which is already set, because this task is registered
                        // only after the proxy was assigned.
                        webCallback.hideFingerPrint();
                    }
                });
            } catch (Exception e) {
                LogUtils2.warn(TAG, "initWebCallback err, " + e.getMessage());
            }
        }
    }

    /**
     * Closes the activity the overlay was built for.
     */
    private static void finishActivity(Activity activity, View v) {
        activity.finish();
    }

    private void onDelayUseClick(View v) {
        PageNavigator.openFamilyCareDelayUse((Activity) NumberUtil.getReferent(activityRef));
    }

    /**
     * Every cancellation runs the same check, whatever the Boolean value.
     */
    private void onCancelCallback(Boolean o) {
        // 取消展示流程
        cancelUnlockShowSlideBarAdView();
    }

    /**
     * In lock-screen mode, links the dismiss worker's cancel event to
     * cancelUnlockShowSlideBarAdView and paints the decor background. It then offers an Unlocker
     * to UnlockManager and registers the unlock listener only when setUnlockerIfAbsent returns
     * true.
     */
    public void setupUnlocker(Activity activity, final IDismiss dismissCallback, final DismissWorker dismissWorker) {
        if (!fromLockScreen) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (dismissWorker != null) {
            dismissWorker.setCancelCallback(o -> onCancelCallback((Boolean) o));
        }
        int windowBackgroundColor = activity.getResources().getColor(R.color.vivo_magazine_wallpaper_detail_background_color);
        SystemManager.setWindowBackgroundColorOfDecor(activity, windowBackgroundColor);
        if (UnlockManager.getInstance().setUnlockerIfAbsent(new Unlocker() {
            @Override
            public boolean isUnlocked() {
                // Unlocked means the keyguard reporter says the device is not locked.
                return !KeyguardUnlockReporter.getInstance().isDeviceLocked();
            }

            @Override
            public void unLock(CancellableTask callback) {
                if (dismissWorker != null) {
                    // Unlocking goes through the dismiss worker with the given callback; without a
                    // worker, unLock does nothing and the callback is never passed on.
                    dismissWorker.runActionAfterDismiss(null, callback, VersionUtils.isAndroid7x());
                }
            }

            @Override
            public boolean isKeyguardShowing() {
                if (dismissCallback == null) {
                    return false;
                }
                try {
                    // Keyguard state 1 counts as showing; any other value, a missing callback or a
                    // remote failure reads as not showing.
                    return dismissCallback.getKeyguardState() == 1;
                } catch (Exception e) {
                    LogUtils2.warn(TAG, "isKeyguardShowing: " + e);
                }
                return false;
            }
        })) {

            AuthenticUnlockManager.getInstance().registerUnlockListener();
        }
    }

    /**
     * The count check makes a call after the waiter has already counted the latch down do nothing.
     */
    private static void releaseLatch(final CountDownLatch countDownLatch) {
        try {
            LogUtils2.info(TAG, "onActivityResume.countDown: "
                    + ",getCount:" + countDownLatch.getCount());
            if (countDownLatch.getCount() > 0) {
                countDownLatch.countDown();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "countDownLatch.countDown :e " + e);
        }
    }

    /**
     * Runs on the main thread. Any existing overlay is removed first, so repeated true states do
     * not stack overlays. If the activity is gone nothing changes. If the decor view is not a
     * ViewGroup, the old overlay is still removed but no new one is added.
     */
    private void updateOutOfTimeView(final boolean outOfTimeState) {
        final Activity activity = (Activity) NumberUtil.getReferent(activityRef);
        if (activity == null) {
            return;
        }
        if (outOfTimeState) {
            ViewUtil.removeSelf((View) NumberUtil.getReferent(outOfTimeViewRef));
            View root = ActivityUtils.getDecorView(activity);
            if (!(root instanceof ViewGroup)) {
                return;
            }

            OutOfTimeView outOfTimeView = createOutOfTimeView(activity);
            // The overlay is held weakly and replaced each time a new one is shown.
            outOfTimeViewRef = new WeakReference<>(outOfTimeView);
            ((ViewGroup) root).addView(outOfTimeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // 保险起见，还是直接移除吧
            ViewUtil.removeSelf((View) NumberUtil.getReferent(outOfTimeViewRef));
        }
    }

    /**
     * Receives ad-data Bundles; each instance placed in adDataListeners gets every Bundle the
     * service reports.
     */
    public interface AdDataListener {
        void onAdDataChanged(Bundle data);
    }


    /**
     * In lock-screen mode, switches the activity to the NoStartingWindow theme, resets the toast
     * helper and refreshes cached screen info. setTheme only applies to views inflated after it,
     * so this belongs before the content view is set.
     */
    public void applyNoStartingWindow(Activity activity) {
        if (!fromLockScreen) {
            return;
        }
        if (activity == null) {
            return;
        }
        activity.setTheme(R.style.NoStartingWindow);
        ToastUtil2.resetToast();
        CommonUtil2.refreshScreenInfo(activity);
    }

    /**
     * The helper is a singleton, so opening a PreviewActivity or MagazineSettings turns
     * lock-screen mode off for every later call until init sets it again.
     */
    public void disableForPreviewOrSettings(Activity activity) {
        if (activity instanceof PreviewActivity || activity instanceof MagazineSettings) {
            fromLockScreen = false;
        }
    }


    /**
     * In lock-screen mode, replaces the closing animation with no enter animation and the no-anim
     * exit resource. overridePendingTransition takes effect when called right after finish.
     */
    public void onActivityFinish(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!fromLockScreen) {
            return;
        }
        try {
            activity.overridePendingTransition(0, R.anim.activity_exit_no_anim);
        } catch (Exception e) {
            LogUtils2.error(TAG, "onActivityFinish overridePendingTransition:e " + e);
        }
    }

    /**
     * Blocks the calling thread until about 430 ms have passed since the bean's timestamp, then
     * asks for the fake progress bar. Example: a bean stamped 100 ms ago gives waitDuration 330,
     * so the thread waits up to 330 ms; one stamped 500 ms ago gives -70, so there is no wait.
     */
    public void onActivityResume(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (!fromLockScreen) {
            return;
        }
        // fromLockScreen can only be true after init found a bean, so webIntentBean is not null
        // here.
        long duration = System.currentTimeMillis() - webIntentBean.getTimestamp();
        long waitDuration = 430 - duration;
        boolean countDown = waitDuration > 0;
        if (countDown) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // A worker task releases the latch after the same delay, and await times out then as
            // well, so the wait ends near the 430 ms mark either way.
            ThreadDispatcher.getInstance().postWorkDelayed(() -> releaseLatch(countDownLatch), waitDuration);
            try {
                countDownLatch.await(waitDuration, TimeUnit.MILLISECONDS);
                // Handles the timeout case, so the worker task that runs later finds the count at
                // zero and does nothing.
                if (countDownLatch.getCount() > 0) {
                    countDownLatch.countDown();
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "countDownLatch.await :e " + e);
            }
        }
        tryResumeSelf();
        LogUtils2.info(TAG, "onActivityResume: "
                + ",waitDuration:" + waitDuration
                + ",startDuration:" + duration
                + ",activity:" + activity
        );
    }

    /**
     * Tears down only for the activity init stored. It clears the preview flag and activityRef,
     * and notifies the slide-bar and popup managers. It detaches serviceListener and calls
     * releaseIfEmpty on the delegate, unsubscribes from the event bus, and finishes all tracked
     * activities.
     */
    public void onActivityDestroy(Activity activity) {
        // Still proceeds when fromLockScreen was turned off after init, as long as activityRef is
        // set.
        if (!fromLockScreen && activityRef == null) {
            return;
        }
        // Destroying any other activity leaves the helper's state untouched.
        if (activity == null || activity != NumberUtil.getReferent(activityRef)) {
            return;
        }
        SettingsReporter.setFromPreviewPage(false);
        activityRef = null;
        SlideBarAdViewController.INSTANCE.handleAdSlideBarView(4);
        OpenAdAppPopupManager.getInstance().onAppEnterBack();
        if (magazineServiceDelegate != null) {
            magazineServiceDelegate.removeListener(serviceListener);
            magazineServiceDelegate.releaseIfEmpty();
        }
        EventBus.unregisterAll(this);
        ActivityStackManager.getInstance().finishAll();
    }

    /**
     * Half-screen disables the slide bar and force-blocks the ad popup process. Full-screen
     * enables the slide bar, lifts the block and calls the slide bar's onEnterMagazineService.
     */
    public void onPageStateChanged(boolean isHalfScreen) {
        if (!fromLockScreen) {
            return;
        }
        LogUtils2.debug(TAG, "onPageStateChanged: "
                + ",isHalfScreen:" + isHalfScreen
        );
        SlideBarAdViewController slideBar = SlideBarAdViewController.INSTANCE;
        slideBar.setSlideBarEnabled(!isHalfScreen);
        if (isHalfScreen) {
            OpenAdAppPopupManager.getInstance().setProcessForceBlock(true, "onPageStateChanged.isHalfScreen");
        } else {
            OpenAdAppPopupManager.getInstance().setProcessForceBlock(false, "onPageStateChanged.!isHalfScreen");
            // The method reference is bound to SlideBarAdViewController.INSTANCE as read on the
            // first full-screen change and reused after that.
            if (updateTask == null) {
                updateTask = slideBar::onEnterMagazineService;
            }
            updateTask.run();
        }
    }

    /**
     * Passes null as the finish task, replacing the one registered in initWebCallback; it does not
     * depend on lock-screen mode.
     */
    public void resetWebCallback() {
        try {
            if (webCallback != null) {
                webCallback.setFinishRunnable(null);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "resetWebCallback " + e);
        }
    }

    /**
     * Reports through the callback: TRUE outside lock-screen mode, and FALSE when the context is
     * not an Activity. It reports TRUE when the intent's allow_net_work_visit extra is true or
     * absent, and otherwise the outcome of a privacy dialog.
     */
    public void checkNetPermission(Context context, ResultCallback callback) {
        if (!fromLockScreen) {
            callback.onResult(Boolean.TRUE);
            return;
        }
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // instanceof is false for null, so a null context also ends here with FALSE.
        if (activity == null) {
            callback.onResult(Boolean.FALSE);
            return;
        }
        Bundle bundle = IntentUtil.getExtras(activity.getIntent());
        boolean result = IntentUtil.getBoolean(bundle, "allow_net_work_visit", true);
        if (result) {
            callback.onResult(Boolean.TRUE);
        } else {
            Activity targetActivity = activity;
            // The callback fires once per dialog outcome. Only onConfirm stores the permission and
            // returns TRUE; refuse and dismiss both return FALSE.
            new PrivacyDialogManager().showDialog(activity, 2, 1, new PrivacyDialogCallback() {
                @Override
                public void onConfirm() {
                    if (magazineServiceDelegate != null) {
                        // The delegate is updated only when one exists; NetPermissionHelper and
                        // the privacy record are always updated before TRUE is reported.
                        magazineServiceDelegate.updateNetPermissionState(1, true);
                    }
                    NetPermissionHelper.updateSpPermission(targetActivity, true, true, "LockPreviewActivityHelper.checkNetPermission");
                    PrivacyInfoReporter.INSTANCE.savePrivacyInfo(targetActivity.getApplicationContext(), "keyguard");
                    callback.onResult(Boolean.TRUE);
                }

                @Override
                public void onCancel() {
                    callback.onResult(Boolean.FALSE);
                }

                @Override
                public void onDismiss() {
                    callback.onResult(Boolean.FALSE);
                }
            });
        }

    }

    public boolean isFromLockScreen() {
        return fromLockScreen;
    }

    /**
     * Prefers the bitmap the remote page currently shows. If that is missing or invalid, or the
     * call fails, it falls back to BitmapUtils.getWallpaper for the bean's package name at screen
     * size. Returns null outside lock-screen mode, for a null context, or when both sources fail.
     */
    public Bitmap getLockScreenBitmap(Context context) {
        if (!fromLockScreen) {
            return null;
        }
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            if (webCallback != null) {
                bitmap = webCallback.getCurrShownBitmap();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getLockScreenBitmap :e " + e);
        }
        if (!BitmapUtils.isBitmapValid(bitmap)) {
            try {
                bitmap = BitmapUtils.getWallpaper(context, webIntentBean.getPackageName(), CommonUtil2.getScreenSize(context)[0], CommonUtil2.getScreenSize(context)[1]);
            } catch (Exception e) {
                LogUtils2.error(TAG, "getLockScreenBitmap.decodeSampledBitmapFromFile :e " + e);
            }
        }
        return bitmap;
    }

    /**
     * Only message code 1001, the one subscribed to in init, is handled, by saving its data Bundle
     * into DeepLinkOpenDelayUtil.
     */
    @Override
    public void onMessage(Message message) {
        if (!fromLockScreen) {
            return;
        }
        if (message.what == 1001) {
            LogUtils2.debug(TAG, "onReceive【1003】saveDpLinkInfo");
            DeepLinkOpenDelayUtil.INSTANCE.saveFromBundle(message.getData());
        }
    }

}
