/*
 * Provides a base activity that decides when it is created whether its window may show over the
 * lock screen, and links it to a dismiss controller that can run actions after the keyguard is
 * dismissed. onCreate registers a screen-off listener, then reads the start source and referrer,
 * then finds the dismiss helper, then sets the window state, then registers the optional home-key
 * receiver. mIsResumed is shared by the lifecycle methods and the callbacks: while it is set,
 * touches count as user activity and a screen-off event locks the screen. Subclasses change
 * behaviour by overriding protected hooks such as shouldShowWhenLocked,
 * shouldRegisterCloseReceiver and handleCustomKey, which here return fixed defaults.
 */
package com.vivo.preview_module.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.ActivityUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.ComponentUtil;
import com.vivo.base_library.utils.IntentExtraUtils;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.magazine.IDismiss;
import com.vivo.magazine.ui.IMagazineSettingsActivity;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.helper.ScreenOffHelper;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.webview.DismissWorker;
import navbar.RecentTaskDisabler;

import java.util.Arrays;
import java.util.List;

public class ShownWhenLockedActivity extends FragmentActivity implements RecentTaskDisabler {
    public static final String DISMISS_CONTROLLER_KEY = "dismiss_controller";
    /**
     * Referrers that keep the window off the keyguard; a referrer matches when it contains an
     * entry as a substring, so "com.android.settings.sub" also matches.
     */
    private static final List mRefererFilterList = Arrays.asList("com.android.settings");
    private String mActivityReferrer;
    protected String mActivityStartFrom;
    private BroadcastReceiver mCloseDialogReceiver;
    protected IDismiss mDismissHelper;
    protected DismissWorker mDismissWorker;
    /**
     * Set between onResume and onPause; the screen-off callback and onMotionEvent act only while
     * it is true.
     */
    public boolean mIsResumed = false;
    /**
     * Set when no dismiss controller was found; runActionAfterDismissKeyguard then runs the action
     * at once instead of going through a dismiss.
     */
    protected boolean mSkipDismiss = false;
    /**
     * Locks the screen on screen-off only if this activity is in the foreground; it is added in
     * onCreate and removed in onDestroy.
     */
    private ScreenOffHelper.ScreenOffListener mResumedCallback = new ScreenOffHelper.ScreenOffListener() {
        @Override
        public void onScreenOff() {
            if (mIsResumed) {
                SystemManager.lockScreen(AppContextHolder.getApplication());
            }
        }
    };

    private void initDismissHelper() {
        initDismissHelperImpl();
    }

    private void initPage() {
        // Must run before adjustWindowState, which reads both fields; a missing start source
        // becomes "", which isNormalEntry treats as a normal entry.
        Bundle extras = IntentUtil.getExtras(getIntent());
        this.mActivityStartFrom = IntentUtil.getString(extras, "activity_start_from", "");
        this.mActivityReferrer = ActivityUtils.getReferrer(this);
        LogUtils2.debug("ShownWhenLockedActivity", "initPage: ,mActivityReferrer:" + this.mActivityReferrer + ",mActivityStartFrom:" + this.mActivityStartFrom);
    }

    private void initWindow() {
        SystemManager.keepScreenOn(this);
    }

    /**
     * Sets the shared flag when the referrer contains filter and returns the flag, so the result
     * stays true for every later entry once any entry has matched; index is not read.
     */
    private boolean matchesRefererFilter(boolean[] refererFilterFound, String filter, int index) {
        if (this.mActivityReferrer.contains(filter)) {
            refererFilterFound[0] = true;
            LogUtils2.info("ShownWhenLockedActivity", "adjustWindowState:found fillter ,mActivityReferrer:" + this.mActivityReferrer + ",mRefferFilterList:" + mRefererFilterList);
        }
        return refererFilterFound[0];
    }

    private void registerCloseDialogReceiver() {
        // The default hook returns false, so only subclasses that override
        // shouldRegisterCloseReceiver listen for the home key.
        if (shouldRegisterCloseReceiver()) {
            if (this.mCloseDialogReceiver == null) {
                this.mCloseDialogReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (TextUtils.equals(intent.getAction(), "android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                            String reason = IntentUtil.getStringFromIntent(intent, "reason");
                            // Only the "homekey" reason closes the page; other
                            // close-system-dialogs reasons are ignored.
                            if (TextUtils.equals("homekey", reason)) {
                                ShownWhenLockedActivity.this.finishActivity();
                            }
                        }
                    }
                };
            }
            IntentFilter closeFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            ComponentUtil.registerBroadcastExported(this, this.mCloseDialogReceiver, closeFilter);
        }
    }

    protected void adjustWindowState() {
        // Settings activities that opt out of lock-screen display skip both the referrer check and
        // the window flags.
        if ((this instanceof IMagazineSettingsActivity) && !((IMagazineSettingsActivity) this).needShowWhenLocked()) {
            SystemManager.disableImmersive(this);
            return;
        }
        if (!TextUtils.isEmpty(this.mActivityReferrer)) {
            // Referrers on the filter list are never shown over the keyguard
            final boolean[] refererFilterFound = {false};
            ListUtils.forEachUntil(mRefererFilterList, (filter, index) -> matchesRefererFilter(refererFilterFound, (String) filter, index));
            if (refererFilterFound[0]) {
                SystemManager.disableImmersive(this);
                return;
            }
        }
        initWindow();
        // Lock-screen flags need both the hook and a normal entry; for example, a start from
        // "launcher" makes isNormalEntry false, so disableImmersive runs instead.
        if (shouldShowWhenLocked() && isNormalEntry()) {
            applyLockScreenFlags();
        } else {
            SystemManager.disableImmersive(this);
        }
    }

    protected void finishActivity() {
        finish();
    }

    /**
     * Tries the listener from WallpaperHost first and, only if that is null, the binder passed
     * under "dismiss_controller"; each source that yields a helper also creates a new
     * DismissWorker around it.
     */
    protected void initDismissHelperImpl() {
        if (this.mDismissHelper == null) {
            LogUtils2.info("ShownWhenLockedActivity", "initDismissHelperImpl first (mDismissHelper == null)");
            this.mDismissHelper = WallpaperHost.getDismissListener();
            this.mDismissWorker = getDismissWorker();
        }
        if (this.mDismissHelper == null) {
            IBinder binder = IntentExtraUtils.getBinderExtra(getIntent(), "dismiss_controller");
            LogUtils2.info("ShownWhenLockedActivity", "initDismissHelperImpl second (mDismissHelper == null) and (binder != null):" + (binder != null));
            if (binder != null) {
                this.mDismissHelper = IDismiss.DismissStub.asInterface(binder);
                this.mDismissWorker = getDismissWorker();
            } else if (CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication()) || CommonUtil2.isMagazineUiProcess(AppContextHolder.getApplication())) {
                this.mSkipDismiss = true;
            } else {
                this.mSkipDismiss = true;
                LogUtils2.warn("ShownWhenLockedActivity", "initDismissHelperImpl err, binder is null");
            }
        }
    }

    protected boolean shouldRegisterCloseReceiver() {
        return false;
    }

    protected boolean isNormalEntry() {
        // Starts from "launcher" or "magazineSetting" are not normal entries; any other value, ""
        // included, is.
        return !"launcher".equals(this.mActivityStartFrom) && !"magazineSetting".equals(this.mActivityStartFrom);
    }

    @Override
    public boolean disableRecent() {
        // The page is kept out of recent tasks exactly when it was entered normally.
        return isNormalEntry();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes only the key-up of key code 542, and only when handleCustomKey returns true;
        // every other event goes to the default dispatch.
        if (event.getAction() != KeyEvent.ACTION_UP || event.getKeyCode() != 542 || !handleCustomKey()) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is passed to onMotionEvent before normal dispatch; its return value is not
        // used here.
        onMotionEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        // A repeated call returns early, so the exit animation is overridden only once.
        if (isFinishing()) {
            return;
        }
        super.finish();
        if (VersionUtils.isRomAtLeast121()) {
            overrideExitAnim();
        }
    }

    protected boolean handleCustomKey() {
        return false;
    }

    public DismissWorker getDismissWorker() {
        LogUtils2.info("ShownWhenLockedActivity", "getDismissWorker mDismissHelper:" + this.mDismissHelper);
        return new DismissWorker(this.mDismissHelper);
    }

    protected void overrideExitAnim() {
        try {
            // getIdentifier returns 0 for a resource it cannot find; any exception is logged and
            // the default transition stays.
            int closeEnterId = getResources().getIdentifier("activity_close_enter", "anim", "android");
            int closeExitId = getResources().getIdentifier("activity_close_exit", "anim", "android");
            overridePendingTransition(closeEnterId, closeExitId);
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("ShownWhenLockedActivity", "setExitAnim err. ", e);
        }
    }

    protected boolean shouldShowWhenLocked() {
        return true;
    }

    public boolean isKeyguardShowing() {
        // With no helper the keyguard is reported as not showing, and the same happens on any
        // exception from the remote call.
        if (this.mDismissHelper == null) {
            return false;
        }
        try {
            // A state value of 1 counts as showing; every other value counts as not showing.
            boolean isKeyguardShowing = this.mDismissHelper.getKeyguardState() == 1;
            return isKeyguardShowing;
        } catch (Exception e) {
            LogUtils2.warn("ShownWhenLockedActivity", "isKeyguardShowing: " + e);
            return false;
        }
    }

    protected void applyLockScreenFlags() {
        SystemManager.enableImmersive(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the page setup steps, and removed again in onDestroy.
        ScreenOffHelper.getInstance(this).addScreenOffListener(this.mResumedCallback);
        initPage();
        initDismissHelper();
        adjustWindowState();
        registerCloseDialogReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenOffHelper.getInstance(this).removeScreenOffListener(this.mResumedCallback);
        BroadcastReceiver broadcastReceiver = this.mCloseDialogReceiver;
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        // Once this is cleared, later isKeyguardShowing calls return false.
        this.mDismissHelper = null;
    }

    public boolean onMotionEvent(MotionEvent event) {
        if (this.mIsResumed) {
            // Each touch while resumed counts as user activity for ScreenOffHelper; the method
            // returns false in every case.
            ScreenOffHelper.getInstance(this).onUserActivity();
            return false;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mIsResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mIsResumed = true;
        // Each resume restarts ScreenOffHelper's screen-off timer.
        ScreenOffHelper.getInstance(this).restartScreenOffTimer();
    }

    public void onServiceConnected() {
    }

    /**
     * Returns true only when the action was handed to the DismissWorker. When dismissal is
     * skipped, the action runs at once on the calling thread and false is returned. With neither
     * the skip flag nor a worker, nothing runs.
     */
    public boolean runActionAfterDismissKeyguard(Runnable action, boolean hideWindowBeforeDismiss) {
        LogUtils2.info("ShownWhenLockedActivity", "runActionAfterDismissKeyguard mSkipDismiss:" + this.mSkipDismiss + ",(mDismissHelperWrapper != null:" + (this.mDismissWorker != null));
        if (this.mSkipDismiss) {
            if (action != null) {
                action.run();
            }
            return false;
        }
        DismissWorker dismissWorker = this.mDismissWorker;
        if (dismissWorker != null) {
            dismissWorker.runActionAfterDismiss(this, action, hideWindowBeforeDismiss);
            return true;
        }
        return false;
    }

    public void setSystemUiVisibility() {
        // Applies only on ROM 16 and later; the status bar value depends on night mode, and the
        // decor colour depends on whether the ROM is at least 15.
        if (VersionUtils.isRomAtLeast16()) {
            int statusBarColor = NightModeUtil.isNightModeUsed(this) ? 1280 : 9472;
            SystemManager.setTransparentSystemUi(this, statusBarColor);
            int decorColorRes = VersionUtils.isRomAtLeast15() ? R.color.vivo_magazine_page_color : R.color.vivo_magazine_bbktitle_color;
            SystemManager.setWindowBackgroundColorOfDecor(this, getColor(decorColorRes));
        }
    }
}
