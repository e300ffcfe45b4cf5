/*
 * Drives the lock-screen magazine wallpaper as a process-wide singleton. It joins callbacks from
 * the magazine service delegate, global and system setting observers, keyguard state, the holiday
 * listener and the system-mode manager to one shared WallpaperLists model and one
 * LockWallpaperCacheProxy. The usual path is this: the service pushes a list into onListChanged,
 * the list is merged, a current entry is chosen, and loadCurrentWallpaper posts a load request to
 * the cache; the cache's loader then calls back setWallpaperToView or onWallpaperLoaded, which put
 * the bitmap on the host or bottom view and tell the container. The flags mIsCustom,
 * mIsAutoPlayEnable, mIsAutoPlay, mIsPinned and mIsMagazineSlideOpen are shared state:
 * applyAutoPlay combines them, and most reload paths read them. onCreated and onCleanUp are
 * reference-counted, and setWallpaperView and setCallback attach the views that the load callbacks
 * write into.
 */
package com.vivo.magazine.classloader.wallpaper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.beans.MagazineSwitchInfo;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.ComponentUtil;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.SystemSettingUtil;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.base_library.utils.WallpaperUtil;
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperUpdateState;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IDismiss;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.IRunnable;
import com.vivo.magazine.WallpaperBitmapInfo;
import com.vivo.magazine.classloader.LimitKeyguardManagerDelegate;
import com.vivo.magazine.classloader.OutOfTimeStatus;
import com.vivo.magazine.classloader.PreviewLinker;
import com.vivo.magazine.classloader.SystemUiWidgetsController;
import com.vivo.magazine.classloader.ad.LockAdHelper;
import com.vivo.magazine.classloader.ad.LockAdManager;
import com.vivo.magazine.classloader.ad.TextLinkAdManager;
import com.vivo.magazine.classloader.communication.KeyguardServiceDelegate;
import com.vivo.magazine.classloader.communication.preview.MagazinePreview;
import com.vivo.magazine.classloader.crash.MagazineCrashHandler;
import com.vivo.magazine.classloader.datacollect.MagazineDataReporter;
import com.vivo.magazine.classloader.datacollect.RemoteFFPMReporter;
import com.vivo.magazine.classloader.description.DescriptionContainer;
import com.vivo.magazine.classloader.kotlin.MagazineRemoteProxy;
import com.vivo.magazine.classloader.util.CarModeInfoSaver;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.DateUtil;
import com.vivo.magazine.classloader.util.DimenUtil;
import com.vivo.magazine.classloader.util.FunctionBlocker;
import com.vivo.magazine.classloader.util.LockScreenSettings;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.MathUtils;
import com.vivo.magazine.classloader.util.WebLauncher;
import com.vivo.magazine.classloader.util.WorkerThread;
import com.vivo.magazine.classloader.wallpaper.cache.ILockWallpaperCallback;
import com.vivo.magazine.classloader.wallpaper.cache.LockWallpaperCacheProxy;
import com.vivo.magazine.crashhandler.MSSystemUICrashManager;
import com.vivo.magazine.kotlin.SystemModeManager;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.background.MagazineGlobalConfig;
import app.navigation.DismissState;
import app.ralnorio.RalnoRioHelper;
import screen.unlock.CancellableTask;
import screen.unlock.UnlockManager;
import screen.unlock.Unlocker;

public class MagazineWallpaperWrapper extends KeyguardServiceDelegate.Callback
        implements WallpaperLoader.Callback, WallpaperLists.Callback, MagazinePreview.Callback, Unlocker,
        ILockWallpaperCallback {

    /**
     * Length in milliseconds of a blocking window; blockingResponseLiveWallpaper compares the
     * elapsed time since the recorded timestamp against the same 3000 value.
     */
    public static final int BLOCK_SET_CUSTOM_WALLPAPER_TIME = 3000;

    /**
     * Distance in dp, converted to pixels in beginLoadSecondWallpaper, that sets the height of the
     * bottom gradient scrim when the preview wallpaper has no explicit scrim color.
     */
    public static final int MAX_DISTANCE_WHEN_LOAD_SECOND_WALLPAPER = 70;

    /**
     * 广告点击cmd
     */
    public static final int CMD_REPORT_AD_CLICK = 2;
    /**
     * Starting value for the daily report counter. reportDaily fires while the counter is at least
     * 0 and decrements it after each report, so a value of 1 allows two reports per reset (at 1
     * and at 0).
     */
    private static final int MAX_COUNT_REPORT_DAILY = 1;
    private static final String TAG = "MagazineWallpaperWrapper";
    /**
     * Volatile so that the double-checked locking in getsInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MagazineWallpaperWrapper sInstance;

    private Context mContext;

    private WallpaperLoader mWallpaperLoader;
    private MagazineServiceDelegate mMagazineService;
    private MagazineRemoteProxy mMagazineRemoteProxy;
    private MagazineDataReporter mDataReporter;
    private RemoteFFPMReporter mRemoteFFPMReporter;
    private UpdateMonitor mUpdateMonitor;

    private View mSecondWallpaperBackground;
    private Wallpaper mWallpaperView;
    private SecondWallpaper mSecondWallpaperView;
    /**
     * Chooses between the two branches of onListChanged: while false, the next list from the
     * service runs initWallpaper and then sets this to true; afterwards lists go through
     * handleListChanged. resetVariables and cleanUpWallpaperWrapper set it back to false.
     */
    private boolean mWallpaperInited;
    private PreviewInfoCache mPreviewInfoCache;

    private LockWallpaperCacheProxy mLockWallpaperCache;

    private WallpaperContainerCallback mContainer;

    private HolidayListener mHolidayListener;
    private RalnoRioHelper mRalnoRioHelper;
    private WallpaperInfoSaver mInfoSaver;
    private WallpaperInfoSaver mPinnedInfoSaver;
    private CarModeInfoSaver mCarModeInfoSaver;
    private WallpaperLists mWallpaperLists;
    private SystemModeManager mSystemModeManager;
    private SystemModeListener mSystemModeListener;
    private long mEnterSystemModeTime;

    private LockscreenEntranceListener mLockscreenEntranceListener;
    private Runnable mActionAfterDismiss;
    private BaseWallpaperInfo mPreviewWallpaper;

    /**
     * 手动更改壁纸
     */
    private boolean mIsCustom;

    /**
     * 节日壁纸标志
     */
    private boolean mShowHolidayPaper;

    /**
     * Wallpaper taken as on screen when onWallpaperExposed(true) last ran. After each list change
     * it is swapped for the equal instance in the new showing list, and it is sent with every
     * screen on/off notification.
     */
    private WallpaperInfo mExposingWallpaper;

    /**
     * 入口开关
     */
    private volatile boolean mIsEntranceOpen = false;
    /**
     * Holds the cached second-page ad, its load data and video path, and gets the first chance to
     * handle beginLoadSecondWallpaper.
     */
    private final LockAdManager mLockAdManager = new LockAdManager();

    /**
     * 划屏类型 按键和划屏
     */
    private int mSlideType;
    /**
     * Volatile because it is written on the main thread, from the settings listener and
     * onGlobalConfigInit, and is also read in tasks that run on worker threads.
     */
    private volatile boolean mIsMagazineSlideOpen = false;
    private boolean mIsBouncerShowing = false;
    private boolean mIsKeyguardShowing = true;
    private volatile boolean mIsKeyguardSecure = false;
    private boolean mHiBoardGuideShowed = false;
    /**
     * Updated from onNotificationStateChanged; true means the notification list is empty.
     */
    private volatile boolean mIsNotificationEmpty = true;

    /**
     * Receives lists, ad data, state bundles and service errors from MagazineServiceDelegate. It
     * is passed to the delegate in init and set again in onCreated.
     */
    private MagazineServiceDelegate.Callback mMagazineServiceCallback;
    /**
     * Counter consumed by reportDaily; the holiday day-change callback resets it to
     * MAX_COUNT_REPORT_DAILY before reporting.
     */
    private int mCountForReportDaily = MAX_COUNT_REPORT_DAILY;
    /**
     * Updated from the list-change state bundle and from the permission state update. It is read
     * through allowNetWorkVisit.
     */
    private boolean mAllowNetVisit = true;
    /**
     * Reference count of users: onCreated increments it, and onCleanUp decrements it and only
     * tears down when it drops to 0. saveWallpaperStatesToPrefs also uses it to decide whether to
     * skip saving.
     */
    private int mUseThisCount;
    /**
     * Starts far in the past, so blockingResponseLiveWallpaper returns false until
     * setBlockSetCustomWallpaperByLiveWallpaperTimeStamp records a real elapsed-realtime value.
     */
    private long blockSetCustomWallpaperByLiveWallpaperTimeStamp = -2147483647L;
    /**
     * Set by handleUserSwitch so that the next initWallpaper restores saved state even if the
     * container does not ask for it. initWallpaper clears it after one use.
     */
    private boolean mForceRestoreState;
    /**
     * Binder stub handed out through getDismissHelper, so remote callers can query keyguard state
     * and run work after dismissing the keyguard.
     */
    private final IDismiss.DismissStub mDismissHelper;
    /**
     * Last in-display fingerprint rectangle received from the service. It is replayed to a
     * callback that registers later when the platform does not supply the location.
     */
    private Rect mUDFingerprintPosition;
    private UDFingerprintCallback mUDFingerprintCallback;
    private String mFingerPrintHeight;
    private boolean mIsPinned = false;
    /**
     * One-shot extras for expose reports: reportExpose removes the guide_content_2 entry when it
     * reads it, so a value set through putReportExtra goes out with only the next report.
     */
    private final Map<String, String> mReportExtra = new HashMap<>();
    /**
     * Reacts to the holiday listener. A day change or holiday-setting change reloads the
     * wallpaper, and on Android 13 and higher it also starts the live-wallpaper blocking window.
     */
    private HolidayListener.Callback mHolidayCallback = new HolidayListener.Callback() {
        @Override
        public void onDayChanged(boolean isHoliday, boolean onEventDay) {
            if (VersionUtils.isAtLeastAndroid13()) {
                // Recording the timestamp makes blockingResponseLiveWallpaper return true for the
                // next 3000 ms, so a wallpaper-change event caused by this reload is not treated
                // as a user's custom wallpaper.
                MagazineWallpaperWrapper.this.setBlockSetCustomWallpaperByLiveWallpaperTimeStamp(SystemClock.elapsedRealtime(), "onDayChanged");
            }
            MSLog.i(TAG, "onDayChanged " + isHoliday + ", " + onEventDay + ", "
                    + mIsCustom + ", " + mIsAutoPlayEnable + ", " + mIsAutoPlay);
            // On an event day the holiday wallpaper is applied or removed. Otherwise the list only
            // drops an expired festival wallpaper, and the current wallpaper is reloaded only when
            // something was actually removed.
            if (onEventDay) {
                updateHolidayWallpaper(isHoliday);
            } else if (mWallpaperLists != null && mWallpaperLists.removeFestivalWallpaperIfNeed()) {
                findAndLoadWallpaper(-5);
            }
            UpdateMonitor.SystemWallpaperFlag.INSTANCE.onHolidayChange(mContext, isHoliday);
            // A new day resets the daily counter, so reportDaily can send again right away.
            mCountForReportDaily = MAX_COUNT_REPORT_DAILY;
            reportDaily();
            if (mContainer != null) {
                mContainer.checkShowDrameLinGuide();
            }
        }

        @Override
        public void onHolidaySetttingChanged(boolean isHoliday) {
            // Unlike onDayChanged, this callback always re-evaluates the holiday wallpaper,
            // whether or not an event day applies.
            MSLog.i(TAG, "onHolidaySetttingChanged: "
                    + ",isHoliday:" + isHoliday);
            if (VersionUtils.isAtLeastAndroid13()) {
                MagazineWallpaperWrapper.this.setBlockSetCustomWallpaperByLiveWallpaperTimeStamp(SystemClock.elapsedRealtime(), "onHolidaySetttingChanged");
            }
            updateHolidayWallpaper(isHoliday);
        }
    };
    /**
     * Effective auto-play state, derived through applyAutoPlay and set only in updateAutoPlay.
     * That method notifies the service when the value changes.
     */
    private boolean mIsAutoPlay = false;
    /**
     * Auto-play switch as read from global config; auto-play only takes effect when mIsCustom is
     * also false.
     */
    private boolean mIsAutoPlayEnable = false;
    /**
     * List change held back while global config was not initialised or auto-play was off. The
     * settings listener or onGlobalConfigInit runs it once and then clears it.
     */
    private volatile Runnable mListUpdateWaitingRunnable;
    /**
     * Time of the last forced rebind attempt in onTimeChanged, used to space those attempts at
     * least 12 hours apart.
     */
    private long mLastTimeCheckFrequentlyBind = System.currentTimeMillis();

    /**
     * Set when a slide guide is reported and cleared on screen off, so each screen-on session
     * tracks the guide separately.
     */
    private boolean mSlideGuideAnimShown = false;
    private boolean mScreenOff = true;
    private boolean mKeyguardDismiss = false;

    /**
     * 是否是第一次解锁
     */
    private boolean mIsFirstKeyguardDismiss = true;
    /**
     * 1 表示单张固定展示模式
     */
    private int mCurrentShowPattern = 0;
    /**
     * Dispatches system/global setting keys: frequency and show pattern are re-read, the stack
     * keys are copied off the main thread, and the wallpaper-update keys refresh
     * WallpaperUpdateState.
     */
    private SettingGlobalHolder.SettingGlobalListener mRalsaLorObserver = new SettingGlobalHolder.SettingGlobalListener() {
        @Override
        public void onSettingGlobalChange(String name) {
            switch (name) {
                case "key_wallpaper_carousel_frequency":
                    fetchAndUpdateFrequency();
                    break;
                case "magazine_stack_list":
                case "magazine_stack_version":
                    // Runs on the worker thread because onStackValueChange opens another package's
                    // context and writes SharedPreferences.
                    WorkerThread.post(() -> onStackValueChange(name));
                    break;
                case "set_lockscreen_wallpaper_update":
                case "set_desktop_wallpaper_update":
                    // There is no break after this call, so both wallpaper-update keys also fall
                    // through and refresh the show pattern.
                    updateSetWallpaperImage();
                case "key_wallpaper_show_pattern":
                    fetchAndUpdateShowPattern();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Final listener for the global magazine switches (auto-play, slide, dialer). It is built in
     * the constructor before init registers it in watchRalsaLorInSettings.
     */
    private final SettingGlobalHolder.SettingGlobalListener mContentPreferencesChangeListener;

    /**
     * Private, so it is reached only through getsInstance. Every anonymous listener and stub is
     * assigned before mContext and init(false), because init hands mMagazineServiceCallback to the
     * service delegate and registers mContentPreferencesChangeListener, so both must already be
     * non-null.
     */
    private MagazineWallpaperWrapper(Context context) {
        this.mContentPreferencesChangeListener = new SettingGlobalHolder.SettingGlobalListener() {
            @Override
            public void onSettingGlobalChange(final String key) {
                WorkerThread.post(new Runnable() {
                    @Override
                    public void run() {
                        final String autoPlayCaller = MagazineGlobalConfig.getAutoPlayCaller(MagazineWallpaperWrapper.this.mContext);
                        final boolean isAutoPlayEnable = MagazineGlobalConfig.isAutoPlayEnabled(MagazineWallpaperWrapper.this.mContext);
                        final boolean isDialerEnable = MagazineGlobalConfig.isDialerEnabled(MagazineWallpaperWrapper.this.mContext);
                        final boolean isSlideEnable = MagazineGlobalConfig.isSlideEnabled(MagazineWallpaperWrapper.this.mContext);
                        ThreadDispatcher.getInstance().postMain(() -> {
                            // The previous value is captured before onAutoPlayEnableStateChanged
                            // overwrites it; it is needed to detect an enabled-to-disabled change.
                            boolean oldIsAutoPlayEnable = MagazineWallpaperWrapper.this.mIsAutoPlayEnable;
                            if ("magazine_global_auto_play_enable".equals(key)) {
                                MSLog.i(TAG, "onSettingGlobalChange,key:" + key + ",oldIsAutoPlayEnable:" +
                                        oldIsAutoPlayEnable + ",isAutoPlayEnable:" + isAutoPlayEnable + ",autoPlayCaller:" +
                                        autoPlayCaller + ",currentThread:" + Thread.currentThread());
                                String msgFrom = "";
                                // Only these two callers mark the change as coming from settings.
                                // For any other caller msgFrom stays empty, and both the
                                // closed-to-lock notice and notifyMagazineSettingChange do
                                // nothing.
                                if ("auto_play_switch".equals(autoPlayCaller) || "magazine_switch".equals(autoPlayCaller)) {
                                    msgFrom = "msg_from_setting";
                                }
                                // The keyguard is told the magazine was closed only when auto-play
                                // changes from enabled to disabled through settings, with
                                // magazineEnable passed as true and autoPlayEnable as false.
                                if ("msg_from_setting".equals(msgFrom)
                                        && oldIsAutoPlayEnable && !isAutoPlayEnable) {
                                    MagazineWallpaperWrapper.this.notifyMagazineClosedToLockIfNeeded("msg_from_setting", true,
                                            false, "mContentPreferencesChangeListener");
                                }
                                onAutoPlayEnableStateChanged(isAutoPlayEnable);
                                notifyMagazineSettingChange(new MagazineSwitchInfo(true, isAutoPlayEnable, 0), msgFrom);
                                // Replays a list change that arrived while auto-play was off or
                                // config was not ready, now that the new switch state is in place.
                                if (mListUpdateWaitingRunnable != null) {
                                    mListUpdateWaitingRunnable.run();
                                    mListUpdateWaitingRunnable = null;
                                }
                            } else if ("magazine_global_slide_enable".equals(key)) {
                                MSLog.i(TAG, "onSettingGlobalChange,key:" + key + ",isSlideEnable:" + isSlideEnable);
                                onMagazineSlideStateChanged(isSlideEnable, "mContentPreferencesChangeListener");
                            } else {
                                if ("magazine_global_dialer_enable".equals(key)) {
                                    MSLog.i(TAG, "onSettingGlobalChange,key:" + key + ",isDialerEnable:" + isDialerEnable);
                                    LockScreenSettings.getInstance(mContext).setLockScreenDialerEnable(isDialerEnable);
                                    if (MagazineWallpaperWrapper.this.mContainer != null) {
                                        MagazineWallpaperWrapper.this.mContainer
                                                .onLockScreenDialerSettingChanged(LockScreenSettings.getInstance(mContext).isLockScreenDialerEnable());
                                    }
                                }
                                return;
                            }
                            // The lock-screen entrance is shown only when the entrance switch is
                            // on and either slide or auto-play is on. Passing false for
                            // isActiveCall marks the change as coming from a settings change.
                            if (MagazineWallpaperWrapper.this.mLockscreenEntranceListener != null) {
                                MagazineWallpaperWrapper.this.mLockscreenEntranceListener.onChanged(
                                        ((mIsMagazineSlideOpen || mIsAutoPlayEnable) && mIsEntranceOpen), false);
                            }
                        });
                    }
                });
            }
        };
        this.mUseThisCount = 0;
        this.mMagazineServiceCallback = new MagazineServiceDelegate.Callback() {
            @Override
            public void onListChanged(final WallpaperLists lists, final boolean forceStart, final int reason, final Bundle bundle) {
                MSLog.i(TAG, "onListChanged,isInitializeSuccess:" + MagazineGlobalConfig.isInitCompleted() +
                        ",reason:" + reason);
                bundle.putInt("operation", 7071);
                onStateUpdate(bundle);
                onListChanged(lists, forceStart, reason);
                // The list is applied now either way. A replay is also stored while global config
                // is not initialised or auto-play is off, so the same list is applied again once
                // those settle.
                if (!MagazineGlobalConfig.isInitCompleted() || !MagazineWallpaperWrapper.this.mIsAutoPlayEnable) {
                    mListUpdateWaitingRunnable = () -> {
                        onListChanged(lists, forceStart, reason);
                    };
                }
            }

            @Override
            public void onListChanged(WallpaperLists wallpaperLists, boolean forceStart, int reason) {
                WallpaperInfo currentInfo;
                // Without auto-play the current entry is always kept, so a pinned or custom
                // wallpaper survives list refreshes.
                if (!MagazineWallpaperWrapper.this.mIsAutoPlay) {
                    currentInfo = MagazineWallpaperWrapper.this.mWallpaperLists.getCurrentWallpaperInfo();
                } else if (!MagazineWallpaperWrapper.this.mWallpaperLists.hasOnlineWallpaper() || isNeedReStart(reason)) {
                    currentInfo = null;
                } else {
                    currentInfo = MagazineWallpaperWrapper.this.mWallpaperLists.getCurrentWallpaperInfo();
                    if (reason == 23) {
                        // 当前壁纸不在新列表中时，取旧列表中其后第一个仍在新列表中的壁纸
                        if (!wallpaperLists.getShowingWallpaperInfos().contains(currentInfo)) {
                            // Example: old showing list [A, B, C, D] with B current, new list [A,
                            // D]. B is missing, so findNextInNewList checks C (absent) and then D
                            // (present) and keeps D.
                            WallpaperInfo foundNext = findNextInNewList(wallpaperLists);
                            if (foundNext != null) {
                                currentInfo = foundNext;
                            }
                        }
                    }
                    // For reason 21 a system wallpaper is not kept as current, so the forced path
                    // below picks a new one.
                    if (currentInfo != null && currentInfo.isSystemWallpaper() && reason == 21) {
                        currentInfo = null;
                    }
                }

                // The merge must come after the current entry is chosen, because findNextInNewList
                // reads the old list and old current index.
                MagazineWallpaperWrapper.this.mWallpaperLists.update(wallpaperLists);

                // Any forcing reason, a download-forced change, or a missing or placeholder
                // current entry makes handleListChanged reset the load instead of keeping the
                // on-screen image.
                boolean hasForcedOperation = hasForcedInsert(reason) || isDownloadForceChange(reason);
                hasForcedOperation = hasForcedOperation || currentInfo == null || (currentInfo.keyId == -1);

                // In a plain auto-play refresh, the wallpaper still shown by the host view is put
                // back at the front of the list so the screen and the list agree.
                if (mIsAutoPlay && !hasForcedOperation) {
                    addHostViewInfoToListIfNeed();
                }

                if (!MagazineWallpaperWrapper.this.mWallpaperInited) {
                    // The first list after creation or cleanup goes through initWallpaper, which
                    // also restores saved state and applies system mode; force false means it
                    // loads immediately.
                    MagazineWallpaperWrapper.this.initWallpaper(mIsAutoPlayEnable, false);
                    MagazineWallpaperWrapper.this.mWallpaperInited = true;
                } else {
                    MagazineWallpaperWrapper.this.handleListChanged(forceStart, currentInfo, hasForcedOperation);
                }

                if (forceStart) {
                    // A forced start re-reads the show pattern and carousel frequency, because the
                    // list source may have changed.
                    MagazineWallpaperWrapper.this.fetchAndUpConfigInDB();
                }

                List<WallpaperInfo> listInfo = MagazineWallpaperWrapper.this.mWallpaperLists.getShowingWallpaperInfos();
                if (ListUtils.isNotEmpty(listInfo)) {
                    // Replaces mExposingWallpaper with the equal object from the new list, so
                    // later expose and screen-state reports use the new list's instance.
                    listInfo.stream().filter(t -> NumberUtil.equalsNullSafe(mExposingWallpaper, t)).findFirst().ifPresent(t -> mExposingWallpaper = t);
                }

            }

            // Inserts the host view's wallpaper at index 0 of the list returned by
            // getShowingWallpaperInfos when it is missing. It does nothing when the view or the
            // list has no current entry.
            private void addHostViewInfoToListIfNeed() {
                WallpaperInfo hostViewInfo = MagazineWallpaperWrapper.this.mWallpaperView != null ? MagazineWallpaperWrapper.this.mWallpaperView.getWallpaperInfo() : null;
                if (hostViewInfo == null) {
                    MSLog.i(TAG, "hostViewInfo is null, return");
                    return;
                }
                BaseWallpaperInfo currentInfo = MagazineWallpaperWrapper.this.mWallpaperLists.getCurrentWallpaperInfo();
                if (currentInfo == null) {
                    MSLog.i(TAG, "currentInfo is null, return");
                    return;
                }
                List<WallpaperInfo> listInfo = MagazineWallpaperWrapper.this.mWallpaperLists.getShowingWallpaperInfos();
                if (!listInfo.contains(hostViewInfo)) {
                    listInfo.add(0, hostViewInfo);
                }
            }

            // Walks the old showing list from one past the old current index and returns the first
            // entry the new list contains, or null when none remains (including when the old
            // current entry was last).
            private WallpaperInfo findNextInNewList(WallpaperLists wallpaperLists) {
                List<WallpaperInfo> newShowingList = wallpaperLists.getShowingWallpaperInfos();
                List<WallpaperInfo> oldShowingList = MagazineWallpaperWrapper.this.mWallpaperLists.getShowingWallpaperInfos();
                int oldCurrentIndex = MagazineWallpaperWrapper.this.mWallpaperLists.getCurrentWallpaperIndex();
                oldCurrentIndex++;
                while (oldCurrentIndex < oldShowingList.size()) {
                    WallpaperInfo nextInfo = oldShowingList.get(oldCurrentIndex);
                    if (newShowingList.contains(nextInfo)) {
                        return nextInfo;
                    }
                    oldCurrentIndex++;
                }
                return null;
            }

            @Override
            public void onAdDataGot(Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                bundle.setClassLoader(this.getClass().getClassLoader());
                String comeFrom = IntentUtil.getString(bundle, "come_from", "");
                if ("class_loader_text_link".equals(comeFrom)) {
                    if (MagazineWallpaperWrapper.this.mContainer != null) {
                        MagazineWallpaperWrapper.this.mContainer.onGotTextLinkAdInfo(bundle);
                    }
                } else {
                    MagazineWallpaperWrapper.this.mLockAdManager.tryCacheSecondAdInfo(bundle, MagazineWallpaperWrapper.this.mSecondWallpaperView, mWallpaperLoader);
                    MagazineWallpaperWrapper.this.mWallpaperLists.onAdDataGot(bundle);
                }
            }

            @Override
            public void onAdVideoGot(String adId, String videoPath) {
                MagazineWallpaperWrapper.this.mLockAdManager.updateAdVideoPath(videoPath);
            }

            @Override
            public void onAdConfigChanged(Bundle bundle) {

            }

            @Override
            public void onServiceException() {
                MSLog.i(TAG, "onServiceException");
                // 服务已重新绑定后，重置并重新初始化全局配置
                ThreadDispatcher.getInstance().retryUntilSuccess(3, 1200L, 200L, () -> {
                    // Each attempt succeeds only once the service is bound again. It then clears
                    // the settings cache and the initialised flag so initGlobalConfig reloads from
                    // scratch; returning false asks for another attempt.
                    MSLog.i(TAG, "onServiceException,isServiceBound:" + (mMagazineService != null && mMagazineService.isServiceBound()));
                    if (mMagazineService != null && mMagazineService.isServiceBound()) {
                        SettingGlobalHolder.settingGlobalObserver.clearCache();
                        MagazineGlobalConfig.resetInitialized();
                        initGlobalConfig("onServiceException");
                        return true;
                    }
                    return false;
                });
                MagazineWallpaperWrapper.this.mLockAdManager.releaseAdWallpaperInfo();
                if (MagazineWallpaperWrapper.this.mContainer != null) {
                    MagazineWallpaperWrapper.this.mContainer.onServiceException();
                }
            }

            // Applies the entrance and network flags sent with a list change. allow_net_work_visit
            // defaults to true when absent, and the entrance listener is told with isActiveCall
            // true.
            private void updateStateWhenListChange(Bundle state) {
                if (state == null) {
                    return;
                }
                MagazineWallpaperWrapper.this.mIsEntranceOpen = state.getBoolean("entrance");
                MagazineWallpaperWrapper.this.mAllowNetVisit = state.getBoolean("allow_net_work_visit", true);
                if (MagazineWallpaperWrapper.this.mLockscreenEntranceListener != null) {
                    MagazineWallpaperWrapper.this.mLockscreenEntranceListener
                            .onChanged((mIsMagazineSlideOpen || mIsAutoPlayEnable) && mIsEntranceOpen, true);
                }
                MSLog.i(TAG, " onListChange, mIsAutoPlayEnable " + mIsAutoPlayEnable + ", mIsEntranceOpen " + mIsEntranceOpen
                        + ", mIsMagazineSlideOpen " + mIsMagazineSlideOpen
                        + ", mIsMagazineSlideOpen " + mIsMagazineSlideOpen + ", isAndroidRAndChildUser "
                        + CommonUtil.isAndroidRAndChildUser() + ",mInfoSaver.isCustom:" + mInfoSaver.isCustom());

            }

            @Override
            public void onStateUpdate(Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                // Without this class loader, reading the parcelable wallpaper or Rect values would
                // fail to resolve their classes.
                bundle.setClassLoader(this.getClass().getClassLoader());
                int operation = bundle.getInt("operation");
                MSLog.d(TAG, "onStateUpdate...operation:" + operation + "," + bundle);
                if (operation == 100006) {
                    // Pin state and the user_act flag come from the service. onPinStateChanged
                    // ignores the update while the service is updating wallpapers.
                    MagazineWallpaperWrapper.this.onPinStateChanged((BaseWallpaperInfo) bundle.getParcelable("wallpaper_info"),
                            bundle.getInt("pinned_state"), bundle.getBoolean("user_act"));
                } else if (operation == 100003) {
                    MagazineWallpaperWrapper.this.onWallpaperDelete(bundle.getIntegerArrayList("key_id_list"));
                } else if (operation == 6301) {
                    // Unlike the settings path, this passes the raw entrance flag to the listener
                    // without combining it with the slide or auto-play switches.
                    MagazineWallpaperWrapper.this.mIsEntranceOpen = bundle.getBoolean("value");
                    if (MagazineWallpaperWrapper.this.mLockscreenEntranceListener != null) {
                        MagazineWallpaperWrapper.this.mLockscreenEntranceListener.onChanged(mIsEntranceOpen, true);
                    }
                } else if (operation == 5111) {
                    // The entrance flag is only refreshed when the bundle explicitly asks for it;
                    // otherwise this operation does nothing.
                    if (bundle.getBoolean("notify_lockScreen_refresh_entrance_state")) {
                        mIsEntranceOpen = bundle.getBoolean("entrance_open");
                        MSLog.d(TAG, "needRefreshEntranceState mIsEntranceOpen " + mIsEntranceOpen);
                        if (mLockscreenEntranceListener != null) {
                            mLockscreenEntranceListener.onChanged(mIsEntranceOpen, true);
                        }
                    }
                } else if (operation == 12) {
                    if (MagazineWallpaperWrapper.this.mContainer != null) {
                        MagazineWallpaperWrapper.this.mContainer.showSlideGuide(bundle);
                    }
                } else if (operation == 6801) {
                    if (MagazineWallpaperWrapper.this.mContainer != null) {
                        MagazineWallpaperWrapper.this.mContainer.showLockTip();
                    }
                } else if (operation == 14) {
                    // 退出预览
                    if (OutOfTimeStatus.getInstance(mContext).isOutOfTimeAppStatus()) {
                        // Leaving preview is ignored while the out-of-time status is set, so no
                        // exposure update or next-wallpaper load happens.
                        return;
                    }
                    MagazineWallpaperWrapper.this.onExitPreview(bundle);
                } else if (operation == 101) {
                    // The service rectangle is always stored, even when the platform supplies the
                    // position, so a callback set later through setUDFingerprintCallback has a
                    // value to fall back on.
                    mUDFingerprintPosition = (Rect) bundle.getParcelable("ud_fingerprint_pos");
                    if (mUDFingerprintCallback != null) {
                        if (VersionUtils.isFingerprintLocationFromSystem()) {
                            Rect position = FingerprintHelper.getFingerprintSensorLocation(mContext);
                            mUDFingerprintCallback.onPositionGot(position);
                        } else {
                            mUDFingerprintCallback.onPositionGot(mUDFingerprintPosition);
                        }
                    }
                } else if (operation == 4400) {
                    MagazineWallpaperWrapper.this.insertGeneralOperationWallpaper(bundle);
                } else if (operation == 9) {
                    // A missing permission key counts as 1, so network access stays allowed unless
                    // the service sends a different value.
                    MagazineWallpaperWrapper.this.mAllowNetVisit = bundle.getInt("permission", 1) == 1;
                } else if (operation == 10) {
                    DismissState.INSTANCE.restoreFromBundle(bundle);
                } else if (operation == 6805) {
                    // Defaults apply when the keys are absent: plan 0, and 900000 ms (15 minutes)
                    // of preview keep-alive time.
                    FunctionBlocker.updateLockScreenDescriptionPlan(bundle.getInt("LOCK_DESCRIPTION_PLAN", 0));
                    FunctionBlocker.updateWebviewKeepAliveTime(bundle.getLong("PREVIEW_KEEP_ALIVE_TIME_MILLIS", 900000L));
                } else if (operation == 7100) {
                    boolean outOfTimeState = bundle.getBoolean("outOfTimeState");
                    // The out-of-time status is stored in its shared singleton before the
                    // container is told, so later checks such as the preview-exit guard see the
                    // new value.
                    OutOfTimeStatus.getInstance(mContext).setOutOfTimeAppStatus(outOfTimeState);
                    if (MagazineWallpaperWrapper.this.mContainer != null) {
                        MagazineWallpaperWrapper.this.mContainer.onOutAppStatusChanged(outOfTimeState);
                    }
                } else if (operation == 7071) {
                    updateStateWhenListChange(bundle);
                } else if (operation == 7083) {
                    // Defaults to true, which keeps or restores the service binding when the key
                    // is missing.
                    boolean isRecallNeedRequest = bundle.getBoolean("is_recall_need_request", true);
                    MagazineWallpaperWrapper.this.tryReBindOrUnBindServiceWhenRecallStateChanged(isRecallNeedRequest);
                } else if (operation == 6704) {
                    onLikeStateChanged(bundle);
                } else if (operation == 7084) {
                    if (MagazineWallpaperWrapper.this.mContainer != null) {
                        MagazineWallpaperWrapper.this.mContainer.onDrameLinGuideResult(bundle);
                    }
                }
            }
        };
        // Binder-facing helper. startRunnableDismissingKeyguard wraps the remote IRunnable in a
        // CancellableTask, so screen-off or a hidden bouncer can cancel it through
        // mActionAfterDismiss; RemoteException is logged rather than thrown.
        this.mDismissHelper = new IDismiss.DismissStub() {
            @Override
            public int getKeyguardState() {
                // Reports 1 while the cached keyguard flag says showing and 0 otherwise; it uses
                // the cached state from onKeyguardStateChanged, not a fresh query.
                return MagazineWallpaperWrapper.this.isKeyguardShowing() ? 1 : 0;
            }

            @Override
            public boolean isKeyguardSecure() {
                return MagazineWallpaperWrapper.this.isKeyguardSecure();
            }

            @Override
            public void startRunnableDismissingKeyguard(final IRunnable runnable) {
                MagazineWallpaperWrapper.this.runClickAction(new CancellableTask() {
                    @Override
                    public void cancel() {
                        try {
                            if (runnable != null) {
                                runnable.cancel();
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(TAG, "startRunnableDismissingKeyguard cancel error: " + e);
                        }
                    }

                    @Override
                    public void run() {
                        if (runnable == null) {
                            MSLog.i(TAG, "startRunnableDismissingKeyguard, runnable is null");
                            return;
                        }
                        try {
                            runnable.run();
                        } catch (RemoteException e) {
                            MSLog.e(TAG, "startRunnableDismissingKeyguard", e);
                        }
                    }
                });
            }
        };
        mContext = context;
        init(false);
    }

    /**
     * Lazy singleton using double-checked locking on the class. Only the first call's context is
     * used; later calls ignore their argument.
     */
    public static MagazineWallpaperWrapper getsInstance(Context context) {
        LogUtils.info("WallpaperInstance", "sInstance == null:" + (sInstance == null));
        if (sInstance == null) {
            synchronized (MagazineWallpaperWrapper.class) {
                if (sInstance == null) {
                    sInstance = new MagazineWallpaperWrapper(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Effective auto-play is true only when the auto-play switch is on and the user has not chosen
     * a custom wallpaper. For example, enabled true with custom true gives false.
     */
    private boolean applyAutoPlay() {
        MSLog.d(TAG, "applyAutoPlay isCustom = " + mIsCustom + ", mIsMagazineSlideOpen = "
                + mIsMagazineSlideOpen + ", mIsAutoPlayEnable = " + mIsAutoPlayEnable);
        return !mIsCustom && mIsAutoPlayEnable;
    }

    /**
     * Always asks updateAutoPlay to also re-evaluate forcing the dialer.
     */
    public void updateAutoPlay(boolean is) {
        updateAutoPlay(is, true);
    }

    /**
     * Asks the service to check its wallpaper files after the delay. The null check runs inside
     * the delayed task, because the service reference may be cleared in the meantime.
     */
    private void checkFiles(long delayMillis) {
        MSLog.i(TAG, "checkFiles: " + mMagazineService);
        WorkerThread.postDelayed(() -> {
            if (mMagazineService != null) {
                mMagazineService.checkFiles();
            }
        }, delayMillis);
    }

    /**
     * 检查并移除广告信息
     */
    private void checkIfNeedRemoveAd(boolean notify) {
        // Ads are dropped only when the current entry carries a non-empty ad id. With notify true
        // the service is also told that the ad was dropped.
        BaseWallpaperInfo previewWallpaperInfo = getCurrentWallpaperInfo();
        LogUtils.info(TAG, "checkIfNeedRemoveAd: " + previewWallpaperInfo);
        if (previewWallpaperInfo != null && !TextUtils.isEmpty(previewWallpaperInfo.getAdId())) {
            MSLog.i(TAG, "checkIfNeedRemoveAd notify=" + notify);
            removeCachedADInfo(notify);
        }
    }

    /**
     * Partial teardown used on user switch. Unlike onCleanUp it keeps setting observers and
     * keyguard callbacks registered, but it resets mWallpaperInited so the next list re-runs
     * initWallpaper.
     */
    private void cleanUpWallpaperWrapper() {
        mHolidayListener.onCleanup();
        releaseWallpapers();
        mWallpaperInited = false;
        mMagazineService.cleanup();
        if (mRalnoRioHelper != null) {
            mRalnoRioHelper.destroy();
        }
        if (mSystemModeManager != null) {
            mSystemModeManager.onDestroy();
        }
    }

    private void clearSystemModeSaveStates() {
        MSLog.i(TAG, "clearSystemModeSaveStates NOW");
        mCarModeInfoSaver.saveRestoreRalsaLor(false);
        mCarModeInfoSaver.saveCustomState(false);
    }

    /**
     * Show pattern and frequency are both read asynchronously, so callers cannot assume the new
     * values are in place when this returns.
     */
    private void fetchAndUpConfigInDB() {
        fetchAndUpdateShowPattern();
        fetchAndUpdateFrequency();
    }

    // update frequency in db, keep the same with lock cache frequency.
    private void fetchAndUpdateFrequency() {
        if (mLockWallpaperCache != null) {
            // Reads on the worker thread and falls back to "1" when the setting is empty.
            // Exceptions are caught, so a failed read leaves the cache frequency unchanged.
            WorkerThread.post(() -> {
                String _default = "1";
                try {
                    String frequency = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(mContext, "key_wallpaper_carousel_frequency", _default);
                    mLockWallpaperCache.setFrequency(!TextUtils.isEmpty(frequency) ? frequency : _default);
                } catch (Exception e) {
                    MSLog.e(TAG, "fetchAndUpdateFrequency error. " + e);
                }
            });
        }
    }

    /**
     * 获取展示的模式值
     */
    private void fetchAndUpdateShowPattern() {
        WorkerThread.post(() -> {
            try {
                // The value read here decides isSingleFixedMode; a failed read keeps the previous
                // pattern.
                mCurrentShowPattern = MagazineGlobalConfig.getWallpaperShowPattern(mContext);
            } catch (Exception e) {
                MSLog.e(TAG, "fetchAndUpdateShowPattern error. " + e);
            }
        });
    }

    private void findAndLoadWallpaper(int action) {
        findAndLoadWallpaper(action, false);
    }

    /**
     * The order matters: the current entry is chosen first, auto-play is then recomputed from the
     * possibly changed custom flag, and only then is the load posted, so the cache loads the new
     * choice.
     */
    private void findAndLoadWallpaper(int action, boolean forLoad) {
        MSLog.i(TAG, "findAndLoadWallpaper holiday " + mShowHolidayPaper + ", c = " + mIsCustom
                + ", size = " + mWallpaperLists.size() + " mIsMagazineSlideOpen = " + mIsMagazineSlideOpen
                + " mIsAutoPlayEnable = " + mIsAutoPlayEnable);
        findFirstWallpaper(action);
        updateAutoPlay(applyAutoPlay());
        loadCurrentWallpaper("findAndLoadWallpaper", forLoad);
    }

    /**
     * Without auto-play, a pinned wallpaper in the list refreshes the pinned saver; if there is
     * none, the state becomes custom. The pinned saver is used only when its stored pinned value
     * is 1. With auto-play, every pinned mark is removed first and the normal saver is used.
     */
    private void findFirstWallpaper(int action) {
        boolean autoPlay = applyAutoPlay();
        WallpaperInfoSaver saver;
        if (!autoPlay) {
            WallpaperInfo pinnedInfo = mWallpaperLists.getPinnedWallpaper();
            if (pinnedInfo != null) {
                mPinnedInfoSaver.update(pinnedInfo);
            } else {
                this.mIsCustom = true;
                mInfoSaver.updateCustomFlag(true);
            }
            if (this.mPinnedInfoSaver.getPinned() == 1) {
                saver = this.mPinnedInfoSaver;
            } else {
                saver = this.mInfoSaver;
            }
        } else {
            this.mWallpaperLists.removePinnedWallpaperFromPreview();
            removePinnedState(true);
            saver = this.mInfoSaver;
        }
        mWallpaperLists.updateCurrentInfo(this.mShowHolidayPaper, this.mIsCustom, saver, action,
                true, autoPlay);
    }

    public void loadCurrentWallpaper(String from) {
        loadCurrentWallpaper(from, false);
    }

    /**
     * Wraps the request in a bundle for the cache's state handler. force asks for a reload even of
     * the same item, and setWhenLoaded asks for the result to be applied to the view.
     */
    public void loadCurrentWallpaper(String from, boolean reset) {
        Bundle args = new Bundle();
        args.putBoolean("force", reset);
        args.putBoolean("setWhenLoaded", true);
        args.putString("reason", from);
        mLockWallpaperCache.onStateChange(1000000, args);
    }

    /**
     * 自动切换
     */
    public void onAutoPlayEnableStateChanged(boolean isAutoPlayable) {
        MSLog.i(TAG, "onAutoPlayEnableStateChanged mIsAutoPlayEnable:" + mIsAutoPlayEnable + ",isAutoPlayEnable:" + isAutoPlayable);
        if (mIsAutoPlayEnable != isAutoPlayable) {
            mIsAutoPlayEnable = isAutoPlayable;
            onAutoPlayEnableStateChanged();
        }
    }

    /**
     * When auto-play turns on, pinned and custom entries are removed before the state is saved and
     * the wallpaper reloaded, so the saved state already reflects the new mode. The recall check
     * runs last with the final switch values.
     */
    private void onAutoPlayEnableStateChanged() {
        if (mIsAutoPlayEnable) {
            mWallpaperLists.removePinnedWallpaperFromPreview();
            mWallpaperLists.gotoNextRemoveCustom();
        }
        if (getCurrentWallpaperInfo() != null) {
            saveWallpaperStatesToPrefs();
        }
        removeCustomFlagIfNecessary();
        findAndLoadWallpaper(-5, true);
        tryCheckRecallStateIfNeeded();
    }

    /**
     * Saves state and marks the keyguard dismissed, then sends the expose report with screenOff
     * false.
     */
    public void onKeyguardDismiss() {
        saveWallpaperStatesToPrefs();
        mKeyguardDismiss = true;
        reportExpose(false);
    }

    @Override
    public void onKeyguardDismiss(boolean screenOffDismiss) {
        MSLog.i(TAG, "onKeyguardDismiss >> screenOffDismiss=" + screenOffDismiss);
        onKeyguardDismiss();
        if (!screenOffDismiss) {
            checkIfNeedRemoveAd(false);
        }
        if (mIsFirstKeyguardDismiss) {
            mIsFirstKeyguardDismiss = false;
            ComponentUtil.getTopPackageAsync(mContext, link -> {
                notifyStartDelayDpLink((String) link);
                return null;
            });
            ThreadDispatcher.getInstance().retryUntilSuccess(3, 100L, 300L, () -> {
                if (CommonUtil.isUserUnlocked(mContext)) {
                    initGlobalConfig("onKeyguardDismiss");
                    return true;
                }
                return false;
            });
            // Posted to the worker thread, and checkFiles posts again with a 1000 ms delay.
            WorkerThread.post(() -> checkFiles(1000L));
        } else {
            notifyStartDelayDpLink(null);
        }
    }

    /**
     * Runs only for lists with fewer than 2 entries. A file check is started right away when the
     * current entry is missing or is the keyId -1 placeholder.
     */
    private void tryCheckFilesWhileNoneWallpaper() {
        if (mWallpaperLists.size() >= 2) {
            return;
        }
        BaseWallpaperInfo info = mWallpaperLists.getCurrentWallpaperInfo();
        if (info == null) {
            checkFiles(0);
        } else if (info.keyId == -1) {
            checkFiles(0);
        }
    }

    /**
     * Only on Android 13 and higher: with both slide and auto-play off it asks the service for its
     * recall state on a worker thread; otherwise it makes sure the service is bound again.
     */
    private void tryCheckRecallStateIfNeeded() {
        if (!VersionUtils.isAtLeastAndroid13()) {
            return;
        }
        MSLog.i(TAG, "tryCheckRecallStateIfNeeded: "
                + ",mIsMagazineSlideOpen:" + mIsMagazineSlideOpen);
        if (!mIsMagazineSlideOpen && !mIsAutoPlayEnable) {
            ThreadDispatcher.getInstance().postWork(() -> {
                if (mMagazineService != null) {
                    mMagazineService.checkRecallState();
                }
            });
        } else {
            if (mMagazineService != null) {
                mMagazineService.reBindServiceOnCondition();
            }
        }
    }

    /**
     * Only on Android 13 and higher: the binding is kept or restored while slide, auto-play or the
     * service's recall request needs it; otherwise the service is unbound and its list reset.
     */
    private void tryReBindOrUnBindServiceWhenRecallStateChanged(boolean isRecallNeedRequest) {
        if (!VersionUtils.isAtLeastAndroid13()) {
            return;
        }
        if (mMagazineService == null) {
            return;
        }
        MSLog.i(TAG, "tryReBindOrUnBindServiceWhenRecallStateChanged: "
                + ",mIsMagazineSlideOpen:" + mIsMagazineSlideOpen
                + ",isRecallNeedRequest:" + isRecallNeedRequest
                + ",isConnected:" + mMagazineService.isConnected()
                + ",mMagazineService:" + mMagazineService);
        if (mIsMagazineSlideOpen || mIsAutoPlayEnable || isRecallNeedRequest) {
            if (!mMagazineService.isConnected()) {
                mMagazineService.reBindServiceOnCondition();
            }
        } else {
            mMagazineService.unBindServiceOnCondition();
            mMagazineService.resetList();
        }
    }

    /**
     * Clears the custom flag first when auto-play is on, then lets the list pick its current entry
     * using the previous current entry. The load is posted only when a current entry exists, and
     * state is saved in either case.
     */
    private void handleListChanged(boolean loadFirst, WallpaperInfo currentInfo, boolean forceReset) {
        removeCustomFlagIfNecessary();
        mWallpaperLists.onListChanged(mShowHolidayPaper, mIsCustom, mInfoSaver,
                loadFirst, currentInfo, mIsAutoPlayEnable);

        if (mWallpaperLists.getCurrentWallpaperInfo() != null) {
            updateAutoPlay(applyAutoPlay());
            loadCurrentWallpaper("handleListChanged", forceReset);
        }

        saveWallpaperStatesToPrefs();
    }

    /**
     * The creation order has dependencies: the loader must exist before the cache proxy that wraps
     * it, and the service delegate before the two reporters built on it. initWallpaper runs here
     * only when the service is unavailable; otherwise the first list from the service triggers it.
     */
    private void init(boolean force) {
        watchSystemMode();
        //初始化文件夹
        WallpaperFileUtils.initDirs(mContext);

        mHolidayListener = new HolidayListener(mContext, mHolidayCallback);
        mWallpaperLoader = new WallpaperLoader(mContext, this);
        mLockWallpaperCache = new LockWallpaperCacheProxy(mContext, mWallpaperLoader, this);
        mMagazineService = new MagazineServiceDelegate(mContext, mMagazineServiceCallback);
        mMagazineRemoteProxy = new MagazineRemoteProxy(mContext);
        mInfoSaver = new WallpaperInfoSaver(mContext);
        mPinnedInfoSaver = new WallpaperInfoSaver(mContext);
        mWallpaperLists = new WallpaperLists(0);
        mWallpaperLists.setCallback(this);
        // Created only once, so a user switch re-running init keeps the same monitor and its
        // callback registration.
        if (mUpdateMonitor == null) {
            mUpdateMonitor = new UpdateMonitor(mContext);
        }
        mDataReporter = new MagazineDataReporter(mMagazineService);
        mRemoteFFPMReporter = new RemoteFFPMReporter(mMagazineService);
        //超级卡片
        mRalnoRioHelper = new RalnoRioHelper(mContext);
        mCarModeInfoSaver = new CarModeInfoSaver(mContext);

        if (!mMagazineService.isAvailable()) {
            MSLog.w(TAG, "magazine service not found ");
            initWallpaper(true, force);
        }
        mPreviewInfoCache = new PreviewInfoCache();
        watchRalsaLorInSettings();

        LimitKeyguardManagerDelegate.getInstance().init(this.mContext);
        boolean useUnluck = AppContextHolder.getApplication() == null;
        // This object registers itself as the unlocker only when no application instance is held,
        // using setUnlockerIfAbsent so an existing unlocker is not replaced.
        if (useUnluck) {
            UnlockManager.getInstance().setUnlockerIfAbsent(this);
        }

        // A forced init (user switch) clears the initialised flag and settings cache, so
        // initGlobalConfig reads fresh values for the new user.
        if (force) {
            MagazineGlobalConfig.resetInitialized();
            SettingGlobalHolder.settingGlobalObserver.clearCache();
        }

        initGlobalConfig("init");
    }

    private void initGlobalConfig(String from) {
        // The first lambda removes the switch keys during initialisation, the result callback
        // applies the loaded values through onGlobalConfigInit, and the work is scheduled on the
        // worker thread.
        MagazineGlobalConfig.init(mContext, from, () -> {
            MagazineGlobalConfig.removeSwitchKeys(mContext);
            return null;
        }, success -> onGlobalConfigInit(), WorkerThread::post);
    }

    private void initScreenSize() {
        // Screen metrics are refreshed on a worker thread so creation does not block on them.
        ThreadDispatcher.getInstance().postWork(() -> CommonUtil2.refreshScreenInfo(mContext));
    }

    private void insertGeneralOperationWallpaper(Bundle bundle) {
        mWallpaperLists.insertGeneralOperationWallpaper(bundle, mIsAutoPlay);
    }

    /**
     * Restores saved custom/pinned state when forced or when the container asks for it. Without
     * login state, a saved state that is neither custom nor pinned is treated as custom. force
     * skips the immediate load. System mode is then applied with init true, which skips its
     * trailing reload.
     */
    public void initWallpaper(boolean loginState, boolean force) {
        if (mSystemModeManager == null) {
            watchSystemMode();
        }

        if (mForceRestoreState || (mContainer != null && mContainer.isRestoreStates())) {
            mInfoSaver.restoreWallpaperInfo(mMagazineService);
            mIsCustom = mInfoSaver.isCustom();
            if (!loginState && !mIsCustom && mInfoSaver.getPinned() == 0) {
                MSLog.i(TAG, "Magazine switch state is not correct for " + "mInfoSaver = " + mInfoSaver.toString());
                mIsCustom = true;
            }

            mForceRestoreState = false;
        }
        mShowHolidayPaper = mHolidayListener.isHoliday();

        MSLog.i(TAG, "init custom = " + mIsCustom + ", holiday = " + mShowHolidayPaper + mInfoSaver.toString() + ", mWallpaperList.size() = " + mWallpaperLists.size());
        if (!force) {
            findAndLoadWallpaper(-5, true);
        }
        if (mSystemModeManager != null) {
            boolean isSystemMode = mSystemModeManager.isSystemMode(true);
            handleSystemModeChanged(isSystemMode, false, true);
        }
    }

    /**
     * A download-triggered list (reason 2) forces a reset only when the lock screen is not visibly
     * showing, meaning the screen is off, the keyguard is occluded, or it is not showing, so the
     * visible image does not change under the user.
     */
    private boolean isDownloadForceChange(int reason) {
        if (KeyguardServiceDelegate.get(this.mContext).isScreenOn()
                && !KeyguardServiceDelegate.get(this.mContext).isKeyguardOccluded()
                && KeyguardServiceDelegate.get(this.mContext).isKeyguardShowing()) {
            return false;
        }
        return reason == 2;
    }

    /**
     * Reasons that discard the current auto-play entry. Reason 2 counts only when the list has
     * subscribed wallpapers, because && binds tighter than the || chain.
     */
    private boolean isNeedReStart(int reason) {
        return reason == 1 ||
                reason == 11 ||
                reason == 4 ||
                reason == 5 ||
                reason == 25 ||
                reason == 2 && mWallpaperLists.hasSubscribedWallpaper();
    }

    /**
     * Reasons whose list update always counts as a forced change in onListChanged, whatever the
     * current entry is.
     */
    private boolean hasForcedInsert(int reason) {
        return reason == 21 ||
                reason == 1 ||
                reason == 11 ||
                reason == 12 ||
                reason == 4 ||
                reason == 5 ||
                reason == 22 ||
                reason == 23 ||
                reason == 24 ||
                reason == 26;
    }

    /**
     * A fully transparent host view is taken to mean a live wallpaper is showing, which makes
     * getLoadWallpaper return null in non-auto-play mode.
     */
    private boolean liveWallpaperShowing() {
        View wallpaperView = this.mWallpaperView;
        return wallpaperView != null && wallpaperView.getAlpha() == 0.0F;
    }

    /**
     * Asks the cache to load the next wallpaper after the preview closes, using its state code
     * 11112 and an empty bundle.
     */
    private void loadNextWallpaperWhenExitPreview() {
        mLockWallpaperCache.onStateChange(11112, new Bundle());
    }

    /**
     * Nothing loads when both switches are off on builds with an independent magazine switch. Only
     * second-page requests reach the loader here; host-view loads go through the cache instead.
     */
    private void loadWallpaper(String invoker, WallpaperInfo info, boolean forSet, boolean second) {
        MSLog.d(TAG, "loadWallpaper invoker:" + invoker + ",imageId = "
                + (info == null ? "null" : info.imageId) + "  mIsMagazineSlideOpen " + mIsMagazineSlideOpen);
        if (shouldNotLoadWallPaper()) {
            return;
        }
        if (second) {
            mWallpaperLoader.loadWallpaper(info, forSet, second);
        }
    }

    /**
     * Same steps as findAndLoadWallpaper, with one addition: on Android 13 and higher, when the
     * current entry has no URL, it moves past the custom entry before posting the load.
     */
    private void loadWallpaperSystemModeChange(int action) {
        MSLog.i(TAG, "loadWallpaperExitCarMode holiday " + mShowHolidayPaper + ", c = " + mIsCustom
                + ", size = " + mWallpaperLists.size());
        findFirstWallpaper(action);
        updateAutoPlay(applyAutoPlay());
        if (VersionUtils.isAtLeastAndroid13() && currEmptyUrl()) {
            mWallpaperLists.gotoNextRemoveCustom();
        }
        loadCurrentWallpaper("loadWallpaperSystemModeChange");
    }

    /**
     * In auto-play, every exposure is reported to the ad path, while the expose count is sent only
     * for non-ad wallpapers. Otherwise the count is sent only while slide is open, with the real
     * position for a pinned current entry and zeros for anything else.
     */
    private void notifyChangeWallpaperExposeCount() {
        if (mIsAutoPlay) {
            WallpaperInfo current = getCurrentWallpaperInfo();
            if (current == null) {
                MSLog.i(TAG, "notifyChangeWallpaperExposeCount current is null.");
                return;
            }
            mMagazineService.adWallpaperExpose(current, getCurrentItemInList(), mWallpaperLists.size());
            if (TextUtils.isEmpty(current.getAdId())) {
                mMagazineService.notifyChangeWallpaperExposeCount(getCurrentItemInList(), mWallpaperLists.size(), current);
            }
        } else {
            MSLog.i(TAG, "notify change expose count when in pinned state:,isMagazineOpen:" + isMagazineSlideOpen());
            if (isMagazineSlideOpen() && mMagazineService != null) {
                WallpaperInfo current = getCurrentWallpaperInfo();
                if (current != null && current.getPinned() == 1) {
                    mMagazineService.notifyChangeWallpaperExposeCount(getCurrentItemInList(), mWallpaperLists.size(), current);
                } else {
                    mMagazineService.notifyChangeWallpaperExposeCount(0, 0, null);
                }
            }
        }
    }

    /**
     * Only settings-originated changes are forwarded to the keyguard service, as the switch info's
     * bundle.
     */
    private void notifyMagazineSettingChange(MagazineSwitchInfo info, String msgFrom) {
        if (info == null) {
            return;
        }
        if ("msg_from_setting".equals(msgFrom)) {
            Bundle bundle = info.toBundle();
            KeyguardServiceDelegate.get(mContext).notifyMagazineSettingChange(bundle);
        }
    }

    private void notifyStartDelayDpLink(String link) {
        if (mMagazineService != null) {
            // The timestamp is taken on the worker thread when the task runs, and link may be null
            // for dismissals after the first.
            WorkerThread.post(() -> {
                if (mMagazineService != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    mMagazineService.notifyStartDelayDpLink(currentTimeMillis, link);
                }
            });
        }
    }

    /**
     * Updates the custom flag after a pin change according to the entry type from the list. Type 0
     * clears custom only when pinning while custom; type 1 copies the pin flag; type 2 sets custom
     * only when the holiday entry was attached to a custom one, clears it on unpin, and marks a
     * pinned holiday only outside auto-play.
     */
    private void udpateCustomFlag(int type, boolean custom) {
        this.mWallpaperLists.setIsPinnedHoliday(custom);
        switch (type) {
            case 0:
                if (custom && mIsCustom) {
                    mIsCustom = false;
                    mWallpaperLists.setIsHolidayAttachedCustom(false);
                }
                break;
            case 1:
                mIsCustom = custom;
                break;
            case 2:
                if (custom) {
                    if (this.mWallpaperLists.isHolidayAttachedCustom()) {
                        this.mIsCustom = true;
                    }
                } else if (mIsCustom) {
                    this.mIsCustom = false;
                }
                this.mWallpaperLists.setIsPinnedHoliday(custom && !this.mIsAutoPlay);
                break;
        }
    }

    public boolean allowNetWorkVisit() {
        return this.mAllowNetVisit;
    }

    public void beginLoadSecondWallpaper(boolean z) {
        // The ad manager gets the first chance; when it handles the second page, nothing else
        // runs.
        if (mLockAdManager.beginLoadSecondWallpaper(this)) {
            return;
        }
        BaseWallpaperInfo previewInfo = getPreviewWallpaperInfo();

        MSLog.i(TAG, "beginLoadSecondWallpaper:" + ",useCache:" + z + ",previewWallpaper:" + previewInfo);
        // The service's missing preview is returned as the NULL sentinel, so the bottom view is
        // cleared with an empty info instead of loading.
        if (previewInfo == WallpaperInfo.NULL) {
            LogUtils.error(TAG, "beginLoadSecondWallpaper error: null previewWallpaper");
            setBottomWallpaper();
            return;
        }
        // Skips reloading when the bottom view already shows the same keyId with a usable bitmap.
        if ((mSecondWallpaperView != null) && (mSecondWallpaperView.getWallpaperInfo() != null)
                && (mSecondWallpaperView.getWallpaperInfo().getKeyId() == previewInfo.keyId)
                && (BitmapUtils.isBitmapValid(mSecondWallpaperView.getBitmap()))) {
            LogUtils.info(TAG, "beginLoadSecondWallpaper: same not need set again");
            return;
        }

        WallpaperBitmapInfo info = mMagazineService.getPreviewWallpaperBitmapInfo(previewInfo);
        Bitmap bitmap = info != null ? info.getBitmap() : null;
        if (BitmapUtils.isBitmapValid(bitmap)) {
            LogUtils.info(TAG, "beginLoadSecondWallpaper: getScrimDrawable Start:" + previewInfo.previewScrimColor);
            int previewScrimColor = previewInfo.previewScrimColor;
            // A non-zero preview scrim color gives a flat scrim; 0 falls back to a gradient
            // computed from the bitmap over 70 dp.
            Drawable scrimDrawable = previewScrimColor != 0 ? BitmapUtils.createScrimDrawable(previewScrimColor)
                    : BitmapUtils.createBottomScrimDrawable(bitmap, DimenUtil.dp2px(mContext, MAX_DISTANCE_WHEN_LOAD_SECOND_WALLPAPER));
            setBottomWallpaper(bitmap, new WallpaperInfo(previewInfo), scrimDrawable, false, info);
            LogUtils.info(TAG, "beginLoadSecondWallpaper: from service");
        } else {
            WallpaperInfo currentInfo = new WallpaperInfo(previewInfo);
            // With no usable bitmap from the service, the image is loaded asynchronously and
            // arrives through onWallpaperLoaded with second true.
            loadWallpaper("beginLoadSecondWallpaperC", currentInfo, false, true);
        }
    }

    /**
     * Returns true within 3000 ms of the recorded timestamp, before or after it. Example: stamp
     * 10000 and now 12500 give 2500, which is blocked; now 13000 gives 3000, which is not.
     */
    public boolean blockingResponseLiveWallpaper() {
        long c = SystemClock.elapsedRealtime();
        MSLog.i(TAG, "blockingResponseLiveWallpaper: "
                + ",blockSetCustomWallpaperByLiveWallpaperTimeStamp:" + blockSetCustomWallpaperByLiveWallpaperTimeStamp
                + ",currTime:" + c + ",abs:" + MathUtils.abs(c - blockSetCustomWallpaperByLiveWallpaperTimeStamp));
        return MathUtils.abs(c - blockSetCustomWallpaperByLiveWallpaperTimeStamp) < 3000.0F;
    }

    public void checkIfShowLockTip(final boolean onlyFirst) {
        // Runs on the worker thread, so the current wallpaper is read when the task runs, not when
        // it is posted.
        WorkerThread.post(() -> mMagazineService.checkIfShowLockTip(getCurrentWallpaperInfo(), onlyFirst));
    }

    public void checkIfShowSlideGuide(final boolean z) {
        WorkerThread.post(() -> mMagazineService.checkIfShowSlideGuide(z));
    }

    public void clearAdReporterCache() {
        mMagazineService.clearAdReporterCache();
    }

    public boolean containCustomWallpaper() {
        return mWallpaperLists.containCustomWallpaper();
    }

    public boolean currEmpty() {
        return mWallpaperLists.currEmpty();
    }

    public boolean currEmptyUrl() {
        return mWallpaperLists.currEmptyUrl();
    }

    public String currentInfo() {
        return "current info :  " + mWallpaperLists.currentPosition() + ", { " + getCurrentWallpaperImageId()
                + ", " + getCurrentWallpaperKeyId() + " }, size = " + mWallpaperLists.size();
    }

    public boolean currentIsAdVideo() {
        BaseWallpaperInfo info = getCurrentWallpaperInfo();
        return info != null && info.isAdVideo();
    }

    private void reportAdData() {
        // Skipped entirely when the magazine lock theme is not active.
        if (!isUsingKeyguardMagazine()) {
            MSLog.d(TAG, "reportAdData, is not using keyguard magazine.");
            return;
        }
        WallpaperInfo current = getCurrentWallpaperInfo();
        MSLog.d(TAG, "reportAdData: "
                + ",current:" + BaseWallpaperInfo.shortString(current) + ",getAdInfo:" + (current != null ? current.getAdInfo() : null));
        if (current != null) {
            boolean textLinkAdExposing = TextLinkAdManager.getInstance().isExposing();
            // While a text-link ad is exposing, its ad info replaces the current wallpaper as the
            // subject of the report.
            WallpaperInfo wallpaperInfo = textLinkAdExposing ? LockAdHelper.createFromAdInfo(TextLinkAdManager.getInstance().getTextAdInfo()) : current;

            Bundle bundle = new Bundle();
            bundle.putInt("cmd", 1);
            bundle.putString("wpid", wallpaperInfo.getImageId());
            if (wallpaperInfo.getAdId() != null) {
                bundle.putString("ad_id", wallpaperInfo.getAdId());
            }
            bundle.putString("ad_unique_id", wallpaperInfo.getUniqueId());
            // position_id is 1-based, while enter_pos below is the raw 0-based list index.
            bundle.putInt("position_id", getCurrentItemInList() + 1);
            bundle.putInt("status_type", 1);
            bundle.putInt("group_picture_position", wallpaperInfo.getAdGroupPos());
            // 3 视频，2 多图，1 图片
            int adType = wallpaperInfo.isAdVideo() ? 3 :
                    wallpaperInfo.getAdGroupNum() > 1 ? 2 :
                            1;
            // The ad type is 3 for a video ad, 2 when the group has more than one image, and 1
            // otherwise; for example, a non-video ad with group number 3 gives 2.
            bundle.putInt("ad_type", adType);
            bundle.putInt("ad_group_num", wallpaperInfo.getAdGroupNum());
            bundle.putInt("ad_group_pos", wallpaperInfo.getAdGroupPos());
            bundle.putInt("ad_position_for_ad_sdk", wallpaperInfo.getAdPositionForAdSdk());
            bundle.putBoolean("is_game_ad", wallpaperInfo.isSoldeNixAd());
            bundle.putString("game_id", wallpaperInfo.gameId);
            bundle.putString("game_pkg", wallpaperInfo.gamePkgName);
            bundle.putString("gameps", wallpaperInfo.gameps);
            bundle.putInt("ad_style", wallpaperInfo.getAdStyle());
            bundle.putString("request_id", wallpaperInfo.requestId);
            if (mIsAutoPlay) {
                bundle.putBoolean("to_right", true);
            }
            bundle.putInt("enter_pos", getCurrentItemInList());

            // The text-link fields always describe the wallpaper on screen, even when the ad info
            // replaced it above.
            BaseWallpaperInfo shownInfo = getCurrentWallpaperInfo();
            if (shownInfo != null) {
                bundle.putString("text_link_ad_cpid", String.valueOf(shownInfo.getCpId()));
                bundle.putString("text_link_ad_wpid", String.valueOf(shownInfo.getImageId()));
            }
            mDataReporter.reportAdData(bundle);
        }
    }

    /**
     * Not sent at punctual times. The type is 0 for custom, 1 for auto-play and 2 for
     * pinned/fixed; the last flag is true on the final allowed report, when the counter is 0.
     */
    private void reportDaily() {
        if (mCountForReportDaily >= 0 && !DateUtil.isPunctualTime(System.currentTimeMillis())) {
            // 0 自定义，1 自动轮播，2 固定
            int type = !mIsCustom ? !mIsAutoPlay ? 2 : 1 : 0;
            mDataReporter.reportDailyEvent(type, mContext, mCountForReportDaily == 0);
            mCountForReportDaily--;
        }
    }

    /**
     * Only on builds with an independent magazine switch: releases the cache, forgets the preview,
     * and shows an empty wallpaper info to the container without animation.
     */
    private void resetOnMagazineSwitchClose() {
        if (VersionUtils.isMagazineSwitchIndependent()) {
            mLockWallpaperCache.release("resetOnMagazineSwitchClose");
            mPreviewWallpaper = null;
            if (mContainer != null) {
                mContainer.onWallpaperInfoChanged(new WallpaperInfo(), null, false);
            }
        }
    }

    /**
     * Drops view references and clears their bitmaps before nulling them; the custom, holiday and
     * entrance flags go back to defaults.
     */
    private void resetVariables() {
        mWallpaperInited = false;
        if (mWallpaperView != null) {
            mWallpaperView.setImageBitmap(null);
        }
        mWallpaperView = null;
        if (mSecondWallpaperView != null) {
            mSecondWallpaperView.setImageBitmap(null);
        }
        mSecondWallpaperView = null;
        mSecondWallpaperBackground = null;
        mContainer = null;
        mIsCustom = false;
        mShowHolidayPaper = false;
        mIsEntranceOpen = false;
    }

    public void forceHideLockscreen(boolean force) {
        LockscreenEntranceListener listener = this.mLockscreenEntranceListener;
        if (listener != null) {
            listener.onForceHide(force);
        }
    }

    /**
     * Returns the cached second-page ad, setting the insert direction to -1 for a group wallpaper
     * on the host view and 1 otherwise. The cached ad is released after the read.
     */
    public AdInfoWrapper getAdWallpaperInfo() {
        AdInfoWrapper data = mLockAdManager.getSecondAdInfo();
        if (data != null && mWallpaperView != null && mWallpaperView.getWallpaperInfo() != null) {
            if (mWallpaperView.getWallpaperInfo().isGroupWallpaper()) {
                data.adInsertDirection = -1;
            } else {
                data.adInsertDirection = 1;
            }
        }
        mLockAdManager.releaseAdWallpaperInfo();
        return data;
    }

    /**
     * Returns the bitmap only when the current or the next cache entry has the same local path;
     * otherwise null, without loading from disk.
     */
    public Bitmap getBitmapByUrlLocal(String urlLocal) {
        if (TextUtils.isEmpty(urlLocal)) {
            return null;
        }
        WallpaperLoader.WallpaperLoadData loadData = mLockWallpaperCache.getCurrentCache();
        WallpaperInfo info;
        if (loadData != null) {
            info = loadData.getWallpaperInfo();
            if (info != null && urlLocal.equals(info.getUrlLocal())) {
                return loadData.getWallpaperBitmap();
            }
        }

        loadData = mLockWallpaperCache.getNextCache();
        if (loadData != null) {
            info = loadData.getWallpaperInfo();
            if (info != null && urlLocal.equals(info.getUrlLocal())) {
                return loadData.getWallpaperBitmap();
            }
        }
        return null;
    }

    public int getCurrentItemInList() {
        return mWallpaperLists.currentPosition();
    }

    public Bitmap getCurrentWallpaperBitmap() {
        // Null when the cache holds no current load.
        WallpaperLoader.WallpaperLoadData loadData = mLockWallpaperCache.getCurrentCache();
        return loadData == null ? null : loadData.getWallpaperBitmap();
    }

    public String getCurrentWallpaperImageId() {
        return mWallpaperLists.getCurrentWallpaperImageId();
    }

    public WallpaperInfo getCurrentWallpaperInfo() {
        return mWallpaperLists.getCurrentWallpaperInfo();
    }

    public int getCurrentWallpaperKeyId() {
        return mWallpaperLists.getCurrentWallpaperKeyId();
    }

    public MagazineDataReporter getDataReporter() {
        return mDataReporter;
    }

    public IDismiss.DismissStub getDismissHelper() {
        return mDismissHelper;
    }

    /**
     * 获取状态栏入口状态
     */
    public boolean getEntranceInitState() {
        // Under the magazine theme the initial entrance state is always false; otherwise it
        // follows the slide switch.
        if (!KeyguardThemeManager2.isMagazineTheme(mContext)) {
            return mIsMagazineSlideOpen;
        }
        return false;
    }

    public WallpaperInfo getExposeingWallpaper() {
        return this.mExposingWallpaper;
    }

    public String getFingerPrintHeight() {
        return this.mFingerPrintHeight;
    }

    public List<WallpaperInfo> getGroupImageList() {
        return this.mWallpaperLists.getGroupImageList();
    }

    public ImageDetailInfo getImageGroupInfo() {
        // The group list holds only the current image, while the group number, position and id
        // describe the full group.
        WallpaperInfo currentWallpaperInfo = getCurrentWallpaperInfo();
        if (currentWallpaperInfo == null) {
            return null;
        }
        List<ImageDetailInfo.ImageGroupItem> groupItemList = new ArrayList<>();
        groupItemList.add(new ImageDetailInfo.ImageGroupItem(currentWallpaperInfo.getImageId(), currentWallpaperInfo.getUrlLocal()));
        int groupNum = currentWallpaperInfo.getGroupNum();
        int groupPos = currentWallpaperInfo.getGroupPos();
        String groupId = currentWallpaperInfo.getGroupId();
        CollectionBean collection = currentWallpaperInfo.getCollectionBean();
        String localSize = currentWallpaperInfo.getLocalUrlSize();
        ImageDetailInfo imageDetailInfo = new ImageDetailInfo(groupNum, groupPos, groupId, groupItemList, currentWallpaperInfo.getTagList(), collection, localSize);
        return imageDetailInfo;
    }

    @Override
    public WallpaperInfo getLoadWallpaper(boolean z) {
        if (shouldBlockInSystemMode()) {
            return null;
        }
        WallpaperInfo singleFixedWallpaper;
        if (isSingleFixedMode()) {
            singleFixedWallpaper = mWallpaperLists.getSingleFixedWallpaper();
            if (singleFixedWallpaper != null) {
                return singleFixedWallpaper;
            }
        }
        if (this.mIsPinned) {
            singleFixedWallpaper = this.mWallpaperLists.getPinnedWallpaper();
            if (singleFixedWallpaper != null) {
                return singleFixedWallpaper;
            }
        }
        if (!applyAutoPlay()) {
            if (VersionUtils.isAtLeastAndroid13() ||
                    liveWallpaperShowing()) {
                return null;
            }
            return mWallpaperLists.getCurrentWallpaperInfo();
        }
        if (z && mWallpaperLists.hasNextWallpaper()) {
            return mWallpaperLists.getNextLockScreenInfo();
        }
        return mWallpaperLists.getCurrentWallpaperInfo();
    }

    public List<BaseWallpaperInfo> getLockScreenPageWallpaperList() {
        // Returns one entry in single-fixed or pinned mode; otherwise every list entry that can
        // show on the lock screen, is not an ad, is not type 2, is not the keyId -1 placeholder,
        // and has a local path.
        List<BaseWallpaperInfo> list = new ArrayList<>();
        WallpaperInfo singleFixedWallpaper;
        if (isSingleFixedMode()) {
            singleFixedWallpaper = mWallpaperLists.getSingleFixedWallpaper();
            if (singleFixedWallpaper != null) {
                list.add(singleFixedWallpaper);
                return list;
            }
        }
        if (mIsPinned) {
            singleFixedWallpaper = mWallpaperLists.getPinnedWallpaper();
            if (singleFixedWallpaper != null) {
                list.add(singleFixedWallpaper);
                return list;
            }
        }
        List<WallpaperInfo> infos = mWallpaperLists.getAllWallpaperInfos();
        for (WallpaperInfo wallpaper : infos) {
            if (wallpaper.canShowOnLockScreen() && !wallpaper.isAdWallpaper() && wallpaper.wallpaperType != 2 && wallpaper.keyId != -1) {
                String urlLocal = wallpaper.getUrlLocal();
                if (!TextUtils.isEmpty(urlLocal)) {
                    list.add(wallpaper);
                }
            }
        }
        MSLog.i(TAG, "getLockScreenPageWallpaperList" + list.size());
        return list;
    }

    /**
     * 3 for a non-secure keyguard; for a secure one, 1 while showing and 0 when not.
     */
    public int getLockStatus() {
        if (this.mIsKeyguardSecure) {
            return this.mIsKeyguardShowing ? 1 : 0;
        } else {
            return 3;
        }
    }

    public MagazineServiceDelegate getMagazineService() {
        return this.mMagazineService;
    }

    public int getNextLockScreenWallpaperInfoPos() {
        return mWallpaperLists.getNextLockScreenWallpaperInfoPos();
    }

    public int getNextPosByOffset(int n) {
        return mWallpaperLists.getNextPos(n);
    }

    public WallpaperInfo getNextWallpaperInfoBySequenceNumber() {
        return this.mWallpaperLists.getNextWallpaperInList();
    }

    /**
     * Falls back to the current entry when there is no next one or the list finds no next non-ad
     * entry.
     */
    public WallpaperInfo getNextNoAdWallpaperInfo() {
        WallpaperInfo next;
        if (!this.mWallpaperLists.hasNextWallpaper()) {
            return this.mWallpaperLists.getCurrentWallpaperInfo();
        }
        next = this.mWallpaperLists.getNextNoAdLockScreenInfo();
        return next == null ? mWallpaperLists.getCurrentWallpaperInfo() : next;
    }

    public BaseWallpaperInfo getPreviewParcelWallpaperInfo() {
        // The cached ad wins. Next comes the non-ad wallpaper on the bottom view, and last the
        // service's preview.
        BaseWallpaperInfo adWallpaperInfo = mLockAdManager.getParcelWallpaperInfo();
        if (adWallpaperInfo != null) {
            return adWallpaperInfo;
        }
        BaseWallpaperInfo record = null;
        if (mSecondWallpaperView != null) {
            record = mSecondWallpaperView.getWallpaperInfo();
        }

        if ((record != null) && (!record.isAdWallpaper())) {
            return record;
        }

        BaseWallpaperInfo previewInfo = getPreviewWallpaperInfo();
        LogUtils.debug(TAG, "getPreviewParcelWallpaperInfo: " + previewInfo);

        if (previewInfo == null) {
            return null;
        }

        return previewInfo;
    }

    public BaseWallpaperInfo getPreviewWallpaperInfo() {
        // Returns the NULL sentinel instead of null, so callers compare against
        // WallpaperInfo.NULL.
        BaseWallpaperInfo info = this.mMagazineService.getPreviewWallpaper();
        return info == null ? WallpaperInfo.NULL : info;
    }

    public boolean getRecommendationState() {
        MSLog.i(TAG, "getRecommendationState mMagazineService != null:" + (mMagazineService != null));
        if (mMagazineService != null) {
            return mMagazineService.getRecommendationState();
        }
        return false;
    }

    public Bitmap getSecondWallpaperShowImage() {
        return mSecondWallpaperView != null ? mSecondWallpaperView.getBitmap() : null;
    }

    public IMagazineService getService() {
        return mMagazineService != null ? mMagazineService.getService() : null;
    }

    public int getSlideMaxDistanceToLoadSecondWallpaper() {
        return 0;
    }

    public int getSlideType() {
        return this.mSlideType;
    }

    /**
     * Returns 2 when the card feature is open or on a first-ROM-12 project, otherwise 1; the value
     * is passed to the bottom view in setBottomWallpaper.
     */
    public int getSlideTypeSetUi() {
        if (mRalnoRioHelper.isRalnoRioOpen() || CommonUtil.isFirstRom12Project()) {
            return 2;
        }
        return 1;
    }

    /**
     * Entering system mode under the magazine theme while not custom switches to the custom
     * wallpaper, except on Android 13 and higher, and remembers to restore if auto-play or pin was
     * active; when already custom it just reloads. Leaving system mode restores the magazine only
     * when that was recorded and the user was not custom before entering, then reloads unless this
     * call came from init.
     */
    public void handleSystemModeChanged(boolean isSystemMode, boolean changeByMaxPowerExit, boolean init) {
        MSLog.i(TAG, ":handleSystemModeChanged "
                + ",isSystemMode:" + isSystemMode
                + ",changeByMaxPowerExit:" + changeByMaxPowerExit + ",fromInit:" + init
                + ",mIsCustom:" + mIsCustom + ",mIsAutoPlay:" + mIsAutoPlay
                + ",mIsPinned:" + mIsPinned);
        if (changeByMaxPowerExit) {
            // Leaving max power saving starts the 3000 ms window, so the wallpaper event it causes
            // is not taken as a user choice.
            setBlockSetCustomWallpaperByLiveWallpaperTimeStamp(SystemClock.elapsedRealtime(), "changeByMaxPowerExit.first");
        }
        if (isSystemMode) {
            boolean isAutoPlay = mIsAutoPlay;
            boolean customPinned = mIsPinned;
            // Recorded so onCustomWallpaperChanged can tell a live-wallpaper event right after
            // entering system mode from a real change.
            mEnterSystemModeTime = System.currentTimeMillis();
            //杂志主题，然后没有在定制模式
            if (KeyguardThemeManager2.isMagazineTheme(mContext) && !mIsCustom) {
                MSLog.i(TAG, "handleSystemModeChanged, add custom wallpaper in system mode");
                if (VersionUtils.isAtLeastAndroid13()) {
                    return;
                }
                onCustomWallpaperChanged(true, false, "system_mode_change");
                // Uses the values captured before onCustomWallpaperChanged cleared pinning and
                // auto-play.
                if ((isAutoPlay) || (customPinned)) {
                    mCarModeInfoSaver.saveRestoreRalsaLor(true);
                }

            } else if (KeyguardThemeManager2.isMagazineTheme(mContext)) {
                MSLog.d(TAG, "handleSystemModeChanged mIsCustom...");
                reloadWallpaper();
            }
        } else {
            boolean needRestoreState = mCarModeInfoSaver.needRestoreMagazine();
            boolean isCustomBeforeEnterCarMode = mCarModeInfoSaver.isCustomBeforeEnterCarMode();
            MSLog.i(TAG, "need restore." + needRestoreState + ", " + isCustomBeforeEnterCarMode);
            if (KeyguardThemeManager2.isMagazineTheme(mContext) &&
                    needRestoreState && !isCustomBeforeEnterCarMode) {
                MSLog.i(TAG, "handleSystemModeChanged, restore magazine states exit car mode");
                mIsCustom = false;
                saveWallpaperStatesToPrefs();

                loadWallpaperSystemModeChange(-5);
                // When the service is unbound by condition, the remote proxy carries the notice
                // and also gets the pinned flag.
                if (this.mMagazineService.isUnBindOnCondition()) {
                    this.mMagazineRemoteProxy.notifyOpenAutoPlayEnableWhenSystemModeExit(this.mIsPinned
                            , mSystemModeManager.describeModes());
                } else {
                    this.mMagazineService.notifyOpenAutoPlayEnableWhenSystemModeExit(mSystemModeManager.describeModes());
                }
                mCarModeInfoSaver.saveRestoreRalsaLor(false);
                mCarModeInfoSaver.saveCustomState(false);
            } else {
                MSLog.i(TAG, "exit car mode, do nothing because has not close magazine in car mode");
            }
            if (!init) {
                reloadWallpaper();
            }
        }
    }

    /**
     * Tears down the per-user state and re-runs init with force, which clears config caches;
     * mForceRestoreState makes the next initWallpaper restore the new user's saved state.
     */
    public void handleUserSwitch() {
        cleanUpWallpaperWrapper();
        mForceRestoreState = true;
        init(true);
    }

    private boolean isUsingKeyguardMagazine() {
        return KeyguardThemeManager2.isMagazineTheme(mContext);
    }

    @Override
    public boolean isAutoPlay() {
        return mIsAutoPlay;
    }

    public boolean isAutoPlayEnable() {
        return mIsAutoPlayEnable;
    }

    public boolean isCustom() {
        return mIsCustom;
    }

    @Override
    public boolean isDismissByMagazine() {
        MSLog.i(TAG, "whh_ isDismissByPreview: " + (mActionAfterDismiss != null));
        // True when an action is waiting for the keyguard to go away, or when the preview is
        // verifying an unlock.
        return mActionAfterDismiss != null || MagazinePreview.get(this.mContext).isVerifyUnlockByMagazine();
    }

    public boolean isEntranceOpen() {
        return mIsEntranceOpen;
    }

    public boolean isFullAod() {
        return mLockWallpaperCache.isFullAod();
    }

    public boolean isHiBoardGuideShowed() {
        return mHiBoardGuideShowed;
    }

    public boolean isKeyguardBouncerShowing() {
        return mIsBouncerShowing;
    }

    public boolean isKeyguardSecure() {
        return mIsKeyguardSecure;
    }

    @Override
    public boolean isKeyguardShowing() {
        return mIsKeyguardShowing;
    }

    public boolean isMagazineSlideOpen() {
        return mIsMagazineSlideOpen;
    }

    public boolean isNotificationEmpty() {
        return mIsNotificationEmpty;
    }

    @Override
    public boolean isPowerSavingMode() {
        // False until the system-mode manager exists.
        return mSystemModeManager == null ? false : this.mSystemModeManager.isSuperPowerSaveMode();
    }

    @Override
    public boolean isSingleFixedMode() {
        return this.mCurrentShowPattern == 1;
    }

    public boolean isSingleWallpaper() {
        return mWallpaperLists.size() <= 1;
    }

    public boolean isSlideGuideShown() {
        return this.mSlideGuideAnimShown;
    }

    public boolean isRalnoRioOpen() {
        return mRalnoRioHelper.isRalnoRioOpen();
    }

    /**
     * False until the system-mode manager exists.
     */
    public boolean isSystemMode() {
        if (this.mSystemModeManager == null) {
            return false;
        }
        return this.mSystemModeManager.isSystemMode(false);
    }

    @Override
    public boolean isUnlocked() {
        // Queries the keyguard delegate directly rather than the cached mIsKeyguardShowing.
        return !KeyguardServiceDelegate.get(this.mContext).isKeyguardShowing();
    }

    public void jumpAdBySDK(WebLauncher.LaunchParam launchParam) {
        if (this.mMagazineService != null) {
            this.mMagazineService.jumpAdBySDK(launchParam);
        }
    }

    public void jumpAppStore(String data) {
        // Only sent for a current wallpaper that carries an ad id.
        BaseWallpaperInfo baseWallpaperInfo = getCurrentWallpaperInfo();
        if (baseWallpaperInfo != null && baseWallpaperInfo.getAdId() != null) {
            Bundle args = new Bundle();
            args.putString("adId", baseWallpaperInfo.getAdId());
            args.putString("ad_unique_id", baseWallpaperInfo.getUniqueId());
            args.putInt("ad_group_pos", baseWallpaperInfo.getAdGroupPos());
            args.putInt("ad_group_num", baseWallpaperInfo.getAdGroupNum());
            args.putString("packageName", data);
            this.mMagazineService.jumpAppStore(args);
        }
    }

    public void loadSecondWallPaper(BaseWallpaperInfo baseWallpaperInfo) {
        // The preview is remembered even when loading is skipped while the service updates
        // wallpapers.
        this.mPreviewWallpaper = baseWallpaperInfo;

        if (this.mMagazineService.isUpdatingWallpaper()) {
            LogUtils.info(TAG, "loadSecondWallPaper updating wallpaper ");
            return;
        }
        WallpaperInfo wallpaperInfo = null;
        if (baseWallpaperInfo != null) {
            wallpaperInfo = new WallpaperInfo(baseWallpaperInfo);
        }
        if (wallpaperInfo != null) {
            loadWallpaper("loadSecondWallPaper", wallpaperInfo, false, true);
            LogUtils.info(TAG, " loadSecondWallPaper, info " + wallpaperInfo);
        }
    }

    public boolean magazineShow() {
        MSLog.d(TAG, "magazineShow..." + mIsMagazineSlideOpen + "," + mIsAutoPlay + "," + mIsPinned);
        // True when pinned or in effective auto-play, meaning the magazine image rather than a
        // custom wallpaper is being shown.
        return mIsPinned || mIsAutoPlay;
    }

    public void notifyKeyguardStatus(boolean isScreenOn) {
        mMagazineService.notifyScreenState(isScreenOn, mExposingWallpaper);
    }

    /**
     * Sends the closed notice only when a host view exists, the change came from settings, the
     * magazine is showing, and either switch is off. The inner live wallpaper state is read from
     * system settings with -1 as the default, and the sub state is always -1.
     */
    public void notifyMagazineClosedToLockIfNeeded(String msgFrom, boolean magazineEnable,
                                                   boolean autoPlayEnable, String caller) {
        if (mWallpaperView == null) {
            return;
        }
        MSLog.i(TAG, "notifyMagazineClosedToLockIfNeeded: "
                + ",magazineEnable:" + magazineEnable
                + ",autoPlayEnable:" + autoPlayEnable
                + ",magazineShow():" + magazineShow() + ",msgFrom:" + msgFrom
                + ",caller:" + caller
                + ",mIsPinned:" + mIsPinned + ",getAlpha:" + mWallpaperView.getAlpha());
        if (!"msg_from_setting".equals(msgFrom)) {
            MSLog.i(TAG, "notifyMagazineClosedToLockIfNeeded: !BundleValue.MSG_FROM_SETTING.equals(msgFrom)");
            return;
        }
        if (!magazineShow()) {
            MSLog.i(TAG, "notifyMagazineClosedToLockIfNeeded: !magazineShow()");
            return;
        }
        if (!magazineEnable || !autoPlayEnable) {
            Bundle args = new Bundle();
            args.putBoolean("magazineOpen", magazineEnable);
            args.putBoolean("autoPlayEnable", autoPlayEnable);
            int lsLiveWallpaperState = SystemSettingUtil.getSystemInt(mContext, "key_magazine_save_lock_live_state_inner", -1);
            args.putInt("innerLiveWallpaperState", lsLiveWallpaperState);
            args.putInt("subLiveWallpaperState", -1);
            KeyguardServiceDelegate.get(mContext).notifyMagazineClosedByUser(args);
        }
    }

    public void notifyUpdateSubscribeVideo() {
        MSLog.i(TAG, "notifyUpdateSubscribeVideo..."
                + ",mMagazineService != null:" + (mMagazineService != null));
        if (mMagazineService != null) {
            mMagazineService.notifyUpdateWhenSubscribe();
        }
    }

    @Override
    public void onAdClear() {
        // Clearing ads reloads the current entry without force.
        loadCurrentWallpaper("onAdClear");
    }

    @Override
    public void onAdInsertFailed(String adId) {
        if (MSLog.isLogOpen) {
            MSLog.d(TAG, "onAdInsertFailed, adId = " + adId);
        }
    }

    public void onCleanUp() {
        // Teardown runs only when the last user leaves. It unregisters every observer, callback
        // and unlocker registered by onCreated, init and watchRalsaLorInSettings, and clears the
        // initialised flag so the next creation re-reads config.
        mUseThisCount--;
        if (mUseThisCount > 0) {
            MSLog.i(TAG, "onCleanUp >> other is using this.");
            return;
        }
        MSLog.i(TAG, "onCleanUp -> " + this);
        resetVariables();
        MagazineGlobalConfig.resetInitialized();
        mHolidayListener.onCleanup();
        releaseWallpapers();
        mUpdateMonitor.unregisterCallback();
        mUpdateMonitor.destroy();
        mMagazineService.cleanup();
        KeyguardServiceDelegate.get(this.mContext).unbindKeyguardService();
        KeyguardServiceDelegate.get(this.mContext).removeCallback(this);
        KeyguardServiceDelegate.get(this.mContext).removeStateCallback(mLockWallpaperCache);
        MagazinePreview.get(this.mContext).setCallback(null);
        if (mSystemModeManager != null) {
            mSystemModeManager.onDestroy();
        }
        mRalnoRioHelper.destroy();
        SettingGlobalHolder.getGlobalSettingsManager().removeListener(this.mRalsaLorObserver);
        SettingGlobalHolder.getSystemSettingsManager().removeListener(this.mRalsaLorObserver);
        SettingGlobalHolder.settingGlobalObserver.removeListener(this.mContentPreferencesChangeListener);
        SettingGlobalHolder.settingGlobalObserver.release(this.mContext);
        UnlockManager.getInstance().releaseUnlocker(this);
    }

    public void onCreated() {
        // Only the first user does the setup; later calls just raise the count that onCleanUp
        // lowers.
        mUseThisCount++;
        if (mUseThisCount > 1) {
            MSLog.i(TAG, "onCreated >> has created.");
            return;
        }
        initGlobalConfig("onCreated");
        MSLog.i(TAG, "onCreated -> " + this);
        mUpdateMonitor.initialize();
        mUpdateMonitor.registerCallback(new UpdateMonitor.Callback() {
            @Override
            public Bitmap getThirdWallpaper() {
                if (mWallpaperLoader != null) {
                    return mWallpaperLoader.getThirdWallpaper();
                }
                return null;
            }

            @Override
            public void onTimeUpdate() {
                MagazineWallpaperWrapper.this.onTimeChanged();
            }

            @Override
            public void onWallpaperFileChange(boolean thirdWallpaper) {
                // When file reload is supported and the current collocation is the magazine one,
                // the wallpaper is just reloaded; otherwise the change is handled as a custom
                // wallpaper, tagged dynamic or static from the wallpaper manager.
                if (VersionUtils.isWallpaperFileReloadSupported() && KeyguardThemeManager2.isCurrentMagazineCollocation(mContext, null)) {
                    ThreadDispatcher.getInstance().postMain(() -> MagazineWallpaperWrapper.getsInstance(mContext).reloadWallpaper());
                } else {
                    ThreadDispatcher.getInstance().postMain(() -> onCustomWallpaperChanged(true, false, WallpaperUtil.Companion.getWallpaperManager(mContext).isLiveWallpaper() ?
                            "set_dynamic_wallpaper" : "set_static_wallpaper"));
                }
                MSLog.i(TAG, "onWallpaperFileChange: "
                        + ",thirdWallpaper:" + thirdWallpaper
                        + ",isArdTAndHigher:" + VersionUtils.isAtLeastAndroid13());
                // Runs in both cases and posts a release-and-reload of the current entry to the
                // main thread.
                reloadSystemWallpaper();
            }
        });
        // Each creation starts from non-custom; the saved custom state is restored later by
        // initWallpaper when requested.
        this.mIsCustom = false;
        this.mMagazineService.setCallback(this.mMagazineServiceCallback);
        this.mMagazineService.tyrReBindService();
        KeyguardServiceDelegate.get(this.mContext).bindKeyguardService();
        KeyguardServiceDelegate.get(this.mContext).addCallback(this);
        KeyguardServiceDelegate.get(this.mContext).setKeyguardStateChangeCallback(mLockWallpaperCache);
        MagazinePreview.get(this.mContext).setCallback(this);
        SystemUiWidgetsController.get(this.mContext).onLockScreenDialerSettingChanged(LockScreenSettings.getInstance(this.mContext).isLockScreenDialerEnable());
        initScreenSize();

    }

    @Override
    public void onCustomAdd(int type, boolean add) {
        mMagazineService.onCustomAdd(type, add);
    }

    private void onGlobalConfigInit() {
        // The three values are read on the calling thread, and everything that changes state or
        // touches the container runs on the main thread.
        final boolean isAutoPlayEnable = MagazineGlobalConfig.isAutoPlayEnabled(this.mContext);
        final boolean isSlideEnable = MagazineGlobalConfig.isSlideEnabled(this.mContext);
        boolean isDialerEnable = MagazineGlobalConfig.isDialerEnabled(this.mContext);
        MSLog.i(TAG, "onGlobalConfigInit,isAutoPlayEnable:" + isAutoPlayEnable +
                ",isSlideEnable:" + isSlideEnable + ",isDialerEnable:" + isDialerEnable);
        ThreadDispatcher.getInstance().postMain(() -> {
            onAutoPlayEnableStateChanged(isAutoPlayEnable);
            onMagazineSlideStateChanged(isSlideEnable, "onGlobalConfigInit");
            LockScreenSettings.getInstance(this.mContext).setLockScreenDialerEnable(isDialerEnable);
            fetchAndUpConfigInDB();
            if (this.mContainer != null) {
                this.mContainer.onAutoPlayChanged(isAutoPlayEnable);
                this.mContainer.onMagazineSlideStateChanged(isSlideEnable);
                this.mContainer.onLockScreenDialerSettingChanged(LockScreenSettings.getInstance(this.mContext).isLockScreenDialerEnable());
            }
            //入口
            if (this.mLockscreenEntranceListener != null) {
                // Same combined entrance rule as the settings listener, with isActiveCall false.
                this.mLockscreenEntranceListener.onChanged(((this.mIsMagazineSlideOpen || this.mIsAutoPlayEnable) && this.mIsEntranceOpen), false);
            }
            // Recomputed after the switches are applied, because onAutoPlayEnableStateChanged does
            // nothing when the value did not change.
            updateAutoPlay(applyAutoPlay());
            if (this.mListUpdateWaitingRunnable != null) {
                this.mListUpdateWaitingRunnable.run();
                this.mListUpdateWaitingRunnable = null;
            }
            // Always tagged as coming from settings, so the keyguard receives the initial switch
            // state.
            notifyMagazineSettingChange(new MagazineSwitchInfo(true, this.mIsAutoPlayEnable, 0), "msg_from_setting");
        });
    }

    private void onMagazineEnableStateChange(boolean opened) {
    }

    /**
     * Sets the new priority on every showing entry with the image id and moves the like count by
     * one. Example: "5" with priority 1 becomes "6", otherwise "4"; an empty count counts as 0. A
     * count that fails to parse keeps its old text.
     */
    private void onLikeStateChanged(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String imageId = bundle.getString("image_id");
        int priority = bundle.getInt("priority");
        List<WallpaperInfo> list = mWallpaperLists.getShowingWallpaperInfos();
        BaseWallpaperInfo info;
        for (Iterator<WallpaperInfo> iterator1 = list.iterator(); iterator1.hasNext(); ) {
            info = iterator1.next();
            if (info != null && TextUtils.equals(imageId, info.imageId)) {
                info.priority = priority;
                try {
                    int likeNumber = Integer.parseInt(TextUtils.isEmpty(info.mLikeNumber) ? "0" : info.mLikeNumber);
                    likeNumber += priority == 1 ? 1 : -1;
                    info.mLikeNumber = String.valueOf(likeNumber);
                } catch (Exception e) {
                    MSLog.w(TAG, "onLikeStateChanged, update like num error: " + e);
                }
            }
        }
    }

    private void onStackValueChange(String key) {
        MSLog.d(TAG, "onStackValueChange key:" + key);
        try {
            // Flags 3 combine the platform's CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY. The
            // setting value is copied into that package's preferences, and an empty value removes
            // the key.
            SharedPreferences sharedPreferences = mContext.createPackageContext("com.android.systemui", 3)
                    .getSharedPreferences("keyguard_magazine_states", 0);
            if (sharedPreferences == null) {
                MSLog.d(TAG, "SharedPreferences create error!");
                return;
            }
            String value = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(mContext, key, "");
            if (TextUtils.isEmpty(value)) {
                sharedPreferences.edit().remove(key).apply();
            } else {
                MSLog.d(TAG, "onStackValueChange value:" + value);
                sharedPreferences.edit().putString(key, value).apply();
            }
            if ("magazine_stack_list".equals(key)) {
                // The stack list is also passed to the crash manager, even when it is empty.
                MSSystemUICrashManager.INSTANCE.updateStackList(value);
            }
        } catch (Exception e) {
            MSLog.e(TAG, "onStackValueChange error: " + e);
        }
    }

    /**
     * Switches to custom and turns the holiday wallpaper off, saving before the reload so the
     * stored flag matches. reset also clears pinning, tells the service and clears saved
     * system-mode restore flags.
     */
    public void onCustomWallpaperChanged(boolean reset, boolean fromLiveWallpaperReceiver, String from) {
        long currTime = SystemClock.elapsedRealtime();
        MSLog.i(TAG, "onCustomWallpaperChanged<<<<" + reset + ", " + this.mIsMagazineSlideOpen
                + ", " + this.mIsAutoPlayEnable + ", " + fromLiveWallpaperReceiver
                + ", " + blockSetCustomWallpaperByLiveWallpaperTimeStamp
                + ", " + currTime);
        mIsCustom = true;
        mShowHolidayPaper = false;
        saveWallpaperStatesToPrefs();
        if (reset) {
            removePinnedState(false);
        }

        findAndLoadWallpaper(-5);
        if (reset) {
            this.mMagazineService.onCustomWallpaperChanged(from);
            MSLog.i(TAG, "onCustomWallpaperChanged clear system mode vars: "
                    + ",reasonByLiveWallpaper:" + fromLiveWallpaperReceiver
                    + ",isSupperPowerMode:" + mSystemModeManager.isSuperPowerSaveMode()
                    + ",enterDuration:" + Math.abs(System.currentTimeMillis() - mEnterSystemModeTime));
            // Saved system-mode flags survive only when all three hold: the change came from the
            // live-wallpaper receiver, super power saving is on, and less than 3000 ms have passed
            // since entering system mode.
            if (!fromLiveWallpaperReceiver || !this.mSystemModeManager.isSuperPowerSaveMode()
                    || Math.abs(System.currentTimeMillis() - mEnterSystemModeTime) >= 3000L) {
                clearSystemModeSaveStates();
            } else {
                MSLog.i(TAG, "clearSystemModeSaveStates skip while reasonByLiveWallpaper and isSupperPowerMode.");
            }
        }

        if (this.mContainer != null) {
            this.mContainer.checkShowDrameLinGuide();
        }
    }

    /**
     * A running preview is finished first. Under the magazine theme the container handles the
     * click; otherwise the preview activity starts on a worker thread, 200 ms later when a preview
     * had to be closed, giving it time to finish.
     */
    public void onEntranceClick(View entranceView) {
        if (entranceView == null) {
            return;
        }
        boolean isRunning = MagazinePreview.get(mContext).isPreviewActivityRunning();
        MSLog.i(TAG, "onEntranceClick . isPreviewActivityRunning " + isRunning);
        if (isRunning) {
            MagazinePreview.get(mContext).finishPreview(true, true);
        }
        if (KeyguardThemeManager2.isMagazineTheme(entranceView.getContext())) {
            WallpaperContainerCallback wallpaperContainerCallback = this.mContainer;
            if (wallpaperContainerCallback != null) {
                wallpaperContainerCallback.onEntranceClick(entranceView);
            }
        } else {
            Runnable startPreviewActivityTask = new Runnable() {
                @Override
                public void run() {
                    PreviewLinker.startPreviewActivity(mContext,
                            !KeyguardThemeManager2.isMagazineTheme(mContext),
                            true);
                }
            };
            ThreadDispatcher.getInstance().postWorkDelayed(startPreviewActivityTask, isRunning ? 200L : 0L);
        }
    }

    public void onExitPreview(Bundle bundle) {
        // Refreshes the exposure time, moves on to the next wallpaper, stores the preview results
        // and applies collected ids as list priority, then starts a new exposure.
        LogUtils.error(TAG, "onExitPreview: " + mIsCustom);
        if (bundle == null) {
            return;
        }
        //更新曝光时间
        updateImageExposedTime();
        loadNextWallpaperWhenExitPreview();
        mPreviewInfoCache.save(bundle);
        if (mWallpaperLists != null) {
            mWallpaperLists.updateWallpaperPriority(mPreviewInfoCache.getCollectWallpaperIds());
        }
        startExpose();
    }

    @Override
    public void onHiBoardGuideShowed(boolean hasShown) {
        mHiBoardGuideShowed = hasShown;
    }

    @Override
    public void onKeyguardPause(int type) {
        MSLog.i(TAG, "onKeyguardPause >> why=" + type);
    }

    @Override
    public void onKeyguardResume() {
        // Cleared so that a resumed keyguard no longer counts as dismissed.
        mKeyguardDismiss = false;
    }

    @Override
    public void onKeyguardStateChanged(boolean isKeyguardShowing, boolean occluded,
                                       boolean bouncerShowing, boolean secure) {
        // Each time the keyguard shows, a near-empty list triggers a file check.
        if (isKeyguardShowing) {
            tryCheckFilesWhileNoneWallpaper();
        }

        // Compares with the previous bouncer state before it is overwritten below. A bouncer that
        // hides while the keyguard still shows means unlocking was abandoned, so the pending
        // action is cancelled and reported as failed.
        if (mIsBouncerShowing && !bouncerShowing && mContainer != null) {
            MSLog.i(TAG, "onKeyguardStateChanged, onBouncerHidden");
            mContainer.onBouncerHidden();
            if (isKeyguardShowing && mActionAfterDismiss != null) {
                if (mActionAfterDismiss instanceof CancellableTask) {
                    ((CancellableTask) mActionAfterDismiss).cancel();
                }
                mActionAfterDismiss = null;
                LimitKeyguardManagerDelegate.getInstance().reportKeyguardDismissResult(false);
            }
        }
        mIsBouncerShowing = bouncerShowing;
        mIsKeyguardShowing = isKeyguardShowing;
        mIsKeyguardSecure = secure;

        // Runs the pending action once the keyguard is gone; the cached flags above are already
        // updated when it runs.
        if (!isKeyguardShowing) {
            runActionAfterDismiss();
        }
    }

    public void onLockRecallGuideCommand(int commands) {
        WorkerThread.post(() -> {
            if (mMagazineService != null) {
                mMagazineService.onLockRecallGuideCommand(commands);
            }
        });
    }

    /**
     * The recall check runs only when the slide state actually changes, but the container is told
     * every time.
     */
    public void onMagazineSlideStateChanged(boolean enable, String caller) {
        MSLog.i(TAG, "onMagazineSlideStateChanged: "
                + ",isMagazineSlideOpen:" + enable + ",mIsMagazineSlideOpen:" + mIsMagazineSlideOpen
                + ",mContainer:" + mContainer + ",caller:" + caller);
        if (mIsMagazineSlideOpen != enable) {
            mIsMagazineSlideOpen = enable;
            tryCheckRecallStateIfNeeded();
        }
        if (mContainer != null) {
            mContainer.onMagazineSlideStateChanged(enable);
        }
    }

    @Override
    public void onNotificationStateChanged(boolean z) {
        super.onNotificationStateChanged(z);
        this.mIsNotificationEmpty = z;
    }

    @Override
    public void onNullInfoAdd() {
        if (mWallpaperView != null) {
            mWallpaperView.setType(0);
        }
    }

    /**
     * Ignored while the service updates wallpapers or when no wallpaper is given. A pin uses the
     * matching showing entry, same image id and local path, or inserts the wallpaper as a preview
     * entry at 0; an unpin uses 0. A user's pin also turns the auto-play switch off.
     */
    public void onPinStateChanged(BaseWallpaperInfo userWallpaper, int isPinnedFlag, boolean fromUser) {
        if (this.mMagazineService.isUpdatingWallpaper()) {
            MSLog.i(TAG, "updating wallpaper ");
            return;
        } else if (userWallpaper == null) {
            LogUtils.error(TAG, "onPinStateChanged return cause of null wallpaperinfo");
            return;
        }
        WallpaperInfo wallpaperInfo = new WallpaperInfo(userWallpaper);
        mWallpaperLists.removePinnedWallpaperFromPreview();
        int pos = -1;
        if (isPinnedFlag == 1) {
            List<WallpaperInfo> infos = this.mWallpaperLists.getShowingWallpaperInfos();
            for (int i = 0; i < infos.size(); i++) {
                BaseWallpaperInfo info = infos.get(i);
                if (TextUtils.equals(wallpaperInfo.getImageId(), info.getImageId()) && TextUtils.equals(wallpaperInfo.getUrlLocal(), info.getUrlLocal())) {
                    pos = i;
                    break;
                }
            }
            if (pos < 0) {
                this.mWallpaperLists.addPreviewPinnedWallpaper(wallpaperInfo);
                pos = 0;
            }
        }

        if (pos < 0) {
            pos = 0;
        }

        LogUtils.error(TAG, "onPinStateChanged: pinState=" + isPinnedFlag + ", changeIndex="
                + pos + "\nwallpaper=" + wallpaperInfo);
        this.mIsPinned = isPinnedFlag == 1;
        if (this.mWallpaperLists.onPinStateChanged(pos, isPinnedFlag, this.mPinnedInfoSaver)) {
            // The wallpaper is reloaded only when the list reports that its current entry changed.
            loadCurrentWallpaper("onPinStateChanged", true);
        }

        // The entry type is read at the chosen position after the list update, so the custom flag
        // follows what is now current.
        udpateCustomFlag(mWallpaperLists.getCurrentWallpaperType(pos), isPinnedFlag == 1);
        saveWallpaperStatesToPrefs();

        if (fromUser && isPinnedFlag == 1) {
            mIsAutoPlayEnable = false;
            updateAutoPlay(applyAutoPlay());
        }

        if (this.mContainer != null) {
            this.mContainer.onPinnedStateChanged(isPinnedFlag == 1);
        }
    }

    @Override
    public void onPinnedUpdate(WallpaperInfo wallpaperInfo, int pinned) {
        if (wallpaperInfo == null) {
            return;
        }
        MSLog.i(TAG, "onPinnedUpdate: "
                + ",pinned:" + pinned + ",info:" + wallpaperInfo);
        // The local pin change runs only when the service update returns false.
        if (!mMagazineService.updatePin(wallpaperInfo, pinned)) {
            onPinStateChanged(wallpaperInfo, pinned, false);
        }
    }

    @Override
    public void onPreviewFinished() {
        MSLog.d(TAG, "onPreviewFinished");
        ThreadDispatcher.getInstance().postMain(new Runnable() {
            public void run() {
                if (MagazineWallpaperWrapper.this.mContainer != null) {
                    MagazineWallpaperWrapper.this.mContainer.onPreviewFinished();
                }
            }
        });
    }

    @Override
    public void onReportData(Bundle extra) {
        this.mDataReporter.reportData(extra);
    }

    @Override
    public void onScreenOff() {
        mScreenOff = true;
        onScreenTurnedOff();
        if (mActionAfterDismiss != null) {
            if (mActionAfterDismiss instanceof CancellableTask) {
                ((CancellableTask) mActionAfterDismiss).cancel();
            }
            mActionAfterDismiss = null;
            LimitKeyguardManagerDelegate.getInstance().reportKeyguardDismissResult(false);
        }
        this.mSlideGuideAnimShown = false;
    }

    @Override
    public void onScreenOn() {
        this.mScreenOff = false;
        this.onScreenTurnedOn();
        // On Android 13 and higher, an entrance listener that is not yet initialised gets the
        // entrance state from the service on a worker thread, but only while the service binder is
        // alive; the listener is called on the main thread.
        if (VersionUtils.isAtLeastAndroid13()) {
            if (mLockscreenEntranceListener != null && !mLockscreenEntranceListener.hasInitialized()) {
                ThreadDispatcher.getInstance().postWork(() -> {
                    if (mMagazineService.getService() != null && mMagazineService.getService().asBinder().isBinderAlive()) {
                        mIsEntranceOpen = mMagazineService.isEntranceOpen();
                        ThreadDispatcher.getInstance().postMain(()-> {
                            if (null != MagazineWallpaperWrapper.this.mLockscreenEntranceListener) {
                                MagazineWallpaperWrapper.this.mLockscreenEntranceListener.onChanged(mIsEntranceOpen, true);
                            }
                        });

                    }
                });
            }
        }
    }

    public void onScreenTurnedOff() {
        MSLog.i(TAG, "onScreenTurnedOff");
        // Reordering and the screen-off notice run on the worker thread, in that order.
        WorkerThread.post(() -> {
            mMagazineService.reOrderListIfNeed();
            notifyKeyguardStatus(false);
        });

        if (mRalnoRioHelper != null) {
            mRalnoRioHelper.refreshRalnoRioState();
        }
        // The session reset is scheduled only while slide or auto-play is on.
        if (mIsMagazineSlideOpen || mIsAutoPlayEnable) {
            SessionManager.Companion.getInstance().scheduleSessionReset(this.mContext);
        }
    }


    public void onScreenTurnedOn() {
        WorkerThread.post(() -> notifyKeyguardStatus(true));
    }

    public void onShowMagazineView() {
        MSLog.d(TAG, "onShowMagazineView, reload current wallpaper");
        reloadWallpaper();
    }

    /**
     * Forwards time changes to the holiday listener, then may try one rebind that bypasses the
     * crash block. 43200000 ms is 12 hours.
     */
    public void onTimeChanged() {
        if (this.mHolidayListener != null) {
            this.mHolidayListener.onTimeChanged();
        }
        long currTime = System.currentTimeMillis();
        // 每 12 小时最多尝试一次绕过崩溃保护重新绑定服务
        if (Math.abs(currTime - this.mLastTimeCheckFrequentlyBind) >= 43200000L && !this.mMagazineService.isServiceBound() && MagazineCrashHandler.getInstance().isBlocking(this.mContext)) {
            // The bypass is enabled only around this one call and disabled right after, so other
            // bind attempts stay blocked.
            MagazineCrashHandler.getInstance().setEnableOnceBind(true);
            this.mLastTimeCheckFrequentlyBind = currTime;
            this.mMagazineService.tyrReBindService();
            MagazineCrashHandler.getInstance().setEnableOnceBind(false);
        }
    }

    @Override
    public void onWallpaperExposed(boolean isExposed) {
        MSLog.d(TAG, "onWallpaperExposed: " + isExposed);
        if (isExposed && isUsingKeyguardMagazine()) {
            reportDaily();
        }
        if (shouldBlockInSystemMode()) {
            return;
        }
        if (isExposed) {
            // The exposing wallpaper is recorded before reports run, so screen-state notices carry
            // it.
            this.mExposingWallpaper = getCurrentWallpaperInfo();
            startExpose();
            reportAdData();
            WorkerThread.post(() -> {
                notifyChangeWallpaperExposeCount();
                updateImageExposedTime();
            });
        } else {
            // Losing exposure sends the screen-off expose report and may remove a general or
            // festival wallpaper that has just been shown.
            this.reportExpose(true);
            if (mWallpaperLists != null) {
                mWallpaperLists.removeGeneralOrFestivalWallpaperIfNeed(mExposingWallpaper);
            }
        }
    }

    @Override
    public void onWallpaperLoaded(WallpaperLoader.WallpaperLoadData loadData, WallpaperInfo info, boolean forSet, boolean second) {
        MSLog.d(TAG, "onwallpaper loaded:" + (info == null ? null : info.getUrlLocal()) + ",set =" + forSet
                + ",second:" + second + ",wallpaperLoadData.getWallpaperBitmap:" + loadData.getWallpaperBitmap());
        if (second) {
            if ((loadData.getWallpaperInfo() != null) && (loadData.getWallpaperInfo().isAdWallpaper())) {
                if (mLockAdManager.isSameAdInfo(loadData)
                        && mSecondWallpaperView != null
                        && mSecondWallpaperView.getVisibility() == View.GONE) {
                    mLockAdManager.setSecondAdWallpaperLoadData(loadData);
                    setBottomWallpaper(loadData, info, true);
                }
            } else {
                setBottomWallpaper(loadData, info, true);
            }
        } else {
            mLockWallpaperCache.onWallpaperLoaded(loadData, info, forSet, false);
        }
    }

    /**
     * Each key id is looked up again after the previous delete, because removing entries shifts
     * positions; ids not in the list are skipped.
     */
    public void onWallpaperDelete(ArrayList<Integer> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Integer keyId : list) {
            int position = mWallpaperLists.findIndexByKeyId(keyId);
            if (position != -1) {
                onWallpaperDelete(position);
            }
        }
    }

    /**
     * A position beyond the list means the two sides disagree, so it checks files instead. The
     * current index moves forward before removal so it does not point at the removed entry.
     * Removing a custom entry (type 1) clears the custom flag, and removing a holiday entry (type
     * 2) clears the pinned-holiday mark.
     */
    public void onWallpaperDelete(int position) {
        if (position >= mWallpaperLists.size()) {
            MSLog.w(TAG, "delete not the same list something wrong, check files");

            checkFiles(0);
            return;
        }

        boolean currentIsDeleted = mWallpaperLists.currentPosition() == position;
        mWallpaperLists.nextPosition();

        BaseWallpaperInfo removeItem = mWallpaperLists.remove(position);
        if (removeItem.getWallpaperType() == 1) {
            mIsCustom = false;
        }
        if (removeItem.getWallpaperType() == 2) {
            mWallpaperLists.setIsPinnedHoliday(false);
        }
        // Only when the shown entry was deleted is the new current one saved and force-loaded.
        if (currentIsDeleted) {
            WallpaperInfo info = getCurrentWallpaperInfo();
            if (info != null) {
                mInfoSaver.update(info);
                updateAutoPlay(applyAutoPlay());
                loadCurrentWallpaper("onWallpaperDelete", true);
            }
        }
        saveWallpaperStatesToPrefs();
    }

    public void putReportExtra(String key, String value) {
        mReportExtra.put(key, value);
    }

    public void refreshEntranceValueWhenUserSwitch() {
        // Reads the entrance state for the new user directly rather than waiting for a service
        // update.
        mIsEntranceOpen = CommonUtil.isEntranceOpenInProcessInvoke(mContext);
    }

    @Override
    public void releaseWallpaperView(@NonNull String str) {
        // Clears the bitmap and info of the host view but keeps the view reference.
        MSLog.i(TAG, "releaseWallpaperView cause of " + str);
        if (this.mWallpaperView != null) {
            this.mWallpaperView.setImageBitmap(null);
            this.mWallpaperView.setWallpaperInfo(null);
        }
    }

    public void releaseWallpapers() {
        mLockWallpaperCache.release("releaseWallpapers");
    }

    @Override
    public void reloadNextWallpaper() {
        // Same cache state as loadCurrentWallpaper, but with an empty bundle, so no force flag or
        // reason is sent.
        mLockWallpaperCache.onStateChange(1000000, new Bundle());
    }

    public void reloadSecondWallpaper() {
        // Returns when the service is connected; only without a connected service does it reload
        // the preview locally.
        if (this.mMagazineService != null && this.mMagazineService.isConnected()) {
            return;
        }
        BaseWallpaperInfo previewWallpaper = this.getPreviewWallpaperInfo();
        if (previewWallpaper == null) {
            return;
        }
        this.loadSecondWallPaper(previewWallpaper);
    }

    private void reloadSystemWallpaper() {
        // Releases the cache before reloading, so the current entry is loaded again instead of
        // being served from the cache. Exceptions are logged and not rethrown.
        ThreadDispatcher.getInstance().postMain(() -> {
            try {
                MSLog.i(TAG, "reloadSystemWallpaper");
                mLockWallpaperCache.release("reloadSystem");
                WallpaperInfo currentInfo = mWallpaperLists.getCurrentWallpaperInfo();
                MSLog.d(TAG, "reloadSystemWallpaper. " + currentInfo);
                if (currentInfo != null) {
                    loadCurrentWallpaper("reloadSystemWallpaper", true);
                }
            } catch (Exception e) {
                MSLog.e(TAG, "onWallpaperFileChange :e " + e);
            }
        });
    }

    private void removeCachedADInfo(boolean notify) {
        if (mWallpaperLists != null) {
            // The list removes ads and fixes its current position; the service is told only when
            // notify is true.
            mWallpaperLists.removeAdsAndAdjustCurrentPos();
            if (notify && mMagazineService != null) {
                mMagazineService.notifyDropOffAd();
            }
        }
    }

    private void removeCustomFlagIfNecessary() {
        // While auto-play is on, custom mode cannot persist; the flag is cleared both in memory
        // and in the saver.
        if (mIsAutoPlayEnable) {
            mIsCustom = false;
            mInfoSaver.updateCustomFlag(false);
        }
    }

    /**
     * Unpins the first pinned showing entry, saving it and telling the service, then returns. A
     * pinned keyId -1 entry is left alone unless force is true. mIsPinned and the container are
     * reset only when the loop finds no pinned entry to clear.
     */
    private void removePinnedState(boolean force) {
        List<WallpaperInfo> infos = mWallpaperLists.getShowingWallpaperInfos();
        if (infos == null) {
            return;
        }
        for (WallpaperInfo info : infos) {
            if (info == null || info.getPinned() != 1) {
                continue;
            }
            if (info.getKeyId() == -1 && !force) {
                return;
            }
            info.setPinned(0);
            mPinnedInfoSaver.update(info);
            mMagazineService.updatePin(info, 0);
            MSLog.d(TAG, "removePinnedState, keyId = " + mInfoSaver.getKeyId() + ", currentIndex = " + getCurrentItemInList());
            return;
        }
        mIsPinned = false;
        if (mContainer != null) {
            mContainer.onPinnedStateChanged(false);
        }
    }

    @Override
    public void reloadWallpaper() {
        // Without a current entry nothing reloads. The dialer is not re-evaluated on this path.
        WallpaperInfo currentWallpaper = this.mWallpaperLists.getCurrentWallpaperInfo();
        MSLog.i(TAG, "reload wallpaper. " + currentWallpaper);
        if (currentWallpaper != null) {
            updateAutoPlay(applyAutoPlay(), false);
            loadCurrentWallpaper("reloadWallpaper");
        }
    }

    /**
     * Sent only when a current wallpaper exists, with its group position, style, request id and
     * creation time plus the lock status from getLockStatus.
     */
    public void reportAd(String key, String param1, String param2, String param3) {
        BaseWallpaperInfo wallpaperInfo = getCurrentWallpaperInfo();
        if (wallpaperInfo != null) {
            String wpid = wallpaperInfo.getImageId();
            mMagazineService.reportWebviewAd(key, wpid, param1, param2, param3,
                    wallpaperInfo.getAdGroupPos(), wallpaperInfo.getAdStyle(), wallpaperInfo.getRequestId(),
                    wallpaperInfo.getCreateTime(), getLockStatus());
        }
    }

    public void reportAdClick(String adId, String source, String adUniqueId) {
        // Needs a source and a current wallpaper; the position is 1-based.
        WallpaperInfo info = getCurrentWallpaperInfo();

        if (source != null && info != null) {
            int position = getCurrentItemInList() + 1;
            mMagazineService.reportAdData(adId, source, adUniqueId, position, CMD_REPORT_AD_CLICK, info);
        }
    }

    /**
     * Skipped when the magazine theme is not active. The wallpaper fields are filled now, and the
     * fingerprint and link text fields on a worker thread before the report is sent.
     */
    public void reportExpose(boolean screenOff) {
        if (!isUsingKeyguardMagazine()) {
            MSLog.d(TAG, "reportExpose, is not using keyguard magazine.");
            return;
        }
        BaseWallpaperInfo wallpaperInfo = getCurrentWallpaperInfo();
        if (wallpaperInfo != null) {
            Bundle exposeData = new Bundle();
            exposeData.putInt("cmd", 3);
            exposeData.putString("wpid", wallpaperInfo.getImageId());
            exposeData.putInt("position_id", 0);
            exposeData.putBoolean("screen_off", screenOff);
            exposeData.putString("algoId", wallpaperInfo.getAlgoId());
            exposeData.putBoolean("content_exposed", DescriptionContainer.sVisible);
            exposeData.putString("page_position", "0");
            exposeData.putString("req_time", wallpaperInfo.createTime);
            exposeData.putString("rc_src", wallpaperInfo.getCallback());
            exposeData.putString("request_id", wallpaperInfo.getRequestId());
            if (screenOff) {
                exposeData.putString("exp_type", "1");
            }
            if (wallpaperInfo.isRecallWallpaper()) {
                exposeData.putString("guide_content_1", wallpaperInfo.title);
            }
            String guideContent2 = mReportExtra.remove("guide_content_2");
            if (!TextUtils.isEmpty(guideContent2)) {
                exposeData.putString("guide_content_2", guideContent2);
            }

            if (wallpaperInfo.getAdId() != null) {
                exposeData.putString("ad_id", wallpaperInfo.getAdId());
            }
            exposeData.putInt("position", wallpaperInfo.position);
            CollectionBean collection = wallpaperInfo.getCollectionBean();
            // The collection id comes from the collection when there is one, otherwise -1 for
            // online and 0 for local wallpapers; it drives the type, compatibility-id and
            // graph-style fields.
            int collectionId = collection != null ? collection.getId() : !wallpaperInfo.isLocalWallpaper() ? -1 : 0;
            exposeData.putInt("wp_type", ReportDataConverter.getInstance().getWallpaperType(collectionId, wallpaperInfo.isLocalWallpaper()));
            exposeData.putInt("comp_state", ReportDataConverter.getInstance().getCompState(wallpaperInfo.isSubscribed()));
            exposeData.putInt("comp_id", collectionId);
            exposeData.putInt("graph_style", ReportDataConverter.getInstance().getGraphStyle(collectionId, wallpaperInfo.lockShouldShowCollectionInfo()));
            exposeData.putBoolean("keyguard_is_auto_play", this.mIsAutoPlay);
            exposeData.putString("wp_source_type", wallpaperInfo.getWpSourceType());
            exposeData.putString("img_size", wallpaperInfo.getLocalUrlSize());
            exposeData.putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(wallpaperInfo));
            exposeData.putString("ad_cp", TextLinkAdManager.getInstance().isExposing() ? "6" : "-1");
            ThreadDispatcher.getInstance().postWork(new Runnable() {
                public void run() {
                    if (mContext != null) {
                        exposeData.putString("fingerprint_pos", getFingerPrintHeight());
                        int fpUnlockState = SystemSettingUtil.getSystemInt(mContext, "finger_unlock_open", 0);
                        // An unlock setting of 0, also the default, is reported as 2.
                        if (fpUnlockState == 0) {
                            fpUnlockState = 2;
                        }
                        exposeData.putString("fingerprint_unlock_way", String.valueOf(fpUnlockState));
                        exposeData.putString("lock_link_text", LinkTextInfo.getInstance().getLockLinkText());
                        exposeData.putString("lock_link_text_type", String.valueOf(LinkTextInfo.getInstance().getLockLinkTextType()));
                    }
                    mDataReporter.reportExpose(exposeData);
                }
            });
        }

    }

    /**
     * FFPM
     */
    public void reportFFPM(Bundle data) {
        // Dropped when the function blocker blocks these reports.
        if (!FunctionBlocker.shouldBlockFFPM()) {
            mRemoteFFPMReporter.report(data);
        }
    }

    @Override
    public void reportFFPMData(Bundle data) {
        reportFFPM(data);
    }

    public void reportKeyguardDismiss(Bundle data) {
        this.mDataReporter.reportKeyguardDismiss(data);
    }

    public void reportPreviewAction(Bundle data) {
        this.mMagazineService.reportData(data);
    }

    public void reportSlideGuide(int type, String gPos, int gType) {
        // Marks the guide as shown for this screen session; onScreenOff clears it. 0x1F is command
        // 31.
        this.mSlideGuideAnimShown = true;
        Bundle args = new Bundle();
        args.putInt("cmd", 0x1F);
        args.putInt("key_type", type);
        args.putInt("type", type);
        args.putString("g_pos", gPos);
        args.putInt("g_type", gType);
        BaseWallpaperInfo currentWallpaper = this.getCurrentWallpaperInfo();
        if (currentWallpaper != null) {
            args.putString("algoId", currentWallpaper.getAlgoId());
        }
        this.mDataReporter.reportData(args);
    }

    /**
     * While the keyguard shows, the action is stored and a dismissal is requested; it runs later
     * from onKeyguardStateChanged or is cancelled on screen-off or bouncer hide. Otherwise it runs
     * right away on the calling thread.
     */
    public void runClickAction(Runnable runnable) {
        if (KeyguardServiceDelegate.get(this.mContext).isKeyguardShowing()) {
            KeyguardServiceDelegate.get(this.mContext).dismissKeyguard();
            this.mActionAfterDismiss = runnable;
        } else {
            runnable.run();
        }
    }

    private void runActionAfterDismiss() {
        if (mActionAfterDismiss != null) {
            // The 100 ms delay and the second null check let a cancel that happens in between stop
            // the action; a success result is reported only when it runs.
            ThreadDispatcher.getInstance().postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mActionAfterDismiss != null) {
                        LimitKeyguardManagerDelegate.getInstance().reportKeyguardDismissResult(true);
                        mActionAfterDismiss.run();
                        mActionAfterDismiss = null;
                    }
                }
            }, 100L);
        }
    }

    private void updateImageExposedTime() {
        // Does nothing without a service or a current wallpaper.
        if (null == this.mMagazineService) {
            return;
        }
        WallpaperInfo info = this.getCurrentWallpaperInfo();
        if (null == info) {
            MSLog.i(TAG, "updateImageExposedTime current is null.");
            return;
        }
        this.mMagazineService.updateImageExposedTime(info);
    }

    public void saveWallpaperStatesToPrefs() {
        // Skipped only when at most one user holds this object and the magazine theme is not
        // active.
        if (this.mUseThisCount <= 1 && !KeyguardThemeManager2.isMagazineTheme(this.mContext)) {
            MSLog.i(TAG, "saveWallpaperStatesToPrefs >> is not using magazine style.");
            return;
        }
        mInfoSaver.updateCustomFlag(this.mIsCustom);
        this.mInfoSaver.save(this.mMagazineService);
    }

    public void setBlockSetCustomWallpaperByLiveWallpaperTimeStamp(long l, String caller) {
        MSLog.i(TAG, "setBlockSetCustomWallpaperByLiveWallpaperTimeStamp: "
                + ",blockSetCustomWallpaperByLiveWallpaperTimeStamp:" + l
                + ",caller:" + caller);
        this.blockSetCustomWallpaperByLiveWallpaperTimeStamp = l;
    }

    /**
     * Returns early when the data or info is null; otherwise passes the bitmap, bottom drawable
     * and bitmap info on.
     */
    public void setBottomWallpaper(WallpaperLoader.WallpaperLoadData data, WallpaperInfo info, boolean animate) {
        if (data == null || info == null) {
            MSLog.d(TAG, "loadSecondWallpaperOver, the loadData or wallpaperInfo is null ");
            return;
        }

        Bitmap bitmap = data.getWallpaperBitmap();
        Drawable drawable = data.getSecondBgDrawable();
        setBottomWallpaper(bitmap, info, drawable, animate, data.getBitmapInfo());
    }

    /**
     * Does nothing until a bottom view is attached. The scrim drawable is stored on the info as
     * well as the view. With z true the view fades from 0 to 1 alpha over 400 ms.
     */
    private void setBottomWallpaper(Bitmap bitmap, WallpaperInfo info, Drawable drawable, boolean z, WallpaperBitmapInfo bitmapInfo) {
        if (mSecondWallpaperView == null) {
            return;
        }
        info.setImageScrimDrawable(drawable);
        mSecondWallpaperView.initData(info, getSlideTypeSetUi());
        mSecondWallpaperView.setImageBitmap(bitmap);
        mSecondWallpaperView.setScrimDrawable(drawable);
        if (z) {
            mSecondWallpaperView.setAlpha(0.0f);
            Animator alphaAnimator = ObjectAnimator.ofFloat(mSecondWallpaperView, "alpha", new float[]{0.0f, 1.0f});
            alphaAnimator.setDuration(400L);
            alphaAnimator.start();
        }
    }

    private void setBottomWallpaper() {
        // Clears the bottom view using the NULL info and no bitmap or scrim.
        setBottomWallpaper(null, WallpaperInfo.NULL, null, false, null);
    }

    public void setCallback(WallpaperContainerCallback container) {
        this.mContainer = container;
    }

    public void setDescriptionMarginBottom(int height) {
        WallpaperLoader wallpaperLoader = this.mWallpaperLoader;
        if (wallpaperLoader != null) {
            wallpaperLoader.setDescriptionMarginBottom(height);
        }
    }

    public void setFingerPrintHeight(int height) {
        this.mFingerPrintHeight = String.valueOf(height);
    }

    public void setLockscreenEntranceListener(LockscreenEntranceListener listener) {
        this.mLockscreenEntranceListener = listener;
    }

    public void setSecondWallpaperView(SecondWallpaper secondWallpaper, View wallpaperBackground) {
        this.mSecondWallpaperView = secondWallpaper;
        this.mSecondWallpaperBackground = wallpaperBackground;
    }

    public void setSlideType(int slideType) {
        this.mSlideType = slideType;
    }

    public void setSystemModeListener(SystemModeListener systemModeListener) {
        this.mSystemModeListener = systemModeListener;
    }

    /**
     * A new callback gets a position at once: from the platform when it supplies the location,
     * otherwise the last rectangle from the service, which may still be null.
     */
    public void setUDFingerprintCallback(UDFingerprintCallback uDFingerprintCallback) {
        this.mUDFingerprintCallback = uDFingerprintCallback;
        if (uDFingerprintCallback != null) {
            if (VersionUtils.isFingerprintLocationFromSystem()) {
                Rect rect = FingerprintHelper.getFingerprintSensorLocation(this.mContext);
                this.mUDFingerprintCallback.onPositionGot(rect);
            } else {
                this.mUDFingerprintCallback.onPositionGot(this.mUDFingerprintPosition);
            }
        }
    }

    @Override
    public boolean setWallpaperToView(@NonNull WallpaperLoader.WallpaperLoadData data, boolean animate) {
        // Ads are dropped before the new item becomes current. The list and saver are updated even
        // when no host view exists, and the method then returns false.
        checkIfNeedRemoveAd(true);
        WallpaperInfo wallpaperInfo = data.getWallpaperInfo();
        mWallpaperLists.setCurrentItem(wallpaperInfo);
        mInfoSaver.update(wallpaperInfo);
        if (mWallpaperView == null) {
            MSLog.w(TAG, "setWallpaperToView error: with null mWallpaperView");
            return false;
        }
        // An empty placeholder (type 3) is ignored once a real image is shown and the list is not
        // empty, so it cannot replace it.
        if (wallpaperInfo != null && wallpaperInfo.getWallpaperType() == 3 && mWallpaperView.getType() != 0 && mWallpaperLists.listNotEmpty()) {
            MSLog.i(TAG, "already load paper ignore null one");
            return false;
        }
        // The view type is 0 for null or placeholder info, 1 when there is no local URL, and 2
        // otherwise; animation requires both the request and the container's transition to be
        // enabled.
        int type = wallpaperInfo != null && wallpaperInfo.getWallpaperType() != 3
                ? wallpaperInfo.getUrlLocal() == null ? 1 : 2 : 0;
        mWallpaperView.setImageBitmap(data.getWallpaperBitmap(), type, animate && (mContainer != null && mContainer.isTransitionEnable()));
        mWallpaperView.setWallpaperInfo(wallpaperInfo);
        if (mContainer != null) {
            mContainer.onWallpaperInfoChanged(wallpaperInfo, data.getWallpaperContentBg(), animate);
        }
        return true;
    }

    /**
     * Non-null wallpaper required. The default image is set when loadSystem is true or the view
     * has no usable bitmap, and the current entry is loaded only after the first list has
     * initialised.
     */
    public void setWallpaperView(Wallpaper wallpaper, boolean loadSystem) {
        mWallpaperView = wallpaper;
        if (!VersionUtils.isAtLeastAndroid13()) {
            mWallpaperView.setCanvasBackgroundColor(Color.BLACK);
        }
        if (loadSystem || mWallpaperView.getBitmap() == null || mWallpaperView.getBitmap().isRecycled()) {
            mWallpaperView.setImageBitmap(mWallpaperLoader.getDefaultWallpaper(false), 0);
        }
        if (mWallpaperInited) {
            loadCurrentWallpaper("init");
        }
    }

    public boolean shouldBlockInSystemMode() {
        return VersionUtils.isAtLeastAndroid13() && isSystemMode();
    }

    public void simpleReloadWallpaper() {
        WallpaperInfo currentWallpaper = this.mWallpaperLists.getCurrentWallpaperInfo();
        MSLog.d(TAG, "simpleReloadWallpaper. " + currentWallpaper);
        if (currentWallpaper != null) {
            loadCurrentWallpaper("simpleReloadWallpaper");
        }
    }

    private boolean shouldNotLoadWallPaper() {
        // True only when both switches are off and the magazine switch is independent on this
        // build.
        return !mIsAutoPlayEnable && !mIsMagazineSlideOpen && VersionUtils.isMagazineSwitchIndependent();
    }

    public void startExpose() {
        mDataReporter.exposeStart();
    }

    @Override
    public void unLock(CancellableTask cancellableTask) {
        runClickAction(cancellableTask);
    }

    public void updateAndLoadWallpaper(int keyId, String imageId) {
        // Skips when the same keyId and image id are already current. The matched entry becomes
        // current and loads directly through the loader with forSet true.
        BaseWallpaperInfo current = mWallpaperLists.getCurrentWallpaperInfo();
        if (current != null && current.keyId == keyId && TextUtils.equals(current.imageId, imageId)) {
            MSLog.d(TAG, "updateAndLoadWallpaper with same info, return");
            return;
        }
        WallpaperInfo found = mWallpaperLists.findAndSetItem(keyId, imageId);
        MSLog.d(TAG, "updateAndLoadWallpaper: " + found);
        if (found != null) {
            mWallpaperLoader.loadWallpaper(found, true, false);
        }
    }

    @Override
    public void updateAodTransitionProgress(float progress) {
        WallpaperContainerCallback wallpaperContainerCallback = this.mContainer;
        if (wallpaperContainerCallback != null) {
            wallpaperContainerCallback.updateAodTransitionProgress(progress);
        }
    }

    /**
     * The service is notified, and the holiday state re-read, only when the effective value
     * changes. The container is told every time; with the dialer flag set, the dialer is forced
     * when not auto-playing and the current image id is null or "0", and always for a child user
     * on Android R.
     */
    public void updateAutoPlay(boolean autoPlay, boolean forceShowDialerForShowSlideGuide) {
        MSLog.i(TAG, "updateAutoPlay isAutoPlay:" + autoPlay + ",mIsAutoPlay:"
                + mIsAutoPlay + ",changeForceShowDialer: " + forceShowDialerForShowSlideGuide);
        if (mIsAutoPlay != autoPlay) {
            mIsAutoPlay = autoPlay;
            mShowHolidayPaper = mHolidayListener.isHoliday();
            if (this.mMagazineService != null) {
                this.mMagazineService.notifyAutoPlayStateToService(this.mIsAutoPlay);
            }
        }

        if (this.mContainer != null) {
            this.mContainer.onAutoPlayChanged(autoPlay);
            if (forceShowDialerForShowSlideGuide) {
                boolean showDialer = false;
                if (!autoPlay) {
                    BaseWallpaperInfo wallpaper = this.getCurrentWallpaperInfo();
                    MSLog.d(TAG, "updateAutoPlay... wallpaperInfo:" + wallpaper);
                    if (wallpaper != null) {
                        String imageId = wallpaper.getImageId();
                        MSLog.d(TAG, "updateAutoPlay... imageId = " + imageId);
                        showDialer = imageId == null || "0".equals(imageId);
                    }
                }

                if (CommonUtil.isAndroidRAndChildUser()) {
                    MSLog.d(TAG, "isAndroidRandChildUser = true, forceShowDialer is true");
                    showDialer = true;
                } else {
                    MSLog.d(TAG, "forceShowDialer is " + showDialer);
                }

                this.mContainer.forceShowDialer(showDialer);
            }
        }
    }

    /**
     * Saves the current entry before showing a holiday wallpaper when not custom, so it can be
     * restored later. Holiday state or a change in it also reloads the system wallpaper.
     */
    private void updateHolidayWallpaper(boolean holiday) {
        boolean diff = mShowHolidayPaper != holiday;
        mShowHolidayPaper = holiday;
        if (!mIsCustom && holiday) {
            mInfoSaver.update(getCurrentWallpaperInfo());
        }
        findAndLoadWallpaper(-5, true);
        saveWallpaperStatesToPrefs();
        if (mShowHolidayPaper || diff) {
            reloadSystemWallpaper();
        }
    }

    public void updateSetWallpaperImage() {
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            // Reads both update keys with empty defaults on a worker thread and stores them in
            // WallpaperUpdateState.
            public void run() {
                String lockScreenUpdate = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(MagazineWallpaperWrapper.this.mContext, "set_lockscreen_wallpaper_update", "");
                String desktopUpdate = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(MagazineWallpaperWrapper.this.mContext, "set_desktop_wallpaper_update", "");

                WallpaperUpdateState.setLockScreenWallpaperUpdate(lockScreenUpdate);
                WallpaperUpdateState.setDesktopWallpaperUpdate(desktopUpdate);
            }
        });
    }

    @Override
    public void updateCurrentWallpaper(@NonNull WallpaperInfo wallpaperInfo) {
        if (this.mWallpaperLists != null) {
            // Moves only the list's current item; nothing is reloaded.
            this.mWallpaperLists.setCurrentItem(wallpaperInfo);
        }
    }

    /**
     * Registers the observers that onCleanUp removes; the two stack keys are registered explicitly
     * so their changes reach mRalsaLorObserver.
     */
    public void watchRalsaLorInSettings() {
        MSLog.i(TAG, "watchRalsaLorInSettings .");
        SettingGlobalHolder.getSystemSettingsManager().addListener(mRalsaLorObserver);
        SettingGlobalHolder.getSystemSettingsManager().registerKeys(mContext, "magazine_stack_version", "magazine_stack_list");
        SettingGlobalHolder.settingGlobalObserver.addListener(mContentPreferencesChangeListener);
        SettingGlobalHolder.settingGlobalObserver.registerObserver(mContext);
    }

    /**
     * Destroys any earlier manager before creating a new one, so only one change listener is
     * active. Each change re-reads the combined mode and forwards it to the system-mode listener.
     */
    public void watchSystemMode() {
        LogUtils.info(TAG, "watchSystemMode.");
        if (mSystemModeManager != null) {
            mSystemModeManager.onDestroy();
            mSystemModeManager = null;
        }
        mSystemModeManager = new SystemModeManager(mContext, new SystemModeManager.ChangeListener() {
            @Override
            public void onChange(String key, boolean value, boolean changeByMaxPowerExit) {
                boolean isSystemMode = mSystemModeManager.isSystemMode(true);
                MSLog.d(TAG, "watchSystemMode mode changed key = " + key + ", value = " + value
                        + ", isSystemMode = " + isSystemMode + ", " + changeByMaxPowerExit);
                handleSystemModeChanged(isSystemMode, changeByMaxPowerExit, false);
                if (mSystemModeListener != null) {
                    mSystemModeListener.onSystemModeChanged(isSystemMode);
                }
            }
        });
    }

    /**
     * Implemented by the lock-screen entrance UI; onChanged receives the combined entrance flag
     * and whether the change came from a service state update.
     */
    public interface LockscreenEntranceListener {
        /**
         * 是否已经初始化
         */
        boolean hasInitialized();

        void onChanged(boolean open, boolean isActiveCall);

        /**
         * 隐藏
         */
        void onForceHide(boolean isHide);
    }

    /**
     * Notified after each system-mode change has been handled here.
     */
    public interface SystemModeListener {
        void onSystemModeChanged(boolean isSystemMode);
    }

    /**
     * Receives the in-display fingerprint rectangle, which may be null when none has been
     * received.
     */
    public interface UDFingerprintCallback {
        void onPositionGot(Rect position);
    }

    /**
     * Implemented by the lock-screen container that holds the wallpaper views; this class calls it
     * after wallpaper, switch, pin and service changes.
     */
    public interface WallpaperContainerCallback {

        void checkShowDrameLinGuide();

        /**
         * 强制显示拨号
         */
        void forceShowDialer(boolean isForceShowDialer);

        boolean isRestoreStates();

        boolean isTransitionEnable();

        void onAutoPlayChanged(boolean newAutoPlay);

        void onBouncerHidden();

        /**
         * 入口点击
         */
        void onEntranceClick(View view);

        /**
         * 获取到文本链接info
         */
        void onGotTextLinkAdInfo(Bundle text_link_ad_info);

        void onLockScreenDialerSettingChanged(boolean z);

        void onMagazineEnableStateChange(boolean z);

        void onMagazineSlideStateChanged(boolean isOpen);

        void onOutAppStatusChanged(boolean z);

        /**
         * 固定展示
         */
        void onPinnedStateChanged(boolean z);

        void onPreviewFinished();

        void onDrameLinGuideResult(Bundle bundle);

        void onServiceException();

        void onWallpaperInfoChanged(WallpaperInfo info, Drawable contentBg, boolean z);

        void resumeSlideGuide();

        void showLockTip();

        void showSlideGuide(Bundle bundle);

        void updateAodTransitionProgress(float f);

    }
}
