/*
 * Lazily created singleton DataSource2 that sends a RelatedVideoInput to the
 * SMALL_VIDEO_RELATED_VIDEOS endpoint through EasyNet and hands the RelatedVideoOutput to a
 * LoadCallback. Both select overloads cast the argument and delegate: one to an activity-bound
 * request that returns EasyNet's int result, the other to a plain request. Each successful
 * response first stores its real request id, server trace id and URL in shared fields, then
 * delivers its data. The getters read those fields, so they reflect whichever response most
 * recently reached onPreSuccessInBackground across all callers.
 */
package com.quadedor.vv.aggregation.similar;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.aggregation.net.AggregationApi;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

public class RelatedVideosDataSource extends DataSource2 {
    private static volatile RelatedVideosDataSource instance;

    private String realReqId;
    private String traceId;
    private String reqUrl;

    public static RelatedVideosDataSource getInstance() {
        // Double-checked locking with volatile on instance.
        if (instance == null) {
            synchronized (RelatedVideosDataSource.class) {
                if (instance == null) {
                    instance = new RelatedVideosDataSource();
                }
            }
        }
        return instance;
    }

    private RelatedVideosDataSource() {
    }

    @Override
    public int select(FragmentActivity activity, int requestState, LoadCallback callback, Object arg) {
        // Throws ClassCastException if arg is not a RelatedVideoInput; the callback-only overload
        // below behaves the same way.
        return requestWithActivity(activity, requestState, callback, (RelatedVideoInput) arg);
    }

    @Override
    public void select(LoadCallback callback, Object arg) {
        requestVideos(callback, (RelatedVideoInput) arg);
    }

    public int requestWithActivity(FragmentActivity activity, int requestState, LoadCallback callback, RelatedVideoInput input) {
        // The activity is passed to EasyNet along with the callback, and the int EasyNet returns
        // goes back to the caller unchanged.
        return EasyNet.startRequest(activity, AggregationApi.SMALL_VIDEO_RELATED_VIDEOS, input, new INetCallback<RelatedVideoOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onDataNotAvailable(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<RelatedVideoOutput> response) {
                // This path records realReqId, traceId and reqUrl from this response.
                realReqId = response.getRealReqId();
                traceId = response.getServerTraceId();
                reqUrl = response.getUrl();
            }

            @Override
            public void onSuccess(NetResponse<RelatedVideoOutput> response) {
                if (response.getData() == null) {
                    // A success with no body is reported as a failure, so onLoaded is only ever
                    // called with non-null data.
                    callback.onDataNotAvailable(new NetException(-1));
                    return;
                }
                callback.onLoaded(response.getData());
            }
        });
    }

    /**
     * Follows the same flow as requestWithActivity, but takes no activity or request state and
     * returns nothing.
     */
    public void requestVideos(LoadCallback callback, RelatedVideoInput input) {
        EasyNet.startRequest(AggregationApi.SMALL_VIDEO_RELATED_VIDEOS, input, new INetCallback<RelatedVideoOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onDataNotAvailable(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<RelatedVideoOutput> response) {
                realReqId = response.getRealReqId();
                traceId = response.getServerTraceId();
                reqUrl = response.getUrl();
            }

            @Override
            public void onSuccess(NetResponse<RelatedVideoOutput> response) {
                if (response.getData() == null) {
                    callback.onDataNotAvailable(new NetException(-1));
                    return;
                }
                callback.onLoaded(response.getData());
            }
        });
    }

    /**
     * Returns null until the first response reaches onPreSuccessInBackground.
     */
    public String getRealReqId() {
        return realReqId;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public String getTraceId() {
        return traceId;
    }
}
