package interpolator;

import android.animation.TimeInterpolator;

/**
 * The default timing of an animation: slow at both ends and fastest in the middle, the curve
 * that ValueAnimator uses when no interpolator is set.
 */
class DefaultTimeInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
    }
}
