/*
 * Item decoration for a three-column grid that puts a 1dp gap to the right of every item except
 * the last in each row, based on the item's adapter position.
 */
package com.quadedor.vv.small.aggregate.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

/**
 * 每行3个item
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    //item右侧间距
    private int spacing;

    public GridSpacingDecoration() {
        // Converted once here, so getItemOffsets does no unit conversion on each call.
        spacing = ResourceUtils.dpToPx(1.0f);
    }

    /**
     * @param outRect 用于存储Item的偏移量
     */
    @Override
    public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        //item position
        final int position = parent.getChildAdapterPosition(view);
        //每行最后一个item之外设置右侧间距
        if ((position + 1) % 3 != 0){
            outRect.right = spacing;
        }
    }
}
