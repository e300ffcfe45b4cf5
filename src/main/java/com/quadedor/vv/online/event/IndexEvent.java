/*
 * Event value carrying an item index and a selection flag.
 */
package com.quadedor.vv.online.event;

public final class IndexEvent {

    public int index;
    public boolean selected;

    public IndexEvent(int i) {
        this.index = i;
    }
}
