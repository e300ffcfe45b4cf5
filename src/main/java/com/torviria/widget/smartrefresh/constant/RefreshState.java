package com.torviria.widget.smartrefresh.constant;

/**
 * The states a refresh layout passes through that its headers and listeners tell apart: pulled
 * down, refreshing, finished.
 */
public enum RefreshState {
    PullDownToRefresh,
    Refreshing,
    RefreshFinish
}
