/*
 * Sends one request for more videos of a hot topic. It fills a HotTopicVideoListInput and hands it
 * to EasyNet with the hot-topic video feed URL, so the caller's callback receives the response.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.small.videocontainer.secondary.hottopic.HotTopicVideoListInput;

/**
 * 热搜更多视频数据请求
 */
public abstract class HotTopicVideoListApi {

    /**
     * @param rankSeq        加载更多将传递rankSeq
     * @param topicId        话题Id
     */
    public static void requestHotTopicVideoList(int rankSeq, String topicId, String versionNumber, INetCallback iNetCallback) {
        HotTopicVideoListInput hotrankVideoListInpu = new HotTopicVideoListInput();
        hotrankVideoListInpu.rankSeq = rankSeq;
        // Only rankSeq, topicId and version change between calls. forward is fixed at 1, and each
        // request asks for a page of five videos.
        hotrankVideoListInpu.forward = 1;
        hotrankVideoListInpu.size = 5;//每次默认加载五条
        hotrankVideoListInpu.topicId = topicId;
        hotrankVideoListInpu.version = versionNumber;
        EasyNet.startRequest(ApiUrls.hotTopicMoreVideoFeedUrl, hotrankVideoListInpu, iNetCallback);
    }

}
