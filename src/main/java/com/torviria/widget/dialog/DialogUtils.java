package com.torviria.widget.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSettingSystemUtils;

/**
 * What the dialogs read from the device and the window: the ROM's theme colours, screen size,
 * split and multi-window state, the input method and whether system animations run.
 */
public class DialogUtils {
    private static float sRomVersion = -1f;

    /** Reads the ROM version once for the dialogs. */
    public static void init() {
        if (sRomVersion < 0) {
            sRomVersion = VRomVersionUtils.getCurrentRomVersion();
        }
    }

    /** Dialog colours follow the day and night theme from ROM 14 on. */
    public static boolean isThemeColorEnabled() {
        init();
        return sRomVersion >= 14.0f;
    }

    /** The window listeners (insets, split changes) are attached from ROM 13 on. */
    public static boolean isDecorEnabled() {
        init();
        return sRomVersion >= 13.0f;
    }

    /** A global theme may give its own dialog text colour. */
    public static boolean isTextColorOverrideEnabled(Context context) {
        return VGlobalThemeUtils.isApplyGlobalTheme(context);
    }

    /** The window animations run unless the user has turned animations off. */
    public static boolean isAnimationBoostEnabled() {
        return ValueAnimator.areAnimatorsEnabled();
    }

    /** The input method's state as the system keeps it; 0 while it is hidden. */
    public static boolean isImeMenuHidden(Context context) {
        return context == null || VSettingSystemUtils.getInt(context, "input_method_state", 0) == 0;
    }

    public static boolean isPadLike(Context context) {
        return VDeviceUtils.isPad() || (context != null
                && context.getResources().getConfiguration().smallestScreenWidthDp >= 600);
    }

    public static boolean isLargeScreen(Context context) {
        return context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isMultiWindow(Context context) {
        Activity activity = findActivity(context);
        return activity != null && activity.isInMultiWindowMode();
    }

    /** Split mode: the activity shares the screen in multi-window mode, not as a picture. */
    public static boolean isSplitMode(Context context) {
        Activity activity = findActivity(context);
        return activity != null && activity.isInMultiWindowMode() && !activity.isInPictureInPictureMode();
    }

    /** The window gets the platform's default popup title where the platform has one. */
    public static boolean shouldSetDefaultTitle(Context context) {
        return context != null
                && context.getResources().getIdentifier("popup_window_default_title", "string", "android") != 0;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
