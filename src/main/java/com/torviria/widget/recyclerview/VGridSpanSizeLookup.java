/*
 * Span size lookup that gives every item the child span of the recycler view's current GridOp,
 * with 2 as the fallback.
 */
package com.torviria.widget.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

import com.torviria.core.utils.VLogUtils;

import layout.breakpoint.GridOp;

public class VGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private VRecyclerView recyclerView;

    @Override
    public int getSpanSize(int i) {
        if (this.recyclerView == null) {
            return 2;
        }
        this.recyclerView.getAdapter();
        GridOp gridOp = this.recyclerView.getCurGridOp();
        VLogUtils.d("VGridSpanSizeLookup", "gridOp = " + gridOp);
        if (gridOp != null) {
            VLogUtils.d("VGridSpanSizeLookup", "nowGridOp = " + gridOp.getGridChild().getChildSpan());
            // The span is the same for every position, because the index argument is not read. A
            // fractional child span is truncated by the cast.
            return (int) gridOp.getGridChild().getChildSpan();
        }
        return 2;
    }
}
