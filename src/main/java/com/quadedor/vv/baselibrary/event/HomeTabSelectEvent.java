package com.quadedor.vv.baselibrary.event;

/**
 * Posted when the host selects a tab of the short-video channel (0 follow, 1 recommend).
 */
public class HomeTabSelectEvent {
    public final int tabIndex;

    public HomeTabSelectEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
