package com.quadedor.vv.uploader.minecollections.delegate;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the collection and follower lists: the first item keeps firstMargin above it, every
 * other item margin.
 */
public class CollectionsItemDecoration extends RecyclerView.ItemDecoration {
    private final int margin;
    private final int firstMargin;

    public CollectionsItemDecoration(float margin, float firstMargin) {
        this.margin = (int) margin;
        this.firstMargin = (int) firstMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.top = position == 0 ? firstMargin : margin;
    }
}
