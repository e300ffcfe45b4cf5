/*
 * Tab layout that reports each scroll offset change to one optional listener, passing itself so
 * the listener can read its position.
 */
package com.quadedor.vv.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.tabs.VTabLayout;

/**
 * 为VTabLayout添加滑动监听
 */
public class CommonVTabLayout extends VTabLayout {
    protected ScrollViewListener scrollListener = null;

    public CommonVTabLayout(@NonNull Context context) {
        super(context);
    }

    public CommonVTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Runs after the parent has updated its scroll state. With no listener set, nothing is
        // forwarded.
        if (scrollListener != null) {
            scrollListener.onScrolled(this);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        // Only one listener is kept: a new one replaces the old, and null stops callbacks.
        this.scrollListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        void onScrolled(CommonVTabLayout tabLayout);
    }
}
