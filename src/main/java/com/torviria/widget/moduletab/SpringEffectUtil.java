/*
 * Switches a spring overscroll effect on or off for a view. For a HorizontalScrollView it also
 * checks by reflection whether the private mEdgeGlowLeft field is null, and turns the effect back
 * off when it is. The reflected Field is cached in a static, and a static flag records a failed
 * lookup so later calls skip reflection and leave the effect on.
 */
package com.torviria.widget.moduletab;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.vivo.sybenix.nestedScroll.SpringEffectHelper2;

import java.lang.reflect.Field;

import vivo.util.VLog;

abstract class SpringEffectUtil {
    private static Field edgeGlowLeftField;
    /**
     * Set once reflection throws; from then on isEdgeGlowMissing returns false without trying
     * again.
     */
    private static boolean edgeGlowUnavailable;
    private static boolean isEdgeGlowMissing(final HorizontalScrollView scrollView) {
        if (edgeGlowUnavailable){
            return false;
        }
        try {
            // The lookup runs only on first use, and setAccessible is needed because the field is
            // private.
            if (edgeGlowLeftField == null) {
                edgeGlowLeftField = HorizontalScrollView.class.getDeclaredField("mEdgeGlowLeft");
                edgeGlowLeftField.setAccessible(true);
            }
            // True only when the field exists but holds null for this particular view.
            return edgeGlowLeftField.get(scrollView) == null;
        } catch (Exception e) {
            //反射失败的话默认跳过
            edgeGlowUnavailable = true;
            return false;
        }
    }
    private static boolean shouldSkipSpring(final View view) {
        if (view instanceof HorizontalScrollView) {
            return isEdgeGlowMissing((HorizontalScrollView) view);
        }
        return false;
    }
    static void setSpringEffectEnabled(Context context, View view, boolean enabled) {
        // Disabling uses the view's own context, not the context passed in.
        if (!enabled) {
            SpringEffectHelper2.setSpringEffect(
                    view.getContext(),
                    view,
                    false
            );
            return;
        }
        SpringEffectHelper2.setSpringEffect(
                context,
                view,
                true
        );
        // The effect is switched on first and then off again when the edge glow is missing, so the
        // final state for such a scroll view is off.
        if (shouldSkipSpring(view)){
            VLog.d("VSpringEffectUtil", "mEdgeGlowLeft is "+ null);
            SpringEffectHelper2.setSpringEffect(
                    view.getContext(),
                    view,
                    false
            );
        }
    }

}
