/*
 * Event that pairs an aggregation id with a video count, both set once by its constructor.
 */
package com.quadedor.vv.aggregation.eventbus;

import androidx.annotation.Keep;

/**
 * 合集新增一条视频数
 */
@Keep
public class AggregationInsertApplyEvent {

    public String aggregationId;

    public int currentNum;


    public AggregationInsertApplyEvent(String id, int num) {
        aggregationId = id;
        currentNum = num;
    }
}
