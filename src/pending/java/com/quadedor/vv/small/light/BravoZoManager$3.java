/*
 * Network callback for a video-detail query made by BravoZoManager. On success it attaches request
 * metadata to the returned current video, converts it to an OnlineVideo, sets isDpVideo and saves
 * its request id, then asks the manager to pre-cache the queried video id. Failures are only
 * logged. A null response, data or currentVideo ends the success path before any pre-caching.
 */
package com.quadedor.vv.small.light;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.RequestIdUtils;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;

import e3.Logger;

class BravoZoManager$3 implements INetCallback<SmallVideoDetailOutput> {
    /**
     * The outer manager and the hotCharName and videoId values are captured when the callback is
     * created, because they are needed after the calling method has returned.
     */
    final BravoZoManager this$0;
    final String val$hotCharName;
    final String val$videoId;

    BravoZoManager$3(BravoZoManager manager, String hotCharName, String videoId) {
        this.this$0 = manager;
        this.val$hotCharName = hotCharName;
        this.val$videoId = videoId;
    }

    @Override  // com.quadedor.vv.netlibrary.INetCallback
    public void onFailure(NetException e) {
        Logger.e("BravoZoManager", "query video detail failed : [%s]", new Object[]{e.toString()});
    }

    @Override  // com.quadedor.vv.netlibrary.INetCallback
    public void onSuccess(NetResponse<SmallVideoDetailOutput> response) {
        Logger.i("BravoZoManager", "query video detail success");
        if(response == null) {
            return;
        }
        SmallVideoDetailOutput data = response.getData();
        if(data == null) {
            return;
        }
        Videos currentVideo = data.currentVideo;
        if(currentVideo == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // This metadata travels with the converted video: pageFrom 1303, type 2 and flag 0 are
        // fixed here, while the ids and URL come from the response.
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.realReqId = response.getRealReqId();
        requestInfo.timestamp = currentTimeMillis;
        requestInfo.flag = 0;
        requestInfo.type = 2;
        requestInfo.pageFrom = 1303;
        requestInfo.serverTraceId = response.getServerTraceId();
        requestInfo.hotCharName = this.val$hotCharName;
        requestInfo.url = response.getUrl();
        OnlineVideo video = VideoConverter.convert(currentVideo, requestInfo);
        video.isDpVideo = 1;
        RequestIdUtils.save(video);
        Logger.i("BravoZoManager", "start preCache from request detail");
        // Pre-caching uses the captured videoId rather than currentVideo's own id, and runs only
        // after the video has been saved.
        this.this$0.preCache(this.val$videoId);
    }
}
