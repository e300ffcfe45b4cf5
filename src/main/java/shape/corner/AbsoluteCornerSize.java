package shape.corner;

import android.graphics.RectF;

import java.util.Arrays;

/**
 * An implementation of {@link CornerSize} that always returns a fixed value.
 */
public final class AbsoluteCornerSize implements CornerSize {

    private final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only another AbsoluteCornerSize can be equal; a different CornerSize yielding the same
        // size is still unequal.
        if (!(o instanceof AbsoluteCornerSize)) {
            return false;
        }
        AbsoluteCornerSize that = (AbsoluteCornerSize) o;
        // Float ==, so NaN sizes never compare equal, while 0.0 and -0.0 do; hashCode treats the two
        // zeros alike.
        return size == that.size;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {size == 0f ? 0f : size});
    }
}
