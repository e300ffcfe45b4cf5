/*
 * Decides how a window's bottom navigation area is sized and drawn on devices that report an
 * elevated-navigation feature. It reads system state through Settings.Secure and through
 * reflection on hidden framework classes. One process-wide instance holds three pieces of state:
 * the last edge height measured from window insets, a night-mode flag that picks the indicator
 * state, and one listener that is told after window attributes change. Callers first check
 * isSystemBarEdgeDevice or isSystemBarEdge, which gate most other methods. They then use the
 * height getters to pad content and the adapter and reset methods to make the window draw behind
 * the navigation bar or fit above it.
 */
package com.vivo.ic.multiwebview.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Insets;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.base_library.utils.LogUtils;

import java.lang.reflect.Method;

public class SystemBarEdgeManager {

    private static final String TAG = "SystemBarEdgeManager";

    public static final String ADAPTER_SYS_EDGE = "adapter_sys_edge";
    /**
     * Secure setting read for the navigation mode; isNavigationBarShow treats the values 0 and 3
     * as a bar that takes up height.
     */
    private static final String NAVIGATION_GESTURE = "navigation_gesture_on";
    public static final int NAVIGATION_GESTURE_OFF = 0;
    public static final int NAVIGATION_GESTURE_ON_HAS_HEIGHT = 3;
    /**
     * Overwritten with the latest mode each time isNavigationBarShow runs on a device that has a
     * navigation bar.
     */
    private static int sCurrentNavigationMode;

    /**
     * Null until navigationElevatedReflect runs once; after that it holds the answer for the life
     * of the process.
     */
    private static Boolean sIsNavigationElevated;

    private CommonWebView.NavigationBarChangeListener mNavigationBarChangeListener;

    /**
     * Bottom navigation inset in pixels. It starts at 54 and the insets listener overwrites it;
     * volatile makes those writes visible to readers on other threads.
     */
    public volatile static int mNavigationEdgeHeight = 54;
    private boolean isNightMode;

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first call to getInstance.
     */
    private static class SingletonHolder {
        private static final SystemBarEdgeManager INSTANCE = new SystemBarEdgeManager();
    }

    public static SystemBarEdgeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private SystemBarEdgeManager() {

    }

    /**
     * Asks the window manager service, obtained through WindowManagerGlobal, whether a navigation
     * bar exists. Up to API 28 the query takes no argument; later it takes the focused display's
     * id, or the default display id when no display is found. Any reflection error is logged and
     * yields false.
     */
    private boolean isSupportNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        try {
            Class windowManagerGlobalClazz = Class.forName("android.view.WindowManagerGlobal");
            Method method = windowManagerGlobalClazz.getDeclaredMethod("getWindowManagerService");
            method.setAccessible(true);
            Object windowManager = method.invoke(windowManagerGlobalClazz);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                Method methodHasNavBar = windowManager.getClass().getDeclaredMethod("hasNavigationBar");
                if (methodHasNavBar == null) {
                    return false;
                }
                methodHasNavBar.setAccessible(true);
                hasNavigationBar = (boolean) methodHasNavBar.invoke(windowManager);
            } else {
                Method methodHasNavBar = windowManager.getClass().getDeclaredMethod("hasNavigationBar", int.class);
                if (methodHasNavBar == null) {
                    return false;
                }
                methodHasNavBar.setAccessible(true);
                Display display = getCurrentDisplay(context);
                hasNavigationBar = (boolean) methodHasNavBar.invoke(windowManager, display != null ? display.getDisplayId() : Display.DEFAULT_DISPLAY);
            }
        } catch (Exception e) {
            LogUtils.e(TAG,"isSupportNavigationBar---"+e);
        }
        return hasNavigationBar;
    }
    /**
     * 获取三个按钮屏默认显示的高度
     */
    private int getNavigationBarHeight(Context context) {
        // Returns 0 unless a bar exists and the mode is 0 or 3; otherwise returns the platform
        // navigation_bar_height dimension.
        if (!isNavigationBarShow(context)) {
            return 0;
        }
        Resources res = context.getResources();
        return res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    private boolean isNavigationBarShow(Context context) {
        if (isSupportNavigationBar(context)) {
            // A missing setting reads as 0, so it counts as a shown bar.
            sCurrentNavigationMode = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, 0);
            return sCurrentNavigationMode == NAVIGATION_GESTURE_OFF || sCurrentNavigationMode == NAVIGATION_GESTURE_ON_HAS_HEIGHT;
        }
        return false;
    }

    /**
     * Up to API 27 this returns the default display directly. Later versions ask the multidisplay
     * service for the focused display id and resolve it through DisplayManager. If that fails or
     * gives null, it falls back to the default display, and returns null only when that also
     * fails.
     */
    @SuppressLint("WrongConstant")
    private Display getCurrentDisplay(Context context) {
        Display defaultDisplay = null;
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            }
        } catch (Exception e1) {
            LogUtils.d(TAG, "getCurrentDisplay error" + e1);
        }
        try {
            Class multidisplayManagerClass = Class.forName("android.multidisplay.MultiDisplayManager");
            Method methodGetFocusedDisplayId = multidisplayManagerClass.getDeclaredMethod("getFocusedDisplayId");
            methodGetFocusedDisplayId.setAccessible(true);
            Object multidisplayManager = context.getSystemService("multidisplay");
            int displayId = (int) methodGetFocusedDisplayId.invoke(multidisplayManager);

            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            defaultDisplay = displayManager.getDisplay(displayId);
        } catch (Exception e) {
            LogUtils.d(TAG, "MultiDisplayManager getdisplay error :" + e.getMessage());
        }
        if (defaultDisplay == null) {
            try {
                defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            } catch (Exception e1) {
                LogUtils.d(TAG, "getCurrentDisplay error" + e1);
            }
        }
        return defaultDisplay;
    }

    /**
     * 手势或临时模式下返回边缘高度，否则返回导航栏高度
     */
    public int getNavigationHeight(Context context) {
        // The gesture check comes first. A device in gesture status 1 or 2 that lacks the edge
        // feature therefore gets 0, not the bar height.
        if (isNavigationBarGestureOrTempon(context)) {
            return getNavigationEdgeHeight();
        } else {
            return getNavigationBarHeight(context);
        }
    }
    /**
     * Returns the last height taken from insets (54 before any insets arrive), but only on
     * edge-capable devices; other devices get 0.
     */
    public int getNavigationEdgeHeight(){
        if (!isSystemBarEdgeDevice()){
            return 0;
        }
        return mNavigationEdgeHeight;
    }

    public boolean isNavigationBarGestureOrTempon(Context context) {
        int navigationBarGestureStatus = getNavigationBarGestureStatus(context);
        // Only statuses 1 and 2 count; 0, an unreadable setting and any other value give false.
        return navigationBarGestureStatus == 1 || navigationBarGestureStatus == 2;
    }

    public int getNavigationBarGestureStatus(Context context) {
        int navigationbarstatus = 0;
        try {
            // This overload has no default, so a missing key throws SettingNotFoundException; the
            // catch logs it and the result stays 0.
            navigationbarstatus = Settings.Secure.getInt(context.getContentResolver(),"navigation_gesture_on");
        } catch (Exception e) {
            LogUtils.w(TAG,"isNavigationBarShow error---" + e);
        }
        return navigationbarstatus;
    }

    public boolean isSystemBarEdge(Context context) {
        // Needs both the device feature and a current gesture status of 1 or 2.
        return isSystemBarEdgeDevice() && isNavigationBarGestureOrTempon(context);
    }

    public boolean isSystemBarEdgeDevice() {
        // Requires API 35 or newer and the feature flag cached in sIsNavigationElevated.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && SystemBarEdgeManager.isNavigationElevatedSystem();
    }

    /**
     * Records the bottom navigation inset into mNavigationEdgeHeight and passes it to the
     * listener. Returns without doing anything for a null view or a device without the edge
     * feature. Setting the listener replaces any OnApplyWindowInsetsListener already on that view.
     */
    public void registerWindowListener(View contentView, final WindowInsetsListener listener) {
        if (contentView == null) {
            return;
        }
        if (!isSystemBarEdgeDevice()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            contentView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                //最多每两秒更新一次
                long mLastSetMill = 0;
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    // Insets that arrive within 2000 ms of the last accepted ones leave the height
                    // unchanged. For example, after an update at t=10000, insets at t=12000 are
                    // skipped (10000 < 10000 is false) and insets at t=12001 are taken.
                    if (SystemBarEdgeManager.this.isSystemBarEdgeDevice() && mLastSetMill < (System.currentTimeMillis() - 2000)) {
                        mLastSetMill = System.currentTimeMillis();
                        final Insets nav = insets.getInsets(WindowInsets.Type.navigationBars());
                        mNavigationEdgeHeight = nav.bottom;
                        if (listener != null){
                            listener.onBottomChange(nav.bottom);
                        }
                    }
                    // Returns the insets unchanged, so the listener does not consume them.
                    return insets;
                }
            });
        }
    }

    public void setBottomNavigationBarPadding(View contentView, int edge){
        if (contentView == null){
            return;
        }
        // Keeps the left, top and right padding and replaces only the bottom padding, for example
        // with a value from getNavigationHeight.
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), edge);
    }

    /**
     * On edge devices, status 1 or 2 gives a transparent bar drawn over content. Any other status
     * restores defaultColor and turns decor fitting back on.
     */
    public void adapterNavigationBarChange(Activity activity, int defaultColor, int indicatorState) {
        if (!isSystemBarEdgeDevice()) {
            return;
        }
        if (isNavigationBarGestureOrTempon(activity)) {
            adapterNavigationBar(activity, Color.TRANSPARENT, indicatorState);
        } else if (isSystemBarEdgeDevice()) {
            resetNavigationBar(activity, defaultColor);
        }
    }

    /**
     * Lets content draw under the navigation bar. It stops the window from fitting navigation-bar
     * insets, sets the color, turns off the system contrast scrim and sets the indicator state.
     * The listener is notified only after all of these are applied.
     */
    public void adapterNavigationBar(Activity activity, int color, int indicatorState) {
        if (!isSystemBarEdge(activity)) {
            return;
        }
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attr = window.getAttributes();
            // The bitwise clear removes only navigation bars and leaves the other fit types in
            // place.
            attr.setFitInsetsTypes(attr.getFitInsetsTypes() & ~WindowInsets.Type.navigationBars());
            window.setDecorFitsSystemWindows(false);
            window.setNavigationBarColor(color);
            window.setNavigationBarContrastEnforced(false);

            // An indicatorState of 0 becomes isLightMode true, which
            // setNavigationBarIndicatorColor maps back to state 0; any other value ends up as
            // state 1.
            setNavigationBarIndicatorColor(window, indicatorState == 0);
            if (mNavigationBarChangeListener != null) {
                mNavigationBarChangeListener.onAttributeChange();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "adapterNavigationbar--" + e.getMessage());
        }
    }

    /**
     * Turns decor fitting back on so content sits above the bar, and applies the given color. It
     * is gated only by device capability, so it also runs in button mode.
     */
    public void resetNavigationBar(Activity activity, int navigationBarColor) {
        if (!isSystemBarEdgeDevice()) {
            return;
        }
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.setFitInsetsTypes(attr.getFitInsetsTypes() & ~WindowInsets.Type.navigationBars());
            window.setDecorFitsSystemWindows(true);

            window.setNavigationBarColor(navigationBarColor);
            window.setNavigationBarContrastEnforced(false);
            if (mNavigationBarChangeListener != null) {
                mNavigationBarChangeListener.onAttributeChange();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "resetNavigationbar---" + e);
        }
    }

    private boolean isAvailableResId(int resId) {
        // 0 is what Resources.getIdentifier returns for a missing name; -1 is what getIdentifier
        // below returns when the lookup throws.
        return resId != 0 && resId != -1;
    }

    private int getIdentifier(Context ctx, String name, String type, String pkg) {
        try {
            return ctx.getResources().getIdentifier(name, type, pkg);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns 0 for a null context, an invalid id or any resource error.
     */
    private int getDimensionPixelSize(Context context, int resID) {
        if (context == null) {
            return 0;
        };
        try {
            if (!isAvailableResId(resID)) {
                return 0;
            }
            return context.getResources().getDimensionPixelSize(resID);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns the platform navigation bar height in pixels. Any nonzero gesture status clears the
     * id first, so the result is then 0.
     */
    public int getNavigationBarHeightV2(Context context) {
        int resid = getIdentifier(context, "navigation_bar_height", "dimen", "android");
        if (getNavigationBarGestureStatus(context) != 0) {
            resid = 0;
        }
        return getDimensionPixelSize(context, resid);
    }

    /**
     * In status 0 this returns the V2 bar height. Otherwise it treats a system property (default
     * 18) as dp and rounds to pixels: 18 at density 2.75 gives (int)(49.5 + 0.5) = 50.
     */
    public int getNavigationBarGestureHeight(Context context) {
        int navigationBarGestureHeight = 0;
        try {
            if (getNavigationBarGestureStatus(context) == 0) {
                navigationBarGestureHeight = getNavigationBarHeightV2(context);
            } else {
                int value = getIntegerValue("persist.vivo.bottom.bar.portrait.size", 18);
                navigationBarGestureHeight = (int)(value * context.getResources().getDisplayMetrics().density + 0.5f);
            }
        } catch (Exception e) {
            LogUtils.e(TAG,"isNavigationBarShow error---"+e);
        }
        return navigationBarGestureHeight;
    }

    /**
     * Calls the hidden SystemProperties.getInt. Returns def when reflection fails or the result is
     * not an Integer.
     */
    private int getIntegerValue(String key, int def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method method = c.getDeclaredMethod("getInt", String.class, int.class);
            Object ret = null;
            if (method != null) {
                LogUtils.d(TAG, "getSystemProperties intMethod and sGetInt is not null");
                ret = method.invoke(c, key, def);
            }
            if (ret instanceof Integer) {
                return ((Integer)ret).intValue();
            }
            return def;
        } catch (Exception e) {
            LogUtils.e("SystemProperties", "get(<int>), e = " + e);
            return def;
        }
    }

    private static boolean isNavigationElevatedSystem() {
        if (sIsNavigationElevated != null) {
            return sIsNavigationElevated;
        }
        return navigationElevatedReflect();
    }

    /**
     * Queries a hidden feature API with a fixed flag name and caches the Boolean result. A missing
     * method, an invoke error or a non-Boolean result caches false, so the query is never retried.
     */
    private static boolean navigationElevatedReflect() {
        Method method = null;
        Object object = null;
        try {
            method = Class.forName("android.util.FtFeature").getDeclaredMethod("isFeatureSupport", String.class);
        } catch (Exception e) {
            LogUtils.d(TAG,"isFeatureSupport mothed not found!");
        }
        if (method != null) {
            try {
                object = method.invoke(null, "vivo.software.immersive.v2");
            } catch (Exception e) {
                LogUtils.e(TAG,"navigationElevatedReflect exception = " + e.getMessage());
            }
            if (object instanceof Boolean) {
                sIsNavigationElevated = (Boolean)object;
                return sIsNavigationElevated.booleanValue();
            }
        }
        sIsNavigationElevated = Boolean.FALSE;
        return false;
    }

    /**
     * 通过反射调用 Class.forName 与 Class.getMethod 获取 Window.setHomeIndicatorState
     */
    private static Method getHomeIndicatorStateMethod() throws Exception {
        Method forName = Class.class.getDeclaredMethod("forName", String.class);
        Class<?> clazz = (Class<?>) forName.invoke(null, "android.view.Window");
        Method getMethod = Class.class.getDeclaredMethod("getMethod", String.class, Class[].class);
        return (Method) getMethod.invoke(clazz, "setHomeIndicatorState", new Class[]{int.class});
    }

    public void adapterNavigationBarColor(Activity activity,int color){
        // Night mode gives indicator state 1 and day gives 0.
        adapterNavigationBarColor(activity,color, isNightMode() ? 1 : 0);
    }

    /**
     * Runs only in edge mode with status 1 or 2. Unlike adapterNavigationBar, it leaves decor
     * fitting unchanged and does not notify the listener.
     */
    public void adapterNavigationBarColor(Activity activity, int navigationBarColor, int indicatorState) {
        if (!isSystemBarEdge(activity)) {
            return;
        }
        try {
            final Window window = activity.getWindow();
            window.setNavigationBarColor(navigationBarColor);
            window.setNavigationBarContrastEnforced(false);
            Method setHomeIndicatorState = getHomeIndicatorStateMethod();
            setHomeIndicatorState.invoke(window, indicatorState);
        } catch (Exception e) {
            LogUtils.e(TAG, "adapterNavigationbarColor-" + e.toString());
        }
    }

    /**
     * Light mode maps to state 0 and dark to 1. Skipped for a null window or when the window's
     * context is not in edge mode.
     */
    public void setNavigationBarIndicatorColor(Window window, boolean isLightMode) {
        if (window == null || !SystemBarEdgeManager.getInstance().isSystemBarEdge(window.getContext())) {
            return;
        }
        try {
            Method setHomeIndicatorState = getHomeIndicatorStateMethod();
            int indicatorState = isLightMode ? 0 : 1;
            setHomeIndicatorState.invoke(window, indicatorState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same color and indicator update as adapterNavigationBarColor, but gated only by device
     * capability, so it also applies in button mode.
     */
    public void setNavigationBarColor(Activity activity, int navigationBarColor, int indicatorState) {
        if (isSystemBarEdgeDevice()) {
            try {
                Window window = activity.getWindow();
                window.setNavigationBarColor(navigationBarColor);
                window.setNavigationBarContrastEnforced(false);
                Method setHomeIndicatorState = getHomeIndicatorStateMethod();
                setHomeIndicatorState.invoke(window, indicatorState);
            } catch (Exception e) {
                LogUtils.e(TAG, "setNavigationbarColor--" + e);
            }
        }
    }

    /**
     * Plain flag set by callers; in this class it only picks the indicator state in the
     * two-argument adapterNavigationBarColor.
     */
    public boolean isNightMode() {
        return isNightMode;
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
    }

    /**
     * Holds one listener; a new one replaces the old, and null stops notifications.
     */
    public void setNavigationBarChangeListener(CommonWebView.NavigationBarChangeListener navigationBarChangeListener) {
        this.mNavigationBarChangeListener = navigationBarChangeListener;
    }

    /**
     * Receives the bottom navigation inset in pixels, at most once per two seconds for each
     * registered view.
     */
    public interface WindowInsetsListener {
        void onBottomChange(int bottom);
    }
}
