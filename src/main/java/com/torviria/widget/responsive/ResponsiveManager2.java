package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.torviria.core.utils.VSystemPropertiesUtils;

/**
 * Reads the screen state the responsive widgets lay out by: sizes, density, rotation and the window
 * width with its grid, and the device type the system reports.
 */
public final class ResponsiveManager2 {
    private ResponsiveManager2() {
    }

    /**
     * The device type the system reports: "phone", "tablet", "foldable" or "flip".
     */
    public static String getDeviceType() {
        return VSystemPropertiesUtils.get("ro.vivo.device.type", "phone");
    }

    public static ResponsiveState getResponsiveState(Context context) {
        ResponsiveState state = new ResponsiveState();
        Configuration configuration = context.getResources().getConfiguration();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
        state.setDisplay(display)
                .setRotation(display != null ? display.getRotation() : 0)
                .setDpi(metrics.densityDpi)
                .setScreenWidth(metrics.widthPixels)
                .setScreenHeight(metrics.heightPixels)
                .setWindowWidth(Math.round(configuration.screenWidthDp * metrics.density));
        state.windowHeight = Math.round(configuration.screenHeightDp * metrics.density);
        state.orientation = configuration.orientation;
        state.context = context;
        state.configuration = configuration;
        return state;
    }

    /**
     * A flip phone's small outer screen, where the widgets keep their plain style.
     */
    public static boolean isSpecialScreen(Context context) {
        return "flip".equals(getDeviceType());
    }

    /**
     * The screen's type by its orientation: Configuration.ORIENTATION_PORTRAIT (1) or _LANDSCAPE (2).
     */
    public static int getScreenType(Configuration configuration) {
        return configuration != null ? configuration.orientation : Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * The window width's size class, on the grid's steps: 0 compact (up to 480dp), 1 medium (up to
     * 920dp), 2 expanded.
     */
    public static int getSizeClass(int windowWidth) {
        if (windowWidth <= GridSystemFactory.dpToPx(480)) {
            return 0;
        }
        return windowWidth <= GridSystemFactory.dpToPx(920) ? 1 : 2;
    }

    /**
     * The state of the activity's screen; without an activity there is none.
     */
    public static ResponsiveState createResponsiveState(Activity activity) {
        return activity != null ? getResponsiveState(activity) : null;
    }
}
