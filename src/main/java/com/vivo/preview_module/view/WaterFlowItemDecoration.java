/*
 * An item decoration that adds no spacing of its own; getItemOffsets only calls
 * RecyclerView.ItemDecoration's default, which sets every offset to zero.
 */
package com.vivo.preview_module.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class WaterFlowItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
}
