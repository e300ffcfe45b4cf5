package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.Keep;

/**
 * The request for the hot rank lists: the main rank, the list versions already held and the list type.
 */
@Keep
public class HotRankListInput {

    public String rankId;

    public long hotRankVersion;

    public long risingHotRankVersion;

    public int listType;

    public HotRankListInput(String rankId, long hotRankVersion, int listType) {
        this(rankId, hotRankVersion, 0L, listType);
    }

    public HotRankListInput(String rankId, long hotRankVersion, long risingHotRankVersion, int listType) {
        this.rankId = rankId;
        this.hotRankVersion = hotRankVersion;
        this.risingHotRankVersion = risingHotRankVersion;
        this.listType = listType;
    }
}
