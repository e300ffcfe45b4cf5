package com.vivo.adsdk.ads.group.feed.report;

import com.vivo.adsdk.ads.group.feed.IFeedAdResponse;

import java.util.List;

/**
 * A report over a page's feed ad responses; VivoFeedNoSlideReport reports those never scrolled to.
 */
public abstract class VivoFeedReport {
    public abstract void reportNoSlide(List<IFeedAdResponse> feedAdResponses);
}
