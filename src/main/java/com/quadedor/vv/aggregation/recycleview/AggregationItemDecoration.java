/*
 * Gives each grid item left, right and top offsets from its adapter position and the span count,
 * so the gaps between neighbouring columns add up to one space and the outer edges get none.
 */
package com.quadedor.vv.aggregation.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

/**
 * Spacing of the related collections grid: a gap between the two columns and between the rows.
 */
public final class AggregationItemDecoration extends RecyclerView.ItemDecoration {
    private final int space = ResourceUtils.dpToPx(8.0f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // With 2 spans and a space of S: column 0 gets left 0 and right S/2, column 1 gets left
        // S/2 and right 0, so the two sides meeting between them add up to S.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
