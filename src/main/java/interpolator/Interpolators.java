package interpolator;

import android.animation.TimeInterpolator;

// Abstract class where all interpolators can be placed. Also has some
// utility methods for interpolation.
public abstract class Interpolators {

    public static final TimeInterpolator interpolator;

    static {
        interpolator = new DefaultTimeInterpolator();
    }

    /**
     * Linear interpolates between {@code start} and {@code end} by a fraction {@code fraction}.
     */
    public static int lerp(int start, int end, float fraction) {
        return start + Math.round(fraction * (end - start));
    }
}
