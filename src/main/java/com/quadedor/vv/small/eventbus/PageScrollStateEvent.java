package com.quadedor.vv.small.eventbus;

/**
 * Posted when the scroll state of a feed pager changes (ViewPager.SCROLL_STATE_*).
 */
public class PageScrollStateEvent {
    public final int state;
    /** The id of the page whose pager scrolls. */
    public final int pageId;

    public PageScrollStateEvent(int state, int pageId) {
        this.state = state;
        this.pageId = pageId;
    }
}
