package network;

import android.graphics.Rect;

public abstract class SquareRectUtils {
    // Builds a square whose side is the shorter edge of the given rect
    public static Rect toSquareRect(Rect rect) {
        // Uses integer halves, so odd sizes lose a pixel: a 101x50 rect gives halves 50 and 25 and
        // the square (25,0,75,50).
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        // The square is centred along the longer edge, and it is not offset by the
        // source rect's left or top.
        return width > height
                ? new Rect(halfWidth - halfHeight, 0, halfWidth + halfHeight, halfHeight * 2)
                : new Rect(0, halfHeight - halfWidth, halfWidth * 2, halfHeight + halfWidth);
    }
}
