package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The screen's notch (its camera hole): the status bar's band holds it, so its height is that
 * bar's height on a screen that has one.
 */
public abstract class NotchUtils {

    public static boolean hasNotch(Context context) {
        return HoleScreenUtils.isHoleScreenSupported();
    }

    public static int getNotchHeight() {
        return HoleScreenUtils.isHoleScreenSupported() ? NavBarUtils.getStatusBarHeight() : 0;
    }

    public static int getNotchHeight(Context context) {
        return getNotchHeight();
    }

    /** A full-screen page draws into the notch's band. */
    public static void updateSystemUi(Activity activity) {
        NavBarUtils.enableCutoutMode(activity);
    }
}
