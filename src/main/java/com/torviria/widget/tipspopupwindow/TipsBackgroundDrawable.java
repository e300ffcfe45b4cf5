/*
 * Draws a rounded-rectangle background with a colored border by filling the same shape three times
 * over the drawable's bounds. First comes the fill color, then the stroke color over the full
 * bounds, then the fill color again inset by the stroke width, so only a ring of stroke color
 * stays visible. Colors and corner radius can be changed later; updateColors pushes new colors
 * into both paints and setRadius stores the radius, and each then invalidates so the next draw
 * uses the new values.
 */
package com.torviria.widget.tipspopupwindow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;

public class TipsBackgroundDrawable extends Drawable {
    private Paint strokePaint;
    private Paint fillPaint;
    /**
     * Border thickness in pixels; it is the inset of the last fill pass, and VTipsLayout replaces
     * it through setStrokeWidth.
     */
    private int strokeWidth = VResUtils.dp2Px(1);

    private int fillColor;
    private int strokeColor;
    private float radius;

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public TipsBackgroundDrawable(int fillColor, int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        fillPaint = new Paint();
        fillPaint.setColor(this.fillColor);
        strokePaint = new Paint();
        strokePaint.setColor(this.strokeColor);
        // Both paints are anti-aliased so the rounded edges of the layered shapes blend rather
        // than step.
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
    }

    public void updateColors(int fillColor, int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        fillPaint.setColor(this.fillColor);
        strokePaint.setColor(this.strokeColor);
        invalidateSelf();
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }


    @Override
    public void draw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        Rect rect = getBounds();
        G2CornerUtil.canvasDrawG2RoundRect(canvas, rect.left, rect.top, rect.right, rect.bottom, radius, radius, fillPaint);
        G2CornerUtil.canvasDrawG2RoundRect(canvas, rect.left, rect.top, rect.right, rect.bottom, radius, radius, strokePaint);
        // Example: bounds 0,0,200,80 with strokeWidth 3 give an inner fill of 3,3,197,77, leaving
        // a 3-pixel stroke-colored border; the paints keep Paint's default fill style, so the
        // border comes only from this inset.
        G2CornerUtil.canvasDrawG2RoundRect(canvas, rect.left + strokeWidth, rect.top + strokeWidth, rect.right - strokeWidth, rect.bottom - strokeWidth, radius, radius, fillPaint);
    }
}
