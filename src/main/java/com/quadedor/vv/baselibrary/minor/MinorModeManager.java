package com.quadedor.vv.baselibrary.minor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quadedor.vv.baselibrary.utils.SpUtils;

/** The module's minor (child) mode: 1 on, 0 off, kept in the module's preferences. */
public final class MinorModeManager {

    private static final String KEY_MINOR_MODE = "ugc_minor_mode";

    private static final String MINOR_PAGE = "com.quadedor.vv.small.doublecolumn.childmode.ChildModeInAndOutManagerActivity";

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

    /** Opens the child-mode page, where the user turns minor mode on or off. */
    public static void jumpToMinorPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, MINOR_PAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
