/*
 * Fetches the music detail of an aggregate and delivers it to a LoadCallback as an
 * AggregateMusicOutput. getInstance returns one shared object built lazily under a class lock;
 * select casts its argument to AggregateInput and forwards to loadMusicDetail. The fixed
 * music-detail endpoint receives the input, the success path logs and passes the parsed data to
 * onLoaded, and the failure path logs and passes the NetException to onDataNotAvailable.
 */
package com.quadedor.vv.small.aggregate.net;

import com.quadedor.vv.aggregation.net.AggregationApi;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;
import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;
import log.Logger;

public class AggregateMusicDetailDataSource extends DataSource2 {
    public static volatile AggregateMusicDetailDataSource instance = null;

    private AggregateMusicDetailDataSource() {
    }

    public static AggregateMusicDetailDataSource getInstance() {
        if (instance == null) {
            synchronized (AggregateMusicDetailDataSource.class) {
                if (instance == null) {
                    instance = new AggregateMusicDetailDataSource();
                }
            }
        }
        return instance;
    }

    public void loadMusicDetail(final LoadCallback callback, AggregateInput input) {
        EasyNet.startRequest(AggregationApi.UGC_AGGREGATE_MUSIC_DETAIL, input,
                new INetCallback<AggregateMusicOutput>() {
                    // Left empty, so the parsed AggregateMusicOutput reaches onSuccess untouched.
                    @Override
                    public void onPreSuccessInBackground(NetResponse<AggregateMusicOutput> response) {
                        //do nothing
                    }

                    @Override
                    public void onSuccess(NetResponse<AggregateMusicOutput> response) {
                        // The data is logged by string concatenation, so the log shows the
                        // output's Object toString; a null body is logged as "null" and still
                        // passed to onLoaded.
                        Logger.log("AggregateMusicDetailDataSource", "response: " + response.getData());
                        callback.onLoaded(response.getData());
                    }

                    @Override
                    public void onFailure(NetException e) {
                        Logger.log("AggregateMusicDetailDataSource", "Exception: " + e.getErrorMsg());
                        callback.onDataNotAvailable(e);
                    }
                });
    }

    @Override
    public void select(LoadCallback callback, Object o) {
        loadMusicDetail(callback, (AggregateInput) o);
    }

}
