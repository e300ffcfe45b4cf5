/*
 * Singleton that posts an AggregationInput to the small-card aggregation videos endpoint and
 * delivers an AggregationVideosBean through a LoadCallback. It has two entry points. The
 * activity-bound one hands the activity to EasyNet and returns the int that EasyNet.startRequest
 * gives back. The plain one returns nothing. Both turn a response with null data into a
 * NetException with code -1. The real request id and trace id are stored from whichever response
 * arrives last, but the request URL is stored only on the activity-bound path.
 */
package com.quadedor.vv.aggregation.net;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import log.Logger;

/**
 * 合集视频请求
 */
public class AggregationVideosDataSource extends DataSource2 {

    private static final String TAG = "AggregationVideosDataSource";

    /**
     * Created lazily by getInstance, so every caller shares one copy of the stored ids.
     */
    private static AggregationVideosDataSource sInstance;

    private String mRealReqId;
    private String mTraceId;

    private String mReqUrl;

    private AggregationVideosDataSource() {

    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second stops a duplicate when two threads race past the first.
     */
    public static AggregationVideosDataSource getInstance() {
        if (sInstance == null) {
            synchronized (AggregationVideosDataSource.class) {
                if (sInstance == null) {
                    sInstance = new AggregationVideosDataSource();
                }
            }
        }
        return sInstance;
    }

    @Override
    public int select(FragmentActivity activity, int category, @NonNull LoadCallback callback, Object object) {
        // Routes to the activity-bound overload. Any non-null object that is not an
        // AggregationInput throws ClassCastException.
        return select(activity, category, callback, (AggregationInput) object);
    }

    @Override
    public void select(@NonNull LoadCallback callback, Object object) {
        select(callback, (AggregationInput) object);
    }

    /**
     * The category is accepted but not used. The returned int is exactly what EasyNet.startRequest
     * returns for this request.
     */
    public int select(FragmentActivity activity, int category, @NonNull LoadCallback callback,
                      AggregationInput input) {
        return EasyNet.startRequest(activity, AggregationApi.SMALL_VIDEO_AGGREGATION_VIDEOS, input,
                new INetCallback<AggregationDetailOutput.AggregationVideosBean>() {
                    @Override
                    public void onFailure(NetException e) {
                        callback.onDataNotAvailable(e);
                    }

                    @Override
                    public void onPreSuccessInBackground(NetResponse<AggregationDetailOutput.AggregationVideosBean> response) {
                        mRealReqId = response.getRealReqId();
                        mTraceId = response.getServerTraceId();
                        // This is the only place mReqUrl is set, and it takes the URL from the
                        // response. After a plain select, getReqUrl still returns the URL from the
                        // last activity-bound request, or null if there has been none.
                        mReqUrl = response.getUrl();
                    }

                    @Override
                    public void onSuccess(NetResponse<AggregationDetailOutput.AggregationVideosBean> response) {
                        // Null data becomes a failure with code -1, so onLoaded always gets a
                        // non-null bean.
                        if (response.getData() == null) {
                            NetException exception = new NetException(-1);
                            callback.onDataNotAvailable(exception);
                        } else {
                            // Logs the bean through its string form before handing it on, on this
                            // path only.
                            Logger.info(TAG, TAG + " : " + response.getData());
                            callback.onLoaded(response.getData());
                        }
                    }
                });
    }

    /**
     * The same request without an activity and without a return value. It updates the ids but
     * leaves mReqUrl unchanged.
     */
    public void select(@NonNull LoadCallback callback,
                       AggregationInput input) {
        EasyNet.startRequest(AggregationApi.SMALL_VIDEO_AGGREGATION_VIDEOS, input,
                new INetCallback<AggregationDetailOutput.AggregationVideosBean>() {
                    @Override
                    public void onFailure(NetException e) {
                        callback.onDataNotAvailable(e);
                    }

                    @Override
                    public void onPreSuccessInBackground(NetResponse<AggregationDetailOutput.AggregationVideosBean> response) {
                        mRealReqId = response.getRealReqId();
                        mTraceId = response.getServerTraceId();
                    }

                    @Override
                    public void onSuccess(NetResponse<AggregationDetailOutput.AggregationVideosBean> response) {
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

    /**
     * Returns null until an activity-bound request has received a response.
     */
    public String getReqUrl() {
        return mReqUrl;
    }
}
