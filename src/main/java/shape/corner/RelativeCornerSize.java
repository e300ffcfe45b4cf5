/*
 * Multiplies the bounds' height by a fixed factor; width is ignored. For 0.5 and a rect 40 tall
 * the size is 20. Equality uses float ==, and hashing treats both zeros alike.
 */
package shape.corner;

import android.graphics.RectF;

import java.util.Arrays;

/**
 * {@link RelativeCornerSize} calculates the corner size by getting the provided percentage of the
 * bounds height.
 */
public final class RelativeCornerSize implements CornerSize {

    private final float percent;

    public RelativeCornerSize(float percent) {
        this.percent = percent;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return percent * bounds.height();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RelativeCornerSize)) {
            return false;
        }
        RelativeCornerSize that = (RelativeCornerSize) o;
        return percent == that.percent;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {percent == 0f ? 0f : percent});
    }
}
