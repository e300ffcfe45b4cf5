/*
 * Abstract feed-ad component that stores its FeedAdParams for subclasses, which implement loadAd.
 */
package com.vivo.adsdk.ads.group.base;

import android.content.Context;

import com.vivo.adsdk.ads.group.feed.FeedAdListener;

public abstract class BaseFeedAdComponent extends BaseAdComponent {
    protected FeedAdParams feedParams;

    public abstract void loadAd();

    /**
     * feedParams must not be null, because its position id is read first.
     */
    public BaseFeedAdComponent(Context context, FeedAdParams feedParams, FeedAdListener adListener) {
        super(context, feedParams.getPositionId());
        this.feedParams = feedParams;
    }
}
