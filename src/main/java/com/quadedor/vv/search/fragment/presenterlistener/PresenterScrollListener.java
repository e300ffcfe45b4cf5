/*
 * Asks the implementer to load more items; scrollToItem defaults to doing nothing, so overriding
 * it is optional.
 */
package com.quadedor.vv.search.fragment.presenterlistener;

public interface PresenterScrollListener {
    void onLoadMore();

    default void scrollToItem(int position, int offset) {
    }
}
