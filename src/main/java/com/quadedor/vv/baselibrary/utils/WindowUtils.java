/*
 * Static helpers that read screen and window sizes from the default display through WindowManager,
 * classify orientation and multi-window state, and toggle full-screen on an Activity. The
 * real-size methods (getRealSize, getRealMetrics) include system decorations, while the
 * getSize-based ones (getWindowHeight, getWindowWidth, getScaledScreenHeight) report the area the
 * display gives the app. The foldable checks compare the long-to-short side ratio against
 * foldRatioThreshold, and getWindowWidth uses that check to widen landscape width. Many methods
 * return 0 or false for a null context or WindowManager, but isLandscapeNotMultiWindow returns
 * true.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;

import com.quadedor.vv.baselibrary.log.VideoLog;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.vivo.base_library.utils.ListUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class WindowUtils {

    private static volatile boolean initialized = false;

    /**
     * Long-side to short-side ratio below which a foldable screen counts as near-square; for
     * example 2200 by 1916 gives about 1.148, which is under 1.67.
     */
    private static float foldRatioThreshold = 1.67f;

    public enum AppStatus {
        NormalFullStatus,
        NormalSmallWindowStatus,
        NormalMultiStatus,
        InnerMultiStatus,
        InnerSmallWindowStatus,
        InnerFullStatus,
        FoldMultiStatus,
        FoldSmallWindowStatus,
        FoldFullStatus
    }

    /**
     * Reads the real size, including system bars, through the global context without a null check,
     * unlike the Context overload below.
     */
    public static int getRealScreenWidth() {
        WindowManager wm = (WindowManager) GlobalContext.get().getSystemService(Context.WINDOW_SERVICE);
        Point realSize = new Point();
        wm.getDefaultDisplay().getRealSize(realSize);
        return realSize.x;
    }

    /**
     * Delegates to getRealScreenHeight, so "screen" height here is the full real height, not the
     * app window height.
     */
    public static int getScreenHeight() {
        Context context = GlobalContext.get();
        return getRealScreenHeight(context);
    }

    public static int getRealScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }
        return 0;
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Resources rs = context.getResources();
        if (rs == null) {
            return false;
        }
        // Anything that is not portrait counts as landscape, including ORIENTATION_UNDEFINED.
        return rs.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getScreenWidth() {
        Context context = GlobalContext.get();
        return getRealScreenWidth(context);
    }

    public static int getRealScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
        return 0;
    }

    /**
     * Uses getSize rather than real metrics, so the result is the app-area height times scale; for
     * example 2000 px at scale 0.5 gives 1000.
     */
    public static float getScaledScreenHeight(Context context, float scale) {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            return point.y * scale;
        }
        return 0;
    }

    /**
     * The float result is truncated toward zero by the int cast.
     */
    public static int getDefaultScreenHeight() {
        return (int) getScaledScreenHeight(GlobalContext.get(), 1.0f);
    }

    /**
     * Prefers the current Activity so the width reflects its context and orientation, and falls
     * back to the application context when there is none.
     */
    public static int getActivityWidth() {
        Activity activity = ActivityUtils.getCurrentActivity();
        if (activity != null) {
            return getWindowWidth(activity);
        }
        return getWindowWidth(GlobalContext.get());
    }

    /** The Activity the context is or wraps; for any other context, the module's top Activity. */
    public static Activity getActivity(Context context) {
        Activity activity = ReceiverUtils.findActivity(context);
        return activity != null ? activity : ActivityStackManager.getTopActivity();
    }

    /** The height of the app's window area on the default display. */
    public static int getWindowHeight() {
        WindowManager windowManager = (WindowManager) GlobalContext.get().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point.y;
    }

    public static int getWindowWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            // Near-square foldable in landscape: the navigation bar height is added, so 1800 px
            // with a 100 px bar reports 1900. The fold check reads the global screen size, while
            // orientation comes from the given context.
            if (isSmallAspectScreen() && isLandscape(context)) {
                width += ActivityUtils2.getNavigationBarHeight();
            }
            return width;
        }
        return 0;
    }

    /**
     * Reads the hidden mViews list of WindowManagerGlobal by reflection and compares the view at
     * index size-1-windowSuffixCount with the activity's decor view, letting callers skip that
     * many windows on top. For example, with 5 views and a suffix of 1 it checks index 3. An empty
     * list returns true, and so does any exception, including an out-of-range index.
     */
    public static boolean isActivityTopWindow(Activity activity, int windowSuffixCount) {
        if (activity == null) {
            return false;
        }

        try {
            Class clazz = Class.forName("android.view.WindowManagerGlobal");
            Method getInstanceMethod = clazz.getMethod("getInstance");
            Object windowManagerGlobal = getInstanceMethod.invoke(null);

            Field mViews = clazz.getDeclaredField("mViews");
            mViews.setAccessible(true);
            ArrayList<View> views = (ArrayList<android.view.View>) mViews.get(windowManagerGlobal);
            if (ListUtils.isEmpty(views)) {
                return true;
            }
            View topWindow = views.get(views.size() - 1 - windowSuffixCount);
            View topActivity = activity.getWindow().getDecorView();
            return topWindow == topActivity;

        } catch (Exception e) {
            VideoLog.logError("WindowUtils", e.getMessage());
        }
        return true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Only a direct Activity instance is checked; any other context, including a wrapper around an
     * Activity, reports false.
     */
    public static boolean isInMultiWindowMode(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        return ((Activity) context).isInMultiWindowMode();
    }

    /** The window state a feed reports with its screen info: 1 in multi-window mode, else 0. */
    public static int getWindowState(Context context) {
        return isInMultiWindowMode(context) ? 1 : 0;
    }

    /**
     * 是否是宽高比较小（接近方形）的折叠屏
     */
    public static boolean isSmallAspectScreen() {
        // Non-foldable devices are never small-aspect; the real full-screen size is used, and a
        // zero side returns false before any division.
        if (!DeviceUtils2.BuildInfo.isFoldable()) {
            return false;
        }
        float height = WindowUtils.getScreenHeight();
        float width = WindowUtils.getScreenWidth();
        if ((height != 0) && (width != 0)) {
            // Dividing the larger side by the smaller keeps the ratio at 1 or above whatever the
            // orientation.
            float maxAspectRatio = height > width ? height / width : width / height;
            return maxAspectRatio < foldRatioThreshold;
        }
        return false;
    }

    /**
     * Same test as isSmallAspectScreen but on the caller's dimensions, for example a window size
     * instead of the screen size.
     */
    public static boolean isSmallAspectRatio(float height, float width) {
        if (!DeviceUtils2.BuildInfo.isFoldable()) {
            return false;
        }
        if ((height != 0) && (width != 0)) {
            float maxAspectRatio = width > height ? width / height : height / width;
            return maxAspectRatio < foldRatioThreshold;
        }
        return false;
    }

    /**
     * A null context or WindowManager yields true. Landscape here means real width strictly
     * greater than height, so a square screen is not landscape.
     */
    public static boolean isLandscapeNotMultiWindow(Context context) {
        if (context == null) {
            return true;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return true;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        return dm.widthPixels > dm.heightPixels && !isInMultiWindowMode(context);
    }

    public static boolean isImmersiveActivity(Context context) {
        if (!(context instanceof BaseActivity)) {
            return false;
        }
        return ((BaseActivity) context).isImmersive();
    }

    /**
     * Float division of app-area height by activity width; 2340 / 1080 is about 2.17, so that
     * screen is long. A zero width gives Infinity (true), and 0/0 gives NaN (false).
     */
    public static boolean isLongScreen() {
        float width = WindowUtils.getActivityWidth();
        float height = WindowUtils.getDefaultScreenHeight();
        float ratio = height / width;
        return ratio > 2;
    }

    /**
     * Sets or clears FLAG_FULLSCREEN on the window's attributes; the change applies only once
     * setAttributes hands the modified params back to the window.
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (fullScreen) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        window.setAttributes(lp);
    }
}
