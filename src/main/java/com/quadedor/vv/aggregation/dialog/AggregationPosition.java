/*
 * Pairs an aggregation id with a position in that aggregation's child list, both held in public,
 * mutable fields.
 */
package com.quadedor.vv.aggregation.dialog;

/**
 * 需要定位的信息
 */
public final class AggregationPosition {
    /**
     * 归合对应的aggregationId
     */
    public String aggregationId;
    /**
     * 归合子集合对应的位置
     */
    public int position;

    /**
     * Nothing is checked here, so the id may be null and the position may be any int, including
     * negative.
     */
    public AggregationPosition(String id, int position) {
        this.aggregationId = id;
        this.position = position;
    }
}
