/*
 * Static helpers that answer screen questions: layout direction from a Context or from the default
 * Locale, a fixed 1.1x dimension scale, display rotation with a portrait check, and which screen
 * edge a split-screen window sits against. getCurrentDockedSide reads the app window bounds from
 * the Configuration's windowConfiguration field via getWindowConfigurationBounds. It then reads
 * the default display's logical size from Display's private mDisplayInfo and passes both
 * rectangles to getDockSide. The reflective Field and Method handles are kept in static fields
 * once looked up and are reused by later calls. Reflective failures are logged, and
 * getCurrentDockedSide then returns -1.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 *
 * 屏幕相关
 */
public class VDisplayUtils {
    private static final String TAG = "VDisplayUtils";

    /**
     * 判断是否处于rtl模式
     *
     * @param context 上下文，为 null 时返回 false
     * @return boolean 是否为从右到左布局
     */
    public static boolean isRtl(Context context) {
        // A null Context yields false rather than an exception.
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Reads the process-wide default Locale, which can differ from the layout direction in a
     * particular Context's resource configuration.
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 按固定系数 1.1 放大尺寸并向下取整
     *
     * @param dimens 原始尺寸
     * @return int 放大后的尺寸
     */
    public static int changeDimensByDensity(Context context, int dimens) {
        // Example: 10 gives 11.0 and stays 11; 15 gives 16.5 and floors to 16; -5 gives -5.5 and
        // floors to -6, since floor rounds toward negative infinity.
        return (int) Math.floor(dimens * 1.1F);
    }

    /**
     * Filled on first use by getWindowConfigurationBounds and reused afterwards; being public and
     * static, it is shared by every caller.
     */
    public static Field windowConfigurationField;
    /**
     * Looked up from the runtime class of the first windowConfiguration object seen, then reused
     * for all later ones.
     */
    private static Method getWindowBounds;

    public static int getCurrentDockedSide(Context context) {
        int dockSide = -1;
        try {
            Rect mAppBounds = getWindowConfigurationBounds(context.getResources().getConfiguration());
            if (mAppBounds == null) {
                // Without app bounds there is nothing to compare, so the display is never queried.
                return -1;
            }
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display display = dm.getDisplay(Display.DEFAULT_DISPLAY);
            Class clzz = display.getClass();
            Field mDisplayInfo = clzz.getDeclaredField("mDisplayInfo");
            mDisplayInfo.setAccessible(true);
            Object mDisplayInfoValue = mDisplayInfo.get(display);
            Class displayInfoClazz = Class.forName("android.view.DisplayInfo");
            Field logicalWidth = displayInfoClazz.getDeclaredField("logicalWidth");
            logicalWidth.setAccessible(true);
            Field logicalHeight = displayInfoClazz.getDeclaredField("logicalHeight");
            logicalHeight.setAccessible(true);
            final int w = logicalWidth.getInt(mDisplayInfoValue);
            final int h = logicalHeight.getInt(mDisplayInfoValue);
            // Display rectangle anchored at the origin, so its edges can be compared directly with
            // the app bounds.
            Rect displayBounds = new Rect(0, 0, w, h);
            dockSide = getDockSide(mAppBounds, displayBounds);
            VLogUtils.d(TAG, "getCurrentDockedSide displayBounds = " + displayBounds + " ,mAppBounds = " + mAppBounds + " ,dockSide = " + dockSide + ",logicalWidth:" + w + ",logicalHeight:" + h);
        } catch (Exception e) {
            VLogUtils.e(TAG, "getCurrentDockedSide ERROR:" + e.getMessage());
        }
        return dockSide;
    }

    // 比较窗口与屏幕两侧的间距：1 左，3 右，2 上，4 下，-1 未分屏
    private static int getDockSide(Rect mAppBounds, Rect displayBound) {
        int mDockSide = -1;
        // Horizontal gaps are checked first. Example: display 0,0,1080,2340 and app
        // 540,0,1080,2340 give left gap 540 > right gap 0, so 3; app 0,0,1080,1170 ties
        // horizontally (0 vs 0) and has top gap 0 < bottom gap 1170, so 2; equal gaps on both axes
        // give -1.
        if ((mAppBounds.left - displayBound.left) < (displayBound.right - mAppBounds.right)) {
            mDockSide = 1;
        } else if ((mAppBounds.left - displayBound.left) > (displayBound.right - mAppBounds.right)) {
            mDockSide = 3;
        } else if ((mAppBounds.top - displayBound.top) < (displayBound.bottom - mAppBounds.bottom)) {
            mDockSide = 2;
        } else if ((mAppBounds.top - displayBound.top) > (displayBound.bottom - mAppBounds.bottom)) {
            mDockSide = 4;
        } else {
            mDockSide = -1;
        }
        return mDockSide;
    }

    public static int getScreenRotation(Context mContext) {
        WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        // Always reports the default display's rotation, whichever display the Context belongs to.
        return windowManager.getDefaultDisplay().getRotation();
    }



    private static Rect getWindowConfigurationBounds(Configuration config) {
        Rect bounds = null;
        try {
            if (windowConfigurationField == null) {
                // getField finds public fields only, including inherited ones.
                windowConfigurationField = Configuration.class.getField("windowConfiguration");
            }
            windowConfigurationField.setAccessible(true);
            Object mWindowConfiguration = windowConfigurationField.get(config);
            if (getWindowBounds == null) {
                getWindowBounds = mWindowConfiguration.getClass().getMethod("getBounds");
            }
            bounds = (Rect) getWindowBounds.invoke(mWindowConfiguration);
            VLogUtils.d(TAG,"getWindowBounds success");
        } catch (Exception e) {
            // A failure leaves bounds null, which getCurrentDockedSide turns into -1.
            VLogUtils.d(TAG,"getWindowBounds error");
        }
        return bounds;
    }

    public static boolean isScreenOrientationPortrait(Context mContext) {
        int rotation = getScreenRotation(mContext);
        // Rotation is relative to the device's natural orientation, so 0 or 180 counts as portrait
        // here whatever that natural orientation is.
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }
}
