/*
 * Handles the reply to an infringing-video query and forwards the outcome to a
 * DataSource2.LoadCallback. The background hook moves topped videos to the front of the list and
 * marks them, then converts the list with a RequestInfo stamped with this request's time and the
 * response ids. The converted list is stored on the output through setOnlineVideos. onSuccess
 * hands that output to onLoaded, and failures or missing data go to onDataNotAvailable.
 */
package com.quadedor.vv.online.net;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.output.InfringeVideoQueryOutput;

import java.util.List;

class InfringeVideoQueryCallback implements INetCallback<InfringeVideoQueryOutput> {
    InfringeVideoQueryNetSource infringeVideoQueryNetSource;
    final String requestTime;
    final DataSource2.LoadCallback callback;

    /**
     * requestTime is kept so that it can be copied into the RequestInfo attached to the converted
     * videos.
     */
    InfringeVideoQueryCallback(InfringeVideoQueryNetSource netSource, String requestTime, DataSource2.LoadCallback loadCallback) {
        this.requestTime = requestTime;
        this.callback = loadCallback;
    }

    @Override
    public void onFailure(NetException exception) {
        // Network errors reach the load callback unchanged.
        callback.onDataNotAvailable(exception);
    }

    @Override
    public void onPreSuccessInBackground(NetResponse<InfringeVideoQueryOutput> response) throws NetException {
        InfringeVideoQueryOutput output = response.getData();
        if (output == null) {
            throw new NetException(10000);
        }
        final List<Videos> videos = output.videos;
        final List<Videos> toppedVideoList = output.toppedVideoList;
        // Topped videos are flagged and then inserted at index 0 in their own order. For example,
        // videos [A, B] and topped [T1, T2] become [T1, T2, A, B], with T1 and T2 each marked 1.
        if (!ListUtils.isEmpty(toppedVideoList)) {
            for (Videos video : toppedVideoList) {
                video.setUserTopped(1);
            }
            // addAll changes output.videos in place, so the list held by the output also gains the
            // topped entries.
            videos.addAll(0, toppedVideoList);
        }
        // A new RequestInfo is built for each response. It carries source type 5, the stored
        // request time, and the response's real request id, server trace id and url into the
        // conversion.
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.sourceType = 5;
        requestInfo.requestTime = requestTime;
        requestInfo.realReqId = response.getRealReqId();
        requestInfo.serverTraceId = response.getServerTraceId();
        requestInfo.url = response.getUrl();
        List result = VideoConverter.convert(videos, requestInfo);
        response.getData().setOnlineVideos(result);
    }

    @Override
    public void onSuccess(NetResponse<InfringeVideoQueryOutput> response) {
        InfringeVideoQueryOutput output = response.getData();
        // The null check repeats here so that missing data becomes a code 10000 failure through
        // the callback rather than an onLoaded call with null.
        if (output == null) {
            callback.onDataNotAvailable(new NetException(10000));
            return;
        }
        callback.onLoaded(output);
    }
}
