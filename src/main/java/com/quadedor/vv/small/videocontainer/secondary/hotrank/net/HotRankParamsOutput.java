package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Where a video stands in the hot ranks: its rank, its 1-based place in that rank's video list, the
 * list's video ids and the rank versions.
 */
@Keep
public class HotRankParamsOutput {

    public String rankId;

    public int rankSeq;

    public int videoSeq;

    public List<String> videoList;

    public long hotRankVersion;

    public long hotRisingRankVersion;
}
