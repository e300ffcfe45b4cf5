/*
 * Draws one rounded bar that shows which part of a horizontally scrolling, wrapping page strip is
 * on screen. The caller pushes page data through onPageContentChanged and the scroll offset
 * through onScrollXChanged. Each call stores its values and requests a redraw only when something
 * changed. onDraw takes the content position modulo the total content width and maps it onto the
 * view's own width, so the bar slides across as pages scroll. The view is made transparent when
 * there is one page or none.
 */
package com.vivo.preview_module.pager.view.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.base_library.utils.DrawableUtils;
import com.vivo.base_library.utils.MathUtils2;

public class MagazinePagedViewIndicator extends View {

    private Paint mPaint;
    private int mContentCount;
    private int mContentStartIndex;
    private int mContentPageWidth;
    private boolean mHasInit;
    private int mScrollX;
    /**
     * Scroll offset captured at the last position reset; onDraw subtracts it so the bar position
     * counts from that point.
     */
    private int mStarScrollX;

    public MagazinePagedViewIndicator(Context context) {
        this(context, null);
    }

    public MagazinePagedViewIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setDither(true);
        this.mPaint.setColor(Color.parseColor("#FF456FFF"));
    }

    /**
     * 使用数据，刷新 view
     */
    private void updateContent(int startIndex, int totalCount, int pageWidth, boolean resetPos) {
        if (mContentCount != totalCount
                || mContentStartIndex != startIndex
                || mContentPageWidth != pageWidth) {
            mContentCount = totalCount;
            mContentPageWidth = pageWidth;
            if (resetPos) {
                mContentStartIndex = startIndex;
                // On the first reset only the init flag is set, so the origin stays 0; each later
                // reset takes the current scroll offset as the new origin.
                if (mHasInit) {
                    updateStartScrollX(mScrollX);
                } else {
                    mHasInit = true;
                }
            }
            if (mContentCount > 1) {
                setAlpha(1f);
            } else {
                setAlpha(0f);
            }
            postInvalidate();
        }
    }

    private void updateScrollX(int scrollX) {
        if (mScrollX != scrollX) {
            mScrollX = scrollX;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pages or a non-positive page width there is nothing to map, and the modulo below
        // would have a zero or negative divisor.
        if (mContentCount <= 0 || mContentPageWidth <= 0) {
            return;
        }
        canvas.save();
        final int wallpaperWidth = getWidth();
        final int wallpaperHeight = getHeight();
        int contentWidth = mContentCount * mContentPageWidth;
        // Example: 3 pages of width 1000, start index 1, scroll 500 and origin 0 give realX 1500
        // of contentWidth 3000, so on a view W wide the bar starts at W/2.
        int realX = mContentStartIndex * mContentPageWidth + mScrollX - mStarScrollX;
        float indicatorStartX =
                MathUtils2.floorMod(realX, contentWidth) * wallpaperWidth / contentWidth;
        // fix x 为负值时位置显示
        if (indicatorStartX < 0) {
            indicatorStartX += wallpaperWidth;
        }
        // Integer division, e.g. 1080 / 3 = 360, so with many pages a few pixels may be left over.
        int indicatorWidth = getWidth() / mContentCount;
        float indicatorEndX = indicatorStartX + indicatorWidth;
        mPaint.setStrokeWidth(getBottom() - getTop());
        // A bar that would run past the right edge is not split; it is drawn whole at the left
        // edge instead.
        if (indicatorEndX <= wallpaperWidth) {
            DrawableUtils.drawRoundCornerRectF(canvas, new RectF(indicatorStartX, 0, indicatorEndX, wallpaperHeight),
                    wallpaperHeight / 2, mPaint);
        } else {
            DrawableUtils.drawRoundCornerRectF(canvas, new RectF(0, 0, indicatorWidth, wallpaperHeight),
                    wallpaperHeight / 2, mPaint);
        }
        canvas.restore();
        super.onDraw(canvas);
    }

    public void onPageContentChanged(int startIndex, int totalCount, int pageWidth, boolean resetPos) {
        updateContent(startIndex, totalCount, pageWidth, resetPos);
    }

    public void onScrollXChanged(int scrollX) {
        updateScrollX(scrollX);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateStartScrollX(int scrollX) {
        mStarScrollX = scrollX;
    }
}
