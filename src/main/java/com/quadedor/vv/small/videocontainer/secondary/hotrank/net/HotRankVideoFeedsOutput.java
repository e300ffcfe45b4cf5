package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

import java.util.List;

/**
 * A page of hot rank videos: the videos, whether more follow, and the last rank the page reached
 * (0 when the page is video-paged rather than rank-paged).
 */
@Keep
public class HotRankVideoFeedsOutput {

    public List<Videos> videos;

    public boolean hasMore;

    public int lastRankSeq;
}
