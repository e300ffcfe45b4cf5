/*
 * Asks a state helper class that is packaged with the given view's code whether the keyguard is
 * showing with the shade open. It takes the class loader of the view's runtime class, loads the
 * helper class by name from it, gets its instance through a static getInstance, and invokes
 * isKeyguardShowingWithShade on that instance. A null view, a null class loader, or any of the
 * four caught reflection exceptions gives false.
 */
package com.vivo.magazine.classloader.util;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarStateUtils {
    private static final String TAG = "StatusBarStateUtils";

    /**
     * 获取适配systemui版本对应的classloader
     *
     * @param panelView 当前panel展开的view
     * @return systemui 对应的classloader
     */
    private static ClassLoader getSystemUiClassloader(View panelView) {
        if (panelView == null) {
            MSLog.i(TAG, "panel view is null");
            return null;
        }
        ClassLoader classLoader = null;
        // The view's runtime class was defined by a loader that sees the classes packaged with it,
        // which lets the helper class be found even if this module's own loader cannot see it.
        classLoader = panelView.getClass().getClassLoader();
        return classLoader;
    }

    /**
     * 判断当前是否是 qs 显示状态
     *
     * @return 当前锁屏态且通知栏显示则返回true
     */
    public static boolean isKeyguardShowingWithShade(View contentView) {
        if (contentView == null) {
            MSLog.e(TAG, "isKeyguardShowingWithShade, contentView is null, return.");
            return false;
        }
        ClassLoader classLoader = getSystemUiClassloader(contentView);
        if (null == classLoader) {
            MSLog.e(TAG, "createPhoneShortcutView, classLoader is null.");
            return false;
        }
        try {
            // loadClass throws instead of returning null, so a missing class ends in the
            // ClassNotFoundException branch.
            Class<?> clz = classLoader.loadClass("com.vivo.systemui.statusbar.utils.StateUtils");
            if (clz == null) {
                MSLog.e(TAG, "isKeyguardShowingWithShade, clz is null, return.");
                return false;
            }
            Method getInstanceMethod = clz.getMethod("getInstance");
            if (getInstanceMethod == null) {
                MSLog.e(TAG, "isKeyguardShowingWithShade, method getInstance is null, return.");
                return false;
            }
            getInstanceMethod.setAccessible(true);
            // The receiver is null because getInstance is static.
            Object stateUtilsObj = getInstanceMethod.invoke(null);
            if (stateUtilsObj == null) {
                MSLog.e(TAG, "isKeyguardShowingWithShade, stateUtilsObj is null, return.");
                return false;
            }
            Method isKeyguardShowingWithShade = clz.getMethod("isKeyguardShowingWithShade");
            if (isKeyguardShowingWithShade == null) {
                MSLog.e(TAG, "isKeyguardShowingWithShade, method isKeyguardShowingWithShade is null, return.");
                return false;
            }
            isKeyguardShowingWithShade.setAccessible(true);
            Object ret = isKeyguardShowingWithShade.invoke(stateUtilsObj);
            MSLog.i(TAG, "isKeyguardShowingWithShade, ret=" + ret);
            // The returned object is unboxed into a boolean here.
            return (boolean) ret;
        } catch (ClassNotFoundException e) {
            MSLog.e(TAG, "isKeyguardShowingWithShade, ClassNotFoundException,  " + e.getMessage());

        } catch (NoSuchMethodException e) {
            MSLog.e(TAG, "isKeyguardShowingWithShade, NoSuchMethodException, " + e.getMessage());

        } catch (IllegalAccessException e) {
            MSLog.e(TAG, "isKeyguardShowingWithShade, IllegalAccessException, " + e.getMessage());

        } catch (InvocationTargetException e) {
            MSLog.e(TAG, "isKeyguardShowingWithShade, InvocationTargetException, " + e.getMessage());

        }
        return false;
    }
}
