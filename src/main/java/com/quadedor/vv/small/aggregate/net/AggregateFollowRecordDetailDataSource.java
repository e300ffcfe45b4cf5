/*
 * Fetches the follow-record detail of an aggregate and delivers it to a LoadCallback. Callers get
 * the one shared object from getInstance and either call loadFollowRecordDetail directly or go
 * through select. The request always targets the same endpoint with the given AggregateInput, and
 * the response is parsed as FollowRecordInfo before onSuccess hands its data to onLoaded; on
 * failure the NetException reaches onDataNotAvailable.
 */
package com.quadedor.vv.small.aggregate.net;

import com.quadedor.vv.aggregation.net.AggregationApi;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.FollowRecordInfo;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;
import log.Logger;

public class AggregateFollowRecordDetailDataSource extends DataSource2 {
    /**
     * Set once by getInstance using a second null check under the class lock; volatile lets
     * threads that skip the lock see the finished object.
     */
    public static volatile AggregateFollowRecordDetailDataSource instance = null;

    private AggregateFollowRecordDetailDataSource() {
    }

    public static AggregateFollowRecordDetailDataSource getInstance() {
        if (instance == null) {
            synchronized (AggregateFollowRecordDetailDataSource.class) {
                if (instance == null) {
                    instance = new AggregateFollowRecordDetailDataSource();
                }
            }
        }
        return instance;
    }

    public void loadFollowRecordDetail(final LoadCallback callback, AggregateInput input) {
        EasyNet.startRequest(AggregationApi.UGC_AGGREGATE_MOUTH_DETAIL, input,
                new INetCallback<FollowRecordInfo>() {
                    @Override
                    public void onPreSuccessInBackground(NetResponse<FollowRecordInfo> response) {
                        //do nothing
                    }

                    @Override
                    public void onSuccess(NetResponse<FollowRecordInfo> response) {
                        Logger.log("AggregateFollowRecordDetailDataSource", "response: " + response.getData());
                        callback.onLoaded(response.getData());
                    }

                    @Override
                    public void onFailure(NetException e) {
                        Logger.log("AggregateFollowRecordDetailDataSource", "Exception: " + e.getErrorMsg());
                        callback.onDataNotAvailable(e);
                    }
                });
    }

    /**
     * The cast throws ClassCastException for any argument that is not an AggregateInput, so
     * callers of this generic entry point must pass one.
     */
    @Override
    public void select(LoadCallback callback, Object o) {
        loadFollowRecordDetail(callback, (AggregateInput) o);
    }

}
