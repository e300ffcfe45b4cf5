/*
 * Adds a fixed bottom gap under RecyclerView items, with the size set at construction; the last
 * two items, and every item of a list with fewer than two entries, get no gap.
 */
package com.quadedor.vv.comment.popupview.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 全部评论item之间间隔
 **/
public final class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public BottomSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent != null && view != null) {
            // Example: with 5 items, positions 0 to 2 get the gap and positions 3 and 4 fall to
            // the else branch.
            int position = parent.getChildPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null) {
                int itemCount = adapter.getItemCount();
                // the last two items get no bottom spacing
                if (itemCount > 1 && position < itemCount - 2) {
                    outRect.bottom = this.spacing;
                } else {
                    // Clears all four offsets, not only the bottom one.
                    outRect.setEmpty();
                }

            }
        }
    }

}
