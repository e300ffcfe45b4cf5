/*
 * Switches on HDR drawing for Paint and Shader objects through platform methods reached by
 * reflection. HDR counts as enabled only when DisplayManager.isUltraHdrUiSupport returned true,
 * checked once with a context, which isHdrEnabled obtains through ActivityThread when none was
 * passed. The setters do nothing while HDR is off and cache their Method objects after the first
 * successful lookup.
 */
package util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.display.DisplayManager;

import java.lang.reflect.Method;

@SuppressLint("SoonBlockedPrivateApi")
public abstract class ViewHdrUtils {
    private static Context sApplicationContext;
    private static boolean sIsSupportHDR = false;
    private static boolean sCheckHdrSupport = false;

    private static Method sSetPaintHdrInfo;
    private static Method sSetShaderHdrInfo;

    private static Boolean sIsSupportHdrCache = null;

    /**
     * 检查 HDR 支持状态
     */
    public static void checkHdrSupport(Context context) {
        // The flag is set before the call, so a failed check is never retried and sIsSupportHDR
        // stays false.
        if (!sCheckHdrSupport) {
            sCheckHdrSupport = true;
            try {
                DisplayManager displayManager = (DisplayManager) context.getSystemService("display");
                // A null result fails on unboxing and lands in the catch below.
                sIsSupportHDR = (Boolean) DisplayManager.class.getDeclaredMethod("isUltraHdrUiSupport")
                        .invoke(displayManager);
                Logger.debug("ViewHdrUtils", "checkIsSupportHDR:" + sIsSupportHDR);
            } catch (Exception e) {
                Logger.errorWithThrowable("ViewHdrUtils", "checkIsSupportHDR:", e);
            }
        }
    }

    /**
     * 获取 ApplicationContext
     */
    public static Context getApplicationContext() {
        if (null != sApplicationContext) {
            return sApplicationContext;
        }

        // Only a successful lookup is cached; a null application or a failure leaves the field
        // null, so the next call tries again.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentApplicationMethod = activityThreadClass.getDeclaredMethod("currentApplication");
            currentApplicationMethod.setAccessible(true);
            Application application = (Application) currentApplicationMethod.invoke(null);

            if (null != application) {
                sApplicationContext = application.getApplicationContext();
                Logger.debug("ViewHdrUtils", "Successfully get ApplicationContext via reflection");
                return sApplicationContext;
            }
        } catch (Exception e) {
            Logger.warn("ViewHdrUtils", "Failed to get ApplicationContext via reflection: " + e.getMessage());
        }

        Logger.warn("ViewHdrUtils", "ApplicationContext is not available");
        return null;
    }


    /**
     * HDR 能力（缓存值，当前始终为 true）
     */
    public static boolean isHdrCapable() {
        if (sIsSupportHdrCache == null) {
            // Never changed afterwards in this class, so isHdrEnabled depends only on
            // sIsSupportHDR.
            sIsSupportHdrCache = true;
        }
        return sIsSupportHdrCache;
    }

    /**
     * 检查是否系统HDR
     */
    public static boolean isHdrEnabled() {
        if (!sCheckHdrSupport) {
            // With no application context the check is skipped without setting sCheckHdrSupport,
            // so later calls retry it; until then the result is false.
            Context context = ViewHdrUtils.getApplicationContext();
            if (null != context) {
                checkHdrSupport(context);
            }
        }
        return sIsSupportHDR && isHdrCapable();
    }

    /**
     * 设置 Paint HDR 信息
     */
    public static void setPaintHdrInfo(Paint paint, boolean enabled, float headroom) {
        if (isHdrEnabled()) {
            try {
                if (null == sSetPaintHdrInfo) {
                    // A failed lookup leaves the field null, so it is tried again on the next
                    // call; invocation errors are logged and ignored.
                    sSetPaintHdrInfo = Paint.class.getDeclaredMethod("setHdrInfo", boolean.class, float.class);
                    sSetPaintHdrInfo.setAccessible(true);
                }
                sSetPaintHdrInfo.invoke(paint, enabled, headroom);
            } catch (Exception e) {
                Logger.error("ViewHdrUtils", "sSetPaintHdrInfo error");
            }
        }
    }

    /**
     * 设置 Shader HDR 信息
     */
    public static void setShaderHdrInfo(Shader shader, boolean enabled, float headroom) {
        if (isHdrEnabled()) {
            try {
                if (null == sSetShaderHdrInfo) {
                    sSetShaderHdrInfo = Shader.class.getDeclaredMethod("setHdrInfo", boolean.class, float.class);
                    sSetShaderHdrInfo.setAccessible(true);
                }
                sSetShaderHdrInfo.invoke(shader, enabled, headroom);
            } catch (Exception e) {
                Logger.error("ViewHdrUtils", "sSetShaderHdrInfo error");
            }
        }
    }
}
