/*
 * Adds a 1 dp right offset to every item except each third one, so in a three-column grid only the
 * last column gets no divider on its right.
 */
package com.quadedor.vv.small.topic.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

public final class ThreeColumnDividerDecoration extends RecyclerView.ItemDecoration {
    private int dividerWidth = ResourceUtils.dpToPx(1.0f);

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Positions 0 and 1 get the gap, position 2 does not, and the pattern repeats.
        // RecyclerView.NO_POSITION (-1) gives 0 % 3 == 0, so a detached view gets no gap.
        if ((recyclerView.getChildAdapterPosition(view) + 1) % 3 != 0) {
            rect.right = this.dividerWidth;
        }
    }
}
