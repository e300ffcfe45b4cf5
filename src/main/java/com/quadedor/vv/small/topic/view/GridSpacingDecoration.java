/*
 * Horizontal item offsets for a RecyclerView row. The first item gets startMargin on its left, the
 * last gets endMargin on its right, and every other side gets half of spacing, so neighbouring
 * halves add up to one gap. Only left and right are set.
 */
package com.quadedor.vv.small.topic.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int endMargin;
    private int spacing;
    private int startMargin;

    public GridSpacingDecoration(int spacing, int startMargin, int endMargin) {
        this.spacing = spacing;
        this.startMargin = startMargin;
        this.endMargin = endMargin;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With no adapter attached, the offsets stay as they were passed in.
        if (adapter != null) {
            // This is the last index, not the count: with 5 items it is 4. With a single item,
            // position 0 takes the first branch, so endMargin is not applied.
            int itemCount = adapter.getItemCount() - 1;
            if (childAdapterPosition == 0) {
                rect.left = this.startMargin;
                rect.right = this.spacing / 2;
            } else if (childAdapterPosition == itemCount) {
                rect.left = this.spacing / 2;
                rect.right = this.endMargin;
            } else {
                int spacing = this.spacing;
                // Integer halving loses a pixel on odd values: spacing 9 gives 4 + 4 = 8 px
                // between two items.
                rect.left = spacing / 2;
                rect.right = spacing / 2;
            }
        }
    }
}
