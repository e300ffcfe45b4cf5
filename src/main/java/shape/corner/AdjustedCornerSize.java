/*
 * Adds a fixed delta to another corner size and clamps the sum at zero. The constructor flattens
 * nested adjustments: delta 2 over an instance holding delta 3 over X stores delta 5 over X.
 */
package shape.corner;

import android.graphics.RectF;

import java.util.Arrays;

/**
 * An implementation of {@link CornerSize} that modifies another size by an adjustment.
 */
public final class AdjustedCornerSize implements CornerSize {

    private final CornerSize wrapped;
    private final float delta;

    public AdjustedCornerSize(float delta, CornerSize other) {
        while (other instanceof AdjustedCornerSize) {
            delta += ((AdjustedCornerSize) other).delta;
            other = ((AdjustedCornerSize) other).wrapped;
        }
        this.wrapped = other;
        this.delta = delta;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // E.g. wrapped size 4 with delta -6 gives -2, clamped to 0.
        return Math.max(0, wrapped.getCornerSize(bounds) + delta);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdjustedCornerSize)) {
            return false;
        }
        AdjustedCornerSize that = (AdjustedCornerSize) o;
        return wrapped.equals(that.wrapped) && delta == that.delta;
    }

    @Override
    public int hashCode() {
        // Both zeros hash alike, matching equals.
        return Arrays.hashCode(new Object[] {wrapped, delta == 0f ? 0f : delta});
    }
}
