/*
 * Adapts a VFastScrollView to FastScroller.ScrollTarget by forwarding range, offset, extent,
 * scroll and fling calls to the view. Touch interception and scroll listeners are no-ops, and no
 * popup text is given.
 */
package com.torviria.widget.scrollbar;

import android.view.View;
import android.view.ViewGroupOverlay;

class ScrollViewScrollAdapter implements FastScroller.ScrollTarget {
    private final VFastScrollView scrollView;

    @Override
    public void setTouchInterceptor(TouchInterceptor interceptor) {
    }

    /**
     * The owner is accepted but not stored.
     */
    ScrollViewScrollAdapter(VFastScrollView v, ScrollBarOwner owner) {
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

    @Override
    public ViewGroupOverlay getOverlay() {
        // Unlike the nested-scroll and RecyclerView adapters, this always uses the scroll view's
        // own overlay, with no search for an enclosing container.
        return scrollView.getOverlay();
    }

    @Override
    public void setScrollListener(Runnable listener) {
        // No-op
    }

    @Override
    public int getContentHeight() {
        // Content height is the first child's height, or 0 when the view has no child.
        View child = scrollView != null ? scrollView.getChildAt(0) : null;
        return child != null ? child.getHeight() : 0;
    }
}
