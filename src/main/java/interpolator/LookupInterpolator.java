/*
 * Maps an input in 0..1 to an output by linear interpolation between adjacent entries of an evenly
 * spaced lookup table.
 */
package interpolator;

import android.view.animation.Interpolator;

/**
 * Base interpolator using lookup table with equal sized intervals.
 */
@SuppressWarnings("unused")
abstract class LookupInterpolator implements Interpolator {

    private final float step;
    private final float[] values;

    protected LookupInterpolator(final float[] table) {
        values = table;
        // A table of n entries spans n-1 intervals, so 5 entries give a step of 0.25. The table
        // needs at least two entries.
        step = 1.f / (table.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // With 5 entries, input 0.6 gives position 2, quantized 0.5 and weight 0.4, so the result
        // is 40% of the way from values[2] to values[3].
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float quantized = position * step;
        float diff = input - quantized;
        float weight = diff / step;
        return values[position] + weight * (values[position + 1] - values[position]);
    }
}
