package shape.corner;

import android.graphics.RectF;

/**
 * An interface for calculating the size of a corner for the given bounds, used by
 * {@link CornerTreatment}s.
 */
public interface CornerSize {

    /**
     * Returns the corner radius for the given shape bounds.
     */
    float getCornerSize(RectF bounds);
}
