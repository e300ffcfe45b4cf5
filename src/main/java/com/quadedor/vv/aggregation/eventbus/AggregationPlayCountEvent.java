package com.quadedor.vv.aggregation.eventbus;

/**
 * Posted when the play count of a collection changes.
 */
public class AggregationPlayCountEvent {
    public final long playCount;

    public AggregationPlayCountEvent(long playCount) {
        this.playCount = playCount;
    }
}
