/*
 * In a three-column grid, hides each item's right divider in the last column and its bottom
 * divider in the last row. It does this by toggling child views with ids right_divider and
 * bottom_divider rather than setting offsets, so every item layout needs both views.
 */
package com.quadedor.vv.uploader.ugcuploader.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.uploader.R;

/**
 * ClassName:AvatarFrameItemDecoration
 * Description: 三列网格的分割线
 */

public class AvatarFrameItemDecoration extends RecyclerView.ItemDecoration {

    private int rowCount(int itemCount) {
        return itemCount % 3 == 0 ? (itemCount / 3) : (itemCount / 3) + 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        View rightDivider = view.findViewById(R.id.right_divider);
        View bottomDivider = view.findViewById(R.id.bottom_divider);

        // 最后一列不显示rightDivider
        if (itemPosition % 3 == 2) {
            rightDivider.setVisibility(View.GONE);
        } else {
            rightDivider.setVisibility(View.VISIBLE);
        }

        // 最后一行不显示bottomDivider
        if (rowCount(itemPosition + 1) == rowCount(parent.getAdapter().getItemCount())) {
            bottomDivider.setVisibility(View.GONE);
        } else {
            bottomDivider.setVisibility(View.VISIBLE);
        }
    }
}
