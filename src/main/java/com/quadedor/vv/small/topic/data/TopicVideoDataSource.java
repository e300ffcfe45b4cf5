/*
 * Singleton that fetches a topic's detail through EasyNet from the topicDetailLightUrl endpoint,
 * using a VideoTopicInput as the request input. In the background pre-success step it checks that
 * the response has data and converts the raw topic videos into mOnlineVideos. onSuccess can
 * therefore hand the caller an output that is already converted. serverTraceId and requestUrl live
 * on the shared instance and are overwritten by each request or response.
 */
package com.quadedor.vv.small.topic.data;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.videocontainer.secondary.topic.VideoTopicDetailOutput;

public class TopicVideoDataSource extends BaseModel {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TopicVideoDataSource instance;
    String serverTraceId;
    private String requestUrl;

    private TopicVideoDataSource() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static TopicVideoDataSource getInstance() {
        if (instance == null) {
            synchronized (TopicVideoDataSource.class) {
                if (instance == null) {
                    instance = new TopicVideoDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public final void loadWithCallback(final ObjectCallback objectCallback, Object obj) {
        // The argument must be a VideoTopicInput, or this cast throws ClassCastException.
        VideoTopicInput videoTopicInput = (VideoTopicInput) obj;
        UrlConfig urlConfig = ApiUrls.topicDetailLightUrl;
        // Stored on the singleton, so overlapping calls leave the last request's URL here.
        this.requestUrl = urlConfig.getUrl();
        EasyNet.startRequest(urlConfig, videoTopicInput, new INetCallback<VideoTopicDetailOutput>() {
            @Override
            public final void onFailure(NetException netException) {
                VideoLog.debug("VisionTopicDetailNetDataSource", "exception：" + netException.getErrorMsg());
                objectCallback.onFailure(netException);
            }

            @Override
            public final void onPreSuccessInBackground(NetResponse<VideoTopicDetailOutput> netResponse) throws NetException {
                int sourceType;
                // Replaced on every response that reaches this step.
                TopicVideoDataSource.this.serverTraceId = netResponse.getServerTraceId();
                try {
                    sourceType = Integer.parseInt("");
                } catch (Exception e) {
                    VideoLog.printCallStack(e.getMessage());
                    sourceType = 0;
                }
                // A null body aborts with NetException(10000) before the conversion, so
                // getTopicVideos below is never called on null.
                if (netResponse.getData() == null) {
                    throw new NetException(10000);
                }
                SmallRecommendVideoListOutput topicVideos = netResponse.getData().getTopicVideos();
                // Without topicVideos the output passes through unconverted.
                if (topicVideos != null) {
                    VideoMeta videoMeta = new VideoMeta();
                    videoMeta.sourceType = sourceType;
                    videoMeta.pageIndex = 2;
                    videoMeta.channelType = 13;
                    videoMeta.isLiked = true;
                    videoMeta.authorId = netResponse.getRealReqId();
                    videoMeta.source = netResponse.getServerTraceId();
                    videoMeta.cursor = netResponse.getUrl();
                    topicVideos.mOnlineVideos = OnlineVideoConverter.convertVideoList(topicVideos.videos, videoMeta);
                }
            }

            @Override
            public final void onSuccess(NetResponse<VideoTopicDetailOutput> netResponse) {
                VideoLog.debug("VisionTopicDetailNetDataSource", "response：" + netResponse.getData());
                // The data handed on here has already had its video list converted in
                // onPreSuccessInBackground.
                objectCallback.onSuccess(netResponse.getData());
            }
        });
    }
}
