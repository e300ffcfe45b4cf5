/*
 * Wraps a hover-effect object that is created and driven only through reflection, so sheet views
 * can forward pointer events without a compile-time link to it. attachHover must run first. It
 * builds the effect for the parent view only on a pad, then wires in a shadow helper. The
 * dispatch, reset and update methods return quietly while hoverEffect is null. The two dispatch
 * methods also recheck isHoverEnabled, so hover and touch events are dropped on non-pad devices.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VReflectionUtils;

import java.util.List;

/**
 * Does all the necessary reflection for the hover effect
 */
public class SheetHoverHelper {

    /**
     * Second half of the gate in isHoverEnabled, where the first half is whether the device is a
     * pad; it is not reassigned in this class.
     */
    private boolean hoverEnabled = true;

    /**
     * Null until attachHover creates the effect. Once set it is kept, so later attachHover calls
     * return at their first check.
     */
    private Object hoverEffect;

    private boolean isHoverEnabled() {
        return VDeviceUtils.isPad() && hoverEnabled;
    }

    /**
     * Swallows any lookup failure and returns null, so callers test for null and skip their step
     * instead of throwing.
     */
    private Class loadClass(String name) {
        Class ret = null;
        try {
            ret = Class.forName(name);
        } catch (Exception e) {
        }
        return ret;
    }

    public void addHoverTargets(ViewGroup parentView, List<View> targetViews, List interceptOutScene,
                                List ignoreTopViews, int touchGroup) {
        Object segmentScene = VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene",
                new Class[]{}, new Object[]{});
        // The scene base class is the declared parameter type used to match the reflective
        // addHoverTargets signature. Without it the method cannot be resolved, so the call is
        // skipped.
        Class sceneBase = loadClass("com.vivo.widget.hover.base.Scene");
        if (sceneBase == null) {
            return;
        }
        // Argument order differs from this method's own parameters: targets, parent, scene,
        // intercept list, ignore list, then touch group.
        VReflectionUtils.invokeMethod(hoverEffect, "addHoverTargets", new Class[]{List.class, View.class,
                        sceneBase, List.class, List.class, int.class},
                new Object[]{targetViews, parentView, segmentScene, interceptOutScene, ignoreTopViews,
                        touchGroup});
    }

    public void attachHover(ViewGroup parentView, Context context) {
        if (hoverEffect != null) {
            return;
        }
        if (!isHoverEnabled()) {
            return;
        }
        // If construction yields null, the field stays null and a later attachHover can try again.
        // Any failure after this point leaves the effect set without an event helper, and later
        // attach calls return at the first check.
        hoverEffect = VReflectionUtils.newInstance("com.vivo.widget.hover.HoverEffect",
                new Class[]{ViewGroup.class}, new Object[]{parentView});
        if (hoverEffect == null) {
            return;
        }
        Object multiShadowHelper = VReflectionUtils.newInstance("com.vivo.widget.hover.core.MultiShadowHelper", new Class[]{Context.class},
                new Object[]{context});
        if (multiShadowHelper == null) {
            return;
        }

        Class eventHelper = loadClass("com.vivo.widget.hover.base.HoverEventHelper");
        if (eventHelper == null) {
            return;
        }
        // The declared type is the helper base class while the argument is the MultiShadowHelper
        // instance, matching the setter's signature rather than the concrete type.
        VReflectionUtils.invokeMethod(hoverEffect, "setHoverEventHelper",
                new Class[]{eventHelper},
                new Object[]{multiShadowHelper});
    }

    public void dispatchHoverEvent(MotionEvent event) {
        if (hoverEffect == null) {
            return;
        }
        if (!isHoverEnabled()) {
            return;
        }

        VReflectionUtils.invokeMethod(hoverEffect, "dispatchHoverEvent",
                new Class[]{MotionEvent.class},
                new Object[]{event});
    }

    public void dispatchTouchEvent(MotionEvent event) {
        if (hoverEffect == null) {
            return;
        }
        if (!isHoverEnabled()) {
            return;
        }
        VReflectionUtils.invokeMethod(hoverEffect, "dispatchTouchEvent",
                new Class[]{MotionEvent.class},
                new Object[]{event});
    }

    /**
     * Unlike the dispatch methods, reset and the position updates skip the pad check and act
     * whenever an effect exists.
     */
    public void resetPointer(boolean showShadow) {
        if (hoverEffect == null) {
            return;
        }
        VReflectionUtils.invokeMethod(hoverEffect, "resetPointer",
                new Class[]{boolean.class},
                new Object[]{showShadow});
    }

    public void updateAllTargetsPosition() {
        if (hoverEffect == null) {
            return;
        }
        VReflectionUtils.invokeMethod(hoverEffect, "updateAllTargetsPosition",
                new Class[]{},
                new Object[]{});
    }

    public void updateTargetsPosition(View target) {
        if (hoverEffect == null) {
            return;
        }
        VReflectionUtils.invokeMethod(hoverEffect, "updateTargetsPosition",
                new Class[]{View.class},
                new Object[]{target});
    }
}
