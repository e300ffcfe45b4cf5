/*
 * Adds horizontal gaps to a three-column grid, counting columns from the first item whose span
 * size is 1, so full-width items before it get no offset.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount = 3;
    private int spacing;
    /**
     * Kept once a scan finds a single-span item; while it is still 0, the scan runs again on each
     * call.
     */
    private int firstSingleSpanPosition;

    /**
     * 设置网格布局item间距
     */
    public GridSpacingItemDecoration() {
        spacing = ResourceUtils.dpToPx(1.0f);
        // One dp in pixels, but never less than 3 px.
        spacing = (spacing < 3) ? 3 : spacing;
        firstSingleSpanPosition = 0;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);

        if (0 == firstSingleSpanPosition
                && parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = ((GridLayoutManager) parent.getLayoutManager());
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (gridLayoutManager != null && adapter != null) {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (gridLayoutManager.getSpanSizeLookup().getSpanSize(i) == 1) {
                        firstSingleSpanPosition = i;
                        break;
                    }
                }
            }
        }

        int postion = childAdapterPosition - firstSingleSpanPosition;
        if (postion < 0) {
            return;
        }

        if (spanCount == 0) {
            return;
        }

        // With spacing 3, column 0 gets left 0 and right 2, column 1 gets left 1 and right 1, and
        // column 2 gets left 2 and right 0. Every gap between neighbours is therefore 3 px, and
        // each item loses the same 2 px.
        int column = postion % spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
    }
}
