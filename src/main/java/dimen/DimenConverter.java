package dimen;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts a size in sp to pixels with the system's display metrics, for callers without a context.
 */
public final class DimenConverter {
    private DimenConverter() {
    }

    public static int toPx(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()));
    }
}
