/*
 * Variant of SearchHorizontalRefreshLayout whose horizontal-scroll check always returns true. As a
 * result, move events always ask the RecyclerView's and swipe layout's parents not to intercept,
 * whatever the child can scroll.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchHorizontalLimitLayout extends SearchHorizontalRefreshLayout {

    public SearchHorizontalLimitLayout(Context context) {
        super(context);
    }

    public SearchHorizontalLimitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHorizontalLimitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final boolean canChildScrollHorizontally(float disX) {
        return true;
    }
}
