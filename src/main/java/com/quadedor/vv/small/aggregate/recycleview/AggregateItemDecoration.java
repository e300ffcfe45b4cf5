/*
 * Gives grid items a one-dp right gap, except every third adapter position, which gets none.
 */
package com.quadedor.vv.small.aggregate.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

public class AggregateItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = ResourceUtils.dpToPx(1f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Positions 0 and 1 get the gap and position 2 does not, since (2+1)%3 is 0. A detached
        // view reports -1, and (-1+1)%3 is also 0, so it gets no gap.
        if ((position + 1) % 3 != 0) {
            outRect.right = spacing;
        }
    }
}
