/*
 * Implements the delegate interface with an empty constructor, so every call falls back to its
 * no-op default.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SearchViewDelegateImpl implements SearchViewDelegate2{
    public SearchViewDelegateImpl(Context context, AttributeSet attrs,
                                  ViewGroup searchView) {

    }
}
