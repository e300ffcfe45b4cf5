/*
 * Makes an activity's status bar transparent and lays content under it by setting system UI flags
 * on the decor view. LIGHT_STATUS_BAR is added for dark status bar icons, and every flag set
 * passes through NavBarUtils.adjustUiFlags before use. getStatusBarHeight reads the platform
 * status_bar_height dimension from the application context and keeps it in a static field.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;

public abstract class StatusBarUtils {

    private static int statusBarHeight;

    public static int getStatusBarHeight() {
        // Zero doubles as not yet read, so on a device without the dimension the lookup repeats on
        // each call.
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        Context context = GlobalContext.get();
        int result = 0;
        int resourceId;
        try {
            resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource is absent, which leaves the height at 0.
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception ex) {
            VideoLog.printStackTrace(ex);
        }
        statusBarHeight = result;
        return statusBarHeight;
    }

    /**
     * @param activity
     * @param isDark   沉浸式状态栏(文字颜色、状态栏背景是否深色)
     */
    public static void setTransparentStatusBar(Activity activity, boolean isDark) {
        if(activity == null){
            return;
        }

        final Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        if (isDark) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        int finalVisibility = NavBarUtils.adjustUiFlags(visibility);
        window.getDecorView().setSystemUiVisibility(finalVisibility);
        // Unlike setStatusBarFlags, this variant also calls ActivityUtils.applyStatusBarStyle and
        // returns early for a null activity.
        ActivityUtils.applyStatusBarStyle(activity);
    }


    /**
     * 设置透明的沉浸式状态栏
     *
     * @param activity
     */
    public static void setStatusBarDefault(Activity activity) {
        applyStatusBarVisibility(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private static void applyStatusBarVisibility(Activity activity, int visibility) {
        if (activity == null) {
            return;
        }
        // Compares the current flags with the requested ones before adjustUiFlags, so the window
        // is changed, and the colour reset, only when they differ.
        if (activity.getWindow().getDecorView().getSystemUiVisibility() != visibility) {
            int finalVisibility = NavBarUtils.adjustUiFlags(visibility);
            activity.getWindow().getDecorView().setSystemUiVisibility(finalVisibility);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setStatusBarFlags(Activity activity, boolean isDark) {
        // activity must be non-null, as there is no null check here.
        final Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);

        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        if (isDark) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(NavBarUtils.adjustUiFlags(visibility));
    }

    /**
     * 设置透明的沉浸式状态栏，状态栏文字为深色
     *
     * @param activity
     */
    public static void setStatusBarFullscreen(Activity activity) {
        applyStatusBarVisibility(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
