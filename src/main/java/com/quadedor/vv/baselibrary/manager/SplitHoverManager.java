/*
 * Asks the window manager service, by reflection, whether the device is in split-hover mode. It
 * also writes its enabled flag to the system setting "split_hover_mirror_touch" as 1 or 0.
 * setEnabled stores the flag and queues that write on the shared thread pool; syncSetting queues
 * the write again on its own.
 */
package com.quadedor.vv.baselibrary.manager;

import android.provider.Settings;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;

import java.lang.reflect.Method;

/**
 * @Description: 用于分屏悬停模式时同步屏控设置
 */
public class SplitHoverManager {
    private static SplitHoverManager instance;
    private boolean enabled;

    public static SplitHoverManager getInstance() {
        if (instance == null) {
            synchronized (SplitHoverManager.class) {
                if (instance == null) {
                    instance = new SplitHoverManager();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up WindowManagerGlobal.getWindowManagerService, then the mode query declared directly
     * on the returned object's class. Any failure along the way, such as a missing class or
     * method, is logged and returns false, as does a null result.
     */
    public static boolean isSplitHoverMode() {
        boolean result = false;
        try {
            Class<?> defaultWindowManagerClass = Class.forName("android.view.WindowManagerGlobal");
            Method method = defaultWindowManagerClass.getDeclaredMethod("getWindowManagerService");
            method.setAccessible(true);
            Object curWindowManagerObject = method.invoke(defaultWindowManagerClass);

            Method isInVivoSplitHoverModeMethod = curWindowManagerObject.getClass().getDeclaredMethod("isInVivoSplitHoverMode");
            isInVivoSplitHoverModeMethod.setAccessible(true);
            Object inSplitHover = isInVivoSplitHoverModeMethod.invoke(curWindowManagerObject);
            if (inSplitHover != null) {
                result = (boolean) inSplitHover;
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return result;
    }

    private void applySetting() {
        Settings.System.putInt(GlobalContext.get().getContentResolver(), "split_hover_mirror_touch", enabled ? 1 : 0);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        syncSetting();
    }

    public final void syncSetting() {
        // The task reads enabled when it runs, not when queued, so setEnabled(true) followed
        // quickly by setEnabled(false) can make both writes store 0.
        ExecutorUtils.getThreadPoolExecutor().execute(() -> applySetting());
    }
}
