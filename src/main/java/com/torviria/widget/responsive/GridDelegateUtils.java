/*
 * Decides whether a view should use a grid because its window is split or embedded, and whether a
 * large-font layout applies. Split detection reaches hidden platform members through reflection
 * and caches each Method or Field in a static field for later calls. shouldUseGridLayout picks a
 * route by SDK level: canBeBreak on the context before TIRAMISU, the configuration's window
 * configuration from TIRAMISU on. When that route gives false or fails, it falls back to
 * isActivityEmbeddingSplit, which asks the window extensions SplitController. Reflection errors
 * are logged, not thrown to callers.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class GridDelegateUtils {
    /**
     * Checked first by shouldUseGridLayout, where false skips all detection; this class never
     * assigns it after initialization.
     */
    private static boolean enabled = true;
    // Holds Activity.canBeBreak or WindowConfiguration.isEmbedding, whichever is resolved first
    private static Method canBeBreakMethod;
    /**
     * These handles are set on their first successful lookup and reused afterwards; a lookup that
     * throws leaves its handle null, so the next call retries it.
     */
    private static Field windowConfigField;
    private static Method windowingModeMethod;
    private static Method inSplitScreenMethod;
    private static Method isActivityEmbeddedMethod;

    public static boolean shouldUseGridLayout(Context context) {
        if (!isEnabled()) {
            VLogUtils.d("VGridDelegateUtils", "getLayoutGridDelegate is false");
            return false;
        }
        boolean zIsSplitLayout = false;
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // Below TIRAMISU the answer is canBeBreak on the context; a failure goes to the outer
            // catch and then to the fallback.
            if (sdkInt < Build.VERSION_CODES.TIRAMISU) {
                zIsSplitLayout = canActivityBreak(context);
            } else {
                Class<?> cls = Class.forName("android.content.res.Configuration");
                if (windowConfigField == null) {
                    windowConfigField = cls.getField("windowConfiguration");
                }
                // Only the field handle is cached; its value is read from the current
                // configuration on each call, so the answer follows configuration changes.
                Object windowConfiguration = windowConfigField.get(context.getResources().getConfiguration());
                Class<?> cls2 = windowConfiguration.getClass();
                if (canBeBreakMethod == null) {
                    Method declaredMethod = cls2.getDeclaredMethod("isEmbedding", new Class[0]);
                    canBeBreakMethod = declaredMethod;
                    declaredMethod.setAccessible(true);
                }
                if (windowingModeMethod == null) {
                    Method declaredMethod2 = cls2.getDeclaredMethod("getWindowingMode", new Class[0]);
                    windowingModeMethod = declaredMethod2;
                    declaredMethod2.setAccessible(true);
                }
                // Before UPSIDE_DOWN_CAKE the result is true only when embedding and the windowing
                // mode is neither 1 nor 6; otherwise zIsSplitLayout stays false and the fallback
                // decides.
                if (sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (((Boolean) canBeBreakMethod.invoke(windowConfiguration, new Object[0])).booleanValue()
                            && ((Integer) windowingModeMethod.invoke(windowConfiguration, new Object[0])).intValue() != 1
                            && ((Integer) windowingModeMethod.invoke(windowConfiguration, new Object[0])).intValue() != 6) {
                        return true;
                    }
                } else {
                    // If inSplitScreenMode cannot be found, zIsSplitLayout takes the older rule
                    // instead; any later call through the still-null handle throws into the outer
                    // catch, which keeps that value.
                    try {
                        if (inSplitScreenMethod == null) {
                            Method declaredMethod3 = cls2.getDeclaredMethod("inSplitScreenMode", new Class[0]);
                            inSplitScreenMethod = declaredMethod3;
                            declaredMethod3.setAccessible(true);
                        }
                    } catch (Exception e) {
                        VLogUtils.d("VGridDelegateUtils", "inSplitScreenMode error: " + e);
                        zIsSplitLayout = ((Boolean) canBeBreakMethod.invoke(windowConfiguration, new Object[0])).booleanValue()
                                && ((Integer) windowingModeMethod.invoke(windowConfiguration, new Object[0])).intValue() != 1
                                && ((Integer) windowingModeMethod.invoke(windowConfiguration, new Object[0])).intValue() != 6;
                    }
                    // With embedding and a mode other than 1, the result is true unless the window
                    // is in split-screen mode with mode 6. Example: mode 6 and not in split screen
                    // gives true; mode 6 in split screen falls through to the fallback.
                    if (((Boolean) canBeBreakMethod.invoke(windowConfiguration, new Object[0])).booleanValue()
                            && ((Integer) windowingModeMethod.invoke(windowConfiguration, new Object[0])).intValue() != 1) {
                        if (!((Boolean) inSplitScreenMethod.invoke(windowConfiguration, new Object[0])).booleanValue()) {
                            return true;
                        }
                        if (((Integer) windowingModeMethod.invoke(windowConfiguration, new Object[0])).intValue() != 6) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            VLogUtils.d("VGridDelegateUtils", "isSplitLayout error: " + e);
        }
        if (zIsSplitLayout) {
            return true;
        }
        return isActivityEmbeddingSplit(context);
    }

    /**
     * densityScale is the current density over the initial density divided by 160, each division
     * rounded half-up to two places. Example: initial 480 gives 3.00, and density 3.75 then gives
     * 1.25. A common phone with scale of at least 1.2 and font level of at least 4 gets true. Any
     * device also gets true at level 5 or above, or as a fold with scale of at least 1.1 and level
     * 4. An initial density of 0 makes divide throw ArithmeticException.
     */
    public static boolean shouldUseLargeFontLayout(Context context) {
        boolean z = false;
        if (!VRomVersionUtils.isDomesticStyle16(context)) {
            return false;
        }
        int curFontLevel = VFontSizeLimitUtils.getCurFontLevel(context);
        double dReadInitialDisplayDensity = GridSystemFactory.readInitialDisplayDensity();
        BigDecimal bigDecimalValueOf = BigDecimal.valueOf(context.getResources().getDisplayMetrics().density);
        BigDecimal bigDecimalValueOf2 = BigDecimal.valueOf(160);
        RoundingMode roundingMode = RoundingMode.HALF_UP;
        BigDecimal densityScale = bigDecimalValueOf.divide(BigDecimal.valueOf(dReadInitialDisplayDensity).divide(bigDecimalValueOf2, 2, roundingMode), 2, roundingMode);
        if (!VDeviceUtils.isCommonPhone() || densityScale.compareTo(new BigDecimal("1.2")) < 0 || curFontLevel < 4) {
            if (curFontLevel >= 5 || (VDeviceUtils.isFold() && densityScale.compareTo(new BigDecimal("1.1")) >= 0 && curFontLevel >= 4)) {
                z = true;
            }
        } else {
            z = true;
        }
        return z;
    }

    /**
     * Invokes canBeBreak on the context itself, so a context that is not an Activity makes invoke
     * throw; every exception is left for the caller's catch.
     */
    private static boolean canActivityBreak(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (canBeBreakMethod == null) {
            Method declaredMethod = Class.forName("android.app.Activity").getDeclaredMethod("canBeBreak", new Class[0]);
            canBeBreakMethod = declaredMethod;
            declaredMethod.setAccessible(true);
        }
        return ((Boolean) canBeBreakMethod.invoke(context, new Object[0])).booleanValue();
    }

    /**
     * From TIRAMISU the context is passed as the Activity argument to SplitController's
     * isActivityEmbedded. A null singleton or any exception leaves the result false.
     */
    private static boolean isActivityEmbeddingSplit(Context context) {
        boolean z = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Object objInvoke = Class.forName("androidx.window.extensions.embedding.SplitController").getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
                if (objInvoke != null) {
                    if (isActivityEmbeddedMethod == null) {
                        Method declaredMethod = objInvoke.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                        isActivityEmbeddedMethod = declaredMethod;
                        declaredMethod.setAccessible(true);
                    }
                    z = ((Boolean) isActivityEmbeddedMethod.invoke(objInvoke, context)).booleanValue();
                }
            } else {
                z = canActivityBreak(context);
            }
        } catch (Exception e) {
            VLogUtils.d("VGridDelegateUtils", "activityEmbeddingControllerError: " + e);
        }
        VLogUtils.d("VGridDelegateUtils", "activityEmbeddingController isSplit=" + z);
        return z;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
