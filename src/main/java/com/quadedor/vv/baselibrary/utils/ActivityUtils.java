/*
 * Static helpers that read and change an Activity's window bars, keeping no state of their own.
 * Sizes, styling and the top page come from NavBarUtils, NavigationBarUtils2 and
 * ActivityStackManager. Hiding and showing work directly on the window's FLAG_FULLSCREEN flag or
 * the decor view's system UI flags. A null activity or window makes each of these helpers do
 * nothing, or read as not hidden.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The window bars of the module's pages: status and navigation bar sizes, colours and hiding, and
 * the page on top, on {@link NavBarUtils} and {@link ActivityStackManager}.
 */
public abstract class ActivityUtils {

    public static int getNavigationBarHeight() {
        return NavBarUtils.getNavigationBarHeight();
    }

    public static int getBottomBarHeight() {
        return NavigationBarUtils2.getBottomBarHeight();
    }

    /**
     * Gives the same value as getBottomBarHeight; both read NavigationBarUtils2.
     */
    public static int getBottomInset() {
        return NavigationBarUtils2.getBottomBarHeight();
    }

    public static Activity getTopActivity() {
        return ActivityStackManager.getTopActivity();
    }

    /**
     * Same result as getTopActivity.
     */
    public static Activity getCurrentActivity() {
        return ActivityStackManager.getTopActivity();
    }

    /** A page drawn under a see-through status bar: dark icons by day; night mode turns it black. */
    public static void adaptStatusBar(Activity activity) {
        NavBarUtils.applyStatusBarStyle(activity, true, Color.WHITE);
    }

    /**
     * Puts back no saved style; it just applies the adaptStatusBar style again.
     */
    public static void restoreStatusBar(Activity activity) {
        adaptStatusBar(activity);
    }

    /** Keeps the flags already set; the bar is see-through, black in night mode. */
    public static void applyStatusBarStyle(Activity activity) {
        NavBarUtils.setStatusBarColor(activity, Color.TRANSPARENT);
    }

    /**
     * A context that is not an Activity leaves the bar unchanged.
     */
    public static void setStatusBarColor(Context context, int color) {
        if (context instanceof Activity) {
            NavBarUtils.setStatusBarColor((Activity) context, color);
        }
    }

    public static void setLightStatus(Activity activity) {
        View decor = getDecorView(activity);
        // OR-ing keeps the flags already set; in night mode the light-status flag is not added, so
        // the icons stay light.
        if (decor != null && !NightModeUtils.isNightModeEnabled()) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void hideStatusBar(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showStatusBar(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static boolean isStatusBarHidden(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        // Reads only the window flag that hideStatusBar adds and showStatusBar clears.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void hideNavigationBar(Activity activity) {
        View decor = getDecorView(activity);
        if (decor != null) {
            // Adds to the current flags; IMMERSIVE_STICKY lets a swipe show the bar briefly before
            // it hides again.
            decor.setSystemUiVisibility(NavBarUtils.withRecentShield(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
        }
    }

    /**
     * The status bar is hidden through a window flag and the navigation bar through decor flags,
     * so both steps are needed.
     */
    public static void hideSystemUi(Activity activity) {
        hideStatusBar(activity);
        hideNavigationBar(activity);
    }

    private static View getDecorView(Activity activity) {
        Window window = activity == null ? null : activity.getWindow();
        return window == null ? null : window.getDecorView();
    }
}
