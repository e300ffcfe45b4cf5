/*
 * Event holding one private enabled flag, set only by its constructor.
 */
package com.quadedor.vv.search.event;

public final class SearchEnabledEvent {

    private boolean enabled;

    public SearchEnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
