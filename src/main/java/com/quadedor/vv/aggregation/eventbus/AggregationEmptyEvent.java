package com.quadedor.vv.aggregation.eventbus;

/**
 * 不带数据的归合事件
 */
public final class AggregationEmptyEvent {
}
