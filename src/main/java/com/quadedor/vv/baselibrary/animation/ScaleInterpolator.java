package com.quadedor.vv.baselibrary.animation;

import android.view.animation.Interpolator;

/**
 * Springy grow for a view scaling in: overshoots its full size, then settles on it.
 */
public class ScaleInterpolator implements Interpolator {
    /** The spring's period, as a fraction of the animation. */
    private static final float FACTOR = 0.4f;

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - FACTOR / 4) * (2 * Math.PI) / FACTOR) + 1);
    }
}
