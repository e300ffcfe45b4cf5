package com.torviria.widget.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.VectorDrawable;

import java.lang.reflect.Method;

/**
 * The widget library's vector drawable whose named paths can be recoloured: a vector resource
 * inflated by the platform, with its paths reached by name.
 */
public class VectorDrawableCompat extends DrawableWrapper {

    private VectorDrawableCompat(Drawable drawable) {
        super(drawable);
    }

    /** Inflates a vector resource; null when the resource is no vector drawable. */
    public static VectorDrawableCompat create(Resources resources, int resId, Resources.Theme theme) {
        Drawable drawable = resources.getDrawable(resId, theme);
        return drawable instanceof VectorDrawable ? new VectorDrawableCompat(drawable) : null;
    }

    /** The path (or group) of the given name, null when there is none. */
    public Object getTargetByName(String name) {
        try {
            Method method = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
            method.setAccessible(true);
            Object target = method.invoke(getDrawable(), name);
            if (target == null) {
                return null;
            }
            try {
                return new VectorPath(target.getClass().getMethod("setFillColor", int.class), target);
            } catch (NoSuchMethodException e) {
                return target;
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** A named path of the drawable. */
    public class VectorPath {
        private final Method mSetFillColor;
        private final Object mPath;

        VectorPath(Method setFillColor, Object path) {
            mSetFillColor = setFillColor;
            mPath = path;
        }

        public void setFillColor(int color) {
            try {
                mSetFillColor.setAccessible(true);
                mSetFillColor.invoke(mPath, color);
                invalidateSelf();
            } catch (ReflectiveOperationException ignored) {
                // the path keeps its colour
            }
        }
    }
}
