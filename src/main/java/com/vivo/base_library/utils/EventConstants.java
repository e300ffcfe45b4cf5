package com.vivo.base_library.utils;

/**
 * How a search was started, kept as the search sequence (SearchInfo) that the search reports carry.
 */
public final class EventConstants {
    /** The search key of the box (or the keyboard's search action). */
    public static final int EVENT_SEARCH_CLICK_QUERY_KEYWORD = 1;
    /** The search button of the title bar. */
    public static final int EVENT_SEARCH_CLICK_QUERY_TITLE_TYPE = 2;

    private EventConstants() {
    }
}
