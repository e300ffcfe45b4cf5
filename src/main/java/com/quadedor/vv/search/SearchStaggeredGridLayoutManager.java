/*
 * A staggered grid layout manager whose vertical scrolling can be switched off through the public
 * verticalScrollEnabled flag; the no-argument constructor builds a two-column vertical grid.
 */
package com.quadedor.vv.search;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SearchStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public boolean verticalScrollEnabled = true;

    public SearchStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SearchStaggeredGridLayoutManager() {
        super(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling is allowed only when the flag is set and the base orientation allows it.
        return verticalScrollEnabled && super.canScrollVertically();
    }
}
