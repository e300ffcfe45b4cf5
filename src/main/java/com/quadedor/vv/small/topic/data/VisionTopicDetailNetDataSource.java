/*
 * Fetches one topic's detail over the network through a single shared instance. select casts its
 * parameter to VideoTopicInput and passes it to loadTopicDetail, which starts the request on
 * ApiUrls.topicDetailUrl. In the background hook, the raw video list in the response is converted
 * into online videos; the parsed detail then goes to onLoaded, and a failure goes to
 * onDataNotAvailable. Every load overwrites the url and traceId fields, so with overlapping
 * requests they hold whichever value was written last.
 */
package com.quadedor.vv.small.topic.data;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.videocontainer.secondary.topic.VideoTopicDetailOutput;

import logging.Logger;

public class VisionTopicDetailNetDataSource extends DataSource2 {

    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a
     * half-built object.
     */
    private static volatile VisionTopicDetailNetDataSource instance;

    private String url;
    private String traceId;

    private VisionTopicDetailNetDataSource() {

    }

    public static VisionTopicDetailNetDataSource getInstance() {
        if (instance == null) {
            synchronized (VisionTopicDetailNetDataSource.class) {
                if (instance == null) {
                    instance = new VisionTopicDetailNetDataSource();
                }
            }
        }
        return instance;
    }

    private void fillOnlineVideos(NetResponse response, String pcursor)
            throws NetException {
        // Stays 0 when pcursor does not parse; the empty string passed by loadTopicDetail lands
        // here, so its videos are tagged page 0 after the parse error is logged.
        int pageNum = 0;
        try {
            pageNum = Integer.parseInt(pcursor);
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }
        if (response.getData() == null) {
            // Missing data is thrown as a NetException out of the background hook instead of being
            // returned.
            throw new NetException(10000);
        }
        SmallRecommendVideoListOutput videos =
                ((VideoTopicDetailOutput) response.getData()).getTopicVideos();
        if (videos == null) {
            // With no video block there is nothing to convert, and mOnlineVideos is left as it
            // was.
            return;
        }
        com.quadedor.vv.online.model.RequestInfo requestInfo = new RequestInfo();
        requestInfo.page = pageNum;
        requestInfo.type = 2;
        requestInfo.scene = 13;
        requestInfo.isTopic = true;
        requestInfo.realReqId = response.getRealReqId();
        requestInfo.serverTraceId = response.getServerTraceId();
        requestInfo.url = response.getUrl();
        // The request info stamps each converted video with this response's page, request id,
        // trace id and url.
        videos.mOnlineVideos = VideoConverter.convert(videos.videos, requestInfo);
    }

    public void loadTopicDetail(final LoadCallback callback, VideoTopicInput request) {
        UrlConfig config = ApiUrls.topicDetailUrl;
        url = config.getUrl();
        EasyNet.startRequest(config, request, new INetCallback<VideoTopicDetailOutput>() {
            @Override
            public void onFailure(NetException exception) {
                Logger.logDebug("VisionTopicDetailNetDataSource", "exception：" + exception.getErrorMsg());
                callback.onDataNotAvailable(exception);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<VideoTopicDetailOutput> response) throws NetException {
                traceId = response.getServerTraceId();
                fillOnlineVideos(response, "");
            }

            @Override
            public void onSuccess(NetResponse<VideoTopicDetailOutput> response) {
                Logger.logDebug("VisionTopicDetailNetDataSource", "response：" + response.getData());
                callback.onLoaded(response.getData());
            }
        });
    }

    @Override
    public void select(LoadCallback callback, Object param) {
        // Any other parameter type fails here with a ClassCastException.
        VideoTopicInput input = (VideoTopicInput) param;
        loadTopicDetail(callback, input);
    }
}
