/*
 * Splits a fixed spacing across a two-column grid so that, in the default top-down mode, gaps
 * between columns and between rows equal spacing and the outer edges get none.
 */
package com.quadedor.vv.search.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    /**
     * Number of columns; positions fill the columns left to right, row by row.
     */
    private int spanCount = 2;

    //是否需要倒序，从下到上计算
    private boolean reverseLayout;

    //开始的位置
    private int startOffset;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
        this.reverseLayout = false;
        this.startOffset = 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Adapter positions below startOffset, including -1 for a view no longer in the adapter,
        // get no insets.
        int position = parent.getChildAdapterPosition(view);
        position -= startOffset;

        if (position >= 0) {
            int column = position % spanCount;
            if (reverseLayout) {//附带的位置是从下到上计算的，
                // Reverse mode also insets the outer edges. With spacing 20, column 0 gets left 20
                // and right 10, column 1 gets left 10 and right 20, and every item gets bottom
                // spacing.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // With spacing 20, column 0 gets left 0 and right 10, and column 1 gets left 10
                // and right 0, so adjacent cells add up to 20.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Top spacing starts from the second row, so the first row sits flush.
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
