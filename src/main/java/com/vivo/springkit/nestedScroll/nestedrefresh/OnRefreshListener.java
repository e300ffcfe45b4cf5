package com.vivo.springkit.nestedScroll.nestedrefresh;

/** Told when a pull past the header's offset asks for a refresh. */
public interface OnRefreshListener {
    void onRefresh();
}
