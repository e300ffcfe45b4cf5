/*
 * Wraps one mutable aggregation id string so it can be passed around as an object.
 */
package com.quadedor.vv.aggregation;

/** 持有合集id的bean */
public  final class AggregationIdHolder {
    public String aggregationId;

    public AggregationIdHolder(String aggregationId) {
        this.aggregationId = aggregationId;
    }
}
