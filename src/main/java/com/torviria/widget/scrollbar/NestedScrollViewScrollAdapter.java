/*
 * Adapts a VFastNestedScrollView to FastScroller.ScrollTarget by forwarding range, offset, extent,
 * scroll and fling calls to the view's own methods. Touch interception and scroll listeners are
 * not wired up, and no popup text is supplied. The drawing overlay comes from the nearest
 * enclosing nested-scroll or refresh container, or from the scroll view itself when there is none.
 */
package com.torviria.widget.scrollbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;

public class NestedScrollViewScrollAdapter  implements FastScroller.ScrollTarget {
    private final VFastNestedScrollView scrollView;

    @Override
    public void setTouchInterceptor(TouchInterceptor interceptor) {
    }

    /**
     * The owner argument is accepted but not kept.
     */
    public NestedScrollViewScrollAdapter(VFastNestedScrollView v, ScrollBarOwner owner) {
        this.scrollView = v;
    }



    @Override
    public CharSequence getPopupText() {
        return null;
    }

    @Override
    public int getVerticalRange() {
        return scrollView.getVerticalScrollRange();
    }

    @Override
    public int getVerticalOffset() {
        return scrollView.getVerticalScrollOffset();
    }

    @Override
    public int getVisibleExtent() {
        return scrollView.getVerticalScrollExtent();
    }
    
    @Override
    public int getHorizontalRange() {
        return scrollView.getHorizontalScrollRange();
    }

    @Override
    public int getHorizontalOffset() {
        return scrollView.getHorizontalScrollOffset();
    }
    
    @Override
    public int getHorizontalExtent() {
        return scrollView.getHorizontalScrollOExtent();
    }

    @Override
    public void scrollByDelta(int x, int y) {
        scrollView.scrollBy(x, y);
    }

    @Override
    public void flingWithVelocity(int velocityY) {
        scrollView.flingWithStartVelocity(velocityY);
    }
    
    
    
    // 向上查找嵌套滚动或刷新布局，找不到时返回 null
    private static ViewGroup findScrollContainer(View view) {
        // Walks upward starting with the view itself, so a view that already is one of the three
        // container classes is returned as is. The walk ends with null once a parent is not a
        // ViewGroup, as at a window root or on a detached view. Names are matched through
        // isInstanceOfClassName, so a container class absent from the app never matches.
        ViewGroup parent = null;
        while (true) {
            if (ScrollBarUtils.isInstanceOfClassName(view,"com.vivo.sybenix.nestedScroll.NestedScrollLayout")
                    || ScrollBarUtils.isInstanceOfClassName(view,"com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout")
                    || ScrollBarUtils.isInstanceOfClassName(view,"com.torviria.widget.smartrefresh.VSmartRefreshLayout")) {
                return (ViewGroup) view;
            } else {
                ViewParent parent1 = view != null ? view.getParent() : null;
                if (parent1 instanceof ViewGroup) {
                    parent = (ViewGroup) parent1;
                } else {
                    parent = null;
                }
            }
            if (parent == null) {
                return null;
            }
            view = parent;
        }
    }

    @Override
    public ViewGroupOverlay getOverlay() {
        // The ancestor search runs on every call, so a change of parents between calls shows up in
        // the overlay returned.
        ViewGroup scrollParent = findScrollContainer(scrollView);
        if (scrollParent == null) {
            scrollParent = scrollView;
        }
        return scrollParent.getOverlay();
    }

    @Override
    public void setScrollListener(Runnable listener) {
        // No-op
    }

    @Override
    public int getContentHeight() {
        // Content height is the first child's height, or 0 when there is no child.
        View child = scrollView != null ? scrollView.getChildAt(0) : null;
        return child != null ? child.getHeight() : 0;
    }
}
