/*
 * Event carrying one tag string, set by the constructor, publicly mutable.
 */
package com.quadedor.vv.search.event;

public final class TagEvent {
    public String tag;

    public TagEvent(String tag) {
        this.tag = tag;
    }
}
