/*
 * Draws a seek bar thumb as a filled circle inside a stroked ring, both centered in the drawable's
 * bounds. Radii and colors come from resources when it is constructed. setRadii and
 * setColorsAndRadii change them later and request a redraw. Whenever the radii change, the stroke
 * width is kept equal to outerRadius minus innerRadius, so the ring exactly covers the gap between
 * the two circles.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.VResUtils;

public class SeekbarThumbDrawable extends Drawable {
    private final String className = SeekbarThumbDrawable.class.getName();
    private final Context context;
    private Paint strokePaint;
    private Paint fillPaint;
    private float outerRadius;  // 外半径
    private float innerRadius;  // 内半径
    private int strokeColor;
    private int fillColor;

    public SeekbarThumbDrawable(Context context) {
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // 从资源读取默认配置
        outerRadius = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_thumb_size) / 2f;
        innerRadius = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_thumb_inner_start_size_rom15_0) / 2f;
        strokeColor = VResUtils.getColor(context, R.color.torviria_seekbar_track_gradient_endColor_rom13_5);
        fillColor = VResUtils.getColor(context, R.color.torviria_seekbar_color_seekbar_thumb_rom16_0);

        // 描边画笔
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The ring's thickness is the gap between the radii; for example, an outer radius of 12
        // and an inner radius of 8 give a stroke of 4.
        strokePaint.setStrokeWidth(outerRadius - innerRadius);

        // 填充画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);  // 设置为填充模式
        fillPaint.setColor(fillColor);
    }

    /**
     * Does nothing when both radii are unchanged, so no redraw is requested.
     */
    private void updateRadii(float newOuterRadius, float newInnerRadius, boolean invalidate) {
        if ((outerRadius != newOuterRadius || innerRadius != newInnerRadius) && strokePaint != null) {
            outerRadius = newOuterRadius;
            innerRadius = newInnerRadius;
            strokePaint.setStrokeWidth(outerRadius - innerRadius);
            if (invalidate) {
                invalidateSelf();
            }
        }
    }

    /**
     * Unlike updateRadii, this has no null check and relies on the constructor having created both
     * paints.
     */
    private void updateColors(int newStrokeColor, int newFillColor, boolean invalidate) {
        if (strokeColor != newStrokeColor || fillColor != newFillColor) {
            strokeColor = newStrokeColor;
            fillColor = newFillColor;
            strokePaint.setColor(strokeColor);
            fillPaint.setColor(fillColor);  // 更新填充色
            if (invalidate) {
                invalidateSelf();
            }
        }
    }

    // 设置外半径和内半径，默认重绘
    public void setRadii(float newOuterRadius, float newInnerRadius) {
        updateRadii(newOuterRadius, newInnerRadius, true);
    }

    /**
     * Applies both updates without their own invalidation, then invalidates once. The redraw is
     * requested even when nothing changed.
     */
    public void setColorsAndRadii(int newStrokeColor, int newFillColor, float newOuterRadius, float newInnerRadius) {
        updateColors(newStrokeColor, newFillColor, false);
        updateRadii(newOuterRadius, newInnerRadius, false);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float centerX = getBounds().centerX();
        float centerY = getBounds().centerY();
        // A stroke is centered on its radius, so the midpoint between the two radii is used; with
        // radii 12 and 8 the ring is drawn at 10 with width 4 and spans 8 to 12, meeting the fill
        // circle.
        float strokeRadius = outerRadius - (outerRadius - innerRadius) / 2f;        //圆圈线宽(中心线)

        canvas.drawCircle(centerX, centerY, strokeRadius, strokePaint);  // 绘制描边
        canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);     // 绘制填充
    }

    @Override
    public void setAlpha(int alpha) {
        if (strokePaint != null) {
            strokePaint.setAlpha(alpha);
        }
        if (fillPaint != null) {
            fillPaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (strokePaint != null) {
            strokePaint.setColorFilter(colorFilter);
        }
        if (fillPaint != null) {
            fillPaint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
