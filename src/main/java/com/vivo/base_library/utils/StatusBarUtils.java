/*
 * Configures an activity's status bar: its background colour, whether its icons are dark or light,
 * edge-to-edge layout and the display-cutout mode. For an Activity context,
 * applyImmersiveStatusBar runs the steps in order. It first sets layout and colour flags and a
 * colour from getStatusBarColor, which gives transparent when global blur is on, the theme's
 * status-bar colour when a global theme supplies one, and otherwise -1 to mean no colour.
 * setStatusBarStyle then picks the final colour and icon flag from that value and the night-mode
 * bits. Finally the window is let out past the decor bounds and its cutout mode is set from the
 * responsive window state.
 */
package com.vivo.base_library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.quadedor.vv.baselibrary.utils.WindowLayoutUtil;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.responsive.ResponsiveManager2;
import com.torviria.widget.responsive.ResponsiveState;

public abstract class StatusBarUtils {
    public static int getStatusBarColor(Context context) {
        if (isGlobalBlurEnabled(context)) {
            return 0;
        }
        if (!VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            // setStatusBarStyle reads -1 as no theme colour. Opaque white has the same int value,
            // so it takes the same branch.
            return -1;
        }
        int gIdentifier = VGlobalThemeUtils.getGlobalIdentifier(context, "vivo_window_statusbar_bg_color", "color", "vivo");
        // A theme that lacks the colour resource also gives -1.
        return VResUtils.isAvailableResId(gIdentifier) ? VResUtils.getColor(context, gIdentifier) : -1;
    }

    public static boolean isGlobalBlurEnabled(Context context) {
        return VBlurUtils.getGlobalBlurEnabled(context);
    }

    public static boolean isLightColor(int color) {
        // Computes luminance as 0.299 R + 0.587 G + 0.114 B and returns true when 1 -
        // luminance/255 >= 0.6, that is for dark colours with luminance at most about 102.
        // Example: black gives 1.0, so true; white gives 0, so false.
        return 1.0d - ((((double) Color.blue(color)) * 0.114d) + ((((double) Color.red(color)) * 0.299d) + (((double) Color.green(color)) * 0.587d))) / 255.0d >= 0.6d;
    }

    private static void applyStatusBarIconMode(Window window, Context context) {
        // Display cutout modes are only available from API 28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The cast needs an Activity; applyImmersiveStatusBar only calls this with one.
            ResponsiveState responsiveState = ResponsiveManager2.createResponsiveState((Activity) context);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Window status 2 selects cutout mode 0, and any other status selects mode 1.
            if (responsiveState.getWindowStatus() == 2) {
                WindowLayoutUtil.setCutoutMode(attributes, 0);
            } else {
                WindowLayoutUtil.setCutoutMode(attributes, 1);
            }
            window.setAttributes(attributes);
        }
    }

    /**
     * The context must be an Activity, or the cast below throws ClassCastException.
     */
    public static void setStatusBarStyle(Context context) {
        // Masking with 48 keeps only the night bits of uiMode, and the value 32 means night.
        int nightModeFlags = context.getResources().getConfiguration().uiMode & 48;
        Window window = ((Activity) context).getWindow();
        // 67108864 is FLAG_TRANSLUCENT_STATUS, which must be cleared. Integer.MIN_VALUE is
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, without which setStatusBarColor has no effect.
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        // 8192 is the light status bar flag (dark icons)
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        int statusBarColor = getStatusBarColor(context);
        boolean useLightStatusBar = true;
        // With no theme colour, night gives an opaque black bar (-16777216) with flag 8192 cleared
        // for light icons, and day gives white with 8192 set for dark icons.
        if (statusBarColor == -1) {
            // 4294967295L cast to int is -1, opaque white.
            statusBarColor = (int) (nightModeFlags == 32 ? -16777216 : 4294967295L);
            if (nightModeFlags == 32) {
                useLightStatusBar = false;
            }
            systemUiVisibility = useLightStatusBar ? systemUiVisibility | 8192 : systemUiVisibility & -8193;
        } else if (statusBarColor != -16777216) {
            if (statusBarColor == 0 || !isLightColor(statusBarColor)) {
                useLightStatusBar = false;
            }
            systemUiVisibility = useLightStatusBar ? systemUiVisibility & -8193 : systemUiVisibility | 8192;
        } else {
            // An opaque black theme colour becomes white with dark icons at night and stays black
            // with light icons by day.
            statusBarColor = (int) (nightModeFlags == 32 ? 4294967295L : -16777216);
            systemUiVisibility = nightModeFlags == 32 ? systemUiVisibility | 8192 : systemUiVisibility & -8193;
        }
        window.setStatusBarColor(statusBarColor);
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    private static void applyStatusBarStyle(Window window, Context context) {
        // 1280 is LAYOUT_STABLE (256) plus LAYOUT_FULLSCREEN (1024), so content draws behind the
        // status bar. setStatusBarStyle reads these bits back and changes only 8192.
        window.getDecorView().setSystemUiVisibility(1280);
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        // setStatusBarStyle overwrites this colour straight after.
        window.setStatusBarColor(getStatusBarColor(context));
        setStatusBarStyle(context);
    }

    private static void setLayoutNoLimits(Window window) {
        // 512 is FLAG_LAYOUT_NO_LIMITS, which lets the window extend beyond the screen's decor
        // bounds.
        window.setFlags(512, 512);
        window.addFlags(Integer.MIN_VALUE);
    }

    public static void applyImmersiveStatusBar(Context context) {
        // Only an Activity context reaches the cast below; any other context is skipped, even
        // when blur is enabled.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            applyStatusBarStyle(window, context);
            setLayoutNoLimits(window);
            applyStatusBarIconMode(window, context);
        }
    }
}
