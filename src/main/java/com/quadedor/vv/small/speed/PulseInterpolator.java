/*
 * Maps animation progress onto one pulse: a sine rise from 0 to 1, then a squared sine fall back
 * to 0.
 */
package com.quadedor.vv.small.speed;

import android.animation.TimeInterpolator;

/**
 * Pulse-shaped interpolator.
 */
public final class PulseInterpolator implements TimeInterpolator {

    @Override
    public final float getInterpolation(float input) {
        // Scaled to [0,6). For example, 0.5 becomes 3, which gives a sine term of 0.8536 and
        // 0.7286 after squaring. An input of 1 or more, or below 0, returns 0.
        input = input * 6.0F;
        float result = 0.0F;
        double value;
        if (input >= 0.0F && input < 2.0000002F) {
            value = Math.sin((double)((input - 1.0F - 0.0F) * 1.5708F)) * 0.5D + 0.5D;

            result = (float)value;
        } else if (input >= 2.0000002F && input < 6.0F) {
            value = Math.sin((double)((input - 8.0F - 0.0F) * 0.78540003F)) * 0.5D + 0.5D;
            value = Math.pow(value, 2.0D);
            result = (float)value;
        }

        return result;
    }
}
