/*
 * Variant of the nested scrollable host that always treats its child as scrollable, so on every
 * move the RecyclerView's parent is kept from intercepting.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SearchOperationNestedScrollableThemeHost extends SearchOperationNestedScrollableHost {

    public SearchOperationNestedScrollableThemeHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchOperationNestedScrollableThemeHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    final protected boolean canChildScroll(float orientation) {
        return true;
    }
}
