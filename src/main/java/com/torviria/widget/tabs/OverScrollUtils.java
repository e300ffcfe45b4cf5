/*
 * Turns a spring over-scroll effect on or off for a scrolling view through SpringEffectHelper2.
 * When turning it on, it also reads the view's edge-glow field by reflection: mEdgeGlowLeft for a
 * HorizontalScrollView and mEdgeGlowTop for a ScrollView. If that field is null, it runs a second
 * sequence of disable, OVER_SCROLL_ALWAYS and enable, and returns that result. The reflected
 * fields and the failure flags are static, so every caller shares them.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.vivo.sybenix.nestedScroll.SpringEffectHelper2;

import java.lang.reflect.Field;

public abstract class OverScrollUtils {

    /**
     * Cached after the first successful lookup, so getDeclaredField and setAccessible run once per
     * process.
     */
    private static Field edgeGlowLeftField;

    /**
     * Null means the lookup has not been tried yet. After any reflection error it becomes true;
     * from then on the glow is reported as non-null and no reset happens.
     */
    private static Boolean horizontalEdgeGlowFailed;

    private static Field edgeGlowTopField;

    private static Boolean scrollViewEdgeGlowFailed;
    /**
     * 通过反射判断HorizontalScrollView的mEdgeGlowLeft是否为空
     */
    private static boolean isLeftEdgeGlowNull(HorizontalScrollView view) {
        if (horizontalEdgeGlowFailed != null && horizontalEdgeGlowFailed) {
            return false;
        }
        try {
            if (edgeGlowLeftField == null) {
                edgeGlowLeftField = HorizontalScrollView.class.getDeclaredField("mEdgeGlowLeft");
                edgeGlowLeftField.setAccessible(true);
            }
            Object leftEdgeGlow = edgeGlowLeftField.get(view);
            return leftEdgeGlow == null;
        } catch (Exception e) {
            horizontalEdgeGlowFailed = true;
        }
        return false;
    }

    /**
     * 判断HorizontalScrollView或ScrollView的边缘光效是否为空
     */
    private static boolean isEdgeGlowNull(View view) {
        if (view instanceof HorizontalScrollView) {
            return isLeftEdgeGlowNull((HorizontalScrollView) view);
        } else if (view instanceof ScrollView) {
            return isTopEdgeGlowNull((ScrollView) view);
        }
        return false;
    }

    /**
     * 通过反射判断ScrollView的mEdgeGlowTop是否为空
     */
    private static boolean isTopEdgeGlowNull(ScrollView view) {
        if (scrollViewEdgeGlowFailed != null && scrollViewEdgeGlowFailed) {
            return false;
        }
        try {
            if (edgeGlowTopField == null) {
                edgeGlowTopField = ScrollView.class.getDeclaredField("mEdgeGlowTop");
                edgeGlowTopField.setAccessible(true);
            }
            Object topEdgeGlow = edgeGlowTopField.get(view);
            return topEdgeGlow == null;
        } catch (Exception e) {
            scrollViewEdgeGlowFailed = true;
        }
        return false;
    }

    private static boolean resetSpringOverScroll(View view) {
        SpringEffectHelper2.safeSetSpringEffect(view.getContext(), view, false);
        // Over-scroll mode is forced to OVER_SCROLL_ALWAYS between switching the effect off and on
        // again. The caller gets the result of the final enable call.
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        return SpringEffectHelper2.safeSetSpringEffect(view.getContext(), view, true);
    }

    /**
     * 设置NestedScrollView, ScrollView 弹性
     *
     * @param context 上下文
     * @param view  view
     */
    public static boolean setSpringOverScroll(Context context, View view, boolean springOverScroll) {
        if (!springOverScroll) {
            return SpringEffectHelper2.safeSetSpringEffect(view.getContext(), view, false);
        } else {
            boolean result = SpringEffectHelper2.safeSetSpringEffect(context, view, true);
            // This check runs after enabling, so a null glow field replaces the first result with
            // the result of the reset.
            if (isEdgeGlowNull(view)) {
                //需要重置SpringOverScroll
                return resetSpringOverScroll(view);
            }else {
                return result;
            }

        }
    }
}
