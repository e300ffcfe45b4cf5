/*
 * Holds the parameters of the magazine lock screen entry animation: start translation, start
 * scale, a center point and an easing curve. defaultInstance returns the fixed defaults set by the
 * private constructor. Builder assembles custom values, and build() overwrites all five fields, so
 * any field not set on the Builder comes out as 0 or null rather than as the default.
 */
package com.vivo.magazine.classloader;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.vivo.base_library.beans.IMagazineBean;

/**
 * 杂志锁屏的动画参数
 */
public class EnterAnimBean implements IMagazineBean {
    private float startTranslation;
    private float startScale;
    private float centerX;
    private float centerY;
    private PathInterpolator path;

    /**
     * Default values, used as they are by defaultInstance and always replaced in Builder.build.
     */
    private EnterAnimBean() {
        startTranslation = 1;
        startScale = 1.2f;
        centerX = 1;
        centerY = 0.5f;
        // Cubic Bézier easing with control points (0.28, 0.40) and (0.2, 1); it starts at (0, 0)
        // and ends at (1, 1).
        path = new PathInterpolator(0.28f, 0.40f, 0.2f, 1);
    }

    public static EnterAnimBean defaultInstance() {
        return new EnterAnimBean();
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public Interpolator getPath() {
        return path;
    }

    public float getStartScale() {
        return startScale;
    }

    public float getStartTranslation() {
        return startTranslation;
    }

    @Override
    public String toString() {
        return "EnterAnimBean{" +
                "startTranslation=" + startTranslation +
                ", startScale=" + startScale +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                ", path=" + path +
                '}';
    }


    /**
     * Its fields start at 0 and null, and they are copied into the bean only when build() is
     * called.
     */
    public static final class Builder {
        private float startTranslation;
        private float startScale;
        private float centerX;
        private float centerY;
        private PathInterpolator path;

        /**
         * Starts from a default bean and then assigns every field, so none of the constructor
         * defaults survive.
         */
        public EnterAnimBean build() {
            EnterAnimBean item = new EnterAnimBean();
            item.startScale = startScale;
            item.startTranslation = startTranslation;
            item.centerY = centerY;
            item.path = path;
            item.centerX = centerX;
            return item;
        }

        public Builder centerX(float val) {
            centerX = val;
            return this;
        }

        public Builder centerY(float val) {
            centerY = val;
            return this;
        }

        public Builder path(PathInterpolator val) {
            path = val;
            return this;
        }

        public Builder startScale(float val) {
            startScale = val;
            return this;
        }

        public Builder startTranslation(float val) {
            startTranslation = val;
            return this;
        }
    }
}
