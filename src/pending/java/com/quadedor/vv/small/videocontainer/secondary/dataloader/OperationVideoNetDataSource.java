/*
 * Loads the operation video list over the network and passes the converted OnlineVideo list to a
 * ListLoadCallback. A single shared instance serves all callers through getInstance. selectList
 * casts its untyped params and forwards to loadVideoList, which starts the EasyNet request.
 * onPreSuccessInBackground converts the raw payload and stores the result on the output with
 * setResponse. onSuccess then reads that stored list back with getResponse, so it depends on the
 * background step having filled it.
 */
package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import api.ApiUrls;

import java.util.List;

public class OperationVideoNetDataSource extends DataSource2 {

    /**
     * Declared volatile so the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile OperationVideoNetDataSource instance;

    private OperationVideoNetDataSource() {
    }

    public static OperationVideoNetDataSource getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (OperationVideoNetDataSource.class) {
                if (instance == null) {
                    instance = new OperationVideoNetDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Converts the payload in place, throwing a NetException with code 10000 when the response has
     * no data.
     */
    private void attachOnlineVideos(NetResponse<SmallRecommendVideoListOutput> netResponse) throws NetException {
        SmallRecommendVideoListOutput output = netResponse.getData();
        if (output == null) {
            throw new NetException(10000);
        }
        // The response's tracing ids, URL, the fixed source type 2 and the payload's reqId go to
        // the converter along with the raw videos.
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.realReqId = netResponse.getRealReqId();
        requestInfo.serverTraceId = netResponse.getServerTraceId();
        requestInfo.url = netResponse.getUrl();
        requestInfo.sourceType = 2;
        requestInfo.reqId = output.reqId;
        List<OnlineVideo> onlineVideos = VideoConverter.convertRecommendVideos(output.videos, requestInfo);
        // Storing the converted list on the output is what lets onSuccess pick it up with
        // getResponse.
        output.setResponse(onlineVideos);
    }

    public int loadVideoList(FragmentActivity fragmentActivity, int loadType, final ListLoadCallback listLoadCallback, OperationVideoQueryInput input) {
        // A null input is reported as a failure with code 10000, and no request is sent; 0 is
        // returned instead of the EasyNet result.
        if (input == null) {
            listLoadCallback.onDataNotAvailable(new NetException(10000));
            return 0;
        }
        return EasyNet.startRequest(fragmentActivity, ApiUrls.OPERATION_VIDEO_LIST, input, new INetCallback<SmallRecommendVideoListOutput>() {
            @Override
            public void onSuccess(NetResponse<SmallRecommendVideoListOutput> netResponse) {
                SmallRecommendVideoListOutput output = netResponse.getData();
                // With no data, neither onLoaded nor onDataNotAvailable is called.
                if (output == null) {
                    return;
                }
                List<OnlineVideo> onlineVideos = output.getResponse();
                listLoadCallback.onLoaded(onlineVideos);
            }

            @Override
            public void onFailure(NetException e) {
                listLoadCallback.onDataNotAvailable(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<SmallRecommendVideoListOutput> netResponse) throws NetException {
                attachOnlineVideos(netResponse);
            }
        });
    }

    @Override
    public int selectList(FragmentActivity fragmentActivity, int loadType, ListLoadCallback callback, Object params) {
        // Any params of another type throw ClassCastException, while null passes the cast and
        // reaches the null check in loadVideoList.
        return loadVideoList(fragmentActivity, loadType, callback, (OperationVideoQueryInput) params);
    }

}
