package com.quadedor.vv.small.network.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.AggregationDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's collected aggregations: the valid ones, the ones no longer valid (the net
 * source moves aggregations whose status is not 1 there) and whether more pages follow.
 */
@Keep
public class AggregationCollectionsQueryOutput {
    public List<AggregationDetailBean> aggregations = new ArrayList<>();
    public List<AggregationDetailBean> invalidAggregations = new ArrayList<>();
    public boolean hasMore;
}
