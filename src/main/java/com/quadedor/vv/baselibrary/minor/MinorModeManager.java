package com.quadedor.vv.baselibrary.minor;

import com.quadedor.vv.baselibrary.utils.SpUtils;

/** The module's minor (child) mode: 1 on, 0 off, kept in the module's preferences. */
public final class MinorModeManager {

    private static final String KEY_MINOR_MODE = "ugc_minor_mode";

    private MinorModeManager() {
    }

    public static int getCurrentMode() {
        return SpUtils.getInt2(KEY_MINOR_MODE, 0);
    }

    public static void setCurrentMode(int mode) {
        SpUtils.putInt(KEY_MINOR_MODE, mode);
    }

    public static boolean isMinorMode() {
        return getCurrentMode() == 1;
    }
}
