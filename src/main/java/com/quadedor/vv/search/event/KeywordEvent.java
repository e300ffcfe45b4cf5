/*
 * Event carrying one keyword string, set by the constructor, publicly mutable.
 */
package com.quadedor.vv.search.event;

public final class KeywordEvent {
    public String keyword;

    public KeywordEvent(String keyword) {
        this.keyword = keyword;
    }
}
