/*
 * Extension data for a feed ad slot. The constructor sets only the scene string, leaving positions
 * and refresh counters at 0 and the ids null until callers assign them.
 */
package com.quadedor.vv.ad.model;

import androidx.annotation.Keep;

/**
 * 填充短视频流会话流扩展数据
 */
@Keep
public class KxkAdNewsExtData {
    public int position; // 列表坐标位置
    public int adSimplePosition; // 广告坐标位置
    public String channelId; // 会话频道
    public String adSmallVideoScene; // 小视频广告扩展字段
    public String guideVideoId;
    public String outStreamReqId; // sdk生产小视频广告请求成功之后的ReqId
    public String ugcSdkRequestId; // sdk生产小视频广告(该广告是广告sdk渲染，数据由ugcSdk返回)唯一ID
    public int outStreamRefreshCount; // sdk生产小视频广告请求必传参数，每次刷新列表时递增
    public int ugcSdkRefreshCount; // sdk生产小视频，每次刷新列表时递增。供ugcSdk使用，前端透传即可，默认为0即可。刷新定义，feed流：onResume,详情页(进详情和退详情)


    public KxkAdNewsExtData(String adSmallVideoScene) {
        this.adSmallVideoScene = adSmallVideoScene;
    }
}
