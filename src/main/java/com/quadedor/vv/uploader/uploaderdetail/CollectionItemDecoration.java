/*
 * Item offsets for the collection list: every item gets a right gap and the first item a wide left
 * margin; in mode 0 every item's right gap is widened to the edge width.
 */
package com.quadedor.vv.uploader.uploaderdetail;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CollectionItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Offsets are applied as raw pixel values, with no density conversion.
     */
    private int itemSpacing = 16;

    /**
     * 最左和最右留白
     */
    private int edgeSpacing = 48;

    private int firstPosition = 0;
    private int mode;

    public CollectionItemDecoration(int m) {
        mode =  m;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.right = itemSpacing;
        if (parent.getChildAdapterPosition(view) == firstPosition) {
            outRect.left = edgeSpacing;
        }
        if (mode == 0)outRect.right = edgeSpacing;
    }
}
