/*
 * Singleton data source that requests aggregation collections through EasyNet and passes the
 * output to a LoadCallback. In a background pre-success step it walks aggregations and moves each
 * entry whose status is not 1 into invalidAggregations, editing the response's lists in place. A
 * null body ends as error 10000, and a failed request is forwarded unchanged. select is the
 * untyped entry point that casts its input and delegates.
 */
package com.quadedor.vv.uploader.minecollections.viewmodel.model;

import api.ApiUrls;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.AggregationDetailBean;
import com.quadedor.vv.small.network.input.AggregationCollectionsQueryInput;
import com.quadedor.vv.small.network.output.AggregationCollectionsQueryOutput;

import java.util.Iterator;
import java.util.List;

public class AggregationCollectionsNetSource extends DataSource2 {
    /**
     * Built once when the class initializes, so getInstance needs no lock.
     */
    private static final AggregationCollectionsNetSource INSTANCE = new AggregationCollectionsNetSource();

    public static AggregationCollectionsNetSource getInstance() {
        return INSTANCE;
    }


    /**
     * The result reaches the callback either through onLoaded with the output or through
     * onDataNotAvailable with an error.
     */
    public void queryAggregations(LoadCallback callback, AggregationCollectionsQueryInput queryInput) {
        EasyNet.startRequest(ApiUrls.aggregationCollections, queryInput, new INetCallback<AggregationCollectionsQueryOutput>() {

            @Override
            public void onSuccess(NetResponse<AggregationCollectionsQueryOutput> response) {
                AggregationCollectionsQueryOutput data = response.getData();
                if (data == null) {
                    callback.onDataNotAvailable(new NetException(10000));
                } else {
                    callback.onLoaded(data);
                }
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<AggregationCollectionsQueryOutput> response) {
                // A null body is left to onSuccess, which maps it to error 10000.
                AggregationCollectionsQueryOutput data = response.getData();
                if (data == null) {
                    return;
                }
                List<AggregationDetailBean> aggregations = data.aggregations;
                // New invalid entries are appended after any the server already put in this list.
                // The list must therefore be non-null whenever some entry has a status other than
                // 1.
                List<AggregationDetailBean> invalidAggregations = data.invalidAggregations;

                // For example, statuses 1, 2, 1 leave the first and third entries in aggregations
                // and append the second to invalidAggregations; only a status of exactly 1 counts
                // as valid.
                if (!ListUtils.isEmpty(aggregations)) {
                    Iterator<AggregationDetailBean> iterator = aggregations.iterator();
                    AggregationDetailBean temp;
                    while (iterator.hasNext()) {
                        temp = iterator.next();
                        if (temp.getStatus() != 1) {
                            invalidAggregations.add(temp);
                            iterator.remove();
                        }
                    }
                }
            }

            @Override
            public void onFailure(NetException e) {
                callback.onDataNotAvailable(e);
            }
        });
    }

    /**
     * An input of any other type fails with ClassCastException.
     */
    @Override
    public void select(LoadCallback callback, Object input) {
        queryAggregations(callback, (AggregationCollectionsQueryInput) input);
    }
}
