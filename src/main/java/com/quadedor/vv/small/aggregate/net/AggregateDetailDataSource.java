/*
 * Process-wide singleton model that fetches an aggregate detail from AggregationUrls.detailConfig
 * for the CommonModel in AggregateDetailNet. The request sends a clone of the AggregateInput.
 * onPreSuccessInBackground turns the raw topicVideos list into OnlineVideo objects, and onSuccess
 * then hands the whole AggregateOutput to the ObjectCallback. Network failures go to the
 * callback's onFailure.
 */
package com.quadedor.vv.small.aggregate.net;

import com.quadedor.vv.aggregation.net.AggregationUrls;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import com.quadedor.vv.small.aggregate.net.output.AggregateVideoListOutput;

/**
 * 聚合详情页 内容数据源
 **/
public class AggregateDetailDataSource extends BaseModel {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile AggregateDetailDataSource instance;

    private AggregateDetailDataSource() {
    }

    public static AggregateDetailDataSource getInstance() {
        if (instance == null) {
            synchronized (AggregateDetailDataSource.class) {
                if (instance == null) {
                    instance = new AggregateDetailDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public final void loadWithCallback(final ObjectCallback callback, Object input) {
        // The input must be an AggregateInput; any other type fails the cast.
        AggregateInput par = (AggregateInput) input;
        EasyNet.startRequest(AggregationUrls.detailConfig, par.clone(), new INetCallback<AggregateOutput>() {
            @Override
            public void onFailure(NetException exception) {
                VideoLog.debug("AggregateDetailDataSource", "exception：" + exception.getErrorMsg());
                callback.onFailure(exception);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<AggregateOutput> netResponse) throws NetException {
                int sourceType;
                // Falls back to 0 if parsing throws.
                try {
                    sourceType = NumberUtils2.parseIntOrDefault("", -1);
                } catch (Exception e) {
                    VideoLog.printCallStack(e.getMessage());
                    sourceType = 0;
                }
                // A response without a body throws NetException with code 10000; a body without
                // topicVideos passes through unconverted.
                if (netResponse.getData() == null) {
                    throw new NetException(10000);
                }

                AggregateVideoListOutput aggregateOutput = netResponse.getData().topicVideos;
                if (aggregateOutput == null) {
                    return;
                }
                // Each converted video gets metadata with fixed page index 2 and channel type 13,
                // with isLiked set. The response's real request id, server trace id and URL go
                // into the authorId, source and cursor fields.
                VideoMeta videoMeta = new VideoMeta();
                videoMeta.sourceType = sourceType;
                videoMeta.pageIndex = 2;
                videoMeta.channelType = 13;
                videoMeta.isLiked = true;
                videoMeta.authorId = netResponse.getRealReqId();
                videoMeta.source = netResponse.getServerTraceId();
                videoMeta.cursor = netResponse.getUrl();
                aggregateOutput.onlineVideos = OnlineVideoConverter.convertVideoList(aggregateOutput.videos, videoMeta);
            }

            @Override
            public void onSuccess(NetResponse<AggregateOutput> response) {
                VideoLog.debug("AggregateDetailDataSource", "response：" + response.getData());
                callback.onSuccess(response.getData());
            }
        });
    }
}
