/*
 * Item decoration that puts a fixed 10 dp gap above each search result item and none below, giving
 * items of view type 12 no offsets at all.
 */
package com.quadedor.vv.search.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

public final class SearchItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private static final int spacingSmall = ResourceUtils.dpToPx(6.0F);
    private static final int spacingTop = ResourceUtils.dpToPx(10.0F);

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int viewType = layoutManager.getItemViewType(view);
        // Returning here keeps the zero offsets set by the super call.
        if (viewType == 12) {
            return;
        }
        view.getLayoutParams();
        // Left and right stay 0 from the super call; only the top changes.
        rect.top = spacingTop;
        rect.bottom = 0;
    }
}
