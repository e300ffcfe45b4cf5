/*
 * Event carrying one int position, set by the constructor, publicly mutable.
 */
package com.quadedor.vv.search.event;

public final class PositionEvent {
    public int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
