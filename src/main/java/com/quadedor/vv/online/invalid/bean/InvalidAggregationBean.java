package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

/**
 * An invalid aggregation in a batch delete request, by its id.
 */
@Keep
public class InvalidAggregationBean {
    public String aggregationId;

    public InvalidAggregationBean(String aggregationId) {
        this.aggregationId = aggregationId;
    }
}
