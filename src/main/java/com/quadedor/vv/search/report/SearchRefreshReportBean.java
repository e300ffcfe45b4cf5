package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The search page's refresh report: the refreshes, the items of the first batch and after it,
 * and whether it is the last report of the tab, on the search list report's common fields.
 */
@Keep
public class SearchRefreshReportBean extends SearchListReportBean {
    @SerializedName("brush_times")
    public String brushTimes;
    @SerializedName("brush_times_num")
    public String brushTimesNum;
    @SerializedName("is_finish")
    public String isFinish;
    @SerializedName("search_result_page_tab")
    public String searchResultPageTab;
}
