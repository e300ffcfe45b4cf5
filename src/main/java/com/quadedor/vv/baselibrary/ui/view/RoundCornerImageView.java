/*
 * Image view that clips its drawing to a rounded rectangle and can stroke that outline. onDraw
 * builds the clip path lazily from the current size and cornerRadius, then reuses it. setRadius
 * and a changed layout set the path to null, so the next draw rebuilds it. The radius comes from
 * the radius_corner attribute or from setRadius, and is 12 pixels by default.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.view.SafeAppCompatImageView;
import com.quadedor.vv.export.R;

public class RoundCornerImageView extends SafeAppCompatImageView {
    /**
     * In pixels: getDimension converts the attribute value, and setRadius takes pixels as given.
     */
    float cornerRadius = 12F;
    float viewWidth, viewHeight;
    private Path clipPath;
    /**
     * Sets anti-aliasing on every paint used while the filter is on the canvas, which smooths the
     * clipped edges.
     */
    private PaintFlagsDrawFilter drawFilter =
        new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);

    private boolean displayBorder;
    private Paint borderPaint;

    /**
     * Draws a thin outline along the rounded corners, so an icon on a light card keeps its edge.
     */
    public void setDisplayBorder(boolean displayBorder) {
        this.displayBorder = displayBorder;
        invalidate();
    }

    /**
     * Sets the corner radius in pixels; the clip path is built again at the next draw.
     */
    public void setRadius(int radius) {
        cornerRadius = radius;
        clipPath = null;
        invalidate();
    }

    public RoundCornerImageView(Context context) {
        // Chains to the three-argument constructor, so loadAttributes runs once for each
        // constructor in the chain; each run reads the same attribute, and with null attributes
        // each run returns early.
        this(context, null);
        loadAttributes(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadAttributes(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        if (a != null) {
            cornerRadius = a.getDimension(R.styleable.RoundCornerImageView_radius_corner,
                12F);
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // Clipping needs a width of at least the radius and a height above it; a smaller view
            // draws unclipped. Example: at 100 by 60 with radius 12, the straight edges run from
            // 12 to 88 across and 12 to 48 down, and each corner is a quadratic curve whose
            // control point is the true corner.
            if (viewWidth >= cornerRadius && viewHeight > cornerRadius) {
                // The path is built from the size seen at the first draw after a layout change,
                // so a resize gives it new corners.
                if (clipPath == null) {
                    clipPath = new Path();
                    clipPath.moveTo(cornerRadius, 0);
                    clipPath.lineTo(viewWidth - cornerRadius, 0);
                    clipPath.quadTo(viewWidth, 0, viewWidth, cornerRadius);
                    clipPath.lineTo(viewWidth, viewHeight - cornerRadius);
                    clipPath.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
                    clipPath.lineTo(cornerRadius, viewHeight);
                    clipPath.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
                    clipPath.lineTo(0, cornerRadius);
                    clipPath.quadTo(0, 0, cornerRadius, 0);
                }
                canvas.setDrawFilter(drawFilter);
                canvas.clipPath(clipPath);
            }
            super.onDraw(canvas);
            // No border is drawn while the path is null. The stroke is centered on the path while
            // the clip is still set, so only its inner half, about 1 pixel of translucent black,
            // shows.
            if (displayBorder && clipPath != null) {
                if (borderPaint == null) {
                    borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(2F);
                    borderPaint.setColor(0x1A000000);
                }
                canvas.drawPath(clipPath, borderPaint);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            clipPath = null;
        }
    }
}
