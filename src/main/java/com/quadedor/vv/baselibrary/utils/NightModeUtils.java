/*
 * Switches a night-mode rendering hook on views and canvases through reflection, and reads a
 * system setting to decide whether night mode applies. The View method is looked up once and
 * cached, and a failed lookup is remembered so it is not retried. The Canvas method is looked up
 * on every call. resolveNightMode and isColumnNightMode let an explicit value override the system
 * setting before falling back to it.
 */
package com.quadedor.vv.baselibrary.utils;

import android.content.ContentResolver;
import android.graphics.Canvas;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Method;

/**
 * 夜间模式工具类
 * <p>
 * 通过反射设置 vivo 系统夜间模式 (Canvas/View), 并提供双列页面的夜间模式判定逻辑.
 */
public abstract class NightModeUtils {
    public static boolean nightModeOverride = false;

    /**
     * Cached setNightMode(int) method; null until initNightModeMethod succeeds.
     */
    private static Method nightModeMethod = null;

    /**
     * Once true, initNightModeMethod returns at once, so a device lacking the method pays for the
     * lookup only once.
     */
    private static boolean nightModeReflectionFailed = false;

    // 关闭 View 的夜间模式渲染
    public static void disableViewNightMode(View v) {
        if (v == null) {
            return;
        }
        setViewNightMode(v, 0);
    }

    /**
     * The view is null-checked only in the wrappers; a null view here makes invoke throw, and that
     * is caught and logged like a lookup failure.
     */
    public static void setViewNightMode(View v, int state) {
        try {
            initNightModeMethod();
            Method method = nightModeMethod;
            if (method != null) {
                method.invoke(v, state);
            }
        } catch (Exception e) {
            VideoLog.logException(e);
        }
    }

    private static void initNightModeMethod() {
        if (nightModeMethod != null || nightModeReflectionFailed) {
            return;
        }
        try {
            // From Android Q the method is looked up on View itself; before that, it is looked up
            // on a device-specific base view class.
            String className = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "android.view.View" : "android.view.VivoBaseView";
            Class<?> cls = Class.forName(className);
            nightModeMethod = cls.getMethod("setNightMode", int.class);
        } catch (Exception e) {
            nightModeReflectionFailed = true;
            VideoLog.logException(e);
        }
    }

    public static void resetViewNightMode(View v) {
        if (v == null) {
            return;
        }
        setViewNightMode(v, 0);
    }

    public static void disableCanvasNightMode(Canvas canvas) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return;
            }
            Method setNightMode = Class.forName("android.graphics.Canvas").getMethod("setNightMode", int.class);
            if (setNightMode != null) {
                setNightMode.invoke(canvas, 0);
            }
        } catch (Exception e) {
            VideoLog.logException(e);
        }
    }

    //查询当前是否处在夜间模式
    public static boolean isNightModeEnabled() {
        // Needs P or later and a setting of exactly 1; any other value, including the 0 returned
        // for a missing setting, means off.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getNightModeSetting() == 1;
    }

    public static int getNightModeSetting() {
        ContentResolver contentResolver = GlobalContext.get().getContentResolver();
        int result = 0;
        try {
            result = Settings.System.getInt(contentResolver, "vivo_nightmode_used");
        } catch (Settings.SettingNotFoundException e) {
            VideoLog.d("NightModeUtil", "setting not fount vivo_nightmode_used");
        }
        return result;
    }

    /**
     * 1 forces night mode on, 2 forces it off, and any other value, such as 0, defers to
     * isNightModeEnabled.
     */
    public static boolean resolveNightMode(int settingValue) {
        if (settingValue == 1) {
            return true;
        } else if (settingValue == 2) {
            return false;
        } else {
            return NightModeUtils.isNightModeEnabled();
        }
    }

    public static boolean isColumnNightMode(int column) {
        // A positive force value wins: 1 means night, and 2 or any other positive value means day.
        // Zero or a negative value falls back to the system setting on P and later, and to false
        // before P.
        int forceColor = BaseVideoManager.getInstance().getDoubleColumnForceColor(column);
        if (forceColor > 0) {
            return 1 == forceColor;
        } else {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 1 == getNightModeSetting() : false;
        }
    }

    // The forms the module's callers use, each onto the member above that does that work.

    public static boolean isNightModeOn() {
        return isNightModeEnabled();
    }

    public static void resetNightMode(View v) {
        resetViewNightMode(v);
    }

    public static void disableNightMode(View v) {
        disableViewNightMode(v);
    }
}
