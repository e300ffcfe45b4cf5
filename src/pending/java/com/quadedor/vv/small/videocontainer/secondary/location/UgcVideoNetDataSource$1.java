/*
 * Network callback for a user video list request that, before onSuccess, converts the raw video
 * list into online videos tagged with the scene type captured at creation and the response's
 * request ids.
 */
package com.quadedor.vv.small.videocontainer.secondary.location;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

class UgcVideoNetDataSource$1 implements INetCallback<LocationDetailVideoOutput> {
    /* synthetic */ UgcVideoNetDataSource outer;
    final int val$finalSceneType;
    final DataSource2.LoadCallback val$callback;

    UgcVideoNetDataSource$1(UgcVideoNetDataSource this$0, int val$sceneType, DataSource2.LoadCallback val$callback) {
        this.val$finalSceneType = val$sceneType;
        this.val$callback = val$callback;
    }

    public void onFailure(NetException exception) {
        this.val$callback.onDataNotAvailable(exception);
    }

    public void onSuccess(NetResponse<LocationDetailVideoOutput> response) {
        this.val$callback.onLoaded(response.getData());
    }

    /**
     * Builds a RequestInfo from the captured scene type and the response's real request id, server
     * trace id and URL, converts output.videos with it and stores the result in the output's
     * onlineVideos field, so onLoaded receives data that already carries the converted list.
     */
    public void onPreSuccessInBackground(NetResponse<LocationDetailVideoOutput> response) throws NetException {
        LocationDetailVideoOutput output = response.getData();
        if (output != null) {
            List<Videos> videoList = output.videos;
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.sceneType = this.val$finalSceneType;
            requestInfo.realReqId = response.getRealReqId();
            requestInfo.serverTraceId = response.getServerTraceId();
            requestInfo.url = response.getUrl();
            List onlineVideos = VideoConverter.toOnlineVideosForUgc(videoList, requestInfo);
            response.getData().onlineVideos = onlineVideos;
            return;
        }
        // A response without data throws a NetException with code 10000 instead of being
        // converted.
        throw new NetException(10000);
    }
}
