/*
 * Event carrying a keyword and an int position, both public and set by the constructor.
 */
package com.quadedor.vv.search.event;

public final class TabSwitchEvent {
    public String keyword;

    public int position;

    public TabSwitchEvent(String keyword, int position) {
        this.keyword = keyword;
        this.position = position;
    }
}
