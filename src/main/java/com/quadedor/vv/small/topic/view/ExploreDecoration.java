/*
 * Spaces items along a list: the first item gets startMargin before it, the last gets endMargin
 * after it, and each gap between neighbours is split in half, one half on each side. With spacing
 * 10, two neighbours sit 5 + 5 = 10 apart; with no adapter the offsets stay zero.
 */
package com.quadedor.vv.small.topic.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ExploreDecoration extends RecyclerView.ItemDecoration {
    private int itemSpacing;
    private int startMargin;
    private int endMargin;

    public ExploreDecoration(int spacing, int startMargin, int endMargin) {
        itemSpacing = spacing;
        this.startMargin = startMargin;
        this.endMargin = endMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            //第一个条目获取间距设置
            if (adapterPosition == 0) {
                outRect.left = startMargin;
                // Integer halves: an odd spacing such as 11 gives 5 + 5, a gap of 10. A list of
                // one item takes this branch and gets spacing / 2 after it, not endMargin.
                outRect.right = itemSpacing / 2;
            } else if (adapterPosition == itemCount - 1) {
                //最后一个获取间距设置
                outRect.left = itemSpacing / 2;
                outRect.right = endMargin;
            } else {
                outRect.left = itemSpacing / 2;
                outRect.right = itemSpacing / 2;
            }

        }
    }
}
