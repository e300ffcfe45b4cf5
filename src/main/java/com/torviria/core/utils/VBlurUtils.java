/*
 * Keeps per-view blur material settings in a weak map and reports through a listener whether blur
 * was applied. Every setBlurEffect overload leads to applyMaterial, which stores only the material
 * type and params. The theme, night-mode, gradient and source arguments do not reach it. The
 * alpha, clip, group, background and corner setters act only on views that already hold a
 * material, so a successful applyMaterial must come first. The three global switches are
 * process-wide flags.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.torviria.core.blur.BlurParams;
import com.torviria.core.blur.BlurResultListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Applies the system's blur material to a view's background and keeps the material's settings
 * (alpha, clip, corner radii, share group) per view. The material is applied only where the ROM
 * (15 and later) can blur across windows and blur is switched on globally, for views or windows,
 * and by the caller; otherwise the listener is told false and the caller keeps its plain
 * background.
 */
public class VBlurUtils {
    private static final String TAG = "VBlurUtils";

    /**
     * volatile because the flags can be set from any thread while applyMaterial reads them outside
     * the lock.
     */
    private static volatile boolean sGlobalBlurEnabled = false;
    private static volatile boolean sGlobalViewBlurEnabled = false;
    private static volatile boolean sGlobalWindowBlurEnabled = false;

    /**
     * A view's entry disappears once the view is otherwise unreachable. The map is not thread-safe
     * itself, so every access here runs inside synchronized (sMaterials).
     */
    private static final Map<View, Material> sMaterials = new WeakHashMap<>();

    /** The settings of one view's material. */
    private static final class Material {
        /**
         * -1 for materials from setBlurEffectCustomized.
         */
        int type;
        BlurParams params;
        float alpha = 1.0f;
        boolean clip;
        int groupId;
        boolean forceUpdateBg;
        /**
         * Defaults to four zeros, in the order top left, top right, bottom right, bottom left.
         */
        float[] cornerRadii = new float[4];
    }

    public static void setGlobalBlurEnabled(boolean enabled) {
        sGlobalBlurEnabled = enabled;
    }

    public static boolean getGlobalBlurEnabled() {
        return sGlobalBlurEnabled;
    }

    /** Blur is switched on for the app and the system can draw it. */
    public static boolean getGlobalBlurEnabled(Context context) {
        // Both the app flag and system support are required; either one false gives false.
        return sGlobalBlurEnabled && isSystemSupportBlur(context);
    }

    public static void setGlobalViewBlurEnabled(boolean enabled) {
        sGlobalViewBlurEnabled = enabled;
    }

    public static boolean getGlobalViewBlurEnabled() {
        return sGlobalViewBlurEnabled;
    }

    public static void setGlobalWindowBlurEnabled(boolean enabled) {
        sGlobalWindowBlurEnabled = enabled;
    }

    public static boolean isTorviRiaSupportBlur(Context context) {
        return getGlobalBlurEnabled(context);
    }

    /** The ROM draws blur materials from 15 on, where the device blurs across windows. */
    public static boolean isSystemSupportBlur(Context context) {
        // A null context or an API level below S returns false before the ROM version is read;
        // isCrossWindowBlurEnabled exists only from S.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || VRomVersionUtils.getMergedRomVersion(context) < 15.0f) {
            return false;
        }
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        // Read on every call, so the answer follows the current system state.
        return windowManager != null && windowManager.isCrossWindowBlurEnabled();
    }

    /** 1 when the system draws blur, 0 when it is off. */
    public static int getSystemBlurSwitchByConfig(Context context) {
        return isSystemSupportBlur(context) ? 1 : 0;
    }

    public static void setBlurEffect(View view, int materialType, BlurParams params, boolean isWindow,
            boolean blurEnabled, boolean globalTheme, boolean nightModeBlur, int materialNightMode,
            int blurSource, BlurResultListener listener) {
        applyMaterial(view, materialType, params, isWindow, blurEnabled, listener);
    }

    public static void setBlurEffect(View view, int materialType, BlurParams params, boolean isWindow,
            boolean blurEnabled, boolean globalTheme, boolean nightModeBlur, boolean gradient,
            int blurSource, BlurResultListener listener) {
        applyMaterial(view, materialType, params, isWindow, blurEnabled, listener);
    }

    public static void setBlurEffect(View view, int materialType, BlurParams params, boolean isWindow,
            boolean blurEnabled, boolean globalTheme, boolean nightModeBlur, int materialNightMode,
            BlurResultListener listener) {
        applyMaterial(view, materialType, params, isWindow, blurEnabled, listener);
    }

    public static void setBlurEffect(View view, int materialType, boolean isWindow, boolean blurEnabled,
            boolean globalTheme, boolean nightModeBlur, int blurSource, BlurResultListener listener) {
        // No params are stored for this overload.
        applyMaterial(view, materialType, null, isWindow, blurEnabled, listener);
    }

    public static void setBlurEffectCustomized(View view, BlurParams params, boolean blurEnabled,
            boolean globalTheme, boolean nightModeBlur, int blurSource, BlurResultListener listener) {
        // Customized materials get type -1 and are always treated as a view, never a window.
        applyMaterial(view, -1, params, false, blurEnabled, listener);
    }

    public static void setBlurEffectCustomized(View view, BlurParams params, BlurResultListener listener) {
        // The caller's switch counts as on.
        applyMaterial(view, -1, params, false, true, listener);
    }

    private static void applyMaterial(View view, int materialType, BlurParams params, boolean isWindow,
            boolean enabled, BlurResultListener listener) {
        boolean result = false;
        if (view != null) {
            Context context = view.getContext();
            // Example: with only the window switch on, a window passes but a view does not; the
            // general switch lets both pass.
            boolean switchedOn = isWindow ? sGlobalWindowBlurEnabled || sGlobalBlurEnabled : sGlobalViewBlurEnabled || sGlobalBlurEnabled;
            // All three conditions must hold, and the system query runs only when the cheaper
            // flags already passed.
            result = enabled && switchedOn && isSystemSupportBlur(context);
            synchronized (sMaterials) {
                if (result) {
                    // An existing material is reused, so alpha, clip, group and radii set earlier
                    // survive a re-apply; only type and params change.
                    Material material = materialOf(view);
                    material.type = materialType;
                    material.params = params;
                } else {
                    // A failed apply drops the whole material, so the setters below do nothing
                    // until an apply succeeds again.
                    sMaterials.remove(view);
                }
            }
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "applyMaterial type:" + materialType + ", window:" + isWindow + ", result:" + result);
        }
        if (listener != null) {
            // The listener runs on the calling thread, and it gets false even when view is null.
            listener.onBlurResult(result);
        }
    }

    private static Material materialOf(View view) {
        // Must be called with the sMaterials lock held, as applyMaterial does.
        Material material = sMaterials.get(view);
        if (material == null) {
            material = new Material();
            sMaterials.put(view, material);
        }
        return material;
    }

    public static void clearMaterial(View view) {
        synchronized (sMaterials) {
            sMaterials.remove(view);
        }
    }

    public static void setMaterialAlpha(View view, float alpha) {
        synchronized (sMaterials) {
            Material material = sMaterials.get(view);
            if (material != null) {
                material.alpha = alpha;
                // Requests a redraw only when the view holds a material.
                view.invalidate();
            }
        }
    }

    public static void setMaterialClip(View view, boolean clip) {
        synchronized (sMaterials) {
            Material material = sMaterials.get(view);
            if (material != null) {
                material.clip = clip;
                // Also sets the view's clip-to-outline directly, so the change shows at once.
                view.setClipToOutline(clip);
            }
        }
    }

    public static void setMaterialGroupId(View view, int groupId) {
        synchronized (sMaterials) {
            Material material = sMaterials.get(view);
            if (material != null) {
                material.groupId = groupId;
            }
        }
    }

    public static void setMaterialForceUpdateBg(View view, boolean forceUpdate) {
        synchronized (sMaterials) {
            Material material = sMaterials.get(view);
            if (material != null) {
                material.forceUpdateBg = forceUpdate;
            }
        }
    }

    public static void setBlurCornerRadius(View view, float radius) {
        // Applies the same radius to all four corners.
        setBlurCornerRadius(view, radius, radius, radius, radius);
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    public static void setBlurCornerRadius(View view, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        synchronized (sMaterials) {
            Material material = sMaterials.get(view);
            if (material != null) {
                // A fresh array each call, so the material never shares an array with a caller.
                material.cornerRadii = new float[]{topLeft, topRight, bottomRight, bottomLeft};
                view.invalidate();
            }
        }
    }
}
