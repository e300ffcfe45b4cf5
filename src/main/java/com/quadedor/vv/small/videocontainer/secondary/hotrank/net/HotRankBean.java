package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.Keep;

/**
 * One entry of a hot rank list as the server sends it: its id, place, title, cover and counts, with
 * the list version it was loaded under.
 */
@Keep
public class HotRankBean {

    public String rankId;

    /**
     * 1-based place in the list; boxed, as the list is sorted with compareTo on it.
     */
    public Integer rankSeq;

    public String rankTitle;

    public String cover;

    public long videoNum;

    public long hotVal;

    /**
     * The corner mark type shown over the entry.
     */
    public int subscript;

    public long hotRankVersion;

    public long risingHotRankVersion;
}
