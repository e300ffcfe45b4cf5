/*
 * Sets system UI visibility flags and bar colors on an activity window, and answers questions
 * about the navigation and status bars. Each path that sets flags passes them through
 * withRecentShield first. The color helpers force black while night mode is on, whatever color was
 * asked for. Whether a navigation bar exists is read by reflection into the window manager
 * service, while bar heights come from the framework's dimension resources. lastUiFlags is shared
 * static state that applyImmersive reads to skip setting the same flags again.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Method;

/**
 * 功能描述: 解决沉浸式及导航栏状态
 *
 */
public abstract class NavBarUtils {

    /**
     * Zero means not read yet, so a lookup that yields 0 is retried on every call.
     */
    private static int statusBarHeightCache = 0;
    /**
     * Starts at a value none of the flag combinations here produce, so the first applyImmersive
     * call always sets flags. enableCutoutMode also writes it.
     */
    public static int lastUiFlags = -999;
    public static int navBarColor = 6914;

    /**
     * Evaluated once at class load. The light navigation bit is included only on API 30 and above
     * (greater than Q).
     */
    private static final int stickyFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : 0);

    /**
     * Same as stickyFlags minus the light status bar bit. It is used in night mode, so status
     * icons are not drawn dark on the black bar.
     */
    private static final int immersiveFlags = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : 0);

    public static int getNavigationBarHeight() {
        int result = 0;
        Resources res = Resources.getSystem();
        // Returns 0 when the name is undefined. It reports the framework dimension only, not
        // whether a bar is shown.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId != 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // 屏蔽最近任务时附加额外的标志位
    public static int withRecentShield(int systemUiVis) {
        // Any Throwable is logged and the flags come back unchanged, so a shield failure never
        // blocks the visibility update.
        try {
            if (BaseVideoManager.getInstance().shieldRecent()) {
                systemUiVis |= 0x1000000;
            }
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
        return systemUiVis;
    }

    public static void applyImmersive(Activity activity) {
        if (activity == null) {
            return;
        }
        // Compares against the unshielded combination but stores the shielded value. Whenever the
        // shield bit was added, the next call sets the flags again. The colors below are set on
        // every call either way.
        if (lastUiFlags != (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE)) {
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            uiFlags = withRecentShield(uiFlags);
            Window window = activity.getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(uiFlags);
                lastUiFlags = uiFlags;
            }
        }
        // Both bars go transparent; in night mode the color helpers turn this into black.
        setNavigationBarColor(activity, Color.TRANSPARENT);
        applyStatusBarColor(activity, Color.TRANSPARENT);
    }

    public static void applyTheme(Activity activity, int statusColor) {
        // Example in day mode on API 30+: stickyFlags plus any shield bit are set, the status bar
        // takes statusColor and the navigation bar turns white if present. The readback below then
        // keeps the light navigation bit on.
        int uiFlags = stickyFlags;

        // Nightmode Cancel the status bar of highlight color, uniform color
        if (NightModeUtils.isNightModeEnabled()) {
            uiFlags = immersiveFlags;
        }

        uiFlags = withRecentShield(uiFlags);
        activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);

        applyStatusBarColor(activity, statusColor);
        setNavigationBarColor(activity, Color.WHITE);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            View view = window.getDecorView();
            // On API 30 and above, this reads back what the decor view now holds and ORs the light
            // navigation bit (cleared instead in night mode) and shield bit on top.
            int systemUiVisibility = view.getSystemUiVisibility();
            systemUiVisibility = NightModeUtils.isNightModeEnabled()
                    ? (systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                    : (systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            systemUiVisibility = withRecentShield(systemUiVisibility);
            view.setSystemUiVisibility(systemUiVisibility);
        }
    }

    public static void applyStatusBarStyle(Activity activity, boolean highlight, int navigationBarColor) {
        if (activity == null) {
            return;
        }
        // highlight only adds the light status bar bit. Night mode drops it, so both choices end
        // in the same three flags.
        int uiFlags = highlight ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE)
                : (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE);

        if (NightModeUtils.isNightModeEnabled()) {
            // Nightmode Cancel the status bar of highlight color, uniform color
            uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE;
        }

        uiFlags = withRecentShield(uiFlags);
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(uiFlags);
        applyStatusBarColor(activity, Color.TRANSPARENT);
        // Applied only when hasNavigationBar reports a bar, and replaced by black in night mode.
        setNavigationBarColor(activity, navigationBarColor);
    }

    public static boolean isNavigationBarShown(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return false;
        }
        ViewGroup vp = (ViewGroup) window.getDecorView();
        boolean result = false;
        // A child counts when its id's resource entry name is navigationBarBackground and it is
        // not GONE; INVISIBLE still counts.
        for (int i = 0, count = vp.getChildCount(); i < count; i++) {
            View child = vp.getChildAt(i);
            final int id = child.getId();
            if (id != View.NO_ID && "navigationBarBackground".equals(context.getResources().getResourceEntryName(id))) {
                if (child.getVisibility() == View.VISIBLE || child.getVisibility() == View.INVISIBLE) {
                    result = true;
                    break;
                }
            }
        }
        if (result) {
            // A bar found in the view tree is still reported as hidden while the decor view
            // carries the hide-navigation flag.
            if ((vp.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public static int getStatusBarHeight() {
        if (statusBarHeightCache != 0) {
            return statusBarHeightCache;
        }
        Context context = GlobalContext.get();
        int statusBarHeight = 0;
        try {
            int resID = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resID > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resID);
            }
        } catch (Exception e) {
            // A failure leaves the height at 0, which the cache treats as not yet read.
            VideoLog.printStackTrace(e);
        }

        statusBarHeightCache = statusBarHeight;
        return statusBarHeight;
    }

    public static void enableCutoutMode(Activity activity) {
        if (activity == null) {
            return;
        }
        // Hides both bars with sticky immersive behavior and lays content out beneath them.
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // The unshielded value is stored here. applyImmersive compares it with its own
        // combination, finds a difference and sets its flags again.
        if (lastUiFlags != uiFlags) {
            lastUiFlags = uiFlags;
        }
        uiFlags = withRecentShield(uiFlags);
        Window window = activity.getWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(uiFlags);
        }

        // to support cutout section drawing
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            Window cutoutWindow = activity.getWindow();
            if (cutoutWindow == null) {
                return;
            }
            // Short-edges mode lets the window draw into a cutout on the short edges. The change
            // takes effect once the params are written back with setAttributes.
            WindowManager.LayoutParams lp = cutoutWindow.getAttributes();
            WindowLayoutUtil.setCutoutMode(lp,
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            cutoutWindow.setAttributes(lp);
        }
    }

    /**
     * 修改状态栏颜色
     *
     * @param activity
     * @param color
     */
    public static void setStatusBarColor(Activity activity, int color) {
        applyStatusBarColor(activity, color);
    }

    private static void applyStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }

        // Night mode replaces any requested color with black.
        if (NightModeUtils.isNightModeEnabled()) {
            color = Color.BLACK;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.setStatusBarColor(color);
    }

    public static boolean isGestureNavOn(Context context) {
        // True only when the secure setting navigation_gesture_on reads 0. A missing setting
        // defaults to 1, giving false, and a null context gives false.
        return null != context && 0 == Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 1);
    }

    public static int getGestureNavHeight(Activity activity) {
        if (!hasGestureNav(activity)) {
            return 0;
        }
        Resources resources = activity.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    public static boolean hasGestureNav(Activity activity) {
        // Reads the same setting with default 0, so unlike isGestureNavOn a missing setting passes
        // here. It also needs hasNavigationBar to report a bar.
        return hasNavigationBar(activity) && 0 == Settings.Secure.getInt(activity.getContentResolver(), "navigation_gesture_on", 0);
    }

    /**
     * 设置导航栏颜色
     *
     * @param activity
     * @param color
     */
    public static void setNavigationBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }

        // Without a navigation bar the call does nothing, and the window keeps its current color.
        if (hasNavigationBar(activity)) {
            // 黑暗模式下强制黑色
            if (NightModeUtils.isNightModeEnabled()) {
                color = Color.BLACK;
            }

            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            window.setNavigationBarColor(color);
        }
    }

    public static int getNavBarHeight(Activity activity) {
        // Returns the framework dimension only while isNavigationBarShown finds a visible,
        // unhidden bar; otherwise 0.
        if (!isNavigationBarShown(activity)) {
            return 0;
        }
        Resources resources = activity.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    public static boolean hasNavigationBar(Activity activity) {
        boolean result = false;
        if (activity == null) {
            return false;
        }
        try {
            Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWM = windowManagerGlobal.getDeclaredMethod("getWindowManagerService");
            getWM.setAccessible(true);
            // getWindowManagerService is static, so the class object passed as the receiver is
            // ignored.
            Object iWindowManager = getWM.invoke(windowManagerGlobal);
            Method hasNav;
            // Up to API 28 the service method takes no argument. Later versions take a display id,
            // which is read from the activity's default display.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                hasNav = iWindowManager.getClass().getDeclaredMethod("hasNavigationBar");
            } else {
                hasNav = iWindowManager.getClass().getDeclaredMethod("hasNavigationBar", int.class);
            }
            if (hasNav != null) {
                hasNav.setAccessible(true);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    result = (boolean) hasNav.invoke(iWindowManager, activity.getWindowManager().getDefaultDisplay().getDisplayId());
                } else {
                    result = (boolean) hasNav.invoke(iWindowManager);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // The forms the module's callers use, each onto the member above that does that work.

    public static int adjustUiFlags(int systemUiVis) {
        // Lets callers that build their own flags run them through the same shield step.
        return withRecentShield(systemUiVis);
    }
}
