package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.quadedor.vv.baselibrary.GlobalContext;

/** Screen sizes and window modes the module's views lay themselves out by. */
public final class ScreenUtils {

    /** Screens at least this wide (smallest width, dp) are large: tablets and unfolded phones. */
    private static final int LARGE_SCREEN_DP = 600;

    private ScreenUtils() {
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    public static int getScreenRealWidth() {
        return realMetrics(GlobalContext.get()).widthPixels;
    }

    public static int getScreenRealHeight() {
        return realMetrics(GlobalContext.get()).heightPixels;
    }

    /** The screen's real width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = realMetrics(context);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth() {
        return GlobalContext.get().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        Context context = activity != null ? activity : GlobalContext.get();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideSoftInput(Dialog dialog) {
        Window window = dialog.getWindow();
        View view = window != null ? window.getCurrentFocus() : null;
        if (view == null && window != null) {
            view = window.getDecorView();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /** The host app's bottom tab bar height in pixels, as its small-video handler reports it (0: the host shows none). */
    public static int bottomTabHeight;

    /** Whether the host shows its bottom tab bar under the video pages. */
    public static boolean isBottomTabShown() {
        return bottomTabHeight > 0;
    }

    public static boolean isFoldableDevice() {
        return DeviceUtils2.BuildInfo.isFoldable();
    }

    public static boolean isLargeScreen() {
        Configuration config = GlobalContext.get().getResources().getConfiguration();
        return config.smallestScreenWidthDp >= LARGE_SCREEN_DP;
    }

    /** On a foldable, whether the large inner screen is in use. */
    public static boolean isInnerScreen() {
        return isFoldableDevice() && isLargeScreen();
    }

    /** Whether the player view is scaled as a whole: on a large screen (a tablet or a foldable's inner screen). */
    public static boolean isScalePlayerRequired() {
        return isLargeScreen();
    }

    /** Whether the screen is a phone's own screen (no tablet, no foldable's inner screen), where the guides show. */
    public static boolean isSupportedScreen() {
        return !isPad() && !isInnerScreen();
    }

    /** Whether the context's window shares the screen (multi-window), where no guide shows. */
    public static boolean isExcludedScreen(Context context) {
        return isInMultiWindow(context);
    }

    public static boolean isMultiWindowSupported() {
        return DeviceUtils2.BuildInfo.isMultiWindowSupported();
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    public static boolean isInMultiWindow(Activity activity) {
        return isInMultiWindowMode(activity);
    }

    /** The same for the Activity a context is or wraps; false for a context of no Activity. */
    public static boolean isInMultiWindow(Context context) {
        return isInMultiWindowMode(ReceiverUtils.findActivity(context));
    }

    /** Whether the activity hides the system bars (full screen or immersive). */
    public static boolean isImmersive(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        Window window = activity.getWindow();
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            return true;
        }
        int flags = window.getDecorView().getSystemUiVisibility();
        return (flags & (View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)) != 0;
    }

    public static int getScreenHeight() {
        return GlobalContext.get().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return (context != null ? context : GlobalContext.get()).getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape() {
        return isLandscape(GlobalContext.get());
    }

    public static boolean isLandscape(Context context) {
        Context c = context != null ? context : GlobalContext.get();
        return c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        return isPortrait(GlobalContext.get());
    }

    public static boolean isPortrait(Context context) {
        Context c = context != null ? context : GlobalContext.get();
        return c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Full-screen mode: the navigation gestures are on, so no navigation bar takes room. */
    public static boolean isFullScreenMode() {
        return isFullScreenMode(GlobalContext.get());
    }

    public static boolean isFullScreenMode(Context context) {
        return NavBarUtils.isGestureNavOn(context);
    }

    /** Whether the context's activity window hides the status bar (FLAG_FULLSCREEN); false off an activity. */
    public static boolean isFullscreen(Context context) {
        Activity activity = ReceiverUtils.findActivity(context);
        return activity != null && activity.getWindow() != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** A full display: the screen's long side is at least twice its short side (18:9 or taller). */
    public static boolean isFullDisplay() {
        int width = getScreenRealWidth();
        int height = getScreenRealHeight();
        return Math.min(width, height) > 0 && Math.max(width, height) >= 2 * Math.min(width, height);
    }

    /**
     * Whether the activity takes the user's input: it is not finishing and its window has the
     * focus. A popup of the page's own that shows (popupCount above 0) holds the focus without
     * covering the page; with the focus check off (the "blockDelayActive" setting) only a
     * finishing activity counts.
     */
    public static boolean isActivityInteractive(Activity activity, int popupCount, boolean checkFocus) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return !checkFocus || popupCount > 0 || activity.hasWindowFocus();
    }

    /** A tablet-sized screen (smallest width of 600 dp or more). */
    public static boolean isPad() {
        return DeviceUtils2.BuildInfo.isPad();
    }

    public static boolean isPad(Context context) {
        Context c = context != null ? context : GlobalContext.get();
        return c.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
