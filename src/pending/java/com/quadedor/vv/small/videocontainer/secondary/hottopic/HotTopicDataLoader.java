/*
 * Requests pages of hot-topic videos and reports the outcome to a SlideBarAdSource. loadTopic
 * builds the request and requestVideoList sends it. In the onPreSuccessInBackground step the
 * response is checked, and its videos are converted to OnlineVideo objects tagged with request
 * details. On success the converted output goes to onVideoListLoaded with the load type, while
 * failures and missing data go to onFailed.
 */
package com.quadedor.vv.small.videocontainer.secondary.hottopic;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.RequestInfo;

import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.report.alg.AlgDataManager;

public class HotTopicDataLoader {
    /**
     * Receiver for results; every use is null-checked, so a null receiver just drops the outcome.
     */
    SlideBarAdSource callback;

    public HotTopicDataLoader(SlideBarAdSource callback) {
        this.callback = callback;
    }

    private void requestVideoList(HotTopicVideoListInput input, int loadType) {
        // Taken once when the request is sent, so every video of this response carries the send
        // time rather than the arrival time.
        String requestTime = String.valueOf(System.currentTimeMillis());
        EasyNet.startRequest(ApiUrls.hotTopicFeedUrl, input, new INetCallback<HotTopicVideoListOutput>() {
            @Override
            public void onFailure(NetException e) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<HotTopicVideoListOutput> response) throws NetException {
                handlePreSuccess(response);
            }

            @Override
            public void onSuccess(NetResponse<HotTopicVideoListOutput> response) {
                // A null response returns without any callback, unlike null data below, which
                // reports onFailed.
                if (response == null) {
                    return;
                }
                HotTopicVideoListOutput output = response.getData();
                if (output == null) {
                    if (callback != null) {
                        callback.onFailed();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onVideoListLoaded(output, loadType);
                }
            }

            private void handlePreSuccess(NetResponse<HotTopicVideoListOutput> response) throws NetException {
                // Missing data is rejected with a NetException before conversion, so the converter
                // never sees a null output.
                if (response == null || response.getData() == null) {
                    throw new NetException(10000);
                }
                HotTopicVideoListOutput output = response.getData();
                
                // 为每个视频添加RequestInfo，及视频请求时间戳
                RequestInfo requestInfo = new RequestInfo();
                requestInfo.requestId = response.getRealReqId();
                requestInfo.traceId = response.getServerTraceId();
                requestInfo.url = response.getUrl();
                requestInfo.pageType = 0;
                requestInfo.requestType = 2;
                requestInfo.from = -16;  // 页面来源
                requestInfo.tabId = AlgDataManager.getInstance().getSceneId(requestInfo.from);
                requestInfo.requestTime = requestTime;
                requestInfo.moduleId = AlgDataManager.getSessionId();
                
                // Stores the converted videos on the output; onVideoListLoaded reads them back
                // through getResponse.
                output.setResponse(VideoConverter.toOnlineVideos(output.videos, requestInfo));
            }
        });
    }

    /**
     * A forward of 0 asks for the first page: it is sent as forward 1 and reported as load type 1,
     * so it is appended like a next page. Any other value is sent and reported unchanged, so 2
     * loads and prepends the previous page.
     */
    public void loadTopic(String topicId, String moduleId, String version, int rankSeq, int forward) {
        HotTopicVideoListInput input = new HotTopicVideoListInput();
        input.topicId = topicId;
        input.moduleId = moduleId;
        input.version = version;
        // Each request asks for five videos.
        input.size = 5;
        input.rankSeq = rankSeq;
        if (forward == 0) {     // 加载第一页
            input.forward = 1;  // forward取1(下一页)或2(上一页)
            requestVideoList(input, 1);
        } else {
            input.forward = forward;
            requestVideoList(input, forward);
        }
    }
}
