/*
 * Adapts a list view to the fast scroller's target interface, so the scroller can read the list's
 * scroll range, extent and offset, draw into its overlay, and drive it by fling or by offset. Each
 * query forwards straight to the list, except that content height is the item count rather than
 * pixels.
 */
package com.torviria.widget.scrollbar;

import android.view.ViewGroupOverlay;

/**
 * 快速滚动条与ListView的连接器
 */
class FastListScrollHost implements FastScroller.ScrollTarget {
    private final VFastListView mListView;

    FastListScrollHost(VFastListView listView, ScrollBarOwner fastScrollerHelper) {
        mListView = listView;
    }

    @Override
    public int getContentHeight() {
        // The adapter item count serves as the content height, and 0 is reported when no list is
        // held.
        return mListView != null ? mListView.getCount() : 0;
    }

    @Override
    public CharSequence getPopupText() {
        Object adapter = mListView.getAdapter();
        return null;
    }

    @Override
    public void flingWithVelocity(int velocityY) {
        // The velocity is passed unchanged to the list, which posts the fling itself.
        mListView.flingWithStartVelocity(velocityY);
    }

    @Override
    public int getVisibleExtent() {
        return mListView.getVerticalScrollExtent();
    }

    @Override
    public int getHorizontalExtent() {
        return mListView.getHorizontalScrollOExtent();
    }


    @Override
    public int getVerticalOffset() {
        return mListView.getVerticalScrollOffset();
    }

    @Override
    public int getHorizontalOffset() {
        return mListView.getHorizontalScrollOffset();
    }

    @Override
    public ViewGroupOverlay getOverlay() {
        return mListView.getOverlay();
    }

    @Override
    public int getVerticalRange() {
        return mListView.getVerticalScrollRange();
    }

    @Override
    public int getHorizontalRange() {
        return mListView.getHorizontalScrollRange();
    }

    @Override
    public void setScrollListener(Runnable runnable) {
    }

    @Override
    public void setTouchInterceptor(TouchInterceptor touchInterceptor) {
    }

    @Override
    public void scrollByDelta(int verticalScrollOffset, int duration) {
        // The scroller's target offset and animation duration go to the list, which performs the
        // scroll.
        mListView.setFastScrollOffset(verticalScrollOffset, duration);
    }
}
