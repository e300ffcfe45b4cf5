/*
 * Event that carries an aggregation id, name, video count and request id, all set by the
 * constructor into public fields.
 */
package com.quadedor.vv.aggregation.eventbus;

import androidx.annotation.Keep;

/**
 *合集新增一条视频数
 */
@Keep
public class AggregationInsertLoadEvent {

    public String aggregationId;

    public String aggregationName;

    public int currentNum;

    public String reqId;

    public AggregationInsertLoadEvent(
            String id, String name, int num, String reqId) {
        aggregationId = id;
        aggregationName = name;
        currentNum = num;
        this.reqId = reqId;
    }
}
