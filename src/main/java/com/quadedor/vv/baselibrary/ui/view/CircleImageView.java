/*
 * Draws its image clipped to the largest circle centred in the view, then strokes a ring along
 * that circle's edge when the ring colour is not transparent. All constructors lead to the
 * three-argument one, which sets a 1 dp stroke that starts transparent, so no ring shows until
 * setBorderColor is called.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.view.SafeAppCompatImageView;

/**
 * An image shown in a circle (an avatar), with a thin ring whose colour the callers set.
 */
public class CircleImageView extends SafeAppCompatImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ResourceUtils.dpToPx(1f));
        borderPaint.setColor(Color.TRANSPARENT);
    }

    /** The ring's colour, as a colour resource. */
    public void setBorderColor(int colorRes) {
        borderPaint.setColor(ResourceUtils.getColor(colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side, so a 100 by 60 view gets radius 30 centred at (50,
        // 30).
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Saving before the clip and restoring after the image keeps the clip from applying to the
        // ring drawn below.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderPaint.getColor() != Color.TRANSPARENT) {
            // Pulling the radius in by half the stroke width keeps the whole ring inside the
            // circle rather than half outside it.
            canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
        }
    }
}
