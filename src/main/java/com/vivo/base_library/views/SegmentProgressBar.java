/*
 * refreshData stores a group's count and 1-based current position and redraws; onDraw splits the
 * padded width into equal segments with 4 dp gaps and paints the current one opaque white. The
 * plain setters only store values and do not redraw, so a caller that uses them must trigger the
 * redraw itself. The height comes from mSegmentHeight, 2 dp by default.
 */
package com.vivo.base_library.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page indicator of a wallpaper group: one rounded segment per picture in a row, the segment of
 * the current picture (1-based) bright and the others dim.
 */
public class SegmentProgressBar extends View {
    /**
     * Converted to pixels with the screen density on every draw, so 4 dp is 8 px at density 2.
     */
    private static final int GAP_DP = 4;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mSegmentCount;
    private int mCurrentProgress;
    private int mLastSegmentProgress;
    private int mSlideType;
    private int mSegmentHeight;
    private String mCurrentGroupId;
    private boolean mIsAdGroup;

    public SegmentProgressBar(Context context) {
        this(context, null);
    }

    public SegmentProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two dp rounded to whole pixels, e.g. density 2.75 gives 5.5 and rounds to 6.
        mSegmentHeight = Math.round(2 * getResources().getDisplayMetrics().density);
    }

    /** Shows the group of {@code count} pictures at {@code current}, moved from {@code last}. */
    public void refreshData(int count, int current, int last, int slideType, String groupId, boolean isAdGroup) {
        mSegmentCount = count;
        mCurrentProgress = current;
        mLastSegmentProgress = last;
        mSlideType = slideType;
        mCurrentGroupId = groupId;
        mIsAdGroup = isAdGroup;
        invalidate();
    }

    /** A single picture: only the group is recorded, there is nothing to segment. */
    public void refreshData(String groupId) {
        mCurrentGroupId = groupId;
        // A count of 0 makes onDraw return early, so a lone picture shows no bar.
        mSegmentCount = 0;
        invalidate();
    }

    public void setSegmentCount(int segmentCount) {
        mSegmentCount = segmentCount;
    }

    public void setCurrentProgress(int currentProgress) {
        mCurrentProgress = currentProgress;
    }

    public void setLastSegmentProgress(int lastSegmentProgress) {
        mLastSegmentProgress = lastSegmentProgress;
    }

    public void setSlideType(int slideType) {
        mSlideType = slideType;
    }

    public void setCurrentGroupId(String groupId) {
        mCurrentGroupId = groupId;
    }

    public void setIsAdGroup(boolean isAdGroup) {
        mIsAdGroup = isAdGroup;
    }

    public int getSegmentHeight() {
        return mSegmentHeight;
    }

    public void setSegmentHeight(int segmentHeight) {
        mSegmentHeight = segmentHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the segment height plus vertical padding and lets resolveSize fit that into the
        // parent's spec.
        int height = resolveSize(mSegmentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With one segment or none, no segments are drawn.
        if (mSegmentCount <= 1) {
            return;
        }
        float gap = GAP_DP * getResources().getDisplayMetrics().density;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Width left after the gaps, shared equally: 300 px wide, 4 segments and 8 px gaps give
        // (300 - 24) / 4 = 69 px each.
        float segment = (width - gap * (mSegmentCount - 1)) / mSegmentCount;
        float top = getPaddingTop();
        // Clamped so a view laid out shorter than the segment height still draws inside its
        // padding.
        float bottom = Math.min(getHeight() - getPaddingBottom(), top + mSegmentHeight);
        // A radius of half the height gives each segment fully round ends.
        float radius = (bottom - top) / 2f;
        for (int i = 0; i < mSegmentCount; i++) {
            // The position is 1-based, so current 1 lights segment 0; a current of 0 or above the
            // count lights none. The others are white at 0x66 alpha, about 40 % opacity.
            mPaint.setColor(i == mCurrentProgress - 1 ? Color.WHITE : 0x66FFFFFF);
            mRect.set(left, top, left + segment, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            left += segment + gap;
        }
    }
}
