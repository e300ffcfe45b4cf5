package com.torviria.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The implementation VSearchView2 picks on domestic ROMs: the same search box as GlobalSearchView.
 */
public class DomesticSearchView extends GlobalSearchView {

    public DomesticSearchView(Context context, AttributeSet attrs, int defStyleAttr, ViewGroup mThis) {
        super(context, attrs, defStyleAttr, mThis);
    }
}
