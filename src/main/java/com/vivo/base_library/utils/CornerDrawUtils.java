package com.vivo.base_library.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The corner drawing helpers under the name some callers use; DrawableUtils holds them, and the
 * few names that differ here hand on to it.
 */
public abstract class CornerDrawUtils extends DrawableUtils {

    public static Drawable createRoundRectDrawable(int width, int height, float radius, int backgroundColor) {
        return createCornerDrawable(width, height, radius, backgroundColor);
    }

    public static void drawRoundRect(Canvas canvas, RectF rect, float radius, Paint paint) {
        drawRoundCornerRectF(canvas, rect, radius, paint);
    }

    public static void clipRoundRect(Canvas canvas, RectF rect, float radius, Path path, View view) {
        clipCanvasWithCorner(canvas, rect, radius, path, view);
    }

    public static void drawRoundStroke(Canvas canvas, RectF rect, float radius, Path path, Paint paint) {
        drawCornerPath(canvas, rect, radius, path, paint);
    }
}
