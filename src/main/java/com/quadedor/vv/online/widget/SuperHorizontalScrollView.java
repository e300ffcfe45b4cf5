package com.quadedor.vv.online.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontally scrolling base of the tab strips (UgcTabsScrollView): a plain
 * HorizontalScrollView holding the row of tabs.
 */
public class SuperHorizontalScrollView extends HorizontalScrollView {

    public SuperHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
