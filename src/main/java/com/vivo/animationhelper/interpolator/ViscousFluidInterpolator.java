/*
 * Maps animation progress to a viscous-fluid easing curve. viscousFluid scales the input by four,
 * rises exponentially below 1 and approaches a limit above it. getInterpolation normalises the
 * result so input 1 maps to 1.
 */
package com.vivo.animationhelper.interpolator;

import android.view.animation.Interpolator;

/**
 * 粘性流体的数学模型
 */
public final class ViscousFluidInterpolator implements Interpolator {

    private static final float VISCOUS_FLUID_SCALE = 4.0F;
    /**
     * viscous f(1)分之一
     */
    private static final float VISCOUS_FLUID_NORMALIZE;
    /**
     * 1 - ViscousFluidInterpolator.viscousFluid(1.0F) * VISCOUS_FLUID_NORMALIZE
     */
    private static final float VISCOUS_FLUID_OFFSET;

    /**
     * The second branch starts at the first branch's value at x = 1, so the pieces join at input
     * 0.25.
     */
    private static float viscousFluid(float x) {
        x *= VISCOUS_FLUID_SCALE;
        float result;
        if (x < 1.0F) {
            result = x - (1.0F - (float)Math.exp((double)(-x)));
        } else {
            result = 0.36787945F;
            result += (1.0F - (float)Math.exp((double)(1.0F - x))) * 0.63212055F;
        }

        return result;
    }

    @Override
    public float getInterpolation(float input) {
        input = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
        // Skipping the offset at zero keeps input 0 mapped to exactly 0.
        if (input > 0.0F) {
            input += VISCOUS_FLUID_OFFSET;
        }

        return input;
    }

    static {
        VISCOUS_FLUID_NORMALIZE = 1.0F / viscousFluid(1.0F);
        VISCOUS_FLUID_OFFSET = 1.0F - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0F);
    }
}
