package com.vivo.preview_module.adapter;

import android.graphics.Rect;
import android.view.View;

/**
 * Fills the offsets of one item of a list, as an item decoration does.
 */
public interface ItemOffsetProvider {
    void getItemOffsets(View itemView, Rect rect, int position, int spanIndex);
}
