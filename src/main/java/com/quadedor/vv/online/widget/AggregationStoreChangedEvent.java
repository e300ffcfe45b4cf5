package com.quadedor.vv.online.widget;

/**
 * Posted when a collection's stored state changes.
 */
public class AggregationStoreChangedEvent {
    public final String aggregationId;
    public final boolean isStored;

    public AggregationStoreChangedEvent(String aggregationId, boolean isStored) {
        this.aggregationId = aggregationId;
        this.isStored = isStored;
    }
}
