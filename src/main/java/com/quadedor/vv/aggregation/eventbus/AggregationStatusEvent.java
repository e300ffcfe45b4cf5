/*
 * Event carrying an int event type and the id of the aggregation whose status changed.
 */
package com.quadedor.vv.aggregation.eventbus;

/**
 * 归合状态有变化的事件
 */
public final class AggregationStatusEvent {


    public int eventType;
    public String aggregationId;

    public AggregationStatusEvent(int eventType, String aggregationId) {
        this.eventType = eventType;
        this.aggregationId = aggregationId;
    }

}
