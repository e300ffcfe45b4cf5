/*
 * Reads display and window sizes in pixels from the WindowManager's default display. The "screen"
 * methods use the real size, system bars included; the "window" methods use the area available to
 * the app. The overloads without a Context use PlayContext's application context. The Context
 * versions return 0 for a null context or a missing WindowManager.
 */
package com.vivo.playengine.engine.util.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.vivo.playengine.model.PlayContext;

import util.ScreenUtils;

/**
 * 页面有关的工具类
 */
public class WindowUtils {

    private static volatile boolean sIsInFullScreen;
    private static volatile boolean sIsInImmersive = false;

    private static final float SCREEN_RATIO = 2f;
    private static final float LONG_SCREEN_RATIO = 2.23f;
    private static float FOLD_RATIO = 1.67f;

    /**
     * Nine states combining three screen kinds (Normal, Inner, Fold) with three window modes
     * (Full, SmallWindow, Multi).
     */
    public enum AppStatus {
        NormalFullStatus, NormalSmallWindowStatus, NormalMultiStatus, InnerMultiStatus,
        InnerSmallWindowStatus, InnerFullStatus, FoldMultiStatus, FoldSmallWindowStatus, FoldFullStatus
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            // getRealMetrics reports the whole physical display, status and navigation bars
            // included, unlike the getSize calls in the window methods.
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.heightPixels;
        }

        return 0;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.widthPixels;
        }
        return 0;
    }

    public static int getWindowHeight() {
        // Uses scale 1 and truncates the float result to int.
        return (int) getWindowHeight(PlayContext.getAppCtx(), 1);
    }

    public static int getWindowWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            width = point.x;
            // The status-bar height is added only when ScreenUtils reports the inner screen and
            // getScreenOrientation also returns true.
            if (ScreenUtils.isInnerScreen(context.getResources().getConfiguration()) && getScreenOrientation(context)) {
                width += StatusBarUtils.getStatusBarHeight();
            }
        }
        return width;
    }

    public static float getWindowHeight(@NonNull Context context, float scale) {
        // The null check stays despite @NonNull, because the annotation is not enforced at
        // runtime.
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height;
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            height = point.y;
            // Scaled in floating point, so a 2000-pixel height with scale 0.5 gives 1000.0.
            return height * scale;
        }
        return 0;
    }

    public static int getScreenHeight() {
        return getScreenHeight(PlayContext.getAppCtx());
    }

    public static int getScreenWidth() {
        return getScreenWidth(PlayContext.getAppCtx());
    }

    public static int getWindowWidth() {
        return getWindowWidth(PlayContext.getAppCtx());
    }

    public static int getRealWidth() {
        // There are no null checks here: PlayContext's application context must be available and
        // provide a WindowManager, or this throws.
        WindowManager wm =
                (WindowManager) PlayContext.getAppCtx().getSystemService(Context.WINDOW_SERVICE);
        int width;
        Point point = new Point();
        // getRealSize gives the full physical width, matching getScreenWidth rather than
        // getWindowWidth.
        wm.getDefaultDisplay().getRealSize(point);
        width = point.x;
        return width;
    }

    public static boolean getScreenOrientation(Context context) {
        boolean isPortrait = false;
        if (context == null) {
            return isPortrait;
        }
        Resources resource = null;
        return isPortrait;
    }
}
