/*
 * Sets per-item horizontal offsets for RecyclerView items so that columns get even gaps. Under a
 * GridLayoutManager the left and right offsets come from the item's span index and span size,
 * mirrored for right-to-left layouts. Under a StaggeredGridLayoutManager every item gets the full
 * spacing on both sides, and any other layout manager leaves the rect untouched.
 */
package com.torviria.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class VGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * When true, the outer edges of the first and last columns also receive spacing.
     */
    private final boolean includeEdge;
    private final int spacing;
    private final int spanCount;

    public VGridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Starts as right-to-left and is cleared unless the view's layout direction equals 1, the
        // RTL constant.
        boolean isRtl = true;
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(childAdapterPosition);
            int spanIndex = gridLayoutManager.getSpanSizeLookup().getSpanIndex(childAdapterPosition, gridLayoutManager.getSpanCount());
            if (ViewCompat.getLayoutDirection(recyclerView) != 1) {
                isRtl = false;
            }
            if (this.includeEdge) {
                if (isRtl) {
                    rect.right = this.spacing - ((this.spacing * spanIndex) / this.spanCount);
                    rect.left = ((spanIndex + spanSize) * this.spacing) / this.spanCount;
                    return;
                }
                // Example with spacing 12, spanCount 3 and spanSize 1: index 0 gives left 12,
                // right 4; index 1 gives 8 and 8; index 2 gives 4 and 12. Each inner gap adds up
                // to 12.
                rect.left = this.spacing - ((this.spacing * spanIndex) / this.spanCount);
                rect.right = ((spanIndex + spanSize) * this.spacing) / this.spanCount;
                return;
            }
            // Without edges the outer sides get zero. With spacing 12 and 3 columns, index 0 gives
            // left 0, right 8, and index 2 gives left 8, right 0.
            int spacing = this.spacing - (((spanSize + spanIndex) * this.spacing) / this.spanCount);
            if (isRtl) {
                rect.right = (spanIndex * this.spacing) / this.spanCount;
                rect.left = spacing;
                return;
            }
            rect.left = (spanIndex * this.spacing) / this.spanCount;
            rect.right = spacing;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int i = this.spacing;
            rect.left = i;
            rect.right = i;
        }
    }
}
