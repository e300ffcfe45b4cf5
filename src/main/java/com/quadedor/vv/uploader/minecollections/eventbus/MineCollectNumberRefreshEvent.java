package com.quadedor.vv.uploader.minecollections.eventbus;

/**
 * Posted by a collections tab after a delete, with the number it now holds (or the collection
 * type that changed), so the page refreshes its counts.
 */
public class MineCollectNumberRefreshEvent {
    public final int number;

    public MineCollectNumberRefreshEvent(int number) {
        this.number = number;
    }
}
