package com.quadedor.vv.small.doublecolumn.search.report;

import androidx.annotation.Keep;

/** The search term tapped on a feed card (event 320|019|01|203), with the video, its title, the row's terms as a JSON list, the word and its place in the row. */
@Keep
public class SearchTermItemClickReportBean {
    public String videoId;

    public String videoTitle;

    public String searchTermList;

    public String position;

    public String word;
}
