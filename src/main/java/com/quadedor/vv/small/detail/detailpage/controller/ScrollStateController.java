package com.quadedor.vv.small.detail.detailpage.controller;

/** The feed pager's scroll state: whether it is moving and whether a refresh is under way. */
public final class ScrollStateController {
    private static final ScrollStateController INSTANCE = new ScrollStateController();

    private boolean refreshing;
    private boolean scrolling;

    private ScrollStateController() {
    }

    public static ScrollStateController getInstance() {
        return INSTANCE;
    }

    public void setRefreshState(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** True while the pager drags or settles. */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }
}
