package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The search page's pull-down report: the result tab, how it was pulled, how many items it
 * brought and how many pulls, on the search list report's common fields.
 */
@Keep
public class SearchPullReportBean extends SearchListReportBean {
    @SerializedName("search_result_page_tab")
    public String searchResultPageTab;
    @SerializedName("pull_way")
    public String pullWay;
    @SerializedName("pull_num")
    public int pullNum;
    @SerializedName("pull_times")
    public int pullTimes;
}
