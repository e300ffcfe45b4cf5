/*
 * Keeps its own copies of radius, corner flags, colours, stroke width and alpha factors. From
 * these it pushes derived values into GradientDrawable: per-corner radii from the radius and
 * flags, and colours with their alpha scaled. draw picks one of three paths. With G2 on, no stroke
 * and a positive radius, it fills a continuous-curvature path with its own Paint. With no side
 * hidden or no stroke, it uses plain GradientDrawable drawing. Otherwise it draws inside a clip
 * with the bounds pushed outward on the hidden sides for the duration of the draw.
 */
package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * A rounded rectangle with a solid fill and an optional stroke. The corners may be drawn with
 * continuous curvature (G2), each corner may be left square, the stroke may be hidden on some
 * sides, and the fill and stroke alphas may be scaled apart from their colours.
 */
public class VRoundedCornerDrawable extends GradientDrawable {
    /** Bits of the hide-stroke flag: the sides whose stroke is not drawn. */
    public static final int HIDE_LEFT = 1;
    public static final int HIDE_TOP = 2;
    public static final int HIDE_RIGHT = 4;
    public static final int HIDE_BOTTOM = 8;

    private float mRadius;
    /**
     * Order is top-left, top-right, bottom-left, bottom-right, matching setCorner; all four start
     * round.
     */
    private boolean[] mCorners = {true, true, true, true};
    private boolean mDrawG2;
    private ColorStateList mSolidColor;
    private ColorStateList mStrokeColor;
    /**
     * Kept so the stroke can be re-applied when its alpha changes and so draw can size the outset
     * of hidden sides.
     */
    private int mStrokeWidth;
    private int mHideStrokeFlag;
    /**
     * Factors multiplied into the colours' alpha. 1 or more leaves a colour unchanged, and 0 or
     * below makes it fully transparent.
     */
    private float mSolidAlphaPlus = 1.0f;
    private float mStrokeAlphaPlus = 1.0f;
    /**
     * Allocated once and reset on each G2 draw.
     */
    private final Paint mG2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mG2Path = new Path();

    public VRoundedCornerDrawable() {
        super();
        // GradientDrawable applies corner radii only to the RECTANGLE shape.
        setShape(RECTANGLE);
    }

    public VRoundedCornerDrawable(float radius, int color) {
        this();
        setColor(color);
        setRadius(radius);
    }

    public VRoundedCornerDrawable(float radius, ColorStateList color) {
        this();
        setColor(color);
        setRadius(radius);
    }

    public VRoundedCornerDrawable(float radius, int strokeWidth, int strokeColor, int color) {
        this(radius, color);
        setStroke(strokeWidth, strokeColor);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        applyRadii();
    }

    @Override
    public void setCornerRadius(float radius) {
        // Overridden so a plain setCornerRadius also leaves the unset corners square; super's
        // single radius is replaced by per-corner radii.
        mRadius = radius;
        applyRadii();
    }

    /** Which corners are round: top-left, top-right, bottom-left, bottom-right. */
    public void setCorner(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        mCorners = new boolean[]{topLeft, topRight, bottomLeft, bottomRight};
        applyRadii();
    }

    private void applyRadii() {
        float tl = mCorners[0] ? mRadius : 0;
        float tr = mCorners[1] ? mRadius : 0;
        float bl = mCorners[2] ? mRadius : 0;
        float br = mCorners[3] ? mRadius : 0;
        // GradientDrawable takes eight values, an x and a y radius per corner clockwise from
        // top-left: top-left, top-right, bottom-right, bottom-left. With radius 12 and only the
        // top corners round, this gives {12,12,12,12,0,0,0,0}.
        super.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
    }

    public void setDrawG2RoundRectRadii(boolean drawG2) {
        mDrawG2 = drawG2;
        // Only draw reads this flag, so a redraw is requested without touching GradientDrawable's
        // state.
        invalidateSelf();
    }

    @Override
    public void setColor(int argb) {
        // Wrapping in a ColorStateList lets both overloads share one path and keeps mSolidColor
        // unscaled.
        setColor(ColorStateList.valueOf(argb));
    }

    @Override
    public void setColor(ColorStateList colorStateList) {
        mSolidColor = colorStateList;
        // The original list is stored and the scaled copy goes to super, so later alpha changes
        // scale from the original instead of compounding.
        super.setColor(scaleAlpha(colorStateList, mSolidAlphaPlus));
    }

    public ColorStateList getSolidColor() {
        return mSolidColor;
    }

    @Override
    public void setStroke(int width, int color) {
        setStroke(width, ColorStateList.valueOf(color));
    }

    @Override
    public void setStroke(int width, ColorStateList colorStateList) {
        mStrokeWidth = width;
        mStrokeColor = colorStateList;
        // Same split as for the fill: the unscaled colour and the width are kept here, and super
        // gets the scaled colour.
        super.setStroke(width, scaleAlpha(colorStateList, mStrokeAlphaPlus));
    }

    public ColorStateList getStrokeColor() {
        return mStrokeColor;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setHideStrokeFlag(int flag) {
        mHideStrokeFlag = flag;
        // Only draw reads the flag, so invalidation alone is enough.
        invalidateSelf();
    }

    public int getHideStrokeFlag() {
        return mHideStrokeFlag;
    }

    public void setSolidAlphaPlus(float alpha) {
        mSolidAlphaPlus = alpha;
        // Before any colour is set there is nothing to rescale; the factor is still stored and
        // applied by the next setColor.
        if (mSolidColor != null) {
            super.setColor(scaleAlpha(mSolidColor, alpha));
        }
    }

    public void setStrokeAlphaPlus(float alpha) {
        mStrokeAlphaPlus = alpha;
        if (mStrokeColor != null) {
            super.setStroke(mStrokeWidth, scaleAlpha(mStrokeColor, alpha));
        }
    }

    public float getStrokeAlphaPlus() {
        return mStrokeAlphaPlus;
    }

    private static ColorStateList scaleAlpha(ColorStateList colors, float alpha) {
        // Null passes through, and factors of 1 or more return the list as it is, so alpha can
        // only be lowered.
        if (colors == null || alpha >= 1.0f) {
            return colors;
        }
        int color = colors.getDefaultColor();
        // The new alpha is computed from the default colour and withAlpha gives it to every state.
        // Default alpha 255 with factor 0.4 gives round(102.0) = 102, and a negative factor gives
        // 0.
        int scaled = Math.round(Color.alpha(color) * Math.max(0f, alpha));
        return colors.withAlpha(scaled);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // G2 only fills. Any stroke width, no solid colour or a zero radius falls through to the
        // drawing below, where the hidden-stroke flags are honoured.
        if (mDrawG2 && mStrokeWidth <= 0 && mSolidColor != null && mRadius > 0) {
            // The colour for the drawable's current state, scaled the same way as the fill given
            // to super, with the unscaled default colour as fallback.
            mG2Paint.setColor(scaleAlpha(mSolidColor, mSolidAlphaPlus)
                    .getColorForState(getState(), mSolidColor.getDefaultColor()));
            // Folds in the drawable's own alpha from setAlpha with integer math: colour alpha 200
            // at drawable alpha 128 gives 200*128/255 = 100.
            mG2Paint.setAlpha(mG2Paint.getAlpha() * getAlpha() / 255);
            mG2Path.reset();
            // The corner flags are passed in the order top-left, top-right, bottom-right,
            // bottom-left, which differs from the order of mCorners.
            G2CornerUtil.getG2RoundConerPath(mG2Path, bounds.left, bounds.top, bounds.right, bounds.bottom, mRadius,
                    mCorners[0], mCorners[1], mCorners[3], mCorners[2]);
            canvas.drawPath(mG2Path, mG2Paint);
            return;
        }
        // With nothing hidden or no stroke, GradientDrawable draws fill and stroke itself.
        if (mHideStrokeFlag == 0 || mStrokeWidth <= 0) {
            super.draw(canvas);
            return;
        }
        // The hidden sides are pushed out past the clip, so their stroke falls outside it.
        int save = canvas.save();
        // The clip is set before the bounds grow, so it holds the real bounds.
        canvas.clipRect(bounds);
        Rect outset = new Rect(bounds);
        // Bounds 0,0-100,50 with stroke 4 and HIDE_TOP|HIDE_BOTTOM become 0,-4-100,54. The top and
        // bottom strokes then lie wholly outside the clip, while the fill and side strokes still
        // cover the visible area.
        if ((mHideStrokeFlag & HIDE_LEFT) != 0) outset.left -= mStrokeWidth;
        if ((mHideStrokeFlag & HIDE_TOP) != 0) outset.top -= mStrokeWidth;
        if ((mHideStrokeFlag & HIDE_RIGHT) != 0) outset.right += mStrokeWidth;
        if ((mHideStrokeFlag & HIDE_BOTTOM) != 0) outset.bottom += mStrokeWidth;
        // The real bounds are put back straight after drawing, so callers never see the enlarged
        // ones.
        setBounds(outset);
        super.draw(canvas);
        setBounds(bounds);
        // Restoring to the saved count drops the clip, so it does not affect later drawing on the
        // canvas.
        canvas.restoreToCount(save);
    }
}
