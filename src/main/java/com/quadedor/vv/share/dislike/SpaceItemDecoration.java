package com.quadedor.vv.share.dislike;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a grid of reason chips: a horizontal gap between columns and a vertical gap between
 * rows, none at the outer edges.
 */
public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = position % spanCount;
        // Each column gives up an equal share of the gaps, so the cells keep one width.
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        outRect.top = position >= spanCount ? verticalSpace : 0;
    }
}
