package com.quadedor.vv.small.doublecolumn.search.report;

import androidx.annotation.Keep;

/** The closed search-term row of a feed card (event 320|019|48|203): the video, its title and the row's terms as a JSON list. */
@Keep
public class SearchTermCloseReportBean {
    public String videoId;

    public String videoTitle;

    public String searchTermList;
}
