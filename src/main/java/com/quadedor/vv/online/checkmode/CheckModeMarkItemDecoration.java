/*
 * Adds horizontal spacing around items in a three-column grid, choosing the sides from each item's
 * adapter position.
 */
package com.quadedor.vv.online.checkmode;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

public class CheckModeMarkItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing = ResourceUtils.dp2px(4.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // The value named row is really the column. For example, position 7 gives 1, which puts
        // 4dp on both sides. A view with no adapter position (-1) gives -1 and falls into the last
        // branch.
        int row = position % 3;
        if (row == 1) {
            outRect.left = outRect.right = spacing;
        } else if (row == 0) {
            // The first column gets no left inset, so it sits flush with the list's start edge.
            outRect.left = 0;
            outRect.right = spacing;
        } else {
            outRect.left = spacing;
            outRect.right = 0;
        }
    }
}
