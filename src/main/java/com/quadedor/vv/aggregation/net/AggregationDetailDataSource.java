/*
 * Singleton that posts an AggregationInput to the small-card aggregation detail endpoint and
 * reports the result through a DataSource2 LoadCallback. It keeps the request URL, real request id
 * and server trace id of its latest request in fields that the getters expose to callers after a
 * load. A response with no data is reported as a failure, so onLoaded only ever receives non-null
 * output.
 */
package com.quadedor.vv.aggregation.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * 合集详情请求
 */
public class AggregationDetailDataSource extends DataSource2 {


    /**
     * Created lazily by getInstance and shared by every AggregationDetailRepository.
     */
    public static AggregationDetailDataSource sInstance;

    private String mRealReqId;
    private String mTraceId;

    private String mReqUrl;

    private AggregationDetailDataSource() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static AggregationDetailDataSource getInstance() {
        if (sInstance == null) {
            synchronized (AggregationDetailDataSource.class) {
                if (sInstance == null) {
                    sInstance = new AggregationDetailDataSource();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void select(@NonNull LoadCallback callback, Object object) {
        // The cast throws ClassCastException for any non-null argument that is not an
        // AggregationInput.
        select(callback, (AggregationInput) object);
    }

    public void select(@NonNull LoadCallback callback,
                       AggregationInput input) {
        UrlConfig urlConfig = AggregationApi.SMALL_VIDEO_AGGREGATION_DETAIL;
        // The URL is recorded before the request starts, so getReqUrl returns it even when the
        // request fails.
        mReqUrl = urlConfig.getUrl();
        EasyNet.startRequest(urlConfig, input,
                new INetCallback<AggregationDetailOutput>() {
                    @Override
                    public void onFailure(NetException e) {
                        callback.onDataNotAvailable(e);
                    }

                    @Override
                    public void onPreSuccessInBackground(NetResponse<AggregationDetailOutput> response) {
                        // The instance is shared, so each new response overwrites these ids, and
                        // the getters report whichever response arrived last.
                        mRealReqId = response.getRealReqId();
                        mTraceId = response.getServerTraceId();
                    }

                    @Override
                    public void onSuccess(NetResponse<AggregationDetailOutput> response) {
                        // Empty data becomes a NetException with code -1, which sends callers down
                        // the same failure path as a network error.
                        if (response.getData() == null) {
                            NetException e = new NetException(-1);
                            callback.onDataNotAvailable(e);
                        } else {
                            callback.onLoaded(response.getData());
                        }
                    }
                });
    }

    public String getRealReqId() {
        return mRealReqId;
    }

    public String getTraceId() {
        return mTraceId;
    }

    public String getReqUrl() {
        return mReqUrl;
    }
}
