/*
 * Singleton that sends a store or unstore request for a small-card aggregation. The choice of
 * endpoint depends on the input's mIsStore flag. It relays the response data or the failure to the
 * given LoadCallback. Unlike the detail and videos sources, it records no request ids and passes
 * response data on even when it is null.
 */
package com.quadedor.vv.aggregation.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationStoreOutput;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * 合集收藏请求
 */
public class AggregationStoreDataSource extends DataSource2 {

    /**
     * Marked volatile, so a thread that sees the reference set by the double-checked locking below
     * also sees the finished object.
     */
    private static volatile AggregationStoreDataSource mInstance;


    private AggregationStoreDataSource() {

    }

    public static AggregationStoreDataSource getInstance() {
        if (mInstance == null) {
            synchronized (AggregationStoreDataSource.class) {
                if (mInstance == null) {
                    mInstance = new AggregationStoreDataSource();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void select(@NonNull LoadCallback callback, Object object) {
        select(callback, (AggregationInput) object);
    }

    public void select(@NonNull LoadCallback callback,
                       AggregationInput input) {
        UrlConfig urlConfig;
        // mIsStore describes the current state. When it is false the request goes to the store
        // endpoint, and when it is true it goes to unStore, so each call flips the state. The flag
        // is read directly, so a null input throws NullPointerException here.
        if (!input.mIsStore) {
            urlConfig = AggregationApi.SMALL_VIDEO_AGGREGATION_STORE;
        } else {
            urlConfig = AggregationApi.SMALL_VIDEO_AGGREGATION_UNSTORE;
        }
        EasyNet.startRequest(urlConfig, input,
                new INetCallback<AggregationStoreOutput>() {
                    @Override
                    public void onFailure(NetException e) {
                        callback.onDataNotAvailable(e);
                    }

                    @Override
                    public void onSuccess(NetResponse<AggregationStoreOutput> response) {
                        // Data is forwarded as is, so onLoaded can receive null.
                        callback.onLoaded(response.getData());
                    }
                });
    }
}
