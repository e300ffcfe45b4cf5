/*
 * Answers device feature queries by calling the static isFeatureSupport of android.util.FtFeature
 * through reflection and caching each answer in a static Boolean. The curved-screen query passes a
 * feature name string through querySystemFeature, while the special-feature query passes a fixed
 * int id. A missing class or method, a failed call or a non-Boolean result yields false. That
 * false is cached too, so a failed lookup is not retried.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 系统特性查询工具类
 * <p>
 * 用于查询 vivo 设备是否支持特殊功能(反射调用 FtFeature) 和曲面屏等硬件特性.
 * 通过反射简易调用系统 API, 设置全局缓存避免重复查询. 若反射失败或返回值非 Boolean, 统一 fallback 为 false.
 */
public abstract class FeatureUtils {

    /**
     * null means not yet queried; filled by the first isCurvedScreenSupported call, as
     * featureSupportCache is by isSpecialFeatureSupported.
     */
    private static Boolean curvedScreenCache = null;

    private static Boolean featureSupportCache = null;

    /**
     * Does no caching itself; its callers store the result.
     */
    private static Boolean querySystemFeature(String feature) {
        Object result = null;
        Method method = null;
        try {
            Class<?> defClass = Class.forName("android.util.FtFeature");
            method = findAccessibleMethod(defClass, "isFeatureSupport", String.class);
        } catch (Exception ex) {
            method = null;
        }
        if (method != null) {
            try {
                result = method.invoke((Object) null, feature);
            } catch (IllegalAccessException e) {
                VideoLog.logException(e);
            } catch (InvocationTargetException e) {
                VideoLog.logException(e);
            }
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        }
        return false;
    }

    /**
     * getDeclaredMethod finds only methods declared on cla itself, not inherited ones, and
     * setAccessible allows calling a non-public one; a missing method throws
     * NoSuchMethodException.
     */
    private static Method findAccessibleMethod(
            Class<?> cla,
            String methodName,
            Class<?>... parameterTypes)
                    throws NoSuchMethodException {
        Method method = cla.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * 是否支持特殊功能(vivo 私有)
     */
    public static boolean isSpecialFeatureSupported() {
        if (FeatureUtils.featureSupportCache != null) {
            return FeatureUtils.featureSupportCache;
        }
        Object result = null;
        Method method = null;
        try {
            Class<?> defClass = Class.forName("android.util.FtFeature");
            method = findAccessibleMethod(defClass, "isFeatureSupport", int.class);
        } catch (Exception ex) {
            method = null;
        }
        if (method != null) {
            try {
                result = method.invoke((Object) null, 0x020);
            } catch (IllegalAccessException e) {
                VideoLog.logException(e);
            } catch (InvocationTargetException e) {
                VideoLog.logException(e);
            }
            if (result instanceof Boolean) {
                FeatureUtils.featureSupportCache = (Boolean) result;
            }
        }
        // Still null only when the lookup failed or returned a non-Boolean; storing false here
        // makes later calls return at once.
        if (FeatureUtils.featureSupportCache == null) {
            FeatureUtils.featureSupportCache = false;
        }
        return FeatureUtils.featureSupportCache;
    }

    /**
     * 是否支持曲面屏
     */
    public static boolean isCurvedScreenSupported() {
        if (FeatureUtils.curvedScreenCache != null) {
            return FeatureUtils.curvedScreenCache;
        }
        FeatureUtils.curvedScreenCache = querySystemFeature("vivo.hardware.curvedscreen");
        return FeatureUtils.curvedScreenCache;
    }
}
