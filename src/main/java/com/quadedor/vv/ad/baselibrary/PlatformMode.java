package com.quadedor.vv.ad.baselibrary;

import android.content.Context;

import com.quadedor.vv.baselibrary.GlobalContext;

/**
 * The host's media type, set once from the SDK config; the ad views pick their layout and rules by it.
 */
public class PlatformMode {
    private static final String MAGAZINE_PACKAGE = "com.vivo.magazine";
    private static volatile int sMode;

    public static void setMode(int mode) {
        sMode = mode;
    }

    public static boolean isStandardMode() {
        return sMode == 1;
    }

    public static boolean isModeTwo() {
        return sMode == 2;
    }

    public static boolean isModeThree() {
        return sMode == 3;
    }

    public static boolean isNotModeThree() {
        return sMode != 3;
    }

    public static boolean isModeFive() {
        return sMode == 5;
    }

    public static boolean isMode30000() {
        return sMode == 30000;
    }

    /**
     * Whether the module runs inside the lock-screen magazine app.
     */
    public static boolean isMagazineSource() {
        Context context = GlobalContext.get();
        return context != null && MAGAZINE_PACKAGE.equals(context.getPackageName());
    }
}
