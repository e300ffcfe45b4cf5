/*
 * Sends a collect or uncollect request for an aggregate and passes the outcome to a LoadCallback.
 * getInstance hands out one shared object; select, the DataSource2 entry point, casts its argument
 * and forwards to collectAggregate. On success the response data goes to onLoaded, on failure the
 * NetException goes to onDataNotAvailable, each after a log line.
 */
package com.quadedor.vv.small.aggregate.net;

import com.quadedor.vv.aggregation.net.AggregationApi;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import log.Logger;

public class AggregateCollectNetDataSource extends DataSource2 {

    private static volatile AggregateCollectNetDataSource instance = null;

    private AggregateCollectNetDataSource() {
    }

    /**
     * The outer null check skips the lock once the object exists; the inner check under the class
     * lock stops two racing threads from each building one, and the volatile field makes the built
     * object visible to every thread.
     */
    public static AggregateCollectNetDataSource getInstance() {
        if (instance == null) {
            synchronized (AggregateCollectNetDataSource.class) {
                if (instance == null) {
                    instance = new AggregateCollectNetDataSource();
                }
            }
        }
        return instance;
    }

    public void collectAggregate(final LoadCallback callback, AggregateInput input) {
        // input must not be null, since isCollect is read here: true picks the collect endpoint,
        // false the uncollect one.
        EasyNet.startRequest(input.isCollect ? AggregationApi.UGC_AGGREGATE_COLLECT :
                        AggregationApi.UGC_AGGREGATE_UNCOLLECT, input,
                new INetCallback<AggregateOutput>() {
                    @Override
                    public void onPreSuccessInBackground(NetResponse<AggregateOutput> response) {
                        // do nothing
                    }

                    @Override
                    public void onSuccess(NetResponse<AggregateOutput> response) {
                        Logger.log("AggregateCollectNetDataSource", "response：" + response.getData());
                        callback.onLoaded(response.getData());
                    }

                    @Override
                    public void onFailure(NetException e) {
                        Logger.log("AggregateCollectNetDataSource", "exception：" + e.getErrorMsg());
                        callback.onDataNotAvailable(e);
                    }
                });
    }

    @Override
    public void select(LoadCallback loadCallback, Object o) {
        collectAggregate(loadCallback, (AggregateInput) o);
    }

}
