/*
 * Adds spacing around items in a RecyclerView grid with two columns and 12dp gaps between columns
 * and above every item. The horizontal gap is split across neighbouring items so each column keeps
 * the same content width. The reversed branch also puts spacing at the outer edges.
 */
package com.quadedor.vv.online.accusation.itemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

public final class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final int topSpacing;
    private final boolean isReversed;

    /**
     * All values are fixed here; the public constructor's byte argument is ignored.
     */
    private GridItemDecoration() {
        this.spanCount = 2;
        this.topSpacing = ResourceUtils.dpToPx(12.0F);
        this.spacing = ResourceUtils.dpToPx(12.0F);
        this.isReversed = false;
    }

    public GridItemDecoration(byte ignored) {
        this();
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // Views that are being removed or not yet bound have no position; outRect is left as
        // given.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // Assumes every item takes one span; for example, position 5 with 2 spans is column 1.
        int column = itemPosition % this.spanCount;
        if (isReversed) {
            // With spacing 24px, column 0 gets left 24 and right 12, and column 1 gets left 12 and
            // right 24, so the outer edges get the full gap too.
            outRect.left = this.spacing - column * this.spacing / this.spanCount;
            outRect.right = (column + 1) * this.spacing / this.spanCount;

            outRect.top = this.topSpacing;
            outRect.bottom = 0;

            if (itemPosition < this.spanCount) {
                outRect.top = this.topSpacing;
            }
        } else {
            // With spacing 24px, column 0 gets left 0 and right 12, and column 1 gets left 12 and
            // right 0, so only the middle gap of 24 is split evenly.
            outRect.left = column * this.spacing / this.spanCount;
            outRect.right = this.spacing - (column + 1) * this.spacing / this.spanCount;

            // Every row, including the first, gets the top gap, and none gets a bottom gap.
            outRect.top = this.topSpacing;
            outRect.bottom = 0;
        }
    }
}
