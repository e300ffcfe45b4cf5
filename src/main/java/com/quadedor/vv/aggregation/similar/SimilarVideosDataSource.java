/*
 * Fetches similar-video pages from the aggregation endpoint through EasyNet and reports each
 * result to a DataSource2 LoadCallback. Both select overloads cast the input to SimilarInput and
 * go to one of two request methods: one tied to a FragmentActivity that returns EasyNet's int, and
 * one without an activity. Each request copies response metadata into fields of the single shared
 * instance from its background pre-success hook, and the getters read those fields back. Only the
 * activity-less path records trace id and URL.
 */
package com.quadedor.vv.aggregation.similar;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.aggregation.net.AggregationApi;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

public class SimilarVideosDataSource extends DataSource2 {

    /**
     * Created lazily by getInstance; the private constructor leaves that method as the only way to
     * obtain an instance.
     */
    private static SimilarVideosDataSource sharedInstance;

    /**
     * Overwritten by whichever request last reached onPreSuccessInBackground; traceId and reqUrl
     * are only written by the activity-less path, so after an activity-bound request they may
     * still hold an earlier request's values.
     */
    private String realReqId;
    private String traceId;
    private String reqUrl;

    @Override
    public int select(FragmentActivity activity, int loadMode, LoadCallback callback, Object input) {
        // A non-SimilarInput input throws ClassCastException here.
        return requestSimilarVideos(activity, loadMode, callback, (SimilarInput) input);
    }

    @Override
    public void select(LoadCallback callback, Object input) {
        requestSimilarVideosWithoutActivity(callback, (SimilarInput) input);
    }

    private SimilarVideosDataSource() {
    }

    public static SimilarVideosDataSource getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (sharedInstance == null) {
            synchronized (SimilarVideosDataSource.class) {
                if (sharedInstance == null) {
                    sharedInstance = new SimilarVideosDataSource();
                }
            }
        }
        return sharedInstance;
    }

    public int requestSimilarVideos(FragmentActivity activity, int loadMode, LoadCallback callback, SimilarInput input) {
        // The int from EasyNet.startRequest is passed straight back through select.
        return EasyNet.startRequest(activity, AggregationApi.SMALL_VIDEO_SIMILAR_VIDEOS, input,  new INetCallback<SimilarOutput>() {

            @Override
            public void onFailure(NetException exception) {
                callback.onDataNotAvailable(exception);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<SimilarOutput> response) {
                realReqId = response.getRealReqId();
            }

            @Override
            public void onSuccess(NetResponse<SimilarOutput> response) {
                // A success with no payload goes to the same onDataNotAvailable path as a network
                // failure, with a NetException built from -1.
                if (response.getData() == null) {
                    callback.onDataNotAvailable(new NetException(-1));
                } else {
                    callback.onLoaded(response.getData());
                }
            }
        });
    }

    public void requestSimilarVideosWithoutActivity(LoadCallback callback, SimilarInput input) {
        EasyNet.startRequest(AggregationApi.SMALL_VIDEO_SIMILAR_VIDEOS, input,  new INetCallback<SimilarOutput>() {

            @Override
            public void onFailure(NetException exception) {
                callback.onDataNotAvailable(exception);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<SimilarOutput> response) {
                realReqId = response.getRealReqId();
                traceId = response.getServerTraceId();
                reqUrl = response.getUrl();
            }

            @Override
            public void onSuccess(NetResponse<SimilarOutput> response) {
                if (response.getData() == null) {
                    callback.onDataNotAvailable(new NetException(-1));
                } else {
                    callback.onLoaded(response.getData());
                }
            }
        });
    }

    /**
     * Each getter returns null until some request has reached the pre-success hook.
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
