/*
 * Clips this FrameLayout and everything it draws, background included, to a rectangle rounded on
 * all corners or on one chosen side. The mode and radius come from styled attributes in the
 * constructor or from the setters. draw() gets its clip path from updatePath(), which rebuilds the
 * cached path only when the view size, the radius or the mode has changed. Modes outside 1 to 5
 * draw with no clip.
 */
package com.vivo.adsdk.ads.immersive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.adsdk.R;

public class RoundRectLayout extends FrameLayout {
    // 0: no clipping, 1: all corners, 2: left corners, 3: top corners, 4: right corners, 5: bottom corners
    private int roundMode = 1;
    private int cornerRadius;
    private Path clipPath;
    private int lastWidth;
    private int lastHeight;
    private int lastRadius;

    public RoundRectLayout(Context context) {
        this(context, null);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init() runs after the FrameLayout constructor, so any XML background is replaced by a
     * transparent one. When the styled attributes supply no mode, roundMode becomes 0 (no
     * clipping), not the field default of 1.
     */
    public RoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImmersiveRoundRectLayout, defStyleAttr, 0);
        if (null != typedArray) {
            roundMode = typedArray.getInteger(R.styleable.ImmersiveRoundRectLayout_cardRoundMode, 0);
            cornerRadius = typedArray.getDimensionPixelSize(R.styleable.ImmersiveRoundRectLayout_cardRoundRadius, 0);
            typedArray.recycle();
        }
    }

    private void updatePath() {
        // Rebuilds the path only when size or radius changed since the last draw; setRoundMode
        // clears lastWidth so that a roundMode change also triggers a rebuild.
        if (getWidth() != lastWidth || getHeight() != lastHeight || lastRadius != cornerRadius) {

            lastWidth = getWidth();
            lastHeight = getHeight();
            lastRadius = cornerRadius;

            clipPath.reset();
            float[] corner;
            switch (roundMode) {
                case 3:
                    // The radii array holds x,y pairs for top-left, top-right, bottom-right and
                    // bottom-left; only the first two pairs get the radius, so only the top edge
                    // is rounded.
                    corner = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                            corner,
                            Path.Direction.CW);
                    break;
                case 5:
                    // Only the last two pairs, bottom-right and bottom-left, are rounded.
                    corner = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                            corner,
                            Path.Direction.CW);
                    break;
                case 1:
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                            cornerRadius, cornerRadius, Path.Direction.CW);
                    break;
                case 2:
                    // The top-left and bottom-left pairs carry the radius, which rounds the left
                    // edge.
                    corner = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                            corner,
                            Path.Direction.CW);
                    break;
                case 4:
                    // The top-right and bottom-right pairs carry the radius, which rounds the
                    // right edge.
                    corner = new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                            corner,
                            Path.Direction.CW);
                    break;
                default:
                    break;
            }
        }

    }

    private void init() {
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        clipPath = new Path();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundMode >= 1 && roundMode <= 5) {
            // The canvas state is saved before clipping and restored after super.draw, so the clip
            // does not carry over into whatever the parent draws next.
            int sc = canvas.save();
            updatePath();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restoreToCount(sc);
        } else {
            super.draw(canvas);
        }
    }

    /**
     * A new radius is picked up on the next draw because updatePath compares it with lastRadius;
     * this setter does not request a redraw itself.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setRoundMode(int roundMode) {
        this.roundMode = roundMode;
        lastWidth = -1;
    }
}
