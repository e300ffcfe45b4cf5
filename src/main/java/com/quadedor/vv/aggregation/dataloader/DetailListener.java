/*
 * Receives loader results: the detail output on refresh, then page items, errors and empty pages
 * tagged with a request type code.
 */
package com.quadedor.vv.aggregation.dataloader;

import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;

import java.util.List;

public interface DetailListener {
    void onDetailLoaded(AggregationDetailOutput result);

    void onDataLoaded(List items, int requestType, boolean hasDownMore, boolean hasUpMore);

    void onError(int requestType);

    void onEmpty(int requestType);
}
