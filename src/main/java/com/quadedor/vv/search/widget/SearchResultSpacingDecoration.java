/*
 * Sets gutters in a result grid by resizing spacer views inside each item, not by setting item
 * offsets. Items at even adapter positions get a 0dp left spacer and a 12dp right spacer; items at
 * odd positions get the reverse.
 */
package com.quadedor.vv.search.widget;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

public final class SearchResultSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);

        View leftSpacingView = view.findViewById(R.id.item_decoration_left);
        View rightSpacingView = view.findViewById(R.id.item_decoration_right);

        // Items whose layout lacks either spacer are left as they are.
        if (leftSpacingView == null || rightSpacingView == null) {
            return;
        }

        // The cast expects the spacers to have LinearLayout params; outRect itself is never
        // changed, so the decoration's own offsets stay zero.
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftSpacingView.getLayoutParams();
        if (leftParams != null) {
            // For example, position 3 is odd and gets a 12dp left spacer; position 4 gets 0dp.
            leftParams.width = childAdapterPosition % 2 == 0 ? ResourceUtils.dpToPx(0f) : ResourceUtils.dpToPx(12f);
            leftSpacingView.setLayoutParams(leftParams);
        }

        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightSpacingView.getLayoutParams();
        if (rightParams != null) {
            rightParams.width = childAdapterPosition % 2 == 0 ? ResourceUtils.dpToPx(12f) : ResourceUtils.dpToPx(0f);
            rightSpacingView.setLayoutParams(rightParams);

        }
    }


}
