package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;

/**
 * The window bar sizes the web page's keyboard adjuster reads, on {@link NavBarUtils}.
 */
public abstract class TimeDelayHelper {

    public static int getStatusBarHeight() {
        return NavBarUtils.getStatusBarHeight();
    }

    public static boolean hasNavBar(Activity activity) {
        return NavBarUtils.isNavigationBarShown(activity);
    }

    public static int getNavBarHeight() {
        return NavBarUtils.getNavigationBarHeight();
    }
}
