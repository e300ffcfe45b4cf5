package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;

/**
 * The status bar of a page as the module's fragments set it, on {@link NavBarUtils}.
 */
public abstract class ActivityUtils2 {

    public static int getStatusBarHeight() {
        return NavBarUtils.getStatusBarHeight();
    }

    public static int getNavigationBarHeight() {
        return NavBarUtils.getNavigationBarHeight();
    }

    /** Dark status bar icons on a light page (highlight), light ones otherwise. */
    public static void setStatusBarMode(Activity activity, boolean highlight) {
        NavBarUtils.applyStatusBarStyle(activity, highlight, android.graphics.Color.WHITE);
    }

    public static void setStatusBarStyle(Activity activity) {
        setStatusBarMode(activity, true);
    }

    /** After a day/night switch the bar takes the new mode's style. */
    public static void refreshStatusBar(Activity activity) {
        setStatusBarMode(activity, true);
    }
}
