/*
 * Helpers for the window's bottom navigation area: they measure the bottom bar, decide whether a
 * navigation bar is shown, make it transparent or light, and toggle the home indicator. Support
 * for the immersive feature is found by reflecting into a platform feature class and is cached in
 * immersiveSupported. getBottomBarHeight refreshes that cache on every call, and the visibility
 * checks reuse it once it is set. A bar counts as visible only when the navigation_gesture_on
 * secure setting is nonzero and the feature is supported, and makeNavigationBarTransparent changes
 * a window only when that holds.
 */
package com.quadedor.vv.baselibrary.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.export.R;

import java.lang.reflect.Method;

import com.vivo.adsdk.common.adview.e.SystemPropertyReader;

public abstract class NavigationBarUtils2 {
    /**
     * Null until querySystemImmersiveSupport first runs; after that it holds the last answer,
     * which is false whenever the reflection fails.
     */
    private static Boolean immersiveSupported;
    private static Integer bottomBarHeight = 0;

    public static int getBottomBarHeight() {
        // This queries the system on every call instead of reading the cache, so each call also
        // refreshes immersiveSupported.
        if (!querySystemImmersiveSupport()) {
            return 0;
        }
        try {
            int bottomBarSize = SystemPropertyReader.getInt("persist.vivo.bottom.bar.portrait.size", 18);
            // The size property (default 18) is treated as dp and rounded to pixels: at density
            // 2.75, 18 dp gives 49.5, plus 0.5 makes 50.
            int navbarHeight = (int) (bottomBarSize * GlobalContext.get().getResources().getDisplayMetrics().density + 0.5F);
            bottomBarHeight = navbarHeight;
            return navbarHeight;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return 0;
        }

    }

    public static void setViewBottomPadding(View view, int paddingBottom) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
        }
    }

    public static void makeNavigationBarTransparent(Window window) {
        // Each of the three steps checks visibility again. On API 30 and up, the window stops
        // fitting navigation-bar insets and decor fitting is turned off, so content can draw
        // behind the bar, which is then made transparent.
        if (window != null && isNavigationBarVisible(window.getContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.getAttributes().setFitInsetsTypes((window.getAttributes().getFitInsetsTypes() & ~WindowInsetsCompat.Type.navigationBars()));
            }
        }
        if (window != null && isNavigationBarVisible(window.getContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false);
            }
        }
        if (window != null && isNavigationBarVisible(window.getContext())) {
            window.setNavigationBarColor(Color.TRANSPARENT);
            // Contrast enforcement exists from API 29; if it stays on, the system may draw a scrim
            // over the transparent bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.setNavigationBarContrastEnforced(false);
            }
        }
    }

    public static void setHomeIndicatorState(Window window, boolean valid) {
        if (window != null) {
            try {
                // 通过反射调用 Window 的 setHomeIndicatorState
                Class nclass = (Class) Class.class.getDeclaredMethod("forName", String.class).invoke(null, "android.view.Window");
                Method method = (Method) Class.class.getDeclaredMethod("getMethod", String.class, Class[].class).invoke(nclass, "setHomeIndicatorState", new Class[]{int.class});
                // A valid value of true passes 0, and false passes 1.
                method.invoke(window, valid ? 0 : 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isNavigationBarVisible(Context context) {
        // The cached feature answer is used when it is set; otherwise the system is queried and
        // the answer cached.
        return !isGestureNavigationEnabled(context) && (immersiveSupported != null ? immersiveSupported.booleanValue() : querySystemImmersiveSupport());
    }

    public static void setNavigationBarLightMode(Window window) {
        if (window == null) {
            return;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        // In night mode the light-navigation flag is cleared so the bar icons draw light, and in
        // day mode it is set. Below API 29 the bar colour itself is set to black or white instead.
        if (NightModeUtils.isNightModeEnabled()) {
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                int uiFlags = window.getDecorView().getSystemUiVisibility();
                uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.getDecorView().setSystemUiVisibility(uiFlags);
            } else {
                window.setNavigationBarColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_lib_black));
            }
        } else {
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                int uiFlags = window.getDecorView().getSystemUiVisibility();
                uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.getDecorView().setSystemUiVisibility(uiFlags);
            } else {
                window.setNavigationBarColor(ContextCompat.getColor(GlobalContext.get(), R.color.white));
            }
        }
    }

    public static boolean isImmersiveNavigation() {
        return immersiveSupported != null ? immersiveSupported.booleanValue() : querySystemImmersiveSupport();
    }

    public static boolean isGestureNavigationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        int mode;
        try {
            // An absent setting reads as 0, so this returns true in that case; a read error
            // returns false.
            mode = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return false;
        }
        return mode == 0;
    }

    private static boolean querySystemImmersiveSupport() {
        Method method = null;
        try {
            // If the feature class or its method is absent, method stays null and false is cached.
            Class<?> cls = Class.forName("android.util.FtFeature");
            method = cls.getDeclaredMethod("isFeatureSupport", String.class);
            method.setAccessible(true);
        } catch (Exception e) {
            VideoLog.debug("X200NavbarUtil ", "isFeatureSupport mothed not found!");
        }
        if (method != null) {
            Object obj = null;
            try {
                obj = method.invoke(null, "vivo.software.immersive.v2");
            } catch (Exception e) {
                VideoLog.debug("X200NavbarUtil ", "navigationElevatedReflect exception = " + e.getMessage());
            }
            // Only a Boolean result is accepted; null or any other type falls through to caching
            // false.
            if (obj instanceof Boolean) {
                boolean isSupported = (Boolean) obj;
                immersiveSupported = isSupported;
                return isSupported;
            }
        }
        immersiveSupported = false;
        return false;
    }
}
