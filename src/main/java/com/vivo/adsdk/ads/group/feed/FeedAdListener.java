/*
 * Loaded ads arrive as one list; failures come through the inherited onNoAD.
 */
package com.vivo.adsdk.ads.group.feed;

import com.vivo.adsdk.ads.BaseADListener;

import java.util.List;

/**
 * 信息流广告的加载回调。
 */
public interface FeedAdListener extends BaseADListener {
    void onADLoaded(List<IFeedAdResponse> responses);
}
