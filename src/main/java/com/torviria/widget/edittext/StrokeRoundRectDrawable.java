/*
 * Wraps an inner drawable and draws it clipped to a rounded rectangle whose corners can differ per
 * side. A side's stroke can be hidden by letting it fall outside the clip. Bounds come from the
 * host View's size (the drawable's callback) minus extra padding, with each hidden side pushed
 * outward by the stroke width. Drawing then places a rectangle by a gravity derived from the
 * hidden sides, clips to it with the corner radii, and draws the inner drawable. The setters for
 * hidden sides, corner radius, stroke width and insets each recompute bounds, so they only take
 * effect once a View is the callback.
 */
package com.torviria.widget.edittext;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

/**
 * drawable圆角的形状xml - corners的圆角不支持不对称矩形，也就是各个边的角的圆角不能不同，所以需要根据具体的矩形来实现。
 */
public class StrokeRoundRectDrawable extends InsetDrawable {
    /**
     * 绘制宽度加上左右隐藏边的描边宽度
     */
    private static final int EXPAND_MODE_W = 1;
    /**
     * 绘制高度加上上下隐藏边的描边宽度
     */
    private static final int EXPAND_MODE_H = 1 << 1;
    /**
     * Both expand flags are on by default, so hidden-side stroke widths are accounted for in both
     * axes when drawing.
     */
    private int expandMode = EXPAND_MODE_W | EXPAND_MODE_H;
    private StrokeParams stroke = new StrokeParams();

    /**
     * Shrinks the View rectangle before the stroke adjustments. Set through setInsets.
     */
    private Rect extraPadding = new Rect();
    /**
     * Holds x and y radii per corner in the layout Path.addRoundRect expects. All values stay
     * zero, giving square corners, until setCornerRadius.
     */
    private float[] cornerRadii = new float[8];
    private Path clipPath = new Path();

    public StrokeRoundRectDrawable(Drawable drawable) {
        this(drawable, 0);
    }

    public StrokeRoundRectDrawable(Drawable drawable, int inset) {
        this(drawable, inset, inset, inset, inset);
    }

    public StrokeRoundRectDrawable(Drawable drawable, int insetLeft, int insetTop, int insetRight, int insetBottom) {
        super(drawable, insetLeft, insetTop, insetRight, insetBottom);
    }

    /**
     * For example, a 200×50 View with stroke width 2 and only the bottom hidden gives a bottom
     * inset of -2. Bounds become 0,0,200,52, so the bottom stroke extends past the View.
     */
    private void updateBounds() {
        Rect viewBounds = getViewBounds();
        if (viewBounds == null) {
            return;
        }
        viewBounds.left += extraPadding.left;
        viewBounds.top += extraPadding.top;
        viewBounds.right -= extraPadding.right;
        viewBounds.bottom -= extraPadding.bottom;

        viewBounds.left += stroke.getLeftInset();
        viewBounds.top += stroke.getTopInset();
        viewBounds.right -= stroke.getRightInset();
        viewBounds.bottom -= stroke.getBottomInset();
        setBounds(viewBounds);
        invalidateSelf();
    }

    /**
     * 获取圆角大小，返回矩阵数组，依次为左上，右上，右下，左下，没有中间的
     * Drawable的圆角数组一共是8个角，也就是2*4，每个角都有x,y分量，所以一共8个分量
     */
    public float[] getCornerRadii() {
        // Returns the array field itself, so caller writes change the clip on the next draw.
        return cornerRadii;
    }

    /**
     * For example, hiding only the left side gives RIGHT, hiding both sides gives
     * CENTER_HORIZONTAL, and hiding neither gives FILL_HORIZONTAL. The vertical axis follows the
     * same rule.
     */
    public int getGravity() {
        int horizontalGravity;
        int verticalGRavity;
        boolean hideLeft = stroke.hideLeft;
        boolean hideRight = stroke.hideRight;
        if (hideLeft && hideRight) {
            horizontalGravity = Gravity.CENTER_HORIZONTAL;
        } else if (hideLeft || hideRight) {
            if (hideLeft && !hideRight) { // 只有右侧显示，就水平方向右发挥权重
                horizontalGravity = Gravity.RIGHT;
            } else {
                horizontalGravity = Gravity.LEFT;
            }
        } else {
            horizontalGravity = Gravity.FILL_HORIZONTAL;
        }

        boolean hideTop = stroke.hideTop;
        boolean hideBottom = stroke.hideBottom;
        if (hideTop && hideBottom) {
            verticalGRavity = Gravity.CENTER_VERTICAL;
        } else if (hideTop || hideBottom) {
            if (hideTop && !hideBottom) { // 只有下侧显示，就垂直方向下发挥权重
                verticalGRavity = Gravity.BOTTOM;
            } else {
                verticalGRavity = Gravity.TOP;
            }
        } else {
            verticalGRavity = Gravity.FILL_VERTICAL;
        }

        return horizontalGravity | verticalGRavity;
    }

    /**
     * Only the View's size is used, with the origin at 0. Returns null when the callback is not a
     * View, for example before the drawable is attached.
     */
    public Rect getViewBounds() {
        Callback callback = getCallback();
        if (!(callback instanceof View)) {
            return null;
        }
        View cv = (View) callback;
        return new Rect(0, 0, cv.getRight() - cv.getLeft(), cv.getBottom() - cv.getTop()); // 只取尺寸
    }

    @Override
    public void draw(Canvas canvas) {
        if (clipPath == null) {
            clipPath = new Path();
        }
        Drawable inner = getDrawable();
        Rect dstRect = new Rect();
        final Rect drawRect = getBounds();
        final int w = drawRect.width();
        // The insets are zero or negative, so each hidden side reduces the width by the stroke
        // width. For example, with a 200-wide View, stroke 2 and both sides hidden, bounds span -2
        // to 202 (204 wide) and fixedW is back to 200.
        final int fixedW = (expandMode & StrokeRoundRectDrawable.EXPAND_MODE_W) != 0 ? w + stroke.getLeftInset() + stroke.getRightInset() : w;
        final int h = drawRect.height();
        final int fixedH = (expandMode & StrokeRoundRectDrawable.EXPAND_MODE_H) != 0 ? h + stroke.getTopInset() + stroke.getBottomInset() : h;
        // Places a fixedW×fixedH box inside the bounds. In the example above, centering 200 within
        // 204 gives a clip matching the View, so the hidden strokes are cut off.
        Gravity.apply(getGravity(), fixedW, fixedH, drawRect, dstRect, getLayoutDirection());
        // Empty or negative clip boxes draw nothing.
        if (dstRect.width() > 0 && dstRect.height() > 0) {
            canvas.save();
            RectF curDrawableF = new RectF(dstRect);
            clipPath.reset();
            clipPath.addRoundRect(curDrawableF, cornerRadii, Path.Direction.CW);
            canvas.clipPath(clipPath);
            inner.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 设置哪些边是不显示的，从而描述矩形
     *
     * @param left   是否不显示左侧边框
     * @param top    是否不显示顶部边框
     * @param right  是否不显示右侧边框
     * @param bottom 是否不显示底部边框
     */
    public void setHiddenSides(boolean left, boolean top, boolean right, boolean bottom) {
        stroke.setHiddenSides(left, top, right, bottom);
        updateBounds();
        invalidateSelf();
    }

    public void setCornerRadius(float radius) {
        // All four corners get the same x and y radius.
        cornerRadii[0] = radius; cornerRadii[1] = radius;
        cornerRadii[2] = radius; cornerRadii[3] = radius;
        cornerRadii[4] = radius; cornerRadii[5] = radius;
        cornerRadii[6] = radius; cornerRadii[7] = radius;
        updateBounds();
        invalidateSelf();
    }

    /**
     * Needs no separate invalidate, because updateBounds invalidates whenever it can read View
     * bounds.
     */
    public void setInsets(Rect insets) {
        extraPadding.set(insets);
        updateBounds();
    }

    @Override
    public int getIntrinsicHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    @Override
    public int getLayoutDirection() {
        // Layout direction is taken from the default locale, not from the host View.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    @Override
    public int getOpacity() {
        Drawable inner = getDrawable();
        // A fully transparent inner drawable makes the wrapper transparent as well.
        if (inner.getOpacity() == PixelFormat.TRANSPARENT) {
            return PixelFormat.TRANSPARENT;
        }

        if (stroke.equals(new Rect(0, 0, 0, 0))) {
            return inner.getOpacity();
        } else {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Only invalidates, because the expansion is applied at draw time rather than in the bounds.
     */
    public void setExpandMode(int expandMode) {
        this.expandMode = expandMode;
        invalidateSelf();
    }

    /**
     * 设置描边宽度
     */
    public void setStrokeWidth(int width) {
        stroke.setStrokeWidth(width);
        updateBounds();
        invalidateSelf();
    }

    /**
     * updateBounds calls setBounds, which re-enters this method once. The second pass computes the
     * same rectangle, so setBounds sees no change and the recursion stops.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        updateBounds();
        if(getDrawable() != null) {
            getDrawable().setBounds(bounds);
        }
    }

    /**
     * Each inset is the negative stroke width for a hidden side and 0 for a shown one. Adding it
     * to left or top and subtracting it from right or bottom moves hidden edges outward.
     */
    public static class StrokeParams {
        private int strokeWidth;
        private boolean hideLeft;
        private boolean hideTop;
        private boolean hideRight;
        private boolean hideBottom;

        public int getBottomInset() {
            return hideBottom ? -strokeWidth : 0;
        }

        public int getLeftInset() {
            return hideLeft ? -strokeWidth : 0;
        }

        public int getRightInset() {
            return hideRight ? -strokeWidth : 0;
        }

        public void setHiddenSides(boolean left, boolean top, boolean right, boolean bottom) {
            this.hideLeft = left;
            this.hideTop = top;
            this.hideRight = right;
            this.hideBottom = bottom;
        }

        public void setStrokeWidth(int width) {
            this.strokeWidth = width;
        }

        public int getTopInset() {
            return hideTop ? -strokeWidth : 0;
        }

        /**
         * Also prints the computed insets, which show how far each side is pushed out.
         */
        @Override
        public String toString() {
            return "StrokeRect{" +
                    "strokeWidth=" + strokeWidth +
                    ", hideLeft=" + hideLeft +
                    ", hideTop=" + hideTop +
                    ", hideRight=" + hideRight +
                    ", hideBottom=" + hideBottom +
                    ",\n left=" + getLeftInset() +
                    ", top=" + getTopInset() +
                    ", right=" + getRightInset() +
                    ", bottom=" + getBottomInset() +
                    '}';
        }
    }
}
