package util;

import android.content.Context;

import com.torviria.core.utils.VPixelUtils;

/**
 * The sizes of the classic refresh header: its least height, its side padding and the square its
 * indicator (ring, spinner or arrow) stands in.
 */
public final class ClassicsDimens {
    private ClassicsDimens() {
    }

    public static int getMinHeight(Context context) {
        return VPixelUtils.dp2Px(context, 60);
    }

    public static int getPaddingSide(Context context) {
        return VPixelUtils.dp2Px(context, 24);
    }

    public static int getIndicatorSize(Context context) {
        return VPixelUtils.dp2Px(context, 24);
    }
}
