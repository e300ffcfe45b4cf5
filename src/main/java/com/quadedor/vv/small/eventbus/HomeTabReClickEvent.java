package com.quadedor.vv.small.eventbus;

/**
 * Posted when the user taps the home tab again; the channel refreshes its feed.
 */
public class HomeTabReClickEvent {
    /** The id the refresh is reported under. */
    public String srcId;
    /** Whether the refresh button shows while refreshing. */
    public boolean isShowBtn;

    public HomeTabReClickEvent(String srcId, boolean isShowBtn) {
        this.srcId = srcId;
        this.isShowBtn = isShowBtn;
    }
}
