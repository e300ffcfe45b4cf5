package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

/**
 * An invalid music aggregate in a batch request, by its id.
 */
@Keep
public class InvalidAggregateBean {
    public String aggregateId;

    public InvalidAggregateBean(String aggregateId) {
        this.aggregateId = aggregateId;
    }
}
