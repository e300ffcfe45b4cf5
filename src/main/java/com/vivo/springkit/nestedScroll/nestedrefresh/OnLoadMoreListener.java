package com.vivo.springkit.nestedScroll.nestedrefresh;

/** Told when a push past the footer asks for more data. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
