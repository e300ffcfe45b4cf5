/*
 * Process-wide singleton model that loads one page of aggregate videos from
 * AggregationUrls.videoConfig for the loaders in AggregateVideoSource. A clone of the
 * AggregateInput is sent. onPreSuccessInBackground converts the page's raw videos into OnlineVideo
 * objects on the response body, then onSuccess passes that AggregateVideoListOutput to the
 * ObjectCallback. Network failures reach its onFailure.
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
import com.quadedor.vv.small.aggregate.net.output.AggregateVideoListOutput;

/**
 * 聚合视频列表数据源
 **/
public class AggregateListDataSource extends BaseModel {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile AggregateListDataSource instance;

    private AggregateListDataSource() {
    }

    public static AggregateListDataSource getInstance() {
        if (instance == null) {
            synchronized (AggregateListDataSource.class) {
                if (instance == null) {
                    instance = new AggregateListDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public final void loadWithCallback(final ObjectCallback callback, Object input) {
        // The input must be an AggregateInput; any other type fails the cast.
        AggregateInput par = (AggregateInput) input;
        EasyNet.startRequest(AggregationUrls.videoConfig, (AggregateInput) par.clone(), new INetCallback<AggregateVideoListOutput>() {
            @Override
            public void onFailure(NetException exception) {
                VideoLog.debug("AggregateListDataSource", "exception：" + exception.getErrorMsg());
                callback.onFailure(exception);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<AggregateVideoListOutput> netResponse) throws NetException {
                int sourceType;
                // Falls back to 0 if parsing throws.
                try {
                    sourceType = NumberUtils2.parseIntOrDefault("", -1);
                } catch (Exception e) {
                    VideoLog.printCallStack(e.getMessage());
                    sourceType = 0;
                }
                AggregateVideoListOutput output = netResponse.getData();
                // A missing body throws NetException with code 10000 before any conversion.
                if (output == null) {
                    throw new NetException(10000);
                }

                // Unlike the detail source, this metadata sets no channel type or like flag, and
                // it carries the response's fromVideoId as description. Page index 2, the request
                // id, the trace id and the URL are set the same way there.
                VideoMeta videoMeta = new VideoMeta();
                videoMeta.sourceType = sourceType;
                videoMeta.pageIndex = 2;
                videoMeta.authorId = netResponse.getRealReqId();
                videoMeta.description = output.fromVideoId;
                videoMeta.source = netResponse.getServerTraceId();
                videoMeta.cursor = netResponse.getUrl();
                netResponse.getData().onlineVideos =
                        OnlineVideoConverter.convertVideoList(output.videos, videoMeta);
            }

            @Override
            public void onSuccess(NetResponse<AggregateVideoListOutput> response) {
                VideoLog.debug("AggregateListDataSource", "response：" + response.getData());
                callback.onSuccess(response.getData());
            }
        });
    }
}
