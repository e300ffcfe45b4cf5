/*
 * Static helpers for the preview and magazine screens. They set a window's system UI visibility
 * flags, bar colours, background and show-when-locked flags, and they lock the screen.
 * setNavBarKeepFullScreen and setTransparentSystemUi share one test for adding the 0x01000000 bit:
 * the context is not a RecentTaskDisabler or its disableRecent() is true, custom layout is off,
 * the process is not the preview process unless PreviewActivity.keyguardShowing, and it is not the
 * magazine UI process. Most setters replace every flag with the built value. setLightStatusBar,
 * hideNavigationBarWithVisibility, enableStatusBarRecent and showNavigationBar instead change bits
 * of the current value.
 */
package com.vivo.preview_module.pager.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.ReflectionHelper;
import com.vivo.base_library.utils.SettingsHelper;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.PreviewActivity;
import navbar.RecentTaskDisabler;

public abstract class SystemManager {

    /**
     * Filled from the first context passed to lockScreen and reused for every later call.
     */
    private static PowerManager powerManager;

    public static void setNavBarKeepFullScreen(Context context, Window window,
            boolean fullScreen) {
        // With forceDebug on, the current call stack is logged under this method's name, and the
        // method then carries on as usual.
        if (LogUtils2.forceDebug) {
            LogUtils2.warnWithThrowable("SystemManager", "showNavigationBarKeepFullScreen",
                    new Exception("SystemManager"));
        }

        if (window == null || context == null) {
            LogUtils2.error("SystemManager", "window == null || context == null");
            return;
        }

        // In night mode with gesture navigation and fullScreen, the background is the title colour
        // only while the flags change. The end of this method sets it transparent again, so the
        // lasting result is a transparent background.
        if (NightModeUtil.isNightModeUsed(context) && CommonUtil2
                .isGestureNavigationOn(context) && fullScreen) {
            window.setBackgroundDrawable(new ColorDrawable(
                    context.getResources().getColor(R.color.vivo_magazine_bbktitle_color)));
        }

        // fullScreen keeps only the two layout flags; otherwise LIGHT_STATUS_BAR is added too,
        // giving dark status icons.
        int flag = fullScreen
                ? (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                : (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // result stays null when the context is not a RecentTaskDisabler, which counts the same as
        // disableRecent() returning true.
        Boolean result = null;
        if (context instanceof RecentTaskDisabler) {
            result = ((RecentTaskDisabler) context).disableRecent();
        }

        // Example: in the preview process with keyguardShowing false the third term is false, so
        // the flags are applied without the 0x01000000 bit. Both branches set the visibility; only
        // the value differs.
        if ((result == null || result.booleanValue()) &&
                !CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication()) &&
                (!CommonUtil2.isPreviewProcess(AppContextHolder.getApplication()) ||
                        PreviewActivity.keyguardShowing) &&
                !CommonUtil2.isMagazineUiProcess(AppContextHolder.getApplication())) {
            // 0x01000000 keeps the recents key disabled
            flag |= 0x01000000;
            window.getDecorView().setSystemUiVisibility(flag);
        } else {
            window.getDecorView().setSystemUiVisibility(flag);
        }

        if (NightModeUtil.isNightModeUsed(context) && CommonUtil2
                .isGestureNavigationOn(context) && fullScreen) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Clears FLAG_FULLSCREEN, undoing hideStatusBar; the activity must not be null.
     */
    public static void showStatusBar(Activity activity) {
        if (LogUtils2.forceDebug) {
            LogUtils2.warnWithThrowable("SystemManager", "showStatusBar",
                    new Exception("SystemManager"));
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Does nothing unless isRomAtLeast16 is true; the secure-settings write in postLockEvent is
     * posted to a worker thread.
     */
    public static void lockScreenInBackground(final Context context) {
        if (BuildFeatures.isRomAtLeast16()) {
            ThreadDispatcher.getInstance().postWork(() -> postLockEvent(context));
        }
    }

    public static void translucentStatusBar(Window window) {
        if (LogUtils2.forceDebug) {
            LogUtils2.warnWithThrowable("SystemManager", "translucentStatusBar",
                    new Exception("SystemManager"));
        }
        if (window != null) {
            // With custom layout the decor gets only the stable fullscreen layout flags; otherwise
            // the 0x01000000 bit is added as well. In both cases the status bar is made
            // transparent, and nothing happens for a null window.
            if (CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication())) {
                window.getDecorView()
                        .setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView()
                        .setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | 0x01000000);

            }
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * The cached PowerManager comes from whichever context called first. uptimeMillis is passed to
     * goToSleep as the event time.
     */
    public static void lockScreen(Context context) {
        if (powerManager == null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        }
        // The maker ROM's lockNow is the platform's goToSleep: the screen goes off and locks.
        powerManager.goToSleep(android.os.SystemClock.uptimeMillis());
    }

    /**
     * FLAG_LAYOUT_NO_LIMITS lets the window extend outside the screen; clearFullscreenFlag removes
     * it again.
     */
    public static void addFullscreenFlag(Activity activity) {
        if (LogUtils2.forceDebug) {
            LogUtils2.warnWithThrowable("SystemManager", "addFullscreenFlag",
                    new Exception("SystemManager"));
        }
        activity.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static void clearFullscreenFlag(Activity activity) {
        if (LogUtils2.forceDebug) {
            LogUtils2.warnWithThrowable("SystemManager", "clearFullscreenFlag",
                    new Exception("SystemManager"));
        }
        if (activity == null) {
            return;
        }
        activity.getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Sets FLAG_SHOW_WHEN_LOCKED on the window and also calls ReflectionHelper.setShowWhenLocked
     * with true. disableImmersive clears the flag and passes false.
     */
    public static void enableImmersive(Activity activity) {
        activity.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        ReflectionHelper.setShowWhenLocked(activity, true);
    }

    public static void disableImmersive(Activity activity) {
        activity.getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        ReflectionHelper.setShowWhenLocked(activity, false);
    }

    /**
     * Broadcasts the recents-button state action with disable set to false and the caller's class
     * name as request_activity.
     */
    public static void sendRecentsButtonState(Context context) {
        Intent intent = new Intent("vivo.intent.action.SWITCH_RECENTS_BUTTON_STATE");
        intent.putExtra("disable", false);
        intent.putExtra("request_activity", context.getClass().getName());
        context.sendBroadcast(intent);
    }

    /**
     * Touches the flags only when the 0x01000000 bit is set, and clears just that bit. Example:
     * flags 0x01000100 become 0x00000100.
     */
    public static void enableStatusBarRecent(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            LogUtils2.error("SystemManager", "enableStatusBarRecent, activity is null.");
            return;
        }

        Window window = activity.getWindow();
        if (window != null) {
            int immersiveFlag = window.getDecorView().getSystemUiVisibility();
            if ((immersiveFlag & 0x01000000) == 0x01000000) {
                window.getDecorView().setSystemUiVisibility(immersiveFlag & ~0x01000000);
                LogUtils2.debug("SystemManager", "enableStatusBarRecent: ");
            }
        }
    }

    public static void hideNavigationBar(Activity activity) {
        if (LogUtils2.forceDebug) {
            LogUtils2.warnWithThrowable("SystemManager", "hideNavigationBar",
                    new Exception("SystemManager"));
        }
        if (activity != null && activity.getWindow() != null) {
            // When the keyguard is showing, the 0x01000000 bit is added to the immersive
            // hide-navigation flags.
            int uiOptions = PreviewActivity.keyguardShowing ? (0x01000000
                    | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                    : android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // With gesture navigation on a ROM where isRomAtLeast12Alt holds but isRomAtLeast16
            // does not, that bit is dropped even when the keyguard is showing.
            if (isGestureNavigation(activity)
                    && BuildFeatures.isRomAtLeast12Alt()
                    && !BuildFeatures.isRomAtLeast16()) {
                uiOptions = android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Builds the same flags as hideNavigationBar but without the gesture-navigation case; the
     * window must not be null.
     */
    public static void hideNavigationBarWindow(Window window) {
        if (LogUtils2.forceDebug) {
            LogUtils2.warnWithThrowable("SystemManager", "hideNavigationBar window",
                    new Exception("SystemManager"));
        }
        int uiOptions = PreviewActivity.keyguardShowing ? (0x01000000
                | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                : android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Builds exactly the same value as hideNavigationBarWindow.
     */
    public static void hideNavigationBarForceDisable(Window window) {
        if (LogUtils2.forceDebug) {
            LogUtils2.warnWithThrowable("SystemManager", "hideNavigationBarForceDisableKeys",
                    new Exception("SystemManager"));
        }
        int uiOptions = PreviewActivity.keyguardShowing ? (0x01000000
                | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                : android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static void hideNavigationBarWithVisibility(Window window) {
        if (LogUtils2.forceDebug) {
            LogUtils2.warnWithThrowable("SystemManager", "hideNavigationBarForceDisableKeys",
                    new Exception("SystemManager"));
        }
        // This starts from the view's current system UI flags and then ORs in the extra bits.
        int uiOptions = window.getDecorView().getSystemUiVisibility();
        if (PreviewActivity.keyguardShowing) {
            uiOptions |= 0x01000000;
        }
        // LIGHT_NAVIGATION_BAR is always added, and no bit is cleared, so flags set earlier stay
        // on.
        uiOptions = uiOptions | android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static void hideStatusBar(Activity activity) {
        if (LogUtils2.forceDebug) {
            LogUtils2.warnWithThrowable("SystemManager", "hideStatusBar",
                    new Exception("SystemManager"));
        }
        // Adds FLAG_FULLSCREEN; showStatusBar clears it again.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setLightStatusBarFlags(Window w) {
        // Skipped when gesture navigation is on. Otherwise every earlier flag is replaced by
        // immersive-sticky fullscreen flags that hide the status bar.
        if (w != null && !CommonUtil2.isGestureNavigationOn(AppContextHolder.getApplication())) {
            w.getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            android.view.View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static void requestFullscreen(Activity activity) {
        // requestWindowFeature must run before the content view is set, so this call belongs early
        // in onCreate.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * True only when the device has no permanent menu key and the secure navigation_gesture_on
     * value is 0. An absent setting reads as -1 and, like any other value, gives false.
     */
    private static boolean isGestureNavigation(Context context) {
        boolean intellKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        if (intellKey) {
            return false;
        }
        int navBarOverrideGestureOn = Settings.Secure.getInt(context.getContentResolver(),
                "navigation_gesture_on", -1);
        if (navBarOverrideGestureOn == 0) {
            return true;
        }
        return false;
    }

    /** The preview's window theme (the wallpaper shows through); set before the window is made. */
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.PreviewActivityWallpaperTheme);
    }

    /**
     * The screen stays on while this window is visible; nothing in this class clears the flag.
     */
    public static void keepScreenOn(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Writes a fixed trigger string to the secure status_bar_trigger_event setting;
     * lockScreenInBackground calls this on a worker thread.
     */
    private static void postLockEvent(Context context) {
        SettingsHelper.putSecureString(context,
                "status_bar_trigger_event", "LockscreenPoster_900");
    }

    /**
     * Sets the decor view's background colour, unlike setWindowBackgroundColor, which replaces the
     * window's background drawable.
     */
    public static void setWindowBackgroundColorOfDecor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setBackgroundColor(color);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setNavigationBarColor(color);
            }
        }
    }

    /**
     * Contexts that are not activities are ignored.
     */
    public static void setNavigationBarColorForContext(Context context, int color) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            if (window != null) {
                window.setNavigationBarColor(color);
            }
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.setStatusBarColor(color);
    }

    /** Sets the decor view's system UI flags as given. */
    public static void setSystemUiVisibility(Activity activity, int uiOptions) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /** Dark status bar icons (light bar) on or off, the other flags kept. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (activity != null && activity.getWindow() != null) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Example: flags 0x0500 with light true gain 0x2000 and become 0x2500; with light
            // false only 0x2000 is cleared, leaving 0x0500.
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** The status bar and the navigation bar take the same colour. */
    public static void setBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
        setNavigationBarColor(activity, color);
    }

    /** Undoes hideNavigationBar: the hide-navigation and immersive bits are cleared. */
    public static void showNavigationBar(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            android.view.View decor = activity.getWindow().getDecorView();
            // Clears 0x01000000 together with the immersive-sticky and hide-navigation bits; every
            // other flag stays.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    & ~(0x01000000 | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
        }
    }

    public static void setSynoLorSystemUi(Activity activity, int colorVal) {
        if (LogUtils2.forceDebug) {
            LogUtils2
                    .warnWithThrowable("SystemManager", "setSystemUIFlagsForSynoLorFragment",
                            new Exception("SystemManager"));
        }
        if (activity == null) {
            LogUtils2.error("SystemManager", "setTransparentSystemUiVisibility, activity is null.");
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            int flag = android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // The extra 0x01200000 is left out for custom layout, for the preview process while
            // the keyguard is hidden, and for the magazine UI process. Unlike
            // setTransparentSystemUi, RecentTaskDisabler is not consulted here.
            if (CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication()) ||
                    (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication()) &&
                            !PreviewActivity.keyguardShowing) ||
                    CommonUtil2.isMagazineUiProcess(AppContextHolder.getApplication())) {
                // colorVal holds system UI flags and is combined with the immersive
                // hide-navigation flags.
                window.getDecorView().setSystemUiVisibility(colorVal | flag);
            } else {
                window.getDecorView().setSystemUiVisibility(colorVal |
                        flag | 0x01200000);
            }
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * colorVal holds system UI flags, not a colour. The 0x01000000 bit is added under the same
     * test as in setNavBarKeepFullScreen. In night mode with gesture navigation the background
     * carries a theme colour only while the flags change and ends transparent.
     */
    public static void setTransparentSystemUi(Activity activity,
            int colorVal) {
        if (LogUtils2.forceDebug) {
            LogUtils2.warnWithThrowable("SystemManager", "setTransparentSystemUiVisibility",
                    new Exception("SystemManager"));
        }
        if (activity == null || activity.getWindow() == null) {
            LogUtils2.error("SystemManager", "setTransparentSystemUiVisibility, activity is null.");
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            if (NightModeUtil.isNightModeUsed(activity) && CommonUtil2
                    .isGestureNavigationOn(activity)) {
                // isRomAtLeast15 picks the page colour; earlier ROMs use the title colour.
                int resolve = BuildFeatures.isRomAtLeast15()
                        ? activity.getResources().getColor(R.color.vivo_magazine_page_color) : activity.getResources().getColor(R.color.vivo_magazine_bbktitle_color);
                window.setBackgroundDrawable(
                        new ColorDrawable(resolve));
            }

            Boolean result = null;
            if (activity instanceof RecentTaskDisabler) {
                result = ((RecentTaskDisabler) activity).disableRecent();
            }

            if ((result == null || result.booleanValue()) &&
                    !CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication()) &&
                    (!CommonUtil2.isPreviewProcess(AppContextHolder.getApplication()) ||
                            PreviewActivity.keyguardShowing) &&
                    !CommonUtil2.isMagazineUiProcess(AppContextHolder.getApplication())) {
                window.getDecorView().setSystemUiVisibility(colorVal
                        | 0x01000000);
            } else {
                window.getDecorView().setSystemUiVisibility(colorVal);
            }
            window.setStatusBarColor(Color.TRANSPARENT);

            if (NightModeUtil.isNightModeUsed(activity) && CommonUtil2
                    .isGestureNavigationOn(activity)) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Hides both bars in immersive-sticky mode over a stable fullscreen layout. Dark status icons
     * are added only in day mode with fullScreen. After setTransparentSystemUi runs, the decor
     * view's background is set to the title colour.
     */
    public static void applyTransparentUi(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        int flag = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        if (!NightModeUtil.isNightModeUsed(activity) && fullScreen) {
            flag |= android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        setTransparentSystemUi(activity, flag);
        setWindowBackgroundColorOfDecor(activity,
                activity.getColor(R.color.vivo_magazine_bbktitle_color));
    }

    /**
     * The detail web page over the preview was removed: the preview shows full screen again, its
     * status and navigation bars hidden, over a transparent window.
     */
    public static void onWebviewRemoved(Activity activity) {
        if (activity == null) {
            return;
        }
        hideStatusBar(activity);
        hideNavigationBar(activity);
        // Replaces the window background drawable with a transparent colour; the decor view's own
        // background is left as it was.
        setWindowBackgroundColor(activity, Color.TRANSPARENT);
    }

    /**
     * The short-video detail sheet's window: laid out under a transparent status bar, with dark
     * status icons over its light title unless night mode is on.
     */
    public static void initWindow(Activity activity) {
        // Unlike applyTransparentUi, the navigation bar is not hidden and no decor colour is set.
        int flag = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (!NightModeUtil.isNightModeUsed(activity)) {
            flag |= android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        setTransparentSystemUi(activity, flag);
    }

    /** The storage permission was refused: a toast says what it is needed for. */
    public static void showPermissionDeniedTip(Activity activity) {
        if (activity != null) {
            ToastUtil2.showToastRes(activity, R.string.magazine_storage_permission_tip_above_OS4);
        }
    }

    /**
     * A null activity is logged and a null window ignored. Any exception while setting the
     * drawable is logged rather than thrown.
     */
    public static void setWindowBackgroundColor(Activity activity, int color) {
        Window window = null;
        if (activity == null) {
            LogUtils2.error("SystemManager", "setWindowBackgroundColor, context is null ");
            return;
        }
        try {
            window =  activity.getWindow();
            if (window == null) {
                return;
            }
            window.setBackgroundDrawable(new ColorDrawable(color));
        } catch (Exception e) {
            LogUtils2.error("SystemManager", "setWindowBackgroundColor, error  " + e);
        }
    }

    public static void setWindowBackgroundColorById(Activity activity, int colorId) {
        // Resource id 0 is never valid, so it is rejected with a log. A colour that cannot be
        // resolved is caught and logged too.
        if (activity == null || colorId == 0) {
            LogUtils2.error("SystemManager",
                    "setWindowBackgroundColorById, context is null or .colorId = " + colorId);
            return;
        }
        try {
            int color = activity.getResources().getColor(colorId);
            setWindowBackgroundColor(activity, color);
        } catch (Exception e) {
            LogUtils2.error("SystemManager", "setWindowBackgroundColorById, error  " + e);
        }
    }

}
