/*
 * Fetches one video's detail over the network and turns the response into an OnlineVideo for the
 * callback. The input's queryScene chooses the endpoint, with 1 picking the browser-push detail
 * URL, and a clone of the input is what gets sent. A missing body, a missing currentVideo or a
 * failed conversion are each reported as NetException code 10000. Network errors are logged and
 * passed on unchanged.
 */
package com.quadedor.vv.small.detail.detailpage.model;

import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;

public final class SmallVideoDetailLoader extends BaseModel {
    @Override
    public final void load(final BaseModel.ObjectCallback callback, Object params) {
        final SmallVideoDetailInput input = (SmallVideoDetailInput) params;
        EasyNet.startRequest(input.queryScene == 1 ? ApiUrls.browserPushVideoDetailUrl : ApiUrls.videoDetailUrl,
                (SmallVideoDetailInput) input.clone(), new INetCallback<SmallVideoDetailOutput>() {
                    @Override
                    public final void onSuccess(NetResponse<SmallVideoDetailOutput> response) {
                        SmallVideoDetailOutput output = response.getData();
                        if (output == null) {
                            callback.onFailure(new NetException(10000));
                            return;
                        }
                        Videos video = output.currentVideo;
                        if (video == null) {
                            callback.onFailure(new NetException(10000));
                            return;
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        // Meta carries the time the response was handled. Its sourceType of 0 and
                        // pageIndex of 2 are fixed for every video from this loader.
                        VideoMeta videoMeta = new VideoMeta();
                        videoMeta.timestamp = currentTimeMillis;
                        videoMeta.sourceType = 0;
                        videoMeta.pageIndex = 2;
                        OnlineVideo onlineVideo = OnlineVideoConverter.convertToOnlineVideo(
                                video, videoMeta);
                        if (onlineVideo != null) {
                            // Stores the response's real request id on the video before handing it
                            // to the callback.
                            onlineVideo.realReqId = response.getRealReqId();
                            callback.onSuccess(onlineVideo);
                        } else {
                            callback.onFailure(new NetException(10000));
                        }
                    }

                    @Override
                    public final void onFailure(NetException exception) {
                        exception.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(exception);
                        }
                    }
                });
    }
}
