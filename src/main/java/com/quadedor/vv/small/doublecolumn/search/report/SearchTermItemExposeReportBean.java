package com.quadedor.vv.small.doublecolumn.search.report;

import androidx.annotation.Keep;

/** The search-term row shown on a feed card (event 320|019|02|203): the video, its title and the row's terms as a JSON list. */
@Keep
public class SearchTermItemExposeReportBean {
    public String videoId;

    public String videoTitle;

    public String searchTermList;
}
