/*
 * Drives an optional click tool class that is looked up by name at runtime, and only when the
 * build is a debug one or the exception reporter is active. Each call fetches the tool's singleton
 * through its getInstance method and then invokes a method on it reflectively. If the class or
 * method is absent, or the call throws, the error is only logged and the caller carries on.
 */
package com.quadedor.vv.baselibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.ExceptionReporter;

import java.lang.reflect.Method;

public abstract class ClickToolLoader {
    /**
     * Null until the first check, then holds that result for the rest of the process, so later
     * changes to the debug or reporter state are not seen.
     */
    private static Boolean clickToolAvailable;

    public static void initClickTool(Context context) {
        if (isClickToolAvailable()) {
            try {
                @SuppressLint("PrivateApi") Class<?> kxkClickTool = Class.forName("com.quadedor.tool.click.KxkClickTool");
                Method getInstance = kxkClickTool.getMethod("getInstance");
                Object kxkClickToolInstance = getInstance.invoke(kxkClickTool);

                Method init = kxkClickTool.getMethod("init", Context.class, boolean.class);
                // The boolean argument passed to the tool's init(Context, boolean) is always true.
                init.invoke(kxkClickTool.cast(kxkClickToolInstance), context, true);
            } catch (Throwable e) {
                VideoLog.printStackTrace(e);
            }
        }
    }

    public static void addTouchClickView(View decorView) {
        if (isClickToolAvailable()) {
            try {
                @SuppressLint("PrivateApi") Class<?> kxkClickTool = Class.forName("com.quadedor.tool.click.KxkClickTool");
                Method getInstance = kxkClickTool.getMethod("getInstance");
                Object kxkClickToolInstance = getInstance.invoke(kxkClickTool);

                Method init = kxkClickTool.getMethod("addTouchClickView", View.class);
                init.invoke(kxkClickTool.cast(kxkClickToolInstance), decorView);
            } catch (Throwable e) {
                VideoLog.printStackTrace(e);
            }
        }
    }

    private static boolean isClickToolAvailable() {
        if (clickToolAvailable == null) {
            clickToolAvailable = EnvironmentManager.isDebug() || ExceptionReporter.getInstance().isActive();
        }
        return clickToolAvailable;
    }
}
