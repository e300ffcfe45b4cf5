package com.quadedor.vv.aggregation.net.output;

import androidx.annotation.Keep;

/**
 * Answer to storing or unstoring a collection: isSuccess is 1 when it was done.
 */
@Keep
public class AggregationStoreOutput {
    public int isSuccess;
}
