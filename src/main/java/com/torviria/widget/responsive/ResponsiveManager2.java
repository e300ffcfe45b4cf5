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
        return state;
    }

    /**
     * The state of the activity's screen; without an activity there is none.
     */
    public static ResponsiveState createResponsiveState(Activity activity) {
        return activity != null ? getResponsiveState(activity) : null;
    }
}
