package com.quadedor.vv.small.report.hotrank;

import androidx.annotation.Keep;

/**
 * Report body of a click in the hot-rank list: the rank (or topic) clicked, its place in the
 * list, the list's type and tab title, and the pages it was opened from.
 */
@Keep
public class HotRankReportBean {
    public String pageSource;
    public String rankName;
    public String rankId;
    public String rankListId;
    public String currentPageId;
    public String pageSourceId;
    public String hotListType;
    public String hostListType;
    public String posId;
    /** The request the video came in, the video and its uploader. */
    public String requestId;
    public String videoId;
    public String upId;
    public String upSource;
}
