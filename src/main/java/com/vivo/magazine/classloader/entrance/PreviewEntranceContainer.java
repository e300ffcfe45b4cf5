/*
 * Shows a small lock-screen entrance icon that, when tapped, asks the shared
 * MagazineWallpaperWrapper to open the preview; taps are throttled and ignored while the user's
 * storage is locked. Whether the icon may show is recomputed from several sources: the wrapper's
 * entrance and system-mode state, child mode, a super power save broadcast, two global settings
 * and user switching. Each of these goes through shouldSetEntranceVisible and the overridden
 * setVisibility. Listeners and watchers are wired in onAttachedToWindow and torn down in
 * onDetachedFromWindow, so mWallpaperWrapper is only assigned once the view is attached. Sizing
 * and margins are built into a RelativeLayout params object at construction and rebuilt on
 * configuration changes.
 */
package com.vivo.magazine.classloader.entrance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.base_library.utils.ComponentUtil;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.classloader.R;
import com.vivo.magazine.classloader.MultiUserMonitor;
import com.vivo.magazine.classloader.crash.MagazineCrashHandler;
import com.vivo.magazine.classloader.util.ChildModeHelper;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.SystemPropertiesFacade;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;

import app.prefs.ContentProviderSPWrapper;

import java.util.Locale;

import app.background.MagazineGlobalConfig;

public class PreviewEntranceContainer extends FrameLayout {
    private static final String TAG = "EntranceContainer";
    /**
     * Built by initBaseParams and also returned by getLayoutParams when the view holds no params
     * of its own.
     */
    private RelativeLayout.LayoutParams mBaseParams;
    private ImageView mEntranceView;
    /**
     * Static, so the 1500 ms click throttle is shared by every instance; it starts at class-load
     * time, so a tap within 1500 ms of the class loading is also ignored.
     */
    private static long sLastStartPreviewTime = SystemClock.elapsedRealtime();
    private boolean mAlignParentEnd;
    private boolean mInitialized;
    private MagazineWallpaperWrapper mWallpaperWrapper;
    private ChildModeHelper mChildModeHelper;
    private static final String SUPER_POWER_SAVE_CHANGE_ACTION =
            "intent.action.super_power_save_send";
    private boolean mIsPowerPro;
    private MultiUserMonitor mMultiUserMonitor;
    /**
     * The receiver is registered on attach and unregistered on detach, so it only updates
     * mIsPowerPro while the view is in a window.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (SUPER_POWER_SAVE_CHANGE_ACTION.equals(action)) {
                    String type = IntentUtil.getStringFromIntent(intent, "sps_action");
                    // mIsPowerPro becomes true only when the extra is exactly "entered"; a null or
                    // any other value clears it.
                    mIsPowerPro = !(type == null || !type.equals("entered"));
                    boolean visible = shouldSetEntranceVisible(mWallpaperWrapper.isEntranceOpen());
                    setVisibility(visible ? VISIBLE : GONE);
                    MSLog.d(TAG, "super save power mode changed." + type);
                }
                MSLog.d(TAG, "bug: super save power mode changed." + action);
            } catch (Exception e) {
                MSLog.w(TAG, "onReceive err " + e);
            }
        }
    };
    private boolean mIsOnBackDisplay = false;


    public PreviewEntranceContainer(Context context) {
        this(context, null);
    }

    /**
     * Overrides the styled Align_End attribute and rebuilds the params right away, so the new
     * alignment takes effect without waiting for a configuration change.
     */
    public void setCustomLayoutParams(boolean isAlignParentEnd) {
        mAlignParentEnd = isAlignParentEnd;
        setCustomLayoutParams();
    }

    public PreviewEntranceContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewEntranceContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void setCustomLayoutParams() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        initBaseParams(displayMetrics.density);
        setLayoutParams(mBaseParams);
    }

    public void addVisibleFlagBySystemUI() {
    }

    public PreviewEntranceContainer(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Reads the Align_End attribute before setCustomLayoutParams runs, because initBaseParams
        // picks its alignment rule and margins from mAlignParentEnd; it defaults to false.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.PreviewEntranceContainer, defStyleAttr, 0);
        mAlignParentEnd = ta.getBoolean(R.styleable.PreviewEntranceContainer_Align_End, false);
        ta.recycle();

        MSLog.i(TAG, "mAlignParentEnd = " + mAlignParentEnd);

        setCustomLayoutParams();
        MagazineCrashHandler.getInstance().init(context);
        addViews();

        // Child-mode changes recompute visibility through shouldSetEntranceVisible, which reads
        // child mode itself, so the isChildMode argument is only logged.
        mChildModeHelper = new ChildModeHelper(getContext(), new ChildModeHelper.ChangeListener() {
            @Override
            public void onChange(boolean isChildMode) {
                MSLog.i(TAG, "onChanged >> child mode = " + isChildMode);
                int visibility = VISIBLE;
                visibility = shouldSetEntranceVisible(
                        mWallpaperWrapper.isEntranceOpen())
                        ? visibility : GONE;
                setVisibility(visibility);
            }
        });
        // Initial power-save state comes from a system property; later changes arrive only through
        // the broadcast receiver.
        mIsPowerPro = SystemPropertiesFacade.isPowerPro();
    }

    private void addViews() {
        mEntranceView = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mEntranceView.setImageResource(R.drawable.vivo_keyguard_magazine_yuetu_entrance);
        addView(mEntranceView, params);
        mEntranceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MSLog.isLogOpen) {
                    MSLog.d(TAG, "onClick entrance.");
                }
                // Example: with the last start at 10000 ms, a tap at 11200 ms differs by 1200 and
                // is dropped; a tap at 11600 ms passes. The timestamp is updated only after both
                // checks pass, so rejected taps do not extend the wait.
                long now = SystemClock.elapsedRealtime();
                if (now - sLastStartPreviewTime < 1500L) {
                    MSLog.i(TAG, "click entrance too frequently");
                    return;
                }
                if (!CommonUtil.isUserUnlocked(getContext())) {
                    MSLog.i(TAG, "fbe mode can't open");
                    return;
                }
                sLastStartPreviewTime = SystemClock.elapsedRealtime();
                MagazineWallpaperWrapper.getsInstance(getContext())
                        .onEntranceClick(PreviewEntranceContainer.this);
            }
        });
    }

    private void initBaseParams(float scale) {
        // 33 dp converted to pixels and truncated, e.g. density 2.75 gives 90.75, which becomes 90
        // px square.
        int entranceSize = (int) (33 * scale);
        mBaseParams = new RelativeLayout.LayoutParams(entranceSize, entranceSize);
        mBaseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Right alignment is the default; ALIGN_PARENT_END is used only when requested, so it
        // follows the layout direction instead of a fixed side.
        int end = RelativeLayout.ALIGN_PARENT_RIGHT;

        if (mAlignParentEnd) {
            end = RelativeLayout.ALIGN_PARENT_END;
        }

        mBaseParams.addRule(end);

        int layoutDirection = 0;
        try {
            layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        } catch (Exception e) {
            MSLog.w(TAG, "getLayoutDirectionFromLocale  " + e);
            // If the locale lookup throws, the same margins as the default branch below are
            // applied, and the method returns early.
            mBaseParams.setMargins(
                    getResources().getDimensionPixelSize(
                            R.dimen.vivo_keyguard_magazine_entrance_marign_end),
                    getResources().getDimensionPixelSize(
                            R.dimen.vivo_keyguard_magazine_entrance_marign_top),
                    getResources().getDimensionPixelSize(
                            R.dimen.vivo_keyguard_magazine_entrance_marign_end), 0);
            return;
        }
        // setMargins takes left, top, right, bottom. Only an RTL locale without end alignment
        // switches to the _o top and right dimensions; every other case uses the plain end and top
        // values, with the end value on both sides.
        if (layoutDirection != View.LAYOUT_DIRECTION_LTR && !mAlignParentEnd) {
            mBaseParams.setMargins(
                    getResources().getDimensionPixelSize(
                            R.dimen.vivo_keyguard_magazine_entrance_marign_end),
                    getResources().getDimensionPixelSize(
                            R.dimen.vivo_keyguard_magazine_entrance_marign_top_o),
                    getResources().getDimensionPixelSize(
                            R.dimen.vivo_keyguard_magazine_entrance_marign_end_o), 0);
        } else {
            mBaseParams.setMargins(
                    getResources().getDimensionPixelSize(
                            R.dimen.vivo_keyguard_magazine_entrance_marign_end),
                    getResources().getDimensionPixelSize(
                            R.dimen.vivo_keyguard_magazine_entrance_marign_top),
                    getResources().getDimensionPixelSize(
                            R.dimen.vivo_keyguard_magazine_entrance_marign_end), 0);
        }
    }

    private final SettingGlobalHolder.SettingGlobalListener mSettingGlobalChange = (s) -> {
        handleGlobalSettingChanged(s);
    };

    /**
     * Any existing monitor is destroyed before a new one is made, so repeated attaches do not
     * leave two monitors running.
     */
    private void initMultiUserMonitor() {
        if (CommonUtil.isSupportMultiUser()) {
            if (mMultiUserMonitor != null) {
                mMultiUserMonitor.destroy();
                mMultiUserMonitor = null;
            }
            mMultiUserMonitor = new MultiUserMonitor(new MultiUserMonitor.Callback() {
                @Override
                public void onUserSwitching() {
                    // The wrapper refreshes its per-user state first, so the visibility check
                    // below reads the switching user's entrance value.
                    mWallpaperWrapper.handleUserSwitch();
                    mWallpaperWrapper.refreshEntranceValueWhenUserSwitch();
                    setVisibility(shouldSetEntranceVisible(mWallpaperWrapper.isEntranceOpen()) ?
                            VISIBLE : GONE);
                }

                @Override
                public void onUserSwitchComplete(int userId) {

                }
            });
            mMultiUserMonitor.create();
        }
    }

    /**
     * Falls back to mBaseParams when the view holds no params, so callers never receive null.
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        if (super.getLayoutParams() == null) {
            return mBaseParams;
        }
        return super.getLayoutParams();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils2.info(TAG, "onAttachedToWindow:" + hashCode());

        // The wrapper is fetched here rather than in the constructor; code that dereferences
        // mWallpaperWrapper relies on the view having been attached first.
        mWallpaperWrapper = MagazineWallpaperWrapper.getsInstance(getContext());
        mWallpaperWrapper.onCreated();
        mWallpaperWrapper.watchSystemMode();
        mWallpaperWrapper.watchRalsaLorInSettings();
        // hasInitialized reports whether the wrapper has yet delivered onChanged with setVisible
        // set or any onForceHide; both set mInitialized.
        mWallpaperWrapper.setLockscreenEntranceListener(new MagazineWallpaperWrapper.LockscreenEntranceListener() {
            @Override
            public boolean hasInitialized() {
                return mInitialized;
            }

            @Override
            public void onChanged(boolean open, boolean setVisible) {
                MSLog.i(TAG, "onChanged >> open = " + open);
                if (setVisible) {
                    mInitialized = true;
                }

                boolean visible = shouldSetEntranceVisible(open);
                setVisibility(visible ? VISIBLE : GONE);
            }

            @Override
            public void onForceHide(boolean hide) {
                mInitialized = true;
                if (hide) {
                    setVisibility(GONE);
                } else {
                    // A forced show checks only the entrance state and the back display, not child
                    // mode, power save or system mode, and uses INVISIBLE rather than GONE so the
                    // icon keeps its layout space.
                    setVisibility(mWallpaperWrapper.isEntranceOpen() && !mIsOnBackDisplay ? VISIBLE : INVISIBLE);
                }
            }
        });

        ContentProviderSPWrapper globalObserver = SettingGlobalHolder.settingGlobalObserver;
        globalObserver.addListener(mSettingGlobalChange);
        globalObserver.registerObserver(this.getContext());
        mWallpaperWrapper.setSystemModeListener(new MagazineWallpaperWrapper.SystemModeListener() {
            @Override
            public void onSystemModeChanged(boolean isInSystemMode) {
                setVisibility(shouldSetEntranceVisible(mWallpaperWrapper.isEntranceOpen()) ?
                        VISIBLE : GONE);
            }
        });
        // The first visibility uses getEntranceInitState instead of isEntranceOpen; later updates
        // use isEntranceOpen.
        int visibility = VISIBLE;
        visibility = shouldSetEntranceVisible(
                mWallpaperWrapper.getEntranceInitState())
                ? visibility : GONE;
        setVisibility(visibility);
        mChildModeHelper.startWatch();
        watchSuperSavePowerMode();
        initMultiUserMonitor();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding the params here lets the margins follow a new locale direction or density.
        setCustomLayoutParams();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils2.info(TAG, "onDetachedFromWindow:" + hashCode());
        mWallpaperWrapper.setLockscreenEntranceListener(null);
        mWallpaperWrapper.onCleanUp();
        mChildModeHelper.stopWatch();
        stopWatchSuperSavePowerMode();

        SettingGlobalHolder.settingGlobalObserver.removeListener(mSettingGlobalChange);
        if (mMultiUserMonitor != null && CommonUtil.isSupportMultiUser()) {
            mMultiUserMonitor.destroy();
            mMultiUserMonitor = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        MSLog.i(TAG, "MHV-onFinishInflate");
    }

    @Override
    public void onMovedToDisplay(int displayId, Configuration config) {
        // 4096 is the back display
        mIsOnBackDisplay = displayId == 4096;
        // Uses INVISIBLE, not GONE, when hidden, and does not consult shouldSetEntranceVisible for
        // that case.
        setVisibility(mWallpaperWrapper.isEntranceOpen() && !mIsOnBackDisplay ? VISIBLE : INVISIBLE);
    }

    /**
     * Reacts only to the slide and auto-play keys, and hides the icon only when both are disabled;
     * it never makes the icon visible again.
     */
    private void handleGlobalSettingChanged(String key) {
        if ("magazine_global_slide_enable".equals(key)
                || "magazine_global_auto_play_enable".equals(key)) {
            boolean magazineSlideEnable = MagazineGlobalConfig.isSlideEnabled(
                    getContext());
            boolean magazineAutoPlayEnable = MagazineGlobalConfig.isAutoPlayEnabled(getContext());
            MSLog.i(TAG, "magazine state in settings changed, magazineSlideEnable="
                    + magazineSlideEnable + ",autoPlayEnable = "
                    + magazineAutoPlayEnable);
            if (!magazineSlideEnable && !magazineAutoPlayEnable) {
                setVisibility(GONE);
            }
        }
    }

    /**
     * 入口开启、儿童模式关闭、超级省电关闭且非系统模式时返回true
     */
    private boolean shouldSetEntranceVisible(boolean isEntranceOpen) {
        // A null wrapper counts as not being in system mode, so before attach only the entrance
        // flag, child mode and power save decide.
        return !isEntranceOpen || ChildModeHelper.isInChildMode(getContext())
                || mIsPowerPro || (mWallpaperWrapper != null
                && mWallpaperWrapper.isSystemMode()) ? false : true;
    }

    private void stopWatchSuperSavePowerMode() {
        try {
            // Wrapped in try because unregisterReceiver throws if the receiver was never
            // registered, such as when detach happens without a matching attach.
            getContext().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            MSLog.w(TAG, e.getMessage());
        }
    }

    private void watchSuperSavePowerMode() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(SUPER_POWER_SAVE_CHANGE_ACTION);
        // Registered as not exported, so only broadcasts the system delivers to this app reach the
        // receiver.
        ComponentUtil.registerBroadcastNotExported(this.getContext(), mBroadcastReceiver, intent);
    }

    @Override
    public void setVisibility(int visibility) {
        MSLog.d(TAG, "setVisibility,visibility:" + visibility + ",this:" + this);
        // Blocks only a change from not visible to visible while the entrance must stay hidden;
        // hiding, or setting VISIBLE when already visible, always goes through. Because every
        // internal path calls this method, it also guards the listeners above.
        if (visibility == VISIBLE && getVisibility() != VISIBLE && !shouldSetEntranceVisible(mWallpaperWrapper.isEntranceOpen())) {
            MSLog.w(TAG, "cannot set visible while should not");
            return;
        }
        super.setVisibility(visibility);
    }

    /**
     * Applies the same check as setVisibility, which then repeats it before delegating to the
     * framework.
     */
    public void setVisibilityBySystemUI(int visibility) {
        MSLog.i(TAG, "setVisibilityBySystemUI:" + visibility);
        if (visibility == VISIBLE && getVisibility() != VISIBLE && !shouldSetEntranceVisible(mWallpaperWrapper.isEntranceOpen())) {
            MSLog.w(TAG, "cannot setVisibilityBySystemUI while should not");
            return;
        }
        setVisibility(visibility);
    }
}
