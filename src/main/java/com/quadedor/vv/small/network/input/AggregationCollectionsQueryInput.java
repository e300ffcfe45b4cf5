package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

/**
 * Request for one page of the user's collected aggregations; pages are numbered from 1.
 */
@Keep
public class AggregationCollectionsQueryInput {
    public int pageNo = 1;
}
