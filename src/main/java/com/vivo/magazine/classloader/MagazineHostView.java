/*
 * Hosts the lock-screen magazine layer: a stack of child views (black backdrop, second wallpaper,
 * guide and tip containers, top wallpaper, description and a fake web view) that a horizontal drag
 * either snaps back or slides into a full preview page. Touches flow from onTouchEvent into
 * AvoidMisTouchHelper, whose callback drives onTranslationUpdate; that moves the top wallpaper,
 * scales the second wallpaper behind it and shifts system UI widgets, and on release velocity and
 * distance thresholds pick enterPreview or reset. Keyguard events reach the
 * KeyguardServiceDelegate callback, which clears translation, guides and web views around screen
 * on and off, dismiss and resume. MagazineWallpaperWrapper, bound in onAttachedToWindow, supplies
 * wallpaper data and mode flags, and isCanShow combines auto-play, pinning, unlock and mode state
 * into the alpha that setViewAlpha applies to every layer. Many helpers are created in
 * onAttachedToWindow, so most methods expect the view to be attached first.
 */
package com.vivo.magazine.classloader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.multidisplay.MultiDisplayManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.aod.AodUiState;

import app.color.MainThreadDispatcher;

import app.alvalio.FfpmReportHelper;
import app.alvalio.MagazineServiceProvider;

import app.navigation.SlideStrategyFactory;

import app.ralnorio.RalnoRioManager;

import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.beans.MagazineIconLocation;
import com.vivo.base_library.constants.HawkingConstants;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.AdShowTimesKeyUtils;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.SystemSettingUtil;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.utils.WallpaperUtil;
import com.vivo.base_library.views.wallpaper.locksreenpage.NewWallpaperLoader;
import com.vivo.classloader.R;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.LockScreenOperateReporter;
import com.vivo.magazine.classloader.communication.KeyguardServiceDelegate;
import com.vivo.magazine.classloader.communication.preview.MagazinePreview;
import com.vivo.magazine.classloader.description.DescriptionContainer;
import com.vivo.magazine.classloader.description.strategy.DescriptionUtils;
import com.vivo.magazine.classloader.entrance.EntranceAnimationContrl;
import com.vivo.magazine.classloader.fix.ChargeStyleValidator;
import com.vivo.magazine.classloader.guide.LockTipController;
import com.vivo.magazine.classloader.guide.DrameLinGuideController;
import com.vivo.magazine.classloader.guide.SlideGuideController;
import com.vivo.magazine.classloader.kotlin.SystemDynamicController;
import com.vivo.magazine.classloader.placeholder.PreviewPlaceholderView;
import com.vivo.magazine.classloader.proxy.KeyguardMagazineProxy;
import com.vivo.magazine.classloader.util.ChildModeHelper;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.FunctionBlocker;
import com.vivo.magazine.classloader.util.LockScreenSettings;
import com.vivo.magazine.classloader.util.SlidingPathHelper;
import com.vivo.magazine.classloader.util.StatusBarStateUtils;
import com.vivo.magazine.classloader.util.TraceUtils;
import com.vivo.magazine.classloader.util.WebLauncher;
import com.vivo.magazine.classloader.util.WorkerThread;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;
import com.vivo.magazine.classloader.wallpaper.SecondWallpaper;
import com.vivo.magazine.classloader.wallpaper.Wallpaper;
import com.vivo.magazine.classloader.wallpaper.WallpaperInfo;
import com.vivo.magazine.crashhandler.MSSystemUICrashManager;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

public class MagazineHostView extends FrameLayout implements MagazineWallpaperWrapper.WallpaperContainerCallback,
        SettingGlobalHolder.SettingGlobalListener, MagazineWallpaperWrapper.SystemModeListener {
    /**
     * The values 1 and 2 match the literals that the DescriptionCallback's showDescription writes
     * into mCanDisplay; the code uses the literals, not these constants.
     */
    private static final int CAN_SHOW_DES = 1;
    /**
     * Base thresholds in dp and dp per second for entering the preview. The constructor multiplies
     * the literals 144 and 800 by display density into mEnterPreviewDistanceThreshold and
     * mEnterPreviewVelocityThreshold.
     */
    private static final int ENTER_PREVIEW_DISTANCE_THRESHOLD_DP = 144;
    private static final int ENTER_PREVIEW_VELOCITY_THRESHOLD_DP_PER_SEC = 800;
    private static final int NOT_SHOW_DES = 2;
    private static final String TAG = "MagazineHostView";
    /**
     * Static, so every instance in the process shares it. It stays 0 until showDescription reports
     * 1 (show) or 2 (hide), and onLockScreenDialerSettingChanged rechecks the description bottom
     * gap only while it is still 0.
     */
    private static int mCanDisplay;
    private boolean isAdMarkClickHandled;
    /**
     * Created in onAttachedToWindow. onInterceptTouchEvent checks it for null, but onTouchEvent
     * calls handleTouch and blocked on it directly, so touch handling assumes the view is
     * attached.
     */
    private AvoidMisTouchHelper mAvoidMisTouchHelper;
    /**
     * Set when a gesture starts while an animation runs or the preview is starting. Once set,
     * onTouchEvent consumes the rest of that gesture without moving anything, and UP or CANCEL
     * clears it.
     */
    private boolean mBlockThisTouch;
    /**
     * The second wallpaper revealed behind the top wallpaper during a drag; onTranslationUpdate
     * positions and scales it, and setPreviewBitmap also uses it to show the snapshot returned by
     * the preview page.
     */
    private SecondWallpaper mBottomWallpaper;
    private View mBottomWallpaperBackground;
    private Configuration mConfiguration;
    private View mContentView;
    private WallpaperInfo mCurrentWallpaperInfo;
    private DescriptionContainer mDescription;
    private FrameLayout mDescriptionParent;
    private boolean mEnteredPreview;
    private EntranceAnimationContrl mEntranceAnimationContrl;
    private RelativeLayout mFakeView;
    private View mFakeViewLine;
    private Runnable mFindNotificationPanelPendingAction;
    private boolean mFirstDismissed;
    private float mFirstX;
    /**
     * True once the wrapper has been asked to load the second wallpaper for this drag, or once a
     * preview bitmap has been placed on mBottomWallpaper. releaseSecondWallpaper frees the bottom
     * view only while this is true, then clears it.
     */
    private boolean mHasLoadedSecond;
    /**
     * Set by any touch and cleared on screen off or keyguard dismiss. While set,
     * canNotShowSlideGuide blocks the delayed slide guide unless the guide was requested as a left
     * guide.
     */
    private boolean mHasTouched;
    private float mLastTouchX;
    private float mLastTouchY;
    private RelativeLayout mLeftIconLayout;
    private boolean mLiveState;
    private LockScreenOperateReporter mLockScreenOperateReporter;
    private RelativeLayout mLockTipContainer;
    private ImageView mMagazineIconView;
    private MultiUserMonitor mMultiUserMonitor;
    private View mNotificationPanelView;
    /**
     * The single animator for horizontal translation, used for preview entry, snap-back and exit.
     * Every starter cancels a running instance first, so two translation animations never run at
     * once.
     */
    private ValueAnimator mPreviewAnimator;
    private PreviewLinker mPreviewLinker;
    private PreviewPlaceholderView mPreviewPlaceholderView;
    /**
     * Preview wallpaper from the wrapper. It is fetched on a worker thread at each touch DOWN and
     * lazily in performPreviewAnimation; the WallpaperInfo.NULL sentinel means there is no second
     * wallpaper to reveal.
     */
    private BaseWallpaperInfo mPreviewWallpaperInfo;
    /**
     * A recall-guide display deferred by onDrameLinGuideResult while the screen is on and the
     * keyguard showing; onScreenOff runs it once and clears it.
     */
    private Runnable mShowRecallGuideRunnable;
    private RelativeLayout mSlideGuideContainer;
    private ObjectAnimator mStatusBarAnimator;
    private boolean mSysLiveState;
    private SystemUiWidgetsController mSystemUiWidgetsController;
    private Wallpaper mTopWallpaper;
    /**
     * Current horizontal offset of the top wallpaper in pixels. Its sign gives the drag direction
     * and its size drives the second-wallpaper load, the scale and the distance test on release.
     */
    private float mTranslation;
    private VelocityTracker mVelocityTracker;
    private MagazineWallpaperWrapper mWallpaperWrapper;
    private boolean rejectResponseTouch;
    /**
     * Snapshot handed back by onBackFromPreview. It is drawn on mBottomWallpaper so the exit
     * animation has something behind the top wallpaper, and releaseSecondWallpaper clears the
     * reference.
     */
    private Bitmap mPreviewBitmap = null;
    private final DrameLinGuideController mDrameLinGuideController = new DrameLinGuideController();
    /**
     * The initial 432 and 2400 equal 144 dp and 800 dp/s at density 3.0. The constructor
     * overwrites both with the real density; for example density 2.75 gives 396 px and 2200 px/s.
     */
    private float mEnterPreviewDistanceThreshold = 432.0f;
    private float mEnterPreviewVelocityThreshold = 2400.0f;
    /**
     * True while a translation animation started by performPreviewAnimation runs. setViewAlpha
     * then leaves mBottomWallpaper's alpha alone, and most keyguard events, focus changes and
     * screen changes reset it to false.
     */
    private boolean mEnteringPreview = false;
    /**
     * Set when the service reports the slide guide reached its maximum count. After that
     * showSlideGuide schedules nothing and canNotShowSlideGuide returns true until
     * resumeSlideGuide clears it.
     */
    private boolean mSlideGuideOver = false;
    /**
     * True from startMagazinePreviewActivity until the start fails or a reset happens. While true,
     * touches are blocked and the slide guide is suppressed so the user cannot drag during the
     * launch.
     */
    private boolean mIsWaitingPreviewStart = false;
    /**
     * Last guide-shown state sent to the keyguard service; updateGuideShowAfterScreenOn compares
     * against it so only changes are notified.
     */
    private boolean mIsGuideShowedAfterScreenOn = false;
    private boolean mIsMagazineSlideOpen = true;
    private boolean mAutoPlay = false;
    private boolean mPinned = false;
    private boolean mIsUserUnlocked = false;
    private String mImageId = "";
    private int mKeyId = -1;
    private float mTransitionProgress = 0.0f;
    /**
     * Lets the mis-touch callback call finishPreview at most once per gesture. It is reset to true
     * on DOWN, UP, CANCEL, keyguard resume and attach, and set false after the first move past the
     * touch slop.
     */
    private boolean mCanFinishPreview = true;
    private AtomicBoolean mNeedClearFullFlag = new AtomicBoolean(false);
    private final EnterAnimBean mEnterAnimBean = EnterAnimBean.defaultInstance();
    private final PreviewContinueTracker previewContinueTracker = new PreviewContinueTracker();
    private MagazineIconLocation mIconLocation = new MagazineIconLocation();
    /**
     * Elapsed-realtime stamp of the last screen on, or -1 before the first one. It is passed to
     * the preview pager and to the description's web link opening.
     */
    private long mScreenOnTime = -1;
    /**
     * Direction flag for the pending slide guide: true when a leftward release asked for it, which
     * also lets it show even after the user has touched.
     */
    private boolean mSlideLeftShowGuide = false;
    /**
     * Posted by showSlideGuide. The wrapper decides whether the guide should appear; the answer
     * comes back through showSlideGuide(Bundle).
     */
    private final Runnable showSlideAnim = new Runnable() {
        @Override
        public void run() {
            LogUtils2.debug(MagazineHostView.TAG, "check if show slide anim");
            MagazineHostView.this.mWallpaperWrapper.checkIfShowSlideGuide(MagazineHostView.this.mSlideLeftShowGuide);
        }
    };
    /**
     * Last begin/end-move state sent to the keyguard service, so repeated calls with the same
     * value notify nothing.
     */
    private boolean mIsBeginMove = false;
    /**
     * Posted by checkShowLockTip; the wrapper decides whether to show the tip, passing whether the
     * notification list is empty.
     */
    private Runnable showLockTip = new Runnable() {
        @Override
        public void run() {
            LogUtils2.debug(MagazineHostView.TAG, "check if show preview guide");
            MagazineHostView.this.mWallpaperWrapper.checkIfShowLockTip(MagazineHostView.this.canShowLockTip());
        }
    };
    /**
     * Receives keyguard lifecycle events for this view. It is registered in onAttachedToWindow and
     * removed in onDetachedFromWindow.
     */
    private final KeyguardServiceDelegate.Callback mCallback = new KeyguardServiceDelegate.Callback() {
        @Override
        protected void onAodStateChange(AodUiState state) {
            // Only type-three AOD states are handled. The left icon's alpha follows the state: 0
            // in AOD, the transition progress while moving between AOD and keyguard, and 1 on the
            // keyguard.
            if (state != null && state.isTypeThree()) {
                if (state.isAod()) {
                    MagazineHostView.this.setLeftIconAlpha(0.0f);
                } else if (state.isAodToKeyguard() || state.isKeyguardToAod()) {
                    MagazineHostView.this.setLeftIconAlpha(state.getProcess());
                } else if (state.isKeyguard()) {
                    MagazineHostView.this.setLeftIconAlpha(1.0f);
                }
                // Fires on the first AOD state after a non-AOD one, or when a keyguard-to-AOD move
                // turns into AOD-to-keyguard. The work is posted so it runs on the view's thread
                // after the state callback returns.
                if ((state.isAod() && mLastAodState != null && !mLastAodState.isAod()) || (state.isAodToKeyguard() && mLastAodState != null && mLastAodState.isKeyguardToAod())) {
                    MagazineHostView.this.post(() -> {
                        MagazineHostView.this.hideSecondWallpaperWhenScreenOff();
                        MagazineHostView.this.hideWebView();
                    });
                }
                // Fires once when a keyguard-to-AOD transition begins; a slide guide that is
                // mid-animation is sent back to rest.
                if (state.isKeyguardToAod() && mLastAodState != null && !mLastAodState.isKeyguardToAod()) {
                    MagazineHostView.this.post(() -> {
                        MagazineHostView.this.hideSecondWallpaperWhenScreenOff();
                        if (MagazineHostView.this.mSlideGuideController != null && MagazineHostView.this.mSlideGuideController.isSliding()) {
                            MagazineHostView.this.mSlideGuideController.performBackAnimation();
                        }
                    });
                }
            }
        }

        // On keyguard dismiss it drops pending guide and tip runnables, restores the fingerprint
        // icon and hides the fake web view. Wallpaper bitmaps are released unless the wrapper is
        // in full AOD.
        @Override
        public void onKeyguardDismiss(boolean userInput) {
            LogUtils2.info(MagazineHostView.TAG, "onKeyguardDismiss...");
            MagazineHostView.this.setEnteringPreview(false);
            super.onKeyguardDismiss(userInput);
            if (!MagazineHostView.this.mWallpaperWrapper.isFullAod()) {
                MagazineHostView.this.dealWallpaperKeyguardDismiss();
            }
            MagazineHostView.this.mHasTouched = false;
            MagazineHostView magazineHostView = MagazineHostView.this;
            magazineHostView.removeCallbacks(magazineHostView.showSlideAnim);
            MagazineHostView magazineHostView2 = MagazineHostView.this;
            magazineHostView2.removeCallbacks(magazineHostView2.showLockTip);
            if (MagazineHostView.this.mLockTipController != null) {
                MagazineHostView.this.mLockTipController.dismissLockTip();
            }
            MagazineHostView.this.mFingerHelper.showFingerPrint();
            MagazineHostView.this.updateGuideShowAfterScreenOn(false);
            MagazineHostView.this.mWebviewHelper.hideFakeWebview();
            // Marks that a dismiss has happened since creation; onScreenOff only refreshes the
            // description lock UI after this is set and auto-play is enabled.
            MagazineHostView.this.mFirstDismissed = true;
            ChargeStyleValidator.INSTANCE.validateAndFixChargeStyle(MagazineHostView.this.getContext());
        }

        // On resume, vertical keyguard sliding is re-enabled and alpha re-evaluated. If the user
        // came back from the preview, the exit animation plays; otherwise translation snaps to 0
        // at once.
        @Override
        public void onKeyguardResume() {
            LogUtils2.info(MagazineHostView.TAG, "onKeyguardResume...");
            MagazineHostView.this.mCanFinishPreview = true;
            MagazineHostView.this.setEnteringPreview(false);
            KeyguardMagazineProxy.setKeyguardVerticalCanSlide(MagazineHostView.this.getContext(), true);
            MagazineHostView.this.updateAlphaAboveArdT();
            MagazineHostView.this.clearStableLockStatusBar();
            // mEnteredPreview is set only by onBackFromPreview, so the exit animation plays only
            // when a snapshot came back from the preview page.
            if (MagazineHostView.this.mEnteredPreview) {
                MagazineHostView.this.mEnteredPreview = false;
                MagazineHostView.this.resetForBackFromPreview();
                MagazineHostView.this.performStatusBarAnimation(true);
            } else {
                MagazineHostView.this.reset(false);
            }
            if (MagazineHostView.this.mSystemUiWidgetsController != null) {
                MagazineHostView.this.mSystemUiWidgetsController.adjustMiddleBottomViewsIndicatorPosition();
            }
            MagazineHostView.this.mFingerHelper.showFingerPrint();
            MagazineHostView.this.mWebviewHelper.hideFakeWebview();
            // The top wallpaper's vertical offset, which setWallpaperTransY can change, is cleared
            // so the next screen starts unshifted.
            MagazineHostView.this.mTopWallpaper.setTranslationY(0.0f);
        }

        // Registers widget positions reported by the keyguard. For the notification panel it walks
        // up the view tree, which needs getParent, so before attachment the lookup is stored and
        // run from onAttachedToWindow.
        @Override
        public void onKeyguardWidgetRegister(String id, int x, int y) {
            LogUtils2.info(MagazineHostView.TAG, "onKeyguardWidgetRegister...");
            if (id == null) {
                return;
            }
            MagazineHostView.this.mSystemUiWidgetsController.registerKeyguardWidgetId(id, x, y);
            if ("notification_panel".equals(id)) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        MagazineHostView.this.findNotificationView((View) MagazineHostView.this.getParent());
                    }
                };
                if (MagazineHostView.this.isAttachedToWindow()) {
                    runnable.run();
                } else {
                    MagazineHostView.this.mFindNotificationPanelPendingAction = runnable;
                }
            }
            // Any registered widget may be the right shortcut, so the left icon's size and padding
            // are recomputed from it.
            MagazineHostView.this.adjustContentHeight();
        }

        @Override
        public void onKeyguardPause(int reason) {
            LogUtils2.info(MagazineHostView.TAG, "onKeyguardPause...");
            MagazineHostView.this.setEnteringPreview(false);
            KeyguardMagazineProxy.setKeyguardVerticalCanSlide(MagazineHostView.this.getContext(), true);
        }

        // On screen on it stamps mScreenOnTime, schedules the slide guide (2000 ms delay since the
        // argument is false), queues the lock tip and recall-guide exposure, and tells the
        // description it is exposed.
        @Override
        public void onScreenOn() {
            LogUtils2.info(MagazineHostView.TAG, "onScreenOn...");
            MagazineHostView.this.setEnteringPreview(false);
            float alpha = MagazineHostView.this.mTopWallpaper == null ? 0.0f : MagazineHostView.this.mTopWallpaper.getAlpha();
            LogUtils2.info(MagazineHostView.TAG, "visible = " + (MagazineHostView.this.mTopWallpaper != null && MagazineHostView.this.mTopWallpaper.getVisibility() == View.VISIBLE) + " alpha = " + alpha + " mTopWallpaper: " + (MagazineHostView.this.mTopWallpaper == null ? null : MagazineHostView.this.mTopWallpaper.getWallpaperInfo()) + ",topWallpaper");
            super.onScreenOn();
            MagazineHostView.this.mScreenOnTime = SystemClock.elapsedRealtime();
            MagazineHostView magazineHostView = MagazineHostView.this;
            magazineHostView.removeCallbacks(magazineHostView.showSlideAnim);
            MagazineHostView.this.showSlideGuide(false);
            MagazineHostView magazineHostView2 = MagazineHostView.this;
            magazineHostView2.removeCallbacks(magazineHostView2.showLockTip);
            MagazineHostView.this.checkShowLockTip();
            MagazineHostView.this.checkShowDrameLinGuideExpose();
            MagazineHostView.this.adjustContentHeight();
            KeyguardMagazineProxy.setKeyguardVerticalCanSlide(MagazineHostView.this.getContext(), true);
            if (MagazineHostView.this.mDescription != null) {
                MagazineHostView.this.mDescription.onExpose();
            }
        }

        // On screen off it cancels guides and tips, hides web content unless the last AOD state
        // was type three (the AOD callback handles that case), drops the second wallpaper and
        // checks the recall guide.
        @Override
        public void onScreenOff() {
            LogUtils2.info(MagazineHostView.TAG, "onScreenOff..." + MagazineHostView.this.mLiveState + ",sys:" + MagazineHostView.this.mSysLiveState);
            super.onScreenOff();
            MagazineHostView.this.setEnteringPreview(false);
            MagazineHostView.this.mHasTouched = false;
            MagazineHostView magazineHostView = MagazineHostView.this;
            magazineHostView.removeCallbacks(magazineHostView.showSlideAnim);
            MagazineHostView magazineHostView2 = MagazineHostView.this;
            magazineHostView2.removeCallbacks(magazineHostView2.showLockTip);
            if (MagazineHostView.this.mLockTipController != null) {
                MagazineHostView.this.mLockTipController.dismissLockTip();
            }
            MagazineHostView.this.updateGuideShowAfterScreenOn(false);
            // mLastAodState belongs to the base callback; a null or non-type-three state means the
            // AOD callback will not hide the web view, so it is done here.
            if (this.mLastAodState == null || !this.mLastAodState.isTypeThree()) {
                MagazineHostView.this.hideWebView();
            }
            MagazineHostView.this.tryUpdateVideoForSubscribeOnPreview();
            if (MagazineHostView.this.mDescription != null && MagazineHostView.this.mFirstDismissed && MagazineHostView.this.mWallpaperWrapper != null && MagazineHostView.this.mWallpaperWrapper.isAutoPlayEnable()) {
                MagazineHostView.this.mDescription.updateLockUI();
            }
            if (MagazineHostView.this.mDescription != null) {
                MagazineHostView.this.mDescription.onScreenOff();
            }
            MagazineHostView.this.hideSecondWallpaperWhenScreenOff();
            MagazineHostView.this.checkShowDrameLinGuide();
            // A recall guide deferred while the screen was on is shown now, then discarded so it
            // runs only once.
            if (MagazineHostView.this.mShowRecallGuideRunnable != null) {
                MagazineHostView.this.mShowRecallGuideRunnable.run();
                MagazineHostView.this.mShowRecallGuideRunnable = null;
            }
            MagazineHostView.this.mDrameLinGuideController.removeGuideIfNeeded(MagazineHostView.this);
        }

        // Writes the description's visibility and alpha under the keys visibility and alpha; a
        // null bundle writes nothing.
        @Override
        public void onWriteDescriptionState(Bundle outState) {
            Bundle bundle = outState;
            if (bundle != null) {
                bundle.putInt("visibility", MagazineHostView.this.mDescription.getVisibility());
                outState.putFloat("alpha", MagazineHostView.this.mDescription.getAlpha());
            }
        }

        @Override
        public void onUpdateLiveWallpaperState(Bundle bundle) {
            super.onUpdateLiveWallpaperState(bundle);
            try {
                MagazineHostView.this.updateLiveWallpaperStateByMessage(bundle);
            } catch (Exception e) {
                LogUtils2.error(MagazineHostView.TAG, "updateLiveWallpaperStateByMessage :e " + e);
            }
        }

        // A negative visibility or alpha means leave that property unchanged; for example (-1,
        // 0.5) only sets alpha to 0.5.
        @Override
        public void onUpdateDescriptionState(int visibility, float alpha) {
            LogUtils2.info(MagazineHostView.TAG, "onUpdateDescriptionState: visibility=" + visibility + ", alpha=" + alpha);
            if (visibility >= 0) {
                MagazineHostView.this.mDescription.setVisibility(visibility);
            }
            if (alpha >= 0.0f) {
                MagazineHostView.this.mDescription.setAlpha(alpha);
            }
        }

        // The height may arrive off the main thread, so the layout updates are posted to it. The
        // new height moves the description bottom margin, the recall guide and the icon decision.
        @Override
        public void onKeyguardHeightChange(final int height) {
            LogUtils2.info(MagazineHostView.TAG, "onKeyguardHeightChange..." + height);
            MainThreadDispatcher.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (MagazineHostView.this.mDescription != null) {
                        MagazineHostView.this.mDescription.updateLayoutByLockScreenChange(height);
                        MagazineHostView.this.mDescription.refreshOriginLock();
                        MagazineHostView.this.mDescription.checkBottomGapDp(true);
                    }
                    if (MagazineHostView.this.mWallpaperWrapper != null) {
                        MagazineHostView.this.mWallpaperWrapper.setDescriptionMarginBottom(height);
                    }
                    MagazineHostView.this.mDrameLinGuideController.onKeyguardHeightChange(height);
                    MagazineHostView.this.showMagazineIcon(LockScreenSettings.getInstance(MagazineHostView.this.getContext()).isLockScreenDialerEnable());
                }
            });
        }

        // releaseSecondWallpaper runs first because it also nulls mPreviewBitmap; assigning the
        // new bitmap afterwards keeps it for setPreviewBitmap and for resetForBackFromPreview on
        // resume.
        @Override
        public void onBackFromPreview(Bitmap bitmap) {
            MagazineHostView.this.mEnteredPreview = true;
            MagazineHostView.this.releaseSecondWallpaper();
            MagazineHostView.this.mPreviewBitmap = bitmap;
            MagazineHostView.this.setPreviewBitmap();
        }
    };
    /**
     * Bridges AvoidMisTouchHelper to this view: move events become translation updates and release
     * snaps back with animation.
     */
    private AvoidMisTouchHelper.Callback mMisTouchHelperCallback = new AvoidMisTouchHelper.Callback() {
        @Override
        public void onMove(float translation) {
            MagazineHostView magazineHostView = MagazineHostView.this;
            // A still-null mPreviewWallpaperInfo compares unequal to WallpaperInfo.NULL, so the
            // second-wallpaper path runs before the worker-thread fetch returns.
            magazineHostView.onTranslationUpdate(translation, magazineHostView.mPreviewWallpaperInfo != WallpaperInfo.NULL);
            // The first move past the touch slop in a gesture finishes any open preview;
            // mCanFinishPreview prevents repeated calls until the next DOWN, UP or CANCEL.
            if (MagazineHostView.this.mCanFinishPreview && Math.abs(translation) > MagazineHostView.this.mTouchSlop) {
                MagazineHostView.this.mCanFinishPreview = false;
                LogUtils2.info(MagazineHostView.TAG, "onMove finishPreview");
                MagazinePreview.get(MagazineHostView.this.getContext()).finishPreview(true, true);
            }
        }

        // Releasing through the helper returns translation to 0, animating if it is beyond the
        // touch slop, and frees the velocity tracker.
        @Override
        public void onRelease() {
            MagazineHostView.this.reset(true);
            MagazineHostView.this.releaseVelocityTracker();
        }
    };
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() already returns
     * the context here, and this controller exists before addViews binds views to it.
     */
    private SystemDynamicController mSystemDynamicController = new SystemDynamicController(getContext());
    private boolean mShouldUpdateForVideo = false;
    /**
     * Previous masked action; 1 is MotionEvent.ACTION_UP, so the first gesture starts as if after
     * an UP. onTouchEvent uses it to block a MOVE that does not follow a DOWN or MOVE while
     * animating.
     */
    private int mLastAction = 1;
    private final RalnoRioManager mRalnoRioManager;
    private ChildModeHelper mChildModeHelper;
    private float mTouchSlop;
    private int mScreenWidth;
    private int mScreenHeight;
    private float mFontScale;
    private FingerIconHelper mFingerHelper;
    private WebviewHelper mWebviewHelper;
    private SlideGuideController mSlideGuideController;
    private LockTipController mLockTipController;
    private boolean mIsNightMode;
    private int mDensityDpi;
    private final SlidingPathHelper slidingPathHelper;

    public MagazineHostView(Context context) {
        this(context, null);
    }

    /**
     * Public query used from outside this class; below Android 13 it throws a RuntimeException
     * instead of answering, so callers must check the version first.
     */
    public boolean isMagazineVisible() {
        if (!VersionUtils.isAtLeastAndroid13Checked()) {
            LogUtils2.error(TAG, "systemUI invoke isMagazineVisible..." + "android version lower than 13");
            throw new RuntimeException("android version lower than 13");
        }
        boolean canShow = isCanShow();
        LogUtils2.debug(TAG, "systemUI invoke isMagazineVisible..." + canShow);
        return canShow;
    }

    /**
     * Same as the three-argument update, but reaching exactly 0 also tells the keyguard service
     * the magazine stopped moving.
     */
    public void onTranslationUpdate(float translation, boolean showWallpaper) {
        onTranslationUpdate(translation, showWallpaper, false);
        if (translation == 0.0f) {
            notifyLockMagazineMoveState(false);
        }
    }

    /**
     * Records the direction and schedules showSlideAnim: immediately for a left guide, after 2000
     * ms otherwise. A newer request replaces a pending one, and nothing is scheduled once the
     * guide limit was reached.
     */
    private void showSlideGuide(boolean guideToLeft) {
        this.mSlideLeftShowGuide = guideToLeft;
        if (!this.mSlideGuideOver) {
            removeCallbacks(this.showSlideAnim);
            postDelayed(this.showSlideAnim, guideToLeft ? 0L : 2000L);
        }
    }

    public MagazineHostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagazineHostView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The mode change may arrive on any thread, so it is posted to the main thread. Entering
     * system mode removes the recall guide; from Android 13 alpha is recomputed, and below it the
     * view is shown when leaving system mode if isCanShow allows.
     */
    @Override
    public void onSystemModeChanged(final boolean inSystemMode) {
        ThreadDispatcher.getInstance().postMain(new Runnable() {
            @Override
            public void run() {
                if (inSystemMode) {
                    MagazineHostView.this.mDrameLinGuideController.removeGuide(MagazineHostView.this);
                }
                if (VersionUtils.isAtLeastAndroid13Checked()) {
                    MagazineHostView.this.updateViewAlphaOnStateChanged();
                } else if (!inSystemMode && MagazineHostView.this.isCanShow()) {
                    MagazineHostView.this.setViewAlpha(1.0f);
                }
            }
        });
    }

    /**
     * Transition is allowed only while the top wallpaper is not shifted horizontally.
     */
    @Override
    public boolean isTransitionEnable() {
        return this.mTopWallpaper != null && this.mTopWallpaper.getTranslationX() == 0.0f;
    }

    /**
     * addViews must run first because the webview helper, slide guide and lock tip controllers
     * receive the views it creates. Screen size, touch slop, font scale, density and night mode
     * are cached here and refreshed in onConfigurationChanged.
     */
    public MagazineHostView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LogUtils2.info(TAG, "MHV-MagazineHostView");
        MSSystemUICrashManager.INSTANCE.setUncaughtExceptionHandler(context);
        addViews();
        this.mRalnoRioManager = new RalnoRioManager(context);
        this.mChildModeHelper = new ChildModeHelper(context, new ChildModeHelper.ChangeListener() {
            @Override
            public void onChange(boolean isInChildMode) {
                if (MagazineHostView.this.mDescription != null) {
                    MagazineHostView.this.mDescription.updateTextViewMovementMethod();
                }
                if (MagazineHostView.this.mLeftIconLayout != null) {
                    if (!isInChildMode) {
                        ViewAlphaUtil.setTouchAlphaListener(MagazineHostView.this.mLeftIconLayout);
                    } else {
                        ViewAlphaUtil.clearTouchListeners(MagazineHostView.this.mLeftIconLayout);
                    }
                }
            }
        });
        // Touch slop in pixels; drags shorter than this neither intercept touches nor trigger
        // finishPreview or animated resets.
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.mFontScale = context.getResources().getConfiguration().fontScale;
        float f = context.getResources().getDisplayMetrics().density;
        // Density-scaled thresholds: at density 3.0 a release needs more than 432 px of travel or
        // 2400 px/s of speed to enter the preview.
        this.mEnterPreviewDistanceThreshold = 144.0f * f;
        this.mEnterPreviewVelocityThreshold = f * 800.0f;
        this.mFingerHelper = new FingerIconHelper(getContext());
        this.mWebviewHelper = new WebviewHelper(getContext(), this);
        this.mWebviewHelper.initViews(this.mFakeView, this.mFakeViewLine, this.mDescription, this.mPreviewPlaceholderView);
        initKeyguardCallback();
        SystemUiWidgetsController.get(getContext()).setMagazineHostView(this);
        this.mSlideGuideController = new SlideGuideController(getContext(), this, this.mSlideGuideContainer);
        this.mLockTipController = new LockTipController(getContext(), this, this.mLockTipContainer);
        this.mIsNightMode = NightModeUtil.isNightModeUsed(context);
        this.mDensityDpi = context.getResources().getConfiguration().densityDpi;
        this.slidingPathHelper = new SlidingPathHelper(context);
        this.slidingPathHelper.setDisplaySize(this.mScreenWidth, this.mScreenHeight);
    }

    /**
     * Service reply to showSlideAnim. reachMax ends all slide guides until resumeSlideGuide;
     * otherwise the guide animates only if the anim flag is set, canNotShowSlideGuide allows it,
     * and on one device type the focused display is not the back screen.
     */
    @Override
    public void showSlideGuide(Bundle data) {
        boolean backFold;
        int mode = data.getInt("type", 0);
        data.getInt("targetTimes", -1);
        boolean reachMax = data.getBoolean("reachMax", true);
        boolean isShowed = data.getBoolean("anim", false);
        String guideTip = data.getString("guideTip");
        // The targetTimes value is read but not used.
        if (reachMax) {
            this.mSlideGuideOver = true;
            return;
        }
        if (VersionUtils.isPd1821()) {
            backFold = isBackScreen(getContext());
        } else {
            backFold = false;
        }
        LogUtils2.info(TAG, "backScreen......" + backFold);
        // After the animation starts, the guide is reported and the keyguard service is told a
        // guide was shown since screen on.
        if (isShowed && !canNotShowSlideGuide() && this.mSlideGuideController != null && !backFold) {
            if (VersionUtils.isRomAtLeast14()) {
                this.mSlideGuideController.performSlideAnimationOS14(guideTip, getSlideType());
            } else {
                this.mSlideGuideController.performSlideAnimation(guideTip, getSlideType());
            }
            this.mWallpaperWrapper.reportSlideGuide(mode, VersionUtils.isRomAtLeast12() ? "left" : "right", 1);
            updateGuideShowAfterScreenOn(true);
        }
    }

    /**
     * The display id is ignored; the result is the same as isMagazineVisible().
     */
    public boolean isMagazineVisible(int displayId) {
        return isMagazineVisible();
    }

    /**
     * A full-size black view kept GONE until a drag reveals it; it sits under the second wallpaper
     * so uncovered areas stay black.
     */
    private void addBottomBg() {
        this.mBottomWallpaperBackground = new View(getContext());
        this.mBottomWallpaperBackground.setVisibility(View.GONE);
        this.mBottomWallpaperBackground.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams bgLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(this.mBottomWallpaperBackground, bgLP);
    }

    /**
     * Full-size second wallpaper, GONE until a drag starts; added after the backdrop, so it draws
     * above it.
     */
    private void addBottomWallpaper() {
        this.mBottomWallpaper = new SecondWallpaper(getContext());
        this.mBottomWallpaper.setVisibility(View.GONE);
        FrameLayout.LayoutParams wallpaperLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(this.mBottomWallpaper, wallpaperLP);
    }

    /**
     * The description sits inside its own bottom-aligned parent; setViewAlpha fades that parent
     * and addMagazineCut places the left icon inside it.
     */
    private void addDescription() {
        LogUtils2.info(TAG, "addDescription...");
        this.mDescriptionParent = new FrameLayout(getContext());
        AccessibilityUtils.setImportantForAccessibility(this.mDescriptionParent, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        FrameLayout.LayoutParams descriptionParentLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionParentLP.gravity = Gravity.BOTTOM;
        addView(this.mDescriptionParent, descriptionParentLP);
        this.mDescription = new DescriptionContainer(getContext());
        this.mDescription.setId(getResources().getInteger(R.integer.mDescription));
        this.mDescription.setGravity(Gravity.BOTTOM);
        this.mDescription.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams descriptionLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionLP.gravity = Gravity.BOTTOM;
        this.mDescriptionParent.addView(this.mDescription, descriptionLP);
        this.mDescription.setCallback(new DescriptionCallback() {
            // Tints the left icon from the wallpaper luminance: below 216 uses the base icon
            // color, 216 and above the dark variant, each in a newer or older form depending on
            // the Android 13 check.
            @Override
            public void colorChange(int imgColorLum) {
                if (MagazineHostView.this.mMagazineIconView != null && MagazineHostView.this.mMagazineIconView.getDrawable() != null) {
                    if (imgColorLum < 216) {
                        if (VersionUtils.isAtLeastAndroid13()) {
                            MagazineHostView.this.mMagazineIconView.getDrawable().setTint(MagazineHostView.this.mContext.getResources().getColor(R.color.vivo_magazine_magazine_enter_icon_color));
                            return;
                        } else {
                            MagazineHostView.this.mMagazineIconView.getDrawable().setTint(MagazineHostView.this.mContext.getResources().getColor(R.color.vivo_magazine_magazine_enter_icon_color_old));
                            return;
                        }
                    } else if (VersionUtils.isAtLeastAndroid13()) {
                        MagazineHostView.this.mMagazineIconView.getDrawable().setTint(MagazineHostView.this.mContext.getResources().getColor(R.color.vivo_magazine_magazine_enter_icon_color_dark));
                    } else {
                        MagazineHostView.this.mMagazineIconView.getDrawable().setTint(MagazineHostView.this.mContext.getResources().getColor(R.color.vivo_magazine_magazine_enter_icon_color_old_dark));
                    }
                }
            }

            @Override
            public void onContentClick(int entrance) {
            }

            @Override
            public void onLinkMarkClick() {
            }

            // Only entrance 2 with a wallpaper item opens the fake web view; other entrances only
            // log.
            @Override
            public void onStartShowWeb(int entrance, BaseWallpaperInfo item, ImageDetailInfo detailInfo) {
                LogUtils2.debug(MagazineHostView.TAG, "onStartShowWeb");
                if (entrance == 2 && item != null) {
                    MagazineHostView.this.mWebviewHelper.startPopFakeWebview(item, detailInfo);
                }
            }

            // Sets a flag so the content click that follows is swallowed once by
            // openWebViewOrDetail, then enters the preview directly.
            @Override
            public void onAdVideoLinkClick() {
                MagazineHostView.this.isAdMarkClickHandled = true;
                MagazineHostView.this.enterPreview();
            }

            // Stores 1 or 2 in the static mCanDisplay. When the lock-screen dialer is enabled it
            // also runs the dialer-setting handler with false.
            @Override
            public void showDescription(boolean show, boolean lockScreenDialerEnable) {
                if (show) {
                    MagazineHostView.mCanDisplay = 1;
                } else {
                    MagazineHostView.mCanDisplay = 2;
                }
                if (lockScreenDialerEnable) {
                    MagazineHostView.this.onLockScreenDialerSettingChanged(false);
                }
            }

            @Override
            public void onAlphaChanged(float alpha) {
                MagazineHostView.this.mDrameLinGuideController.onAlphaChanged(alpha);
            }
        });
        // Content clicks open entrance 7, except in system mode when the wrapper blocks them.
        this.mContentView = this.mDescription.getContentView();
        View view = this.mContentView;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagazineHostView.this.mWallpaperWrapper != null && MagazineHostView.this.mWallpaperWrapper.shouldBlockInSystemMode()) {
                        LogUtils2.info(MagazineHostView.TAG, "mContentView on click blocked in system mode.");
                    } else {
                        MagazineHostView.this.openWebViewOrDetail(7);
                    }
                }
            });
        }
    }

    /**
     * The first call adds a full-size GONE container. Later calls, from resetFakeView, resize the
     * existing one to twice the display height. Each call adds a new placeholder, so resetFakeView
     * removes the old children first.
     */
    private void addFakeView() {
        LogUtils2.info(TAG, "addFakeView....");
        if (this.mFakeView == null) {
            this.mFakeView = new RelativeLayout(getContext());
            this.mFakeView.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(this.mFakeView, params);
        } else {
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) this.mFakeView.getLayoutParams();
            if (params2 != null) {
                params2.height = CommonUtil.getDisplaySize(getContext())[1] * 2;
                this.mFakeView.setLayoutParams(params2);
            }
        }
        // Failure to build the placeholder is only logged, leaving the fake view without a
        // placeholder.
        try {
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.mPreviewPlaceholderView = new PreviewPlaceholderView(getContext());
            this.mFakeView.addView(this.mPreviewPlaceholderView, lParams);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "addWebViewPlaceHolder exception!", e);
        }
    }

    /**
     * Fully transparent full-size container for the lock tip, GONE until LockTipController shows
     * it; it is also handed to SystemUiWidgetsController on attach.
     */
    private void addLockTip() {
        LogUtils2.debug(TAG, "addLockTip");
        this.mLockTipContainer = new RelativeLayout(getContext());
        this.mLockTipContainer.setBackgroundColor(Color.parseColor("#00ffffff"));
        this.mLockTipContainer.setVisibility(View.GONE);
        FrameLayout.LayoutParams lockTipContainerLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(this.mLockTipContainer, lockTipContainerLP);
    }

    private void addSlideGuideContainer() {
        this.mSlideGuideContainer = new RelativeLayout(getContext());
        this.mSlideGuideContainer.setBackgroundColor(Color.parseColor("#00ffffff"));
        this.mSlideGuideContainer.setVisibility(View.GONE);
        FrameLayout.LayoutParams slideGuideContainerLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(this.mSlideGuideContainer, slideGuideContainerLP);
    }

    /**
     * The top wallpaper gets a generated id because that id is sent to the keyguard service in
     * notifyWallpaperChange.
     */
    private void addTopWallpaper() {
        this.mTopWallpaper = new Wallpaper(getContext());
        this.mTopWallpaper.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mTopWallpaper.setId(View.generateViewId());
        FrameLayout.LayoutParams topLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(this.mTopWallpaper, topLP);
    }

    /**
     * Child order is drawing order, back to front: black backdrop, second wallpaper, slide guide,
     * top wallpaper, lock tip, description, fake view. The slide guide therefore sits under the
     * top wallpaper and the fake view covers everything.
     */
    private void addViews() {
        addBottomBg();
        addBottomWallpaper();
        addSlideGuideContainer();
        addTopWallpaper();
        addLockTip();
        addDescription();
        addFakeView();
        bindSystemDynamicController();
    }

    /**
     * Must run after the views exist, so it comes last in addViews.
     */
    private void bindSystemDynamicController() {
        this.mSystemDynamicController.setViews(this.mTopWallpaper, this, this.mBottomWallpaperBackground, this.mDescriptionParent, this.mDescription, this.mBottomWallpaper);
    }

    public void onWallPaperInfo(String imageId, int keyId) {
        this.mImageId = imageId;
        this.mKeyId = keyId;
    }

    /**
     * The description update is posted to its own thread; the recall guide is removed at once.
     */
    @Override
    public void onServiceException() {
        if (this.mDescription != null) {
            this.mDescription.post(new Runnable() {
                @Override
                public void run() {
                    MagazineHostView.this.mDescription.onServiceDisconnected();
                }
            });
        }
        this.mDrameLinGuideController.removeGuide(this);
    }

    /**
     * Returns false only when every condition for the slide guide holds: not over, keyguard
     * showing without bouncer or shade, no preview start or animation, no notifications, not child
     * or system mode, nothing shifted, the fake view hidden, slide enabled, and no touch unless it
     * is a left guide.
     */
    private boolean canNotShowSlideGuide() {
        boolean can;
        if (!this.mSlideGuideOver && !this.mWallpaperWrapper.isKeyguardBouncerShowing() && this.mWallpaperWrapper.isKeyguardShowing() && !this.mIsWaitingPreviewStart && ((this.mPreviewAnimator == null || !this.mPreviewAnimator.isRunning()) && this.mWallpaperWrapper.isNotificationEmpty() && !ChildModeHelper.isInChildMode(getContext()) && ((this.mTopWallpaper == null || !(this.mTopWallpaper.getTranslationX() < 0.0f)) && !this.mWallpaperWrapper.isHiBoardGuideShowed() && !this.mWallpaperWrapper.isSystemMode() && SystemUiWidgetsController.get(getContext()).getMainContent().getTranslationX() == 0.0f && !StatusBarStateUtils.isKeyguardShowingWithShade(this.mNotificationPanelView) && ((!this.mHasTouched || this.mSlideLeftShowGuide) && !this.mWebviewHelper.isFakeViewVisible() && this.mIsMagazineSlideOpen && this.mCallback.isInKeyguard())))) {
            can = false;
        } else {
            can = true;
        }
        LogUtils2.info(TAG, "result = " + can + " ,slide over? " + this.mSlideGuideOver + ", mSlideLeftShowGuide ?" + this.mSlideLeftShowGuide + ", isKeyguardShowing ?" + this.mWallpaperWrapper.isKeyguardShowing() + ", isBouncer? " + this.mWallpaperWrapper.isKeyguardBouncerShowing() + ", waitingPreview? " + this.mIsWaitingPreviewStart + ", isNotificationEmpty? " + this.mWallpaperWrapper.isNotificationEmpty() + ", isChildeMode? " + ChildModeHelper.isInChildMode(getContext()) + ", isHiBoardGuideShowed? " + this.mWallpaperWrapper.isHiBoardGuideShowed() + ", isSystemMode? " + this.mWallpaperWrapper.isSystemMode() + ", mainContentTransX? " + SystemUiWidgetsController.get(getContext()).getMainContent().getTranslationX() + ", isKeyguardShowingWithShade?" + StatusBarStateUtils.isKeyguardShowingWithShade(this.mNotificationPanelView) + ", mHasTouched?" + this.mHasTouched + ", fakeWebview is showing? " + this.mWebviewHelper.isFakeViewVisible() + ", magazineOpen = " + this.mIsMagazineSlideOpen);
        return can;
    }

    /**
     * The lock tip is allowed only with an empty notification list.
     */
    private boolean canShowLockTip() {
        return this.mWallpaperWrapper.isNotificationEmpty();
    }

    /**
     * Reached on release when speed or distance qualifies. If the keyguard is no longer showing,
     * translation animates back instead of opening the preview.
     */
    private void checkIfEnterPreviewByKeyguardShowing() {
        if (this.mWallpaperWrapper.isKeyguardShowing()) {
            enterPreview();
            this.mFingerHelper.hideFingerPrint();
            SlidingPathHelper slidingPathHelper = this.slidingPathHelper;
            if (slidingPathHelper != null) {
                slidingPathHelper.setSideResultSuccess();
                return;
            }
            return;
        }
        LogUtils2.info(TAG, "keyguard is not showing, just reset");
        reset(true);
    }

    /**
     * In system mode or with the original lock style the tip is skipped; otherwise any pending tip
     * check is replaced by a fresh post.
     */
    private void checkShowLockTip() {
        if (this.mWallpaperWrapper.isSystemMode()) {
            LogUtils2.debug(TAG, "systemMode does not show lock tip...");
        } else if (this.mDescription != null && this.mDescription.isOriginLock()) {
            LogUtils2.debug(TAG, "origin lock does not show lock tip...");
        } else {
            removeCallbacks(this.showLockTip);
            post(this.showLockTip);
        }
    }

    /**
     * Reports recall-guide exposure with command 2 only while the guide is showing, the keyguard
     * is visible and the screen is on.
     */
    public void checkShowDrameLinGuideExpose() {
        if (this.mWallpaperWrapper == null) {
            return;
        }
        if (this.mDrameLinGuideController.isGuideShowing() && this.mWallpaperWrapper.isKeyguardShowing() && KeyguardServiceDelegate.get(getContext()).isScreenOn()) {
            this.mWallpaperWrapper.onLockRecallGuideCommand(2);
            this.mWallpaperWrapper.putReportExtra("guide_content_2", this.mDrameLinGuideController.getGuideText());
        }
    }

    /**
     * A release more than 30 px left of the DOWN position asks for the slide guide toward the left
     * at once; for example DOWN at 500 and UP at 460 gives -40 and triggers it.
     */
    private void checkShowSlideRightGuide(MotionEvent event) {
        if (event == null) {
            return;
        }
        if (this.mAvoidMisTouchHelper != null) {
            float distance = event.getX() - this.mAvoidMisTouchHelper.getInitialTouchX();
            LogUtils2.info(TAG, "checkShowSlideRightGuide distance = " + distance + ", mInitialTouchX = " + this.mAvoidMisTouchHelper.getInitialTouchX() + ", mSlideGuideOver = " + this.mSlideGuideOver);
            if (distance < -30.0f) {
                showSlideGuide(true);
            }
        }
    }

    /**
     * If the top wallpaper has no valid bitmap, the wrapper's current bitmap is used, and if that
     * is also invalid the wrapper reloads.
     */
    private void checkWallpaperBmp() {
        LogUtils2.debug(TAG, "checkWallpaperBmp...");
        if (this.mWallpaperWrapper != null && this.mTopWallpaper != null) {
            if (!BitmapUtils.isBitmapValid(this.mTopWallpaper.getBitmap())) {
                Bitmap wallpaper = this.mWallpaperWrapper.getCurrentWallpaperBitmap();
                if (BitmapUtils.isBitmapValid(wallpaper)) {
                    this.mTopWallpaper.setImageBitmap(wallpaper);
                } else {
                    this.mWallpaperWrapper.simpleReloadWallpaper();
                }
            }
        }
    }

    private void clearStableLockStatusBar() {
    }

    /**
     * Builds, but does not start, an animator from the current translation to 0: 50 ms when
     * OutOfTimeStatus reports out-of-time app status, otherwise 400 ms with a decelerating curve.
     */
    private void createExitAnimator() {
        if (this.mPreviewAnimator != null && this.mPreviewAnimator.isRunning()) {
            this.mPreviewAnimator.cancel();
            this.mPreviewAnimator = null;
        }
        this.mPreviewAnimator = ValueAnimator.ofFloat(this.mTranslation, 0.0f);
        this.mPreviewAnimator.setDuration(OutOfTimeStatus.getInstance(getContext()).isOutOfTimeAppStatus() ? 50L : 400L);
        this.mPreviewAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
    }

    /**
     * From Android 13, dismissing the keyguard frees wallpaper bitmaps when the magazine may not
     * show and always frees the second wallpaper; failures are only logged.
     */
    private void dealWallpaperKeyguardDismiss() {
        if (!VersionUtils.isAtLeastAndroid13Checked()) {
            return;
        }
        try {
            if (!isCanShow()) {
                LogUtils2.debug(TAG, "dealWallpaperKeyguardDismiss...releaseBitmap");
                releaseBitmap();
            }
            releaseSecondWallpaper();
        } catch (Exception e) {
            LogUtils2.error(TAG, "dealWallpaperKeyguardDismiss..." + e);
        }
    }

    /**
     * Starts the preview activity, then animates the top wallpaper to the strategy's end position
     * in parallel. The preview is shown when the animation ends, and vertical keyguard sliding is
     * disabled until a resume, pause, screen on or failed start re-enables it.
     */
    private void enterPreview() {
        this.previewContinueTracker.reset();
        preloadDoubleColumnData(true);
        startMagazinePreviewActivity();
        LockTipController lockTipController = this.mLockTipController;
        if (lockTipController != null) {
            lockTipController.dismissLockTip();
        }
        // The slide strategy for the current slide type maps the screen width to the end
        // translation, so the direction follows the drag.
        int endTranslationX = SlideStrategyFactory.getSlideStrategy(getSlideType()).getPreviewAnimationEndValue(this.mScreenWidth);
        // Open is reported as 6 for slide type 1 and 7 otherwise.
        this.mLockScreenOperateReporter.reportOpen(getSlideType() == 1 ? "6" : "7");
        float f = this.mTranslation;
        performPreviewAnimation(f, endTranslationX, getEnterPreviewAnimationDuration((int) f, endTranslationX), this.mEnterAnimBean.getPath(), new Runnable() {
            @Override
            public void run() {
                MagazineHostView.this.notifyLockMagazineMoveState(false);
                MagazineHostView.this.showPreview();
                MagazineHostView.this.hideFingerPrint();
            }
        });
        stableLockStatusBar();
        performStatusBarAnimation(false);
        KeyguardMagazineProxy.setKeyguardVerticalCanSlide(getContext(), false);
    }

    /**
     * Walks up ancestors until one has the id registered for the notification panel, then
     * registers that view and keeps it for shade checks.
     */
    private void findNotificationView(View parent) {
        if (parent.getId() != this.mSystemUiWidgetsController.getWidgetId("notification_panel")) {
            findNotificationView((View) parent.getParent());
            return;
        }
        this.mSystemUiWidgetsController.registerKeyguardWidget("notification_panel", parent);
        this.mNotificationPanelView = parent;
    }

    private int getEnterPreviewAnimationDuration(int translation, int target) {
        return 400;
    }

    private String getImageId() {
        return this.mCurrentWallpaperInfo == null ? "" : this.mCurrentWallpaperInfo.imageId;
    }

    public Bitmap getWallPaperBitmap(String imgName) {
        LogUtils2.info(TAG, "getWallPaperBitmap:" + imgName);
        return MagazineWallpaperWrapper.getsInstance(getContext()).getBitmapByUrlLocal(imgName);
    }

    /**
     * Defaults to type 1 before the wrapper is bound in onAttachedToWindow.
     */
    private int getSlideType() {
        if (this.mWallpaperWrapper == null) {
            return 1;
        }
        return this.mWallpaperWrapper.getSlideType();
    }

    private WallpaperInfo getWallpaperInfo() {
        return this.mCurrentWallpaperInfo == null ? null : this.mCurrentWallpaperInfo;
    }

    /**
     * Only acts if the second wallpaper was loaded and is visible; translation then snaps to 0
     * without animation.
     */
    private void hideSecondWallpaperWhenScreenOff() {
        if (this.mHasLoadedSecond && this.mBottomWallpaper != null && this.mBottomWallpaper.getVisibility() == View.VISIBLE) {
            reset(false);
        }
    }

    public void hideFingerPrint() {
        this.mFingerHelper.hideFingerPrint();
    }

    /**
     * Also counts the entrance animation, so mEntranceAnimationContrl must exist, which it does
     * only after onAttachedToWindow.
     */
    private boolean isAnimationRunning() {
        return (this.mPreviewAnimator != null && this.mPreviewAnimator.isRunning()) || this.mEntranceAnimationContrl.isAnimating();
    }

    /**
     * Velocity in pixels per second, since computeCurrentVelocity gets 1000; sign chooses X (true)
     * or Y (false). Without a tracker it returns 0, so it must be read before
     * releaseVelocityTracker.
     */
    protected float getVelocity(boolean sign) {
        float result = 0.0f;
        if (this.mVelocityTracker != null) {
            this.mVelocityTracker.computeCurrentVelocity(1000);
            if (sign) {
                result = this.mVelocityTracker.getXVelocity();
            } else {
                result = this.mVelocityTracker.getYVelocity();
            }
        }
        return result;
    }

    /**
     * Any previous tracker is recycled before a new one is obtained, so each gesture starts with
     * fresh samples.
     */
    protected void initVelocityTracker() {
        if (this.mVelocityTracker != null) {
            this.mVelocityTracker.recycle();
        }
        this.mVelocityTracker = VelocityTracker.obtain();
    }

    /**
     * Asks MultiDisplayManager for the focused display; any exception yields false.
     */
    public boolean isBackScreen(Context context) {
        boolean z = false;
        try {
            int focusedDisplayId = context.getSystemService(MultiDisplayManager.class).getFocusedDisplayId();
            LogUtils2.info(TAG, "focusedDisplayId..." + focusedDisplayId);
            // display 4096 is treated as the back screen
            if (focusedDisplayId == 4096) {
                z = true;
            }
            return z;
        } catch (Exception e) {
            LogUtils2.warnWithThrowable(TAG, "error:" + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Returns true only when auto-play or pinning is on, the user is unlocked (checked only from
     * Android 15), and the device is neither in system mode (Android 13+) nor in power saving
     * (below 13). For example auto-play on Android 14 outside system mode gives true.
     */
    private boolean isCanShow() {
        boolean z = false;
        boolean isSystemMode = this.mWallpaperWrapper != null && this.mWallpaperWrapper.isSystemMode();
        boolean isPowerSavingMode = this.mWallpaperWrapper != null && this.mWallpaperWrapper.isPowerSavingMode();
        // isUserUnlocked is reached only when auto-play or pinning is on and the device is Android
        // 15 or later, so its first-unlock side effects happen only on that path.
        if (!(!this.mAutoPlay && !this.mPinned) && (!VersionUtils.isAtLeastAndroid15() || isUserUnlocked())) {
            if (VersionUtils.isAtLeastAndroid13Checked() && isSystemMode) {
                z = true;
            } else if (!VersionUtils.isAtLeastAndroid13Checked() && isPowerSavingMode) {
                z = true;
            }
        } else {
            z = true;
        }
        LogUtils2.info(TAG, " isCanShow.....,mAutoPlay:" + this.mAutoPlay + ",mIsMagazineSlideOpen:" + this.mIsMagazineSlideOpen + ",mPinned:" + this.mPinned + ",isSystemMode:" + isSystemMode + ",isPowerSavingMode:" + isPowerSavingMode + ",mTopWallpaper.getAlpha:" + (this.mTopWallpaper != null ? this.mTopWallpaper.getAlpha() : -1.0f) + ",mIsUserUnlocked:" + this.mIsUserUnlocked + ",isCanNotShow:" + z);
        return !z;
    }

    /**
     * True when the current live wallpaper's service name contains the package fragment in the
     * check; a null wallpaper info or any exception gives false.
     */
    private boolean isDeformerLiveWallpaper() {
        try {
            android.app.WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(this.mContext).getWallpaperInfo();
            LogUtils2.info(TAG, "isDeformerLiveWallpaper: " + wallpaperInfo);
            if (wallpaperInfo == null || !wallpaperInfo.getServiceName().contains("com.vivo.deformer")) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A true answer is cached. The first time unlock is seen, a wallpaper bitmap check and alpha
     * update are posted to the main thread; a false answer is queried again on every call.
     */
    private boolean isUserUnlocked() {
        if (this.mIsUserUnlocked) {
            return true;
        }
        this.mIsUserUnlocked = CommonUtil.isUserUnlocked(getContext());
        if (this.mIsUserUnlocked) {
            ThreadDispatcher.getInstance().postMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        MagazineHostView.this.checkWallpaperBmp();
                        MagazineHostView.this.updateAlphaAboveArdT();
                    } catch (Exception e) {
                        LogUtils2.error(MagazineHostView.TAG, "isUserUnlocked :e " + e);
                    }
                }
            });
        }
        return this.mIsUserUnlocked;
    }

    /**
     * Zero top-wallpaper alpha is used as the sign that a live wallpaper shows through, which
     * changes how the slide strategy places the second wallpaper.
     */
    private boolean liveWallpaperShowing() {
        return this.mTopWallpaper != null && this.mTopWallpaper.getAlpha() == 0.0f;
    }

    /**
     * Exit path without a snapshot: the top wallpaper snaps back, the bottom layers hide, and the
     * animator returns system UI widgets to 0 through onTranslationUpdate with the wallpaper path
     * off. The second wallpaper is released right after start, not at the end.
     */
    private void noExecuteWallPaper() {
        this.mTopWallpaper.setTranslationX(0.0f);
        this.mBottomWallpaper.setVisibility(View.GONE);
        this.mBottomWallpaperBackground.setVisibility(View.GONE);
        final String traceTag = "performPreviewAnimation_" + System.currentTimeMillis();
        createExitAnimator();
        this.mPreviewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MagazineHostView.this.onTranslationUpdate(((Float) animation.getAnimatedValue()).floatValue(), false);
            }
        });
        this.mPreviewAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtils2.info(MagazineHostView.TAG, "noExecuteWallPaper: magazine onAnimationEnd");
                TraceUtils.asyncTraceEnd("magazine_animation_exit_preview", traceTag.hashCode());
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                LogUtils2.info(MagazineHostView.TAG, "noExecuteWallPaper: magazine onAnimationStart");
                TraceUtils.asyncTraceBegin("magazine_animation_exit_preview", traceTag.hashCode());
            }
        });
        this.mPreviewAnimator.start();
        releaseSecondWallpaper();
    }

    /**
     * The change is applied on the main thread, directly or by posting. Comparing with
     * mIsBeginMove inside the runnable means only real changes reach the keyguard service.
     */
    private void notifyLockMagazineMoveState(boolean isMoveToTarget) {
        LogUtils2.debug(TAG, "notifyLockMagazineMoveState: ,mIsBeginMove:" + this.mIsBeginMove + ",isBeginMove:" + isMoveToTarget);
        final boolean isBeginMove = isMoveToTarget;
        Runnable command = new Runnable() {
            @Override
            public void run() {
                if (MagazineHostView.this.mIsBeginMove == isBeginMove) {
                    return;
                }
                MagazineHostView.this.mIsBeginMove = isBeginMove;
                if (isBeginMove) {
                    KeyguardServiceDelegate.get(MagazineHostView.this.getContext()).notifyMagazineBeginMove();
                } else {
                    KeyguardServiceDelegate.get(MagazineHostView.this.getContext()).notifyMagazineEndMove();
                }
            }
        };
        if (CommonUtil2.isMainThread()) {
            command.run();
        } else {
            post(command);
        }
    }

    private void notifySystemUIMagazineIsShowing(boolean canShow) {
        LogUtils2.info(TAG, "notifySystemUIMagazineIsShowing canShow = " + canShow);
        KeyguardServiceDelegate.get(getContext()).notifyMagazineIsShowing(canShow);
    }

    /**
     * From Android 13, when a live wallpaper is set or reported and the device is not in system
     * mode, the keyguard service is told auto-play opened over a dynamic wallpaper.
     */
    private void notifyWhenLiveWallpaper() {
        if (!VersionUtils.isAtLeastAndroid13Checked()) {
            return;
        }
        if (WallpaperUtil.Companion.getWallpaperManager(getContext()).isLiveWallpaper() || this.mLiveState) {
            if (this.mWallpaperWrapper == null || !this.mWallpaperWrapper.isSystemMode()) {
                LogUtils2.info(TAG, "notifyWhenLiveWallpaper wallpaper:" + WallpaperManager.getInstance(getContext()).getWallpaperInfo());
                KeyguardServiceDelegate.get(getContext()).notifyAutoPlayOpenWhenDynamicWallpaper(0);
                return;
            }
        }
        LogUtils2.info(TAG, "notifyWhenLiveWallpaper... not liveWallpaper do nothing:" + WallpaperManager.getInstance(getContext()).getWallpaperInfo());
    }

    /**
     * Three guards come first: a non-default description plan, a keyguard shown with the shade, or
     * a click already handled by the ad video mark, which is consumed here and reset.
     */
    private void openWebViewOrDetail(int entrance) {
        if (FunctionBlocker.getLockScreenDescriptionPlan() != 0) {
            LogUtils2.info(TAG, "mContentView onClick, SETTINGS_VALUE_LOCK_DESCRIPTION_PLAN_DEFAULT, return.");
            return;
        }
        if (StatusBarStateUtils.isKeyguardShowingWithShade(this.mNotificationPanelView)) {
            LogUtils2.info(TAG, "openLinkInWebView, keyguard showing  with shade, return.");
            return;
        }
        if (this.isAdMarkClickHandled) {
            LogUtils2.info(TAG, "ad video mark handle the click event, return.");
            this.isAdMarkClickHandled = false;
            return;
        }
        LogUtils2.debug(TAG, "mContentView,onClick");
        preloadDoubleColumnData(false);
        this.mDescription.openLinkInWebView(this.mWebviewHelper.getCallback(), this.mScreenOnTime, this.mWallpaperWrapper.getImageGroupInfo(), entrance);
    }

    /**
     * A false-to-true auto-play change first notifies about live wallpaper.
     * updateViewAlphaAutoPlayChanged compares before this method stores the new value, so the
     * order matters.
     */
    @Override
    public void onAutoPlayChanged(boolean autoPlayEnable) {
        LogUtils2.info(TAG, "onAutoPlayChanged isAutoPlay:" + autoPlayEnable + ",mAutoPlay:" + this.mAutoPlay);
        if (this.mAutoPlay != autoPlayEnable && autoPlayEnable) {
            notifyWhenLiveWallpaper();
        }
        updateViewAlphaAutoPlayChanged(autoPlayEnable);
        this.mAutoPlay = autoPlayEnable;
        this.mDescription.setAutoPlay(autoPlayEnable);
        if (!VersionUtils.isAtLeastAndroid13Checked()) {
            this.mSystemDynamicController.onAutoPlayChange(autoPlayEnable);
        }
        if (this.mAutoPlay) {
            this.mDrameLinGuideController.removeGuide(this);
        }
        if (!this.mIsMagazineSlideOpen && !this.mAutoPlay) {
            this.mDrameLinGuideController.removeGuide(this);
        }
    }

    @Override
    public void onBouncerHidden() {
        if (this.mSystemUiWidgetsController != null) {
            this.mSystemUiWidgetsController.resetWhenBounderHidden();
        }
    }

    /**
     * Returns true, meaning ignore the gesture, when setup is not finished, child mode is on, the
     * user is locked, the device is in system mode, or magazine slide is off. onTouchEvent
     * computes it once per gesture on DOWN.
     */
    private boolean rejectResponseTouch() {
        boolean isSystemMode;
        boolean reject = true;
        boolean isInChildMode = ChildModeHelper.isInChildMode(getContext());
        boolean isLocked = !CommonUtil.isUserUnlocked(getContext());
        if (this.mWallpaperWrapper == null || !this.mWallpaperWrapper.isSystemMode()) {
            isSystemMode = false;
        } else {
            isSystemMode = true;
        }
        boolean setupOver = CommonUtil.isSetUpOver(getContext());
        LogUtils2.info(TAG, "isSetUpOver : " + setupOver + " ,  ChildModeHelper.isInChildMode(this.getContext()):" + isInChildMode + ",!CommonUtil.isUserUnlocked(getContext()):" + isLocked + ",(mWallpaperWrapper != null && mWallpaperWrapper.isSystemMode()):" + isSystemMode + ",mIsMagazineSlideOpen:" + this.mIsMagazineSlideOpen);
        if (!setupOver || isInChildMode || isLocked || isSystemMode || !this.mIsMagazineSlideOpen) {
            reject = false;
        }
        return !reject;
    }

    private void releaseBitmap() {
        LogUtils2.info(TAG, "releaseBitmap");
        this.mWallpaperWrapper.releaseWallpapers();
    }

    /**
     * Releases the bottom wallpaper only if one was loaded; release errors are logged. The
     * snapshot and the entrance animation are reset in every case, which needs the attach-time
     * entrance controller.
     */
    private void releaseSecondWallpaper() {
        if (this.mHasLoadedSecond) {
            LogUtils2.info(TAG, "releaseSecondWallpaper:" + this.mHasLoadedSecond);
            this.mHasLoadedSecond = false;
            try {
                this.mBottomWallpaper.release();
            } catch (Exception e) {
                LogUtils2.warn(TAG, "releaseSecondWallpaper" + e);
            }
        }
        this.mPreviewBitmap = null;
        this.mEntranceAnimationContrl.reset();
    }

    /**
     * With animate and an offset beyond the touch slop, translation animates to 0 over 400 ms and
     * then calls reset(false). Otherwise it jumps to 0 and frees the second wallpaper. For example
     * a slop of 24 and an offset of 10 snap at once.
     */
    private void reset(boolean animate) {
        LogUtils2.debug(TAG, "reset...");
        this.mIsWaitingPreviewStart = false;
        this.mFingerHelper.showFingerPrint();
        if (animate && Math.abs(this.mTranslation) > this.mTouchSlop) {
            performPreviewAnimation(this.mTranslation, 0.0f, 400, new DecelerateInterpolator(2.0f), new Runnable() {
                @Override
                public void run() {
                    MagazineHostView.this.reset(false);
                }
            });
        } else {
            onTranslationUpdate(0.0f, true);
            releaseSecondWallpaper();
        }
    }

    /**
     * Chooses between two exits: with a valid snapshot and auto-play off, the snapshot is shown
     * behind and only the widgets animate back; otherwise noExecuteWallPaper runs.
     */
    private void resetForBackFromPreview() {
        this.mIsWaitingPreviewStart = false;
        this.mFingerHelper.showFingerPrint();
        KeyguardServiceDelegate.get(this.mContext).notifyMagazineBoost();
        LogUtils2.info(TAG, "resetForBackFromPreview: magazine invoke startAnim");
        final String traceTag = "performPreviewAnimation_" + System.currentTimeMillis();
        // setPreviewBitmap runs before the reference is nulled, so the drawable already holds the
        // bitmap when the field is cleared.
        if (!this.mAutoPlay && BitmapUtils.isBitmapValid(this.mPreviewBitmap)) {
            this.mTopWallpaper.setTranslationX(0.0f);
            this.mBottomWallpaperBackground.setVisibility(View.GONE);
            setPreviewBitmap();
            this.mPreviewBitmap = null;
            createExitAnimator();
            // This listener sets mTranslation directly instead of calling onTranslationUpdate, so
            // the snapshot stays visible while only the system UI widgets slide back.
            this.mPreviewAnimator.addUpdateListener(animation -> {
                this.mTranslation = (Float) animation.getAnimatedValue();
                translateSystemUIWidgets();
            });
            this.mPreviewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    MagazineHostView.this.releaseSecondWallpaper();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    LogUtils2.info(MagazineHostView.TAG, "resetForBackFromPreview: magazine onAnimationEnd");
                    TraceUtils.asyncTraceEnd("magazine_animation_exit_preview", traceTag.hashCode());
                    MagazineHostView.this.releaseSecondWallpaper();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    LogUtils2.info(MagazineHostView.TAG, "resetForBackFromPreview: magazine onAnimationStart");
                    TraceUtils.asyncTraceBegin("magazine_animation_exit_preview", traceTag.hashCode());
                }
            });
            this.mPreviewAnimator.start();
        } else {
            noExecuteWallPaper();
        }
    }

    protected void releaseVelocityTracker() {
        if (this.mVelocityTracker != null) {
            this.mVelocityTracker.recycle();
            this.mVelocityTracker = null;
        }
    }

    /**
     * Reports whether the magazine can show; if the top bitmap is valid it also sends the
     * wallpaper id, image id and local url, using is_system_paper when the url is empty.
     */
    public void requestRalsaLor() {
        boolean canShow = isCanShow();
        LogUtils2.info(TAG, "requestRalsaLor canShow..." + canShow);
        notifySystemUIMagazineIsShowing(canShow);
        if (this.mWallpaperWrapper != null) {
            BaseWallpaperInfo wallpaperInfo = this.mWallpaperWrapper.getCurrentWallpaperInfo();
            String wallPaperLink = wallpaperInfo == null ? "" : wallpaperInfo.getUrlLocal();
            if (TextUtils.isEmpty(wallPaperLink)) {
                wallPaperLink = "is_system_paper";
            }
            Bitmap wallPaperBitmap = this.mTopWallpaper.getBitmap();
            if (wallPaperBitmap == null || wallPaperBitmap.isRecycled()) {
                LogUtils2.info(TAG, "requestRalsaLor >> recycle = " + (wallPaperBitmap == null ? "null" : Boolean.valueOf(wallPaperBitmap.isRecycled())));
            } else {
                KeyguardServiceDelegate.get(getContext()).notifyWallpaperChange(this.mTopWallpaper.getId(), wallpaperInfo == null ? null : wallpaperInfo.getImageId(), wallPaperLink);
            }
        }
    }

    /**
     * Rebuilds the fake view after display changes and hands the new views to the webview helper.
     */
    private void resetFakeView() {
        if (this.mFakeView != null) {
            this.mFakeView.removeAllViews();
        }
        addFakeView();
        if (this.mWebviewHelper != null) {
            this.mWebviewHelper.initViews(this.mFakeView, this.mFakeViewLine, this.mDescription, this.mPreviewPlaceholderView);
        }
    }

    /**
     * Clears the limit flag so showSlideGuide may schedule guides again.
     */
    @Override
    public void resumeSlideGuide() {
        this.mSlideGuideOver = false;
    }

    public void setEnteringPreview(boolean enteringPreview) {
        this.mEnteringPreview = enteringPreview;
    }

    public void setWallpaperTransY(float y) {
        this.mTopWallpaper.setTranslationY(y);
    }

    public void showFingerPrint() {
        this.mFingerHelper.showFingerPrint();
    }

    /**
     * The tracker decides whether the preview should keep sliding after the finger lifts, using
     * the same distance and velocity thresholds; it is reset so the next gesture starts clean.
     */
    private void showPreview() {
        LogUtils2.debug(TAG, "showPreview...");
        MagazinePreview.get(getContext()).showPreview(this.previewContinueTracker.isShouldContinuePreviewSlide(this.mEnterPreviewDistanceThreshold, this.mEnterPreviewVelocityThreshold), this.previewContinueTracker.getVelocityX());
        this.previewContinueTracker.reset();
    }

    /**
     * Marks the start as pending so touches and guides stay blocked until the pager result
     * arrives.
     */
    private void startMagazinePreviewActivity() {
        LogUtils2.debug(TAG, "startMagazinePreviewActivity...");
        this.mIsWaitingPreviewStart = true;
        this.mPreviewLinker.startMagazinePager(this.mScreenOnTime, new PreviewLinker.Callback() {
            @Override
            public void startMagazinePagerResult(boolean result, boolean needReport) {
                LogUtils2.info(MagazineHostView.TAG, "Magazine pager start success : " + result);
                if (result) {
                    MagazineHostView.this.mWallpaperWrapper.reportExpose(false);
                    KeyguardServiceDelegate.get(MagazineHostView.this.getContext()).notifyStartPreview();
                    return;
                }
                // On failure the pending flag and vertical sliding are restored and translation
                // animates back; needReport adds a remote event report.
                MagazineHostView.this.mIsWaitingPreviewStart = false;
                KeyguardMagazineProxy.setKeyguardVerticalCanSlide(MagazineHostView.this.getContext(), true);
                MagazineHostView.this.reset(true);
                if (needReport) {
                    FfpmReportHelper.INSTANCE.reportRemoteEvent("10051_33", 2, 1, new MagazineServiceProvider() {
                        @Override
                        public IMagazineService getService() {
                            if (MagazineHostView.this.mWallpaperWrapper != null) {
                                return MagazineHostView.this.mWallpaperWrapper.getService();
                            }
                            return null;
                        }
                    }).setExposeSource("com.android.systemui").setExpose("com.vivo.magazine").report();
                }
            }
        });
    }

    protected void trackMovement(MotionEvent event) {
        if (this.mVelocityTracker != null) {
            this.mVelocityTracker.addMovement(event);
        }
    }

    /**
     * Forwards AOD transition progress to the wallpaper and description. When progress returns to
     * 0 from a non-zero value, the wallpaper identity and, before Android 16, the description id
     * are sent to the keyguard service again.
     */
    @Override
    public void updateAodTransitionProgress(float progress) {
        if (this.mTopWallpaper != null) {
            this.mTopWallpaper.setImageTransition(progress);
        }
        if (this.mDescription != null) {
            this.mDescription.setAodTransitionProgress(progress);
        }
        if (this.mTransitionProgress != 0.0f && progress == 0.0f) {
            String wallPaperLink = this.mCurrentWallpaperInfo == null ? "" : this.mCurrentWallpaperInfo.getUrlLocal();
            if (TextUtils.isEmpty(wallPaperLink)) {
                wallPaperLink = "is_system_paper";
            }
            KeyguardServiceDelegate delegate = KeyguardServiceDelegate.get(getContext());
            int id = this.mTopWallpaper.getId();
            String imageId = this.mCurrentWallpaperInfo == null ? null : this.mCurrentWallpaperInfo.getImageId();
            delegate.notifyWallpaperChange(id, imageId, wallPaperLink);
            if (!VersionUtils.isAtLeastAndroid16()) {
                KeyguardServiceDelegate.get(getContext()).notifyDescriptionID(this.mDescription.getId());
            }
        }
        this.mTransitionProgress = progress;
    }

    /**
     * Shows the tip for the current slide type and reports it with guide kind 2.
     */
    @Override
    public void showLockTip() {
        if (this.mLockTipController != null) {
            int mode = getSlideType();
            this.mLockTipController.showLockTip(mode);
            this.mWallpaperWrapper.reportSlideGuide(mode, VersionUtils.isRomAtLeast12() ? "left" : "right", 2);
        }
    }

    /**
     * Any running animation is cancelled first. Each frame goes through onTranslationUpdate, and
     * start sets mEnteringPreview for entry as well as for reset animations. ValueAnimator.cancel
     * also delivers onAnimationEnd, so endAction runs even when a later animation cancels this
     * one.
     */
    private void performPreviewAnimation(float fromValue, float toValue, int duration, Interpolator interpolator, final Runnable endAction) {
        boolean z = true;
        if (this.mPreviewAnimator != null && this.mPreviewAnimator.isRunning()) {
            this.mPreviewAnimator.cancel();
            this.mPreviewAnimator = null;
        }
        final String traceTag = "performPreviewAnimation_" + System.currentTimeMillis();
        this.mPreviewAnimator = ValueAnimator.ofFloat(fromValue, toValue);
        this.mPreviewAnimator.setDuration(duration);
        this.mPreviewAnimator.setInterpolator(interpolator);
        // If the worker-thread fetch from touch DOWN has not stored a value yet, it is read here
        // on the calling thread.
        if (this.mPreviewWallpaperInfo == null) {
            this.mPreviewWallpaperInfo = this.mWallpaperWrapper.getPreviewWallpaperInfo();
        }
        if (this.mPreviewWallpaperInfo == WallpaperInfo.NULL) {
            z = false;
        }
        final boolean shouldHandleWallpaper = z;
        this.mPreviewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MagazineHostView.this.onTranslationUpdate(((Float) animation.getAnimatedValue()).floatValue(), shouldHandleWallpaper);
            }
        });
        this.mPreviewAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                MagazineHostView.this.setEnteringPreview(true);
                TraceUtils.asyncTraceBegin("magazine_animation_enter_preview", traceTag.hashCode());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (endAction != null) {
                    endAction.run();
                }
                TraceUtils.asyncTraceEnd("magazine_animation_enter_preview", traceTag.hashCode());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                TraceUtils.asyncTraceEnd("magazine_animation_enter_preview", traceTag.hashCode());
            }
        });
        this.mPreviewAnimator.start();
    }

    /**
     * Stores the translation, then, when showWallpaper is set, loads and shows the second
     * wallpaper, moves the top wallpaper and places and scales the bottom one. System UI widgets
     * are moved in every case.
     */
    public void onTranslationUpdate(float translation, boolean showWallpaper, boolean forceHide) {
        this.mTranslation = translation;
        if (showWallpaper) {
            // A limit of 0 loads the second wallpaper right away on the first non-zero offset;
            // otherwise it loads once the absolute offset passes the limit, and the keyguard
            // service hears that moving began.
            int limit = this.mWallpaperWrapper.getSlideMaxDistanceToLoadSecondWallpaper();
            boolean now = limit == 0;
            if (!this.mHasLoadedSecond && Math.abs(this.mTranslation) > limit) {
                notifyLockMagazineMoveState(true);
                this.mWallpaperWrapper.beginLoadSecondWallpaper(now);
                this.mHasLoadedSecond = true;
            }
            if (this.mTranslation != 0.0f) {
                // Before the second wallpaper is loaded, the top bitmap is copied in as a
                // placeholder so the revealed area is not empty.
                if (!this.mHasLoadedSecond && !BitmapUtils.isBitmapValid(this.mBottomWallpaper.getBitmap())) {
                    this.mBottomWallpaper.setImageBitmap(this.mTopWallpaper.getBitmap());
                }
                this.mBottomWallpaper.setVisibility(View.VISIBLE);
                this.mBottomWallpaperBackground.setVisibility(View.VISIBLE);
                this.mBottomWallpaper.setAlpha(1.0f);
            } else {
                this.mBottomWallpaper.setVisibility(View.GONE);
                this.mBottomWallpaperBackground.setVisibility(View.GONE);
            }
            this.mTopWallpaper.setTranslationX(this.mTranslation);
            // The strategy places the bottom wallpaper from the screen width, the offset, the
            // live-wallpaper flag and the start translation.
            float wallpaperTx = SlideStrategyFactory.getSlideStrategy(getSlideType()).getBottomWallpaperTranslationX(this.mScreenWidth, this.mTranslation, liveWallpaperShowing(), this.mEnterAnimBean.getStartTranslation());
            this.mBottomWallpaper.setTranslationX(wallpaperTx);
            // Scale shrinks linearly from the start scale to 1 as the offset reaches the screen
            // width. For example a start scale of 1.2 at half the width gives 1.2 - 0.2 * 0.5 =
            // 1.1.
            float progress = Math.abs(this.mTranslation) / this.mScreenWidth;
            float wallpaperScale = this.mEnterAnimBean.getStartScale() - ((this.mEnterAnimBean.getStartScale() - 1.0f) * progress);
            // The pivot is mirrored by drag direction, centerX for positive offsets and 1 -
            // centerX for negative ones; at exactly 0 the previous pivot stays.
            if (this.mTranslation > 0.0f) {
                this.mBottomWallpaper.setPivotX(this.mScreenWidth * this.mEnterAnimBean.getCenterX());
                this.mBottomWallpaper.setPivotY(this.mScreenHeight * this.mEnterAnimBean.getCenterY());
            } else if (this.mTranslation < 0.0f) {
                this.mBottomWallpaper.setPivotX(this.mScreenWidth * (1.0f - this.mEnterAnimBean.getCenterX()));
                this.mBottomWallpaper.setPivotY(this.mScreenHeight * this.mEnterAnimBean.getCenterY());
            }
            this.mBottomWallpaper.setScaleX(wallpaperScale);
            this.mBottomWallpaper.setScaleY(wallpaperScale);
        } else {
            // Without the wallpaper path both bottom layers are hidden, though the top wallpaper's
            // offset is left as it is.
            this.mBottomWallpaperBackground.setVisibility(View.GONE);
            this.mBottomWallpaper.setVisibility(View.GONE);
        }
        translateSystemUIWidgets();
    }

    /**
     * Preloads detail data for the preview or current wallpaper; ad wallpapers and those with
     * text-link ads are skipped.
     */
    private void preloadDoubleColumnData(boolean preview) {
        LogUtils2.info(TAG, "preloadDoubleColumnData");
        if (this.mWallpaperWrapper != null) {
            BaseWallpaperInfo info = preview ? this.mWallpaperWrapper.getPreviewParcelWallpaperInfo() : this.mWallpaperWrapper.getCurrentWallpaperInfo();
            if (info != null && !info.isAdWallpaper() && !info.hasTextLinkAdInfo()) {
                MagazinePreview.get(getContext()).preloadDoubleColumnData(info.imageId, preview);
            }
        }
    }

    /**
     * Lets MagazinePreview ask whether the magazine may show and resume or finish the web view.
     */
    private void initKeyguardCallback() {
        MagazinePreview.get(getContext()).setKeyguardCallback(new MagazinePreview.KeyguardCallback() {
            @Override
            public boolean isMagazineShow() {
                return MagazineHostView.this.isCanShow();
            }

            @Override
            public void resumeWebview() {
                if (MagazineHostView.this.mWebviewHelper != null) {
                    MagazineHostView.this.mWebviewHelper.resumeWebview();
                }
            }

            @Override
            public void finishWebview() {
                if (MagazineHostView.this.mWebviewHelper == null || MagazineHostView.this.mDescription == null) {
                    LogUtils2.info(MagazineHostView.TAG, "initKeyguardCallback, mWebviewHelper or mDescription is null, return.");
                } else {
                    MagazineHostView.this.mWebviewHelper.finishWebView();
                }
            }
        });
    }

    /**
     * Finishes the web view only when the description exists, and stops the placeholder.
     */
    private void hideWebView() {
        if (this.mDescription != null && this.mWebviewHelper != null) {
            this.mWebviewHelper.finishWebView();
        }
        if (this.mPreviewPlaceholderView != null) {
            this.mPreviewPlaceholderView.onStop();
        }
    }

    /**
     * Created once; it reads image id, wallpaper info and system mode through lambdas, so each
     * report gets the current values. Needs the wrapper, so it runs from onAttachedToWindow.
     */
    private void initLockScreenOperateReporter() {
        if (this.mLockScreenOperateReporter == null) {
            this.mLockScreenOperateReporter = new LockScreenOperateReporter(() -> getImageId(), () -> getWallpaperInfo(), 0, getContext(), this.mWallpaperWrapper.getDataReporter(), () -> this.mWallpaperWrapper.isSystemMode());
            if (this.mDescription != null) {
                this.mDescription.setOnClickAreaListener(area -> this.mLockScreenOperateReporter.reportClick(area));
            }
        }
    }

    /**
     * Builds the left icon only when none exists; removeMagazineCut nulls it, so the next
     * addMagazineCut builds a fresh one. The end padding goes on the left and the start padding on
     * the right.
     */
    private void initMagazineIcon() {
        if (this.mLeftIconLayout == null) {
            this.mLeftIconLayout = new RelativeLayout(getContext());
            FrameLayout.LayoutParams leftIconParams = new FrameLayout.LayoutParams(this.mIconLocation.getWidth(), this.mIconLocation.getHeight());
            leftIconParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            this.mLeftIconLayout.setLayoutParams(leftIconParams);
            if (this.mMagazineIconView == null) {
                this.mMagazineIconView = new ImageView(getContext());
                if (VersionUtils.isRomAtLeast14()) {
                    this.mMagazineIconView.setImageResource(R.drawable.magazine_lock_icon);
                } else {
                    this.mMagazineIconView.setImageResource(R.drawable.magazine_lock_icon_old);
                }
            }
            this.mMagazineIconView.setPadding(this.mIconLocation.getEndPadding(), this.mIconLocation.getTopPadding(), this.mIconLocation.getStartPadding(), this.mIconLocation.getBottomPadding());
            if (this.mMagazineIconView.getDrawable() != null) {
                if (VersionUtils.isAtLeastAndroid13()) {
                    this.mMagazineIconView.getDrawable().setTint(this.mContext.getResources().getColor(R.color.vivo_magazine_magazine_enter_icon_color));
                } else {
                    this.mMagazineIconView.getDrawable().setTint(this.mContext.getResources().getColor(R.color.vivo_magazine_magazine_enter_icon_color_old));
                }
            }
            this.mLeftIconLayout.addView(this.mMagazineIconView);
            if (!ChildModeHelper.isInChildMode(getContext())) {
                ViewAlphaUtil.setTouchAlphaListener(this.mLeftIconLayout);
            }
            // Icon clicks open entrance 6 and report click 13, unless blocked in system mode.
            this.mLeftIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagazineHostView.this.mWallpaperWrapper != null && MagazineHostView.this.mWallpaperWrapper.shouldBlockInSystemMode()) {
                        LogUtils2.info(MagazineHostView.TAG, "mLeftIconLayout on click blocked in system mode.");
                        return;
                    }
                    MagazineHostView.this.openWebViewOrDetail(6);
                    MagazineHostView.this.mLockScreenOperateReporter.reportClick("13");
                }
            });
        }
    }

    /**
     * On a user switch the wrapper switches users and the wallpaper views and preview linker are
     * rebound to the new user's data.
     */
    private void initMultiUserMonitor() {
        if (CommonUtil.isSupportMultiUser()) {
            this.mMultiUserMonitor = new MultiUserMonitor(new MultiUserMonitor.Callback() {
                @Override
                public void onUserSwitching() {
                    MagazineHostView.this.mWallpaperWrapper.handleUserSwitch();
                    MagazineHostView.this.mWallpaperWrapper.setWallpaperView(MagazineHostView.this.mTopWallpaper, false);
                    MagazineHostView.this.mWallpaperWrapper.setSecondWallpaperView(MagazineHostView.this.mBottomWallpaper, MagazineHostView.this.mBottomWallpaperBackground);
                    MagazineHostView.this.mPreviewLinker.handleUserSwitch(MagazineHostView.this.mWallpaperWrapper);
                }

                @Override
                public void onUserSwitchComplete(int newUserId) {
                }
            });
            this.mMultiUserMonitor.create();
        }
    }

    /**
     * Becoming pinned first checks the top bitmap; the alpha and notification logic runs only from
     * Android 13.
     */
    @Override
    public void onPinnedStateChanged(boolean isPinned) {
        this.mSystemDynamicController.onPinnedStateChanged(isPinned);
        if (isPinned) {
            checkWallpaperBmp();
        }
        updateWhenPinnedChangedAboveArdT(isPinned);
    }

    /**
     * Once the preview activity is ready, the entrance animation and the wallpaper loader are
     * released; on Android 6 translation is also snapped to 0.
     */
    public void onPreviewActivityReady() {
        LogUtils2.info(TAG, "onPreviewActivityReady ");
        if (VersionUtils.isAndroid6()) {
            reset(false);
        }
        this.mEntranceAnimationContrl.reset();
        clearStableLockStatusBar();
        NewWallpaperLoader.INSTANCE.release();
    }

    /**
     * The widget cache is cleared and alpha set from isCanShow.
     */
    public void onLockStyleChanged() {
        boolean canShow = isCanShow();
        LogUtils2.info(TAG, "onLockStyleChanged canShow....." + canShow);
        if (this.mSystemUiWidgetsController != null) {
            this.mSystemUiWidgetsController.clearWidgetCache();
        }
        if (!canShow) {
            setViewAlpha(0.0f);
        } else {
            setViewAlpha(1.0f);
        }
    }

    private void setLeftIconAlpha(float alpha) {
        if (this.mLeftIconLayout != null) {
            this.mLeftIconLayout.setAlpha(alpha);
        }
    }

    private void stableLockStatusBar() {
    }

    /**
     * Notifies the keyguard service only when the value changes.
     */
    private void updateGuideShowAfterScreenOn(boolean showed) {
        LogUtils2.info(TAG, "updateGuideShowAfterScreenOn " + this.mIsGuideShowedAfterScreenOn + ", " + showed);
        if (this.mIsGuideShowedAfterScreenOn != showed) {
            this.mIsGuideShowedAfterScreenOn = showed;
            KeyguardServiceDelegate.get(getContext()).notifyMagazineGuideShowed(this.mIsGuideShowedAfterScreenOn);
        }
    }

    private void updateViewAlphaMagazineOpenChanged(boolean enable, boolean notify) {
        boolean isShowLogic;
        float alpha;
        // On Android 14 and above, turning the magazine off makes the view INVISIBLE rather
        // than just transparent. Below 14 it stays VISIBLE.
        setVisibility(!VersionUtils.isAtLeastAndroid14() || enable ? View.VISIBLE : View.INVISIBLE);
        if (VersionUtils.isAtLeastAndroid13Checked()) {
            if ((!this.mAutoPlay && !this.mPinned) || !enable) {
                isShowLogic = false;
            } else {
                isShowLogic = true;
            }
            if (isShowLogic) {
                alpha = 1.0f;
            } else {
                alpha = 0.0f;
            }
            if (notify || alpha != this.mTopWallpaper.getAlpha()) {
                setViewAlpha(alpha);
            }
            notifySystemUIMagazineIsShowing(isShowLogic);
        }
    }

    /**
     * Acts only when the top wallpaper's alpha differs from the target. Showing reloads the
     * current wallpaper; hiding clears the lock url and tells the wrapper the magazine closed.
     */
    private void updateViewAlphaOnStateChanged() {
        final boolean canShow = isCanShow();
        float alpha = canShow ? 1.0f : 0.0f;
        LogUtils2.info(TAG, "updateViewAlphaOnStateChanged: ,canShow:" + canShow + ",mTopWallpaper.getAlpha:" + (this.mTopWallpaper != null ? this.mTopWallpaper.getAlpha() : -1.0f));
        if (this.mTopWallpaper != null && this.mTopWallpaper.getAlpha() != alpha) {
            if (canShow) {
                notifyWhenLiveWallpaper();
                if (this.mWallpaperWrapper != null) {
                    this.mWallpaperWrapper.loadCurrentWallpaper("updateViewAlphaOnStateChanged", true);
                }
            } else {
                resetLockUrl();
                if (this.mWallpaperWrapper != null) {
                    this.mWallpaperWrapper.notifyMagazineClosedToLockIfNeeded("msg_from_setting", true, false, "updateViewAlphaOnStateChanged");
                }
            }
            notifySystemUIMagazineIsShowing(canShow);
            SystemUiWidgetsController controller = SystemUiWidgetsController.get(getContext());
            controller.forceShowDialer(this.mWallpaperWrapper == null || this.mWallpaperWrapper.isSystemMode());
            setViewAlpha(alpha);
            // Written on a worker thread: magazine_rotate gets 1 when the magazine is hidden and 0
            // when shown.
            ThreadDispatcher.getInstance().postWork(() -> SystemSettingUtil.putInt(getContext(), "magazine_rotate", !canShow ? 1 : 0));
        }
    }

    /**
     * From Android 13 it stores the new auto-play value before isCanShow so the check sees it,
     * then applies alpha and notifies; hiding also clears the lock url.
     */
    private void updateViewAlphaAutoPlayChanged(boolean autoPlay) {
        if (VersionUtils.isAtLeastAndroid13Checked() && this.mAutoPlay != autoPlay) {
            this.mAutoPlay = autoPlay;
            boolean isShowLogic = isCanShow();
            LogUtils2.info(TAG, "onAutoPlayChanged canShow....." + isShowLogic);
            setViewAlpha(isShowLogic ? 1.0f : 0.0f);
            notifySystemUIMagazineIsShowing(isShowLogic);
            if (!isShowLogic) {
                resetLockUrl();
            }
        }
    }

    /**
     * Fades the top wallpaper, backdrop and description parent together. Alpha 0 also frees
     * wallpaper bitmaps, and only 0 or 1 refresh the left icon.
     */
    private void setViewAlpha(float alpha) {
        LogUtils2.debug(TAG, "setViewAlpha: alpha = " + alpha + ", mBottomWallpaper visibility = " + (this.mBottomWallpaper.getVisibility() == View.VISIBLE));
        if (alpha == 0.0f || alpha == 1.0f) {
            showMagazineIcon(LockScreenSettings.getInstance(getContext()).isLockScreenDialerEnable());
        }
        this.mTopWallpaper.setAlpha(alpha);
        this.mBottomWallpaperBackground.setAlpha(alpha);
        this.mDescriptionParent.setAlpha(alpha);
        // During a preview transition the bottom wallpaper keeps its alpha so the revealed image
        // does not vanish mid-animation.
        if (!this.mEnteringPreview) {
            this.mBottomWallpaper.setAlpha(alpha);
        }
        if (alpha == 0.0f) {
            releaseBitmap();
        }
        try {
            if (this.mSystemDynamicController != null) {
                // Any non-zero alpha is stored as 1.
                this.mSystemDynamicController.putViewAlphaValueToSettings(alpha == 0.0f ? 0 : 1);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "setViewAlpha putViewAlphaValueToSettings :e " + e);
        }
    }

    /**
     * Posted so it runs on the view's thread after the setting change.
     */
    @Override
    public void onLockScreenDialerSettingChanged(boolean enable) {
        post(new Runnable() {
            @Override
            public void run() {
                MagazineHostView.this.mSystemUiWidgetsController.onLockScreenDialerSettingChanged(enable);
                // Only while mCanDisplay is still 0, i.e. before showDescription has reported,
                // does disabling the dialer recheck the bottom gap.
                if (!enable && MagazineHostView.mCanDisplay != 2 && MagazineHostView.mCanDisplay != 1 && MagazineHostView.this.mDescription != null) {
                    MagazineHostView.this.mDescription.checkBottomGapDp(true);
                }
            }
        });
    }

    /**
     * The left icon appears only with a description that is not the original lock style, auto-play
     * on and the dialer disabled; otherwise it is removed. Content padding is refreshed either
     * way.
     */
    private void showMagazineIcon(boolean lockScreenDialerEnable) {
        if (this.mDescription == null || this.mDescription.isOriginLock() || !this.mAutoPlay || lockScreenDialerEnable) {
            removeMagazineCut();
        } else {
            addMagazineCut();
        }
        if (this.mDescription != null) {
            this.mDescription.updateContentViewPadding();
        }
    }

    /**
     * Nulling the field makes the next add rebuild the icon with current sizes.
     */
    public void removeMagazineCut() {
        if (this.mLeftIconLayout != null) {
            this.mLeftIconLayout.removeAllViews();
        }
        ViewUtil.removeSelf(this.mLeftIconLayout);
        this.mLeftIconLayout = null;
        LogUtils2.info(TAG, "removeMagazineCut");
    }

    /**
     * The icon goes into the description parent and is added only if it has no parent yet; errors
     * are logged.
     */
    public void addMagazineCut() {
        try {
            initMagazineIcon();
            if (this.mLeftIconLayout.getParent() == null && this.mDescriptionParent != null) {
                this.mDescriptionParent.addView(this.mLeftIconLayout);
                LogUtils2.debug(TAG, "addMagazineCut success");
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "addMagazineCut exception!" + e);
        }
    }

    @Override
    public void onEntranceClick(View v) {
        this.mEntranceAnimationContrl.onEntranceClick(v);
    }

    @Override
    public void onMagazineEnableStateChange(boolean enable) {
        LogUtils2.info(TAG, "onMagazineEnableStateChange enable:" + enable);
    }

    /**
     * With both slide and auto-play off, the recall guide is removed.
     */
    @Override
    public void onMagazineSlideStateChanged(boolean isOpen) {
        this.mIsMagazineSlideOpen = isOpen;
        if (!this.mIsMagazineSlideOpen && !this.mAutoPlay) {
            this.mDrameLinGuideController.removeGuide(this);
        }
    }

    @Override
    public void onOutAppStatusChanged(boolean outApp) {
        if (outApp) {
            this.mDrameLinGuideController.removeGuide(this);
        }
    }

    /**
     * Marks the second wallpaper as loaded so releaseSecondWallpaper frees it later, and shows the
     * snapshot as its background at offset 0.
     */
    private void setPreviewBitmap() {
        if (BitmapUtils.isBitmapValid(this.mPreviewBitmap)) {
            this.mHasLoadedSecond = true;
            this.mBottomWallpaper.setBackground(new BitmapDrawable(this.mPreviewBitmap));
            this.mBottomWallpaper.setTranslationX(0.0f);
            this.mBottomWallpaper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isRestoreStates() {
        return KeyguardServiceDelegate.get(getContext()).shouldRestoreState();
    }

    /**
     * Binds the wrapper to this view's wallpaper views and callbacks, creates the reporter,
     * preview linker, widget controller, entrance controller and mis-touch helper, and registers
     * observers. Later methods rely on this order: the reporter and helper need the wrapper first.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils2.info(TAG, "MHV-onAttachedToWindow");
        Resources resources = getResources();
        if (resources != null) {
            this.mConfiguration = resources.getConfiguration();
        }
        this.mWallpaperWrapper = MagazineWallpaperWrapper.getsInstance(getContext());
        this.mWallpaperWrapper.setCallback(this);
        this.mWallpaperWrapper.setWallpaperView(this.mTopWallpaper, true);
        this.mWallpaperWrapper.setSecondWallpaperView(this.mBottomWallpaper, this.mBottomWallpaperBackground);
        this.mWallpaperWrapper.onCreated();
        // From Android 13 the magazine starts transparent; updateAlphaAboveArdT raises it once
        // isCanShow allows.
        setTransWallpaperOnAttachArd13();
        this.mWallpaperWrapper.watchSystemMode();
        this.mWallpaperWrapper.setSystemModeListener(this);
        this.mWallpaperWrapper.updateSetWallpaperImage();
        this.mWallpaperWrapper.watchRalsaLorInSettings();
        initLockScreenOperateReporter();
        this.mChildModeHelper.startWatch();
        this.mPreviewLinker = new PreviewLinker(getContext(), this.mWallpaperWrapper);
        this.mPreviewLinker.onViewCreated();
        if (this.slidingPathHelper != null) {
            this.slidingPathHelper.setReporter(this.mWallpaperWrapper.getDataReporter());
        }
        this.mSystemUiWidgetsController = SystemUiWidgetsController.get(getContext());
        this.mSystemUiWidgetsController.create();
        this.mSystemUiWidgetsController.setDescriptionContainer(this.mDescription);
        this.mSystemUiWidgetsController.setLockTipView(this.mLockTipContainer);
        this.mSystemUiWidgetsController.setCallback(new SystemUiWidgetsController.Callback() {
            @Override
            public boolean shouldForceShowDialer() {
                return MagazineHostView.this.mWallpaperWrapper != null && MagazineHostView.this.mWallpaperWrapper.shouldBlockInSystemMode();
            }

            @Override
            public void lockScreenDialer(boolean enable) {
                MagazineHostView.this.showMagazineIcon(enable);
            }
        });
        KeyguardServiceDelegate.get(getContext()).addCallback(this.mCallback);
        KeyguardServiceDelegate.get(getContext()).setMagazineView(this);
        // A notification-panel lookup queued before attachment runs now that getParent works.
        if (this.mFindNotificationPanelPendingAction != null) {
            this.mFindNotificationPanelPendingAction.run();
            this.mFindNotificationPanelPendingAction = null;
        }
        this.mEntranceAnimationContrl = new EntranceAnimationContrl(getContext(), this.mFingerHelper);
        this.mAvoidMisTouchHelper = new AvoidMisTouchHelper(getContext(), this.mMisTouchHelperCallback, this.mWallpaperWrapper);
        this.mCanFinishPreview = true;
        initMultiUserMonitor();
        // The settings observers registered here are removed in onDetachedFromWindow.
        SettingGlobalHolder.getGlobalSettingsManager().registerKeys(getContext(), HawkingConstants.LOCK_STYLE_KEY, "preview_page_ad_config", AdShowTimesKeyUtils.getAdShowTimesKey("preview_page_ad_config"), "device_provisioned");
        SettingGlobalHolder.getGlobalSettingsManager().addListener(this);
        SettingGlobalHolder.getSystemSettingsManager().addListener(this);
        this.mRalnoRioManager.registerObserver();
        KeyguardThemeManager2.registerThemeObserver(getContext());
    }

    /**
     * Undoes the registrations from onAttachedToWindow.
     */
    @Override
    protected void onDetachedFromWindow() {
        LogUtils2.info(TAG, "MHV-onDetachedFromWindow");
        // The hook reset uses the panel view's class loader and runs before
        // super.onDetachedFromWindow.
        ViewGroup panelView = this.mSystemUiWidgetsController.getPanelView();
        if (panelView != null) {
            MagazineClassLoaderProxy.resetHook(panelView.getClass().getClassLoader());
        }
        super.onDetachedFromWindow();
        this.mWallpaperWrapper.onCleanUp();
        this.mChildModeHelper.stopWatch();
        this.mPreviewLinker.onViewCleanUp();
        this.mSystemUiWidgetsController.setDescriptionContainer(null);
        this.mSystemUiWidgetsController.setLockTipView(null);
        this.mSystemUiWidgetsController.destroy();
        KeyguardServiceDelegate.get(getContext()).removeCallback(this.mCallback);
        KeyguardServiceDelegate.get(getContext()).setMagazineView(null);
        if (this.mMultiUserMonitor != null && CommonUtil.isSupportMultiUser()) {
            this.mMultiUserMonitor.destroy();
        }
        clearStableLockStatusBar();
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(getContext(), HawkingConstants.LOCK_STYLE_KEY, "preview_page_ad_config", AdShowTimesKeyUtils.getAdShowTimesKey("preview_page_ad_config"), "device_provisioned");
        SettingGlobalHolder.getGlobalSettingsManager().removeListener(this);
        SettingGlobalHolder.getSystemSettingsManager().removeListener(this);
        this.mRalnoRioManager.unregisterObserver();
    }

    private void setTransWallpaperOnAttachArd13() {
        if (VersionUtils.isAtLeastAndroid13Checked()) {
            setViewAlpha(0.0f);
        }
    }

    /**
     * From Android 13 it moves alpha to 1 or 0 to match isCanShow and notifies only on a change.
     * The show path returns early, so the last line runs on the hide path or when alpha already
     * matched.
     */
    private void updateAlphaAboveArdT() {
        if (this.mTopWallpaper != null && VersionUtils.isAtLeastAndroid13Checked()) {
            float lastAlpha = this.mTopWallpaper.getAlpha();
            boolean isShowLogic = isCanShow();
            if (isShowLogic && lastAlpha != 1.0f) {
                LogUtils2.info(TAG, "need showMagazine lastAlpha..." + lastAlpha);
                setViewAlpha(1.0f);
                notifySystemUIMagazineIsShowing(true);
                return;
            }
            if (!isShowLogic && lastAlpha != 0.0f) {
                LogUtils2.info(TAG, "need hideMagazine lastAlpha..." + lastAlpha);
                setViewAlpha(0.0f);
                notifySystemUIMagazineIsShowing(false);
            }
            this.mDescriptionParent.setAlpha(isShowLogic ? 1.0f : 0.0f);
        }
    }

    /**
     * A missing bundle or a type of -1 is ignored. Types 0 and 2 count as a live change and are
     * stored on a worker thread; type 3 stamps a block time in the wrapper.
     */
    public void updateLiveWallpaperStateByMessage(Bundle extraData) {
        LogUtils2.info(TAG, "updateLiveWallpaperStateByMessage: ,bundle:" + extraData);
        if (extraData == null) {
            return;
        }
        final int wallpaperChangeType = extraData.getInt("wallpaperChangedType", -1);
        if (wallpaperChangeType == -1) {
            LogUtils2.error(TAG, "updateLiveWallpaperStateByMessage invalid params, wallpaperChangeType == -1.");
            return;
        }
        boolean isLiveChanged = wallpaperChangeType == 0 || wallpaperChangeType == 2;
        final boolean isLiveWallpaper = extraData.getBoolean("innerLiveWallpaperState");
        if (this.mWallpaperWrapper != null && wallpaperChangeType == 3) {
            this.mWallpaperWrapper.setBlockSetCustomWallpaperByLiveWallpaperTimeStamp(SystemClock.elapsedRealtime(), "updateLiveWallpaperStateByMessage");
        }
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                if (wallpaperChangeType == 0 || wallpaperChangeType == 2) {
                    SystemSettingUtil.putSystemInt(MagazineHostView.this.getContext(), "key_magazine_save_lock_live_state_inner", isLiveWallpaper ? 1 : 0);
                    SystemSettingUtil.putSystemInt(MagazineHostView.this.getContext(), "key_magazine_received_lock_live_state", 1);
                }
            }
        });
        if (isLiveChanged) {
            updateLiveWallpaperState(isLiveWallpaper);
        }
    }

    /**
     * The current wallpaper becomes the NULL sentinel and the stored lock url is cleared on a
     * worker thread.
     */
    private void resetLockUrl() {
        this.mCurrentWallpaperInfo = WallpaperInfo.NULL;
        ThreadDispatcher.getInstance().postWork(() -> SettingGlobalHolder.getSystemSettingsManager().putString(getContext(), "cur_lock_url", ""));
    }

    @Override
    public void onPreviewFinished() {
        adjustContentHeight();
    }

    /**
     * Acts only on a real change and from Android 13; the new value is stored before isCanShow so
     * it is counted.
     */
    private void updateWhenPinnedChangedAboveArdT(boolean isPinned) {
        if (!VersionUtils.isAtLeastAndroid13Checked()) {
            return;
        }
        LogUtils2.debug(TAG, "onPinnedStateChanged... isPinned = " + isPinned + ", mPinned = " + this.mPinned);
        if (isPinned != this.mPinned) {
            this.mPinned = isPinned;
            boolean isShowLogic = isCanShow();
            notifySystemUIMagazineIsShowing(isShowLogic);
            LogUtils2.info(TAG, "updateWhenPinnedChangedAboveArdT: ,mPinned:" + this.mPinned + ",mIsMagazineSlideOpen:" + this.mIsMagazineSlideOpen);
            if (this.mPinned) {
                notifyWhenLiveWallpaper();
            }
            if (!isShowLogic) {
                resetLockUrl();
            }
        }
    }

    /**
     * Losing focus saves wallpaper state; entering preview is cleared on any focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus && this.mWallpaperWrapper != null) {
            this.mWallpaperWrapper.saveWallpaperStatesToPrefs();
        }
        setEnteringPreview(false);
    }

    /**
     * Power-saving mode forces the dialer to show regardless of the argument.
     */
    @Override
    public void forceShowDialer(boolean show) {
        boolean isPowerSaving = this.mWallpaperWrapper != null && this.mWallpaperWrapper.isPowerSavingMode();
        if (this.mSystemUiWidgetsController != null) {
            this.mSystemUiWidgetsController.forceShowDialer(isPowerSaving || show);
        }
    }

    /**
     * Stores the info, refreshes the description and alpha, then publishes the wallpaper link.
     * With an invalid top bitmap only the stored url is cleared.
     */
    @Override
    public void onWallpaperInfoChanged(final WallpaperInfo wallpaperInfo, Drawable topTextColorDrawable, boolean wasReset) {
        LogUtils2.info(TAG, "onWallpaperInfoChanged... wallpaperInfo = " + wallpaperInfo);
        this.mCurrentWallpaperInfo = wallpaperInfo;
        this.mDescription.notifyData(this.mCurrentWallpaperInfo, topTextColorDrawable, wasReset);
        updateAlphaAboveArdT();
        try {
            Bitmap bitmap = this.mTopWallpaper.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                LogUtils2.info(TAG, "onWallpaperInfoChanged >> recycle = " + (bitmap != null ? Boolean.valueOf(bitmap.isRecycled()) : "null"));
                ThreadDispatcher.getInstance().postWork(() -> SettingGlobalHolder.getSystemSettingsManager().putString(getContext(), "cur_lock_url", ""));
                return;
            }
            String wallPaperLink = wallpaperInfo == null ? "" : wallpaperInfo.getUrlLocal();
            if (TextUtils.isEmpty(wallPaperLink)) {
                wallPaperLink = "is_system_paper";
            }
            // After a reset the keyguard service is not notified, but the url is still stored.
            if (!wasReset) {
                KeyguardServiceDelegate delegate = KeyguardServiceDelegate.get(getContext());
                int id = this.mTopWallpaper.getId();
                String imageId = wallpaperInfo == null ? null : wallpaperInfo.getImageId();
                delegate.notifyWallpaperChange(id, imageId, wallPaperLink);
                if (!VersionUtils.isAtLeastAndroid16()) {
                    KeyguardServiceDelegate.get(getContext()).notifyDescriptionID(this.mDescription.getId());
                }
            }
            final String url = wallPaperLink;
            ThreadDispatcher.getInstance().postWork(() -> SettingGlobalHolder.getSystemSettingsManager().putString(getContext(), "cur_lock_url", url));
        } catch (Exception e) {
            LogUtils2.error(TAG, "onWallpaperInfoChanged >> error " + e);
        }
    }

    /**
     * One-shot flag consumed at the next screen off by tryUpdateVideoForSubscribeOnPreview.
     */
    public void onSubVideoScribe(boolean should) {
        LogUtils2.info(TAG, "onSubVideoScribe.." + should);
        this.mShouldUpdateForVideo = should;
    }

    private void tryUpdateVideoForSubscribeOnPreview() {
        LogUtils2.debug(TAG, "tryUpdateVideoForSubscribeOnPreview mShouldUpdateForVideo:" + this.mShouldUpdateForVideo);
        if (this.mShouldUpdateForVideo) {
            this.mShouldUpdateForVideo = false;
            MagazineWallpaperWrapper.getsInstance(getContext()).notifyUpdateSubscribeVideo();
        }
    }

    /**
     * Returns false when not attached (Android 13+) or when the wrapper blocks live-wallpaper
     * responses, and true when the dynamic controller update was dispatched.
     */
    public boolean updateLiveWallpaperState(final boolean isLive) {
        LogUtils2.info(TAG, "update live status ,showLiveWallpaper:" + isLive);
        this.mLiveState = isLive;
        this.mSysLiveState = WallpaperUtil.Companion.getWallpaperManager(getContext()).isLiveWallpaper();
        if (!isAttachedToWindow() && VersionUtils.isAtLeastAndroid13Checked()) {
            LogUtils2.debug(TAG, "not attach to window...");
            return false;
        }
        final boolean isShowLogic = isCanShow();
        if (this.mWallpaperWrapper == null || !this.mWallpaperWrapper.blockingResponseLiveWallpaper()) {
            Runnable command = new Runnable() {
                @Override
                public void run() {
                    int isLiveEff = 0;
                    try {
                        // A deformer live wallpaper is passed to the controller as not live.
                        if (isLive && MagazineHostView.this.isDeformerLiveWallpaper()) {
                            isLiveEff = 1;
                        }
                        MagazineHostView.this.mSystemDynamicController.onLiveWallpaperChange(isLive && isLiveEff == 0, isShowLogic);
                    } catch (Exception e) {
                        LogUtils2.warn(MagazineHostView.TAG, "updateLiveWallpaperState $e");
                    }
                }
            };
            // On Android 15+ when showable, the theme check runs on a worker; the magazine
            // collocation theme reloads the wallpaper, otherwise the controller update runs on the
            // main thread.
            if (VersionUtils.isAtLeastAndroid15() && isShowLogic) {
                ThreadDispatcher.getInstance().postWork(() -> {
                    if (!KeyguardThemeManager2.isCurrentMagazineCollocation(getContext(), null)) {
                        ThreadDispatcher.getInstance().postMain(command);
                    } else {
                        ThreadDispatcher.getInstance().postMain(() -> MagazineWallpaperWrapper.getsInstance(getContext()).reloadWallpaper());
                    }
                });
            } else {
                command.run();
            }
            LogUtils2.info(TAG, "updateLiveWallpaperState: return true.");
            return true;
        }
        // In the blocking path the wallpaper identity is re-sent on Android 15+ when showable, and
        // the wallpaper reloads after 200 ms either way.
        LogUtils2.info(TAG, "updateLiveWallpaperState blockingResponseLiveWallpaper true");
        if (VersionUtils.isAtLeastAndroid15() && this.mTopWallpaper != null && isShowLogic) {
            if (isLive) {
                notifyWhenLiveWallpaper();
            }
            String wallPaperLink = this.mCurrentWallpaperInfo == null ? "" : this.mCurrentWallpaperInfo.getUrlLocal();
            if (TextUtils.isEmpty(wallPaperLink)) {
                wallPaperLink = "is_system_paper";
            }
            KeyguardServiceDelegate delegate = KeyguardServiceDelegate.get(getContext());
            int id = this.mTopWallpaper.getId();
            String imageId = this.mCurrentWallpaperInfo == null ? null : this.mCurrentWallpaperInfo.getImageId();
            delegate.notifyWallpaperChange(id, imageId, wallPaperLink);
        }
        ThreadDispatcher.getInstance().postMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (MagazineHostView.this.mWallpaperWrapper != null) {
                    MagazineHostView.this.mWallpaperWrapper.simpleReloadWallpaper();
                }
            }
        }, 200L);
        return false;
    }

    @Override
    public void checkShowDrameLinGuide() {
        if (this.mWallpaperWrapper == null) {
            return;
        }
        WorkerThread.post(new Runnable() {
            @Override
            public void run() {
                // canShowRecallGuide runs on the worker thread. The result only triggers a wrapper
                // command or a removal; the guide itself is shown later from
                // onDrameLinGuideResult.
                if (MagazineHostView.this.mDrameLinGuideController.canShowRecallGuide(MagazineHostView.this.getContext(), MagazineHostView.this.mAutoPlay, MagazineHostView.this.mIsMagazineSlideOpen, MagazineHostView.this.mWallpaperWrapper.isSystemMode())) {
                    MagazineHostView.this.mWallpaperWrapper.onLockRecallGuideCommand(1);
                } else {
                    MagazineHostView.this.mDrameLinGuideController.removeGuide(MagazineHostView.this);
                }
            }
        });
    }

    /**
     * On a positive result the callbacks are installed and the guide shown, immediately if the
     * screen is off or the keyguard hidden, otherwise deferred to the next screen off. A negative
     * result removes the guide.
     */
    @Override
    public void onDrameLinGuideResult(Bundle data) {
        if (data.getBoolean("recall_lock_guide_is_need_show")) {
            this.mDrameLinGuideController.setCallback(new DrameLinGuideController.Callback() {
                @Override
                public void onClick() {
                    WebLauncher.LaunchParam param = new WebLauncher.LaunchParam();
                    param.mDismissHelper = MagazineHostView.this.mWallpaperWrapper.getDismissHelper();
                    param.webCallback = MagazineHostView.this.mWebviewHelper.getCallback();
                    param.allowNetWorkVisit = MagazineHostView.this.mWallpaperWrapper.allowNetWorkVisit();
                    param.from = 1;
                    MagazineHostView.this.mDrameLinGuideController.jump(MagazineHostView.this.getContext(), param);
                    if (MagazineHostView.this.mWallpaperWrapper != null) {
                        MagazineHostView.this.mWallpaperWrapper.onLockRecallGuideCommand(3);
                    }
                    if (MagazineHostView.this.mLockScreenOperateReporter != null) {
                        MagazineHostView.this.mLockScreenOperateReporter.getGuideContents().put("guide_content_2", MagazineHostView.this.mDrameLinGuideController.getGuideText());
                        MagazineHostView.this.mLockScreenOperateReporter.reportClick("3");
                    }
                    BaseWallpaperInfo item = new BaseWallpaperInfo();
                    item.setFrom("from_recall_lock_guide_click");
                    MagazineHostView.this.mWebviewHelper.startPopFakeWebview(item, null);
                    MagazineHostView.this.mDrameLinGuideController.removeGuide(MagazineHostView.this);
                    MagazineHostView.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (MagazineHostView.this.mSystemUiWidgetsController != null) {
                                MagazineHostView.this.mSystemUiWidgetsController.setShowLockGuide(false);
                                MagazineHostView.this.mSystemUiWidgetsController.adjustMiddleBottomViewsIndicatorPosition();
                            }
                        }
                    }, 200L);
                }

                @Override
                public void onRemoved() {
                    if (MagazineHostView.this.mSystemUiWidgetsController != null) {
                        MagazineHostView.this.mSystemUiWidgetsController.setShowLockGuide(false);
                        MagazineHostView.this.mSystemUiWidgetsController.adjustMiddleBottomViewsIndicatorPosition();
                    }
                }

                @Override
                public void onExposeStart() {
                    if (MagazineHostView.this.mSystemUiWidgetsController != null) {
                        MagazineHostView.this.mSystemUiWidgetsController.setShowLockGuide(true);
                        MagazineHostView.this.mSystemUiWidgetsController.adjustMiddleBottomViewsIndicatorPosition();
                    }
                }

                @Override
                public void onExposed(final View guideView) {
                    if (guideView != null) {
                        guideView.setOnTouchListener(new ViewAlphaUtil.ViewAlphaTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Touches on a guide with alpha below 0.1 are ignored; touch
                                // handlers return false so the event is not consumed.
                                if (guideView.getAlpha() < 0.1f) {
                                    return false;
                                }
                                MagazineHostView.this.mLockScreenOperateReporter.onTouchEvent(event);
                                super.onTouch(v, event);
                                return false;
                            }
                        });
                    }
                    MagazineHostView.this.checkShowDrameLinGuideExpose();
                }
            });
            this.mDrameLinGuideController.cancelRemoveGuideDelay();
            if (this.mWallpaperWrapper.isKeyguardShowing() && KeyguardServiceDelegate.get(getContext()).isScreenOn()) {
                this.mShowRecallGuideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        MagazineHostView.this.mDrameLinGuideController.showGuide(MagazineHostView.this.getContext(), MagazineHostView.this, MagazineHostView.this.mDescription, data.getString("recall_lock_guide_text", ""));
                    }
                };
                return;
            } else {
                this.mDrameLinGuideController.showGuide(getContext(), this, this.mDescription, data.getString("recall_lock_guide_text", ""));
                return;
            }
        }
        this.mDrameLinGuideController.removeGuide(this);
    }

    /**
     * Moves system UI widgets, the left icon and the recall guide by mTranslation; the tip view is
     * shown while the bouncer is up.
     */
    private void translateSystemUIWidgets() {
        boolean showTipView = this.mWallpaperWrapper.isKeyguardBouncerShowing();
        this.mSystemUiWidgetsController.onTranslationUpdate(this.mTranslation, showTipView);
        if (this.mLeftIconLayout != null) {
            this.mLeftIconLayout.setTranslationX(this.mTranslation);
        }
        this.mDrameLinGuideController.setTranslationX(this.mTranslation);
    }

    /**
     * The refresh-time key clears the description update-times map.
     */
    @Override
    public void onSettingGlobalChange(String key) {
        LogUtils2.info(TAG, "onSettingGlobalChange: " + key);
        if (key.equals("key_lock_data_refresh_time")) {
            DescriptionUtils.Companion.getMUpdateTimesMap().clear();
        }
    }

    /**
     * Copies the right shortcut's size and padding to the left icon so both match. For example,
     * before ROM 14, a 120 px ImageView with start padding 10 and a 60 px drawable gives 50 spare
     * pixels, 25 per side, so start padding is 35.
     */
    private void adjustContentHeight() {
        try {
            View shortCutView = this.mSystemUiWidgetsController.getRightShortCut();
            if (shortCutView == null) {
                LogUtils2.error(TAG, "adjustContentHeight: shortCutView is null.");
                return;
            }
            if (!VersionUtils.isRomAtLeast14() && (shortCutView instanceof ImageView)) {
                Drawable iconDrawable = ((ImageView) shortCutView).getDrawable();
                if (iconDrawable != null) {
                    int iconPaddingX = (shortCutView.getWidth() - shortCutView.getPaddingStart()) - iconDrawable.getIntrinsicWidth();
                    int iconPaddingY = (shortCutView.getHeight() - shortCutView.getPaddingTop()) - iconDrawable.getIntrinsicHeight();
                    this.mIconLocation.setIconStartPadding(iconPaddingX / 2);
                    this.mIconLocation.setIconEndPadding(iconPaddingX / 2);
                    this.mIconLocation.setIconTopPadding(iconPaddingY / 2);
                    this.mIconLocation.setIconBottomPadding(iconPaddingY / 2);
                }
            }
            this.mIconLocation.setWidth(shortCutView.getWidth());
            this.mIconLocation.setHeight(shortCutView.getHeight());
            this.mIconLocation.setStartPadding(shortCutView.getPaddingStart() + this.mIconLocation.getIconStartPadding());
            this.mIconLocation.setEndPadding(shortCutView.getPaddingEnd() + this.mIconLocation.getIconEndPadding());
            this.mIconLocation.setTopPadding(shortCutView.getPaddingTop() + this.mIconLocation.getIconTopPadding());
            this.mIconLocation.setBottomPadding(shortCutView.getPaddingBottom() + this.mIconLocation.getIconBottomPadding());
            if (this.mDescription != null) {
                this.mDescription.refreshLeftIcon(this.mIconLocation.getWidth());
            }
            if (this.mLeftIconLayout != null && this.mLeftIconLayout.getLayoutParams() != null) {
                FrameLayout.LayoutParams leftIconParams = (FrameLayout.LayoutParams) this.mLeftIconLayout.getLayoutParams();
                leftIconParams.height = this.mIconLocation.getHeight();
                leftIconParams.width = this.mIconLocation.getWidth();
                this.mLeftIconLayout.setLayoutParams(leftIconParams);
            }
            if (this.mMagazineIconView != null && this.mMagazineIconView.getLayoutParams() != null) {
                RelativeLayout.LayoutParams leftIconViewParams = (RelativeLayout.LayoutParams) this.mMagazineIconView.getLayoutParams();
                leftIconViewParams.height = this.mIconLocation.getHeight();
                leftIconViewParams.width = this.mIconLocation.getWidth();
                this.mMagazineIconView.setLayoutParams(leftIconViewParams);
                this.mMagazineIconView.setPadding(this.mIconLocation.getEndPadding(), this.mIconLocation.getTopPadding(), this.mIconLocation.getStartPadding(), this.mIconLocation.getBottomPadding());
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "adjustContentHeight: error: " + e);
        }
    }

    /**
     * Only the first ad info in the list is applied, posted to the description's thread; null or
     * empty inputs are ignored.
     */
    @Override
    public void onGotTextLinkAdInfo(Bundle bundle) {
        final AdInfoWrapper wrapper = (AdInfoWrapper) IntentUtil.getParcelable(bundle, "adInfo");
        if (wrapper == null) {
            LogUtils2.error(TAG, "onGotTextLinkAdInfo: adInfoWrapper == null.");
            return;
        }
        if (ListUtils.isEmpty(wrapper.infos)) {
            LogUtils2.error(TAG, "onGotTextLinkAdInfo: isListEmpty.");
            return;
        }
        if (this.mDescription != null) {
            this.mDescription.post(() -> this.mDescription.setTextAdInfo(wrapper.infos.get(0)));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the horizontal travel from the recorded DOWN position exceeds the touch slop, this
        // view takes the gesture from its children. The DOWN branch must record that position
        // first, or the MOVE comparison uses a stale start.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (this.mAvoidMisTouchHelper != null && Math.abs(ev.getX() - this.mAvoidMisTouchHelper.getInitialTouchX()) > this.mTouchSlop) {
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (this.mAvoidMisTouchHelper != null) {
                this.mAvoidMisTouchHelper.setInitialTouchX(ev.getX());
                this.mAvoidMisTouchHelper.setInitialTouchY(ev.getY());
            }
            this.mFirstX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Drives the drag: rejects or hands off special states, blocks gestures during animations,
     * fixes slide direction from the first X, and on release decides between preview entry and
     * snap-back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.mLockScreenOperateReporter != null) {
            this.mLockScreenOperateReporter.onTouchEvent(event);
        }
        this.mHasTouched = true;
        int lastActionCurrent = this.mLastAction;
        this.mLastAction = event.getActionMasked();
        // Returning false here leaves the event to other handlers.
        if (this.mRalnoRioManager.shouldIntercept(event, this.mWallpaperWrapper.isRalnoRioOpen())) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            this.rejectResponseTouch = rejectResponseTouch();
            this.mLockTipController.dismissLockTip();
            this.mFirstX = event.getX();
        }
        // Each gesture boundary re-arms finishPreview for the mis-touch callback.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.mCanFinishPreview = true;
        }
        // A rejected DOWN returns false, so the rest of the gesture never arrives here.
        if (this.rejectResponseTouch) {
            return false;
        }
        // While the fake web view shows, every event is consumed and the parent may not intercept.
        if (this.mWebviewHelper.isFakeViewVisible()) {
            if (action == MotionEvent.ACTION_DOWN) {
                LogUtils2.debug(TAG, "web fake view is visible return touch event");
            }
            requestDisallowInterceptTouchEvent(true);
            return true;
        } else if (this.mSlideGuideController != null && this.mSlideGuideController.isSliding()) {
            if (action == MotionEvent.ACTION_DOWN) {
                LogUtils2.debug(TAG, "slide guide animating return touch event");
            }
            this.mSlideGuideController.performBackAnimation();
            return false;
        } else {
            float curTouchX = event.getX();
            float curTouchY = event.getY();
            boolean blocking = isAnimationRunning() || this.mIsWaitingPreviewStart;
            if (blocking) {
                LogUtils2.debug(TAG, "isAnimationRunning:" + isAnimationRunning() + ",isWaitingPreviewStart:" + this.mIsWaitingPreviewStart);
                if (action == MotionEvent.ACTION_DOWN) {
                    requestDisallowInterceptTouchEvent(true);
                    this.mBlockThisTouch = true;
                } else if (action == MotionEvent.ACTION_MOVE && lastActionCurrent != MotionEvent.ACTION_MOVE && lastActionCurrent != MotionEvent.ACTION_DOWN) {
                    this.mBlockThisTouch = true;
                }
            } else {
                // Mode follows the direction from the first X: moving right (first 100, now 150)
                // gives 2, otherwise 1.
                int mode = this.mFirstX - event.getX() < 0.0f ? 2 : 1;
                this.mWallpaperWrapper.setSlideType(mode);
                if (this.mBottomWallpaper != null) {
                    this.mBottomWallpaper.setSlideType(mode);
                }
            }
            this.previewContinueTracker.checkContinuePreviewSlide(event, action, this.mEnterPreviewVelocityThreshold, this.mEnterPreviewDistanceThreshold, blocking);
            // Once set, mBlockThisTouch swallows every event of the gesture. It is cleared only on
            // UP or CANCEL, so the next gesture starts unblocked.
            if (this.mBlockThisTouch) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    this.mBlockThisTouch = false;
                }
                LogUtils2.debug(TAG, "Animating ! Block this touch.");
                return true;
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The preview info is fetched on a worker so DOWN does not wait on the
                    // wrapper.
                    ThreadDispatcher.getInstance().postWork(new Runnable() {
                        @Override
                        public void run() {
                            MagazineHostView.this.mPreviewWallpaperInfo = MagazineHostView.this.mWallpaperWrapper.getPreviewWallpaperInfo();
                        }
                    });
                    this.mBlockThisTouch = false;
                    initVelocityTracker();
                    trackMovement(event);
                    this.mAvoidMisTouchHelper.handleTouch(event);
                    break;
                case MotionEvent.ACTION_UP:
                    // A release the mis-touch helper blocked is consumed without resetting.
                    if (!this.mAvoidMisTouchHelper.blocked()) {
                        float velocity = getVelocity(true);
                        float absVelocity = Math.abs(velocity);
                        if (this.slidingPathHelper != null) {
                            this.slidingPathHelper.setSlidingSpeed(velocity);
                        }
                        // A fast fling in the slide direction enters the preview and one against
                        // it snaps back; a slow release enters only past the distance threshold.
                        // At density 3.0, 1000 px/s with 500 px travel enters, and 300 px snaps
                        // back.
                        if (absVelocity > this.mEnterPreviewVelocityThreshold) {
                            if (SlideStrategyFactory.getSlideStrategy(getSlideType()).velocityIsSlideDirection(velocity)) {
                                checkIfEnterPreviewByKeyguardShowing();
                            } else {
                                reset(true);
                            }
                        } else if (Math.abs(this.mTranslation) > this.mEnterPreviewDistanceThreshold) {
                            checkIfEnterPreviewByKeyguardShowing();
                        } else {
                            reset(true);
                        }
                        releaseVelocityTracker();
                        checkShowSlideRightGuide(event);
                        LogUtils2.info(TAG, "EVENT: " + action + ", velocity: " + velocity + ", mTranslation: " + this.mTranslation + ", keyguardShowing=" + this.mWallpaperWrapper.isKeyguardShowing());
                        break;
                    } else {
                        LogUtils2.info(TAG, "blocking not response touch up.");
                        return true;
                    }
                case MotionEvent.ACTION_MOVE:
                    trackMovement(event);
                    this.mAvoidMisTouchHelper.handleTouch(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // The speed is read before the tracker is released, since getVelocity returns
                    // 0 without it.
                    reset(false);
                    if (this.slidingPathHelper != null) {
                        this.slidingPathHelper.setSlidingSpeed(getVelocity(true));
                    }
                    releaseVelocityTracker();
                    break;
            }
            this.mLastTouchX = curTouchX;
            this.mLastTouchY = curTouchY;
            if (this.slidingPathHelper != null) {
                this.slidingPathHelper.onTouchEvent(event);
            }
            return true;
        }
    }

    /**
     * Recomputes screen size and rebuilds the fake view, finger rect and recall guide when night
     * mode, density or font scale changed.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            LogUtils2.info(TAG, "onConfigurationChanged: ,mDensityDpi:" + this.mDensityDpi + ",densityDpi:" + newConfig.densityDpi + ",mFontScale:" + this.mFontScale + ",fontScale:" + newConfig.fontScale);
            // displayChanged is false only when all three are unchanged; a font-scale-only change
            // rebuilds views without refreshing screen info.
            boolean displayChanged = true;
            if (this.mIsNightMode != NightModeUtil.isNightModeUsed(getContext())) {
                CommonUtil2.refreshScreenInfo(getContext());
            } else if (this.mDensityDpi != newConfig.densityDpi) {
                CommonUtil2.refreshScreenInfo(getContext());
            } else if (this.mFontScale == newConfig.fontScale) {
                displayChanged = false;
            }
            if (displayChanged) {
                resetFakeView();
                if (this.mAvoidMisTouchHelper != null) {
                    this.mAvoidMisTouchHelper.updateFingerRect();
                }
                // The guide is rebuilt with the same text so it uses the new metrics.
                if (this.mDrameLinGuideController.isHasGuide()) {
                    String text = this.mDrameLinGuideController.getGuideText();
                    this.mDrameLinGuideController.removeGuide(this);
                    this.mDrameLinGuideController.showGuide(getContext(), this, this.mDescription, text);
                }
            }
            this.mDensityDpi = newConfig.densityDpi;
            this.mFontScale = newConfig.fontScale;
            this.mIsNightMode = NightModeUtil.isNightModeUsed(getContext());
        }
        try {
            this.mScreenWidth = getResources().getDisplayMetrics().widthPixels;
            this.mScreenHeight = getResources().getDisplayMetrics().heightPixels;
            if (this.slidingPathHelper != null) {
                this.slidingPathHelper.setDisplaySize(this.mScreenWidth, this.mScreenHeight);
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "onConfigurationChanged: ", e);
        }
        if (this.mWebviewHelper != null) {
            this.mWebviewHelper.onConfigurationChanged(newConfig);
        }
        this.mConfiguration = newConfig;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtils2.info(TAG, "MHV-onFinishInflate");
    }

    /**
     * Display 4096 is the back screen here: the dialer is forced and the lock screen hidden, and
     * web view and preview are finished.
     */
    @Override
    public void onMovedToDisplay(int displayId, Configuration cfg) {
        boolean isBackScreen = displayId == 4096;
        SystemUiWidgetsController.get(getContext()).forceShowDialer(isBackScreen);
        MagazineWallpaperWrapper.getsInstance(getContext()).forceHideLockscreen(isBackScreen);
        if (isBackScreen) {
            if (this.mDescription != null && this.mWebviewHelper != null) {
                this.mWebviewHelper.finishWebView();
            }
            MagazinePreview.get(getContext()).finishPreview(true, true);
        }
    }

    public boolean isMagazineEditerTheme(boolean isCollocation) {
        return KeyguardThemeManager2.isCurrentMagazineCollocation(getContext(), isCollocation);
    }

    private void performStatusBarAnimation(boolean show) {
    }

    /**
     * Callbacks from DescriptionContainer to this host: icon tint, ad and web link clicks, alpha
     * changes and description visibility.
     */
    public interface DescriptionCallback {
        void colorChange(int imgColorLum);

        void onAdVideoLinkClick();

        void onAlphaChanged(float alpha);

        void onContentClick(int entrance);

        void onLinkMarkClick();

        void onStartShowWeb(int entrance, BaseWallpaperInfo item, ImageDetailInfo detailInfo);

        void showDescription(boolean show, boolean lockScreenDialerEnable);
    }
}
