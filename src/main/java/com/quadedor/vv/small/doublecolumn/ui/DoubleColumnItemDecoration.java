/*
 * Spaces the items of one column in a two-column list and, unless disabled, paints a vertical fade
 * over the top of that list from an opaque color to transparent. The constructor picks the
 * gradient colors and height once. getItemOffsets sets each item's top gap. onDraw reads the
 * first-row padding once, caches the first child's offset once, and then shifts the gradient band
 * upward by the current scroll offset on every frame.
 */
package com.quadedor.vv.small.doublecolumn.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;

public final class DoubleColumnItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Passed to the config manager to look up the first-row padding for this column, both in
     * getItemOffsets and when onDraw first needs it.
     */
    public int columnIndex;
    private final boolean gradientDisabled;
    private final int beyondMarginTop;
    private float gradientHeight;
    private int[] gradientColors;
    private final Paint paint = new Paint();
    /**
     * Top of the first laid-out child minus the first-row padding. Zero means not yet captured, so
     * a measured result of exactly zero is measured again on each draw.
     */
    private int firstChildOffset = 0;
    /**
     * -1 marks the padding as not yet fetched from the config manager.
     */
    private int firstLinePaddingTop = -1;


    public DoubleColumnItemDecoration(int columnIndex, boolean gradientDisabled) {
        this.columnIndex = columnIndex;
        this.gradientDisabled = gradientDisabled;
        this.beyondMarginTop = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_small_double_column_margin_top_beyond);
        if (!gradientDisabled) {
            gradientHeight = ResourceUtils.dpToPx(100.0F);
            // Night mode fades from black to transparent and day mode from white to transparent.
            // The choice is made only here, so a later night-mode switch does not change these
            // colors.
            gradientColors = NightModeUtils.isNightModeEnabled() ? new int[]{Color.BLACK, Color.parseColor("#00000000")} : new int[]{Color.WHITE, Color.parseColor("#00FFFFFF")};
            paint.setShader(new LinearGradient(0, 0, 0, gradientHeight, gradientColors, null, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildLayoutPosition(view);
        // Positions 0 and 1 get the per-column first-line padding. Every later position gets the
        // fixed beyond margin.
        outRect.top = (position < 2) ? UgcSdkDoubleColumnConfigManager.getInstance().getFirstLinePaddingTop(columnIndex) : beyondMarginTop;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // gradientColors is null exactly when the gradient is disabled, so either check alone
        // stops drawing.
        if (gradientDisabled || gradientColors == null) return;

        int totalScrollY = parent.computeVerticalScrollOffset();

        // Lazy load firstLinePaddingTop
        if (firstLinePaddingTop == -1) {
            firstLinePaddingTop = UgcSdkDoubleColumnConfigManager.getInstance().getFirstLinePaddingTop(columnIndex);
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null && layoutManager.getChildCount() > 0) {
            if (firstChildOffset == 0) {
                View firstView = layoutManager.getChildAt(0);
                if (firstView != null) {
                    firstChildOffset = firstView.getTop() - firstLinePaddingTop;
                }
            }
        }

        // Example: firstChildOffset 40 and scroll offset 100 give startY -60. With a
        // gradientHeight of 300px, endY is 240, so the band slides off the top as the list scrolls
        // down.
        float startY = firstChildOffset - totalScrollY;
        float endY = startY + gradientHeight;

        // The shader is rebuilt every frame because its start and end move with scroll. This
        // replaces the shader set in the constructor.
        paint.setShader(new LinearGradient(0, startY, 0, endY, gradientColors, null, Shader.TileMode.CLAMP));
        c.drawRect(0, startY, parent.getWidth(), endY, paint);
    }
}
