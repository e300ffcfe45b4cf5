/*
 * Lays out a single child as the body of a tip bubble and draws an arrow beside it on one of eight
 * sides or corners chosen by a Gravity value. Measuring adds the arrow's depth to the child's size
 * plus padding on the arrow's axis, layout shifts the child away from the arrow for left and top
 * gravities, and dispatchDraw paints the arrow after the child so it overlaps the child's edge.
 * The child's background is a shared TipsBackgroundDrawable whose colors and radius come from the
 * setters here, and the same colors tint the arrow. Only the child at index 0 is used; with no
 * child the view measures to zero and draws no arrow.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;

/**
 * @hide
 */
public class VTipsLayout extends ViewGroup {
    /**
     * Arrow image for the current gravity; setArrowGravity swaps it, and drawArrow re-tints and
     * re-bounds it three times per frame.
     */
    private Drawable mArrowDrawable;
    /**
     * Arrow size along the edge it sits on; the arrow is centered on the arrow point across this
     * width.
     */
    private int mArrowWidth;
    /**
     * Arrow depth away from the bubble; onMeasure reserves it on the arrow's axis and onLayout
     * shifts the child by it for left and top gravities.
     */
    private int mArrowHeight;
    /**
     * Border color; it stays 0 until setStrokeColor is called, and init hands that 0 to the
     * content drawable.
     */
    private int mStrokeColor;
    private int mBackgroundColor;
    /**
     * Shift of the last arrow pass toward the bubble; it is static and set again by every
     * instance's init, so all instances share the most recent value.
     */
    private static int DEF_ARROW_STROKE_WIDTH;
    /**
     * One of LEFT, RIGHT, TOP, BOTTOM, or TOP or BOTTOM combined with LEFT or RIGHT; any other
     * value gets no arrow space and no arrow.
     */
    private int mGravity;
    /**
     * Distance of the arrow point from the child's left or right edge for the four corner
     * gravities.
     */
    private int mArrowOffset;
    /**
     * Extra shift along the arrow's edge, applied after the base point is found.
     */
    private float mArrowTopOffset = 0;
    /**
     * Shared drawable that setContentBackground installs as the child's background.
     */
    private TipsBackgroundDrawable mContentBackground = null;
    private View mTipsContent = null;
    private static final String TAG = "VTipsLayout";
    /**
     * Corner radius kept here and forwarded to the content drawable.
     */
    private float radius;

    public VTipsLayout(Context context) {
        super(context);
        init();
    }

    public VTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The background color follows the domestic-style check; the stroke color is not loaded
        // here.
        int bgColor = R.color.torviria_vtipspopupwindow_background_color_rom13_5;
        if(!VRomVersionUtils.isDomesticStyle(mContext)){
            bgColor = R.color.torviria_vtipspopupwindow_background_color_vos6_0;
        }
        mBackgroundColor = getContext().getResources().getColor(bgColor);
        // mStrokeColor is still 0 at this point, so the border color is only set once
        // setStrokeColor runs.
        mContentBackground = new TipsBackgroundDrawable(mBackgroundColor, mStrokeColor);
        // The border ring is 1 dp wide, while the arrow's outline shift below is 1.3 dp.
        mContentBackground.setStrokeWidth(BaseTipsPopupWindow.dpToPx(getContext(), 1));
        DEF_ARROW_STROKE_WIDTH = BaseTipsPopupWindow.dpToPx(getContext(), (float)1.3);
        mGravity = Gravity.TOP;
        int styleWidth = R.dimen.torviria_vtipspopupwindow_arrow_width_vos6_0;
        int styleHeight = R.dimen.torviria_vtipspopupwindow_arrow_height_vos6_0;
        // Arrow size uses the vos6_0 dimensions unless isOverSeas() is true and the merged ROM
        // version is below 6, which picks the fos14 dimensions.
        if(VReflectionUtils.isOverSeas()) {
            if (VRomVersionUtils.getMergedRomVersion(getContext()) < 6) {
                styleWidth = R.dimen.torviria_vtipspopupwindow_arrow_width_fos14;
                styleHeight = R.dimen.torviria_vtipspopupwindow_arrow_height_fos14;
            }
        }
        mArrowWidth = (int) getContext().getResources().getDimension(styleWidth);
        mArrowHeight = (int) getContext().getResources().getDimension(styleHeight);
        // Corner arrows sit 28 dp from the child's side in the domestic style and 15 dp otherwise.
        mArrowOffset = BaseTipsPopupWindow.dpToPx(mContext, isDomesticStyle() ? 28 : 15);
        // Starts with the top arrow to match the default TOP gravity; setArrowGravity replaces it.
        mArrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_top_rom14_0);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.8");
    }

    /**
     * 是否国密风格
     *
     * @return true 国密化风格; false 全球化风格
     */
    private boolean isDomesticStyle() {
        // True when VReflectionUtils.isOverSeas() is false, or when the ROM is greater than Vos5_0
        // even if overseas.
        return !VReflectionUtils.isOverSeas() || (VRomVersionUtils.isGreaterThanVos5_0(mContext));
    }

    /**
     * 是否海外风格
     *
     * @return true 海外化; false 国密化风格
     */
    private boolean isOverseas() {
        return false;
    }



    protected PointF adjustArrowTopPointWithOffset(PointF arrowTopPoint) {
        // Side gravities move the point along y, top and bottom families along x, and any other
        // gravity leaves it unchanged; the same object is mutated and returned. Example: TOP with
        // child width 200 and offset 10 moves x from 100 to 110.
        if (mGravity == Gravity.LEFT || mGravity == Gravity.RIGHT) {
            arrowTopPoint.y += mArrowTopOffset;
        } else if (mGravity == Gravity.TOP || mGravity == (Gravity.TOP | Gravity.LEFT)
                || mGravity == (Gravity.TOP | Gravity.RIGHT) || mGravity == Gravity.BOTTOM || mGravity == (Gravity.BOTTOM | Gravity.LEFT)
                || mGravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
            arrowTopPoint.x += mArrowTopOffset;
        }
        return arrowTopPoint;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the arrow painted afterwards lies on top of the child's
        // edge where the two meet.
        super.dispatchDraw(canvas);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        drawArrow(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @param canvas
     */
    protected void drawArrow(Canvas canvas) {
        VLogUtils.d(TAG, "drawArrow mGravity:" + mGravity + " mArrowWidth: " + mArrowWidth + " mArrowHeight:" + mArrowHeight + " mArrowTopOffset:" + mArrowTopOffset);
        View child = getChildAt(0);
        // Without a child there is no bubble to attach to, so nothing is drawn.
        if (child == null) {
            return;
        }
        child.getMeasuredWidth();
        child.getMeasuredHeight();
        if (canvas.getHeight() < mArrowHeight + radius * 2) {
            heightKeep = 2;
        } else {
            heightKeep = 0;
        }
        // The point is in this view's coordinates and already includes mArrowTopOffset.
        PointF arrowPoint = getArrowTopPoint();
        // Each side draws the same image three times: tinted with the background, then with the
        // stroke color at the same bounds, then with the background again moved
        // DEF_ARROW_STROKE_WIDTH toward the bubble. The last copy covers the inner part of the
        // stroke copy and reaches past the arrow base into the bubble's edge, leaving a
        // stroke-colored outline on the outer slopes.
        switch (mGravity) {
            // The left arrow spans x 0 to mArrowHeight, the gap onLayout leaves before the child,
            // centered on the point's y.
            case Gravity.LEFT:
                mArrowDrawable.setColorFilter(mBackgroundColor, PorterDuff.Mode.SRC_IN);
                mArrowDrawable.setBounds(0, (int) (arrowPoint.y - mArrowWidth / 2f),
                        mArrowHeight, (int) (arrowPoint.y + mArrowWidth / 2f));
                mArrowDrawable.draw(canvas);
                mArrowDrawable.setColorFilter(mStrokeColor, PorterDuff.Mode.SRC_IN);
                mArrowDrawable.setBounds(0, (int) (arrowPoint.y - mArrowWidth / 2f),
                        mArrowHeight, (int) (arrowPoint.y + mArrowWidth / 2f));
                mArrowDrawable.draw(canvas);
                mArrowDrawable.setColorFilter(mBackgroundColor, PorterDuff.Mode.SRC_IN);
                mArrowDrawable.setBounds(DEF_ARROW_STROKE_WIDTH, (int) (arrowPoint.y - mArrowWidth / 2f),
                        mArrowHeight + DEF_ARROW_STROKE_WIDTH, (int) (arrowPoint.y + mArrowWidth / 2f));
                mArrowDrawable.draw(canvas);
                break;
            // Example: point x 100, width 24, height 12 gives bounds 88,0,112,12; the last pass
            // moves down to span y DEF_ARROW_STROKE_WIDTH to 12 plus DEF_ARROW_STROKE_WIDTH.
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                mArrowDrawable.setColorFilter(mBackgroundColor, PorterDuff.Mode.SRC_IN);
                mArrowDrawable.setBounds((int) (arrowPoint.x - mArrowWidth / 2f), 0,
                        (int) (arrowPoint.x + mArrowWidth / 2f), mArrowHeight);
                mArrowDrawable.draw(canvas);
                mArrowDrawable.setColorFilter(mStrokeColor, PorterDuff.Mode.SRC_IN);
                mArrowDrawable.setBounds((int) (arrowPoint.x - mArrowWidth / 2f), 0,
                        (int) (arrowPoint.x + mArrowWidth / 2f), mArrowHeight);
                mArrowDrawable.draw(canvas);
                mArrowDrawable.setColorFilter(mBackgroundColor, PorterDuff.Mode.SRC_IN);
                mArrowDrawable.setBounds((int) (arrowPoint.x - mArrowWidth / 2f), DEF_ARROW_STROKE_WIDTH,
                        (int) (arrowPoint.x + mArrowWidth / 2f), mArrowHeight + DEF_ARROW_STROKE_WIDTH);
                mArrowDrawable.draw(canvas);
                break;
            // The arrow ends at the point's y, which is this view's measured height, so it fills
            // the mArrowHeight strip onMeasure added below the child; the last pass moves up.
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                mArrowDrawable.setColorFilter(mBackgroundColor, PorterDuff.Mode.SRC_IN);
                mArrowDrawable.setBounds((int) (arrowPoint.x - mArrowWidth / 2f), (int) (arrowPoint.y - mArrowHeight),
                        (int) (arrowPoint.x + mArrowWidth / 2f), (int) (arrowPoint.y));
                mArrowDrawable.draw(canvas);
                mArrowDrawable.setColorFilter(mStrokeColor, PorterDuff.Mode.SRC_IN);
                mArrowDrawable.setBounds((int) (arrowPoint.x - mArrowWidth / 2f), (int) (arrowPoint.y - mArrowHeight),
                        (int) (arrowPoint.x + mArrowWidth / 2f), (int) (arrowPoint.y));
                mArrowDrawable.draw(canvas);
                mArrowDrawable.setColorFilter(mBackgroundColor, PorterDuff.Mode.SRC_IN);
                mArrowDrawable.setBounds((int) (arrowPoint.x - mArrowWidth / 2f), (int) (arrowPoint.y - mArrowHeight - DEF_ARROW_STROKE_WIDTH),
                        (int) (arrowPoint.x + mArrowWidth / 2f), (int) (arrowPoint.y - DEF_ARROW_STROKE_WIDTH));
                mArrowDrawable.draw(canvas);
                break;
            // The arrow ends at the view's measured width and fills the strip onMeasure added
            // after the child; the last pass moves left.
            case Gravity.RIGHT:
                mArrowDrawable.setColorFilter(mBackgroundColor, PorterDuff.Mode.SRC_IN);
                mArrowDrawable.setBounds((int) (arrowPoint.x - mArrowHeight), (int) (arrowPoint.y - mArrowWidth / 2f),
                        (int) arrowPoint.x, (int) (arrowPoint.y + mArrowWidth / 2f));
                mArrowDrawable.draw(canvas);
                mArrowDrawable.setColorFilter(mStrokeColor, PorterDuff.Mode.SRC_IN);
                mArrowDrawable.setBounds((int) (arrowPoint.x - mArrowHeight), (int) (arrowPoint.y - mArrowWidth / 2f),
                        (int) arrowPoint.x, (int) (arrowPoint.y + mArrowWidth / 2f));
                mArrowDrawable.draw(canvas);
                mArrowDrawable.setColorFilter(mBackgroundColor, PorterDuff.Mode.SRC_IN);
                mArrowDrawable.setBounds((int) (arrowPoint.x - mArrowHeight - DEF_ARROW_STROKE_WIDTH), (int) (arrowPoint.y - mArrowWidth / 2f),
                        (int) (arrowPoint.x - DEF_ARROW_STROKE_WIDTH), (int) (arrowPoint.y + mArrowWidth / 2f));
                mArrowDrawable.draw(canvas);
                break;
        }
        VLogUtils.i("myDraw", "drawArrow is run! ");
    }


    public int getArrowGravity() {
        return mGravity;
    }

    public int getArrowHeight() {
        return mArrowHeight;
    }

    public PointF getArrowTopPoint() {
        // Returns a new point on each call: the base position from obtainArrowTopPoint plus the
        // mArrowTopOffset shift.
        PointF arrowTopPoint = obtainArrowTopPoint();
        return adjustArrowTopPointWithOffset(arrowTopPoint);
    }

    public int getArrowWidth() {
        return mArrowWidth;
    }

    /**
     * 控件内容尺寸大小(不含控件内部间距)
     */
    public Size getContentSize() {
        // Returns null when no child has been added.
        mTipsContent = this.getChildAt(0);
        if (mTipsContent != null) {
            mTipsContent.measure(mTipsContent.getMeasuredWidth(), mTipsContent.getMeasuredHeight());
            return new Size(mTipsContent.getMeasuredWidth(), mTipsContent.getMeasuredHeight());
        }
        return null;
    }

    protected PointF obtainArrowTopPoint() {
        // Stays (0,0) when there is no child or when the gravity matches none of the eight cases.
        PointF arrowPoint = new PointF(0, 0);
        View child = getChildAt(0);
        if (child == null) {
            return arrowPoint;
        }
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        // Top and bottom points are placed from the child's width and side points from its height;
        // bottom and right use this view's measured size so the point lies on its outer edge.
        // Example: TOP|RIGHT, child width 300, mArrowOffset 42 px gives x 258, y 0.
        switch (mGravity) {
            case Gravity.LEFT:
                arrowPoint.x = 0;
                arrowPoint.y = childHeight / 2f;
                break;
            case Gravity.TOP:
                arrowPoint.x = childWidth / 2f;
                arrowPoint.y = 0;
                break;
            case Gravity.TOP | Gravity.LEFT:
                arrowPoint.x = mArrowOffset;
                arrowPoint.y = 0;
                break;
            case Gravity.TOP | Gravity.RIGHT:
                arrowPoint.x = childWidth - mArrowOffset;
                arrowPoint.y = 0;
                break;
            case Gravity.BOTTOM:
                arrowPoint.x = childWidth / 2f;
                arrowPoint.y = getMeasuredHeight();
                break;
            case Gravity.BOTTOM | Gravity.LEFT:
                arrowPoint.x = mArrowOffset;
                arrowPoint.y = getMeasuredHeight();
                break;
            case Gravity.BOTTOM | Gravity.RIGHT:
                arrowPoint.x = childWidth - mArrowOffset;
                arrowPoint.y = getMeasuredHeight();
                break;
            case Gravity.RIGHT:
                arrowPoint.x = getMeasuredWidth();
                arrowPoint.y = childHeight / 2f;
                break;
        }
        return arrowPoint;
    }

    private int heightKeep;


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        VLogUtils.d(TAG, "onLayout mGravity:" + mGravity);
        // The child keeps its measured size and starts at the padding origin.
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int childRight = childLeft + child.getMeasuredWidth();
        int childBottom = childTop + child.getMeasuredHeight();
        // Only left and top gravities move the child, leaving the arrow strip before it; for right
        // and bottom, the strip added by onMeasure stays after the child.
        switch (mGravity) {
            case Gravity.LEFT:
                childLeft += mArrowHeight;
                childRight = childLeft + child.getMeasuredWidth();
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                childTop += mArrowHeight;
                childBottom = childTop + child.getMeasuredHeight();
                break;
        }
        child.layout(childLeft, childTop, childRight, childBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(0);
        // With no child the view takes zero size, consistent with onLayout and drawArrow, which
        // also skip.
        if (child == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        int childState = child.getMeasuredState();
        int resolvedWidth = View.combineMeasuredStates(0, childState);
        w += getPaddingLeft() + getPaddingRight();
        h += getPaddingTop() + getPaddingBottom();
        // The arrow's depth is added on the axis it points along. Example: child 200x80, no
        // padding, TOP, mArrowHeight 12 gives 200x92 before the parent's specs are applied.
        switch (mGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                w += mArrowHeight;
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                h += mArrowHeight;
                break;
        }
        // resolveSizeAndState fits w and h to the parent's measure specs and folds the given child
        // state bits into each result.
        setMeasuredDimension(
                View.resolveSizeAndState(w, widthMeasureSpec, resolvedWidth),
                View.resolveSizeAndState(h, heightMeasureSpec, childState << View.MEASURED_HEIGHT_STATE_SHIFT));
    }

    /**
     * 上下左右方向不同
     * @param arrowGravity
     */
    public void setArrowGravity(int arrowGravity) {
        mGravity = arrowGravity;
        // Loads the image for the new side; an unrecognized gravity is still stored but keeps the
        // previous image.
        switch (arrowGravity) {
            case Gravity.LEFT:
                mArrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_left_rom14_0);
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
                mArrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_top_rom14_0);
                break;
            case Gravity.RIGHT:
                mArrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_right_rom14_0);
                break;
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                mArrowDrawable = getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_arrow_bottom_rom14_0);
                break;
        }
        // Measure and layout both depend on the gravity, so a new pass is requested.
        requestLayout();
    }

    /**
     * @param arrowHeight
     */
    public void setArrowHeight(int arrowHeight) {
        // The height changes the reserved strip, so layout is redone.
        mArrowHeight = arrowHeight;
        requestLayout();
    }

    /**
     * 箭头位置偏移
     *
     * @param arrowHorizontalOffset
     */
    public void setArrowOffset(float arrowHorizontalOffset) {
        // Moves the point along the arrow's edge: x for the top and bottom gravities, y for left
        // and right.
        mArrowTopOffset = arrowHorizontalOffset;
        requestLayout();
    }

    /**
     * @param arrowWidth
     */
    public void setArrowWidth(int arrowWidth) {
        mArrowWidth = arrowWidth;
        requestLayout();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Overrides View's version without calling super: the color tints the child's background
        // drawable and the arrow instead of this view's own background.
        mBackgroundColor = backgroundColor;
        setContentBackground();
        requestLayout();
    }

    public void setContentBackground() {
        // Does nothing until a child exists, so it must run again after the content child is
        // added; updateColors invalidates the shared drawable.
        mTipsContent = this.getChildAt(0);
        VLogUtils.d(TAG, "VTipsLayout mTipsContent: " + mTipsContent);
        if (mTipsContent != null && mContentBackground != null) {
            mContentBackground.updateColors(mBackgroundColor, mStrokeColor);
            VReflectionUtils.setNightMode(mTipsContent, 0);
            mTipsContent.setBackground(mContentBackground);
        }
    }

    /**
     * 外部触摸回调
     */
    private OutsideTouchCallback mOutSideTouchCallBack;

    public void setOutSideTouchCallBack(OutsideTouchCallback outSideTouchCallback) {
    }

    public interface OutsideTouchCallback {
    }

    /**
     * 边框圆角大小
     * @param radius
     */
    public void setRadius(float radius) {
        this.radius = radius;
        // The drawable redraws itself with the new radius; no layout pass is requested here.
        mContentBackground.setRadius(radius);
    }

    /**
     * 内部边框颜色
     *
     * @param strokeColor
     */
    public void setStrokeColor(int strokeColor) {
        // The stroke color outlines both the child's border and, through the middle arrow pass,
        // the arrow.
        mStrokeColor = strokeColor;
        setContentBackground();
        requestLayout();
    }
}
