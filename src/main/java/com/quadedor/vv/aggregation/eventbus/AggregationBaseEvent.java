package com.quadedor.vv.aggregation.eventbus;

/**
 * 归合事件抽象类
 */
public abstract class AggregationBaseEvent {

}
