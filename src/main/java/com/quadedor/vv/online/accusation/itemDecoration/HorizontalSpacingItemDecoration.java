/*
 * Gives every item in a horizontal list a fixed left gap except adapter position 0, so the spacing
 * falls only between items.
 */
package com.quadedor.vv.online.accusation.itemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HorizontalSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpacing;

    public HorizontalSpacingItemDecoration(int spacing) {
        leftSpacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The super call sets outRect to all zeros, so top and bottom stay 0.
        super.getItemOffsets(outRect, view, parent, state);
        // A view with no adapter position (-1) is not 0, so it gets the gap too.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = 0;
        } else {
            outRect.left = leftSpacing;
        }

        outRect.right = 0;
    }
}
