/*
 * Puts a 1dp gap on the right of every item except every third one, which fits rows of three.
 */
package com.quadedor.vv.small.topic.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

public class OperationTopicItemDecoration extends RecyclerView.ItemDecoration {
    private int itemSpacing = ResourceUtils.dpToPx(1.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Made 1-based, so positions 2, 5 and 8 become 3, 6 and 9 and get no right gap; an
        // unplaced view at -1 becomes 0 and also gets none.
        int adapterPosition = parent.getChildAdapterPosition(view) + 1;
        // 每行第三个条目右侧不留间距
        if (adapterPosition % 3 != 0) {
            outRect.right = itemSpacing;
        }
    }
}
