package com.quadedor.vv.search.event;

/**
 * Posted while a search result tab scrolls: the blur alpha it reached, the tab's position and the
 * hash code of the search screen it belongs to, so only that screen's tab applies it.
 */
public class SearchScrollEvent {
    public final float alpha;
    public final int position;
    public final int activityHashCode;

    public SearchScrollEvent(float alpha, int position, int activityHashCode) {
        this.alpha = alpha;
        this.position = position;
        this.activityHashCode = activityHashCode;
    }
}
