/*
 * Chooses grid parameters by window width and builds GridSizeCalculator instances from them. It
 * also converts dp to px using the device's initial display density, read through reflection when
 * that is available. The density is read on the first dpToPx call and cached in
 * initialDisplayDensity until refreshDisplayDensity runs again; a failed read leaves -1, and
 * dpToPx then uses the system resources density. The dimension constants differ for overseas
 * builds and foldable devices, and each holder class decides them once when it is initialized.
 */
package com.torviria.widget.responsive;

import android.content.res.Resources;
import android.text.TextUtils;

import com.torviria.core.utils.VReflectionUtils;

import java.lang.reflect.Method;

public class GridSystemFactory {
    private static Class windowManagerGlobalClass;
    private static Method windowManagerServiceMethod;
    private static Method initialDensityMethod;
    private static volatile GridSystemFactory instance;


    public static abstract class SmallGridDimens {
        public static final int margin = VReflectionUtils.isOverSeas()? 26 : 24;
        public static final int gutter = VReflectionUtils.isOverSeas()? 22 : 20;
    }

    public static abstract class MediumGridDimens {

        public static final int margin = isFoldable()? SmallGridDimens.margin : VReflectionUtils.isOverSeas()?32: 30;
        public static final int gutter = isFoldable()? SmallGridDimens.margin : VReflectionUtils.isOverSeas()?26: 24;
    }

    public static abstract class LargeGridDimens {
        public static final int margin = VReflectionUtils.isOverSeas()?32: 30;
        public static final int gutter = VReflectionUtils.isOverSeas()?26: 24;
    }

    public static int initialDisplayDensity = -1;

    /**
     * Example: an initial density of 480 gives a scale of 3, so 200 dp becomes 600 px. Values
     * below 160, including -1, leave the current system density in use.
     */
    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // If reflection fails, -1 stays cached and every later call retries the read.
        if(initialDisplayDensity == -1){
            // Read the initial display density on first use
            refreshDisplayDensity();
        }
        if(initialDisplayDensity != -1 && initialDisplayDensity >= 160f){
            density =initialDisplayDensity / 160f;
        }
        int px = Math.round(dp * density);
        return px;
    }


    public static boolean isFoldable() {
        return TextUtils.equals("foldable", ResponsiveManager2.getDeviceType());
    }

    public static GridSystemFactory getInstance() {
        // Double-checked locking; the volatile field makes the published instance visible to other
        // threads.
        if (instance == null) {
            synchronized (GridSystemFactory.class) {
                if (instance == null) {
                    instance = new GridSystemFactory();
                }
            }
        }
        return instance;
    }

    public GridSizeCalculator createGridSizeCalculator(int windowWidth, boolean cardLayout) {

        // Card layout uses the small-screen parameters whatever the width. Otherwise the first
        // threshold the pixel width does not exceed wins, so a width exactly equal to 480 dp in px
        // still counts as small.
        if (cardLayout) {
            return new GridSizeCalculator(windowWidth, 2, 480, 4, 8, SmallGridDimens.margin, SmallGridDimens.gutter);
        } else if (windowWidth <= dpToPx(200)) {
            /** 小宫格布局 */
            return new GridSizeCalculator(windowWidth, 1, 200, 2, 8, 8, 8);
        } else if (windowWidth <= dpToPx(480)) {
            /** 小屏布局 */
            return new GridSizeCalculator(windowWidth, 2, 480, 4, 8, SmallGridDimens.margin, SmallGridDimens.gutter);
        } else if (windowWidth <= dpToPx(920)) {
            /** 大屏布局 */
            return new GridSizeCalculator(windowWidth, 4, 920, 8, 8, MediumGridDimens.margin, MediumGridDimens.gutter);
        } else {
            // Widths above 920 dp get 12 columns with the large margins.
            return new GridSizeCalculator(windowWidth, 8, 2000, 12, 8, LargeGridDimens.margin, LargeGridDimens.gutter);
        }
    }

    public static void refreshDisplayDensity(){
        initialDisplayDensity = readInitialDisplayDensity();
    }

    /**
     * 通过反射获取系统的默认屏幕密度（有些系统存在，有些不存在。隐式调用 getInitialDisplayDensity ）
     */
    public static int readInitialDisplayDensity() {
        int density = -1;
        try {
            // The class and method lookups are cached in static fields, so later reads only repeat
            // the invocations.
            if (windowManagerGlobalClass == null) {
                windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            }
            if (windowManagerServiceMethod == null) {
                windowManagerServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService");
            }
            windowManagerServiceMethod.setAccessible(true);
            Object windowManagerService = windowManagerServiceMethod.invoke(windowManagerGlobalClass);
            if (initialDensityMethod == null) {
                initialDensityMethod = windowManagerService.getClass().getMethod("getInitialDisplayDensity", int.class);
            }
            initialDensityMethod.setAccessible(true);
            // The int argument 0 is passed. Any failure, including a missing method, is logged and
            // leaves -1.
            density = (int) initialDensityMethod.invoke(windowManagerService, 0);
            ResponsiveDebugLog.debug("GridSystemFactory", "getDefaultDisplayDensity sucess , value : " + density + ", density : " + Resources.getSystem().getDisplayMetrics().density);
        } catch (Throwable e) {
            ResponsiveDebugLog.debug("GridSystemFactory", "getDefaultDisplayDensity error , " + e.getMessage());
        }
        return density;
    }
}
