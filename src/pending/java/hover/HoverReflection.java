/*
 * Calls hidden platform and widget methods by reflection, so this code compiles and runs even
 * where those methods are absent. Every call catches its failures and logs them through
 * HoverLog.error, so callers get null or no effect instead of an exception. Two methods are cached
 * in static fields after their first lookup.
 */
package hover;

import android.hardware.input.InputManager;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.widget.hover.HoverEffect;

import java.lang.reflect.Method;

public abstract class HoverReflection {
    /**
     * Both caches start null and are filled on first use. A lookup that throws leaves its field
     * null, so the next call tries again.
     */
    private static Method pointerIconTypeMethod;
    private static Method interceptPointerIconMethod;

    public static void enableTitleViewHover(Object obj) {
        invokeMethodWithArg("com.vivo.common.BbkTitleView", "enableHover", Boolean.TYPE, obj, Boolean.FALSE);
    }

    public static String getDeviceType() {
        // A null receiver suits a static method. The result is cast to String and is null on any
        // failure.
        Object invokeStaticMethod = invokeStaticMethod("android.util.FtDeviceInfo", "getDeviceType", (Object) null);
        if (invokeStaticMethod != null) {
            return (String) invokeStaticMethod;
        }
        return null;
    }

    public static View getFirstHoverChild(ViewGroup viewGroup) {
        // Here the view group is the receiver, so the no-argument method is invoked as an instance
        // method.
        Object invokeStaticMethod = invokeStaticMethod("android.view.ViewGroup", "getFirstHoverChild", (Object) viewGroup);
        return invokeStaticMethod == null ? null : (View) invokeStaticMethod;
    }

    private static Object invokeStaticMethod(String str, String str2, Object obj) {
        try {
            // getDeclaredMethod searches only the named class, not its superclasses. With no
            // parameter types it finds only a no-argument method, and setAccessible allows calling
            // a non-public one.
            Method declaredMethod = Class.forName(str).getDeclaredMethod(str2, new Class[0]);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(obj, new Object[0]);
        } catch (Exception e) {
            HoverLog.error(e.toString());
            return null;
        }
    }

    private static void invokeMethodWithArg(String str, String str2, Class<?> cls, Object obj, Object obj2) {
        try {
            // The parameter type must match exactly, so a boolean parameter needs Boolean.TYPE
            // rather than Boolean.class. invoke unboxes the argument.
            Method declaredMethod = Class.forName(str).getDeclaredMethod(str2, new Class[]{cls});
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(obj, new Object[]{obj2});
        } catch (Exception e) {
            HoverLog.error(e.toString());
        }
    }

    public static void setHoverEffect(View view, HoverEffect hoverEffect) {
        invokeMethodWithArg("com.vivo.widget.title.VivoTitleView", "setHoverEffect", HoverEffect.class, view, hoverEffect);
    }

    public static void setInterceptPointerIcon(ViewGroup viewGroup, boolean z) {
        try {
            if (interceptPointerIconMethod == null) {
                Method declaredMethod = Class.forName("android.view.ViewGroup").getDeclaredMethod("interceptPointerIcon", new Class[]{Boolean.TYPE});
                interceptPointerIconMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            interceptPointerIconMethod.invoke(viewGroup, new Object[]{Boolean.valueOf(z)});
        } catch (Throwable th) {
            HoverLog.error(th.toString());
        }
    }

    public static void setNightMode(View view, int i) {
        invokeMethodWithArg("android.view.View", "setNightMode", Integer.TYPE, view, Integer.valueOf(i));
    }

    public static void setPointerIconType(InputManager inputManager, int i) {
        try {
            if (pointerIconTypeMethod == null) {
                Method declaredMethod = Class.forName("android.hardware.input.InputManager").getDeclaredMethod("setPointerIconType", new Class[]{Integer.TYPE});
                pointerIconTypeMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            pointerIconTypeMethod.invoke(inputManager, new Object[]{Integer.valueOf(i)});
        } catch (Throwable th) {
            HoverLog.error(th.toString());
        }
    }
}
