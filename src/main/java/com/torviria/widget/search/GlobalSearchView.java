package com.torviria.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Overrides nothing, so every call gets the delegate's default behavior: setters do nothing,
 * getters return null or false, and no key events are consumed.
 */
public class GlobalSearchView implements SearchViewDelegate {

    public GlobalSearchView(Context context, AttributeSet attrs, int defStyleAttr, ViewGroup mThis) {
    }
}
