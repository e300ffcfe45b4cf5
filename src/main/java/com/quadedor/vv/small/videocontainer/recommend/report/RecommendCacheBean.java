package com.quadedor.vv.small.videocontainer.recommend.report;

import androidx.annotation.Keep;

/**
 * Report body of a shared-cache video offered to the recommend feed: the video shown, the cached
 * one chosen, whether it came from another app's share, whether playback stalled and whether a
 * usable cached video was scrolled to (flags as 0 or 1).
 */
@Keep
public class RecommendCacheBean {
    public String cacheContentId;
    public String contentId;
    public int isShare;
    public int isPlayCarton;
    public int hasUseAbleVideo;
}
