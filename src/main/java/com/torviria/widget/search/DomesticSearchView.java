package com.torviria.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The domestic-style implementation VSearchView2 picks on domestic ROMs. Like GlobalSearchView it
 * overrides nothing, so every call gets the delegate's default behavior.
 */
public class DomesticSearchView implements SearchViewDelegate {

    public DomesticSearchView(Context context, AttributeSet attrs, int defStyleAttr, ViewGroup mThis) {
    }
}
