/*
 * Runs the full-screen wallpaper preview that sits on top of or after the keyguard. onCreate reads
 * the launch intent and links to the keyguard service binder found in the "service_bundle" extra.
 * It then builds a PreviewPresenter and a WallpaperPreviewController, and adds the header tabs and
 * top layer to a MainView. Clicks, numbered host commands and keyguard events all lead into a few
 * routines. runClickAction holds an action until the keyguard is dismissed, reportExitPreview
 * reports one exit per focused stay, and exitPreview and backToKeyguard choose between returning
 * to the keyguard and finishing. Flags such as the static keyguardShowing, resumed, finishPending,
 * exitReported and remoteBinderAlive carry state between lifecycle callbacks and these paths, and
 * releaseResources drops the listeners registered along the way.
 */
package com.vivo.preview_module.pager.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.background.AppBackgroundMonitor;
import app.buried.BuriedDataHelper;
import app.callback.BundleEventListener;
import app.eventbus.EventBus;
import app.preview3.PreviewPreloader;
import app.host.CommonCallback;
import app.host.HostCallback;
import app.keyguard.KeyguardListener;
import app.keyguard.KeyguardUnlockReporter;
import app.magazine.activity.ActivityStackManager;
import app.magazine.activity.ProcessActivityStarter;
import app.magazine2.MethodInvoker;
import navbar.AutoPlayStateChecker;
import app.outoftime.OutOfTimeViewCreator;
import app.permission.PermissionCenter;
import app.permission.RunnableCallback;
import app.permission.MSStoragePermissionChecker;
import app.preview.ui.DialogFragmentUtil;
import app.preview.ui.PageNavigator;
import app.preview.ui.WallpaperReportHelper;
import app.preview2.PreviewTabBase;
import app.preview2.PreviewTabManager;
import app.privacy.PrivacyDialogCallback;
import app.privacy.PrivacyDialogManager;
import app.receiver.LifecycleListener;
import app.receiver.MSSysReceiverManager;
import app.report.CollectionReporter;
import app.share.ShareHelper;
import app.storage.DisableGlobalBackHelper;
import app.storage.PreviewSourceManager;
import app.storage.StartupTimeReporter;
import app.webcache.WebViewCacheCtrl;
import cache.LazyValue;
import callback2.DeathWatcher;
import callback2.PreviewBitmapProvider;
import callback2.ShowCallback;
import dbtrace.DbTraceLogger;
import deeplink.DeepLinkOpenDelayUtil;
import favorite2.FavoriteServiceWrapper;
import bravozo.BravoZoConfig;
import bravozo.BravoZoManager;
import like.LikeManager;
import magazine.preview.service.PreviewBridge;
import permission.NetPermissionHelper;
import preview.core.RequestIdProvider;
import screen.unlock.CancellableTask;
import screen.unlock.UnlockManager;
import screen.unlock.Unlocker;
import trace.LoadTrace;
import zenvenix.wrapper.ZenveNixWrapper;
import interaction.WallpaperEventReporter;
import wallpaper.report.AppEnterBackgroundReporter;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.MagazineSwitchInfo;
import com.vivo.base_library.constants.HawkingConstants;
import com.vivo.base_library.preview.OutOfTimeView;
import com.vivo.base_library.prefs.CrossSlidRemindSaver;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.task.TaskManager;
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.BundleWrapper;
import com.vivo.base_library.utils.ClickDebounceUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.ExitHelper;
import com.vivo.base_library.utils.FpsUtils;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.preview_module.pager.helper.LockPreviewActivityHelper;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.PrivacyInfoReporter;
import com.vivo.base_library.utils.ProcessObserverHelper;
import com.vivo.base_library.utils.RequestCodes;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.UserLifecyclePerceptron;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.WorkerThreadManager;
import com.vivo.base_library.views.wallpaper.WallpaperSparseCache;
import com.vivo.base_library.views.wallpaper.locksreenpage.AppConfigHolder;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenSlideUtils;
import com.vivo.base_library.views.wallpaper.locksreenpage.NewWallpaperLoader;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IDismiss;
import com.vivo.magazine.IRunnable;
import com.vivo.magazine.classloader.OutOfTimeStatus;
import com.vivo.magazine.classloader.util.Constants;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAd;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ad.PreviewAdController;
import com.vivo.preview_module.ad.delayopen.OpenAdAppPopupManager;
import com.vivo.preview_module.authentication.AuthenticUnlockManager;
import com.vivo.preview_module.lockscreen.LockScreenReporter;
import com.vivo.preview_module.main.MainView;
import com.vivo.preview_module.pager.helper.ImagePageActivityManager;
import com.vivo.preview_module.pager.helper.PreviewShareHelper;
import com.vivo.preview_module.pager.helper.ScreenOffHelper;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.controller.InstantUpdateController;
import com.vivo.preview_module.pager.view.controller.LikeAnimHelper;
import com.vivo.preview_module.pager.view.controller.PreviewScrollGuide;
import com.vivo.preview_module.pager.view.image.data.ad.PendantAdManagerKt;
import com.vivo.preview_module.pager.view.menu.share.ShareAppLoadTask;
import com.vivo.preview_module.pager.view.preview.PreviewTabReporter;
import com.vivo.preview_module.pager.view.preview.WallpaperPreviewController;
import com.vivo.preview_module.pager.view.preview.wallpaper.PreviewWallpaperFragment;
import com.vivo.preview_module.pager.view.wallpaper.PreviewPresenter;
import com.vivo.preview_module.pager.view.wallpaper.PreviewState;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperProviderAdapter;
import com.vivo.preview_module.pager.views.MainHeaderView;
import com.vivo.preview_module.setwallpaper.SetWallpaperController;
import com.vivo.preview_module.subscribe.SubscribeTipHelper;
import com.vivo.preview_module.ui.BaseFragment;
import com.vivo.preview_module.ui.dialogs.LockscreenSettingTipManager;
import com.vivo.preview_module.util.PromotionAdParams;
import com.vivo.preview_module.util.ReporterHelper;
import com.vivo.preview_module.util.SettingsReporter;
import com.vivo.preview_module.video.VideoVolumeManager;

public class PreviewActivity extends FragmentActivity implements
        PreviewPresenter.PresenterCallback, PreviewShareHelper.ShareResultListener,
        KeyguardListener, HostCallback, Unlocker,
        CommonCallback,
        ActivityStackManager.ExcludedActivity, BundleEventListener, EventBus.EventSubscriber, RequestIdProvider,
        LifecycleListener, MethodInvoker {

    private static final String TAG = "PreviewActivity";
    /**
     * Static, so every instance shares it. runClickAction reloads it from the bridge and
     * onKeyguardStateChanged updates it. Exit reports turn it into backPage "0" while showing and
     * "1" otherwise.
     */
    public static boolean keyguardShowing;
    private boolean fromNotification;
    /**
     * Supplies the scroll guide. It is built in onCreate after the presenter exists, because
     * createController passes previewPresenter. It is read only in onFirstUpdate, through get()
     * with a cast to PreviewScrollGuide.
     */
    private LazyValue controllerProvider;
    private InstantUpdateController instantUpdateController;
    private ShareHelper shareHelper;
    private boolean fromUserRecall;
    private WallpaperInfo currentWallpaper;
    private boolean fromPreviewEntrance;
    /**
     * Zero until the window first gains focus, which stamps it once; buildPreviewExpData measures
     * the gap from startTime to this value.
     */
    private long windowFocusTime;
    /**
     * Launch timestamp from the "start_time" extra, 0 when absent; used for startup reports and
     * the entry-duration log in onResume.
     */
    private long startTime;
    protected MainHeaderView headerView;
    private OutOfTimeView outOfTimeView;
    private PrivacyDialogManager permissionDialog;
    /**
     * Wall-clock time of the last touch seen while resumed; hasUserAction compares the current
     * time against it.
     */
    private long lastUserActionTime;
    /**
     * Makes reportExitPreview report only once. It is cleared whenever the window regains focus,
     * so each focused stay reports at most one exit.
     */
    private boolean exitReported;
    /**
     * Set when a storage request is shown, to block duplicate requests. It is cleared when
     * onRestart finds the permission still denied, or when a later focus finds it granted and
     * reloads.
     */
    private boolean storagePermissionRequested;
    /**
     * Death recipient linked to the keyguard service binder; releaseResources detaches its
     * listener.
     */
    private DeathWatcher binderDeathHandler;
    private PreviewTabBase currentTab;
    /**
     * Bridge to the keyguard service: it sends keyguard requests and image ids out and delivers
     * keyguardCallback events back.
     */
    private PreviewBridge keyguardHelper;
    private boolean enterReported;
    private ImageView backButton;
    private PreviewBitmapProvider previewCallback;
    /**
     * Keyguard state copied at onStop or when a post-dismiss action runs, and reset to null in
     * onResume. A non-null value lets onFinishRequested report the state from when the page left
     * the front.
     */
    private Boolean keyguardShowingInStop;
    private PreviewPresenter previewPresenter;
    private ViewGroup mainContent;
    private Intent restartIntent;
    private MainView mainView;
    private WallpaperPreviewController previewManager;
    /**
     * Set by requestFinish. While it is set, onStop and every focus change finish the activity,
     * and exitPreview skips the keyguard handoff and finishes directly.
     */
    private boolean finishPending;
    /**
     * Becomes true at the first focus change of either kind and never goes back; from then on
     * tryFinish refuses a soft finish.
     */
    private boolean windowFocused;
    /**
     * Action held while the keyguard is being dismissed. runActionAfterDismiss runs it once the
     * keyguard reports hidden; onDisableKeyguard cancels and drops it instead.
     */
    private Runnable actionAfterDismiss;
    private Handler handler;
    /**
     * Lets onFirstUpdate do its one-time entry work only for the first wallpaper change.
     */
    private boolean firstUpdate = true;
    /**
     * False when the launch intent carried no service bundle; exitPreview then always finishes
     * directly instead of returning to the keyguard.
     */
    private boolean serviceAvailable = true;
    /**
     * Cleared by the binder death callback. Once false, the back and screen-off paths finish after
     * a delay instead of talking to the keyguard.
     */
    private boolean remoteBinderAlive = true;
    /**
     * Set when a video pauses and consumed by the next onVideoComplete, which forwards the result
     * to the presenter only in that case; a share result also clears it.
     */
    private boolean hasPendingResult = false;
    /**
     * Set when a promotion detail page opens. onStop then checks once, through a system setting,
     * whether the ad page should be removed.
     */
    private boolean promotionAdPending = false;
    private final MSStoragePermissionChecker storageHelper = new MSStoragePermissionChecker();
    /**
     * Ensures the presenter's finish report is sent once, although recordFinish is reached from
     * several exit paths.
     */
    private boolean finishRecorded = false;
    /**
     * True between onResume and onPause. It gates touch tracking, the screen lock on screen-off
     * and the forced recordFinish in onFinishRequested.
     */
    private boolean resumed = false;
    private boolean pageFront = false;
    private long wallpaperStartTime = -1L;//壁纸开始计时时间，-1 表示当前未计时
    /**
     * Milliseconds accumulated over non-ad wallpapers. reportExitPreview adds any running interval
     * and reports the total for linked-wallpaper launches.
     */
    private long totalWallpaperDuration = 0L;
    /**
     * Value of the "activity_start_from" extra; "magazineSetting" stops clearRalsaLor from
     * finishing other activities.
     */
    private String activityStartFrom = "";
    /**
     * Set by home and screen-off events. After either one, exitPreview finishes directly instead
     * of handing back to the keyguard.
     */
    private boolean leftByHome = false;
    /**
     * Registered with ScreenOffHelper in onCreate and removed in releaseResources.
     */
    private final ScreenOffHelper.ScreenOffListener resumeCallback = () -> restoreScreenLock();
    private LockscreenSettingTipManager lockscreenTipManager = new LockscreenSettingTipManager();
    private boolean netPermissionGranted = false;
    /**
     * Start time on the elapsed-realtime clock, passed to detail and tracking calls; each
     * onStateChange resets it.
     */
    private long elapsedStartTime = SystemClock.elapsedRealtime();
    /**
     * Kept in a field so restoreHeaderClick can remove the exact instance that may have been
     * posted on the header.
     */
    private final Runnable restoreClickRunnable = this::restoreHeaderClick;

    /**
     * Serves the header back and settings buttons and the out-of-time view's two buttons. It
     * switches on the view id after a debounce check drops rapid repeats.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickDebounceUtils.isRapidClickA()) {
                return;
            }
            int id = v.getId();
            // Drops the lock-screen page's pending finish task before any action, so it cannot fire
            // after leaving the page.
            clearTouchState();
            if (id == R.id.back) {
                dealBackBtnClick("1");
            } else if (id == R.id.time_manager_ok) {
                if (isWebviewShowing()) {
                    AppEnterBackgroundReporter.reportQuit("6");
                    reportExitPreview("6", keyguardShowing ? "0" : "1", "time_manager_ok");
                    closeWebviewOrExit();
                } else {
                    dealBackBtnClick("6");
                }
            } else if (id == R.id.time_manager_delay_use) {
                PageNavigator.openFamilyCareDelayUse(PreviewActivity.this);
            } else if (id == R.id.my_setting) {
                Bundle bundle = new Bundle();
                // A missing "from" extra reads as -1 and is sent as 1; any other value passes
                // through unchanged.
                int from = IntentUtil.getIntFromIntent(getIntent(), "from", -1);
                bundle.putInt("from", from == -1 ? 1 : from);
                bundle.putBoolean("is_come_from_tab", true);
                bundle.putBoolean("is_come_from_mine",
                        IntentUtil.getBooleanFromIntent(getIntent(), "is_come_from_mine", false));
                int tabType = currentTab.getTabType();
                // The channel depends on the current tab type: 0 gives "85", 4 gives "86", and any
                // other type gives "87".
                bundle.putString("from_which_channel", tabType != 0 ? tabType != 4 ? "87" : "86" : "85");
                new ProcessActivityStarter(PreviewActivity.this).openLockscreenWallpaper(PreviewActivity.this, bundle);
                // The tip click is reported only when the lock screen setting tip is on screen;
                // the tip is then dismissed if needed.
                if (lockscreenTipManager.isShowing()) {
                    LockScreenReporter.reportTypeButtonClick("29");
                }
                lockscreenTipManager.dismissIfNeed();
                PreviewSourceManager sourceManager = PreviewSourceManager.INSTANCE;
                // The value depends on the preview source root: lock screen root gives "20", else
                // preview page root gives "34", else "67".
                SettingsReporter.reportFunctionButtonClick("62", sourceManager.isLockScreenRoot()
                        ? "20"
                        : sourceManager.isPreviewPageRoot() ? "34" : "67");
            }
        }
    };

    /**
     * Receives keyguard bridge events and turns each one into the activity's own state handling.
     */
    private final PreviewBridge.PreviewListener keyguardCallback = new PreviewBridge.PreviewListener() {

        // When bug is true, the exit is reported as type "2". If the activity is also not resumed,
        // the finish report is recorded first. tryFinish(true) then finishes unconditionally. When
        // bug is false, tryFinish may decline.
        @Override
        public void onFinishRequested(boolean bug) {
            if (bug) {
                // keyguardShowingInStop, when set, holds the state at the time the page stopped,
                // so it wins over the live static flag.
                if (keyguardShowingInStop == null) {
                    reportExitPreview("2", keyguardShowing ? "0" : "1", "finishPreview.mKeyguardShowing");
                } else {
                    reportExitPreview("2", keyguardShowingInStop ? "0" : "1", "finishPreview.mKeyguardShowingInStop");
                }
            }
            if (bug && !resumed) {
                LogUtils2.info(TAG, "finishPreview, Force exit.");
                recordFinish();
            }
            tryFinish(bug);
        }

        @Override
        public void onKeyguardStateChanged(boolean showing, boolean setCallback, boolean occluded) {
            PreviewActivity.this.onKeyguardStateChanged(showing, setCallback, occluded);
        }

        // Sends the task to the back when the app is in the background or the most recently
        // created activity is resumed. It then turns off the background monitor's back check.
        @Override
        public void onDismissKeyguard() {
            boolean isBackground = !AppBackgroundMonitor.getInstance().isForeground();
            LogUtils2.info(TAG, "previewToRecent when screen off  is background " + isBackground);
            Activity activity = ActivityStackManager.getInstance().getLastCreatedActivity();
            if (isBackground || activity != null && activity.isResumed()) {
                ActivityStackManager.getInstance().moveToRecent();
                moveTaskToBack(true);
                AppBackgroundMonitor.getInstance().setBackCheckAllowed(false);
            }
        }

        @Override
        public boolean isOnForeground() {
            LogUtils2.info(TAG, "isProcessOnForeground");
            return ProcessObserverHelper.getInstance().isMagazineForeground();
        }

        // When the keyguard is disabled, the header returns for accessibility users and immersive
        // mode is entered again. The dismissal is passed back to the bridge only while the app is
        // in the foreground.
        @Override
        public void onDisableKeyguard(Bundle bundle) {
            if (AccessibilityUtils.isAccessibilityEnabled(getApplicationContext())) {
                showHeaderForAccessibility();
            }
            ActivityStackManager.getInstance().disableKeyguard();
            SystemManager.enableImmersive(PreviewActivity.this);
            boolean isForegroundState = AppBackgroundMonitor.getInstance().isForeground();
            LogUtils2.info(TAG, "disableKeyguard, isForegroundState =" + isForegroundState);
            if (isForegroundState) {
                keyguardHelper.notifyKeyguardDismissed();
            }
            OpenAdAppPopupManager.getInstance().setProcessForceBlock(false, "disableKeyguard");
            // A pending post-dismiss action is cancelled here rather than run. The deep-link delay
            // is cancelled, a CancellableTask gets cancel(), and the unlocking mark is cleared.
            if (actionAfterDismiss != null) {
                DeepLinkOpenDelayUtil.INSTANCE.cancel();
                if (actionAfterDismiss instanceof CancellableTask) {
                    ((CancellableTask) actionAfterDismiss).cancel();
                }
                actionAfterDismiss = null;
                KeyguardUnlockReporter.getInstance().setUnlocking(false);
            }
        }

        // Leaves immersive mode before the keyguard is enabled again.
        @Override
        public void onEnableKeyguard() {
            SystemManager.disableImmersive(PreviewActivity.this);
            ActivityStackManager.getInstance().enableKeyguard();
        }
    };

    /**
     * Binder stub handed to WallpaperHost and the preview controller; it reports keyguard state as
     * 1 when showing and 0 otherwise.
     */
    private final IDismiss.DismissStub dismissCallback = new IDismiss.DismissStub() {
        @Override
        public int getKeyguardState() {
            return keyguardHelper.isKeyguardShowing() ? 1 : 0;
        }

        @Override
        public boolean isKeyguardSecure() {
            return keyguardHelper.isKeyguardSecure();
        }

        // The remote runnable goes through runClickAction, so it waits for keyguard dismissal when
        // the keyguard is up. A null runnable does nothing, and a RemoteException is only logged.
        @Override
        public void startRunnableDismissingKeyguard(final IRunnable r) {
            runClickAction(new Runnable() {
                @Override
                public void run() {
                    if (r == null) {
                        return;
                    }
                    try {
                        r.run();
                    } catch (RemoteException e) {
                        LogUtils2.errorWithCause(TAG, "startRunnableDismissingKeyguard", e);
                    }
                }
            });
        }
    };

    /**
     * Callbacks from the wallpaper fragment into the activity, its header and the instant update
     * controller.
     */
    private final PreviewWallpaperFragment.WallpaperViewController wallpaperFragmentCallback =
            new PreviewWallpaperFragment.WallpaperViewController() {
                @Override
                public void onSwitchInfoChanged(MagazineSwitchInfo info) {
                    applySwitchInfo(info);
                }

                // Reverse slide means the instant update controller's last move flag is set.
                @Override
                public boolean isReverseSlide() {
                    return getInstantUpdateController().isLastMoveFlag();
                }

                @Override
                public void disableView() {
                    headerView.disableView();
                }

                @Override
                public void enableView() {
                    headerView.enableView();
                }

                // Debounced like header clicks, then routed through onWallpaperInfoAreaClicked.
                @Override
                public void openPage(int type, Bundle bundle) {
                    if (ClickDebounceUtils.isRapidClickA()) {
                        return;
                    }
                    onWallpaperInfoAreaClicked(type, bundle);
                }

                // A count change starts a feedback-driven update check only when the preview page
                // is the source root.
                @Override
                public void onCountChanged(int from, int to) {
                    if (PreviewSourceManager.INSTANCE.isPreviewPageRoot()) {
                        getInstantUpdateController().checkUpdateWallpaperViaFeedback(previewPresenter, from, to);
                    }
                }
            };

    /**
     * Answers to the network privacy dialog opened by updateNetPermission.
     */
    private final PrivacyDialogCallback netPermissionCallback = new PrivacyDialogCallback() {
        private void refreshInstant() {
            refreshInstantUpdate();
        }

        // Acceptance stores the grant, then runs the work that needed it: storage check, guide
        // check, offline request, privacy record, preview reset and network check. The
        // instant-update refresh runs on a worker thread.
        @Override
        public void onConfirm() {
            setNetPermissionState(true);
            NetPermissionHelper.updateSpPermission(PreviewActivity.this, true, true, "PreviewActivity.onPositiveButtonClick");
            previewPresenter.setInterestSource(1);
            checkStoragePermission();
            checkGuideView(currentWallpaper);
            requestOfflineIfNeeded();
            PrivacyInfoReporter.INSTANCE.savePrivacyInfo(AppContextHolder.getContext(), "preview");
            endPreview();
            checkNetworkForUpdate();
            ThreadDispatcher.getInstance().postWork(() -> refreshInstant());
        }

        // Refusal and dismissal both store a denial and leave through the back path with exit type
        // "6".
        @Override
        public void onCancel() {
            setNetPermissionState(false);
            NetPermissionHelper.updateSpPermission(PreviewActivity.this, false, false, "PreviewActivity.onNegativeButtonClick");
            dealBackBtnClick("6");
        }

        @Override
        public void onDismiss() {
            setNetPermissionState(false);
            NetPermissionHelper.updateSpPermission(PreviewActivity.this, false, false, "PreviewActivity.onDismiss");
            dealBackBtnClick("6");
        }
    };

    /**
     * A slide back is passed to the presenter, and the header is shown again on the next main-loop
     * turn.
     */
    private final ShowCallback guideCallback = new ShowCallback() {
        @Override
        public void onSlideBack() {
            previewPresenter.onSlideBack();
            showHeaderPosted();
        }

        @Override
        public void onShowHeader() {
            showHeaderForAccessibility();
        }
    };

    /**
     * Picks the starting tab from the intent. It creates the header, registers it with the tab
     * manager in the same expression, and adds it full width at container index 3. Selecting a tab
     * swaps the content floor, turns screen-off monitoring on or off for that tab, and reports the
     * click with the previous tab's type, or 0 when there was none.
     */
    private void setupHeaderView() {
        PreviewTabManager tabManager = PreviewTabManager.INSTANCE;
        currentTab = tabManager.selectTab(this, getSelectedTabIndex());
        tabManager.addListener(headerView = new MainHeaderView(this));
        headerView.addOnTabSelectedListener(new VTabLayoutInternal.OnTabItemSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.TabItem tab) {
                WallpaperEventReporter.markPreload("7");
                Object tabData = tab.getTag();
                if (tabData instanceof PreviewTabBase) {
                    PreviewTabBase tabBase = (PreviewTabBase) tabData;
                    LogUtils2.info(TAG, "onTabSelected: " + tabBase);
                    int previousType = currentTab != null ? currentTab.getTabType() : 0;
                    currentTab = tabBase;
                    previewManager.switchFloor(false, mainView, getSupportFragmentManager(), tabBase,
                            headerView, previewPresenter, wallpaperFragmentCallback, getIntent());
                    // Tabs that need a screen-off check restart the timer and enable monitoring;
                    // other tabs cancel any pending screen-off and disable monitoring.
                    if (tabBase.needScreenOffCheck()) {
                        ScreenOffHelper.getInstance(PreviewActivity.this).restartScreenOffTimer();
                        ScreenOffHelper.getInstance(PreviewActivity.this).setMonitorEnabled(true);
                    } else {
                        ScreenOffHelper.getInstance(PreviewActivity.this).cancelScreenOff();
                        ScreenOffHelper.getInstance(PreviewActivity.this).setMonitorEnabled(false);
                    }
                    PreviewTabReporter.INSTANCE.reportTabClick(currentTab, previousType);
                }
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.TabItem tab) {
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.TabItem tab) {
            }
        });
        mainView.addViewToContainer(3, headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        PreviewTabReporter.INSTANCE.reportTabExpose(tabManager.getTabs(this));
    }

    private void initBravoZo() {
        BravoZoConfig.init(new BravoZoConfig.ConfigBuilder()
                .setWarmUpEnabled(true)
                .setLogEnabled(true)
                .setContext(getApplicationContext()));
    }

    /**
     * Publishes the presenter's current info to WallpaperHost after each wallpaper change.
     */
    private void syncWallpaperInfo() {
        WallpaperHost.setCurrentInfo(previewPresenter.getCurrentInfo());
    }

    /**
     * With a "service_bundle" extra, the "service" binder is watched for death before a Messenger
     * to it is attached. Without the extra, serviceAvailable is cleared and no connection is made.
     * This must run before initPreviewController, which hands the bridge to the presenter.
     */
    private void initKeyguardHelper() {
        keyguardHelper = new PreviewBridge();
        keyguardHelper.addListener(keyguardCallback);
        Bundle bundle = IntentUtil.getBundleExtra(getIntent(), "service_bundle");
        if (bundle != null) {
            IBinder service = bundle.getBinder("service");
            watchBinderDeath(service);
            keyguardHelper.attach(new Messenger(service), this);
        } else {
            serviceAvailable = false;
        }
    }

    private void bindHeaderClicks() {
        headerView.setBackClickListener(clickListener);
        headerView.setMySettingClickListener(clickListener);
    }

    private void flushPreviewState() {
        previewManager.hideProgress();
    }

    /**
     * Inflates the top layer into container index 2, and shows the out-of-time view at once when
     * the app is already in out-of-time state.
     */
    private void addTopLayer() {
        View topView = LayoutInflater.from(this).inflate(R.layout.magazine_preview_top_layer_fragment_layout, null);
        mainView.addViewToContainer(2, topView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (OutOfTimeStatus.getInstance(this).isOutOfTimeAppStatus()) {
            showOutOfTimeView();
        }
    }

    /**
     * Registers this activity as unlocker unless one is already set, then starts the
     * authentication unlock listener.
     */
    private void initAuthentication() {
        UnlockManager.getInstance().setUnlockerIfAbsent(this);
        AuthenticUnlockManager.getInstance().registerUnlockListener();
    }

    /**
     * The tip is shown on the header's settings icon only if the activity is alive, the header is
     * fully opaque, no wallpaper loading fragment shows and the set-wallpaper cooldown is over.
     */
    private void showSetLockscreenTip() {
        if (isFinishing() || isDestroyed()) {
            LogUtils2.info(TAG, "showSetLockscreenTipView isFinishing() or isDestroyed()");
            return;
        }
        if (headerView == null || lockscreenTipManager == null) {
            LogUtils2.info(TAG, "showSetLockscreenTipView mMainHeadView is null  or mLockscreenSettingTipManager is null");
            return;
        }
        if (isFragmentShowing() ||
                headerView.getAlpha() < 1 ||
                !SetWallpaperController.INSTANCE.isSetCooldownOver()) {
            LogUtils2.info(TAG, "showSetLockscreenTipView isFragmentShowing  or not canShowSetWallpaperTipView");
            return;
        }

        LogUtils2.info(TAG, "showSetLockscreenTipView");
        lockscreenTipManager.showTip(headerView.getSettingIcon(), this);
    }

    /**
     * The header must exist before enterPreview, which passes headerView and currentTab to
     * switchFloor.
     */
    private void setupViews() {
        setupHeaderView();
        addTopLayer();
        enterPreview();
    }

    private void showHeaderForAccessibility() {
        headerView.showWidgetForAccessibility();
    }

    /**
     * Runs after initKeyguardHelper, so the bridge handed to setKeyguardBridge is already
     * constructed.
     */
    private void initPreviewController() {
        previewPresenter = new PreviewPresenter(this, this, getIntent(), hasNetPermission());
        previewPresenter.setKeyguardBridge(keyguardHelper);
    }

    /**
     * A visible detail page counts as a shared click in onKeyguardStateChanged's finish test.
     */
    private boolean isClickShared() {
        return previewManager.isDetailVisible();
    }

    /**
     * Opens the wallpaper's detail with the source position and preview type, and returns whether
     * a page opened.
     */
    private boolean startArticleDetail(int clickType) {
        LogUtils2.infoAlways(TAG, "startArticleDetail: " + ",actionType:" + clickType);
        return previewManager.onWallpaperInfoAreaClicked(false, clickType, elapsedStartTime, getPreviewSource(), getPreviewType());
    }

    private boolean startPromotionDetail(PromotionAd promotionAd, PromotionAdItem promotionAdItem, BundleWrapper bundle) {
        return previewManager.showPromotionAd(promotionAd, promotionAdItem, bundle, elapsedStartTime, getPreviewSource(), getPreviewType());
    }

    private boolean isSettingShowing() {
        return previewManager.isSettingShowing();
    }

    /**
     * Marks the finish as pending before asking to return to the keyguard; the finish itself
     * happens at the next onStop or focus change.
     */
    private void requestFinish() {
        finishPending = true;
        backToKeyguard();
    }

    private boolean isMagazineSetting() {
        return "magazineSetting".equals(activityStartFrom);
    }

    private void restartPreviewActivity() {
        if (restartIntent != null) {
            LogUtils2.info(TAG, "tryReCreatePreviewActivity ");
            AppContextHolder.getContext().startActivity(restartIntent);
        }
    }

    /**
     * Calls Activity.isResumed through reflection. If the lookup or call throws, it falls back to
     * the resumed field kept by onResume and onPause.
     */
    private boolean isActivityResumed() {
        try {
            return (Boolean) Activity.class.getMethod("isResumed").invoke(this);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "isResume: " + e.getMessage());
            LogUtils2.debug(TAG, "invoke isResume error, so use default: ");
            return resumed;
        }
    }

    private void initBaseFragment() {
        BaseFragment.removeAllFragments(this);
    }

    /**
     * Runs at most once per promotion click. It reads the "is_promotion_ad_click_destroy" system
     * setting asynchronously, with default "1", and passes the value to handleAdClickResult.
     */
    private void handlePromotionAdDestroy() {
        WallpaperInfo wallpaperInfo = previewPresenter.getCurrentWallpaper();
        if (wallpaperInfo != null && wallpaperInfo.isPromotionAd() && promotionAdPending) {
            promotionAdPending = false;
            SettingGlobalHolder.getSystemSettingsManager().getStringAsync(this, "is_promotion_ad_click_destroy", "1",
                    this::handleAdClickResult);
        }
    }

    private boolean isThirdTheme(Intent intent) {
        return intent != null && IntentUtil.getBooleanFromIntent(intent, "thirdTheme", false);
    }

    /**
     * Skips everything when settings report a block; otherwise it requests offline data only with
     * network permission.
     */
    private void requestOfflineIfNeeded() {
        if (MagazineSettingsManager.isBlocked()) {
            LogUtils2.debug(TAG, "block get interest on line in background");
            return;
        }
        LogUtils2.debug(TAG, "tryRequestOfflineIfNeed hasNetPermission = " + hasNetPermission());
        if (hasNetPermission()) {
            requestOffline();
        }
    }

    /**
     * Shows the header again when it is faded or gone, unless a wallpaper is loading or a dialog
     * is up.
     */
    private void updateHeaderVisibility() {
        if (headerView.getAlpha() != 1.0f || (headerView != null && headerView.getVisibility() == View.GONE)) {
            if (!previewManager.isWallpaperLoading() && !previewManager.isDialogShowing()) {
                showHeaderPosted();
            }
        }
    }

    /**
     * Creates the out-of-time view only once, wires both of its buttons to clickListener, and adds
     * it full screen at container index 2. Calls while it exists do nothing.
     */
    private void showOutOfTimeView() {
        if (outOfTimeView == null) {
            if (previewManager != null) {
                previewManager.isPageReady(0);
            }
            outOfTimeView = OutOfTimeViewCreator.INSTANCE.createOutOfTimeView(this);
            outOfTimeView.setOkClickListener(clickListener);
            outOfTimeView.setDelayUseClickListener(clickListener);
            mainView.addViewToContainer(2, outOfTimeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), -1, false);
        }
    }

    /**
     * Finishes every tracked activity unless this page came from magazineSetting; finish posts it
     * to the main thread.
     */
    private void clearRalsaLor() {
        if (!isMagazineSetting()) {
            ActivityStackManager.getInstance().finishAll();
        }
    }

    private void unregisterSettingObservers() {
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(this, "slide_up_guide", HawkingConstants.SLIDE_UP_GUIDE_SETTING);
        SettingGlobalHolder.getGlobalSettingsManager().removeListener(previewPresenter);
    }

    /**
     * Runs in onCreate before super.onCreate and setContentView. Immersive mode is applied a
     * second time when isStatusBarEnabled returns true, which holds unless a subclass overrides
     * it.
     */
    private void initWindowFlags() {
        SystemManager.enableImmersive(this);
        SystemManager.addFullscreenFlag(this);
        SystemManager.hideNavigationBarWindow(getWindow());
        if (isStatusBarEnabled()) {
            SystemManager.enableImmersive(this);
        }
        CommonUtil2.refreshScreenInfo(this);
        LockPreviewActivityHelper.getInstance().init(this);
    }

    private void refreshPresenter() {
        PreviewPresenter presenter = this.previewPresenter;
        if (presenter != null) {
            presenter.refresh();
        }
    }

    /**
     * A grant also schedules the preview preload one second later on the main thread; a denial
     * only records the state.
     */
    private void setNetPermissionState(boolean hasPermission) {
        netPermissionGranted = hasPermission;
        if (hasPermission) {
            ThreadDispatcher.getInstance().postMainDelayed(this::showDelayedGuide, 1000L);
        }
    }

    private void clearTouchState() {
        LockPreviewActivityHelper.getInstance().resetWebCallback();
    }

    private void restoreScreenLock() {
        // The screen is locked on screen-off only while the activity is in front.
        if (resumed) {
            SystemManager.lockScreen(AppContextHolder.getContext());
        }
    }

    private void refreshInstantUpdate() {
        getInstantUpdateController().checkIsLeftSlideUpdateEnabled();
    }

    /**
     * Stores the onCreate timestamp under "last_slide_time". saveCurrentSlideTime writes the same
     * key with the time it runs, and both are posted as worker tasks.
     */
    private void saveLastSlideTime(long timestamp) {
        PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(this))
                .edit()
                .putLong("last_slide_time", timestamp)
                .apply();
    }

    private void updateWallpaperBundle(WallpaperInfo wallpaperInfo, String position) {
        Bundle bundle = WallpaperInfo.buildReportBundle(wallpaperInfo, position, true);
        previewPresenter.updateWallpaperBundle(bundle);
    }

    /**
     * Only for the preview page root: with no network available, a no-network dialog is shown.
     */
    private void checkNetworkForUpdate() {
        if (PreviewSourceManager.INSTANCE.isPreviewPageRoot() && !NetworkUtils2.isNetworkAvailable(this)) {
            LogUtils2.debug(TAG, "should not do update : no network Is Available");
            DialogFragmentUtil.showNoNetworkDialog(this);
        }
    }

    private PreviewScrollGuide createController() {
        return new PreviewScrollGuide(this, previewPresenter);
    }

    /**
     * Links a DeathWatcher whose callback clears remoteBinderAlive; a RemoteException while
     * linking is only logged.
     */
    private void watchBinderDeath(IBinder binder) {
        try {
            binder.linkToDeath(binderDeathHandler = new DeathWatcher(binder, () -> markBinderDead()), 0);
        } catch (RemoteException e) {
            LogUtils2.warn(TAG, "watchRemoteBinder err, " + e);
        }
    }

    private void checkStoragePermission() {
        LogUtils2.info(TAG, "checkStoragePermission mHasNetPermission: " + netPermissionGranted);
        // Asks only while no request is pending, and only after network permission is granted. Request code 7080 is
        // used, and the negative button finishes the activity.
        if (storagePermissionRequested || !netPermissionGranted) {
            return;
        }
        if (storageHelper.hasStoragePermission(this)) {
            return;
        }

        LogUtils2.info(TAG, "checkStoragePermission");

        storagePermissionRequested = true;
        // Granted actions go through runClickAction, so work requested behind the keyguard waits
        // until it is dismissed.
        storageHelper.requestStoragePermission(this, 7080,
                new RunnableCallback() {
                    @Override
                    public void runAfterGrant(Runnable action) {
                        PreviewActivity.this.runClickAction(action);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Subscribes to EventBus id 1001; onMessage acts on what 1001, and releaseResources
     * unregisters.
     */
    private void registerMessageHandler() {
        EventBus.register(1001, this, this);
    }

    /**
     * Without network permission, the presenter is told and the method stops. With permission, it
     * only logs when the wallpaper has no link.
     */
    private void checkGuideView(WallpaperInfo info) {
        if (!hasNetPermission()) {
            LogUtils2.debug(TAG, "checkToShowGuideView,checkNetPermission");
            previewPresenter.onNoNetPermission();
            return;
        }
        if (info != null && !TextUtils.isEmpty(info.getLinkUrl())) {
            return;
        }
        LogUtils2.info(TAG, "checkToShowGuideView, no link, return.");
    }

    private void saveCurrentSlideTime() {
        PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(this))
                .edit()
                .putLong("last_slide_time", System.currentTimeMillis())
                .apply();
    }

    /**
     * Runs on every resume and clears both entry flags, so onFirstUpdate sees them only for
     * wallpaper changes delivered before this runs.
     */
    private void checkNotificationGuide() {
        LogUtils2.debug(TAG, "checkToShowNotificationGuide, from notify=" + fromNotification
                + ", from user recall=" + fromUserRecall + ", hasNetPermission()=" + hasNetPermission());
        if (fromNotification || fromUserRecall) {
            fromNotification = false;
            fromUserRecall = false;
        }
    }

    private void saveStartTime(long startTime) {
        new CrossSlidRemindSaver(getApplicationContext()).setLastOpenPreviewTime(startTime);
    }

    private void initHandler() {
        handler = new Handler(getMainLooper());
    }

    /**
     * Starts the delayed deep link on the current wallpaper with the current time, then clears the
     * notify-unlocked flag so one unlock notice triggers it once.
     */
    private static void notifyStartDelayDpLink() {
        WallpaperHost.getWallpaper().startDelayDpLink(System.currentTimeMillis(), true);
        UnlockManager.getInstance().setNotifyUnlocked(false);
    }

    private void showGuideOnFocus() {
        PreviewPreloader.preload(this, previewManager, mainView);
    }

    private static void runIfNotNull(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Any result other than "0" deletes the pager's current page through the ad controller. It
     * then loads by the presenter position read before the deletion, so the default "1" deletes.
     */
    private void handleAdClickResult(String adClickResult) {
        if (!"0".equals(adClickResult)) {
            if (previewPresenter != null) {
                int current = previewPresenter.getCurrentPosition();
                if (previewPresenter.getViewPager() != null) {
                    PreviewAdController.getInstance().deletePage(previewPresenter.getViewPager().getCurrentItemPosition(), null);
                }
                notifyPreviewSelected(String.valueOf(current));
            }
        }
    }

    /**
     * doFinish true always finishes. Otherwise the activity finishes only if the window has never
     * had focus, no floor page shows and no permission dialog shows. For example, a soft request
     * before first focus with no dialog finishes, while the same request after focus is ignored.
     */
    private void tryFinish(boolean doFinish) {
        LogUtils2.debug(TAG, "doFinish = " + doFinish + ", " + windowFocused);
        if (!doFinish) {
            if (windowFocused || previewManager.isFloorShowing()) {
                return;
            }
            if (permissionDialog != null && permissionDialog.isDialogShowing()) {
                return;
            }
        }
        finish();
    }

    private void showDelayedGuide() {
        PreviewPreloader.preload(this, previewManager, mainView);
    }

    /**
     * Asks the keyguard to show, passing the bitmap provider and the current index; this is
     * skipped once releaseResources has cleared the provider.
     */
    private void doKeyguard() {
        PreviewBitmapProvider callback = this.previewCallback;
        if (callback == null) {
            LogUtils2.debug(TAG, "doKeyguard, mPreviewShowBitmapCallback is null ");
            return;
        }
        keyguardHelper.requestKeyguard(callback, previewPresenter.getCurrentIndex(), 0);
    }

    private void markBinderDead() {
        remoteBinderAlive = false;
    }

    private void applySwitchInfo(MagazineSwitchInfo switchInfo) {
        keyguardHelper.notifySettingChange(switchInfo);
    }

    private void endPreview() {
        previewManager.onPreviewReset();
    }

    /**
     * Entry work for the first wallpaper change: report status, mark the presenter first-updated
     * and enter preview. Unless launched from a notification or user recall, it then shows the
     * scroll guide, reports first show and starts autoplay. Without last wallpaper info it stops
     * before the guide, and since firstUpdate is already false it is not retried.
     */
    private void onFirstUpdate() {
        LogUtils2.debug(TAG, "doWhenFirstUpdate");
        if (firstUpdate) {
            firstUpdate = false;
            WallpaperReportHelper.reportWallpaperStatus(previewPresenter);
            previewPresenter.setFirstUpdated(true);
            LogUtils2.debug(TAG, "enterPreview from doWhenFirstUpdate");
            previewPresenter.enterPreview();
            if (previewPresenter.getLastWallpaperInfo() == null) {
                LogUtils2.error(TAG, "doWhenFirstUpdate, lastWallpaperInfo is null, return.");
                return;
            }
            if (!fromNotification && !fromUserRecall) {
                ((PreviewScrollGuide) controllerProvider.get()).showGuide();
            }
            previewPresenter.reportFirstShow();
            previewPresenter.startAutoPlay();
        }
        // These trigger reports run on every call while the entry flags are still set, not only on
        // the first.
        if (fromNotification) {
            WallpaperReportHelper.reportWallpaperType(1, previewPresenter);
            WallpaperReportHelper.reportWallpaperTrigger("upg", previewPresenter);
        }
        if (fromUserRecall) {
            WallpaperReportHelper.reportWallpaperTrigger("call", previewPresenter);
        }
    }

    private void notifyServiceConnected() {
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().onServiceConnected();
        }
    }

    /**
     * The presenter's finish report is sent once, but the exit-to-keyguard flag is cleared on
     * every call while the keyguard is showing.
     */
    private void recordFinish() {
        if (!finishRecorded) {
            finishRecorded = true;
            previewPresenter.reportFinish();
        }
        if (keyguardShowing) {
            previewPresenter.setExitToKeyguard(false);
        }
    }

    private void initViews() {
        mainContent = findViewById(R.id.main_content);
        backButton = findViewById(R.id.back);
        hideSystemUi();
        bindHeaderClicks();
    }

    /**
     * Posted rather than run, so the clearing happens after the current finish call returns.
     */
    private void scheduleClear() {
        ThreadDispatcher.getInstance().postMain(this::clearRalsaLor);
    }

    /**
     * Every call tells the controller about the exit, but only the first since the last focus gain
     * is reported. Exit-to-keyguard becomes true only for the back button on a lock-screen root,
     * while the keyguard shows or on screen-off. Linked-wallpaper launches also report the viewing
     * time: a total of 3000 ms plus an interval running from 10000 to 12500 gives 5500 ms, and a
     * result of zero or less sends nothing.
     */
    private void reportExitPreview(String exitType, String backPage, String caller) {
        LogUtils2.debug(TAG, "onExitPreview:" + ",exitType:" + exitType + ",backPage:" + backPage + ",caller:" + caller
                + ",mIsExitReported:" + exitReported + ",mKeyguardShowing:" + keyguardShowing);
        if (previewManager != null) {
            previewManager.exitPreview();
        }
        if (exitReported) {
            return;
        }
        exitReported = true;
        if (previewPresenter == null) {
            return;
        }
        if (keyguardShowing || "onScreenOff".equals(caller)) {
            previewPresenter.setExitToKeyguard("dealBackBtnClick".equals(caller) && PreviewSourceManager.INSTANCE.isLockScreenRoot());
        }
        BaseWallpaperInfo wallpaperInfo = (BaseWallpaperInfo) IntentUtil.getParcelableExtra(getIntent(),
                Constants.KEY_START_PREVIEW_LINKED_WALLPAPER_INFO);
        if (wallpaperInfo != null && previewManager.isLinkedWallpaperMode()) {
            long finalDuration = wallpaperStartTime < 0L
                    ? totalWallpaperDuration
                    : totalWallpaperDuration + System.currentTimeMillis() - wallpaperStartTime;
            if (finalDuration <= 0L) {
                return;
            }
            new CollectionReporter().reportCollectionSubscribe("34", wallpaperInfo.imageId,
                    String.valueOf(ReportDataConverter.getInstance().getWpContentType(wallpaperInfo)),
                    null, null, null, false, null, finalDuration, null);
        }
    }

    /**
     * Leaves immersive mode and finishes 400 ms later on the main handler; the dead-binder paths
     * use this.
     */
    private void finishDelayed() {
        SystemManager.disableImmersive(this);
        handler.postDelayed(this::finish, 400L);
    }

    /**
     * Repeats of the current state are ignored. On a change to hidden, a pending action runs. With
     * no pending action and no occlusion, the activity finishes when exactly one of "detail
     * visible" and "resumed" holds, unless setCallback is true. For example: hidden, not occluded,
     * no detail page, resumed and setCallback false leads to finish().
     */
    private void onKeyguardStateChanged(boolean showing, boolean setCallback, boolean occluded) {
        LogUtils2.info(TAG, "onKeyguardStateChanged:" + keyguardShowing);
        if (showing == keyguardShowing) {
            return;
        }
        LogUtils2.info(TAG, "onKeyguardStateChanged >> showing = " + showing
                + ", mActionAfterDismiss = " + actionAfterDismiss
                + ", keyguardOccluded = " + occluded + ", mClickShared = " + isClickShared()
                + ", isResumed = " + isActivityResumed() + ", isSetCallback=" + setCallback);
        keyguardShowing = showing;
        if (!showing && actionAfterDismiss != null) {
            runActionAfterDismiss();
        } else if (!showing && !occluded && actionAfterDismiss == null
                && (!isClickShared() && isActivityResumed() || isClickShared() && !isActivityResumed())) {
            LogUtils2.info(TAG, "bug, do finish");
            if (!setCallback) {
                finish();
            }
        }
    }

    /**
     * Created on first use and kept for the life of the activity.
     */
    private InstantUpdateController getInstantUpdateController() {
        if (instantUpdateController == null) {
            instantUpdateController = new InstantUpdateController(this);
        }
        return instantUpdateController;
    }

    private void handleResultIntent(Intent intent) {
        previewManager.handleIntent(intent);
    }

    /**
     * Source is "17" for entrance type 2 and "2" otherwise, but "3" whenever launched from the
     * preview entrance. Duration is the absolute gap from startTime to first focus, zeroed at 5000
     * ms or more: start 1000 and focus 4200 give 3200, while focus 7000 gives 0.
     */
    private PreviewPresenter.ExpData buildPreviewExpData() {
        PreviewPresenter.ExpData data = new PreviewPresenter.ExpData();
        String source = getEntranceType() == 2 ? "17" : "2";
        data.source = fromPreviewEntrance ? "3" : source;
        int duration = Math.abs((int) (windowFocusTime - startTime));
        LogUtils2.info(TAG, "getPreviewExpData: " + duration);
        data.duration = duration >= 5000 ? 0 : duration;
        return data;
    }

    /**
     * Download-style ads (an ad id with style 2) leave the header and status bar alone. Any other
     * wallpaper hides the header widgets for accessibility and shows the status bar for the detail
     * page.
     */
    private void prepareWebview() {
        BaseWallpaperInfo wallpaperInfo = previewPresenter.getCurrentWallpaper();
        if (wallpaperInfo != null && !TextUtils.isEmpty(wallpaperInfo.adId) && 2 == wallpaperInfo.adStyle) {
            LogUtils2.debug(TAG, "prepareOpenWebview, download ad, return.");
            return;
        }
        hideHeaderForAccessibility();
        SystemManager.showStatusBar(this);
    }

    private int getPreviewType() {
        return previewPresenter != null ? previewPresenter.getPreviewType() : 0;
    }

    /**
     * The detail page's display mode (ArticleDetailController's getDisplayMode, the slide type its
     * image pager mirrors on): the way the preview was slid into.
     */
    public int getPreviewStyle() {
        return previewPresenter.getSlideType();
    }

    /**
     * Reads entry flags and timing from the launch intent into fields and the presenter. A data
     * uri containing "userRecall" sets fromUserRecall. The channel and package names are filled
     * only while still empty, and the out-of-time status is overwritten with the intent value,
     * which is false when absent.
     */
    private void parseIntent() {
        Uri uri = IntentUtil.getData(getIntent());
        if (uri != null) {
            LogUtils2.info(TAG, "intent data:" + uri);
            fromUserRecall = uri.toString().contains("userRecall");
        }
        fromPreviewEntrance = IntentUtil.getBooleanFromIntent(getIntent(), "from_preview_entrance", false);
        startTime = IntentUtil.getLongExtra(getIntent(), "start_time", 0L);
        previewPresenter.setStartTime(startTime);
        previewPresenter.setSlideType(IntentUtil.getIntFromIntent(getIntent(), "type_slide_into_preview", 1));
        if (TextUtils.isEmpty(AppConfigHolder.getChannelName())) {
            AppConfigHolder.setChannelName(IntentUtil.getStringFromIntent(getIntent(), "set_desktop_wallpaper_update"));
        }
        if (TextUtils.isEmpty(AppConfigHolder.getPackageName())) {
            AppConfigHolder.setPackageName(IntentUtil.getStringFromIntent(getIntent(), "set_lockscreen_wallpaper_update"));
        }
        boolean isFromOutOfTime = IntentUtil.getBooleanFromIntent(getIntent(), "out_of_status", false);
        OutOfTimeStatus.getInstance(this).setOutOfTimeAppStatus(isFromOutOfTime);
        PreviewTabReporter.INSTANCE.setPagePosition("34");
    }

    /**
     * Posted to a worker thread from onCreate; registers the slide-up guide keys together with the
     * setup keys.
     */
    private void registerSlideUpObserver() {
        SettingGlobalHolder.getGlobalSettingsManager().registerKeys(this, "slide_up_guide", HawkingConstants.SLIDE_UP_GUIDE_SETTING,
                "device_provisioned", "lock_screen_setup_new", "lock_screen_setup");
    }

    private ShareHelper getShareHelper() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        return shareHelper;
    }

    /**
     * Registers the device and lock screen setup keys and resets the shared PreviewState.
     */
    private void registerSettingObservers() {
        SettingGlobalHolder.getGlobalSettingsManager().registerKeys(this, "device_provisioned", "lock_screen_setup_new", "lock_screen_setup");
        SettingGlobalHolder.getGlobalSettingsManager().addListener(previewPresenter);
        PreviewState.instance.reset();
    }

    /**
     * Called from onDestroy. recordFinish runs before the presenter is released. Every queued
     * message on the main handler is dropped, so posted header work and delayed finishes do not
     * run afterwards.
     */
    private void releaseResources() {
        lockscreenTipManager.dismissTip();
        AppBackgroundMonitor.getInstance().unregisterProcessListener();
        TaskManager.getInstance().cancel("TASK_PREVIEW_WALLPAPER_LOADER");
        WebViewCacheCtrl.INSTANCE.destroy();
        keyguardHelper.removeListener(keyguardCallback);
        recordFinish();
        clearTouchState();
        WorkerThreadManager.reset();
        ScreenOffHelper.getInstance(this).removeScreenOffListener(resumeCallback);
        EventBus.unregister(1001, this);
        handler.removeCallbacksAndMessages(null);
        previewPresenter.release();
        AccessibilityUtils.setStateChangeListener(null);
        SystemManager.sendRecentsButtonState(this);
        LikeAnimHelper.cancelAll(mainContent);
        previewManager.releaseWallpaperTab();
        WallpaperHost.setDismissListener(null);
        WallpaperHost.setCallback(null);
        ShareAppLoadTask.actionCancelled = true;
        KeyguardUnlockReporter.getInstance().removeListener(this);
        unregisterSettingObservers();
        MSSysReceiverManager.INSTANCE.removeListener(this);
        if (keyguardHelper != null) {
            keyguardHelper.clearActivity();
        }
        if (binderDeathHandler != null) {
            binderDeathHandler.setListener(null);
            binderDeathHandler = null;
        }
        if (previewCallback != null) {
            previewCallback.setView(null);
            previewCallback = null;
        }
        LikeManager.getInstance().setIconProvider(null);
        UnlockManager.getInstance().releaseUnlocker(this);
        AccessibilityUtils.unregisterServicesStateListener(this);
    }

    private int getPreviewSource() {
        return previewManager.getCurrentPosition();
    }

    /**
     * After a storage request, if the permission is now granted, clears the request flag and
     * reloads the presenter once.
     */
    private void reloadAfterRequestStoragePermission() {
        LogUtils2.info(TAG, "reloadAfterRequestStoragePermission: " + storagePermissionRequested);
        if (storagePermissionRequested && storageHelper.hasStoragePermission(this)) {
            storagePermissionRequested = false;
            previewPresenter.reload();
        }
    }

    /**
     * Removes the out-of-time view from container 2 and forgets it, so showOutOfTimeView can build
     * a new one later.
     */
    private void removeOutOfTimeView() {
        if (outOfTimeView == null) {
            return;
        }
        mainView.removeViewFromContainer(2, outOfTimeView);
        outOfTimeView = null;
    }

    /**
     * Hides the navigation bar unless a wallpaper is loading.
     */
    private void resetSystemUi() {
        if (!previewManager.isWallpaperLoading()) {
            SystemManager.hideNavigationBar(this);
        }
    }

    private void hideSystemUi() {
        SystemManager.hideStatusBar(this);
    }

    /**
     * At most one offline request per day, going by what the presenter reports.
     */
    private void requestOffline() {
        if (previewPresenter == null || previewPresenter.hasRequestedOfflineToday()) {
            LogUtils2.debug(TAG, "requestOfflineForPreview today.");
            return;
        }
        LogUtils2.debug(TAG, "requestOfflineForPreview");
        previewPresenter.requestOffline();
    }

    private void hideHeaderForAccessibility() {
        headerView.hideWidgetForAccessibility();
    }

    /**
     * Posted to the main handler so it runs after the current event; it shows the header widgets
     * and hides the system bars.
     */
    private void showHeaderPosted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showHeaderForAccessibility();
                resetSystemUi();
                hideSystemUi();
            }
        });
    }

    private void enterPreview() {
        previewManager.switchFloor(true, mainView, getSupportFragmentManager(), currentTab, headerView,
                previewPresenter, wallpaperFragmentCallback, getIntent());
    }

    /**
     * 执行锁屏后或解锁后的{@link #actionAfterDismiss}
     */
    private void runActionAfterDismiss() {
        LogUtils2.info(TAG, "runActionAfterDismiss..." + actionAfterDismiss);
        // Stores the keyguard state before the action runs, so a later finish request reports it.
        keyguardShowingInStop = keyguardShowing;
        OpenAdAppPopupManager.getInstance().setProcessForceBlock(false, "runActionAfterDismiss");
        if (actionAfterDismiss != null) {
            KeyguardUnlockReporter.getInstance().setUnlocking(true);
            // On Android 9 and later, unless isPd1824 is true, the field is cleared first and the
            // action runs 100 ms later on the main handler with immersive mode re-entered.
            // Otherwise the action runs at once and the field is cleared after.
            if (VersionUtils.isAtLeastAndroid9() && !VersionUtils.isPd1824()) {
                final Runnable finalAction = actionAfterDismiss;
                actionAfterDismiss = null;
                handler.postDelayed(() -> runIfNotNull(finalAction), 100L);
                SystemManager.enableImmersive(this);
            } else {
                actionAfterDismiss.run();
                actionAfterDismiss = null;
            }
        }
    }

    /**
     * A value of 0 opens the privacy dialog and records a denial; any other value records a grant
     * and runs the guide check and offline request. isFirst is taken before the state changes, so
     * only a 1 arriving while not yet granted counts. The stored preference is rewritten when it
     * disagrees, and a grant then checks storage and, on first grant with empty data, the network.
     */
    @Override
    public void updateNetPermission(int hasPermission) {
        LogUtils2.info(TAG, "updateNetPermission, hasPermission=" + hasPermission);
        boolean isFirst = !netPermissionGranted && hasPermission == 1;
        if (hasPermission == 0) {
            if (permissionDialog == null) {
                permissionDialog = new PrivacyDialogManager();
            }
            permissionDialog.showDialog(this, 1, 1, netPermissionCallback);
            setNetPermissionState(false);
        } else {
            setNetPermissionState(true);
            checkGuideView(currentWallpaper);
            requestOfflineIfNeeded();
        }
        if (NetPermissionHelper.hasPermission() != netPermissionGranted) {
            NetPermissionHelper.updateSpPermission(this, netPermissionGranted,
                    !NetPermissionHelper.hasPermission(), "PreviewActivity.updateNetPermission");
        }
        if (netPermissionGranted) {
            checkStoragePermission();
            if (isFirst && previewPresenter != null && previewPresenter.isDataEmpty()) {
                checkNetworkForUpdate();
            }
        }
    }

    /**
     * Refreshes the static keyguard flag from the bridge. If the keyguard is up, it asks for
     * dismissal (the newer call on Android 8+) and stores the action for runActionAfterDismiss,
     * replacing any earlier one. Otherwise the action runs at once.
     */
    public void runClickAction(final Runnable action) {
        keyguardShowing = keyguardHelper.isKeyguardShowing();
        LogUtils2.debug(TAG, "runClickAction " + keyguardShowing);
        if (keyguardShowing) {
            if (VersionUtils.isAtLeastAndroid8()) {
                keyguardHelper.dismissKeyguardNew();
            } else {
                keyguardHelper.dismiss();
            }
            actionAfterDismiss = action;
        } else {
            action.run();
        }
    }

    /**
     * Home event: reports exit type "2" when the nav bar is on and "4" otherwise, stops video and
     * audio, and posts the delayed deep link when an unlock notice is pending.
     */
    @Override
    public void onShow() {
        LogUtils2.debug(TAG, "onHomeEvent: ");
        leftByHome = true;
        boolean homePressed = AutoPlayStateChecker.getInstance(this).isNavBarOn();
        if (homePressed) {
            reportExitPreview("2", keyguardShowing ? "0" : "1", "onHomePressed");
        } else {
            reportExitPreview("4", keyguardShowing ? "0" : "1", "onBottomPressed");
        }
        if (previewManager != null) {
            if (previewManager.isVideoPlaying()) {
                previewManager.hideLockScreen();
            }
            if (previewManager.isAudioPlaying()) {
                previewManager.pauseAudioOnHome();
            }
        }
        LogUtils2.debug(TAG, "notifyStartDelayDpLink: mIsPageFront = " + pageFront);
        if (UnlockManager.getInstance().isNotifyUnlocked() && WallpaperHost.getWallpaper() != null) {
            if (handler != null) {
                handler.post(() -> notifyStartDelayDpLink());
            }
        }
    }

    /**
     * Times non-ad viewing for reportExitPreview. Any running interval is added to the total; ad
     * wallpapers other than appointment ads stop the clock with -1, and the rest restart it. For
     * example, an interval started at 2000 and changed at 5000 adds 3000. A reload from the
     * preview page root also checks for a left-slide update.
     */
    @Override
    public void onWallpaperChanged(final WallpaperInfo wallpaperInfo, boolean reload) {
        if (wallpaperInfo != null && wallpaperInfo.isAdWallpaper() && !wallpaperInfo.isAppointmentAd()) {
            if (wallpaperStartTime > 0L) {
                totalWallpaperDuration = totalWallpaperDuration + System.currentTimeMillis() - wallpaperStartTime;
            }
            wallpaperStartTime = -1L;
        } else {
            if (wallpaperStartTime > 0L) {
                totalWallpaperDuration = totalWallpaperDuration + System.currentTimeMillis() - wallpaperStartTime;
            }
            wallpaperStartTime = System.currentTimeMillis();
        }
        currentWallpaper = wallpaperInfo;
        if (previewPresenter != null) {
            previewPresenter.onWallpaperChanged();
            if (reload && PreviewSourceManager.INSTANCE.isPreviewPageRoot()) {
                getInstantUpdateController().checkUpdateWallpaperViaLeftSlide(true, previewPresenter);
            }
        }
        checkGuideView(wallpaperInfo);
        onFirstUpdate();
        syncWallpaperInfo();
    }

    protected int getSelectedTabIndex() {
        return IntentUtil.getIntFromIntent(getIntent(), "key_preview_selected_tab", 0);
    }

    @Override
    public void onPreviewPaused() {
        previewManager.pauseWallpaper();
    }

    public void setDoubleColumnEntrance() {
        DoubleColumnHostEntrance.defaultSource = 2;
    }

    /**
     * Entering out-of-time finishes the other tracked activities and covers the page; leaving it
     * removes the cover.
     */
    @Override
    public void onOutOfTimeChanged(Boolean outOfTime) {
        LogUtils2.info(TAG, "_onOutOfTimeChange: " + outOfTime);
        if (outOfTime) {
            ActivityStackManager.getInstance().finishAll();
            showOutOfTimeView();
        } else {
            removeOutOfTimeView();
        }
    }

    public void notifyPreviewState(boolean keyguardShowing, boolean reload) {
        previewManager.trackEvent(keyguardShowing, elapsedStartTime, getPreviewSource(), getPreviewType(), reload);
    }

    public boolean isFragmentShowing() {
        return previewManager != null && previewManager.isWallpaperLoading();
    }

    /**
     * Once the keyguard hides with the preview page as root, a lockscreen-launched intent triggers
     * one init update check. The extra is then set false so later dismissals skip it.
     */
    @Override
    public void onKeyguardDismissed(boolean showing) {
        if (!showing && PreviewSourceManager.INSTANCE.isPreviewPageRoot()) {
            Intent intent = getIntent();
            if (IntentUtil.getBooleanFromIntent(intent, "enter_preview_page_from_lockscreen", false)) {
                intent.putExtra("enter_preview_page_from_lockscreen", false);
                getInstantUpdateController().checkUpdateWallpaperViaInit(previewPresenter);
            }
        }
    }

    /**
     * Screen off reports exit type "5" and stops video and audio. With a dead keyguard binder the
     * activity also finishes after a delay; with a live binder it stays.
     */
    @Override
    public void onHide() {
        LogUtils2.debug(TAG, "receive ACTION_SCREEN_OFF:" + remoteBinderAlive);
        leftByHome = true;
        reportExitPreview("5", keyguardShowing ? "0" : "1", "onScreenOff");
        if (previewManager != null) {
            if (previewManager.isVideoPlaying()) {
                previewManager.hideLockScreen();
            }
            if (previewManager.isAudioPlaying()) {
                previewManager.pauseAudioOnScreenOff();
            }
        }
        if (remoteBinderAlive) {
            return;
        }
        finishDelayed();
    }

    @Override
    public void onVideoStart(int action, Bundle bundle) {
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    public boolean isWebviewShowing() {
        return previewManager != null && previewManager.isFloorShowing();
    }

    /**
     * Alpha 0 or below hides the header with GONE, which dealBackBtnClick checks for; visibility
     * is written only when it changes.
     */
    public void setHeaderAlpha(float alpha) {
        headerView.setAlpha(alpha);
        int targetVisibility = alpha <= 0.0f ? View.GONE : View.VISIBLE;
        if (headerView.getVisibility() != targetVisibility) {
            headerView.setVisibility(targetVisibility);
        }
    }

    @Override
    public void onVideoPause(int action, Bundle bundle) {
        hasPendingResult = true;
    }

    @Override
    public void onVideoError(int action, Bundle bundle) {
    }

    /** The host's numbered methods are its commands. */
    @Override
    public Object invokeMethod(int method, Object... args) {
        return dispatchCommand(method, args);
    }

    /**
     * Numbered host commands. 7 returns to the keyguard, 8 checks a left-slide update, 9 marks a
     * tab change and selects tab 0, and 10 returns the header view. 14 shows the setting tip, 15
     * shows it for a TRUE first argument or else dismisses it, and 16 checks a last-move update on
     * the preview page root. All commands except 10 return null, unknown ones included.
     */
    @Override
    public Object dispatchCommand(int command, Object... args) {
        boolean lastMove = false;
        if (command == 8) {
            getInstantUpdateController().checkUpdateWallpaperViaLeftSlide(false, previewPresenter);
        } else if (command == 9) {
            if (headerView != null) {
                PreviewTabReporter.INSTANCE.setTabChanged(true);
                headerView.selectionTab(0, true);
            }
        } else if (command == 7) {
            backToKeyguard();
        } else {
            if (command == 10) {
                return headerView;
            }
            if (command == 14) {
                showSetLockscreenTip();
            } else if (command == 15) {
                if (Boolean.TRUE.equals(NumberUtil.getArg(0, args))) {
                    showSetLockscreenTip();
                } else if (lockscreenTipManager != null) {
                    lockscreenTipManager.dismissTip();
                }
            } else if (command == 16) {
                // A missing or non-Boolean first argument leaves lastMove false.
                if (args != null && args.length > 0) {
                    Object first = args[0];
                    if (first instanceof Boolean) {
                        lastMove = (Boolean) first;
                    }
                }
                if (PreviewSourceManager.INSTANCE.isPreviewPageRoot()) {
                    getInstantUpdateController().checkUpdateWallpaperViaLastMove(previewPresenter, lastMove, this::refreshPresenter);
                }
            }
        }
        return null;
    }

    /**
     * With the header gone, the controller may consume back first. A dead binder finishes after
     * 400 ms. Otherwise, with no floor page, the exit is reported unless the lock screen tab is
     * selected. A non-lock-screen root then closes through closeWebviewOrExit, and a lock-screen
     * root with that tab selected returns to the keyguard and exits, before exitType goes to the
     * controller.
     */
    public void dealBackBtnClick(String exitType) {
        LogUtils2.infoAlways(TAG, "dealBackBtnClick ,mRemoteBinderAlive = " + remoteBinderAlive
                + ",isWebviewShowing = " + isWebviewShowing());
        if (getHeaderView().getVisibility() == View.GONE && previewManager.handleBackPress()) {
            return;
        }
        if (!remoteBinderAlive) {
            finishDelayed();
        } else if (!isWebviewShowing()) {
            PreviewTabManager tabManager = PreviewTabManager.INSTANCE;
            if (!tabManager.isLockScreenSelected()) {
                AppEnterBackgroundReporter.reportQuit("1");
                reportExitPreview("1", keyguardShowing ? "0" : "1", "dealBackBtnClick");
            }
            if (!PreviewSourceManager.INSTANCE.isLockScreenRoot()) {
                closeWebviewOrExit();
            } else if (tabManager.isLockScreenSelected()) {
                backToKeyguard();
                ExitHelper.exit(this);
            }
            if (previewManager != null) {
                previewManager.setFragmentData(exitType);
            }
        }
    }

    public void notifyPreviewSelected(String clickedItemId) {
        previewManager.loadWallpaper(clickedItemId);
    }

    /**
     * Records the finish, clears touch state and tells the presenter; the keyguard request itself
     * is skipped when the activity was started from recents.
     */
    public void backToKeyguard() {
        if (previewPresenter != null) {
            recordFinish();
            clearTouchState();
            previewPresenter.exitToKeyguard();
            if (!IntentUtil.isStartFromRecent(getIntent())) {
                doKeyguard();
            }
        }
    }

    @Override
    public void runAfterUnlock(Runnable action) {
        runClickAction(action);
    }

    /**
     * Any generic motion marks the decor view as important for accessibility before normal
     * dispatch.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        if (getWindow() != null) {
            AccessibilityUtils.setImportantForAccessibility(getWindow().getDecorView(), View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    /**
     * On release of key code 542, a successful tryPause consumes the event. Any exception during
     * dispatch is logged and reported as not handled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == 542) {
                if (previewManager != null && previewManager.tryPause()) {
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        } catch (Exception exception) {
            LogUtils2.error(TAG, "dispatchKeyEvent " + exception);
        }

        return false;
    }

    /**
     * Every touch first refreshes the user-activity time. The controller sees the event before
     * normal dispatch, and an exception is logged and returns false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        recordUserAction();
        try {
            if (previewManager != null) {
                previewManager.dispatchTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtils2.error(TAG, "dispatchTouchEvent " + e);
        }

        return false;
    }

    /**
     * Calls super only once. Every call still clears the dismiss listener, posts the activity
     * clearing and resets controller state, and errors are logged.
     */
    @Override
    public void finish() {
        try {
            if (!isFinishing()) {
                super.finish();
            }
            WallpaperHost.setDismissListener(null);
            scheduleClear();
            previewManager.resetState();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "finish activity err. " + e);
        }
    }

    /**
     * Re-enables header clicks and removes any pending restore runnable.
     */
    public void restoreHeaderClick() {
        headerView.setClickable(true);
        headerView.removeCallbacks(restoreClickRunnable);
    }

    @Override
    public String getRequestId() {
        BaseWallpaperInfo wallpaperInfo = previewPresenter != null ? previewPresenter.getCurrentWallpaper() : null;
        return wallpaperInfo != null ? wallpaperInfo.getRequestId() : null;
    }

    /**
     * Exits the preview only when page 0 is not ready; otherwise nothing more happens.
     */
    public void closeWebviewOrExit() {
        if (!previewManager.isPageReady(0)) {
            exitPreview();
        }
    }

    /**
     * Promotion wallpapers open their next click target, which may be the ad or one of its items.
     * Other wallpapers send a tracking event and report click type 3.
     */
    public void handlePromotionClick() {
        WallpaperInfo wallpaperInfo = previewPresenter.getCurrentWallpaper();
        if (wallpaperInfo != null && wallpaperInfo.isPromotionAd()) {
            Object clickItem = wallpaperInfo.getPromotionAd().findNextClickItem();
            PromotionAd promotionAd = clickItem instanceof PromotionAd ? (PromotionAd) clickItem : null;
            PromotionAdItem promotionAdItem = clickItem instanceof PromotionAdItem ? (PromotionAdItem) clickItem : null;
            handlePromotionAdClick(promotionAd, promotionAdItem,
                    PromotionAdParams.buildAdClickParams(promotionAd, promotionAdItem, "0"));
        } else {
            notifyPreviewState(true, true);
            if (wallpaperInfo != null) {
                reportWallpaperAction(wallpaperInfo.imageId, wallpaperInfo.adId, 3, null, null);
            }
        }
    }

    /**
     * True when the last touch is less than duration ms away in either direction: last touch at
     * 10000, now 12000 and duration 3000 give true.
     */
    @Override
    public boolean hasUserAction(long duration) {
        return Math.abs(System.currentTimeMillis() - lastUserActionTime) < duration;
    }

    @Override
    public boolean hasNetPermission() {
        return netPermissionGranted;
    }

    /**
     * Updates content for the region and reports click type 4 for the current wallpaper.
     */
    public void onAdDetailClick(String region) {
        if (previewManager != null) {
            previewManager.updateContent(region);
        }
        BaseWallpaperInfo wallpaperInfo = getCurrentWallpaper();
        if (wallpaperInfo != null) {
            reportWallpaperAction(wallpaperInfo.imageId, wallpaperInfo.adId, 4, null, null);
        }
    }

    @Override
    public boolean isKeyguardShowing() {
        return keyguardHelper.isKeyguardShowing();
    }

    @Override
    public boolean isUnlocked() {
        return !KeyguardUnlockReporter.getInstance().isDeviceLocked();
    }

    @Override
    public void onNetworkReady() {
        if (hasNetPermission()) {
            endPreview();
        }
    }

    /**
     * Returns early while the controller's current item id is within 1000 ms of uptime, which
     * holds off exit during sharing. With no pending finish and a service, it passes the image id
     * to the keyguard. It then returns to the keyguard, or finishes instead if launched from
     * recents or a third-party theme or after a home or screen-off event. A pending finish or
     * missing service simply finishes.
     */
    public void exitPreview() {
        long lastShareTime = previewManager.getCurrentItemId();
        if (SystemClock.uptimeMillis() - lastShareTime <= 1000L) {
            LogUtils2.info(TAG, "sharing something wait a moment");
            return;
        }
        if (!finishPending && serviceAvailable) {
            keyguardHelper.notifyImageId(previewPresenter.getCurrentImageId(), previewPresenter.getCurrentIndex());
            if (!IntentUtil.isStartFromRecent(getIntent()) && !isThirdTheme(getIntent()) && !leftByHome) {
                requestFinish();
            } else {
                finish();
            }
            OpenAdAppPopupManager.getInstance().onAppEnterBack();
            return;
        }
        LogUtils2.info(TAG, "already finished , " + serviceAvailable);
        finish();
    }

    /**
     * Works only while resumed; the screen-off timer is also reset unless the settings page is
     * showing.
     */
    protected void recordUserAction() {
        if (!resumed) {
            return;
        }
        lastUserActionTime = System.currentTimeMillis();
        if (resumed && !isSettingShowing()) {
            ScreenOffHelper.getInstance(this).onUserActivity();
        }
    }

    @Override
    public void onVideoComplete(int action, Bundle bundle) {
        if (hasPendingResult) {
            previewPresenter.onVideoComplete(action, bundle);
            hasPendingResult = false;
        }
    }

    public WallpaperInfo getCurrentWallpaper() {
        return currentWallpaper;
    }

    /**
     * Ignores the click when there are no extras, no ad target, or a visible controller page.
     * Otherwise it reports click type 3. When the detail opens, it marks the ad pending for onStop
     * and disables global back.
     */
    public void handlePromotionAdClick(PromotionAd promotionAd, PromotionAdItem promotionAdItem, BundleWrapper bundle) {
        LogUtils2.debug(TAG, "onPromotionAdClick: ,extra:" + bundle + ",promotionAdItem:" + promotionAdItem
                + ",promotionAd:" + promotionAd);
        if (bundle == null) {
            return;
        }
        if (promotionAd == null && promotionAdItem == null) {
            return;
        }
        if (!!previewManager.isAnyPageVisible()) {
            return;
        }
        BaseWallpaperInfo wallpaperInfo = previewPresenter.getCurrentWallpaper();
        if (wallpaperInfo != null) {
            reportWallpaperAction(wallpaperInfo.imageId, wallpaperInfo.adId, 3, null, bundle);
        }
        if (startPromotionDetail(promotionAd, promotionAdItem, bundle)) {
            promotionAdPending = true;
            prepareWebview();
            DisableGlobalBackHelper.setGlobalBackEnabled(this, false);
        }
    }

    public MainHeaderView getHeaderView() {
        return headerView;
    }

    /**
     * Reads position (default "0") and wallpaper info from the bundle. Types 0, 1, 10 and 2 go on
     * to open the detail page, and type 2 first reports ad clicks with ad_type "1" for performance
     * ads and "0" otherwise. Types 4, 5, 8, 17 and 19 do their own work and return, and any other
     * type is ignored.
     */
    public void onWallpaperInfoAreaClicked(int actionType, Bundle clickBundle) {
        String position;
        BaseWallpaperInfo clickedInfo;
        if (clickBundle != null) {
            position = clickBundle.getString("position", "0");
            clickedInfo = (BaseWallpaperInfo) clickBundle.getParcelable("wallpaper_info");
        } else {
            clickedInfo = null;
            position = "0";
        }
        switch (actionType) {
            case 0:
            case 1:
            case 10:
                break;
            case 2:
                if (clickedInfo != null && clickedInfo.isAdWallpaper()) {
                    BuriedDataHelper.getInstance().newLambdaReportParam("008|25|12|10")
                            .putString("ad_type", clickedInfo.isPerformanceAd() ? "1" : "0").report();
                }
                break;
            case 4: {
                WallpaperInfo wallpaperInfo = previewPresenter.getCurrentWallpaper();
                if (wallpaperInfo != null) {
                    updateWallpaperBundle(wallpaperInfo, position);
                }
                return;
            }
            case 5:
                onAdDetailClick(position);
                return;
            case 8:
                startArticleDetail(actionType);
                return;
            case 17:
                handlePromotionClick();
                return;
            case 19:
                if (clickBundle != null) {
                    handlePromotionAdClick((PromotionAd) IntentUtil.getParcelable(clickBundle, "promotionAd"),
                            (PromotionAdItem) IntentUtil.getParcelable(clickBundle, "promotionAdItem"),
                            new BundleWrapper(clickBundle));
                }
                return;
            default:
                return;
        }
        BaseWallpaperInfo wallpaperInfo = previewPresenter.getCurrentWallpaper();
        // The detail opens only when no controller page is visible and the current wallpaper is
        // absent or not a short video. Success also hides the header and disables global back.
        if ((wallpaperInfo == null || !wallpaperInfo.isShortVideoWallpaper()) && !previewManager.isAnyPageVisible()) {
            LoadTrace.begin("LoadWeb", "PreviewActivity", "onWallpaperInfoAreaClicked");
            boolean opened = startArticleDetail(actionType);
            LoadTrace.end("LoadWeb", "PreviewActivity", "onWallpaperInfoAreaClicked");
            if (opened) {
                prepareWebview();
                DisableGlobalBackHelper.setGlobalBackEnabled(this, false);
            }
        }
    }

    /**
     * Share results arrive under 6000 and 6002 and are passed on as "2" and "1"; results under
     * 7400 go to the controller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils2.info(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode + "," + data);
        if (requestCode == 6000) {
            getShareHelper().handleResult("2");
        } else if (requestCode == 7400) {
            handleResultIntent(data);
        } else if (requestCode == 6002) {
            getShareHelper().handleResult("1");
        }
    }

    /**
     * The controller may consume back first. Otherwise exit type "3" is reported, the presenter
     * handles back in linked-wallpaper mode, and the preview exits.
     */
    @Override
    public void onBackPressed() {
        LogUtils2.debug(TAG, "onBackPressed");
        if (previewManager.dispatchBackPress()) {
            LogUtils2.debug(TAG, "Fragment  onBackPressed");
            return;
        }
        AppEnterBackgroundReporter.reportQuit("3");
        reportExitPreview("3", keyguardShowing ? "0" : "1", "onBackPressed");
        if (previewManager.isLinkedWallpaperMode()) {
            previewPresenter.onBackPressed();
        }
        exitPreview();
    }

    /**
     * Order matters here. Window flags come before super.onCreate, the keyguard bridge before the
     * presenter that takes it, and mainView before the bitmap provider. The presenter comes before
     * the preview controller, the views and the scroll guide provider that all use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LoadTrace.begin("AppStart", "PreviewActivity", "onCreate");
        SystemManager.applyTheme(this);
        long timestamp = System.currentTimeMillis();
        UserLifecyclePerceptron.INSTANCE.saveLatestActiveTime(timestamp);
        ThreadDispatcher.getInstance().postWork(() -> saveLastSlideTime(timestamp));
        PreviewSourceManager sourceManager = PreviewSourceManager.INSTANCE;
        sourceManager.clearAndAddActivity(this);
        activityStartFrom = IntentUtil.getStringFromIntent(getIntent(), "activity_start_from");
        initWindowFlags();
        super.onCreate(savedInstanceState);
        // A restored instance discards old fragments before any new ones are added.
        if (savedInstanceState != null) {
            ZenveNixWrapper.Companion.getInstance().onPreviewActivityRestore();
            initBaseFragment();
        }
        setDoubleColumnEntrance();
        registerSettingObservers();
        AccessibilityUtils.registerListeners(this);
        ThreadDispatcher.getInstance().postWork(this::registerSlideUpObserver);
        LogUtils2.info(TAG, "onCreate this is " + this + ", saveInstance = " + savedInstanceState);
        WallpaperHost.setDismissListener(dismissCallback);
        initKeyguardHelper();
        fromNotification = IntentUtil.getBooleanFromIntent(getIntent(), "isAfterUpdate", false);
        mainView = new MainView(this);
        setContentView(mainView);
        previewCallback = new PreviewBitmapProvider(mainView);
        initPreviewController();
        parseIntent();
        initBravoZo();
        previewManager = new WallpaperPreviewController(this, previewPresenter, dismissCallback, guideCallback);
        setupViews();
        controllerProvider = new LazyValue(this::createController);
        boolean thirdTheme = isThirdTheme(getIntent());
        fromPreviewEntrance = IntentUtil.getBooleanFromIntent(getIntent(), "from_preview_entrance", false);
        startTime = IntentUtil.getLongExtra(getIntent(), "start_time", 0L);
        previewPresenter.setStartTime(startTime);
        previewPresenter.setSlideType(IntentUtil.getIntFromIntent(getIntent(), "type_slide_into_preview", 1));
        // The swipe slide type comes from its own extra, with default 1.
        previewPresenter.setSwipeSlideType(IntentUtil.getIntFromIntent(getIntent(), "type_slide_into_preview_for_swipe", 1));
        // Shared preview state follows the entrance type.
        PreviewState.instance.setStatusByType(getEntranceType());
        if (thirdTheme || fromPreviewEntrance) {
            SystemManager.enableImmersive(this);
        }
        ThreadDispatcher.getInstance().postWork(this::registerMessageHandler);
        ScreenOffHelper.getInstance(this).addScreenOffListener(resumeCallback);
        initHandler();
        initViews();
        new ShareAppLoadTask(this).execute();
        LockScreenSlideUtils.saveLastSlideTime();
        ThreadDispatcher.getInstance().postWork(this::saveCurrentSlideTime);
        KeyguardUnlockReporter.getInstance().setListener(this);
        ReporterHelper.setFromFavorite(true);
        ThreadDispatcher.getInstance().postWork(() -> saveStartTime(timestamp));
        // 仅访问实例，触发其初始化
        FavoriteServiceWrapper favoriteService = FavoriteServiceWrapper.INSTANCE;
        initAuthentication();
        LikeManager.getInstance().setIconProvider(new WallpaperProviderAdapter(previewPresenter));
        FpsUtils.setPreferredRefreshRate(this, 90);
        LogUtils2.info(TAG, "setFPS end");
        ImagePageActivityManager.Companion.getInstance().finishAll();
        LogUtils2.info(TAG, "onCreate: spentTime=" + (System.currentTimeMillis() - timestamp));
        SubscribeTipHelper.setToastEnabled(true);
        ScreenOffHelper.getInstance(this).reloadScreenOffTimeoutAsync();
        VideoVolumeManager.Companion.setMutedGlobal(true);
        // Registers this activity with the source manager again at the end of creation.
        sourceManager.clearAndAddActivity(this);
        PendantAdManagerKt.loadAdCloseTime();
        LogUtils2.infoAlways(TAG, "onCreate success");
        LoadTrace.end("AppStart", "PreviewActivity", "onCreate");
    }

    /**
     * Releases resources before super.onDestroy; a restart intent, if one is set, is launched
     * after it.
     */
    @Override
    protected void onDestroy() {
        LogUtils2.info(TAG, "onDestroy:" + this);
        releaseResources();
        BravoZoManager.getInstance().disconnect();
        super.onDestroy();
        restartPreviewActivity();
        WallpaperSparseCache.getInstance().clearCache();
        DbTraceLogger.flush();
        PreviewTabManager.INSTANCE.removeListener(headerView);
        ImagePageActivityManager.Companion.getInstance().finishAll();
        NewWallpaperLoader.INSTANCE.release();
    }

    /**
     * Volume keys are passed to the wrapper's volume hook and still handled by the normal key
     * path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            ZenveNixWrapper.Companion.getInstance().onVolumeClick(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On release, the home key or key code 305 finishes the activity; the event is still passed
     * on.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtils2.info(TAG, "onKeyUp event = " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == 305) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * A new intent with tab index 5 selects that tab, and click_tag 1 finishes the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils2.info(TAG, " onNewIntent");
        if (intent == null) {
            return;
        }
        int selectTabIndex = IntentUtil.getIntFromIntent(intent, "key_preview_selected_tab", 0);
        if (selectTabIndex == 5) {
            if (headerView != null) {
                headerView.selectionTab(selectTabIndex, true);
            }
        }
        int tag = IntentUtil.getIntFromIntent(intent, "click_tag", 0);
        LogUtils2.info(TAG, "  mOutofStatus tag == " + tag);
        if (tag == 1) {
            finish();
        }
    }

    /**
     * The presenter is paused only when the wallpaper tab is selected, and is told whether a floor
     * page shows.
     */
    @Override
    protected void onPause() {
        LogUtils2.debug(TAG, "onPause:" + ",mClickShared:" + isClickShared() + ",this:" + this);
        super.onPause();
        resumed = false;
        if (PreviewTabManager.INSTANCE.isWallpaperSelected()) {
            previewPresenter.onPause(isWebviewShowing());
        }
        UnlockManager.getInstance().removeListener(this);
    }

    /**
     * For the default request code, any result other than 0 (PERMISSION_GRANTED) finishes the
     * activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCenter.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        if (requestCode == RequestCodes.REQUEST_CODE_MAGAZINE_DEFAULT) {
            LogUtils2.debug(TAG, "check permission in PreviewActivity");
            for (int grantResult : grantResults) {
                if (grantResult != 0) {
                    LogUtils2.debug(TAG, "check permission in PreviewActivity, but failed!");
                    finish();
                    return;
                }
            }
        }
    }

    /**
     * If a storage request was made and the permission is still denied on restart, the flag is
     * reset and the request is shown again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (storagePermissionRequested && !storageHelper.hasStoragePermission(this)) {
            storagePermissionRequested = false;
            checkStoragePermission();
        }
    }

    /**
     * Clears the stored keyguard state and cancels screen-off for tabs without the check. It
     * resumes the presenter on the wallpaper tab and reports startup time only on the first
     * resume.
     */
    @Override
    protected void onResume() {
        LogUtils2.debug(TAG, "onResume:" + this);
        super.onResume();
        checkNotificationGuide();
        resumed = true;
        pageFront = true;
        keyguardShowingInStop = null;
        // System bars stay hidden when no floor page, loading fragment or dialog shows; otherwise
        // the navigation bar is shown unless the keyguard is up.
        if (!isWebviewShowing() && !previewManager.isWallpaperLoading() && !previewManager.isDialogShowing()) {
            SystemManager.hideNavigationBarWindow(getWindow());
        } else if (!keyguardShowing) {
            SystemManager.showNavigationBar(this);
        }
        flushPreviewState();
        PreviewTabManager tabManager = PreviewTabManager.INSTANCE;
        PreviewTabBase previewTab = tabManager.getCurrentTab();
        if (previewTab == null || !previewTab.needScreenOffCheck()) {
            ScreenOffHelper.getInstance(this).cancelScreenOff();
        }
        if (mainView != null) {
            mainView.updateTabStatusBar();
        }
        restoreHeaderClick();
        if (tabManager.isWallpaperSelected()) {
            previewPresenter.onResume();
        }
        ThreadDispatcher.getInstance().postWork(this::refreshInstantUpdate);
        updateHeaderVisibility();
        UnlockManager.getInstance().setUnlockerIfAbsent(this);
        UnlockManager.getInstance().addListener(this);
        long enterPreviewDuration = System.currentTimeMillis() - startTime;
        if (!enterReported) {
            enterReported = true;
            StartupTimeReporter.getInstance().reportResume(startTime);
        }
        LogUtils2.info(TAG, "onResume.second:" + ",enterPreviewDuration:" + enterPreviewDuration);
    }

    @Override
    public void onServiceConnected() {
        refreshInstantUpdate();
        notifyServiceConnected();
    }

    /**
     * Stores the keyguard state for later finish reports, stops the presenter, checks the
     * promotion ad, then completes any pending finish.
     */
    @Override
    protected void onStop() {
        LogUtils2.debug(TAG, "onStop: " + ",this:" + this);
        super.onStop();
        pageFront = false;
        keyguardShowingInStop = keyguardShowing;
        flushPreviewState();
        if (previewPresenter != null) {
            previewPresenter.onStop();
            handlePromotionAdDestroy();
        }
        if (finishPending) {
            LogUtils2.info(TAG, "need to finished");
            finish();
        }
    }

    /**
     * The first focus gain stamps windowFocusTime, sends experiment data and the startup focus
     * time, asks for storage and reports load time. Every focus gain hides system bars when no
     * loading fragment shows, enables interaction, tells the keyguard bridge, retries the storage
     * reload and the tip, starts receiver listening and clears exitReported.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils2.info(TAG, "onWindowFocusChanged " + hasFocus);
        LoadTrace.begin("AppStart", "PreviewActivity", "onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && 0L == windowFocusTime) {
            windowFocusTime = System.currentTimeMillis();
            previewPresenter.setExpData(buildPreviewExpData());
            StartupTimeReporter.getInstance().reportFocus(startTime);
            checkStoragePermission();
            BaseWallpaperInfo baseWallpaperInfo = previewManager.getWallpaperInfo();
            if (baseWallpaperInfo != null) {
                WallpaperEventReporter.reportLoad(previewManager.getPreviewType(), baseWallpaperInfo.getImageId(),
                        System.currentTimeMillis() - startTime, true, false, 0L, 0L);
            }
        }
        if (hasFocus) {
            boolean fragmentShowing = previewManager.isWallpaperLoading();
            boolean overlayShowing = previewManager.isFragmentReady();
            if (!fragmentShowing) {
                SystemManager.hideStatusBar(this);
                SystemManager.hideNavigationBar(this);
                DisableGlobalBackHelper.setGlobalBackEnabled(this, true);
                if (headerView != null && headerView.getVisibility() != View.VISIBLE && !previewManager.isDialogShowing()) {
                    showHeaderPosted();
                }
            }
            previewManager.setInteractionEnabled(true);
            if (!OutOfTimeStatus.getInstance(this).isOutOfTimeAppStatus()) {
                previewPresenter.onWindowFocused();
            }
            keyguardHelper.notifyPreviewReady();
            if (!overlayShowing && !fragmentShowing) {
                showHeaderForAccessibility();
            }
            reloadAfterRequestStoragePermission();
            showSetLockscreenTip();
        }
        if (!windowFocused) {
            windowFocused = true;
        }
        // A pending finish completes on any focus change, whether focus was gained or lost.
        if (finishPending) {
            LogUtils2.info(TAG, "focus already finished");
            finish();
        }
        if (hasFocus) {
            MSSysReceiverManager.INSTANCE.addListener(this);
            exitReported = false;
        }
        LogUtils2.info(TAG, "onWindowFocusChanged:" + ",enterPreviewDuration.onWindowFocusChanged:"
                + (System.currentTimeMillis() - startTime));
        // With net permission, the preview preload runs one second after each focus gain.
        if (hasFocus && netPermissionGranted) {
            ThreadDispatcher.getInstance().postMainDelayed(this::showGuideOnFocus, 1000L);
        }
        LoadTrace.end("AppStart", "PreviewActivity", "onWindowFocusChanged");
    }

    @Override
    public void onSharePictureResult(int resultCode, Bundle bundle) {
        hasPendingResult = false;
    }

    public String getSelectedTabName() {
        return mainView != null ? headerView.getSelectedTabName() : null;
    }

    /**
     * Only the start clock is reset; the arguments are not used.
     */
    @Override
    public void onStateChange(boolean keyguardShowing, int needLockShow, boolean hasContent) {
        elapsedStartTime = SystemClock.elapsedRealtime();
    }

    public int getEntranceType() {
        if (previewPresenter != null) {
            return previewPresenter.getEntranceType();
        }
        return 0;
    }

    /**
     * Messages with what 1001 carry deep-link delay data; anything else is only logged.
     */
    @Override
    public void onMessage(Message msg) {
        if (msg == null) {
            LogUtils2.warn(TAG, "onReceive: message is null.");
            return;
        }
        LogUtils2.debug(TAG, "onReceive");
        if (msg.what == 1001) {
            LogUtils2.debug(TAG, "onReceive【1003】");
            DeepLinkOpenDelayUtil.INSTANCE.onReceive(msg.getData());
        }
    }

    /**
     * Unlock requests run through runClickAction, so they wait for keyguard dismissal.
     */
    @Override
    public void unLock(CancellableTask act) {
        runClickAction(act);
    }

    /**
     * Only the start offset reaches the controller.
     */
    public void onSlideOffset(float startOffset, float endOffset, boolean isStart) {
        if (previewManager != null) {
            previewManager.setWallpaperOffset(startOffset);
        }
    }

    @Override
    public void onPreviewDismissed() {
        notifyPreviewState(false, false);
    }

    public void reportWallpaperAction(String wallpaperId, String recordId, int clickType, String clickItem, BundleWrapper bundle) {
        previewManager.loadContent(wallpaperId, recordId, clickType, clickItem, bundle);
    }

    @Override
    public void onShareFinished(String shareFrom, int shareResult) {
        WallpaperReportHelper.reportButtonClick(shareFrom, shareResult, previewPresenter);
    }
}
