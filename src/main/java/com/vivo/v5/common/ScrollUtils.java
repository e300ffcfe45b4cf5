/*
 * Reads the scaled scroll factors from the ViewConfiguration of the view's context, and writes
 * View's private scroll fields by reflection.
 */
package com.vivo.v5.common;

import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

/**
 * A view's scroll factors and its raw scroll position, set without the scroll callbacks that
 * View.scrollTo runs.
 */
public final class ScrollUtils {

    private ScrollUtils() {
    }

    public static float getHorizontalScrollFactor(View view) {
        return ViewConfiguration.get(view.getContext()).getScaledHorizontalScrollFactor();
    }

    public static float getVerticalScrollFactor(View view) {
        return ViewConfiguration.get(view.getContext()).getScaledVerticalScrollFactor();
    }

    public static void setScrollXRaw(View view, int scrollX) {
        setField(view, "mScrollX", scrollX);
    }

    public static void setScrollYRaw(View view, int scrollY) {
        setField(view, "mScrollY", scrollY);
    }

    /**
     * getDeclaredField looks only at View.class, so the field must be declared on View itself and
     * not on a superclass; any failure, such as a missing or inaccessible field, is logged and
     * leaves the view unchanged.
     */
    private static void setField(View view, String name, int value) {
        try {
            Field field = View.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(view, value);
        } catch (Exception e) {
            LogUtils2.logError("ScrollUtils", "set " + name + " failed " + e);
        }
    }
}
