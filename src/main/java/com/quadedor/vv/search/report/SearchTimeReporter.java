/*
 * Collects the timestamps for one search and sends them once the result page shows. startReport
 * opens a record tied to the current request id, and the request and response times are filled
 * into reportBean outside this class. reportPageShow sends a copy only when every time is set and
 * the request id still matches. It then resets the record, so a second page show sends nothing.
 */
package com.quadedor.vv.search.report;

import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.SearchRequestSingleton;

public class SearchTimeReporter {

    public SearchTimeReportBean reportBean;

    public int loadScene;

    public static SearchTimeReporter getInstance() {
        // The holder class makes the JVM create the instance lazily, once, on first access.
        return Instance.sInstance;
    }

    private static class Instance {
        private static SearchTimeReporter sInstance = new SearchTimeReporter();
    }

    private SearchTimeReporter() {
    }

    /**
     * 界面展示打点
     */
    public final void reportPageShow(String searchResultPageTab) {
        // mSearchPageShowTime must still be zero, so a record is sent at most once. A changed
        // defaultPageId marks the record as belonging to an older search, and it is not sent.
        if (reportBean != null
                && reportBean.mSearchPageShowTime == 0
                && reportBean.mRequestId != null
                && reportBean.mRequestId.equals(SearchRequestSingleton.getInstance().defaultPageId)
                && reportBean.mSearchClickTime != 0
                && reportBean.mSearchRequestTime != 0
                && reportBean.mSeearchResponseTime != 0) {
            reportBean.mSearchResultPageTab = searchResultPageTab;
            reportBean.mSearchPageShowTime = System.currentTimeMillis();
            SearchTimeReportBean clone = reportBean.deepClone();
            // The reset happens before sending, so later calls see an empty record and fail the
            // checks above.
            reset();
            if (clone != null && clone.mRequestId != null
                    && clone.mRequestId.equals(SearchRequestSingleton.getInstance().defaultPageId)) {
                ReportFacade.onSingleImmediateEvent("00194|203", clone);
            }
        }
    }

    /**
     * 第一个入口点：起搜
     */
    public final void startReport(String searchWord, int loadScene) {
        // Replaces any earlier record, so only the latest search is timed.
        reportBean = new SearchTimeReportBean();
        reportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        reportBean.mSearchLoadScene = loadScene;
        reportBean.mSearchWord = searchWord;
        reportBean.mSearchClickTime = System.currentTimeMillis();
        this.loadScene = loadScene;
    }

    /**
     * Only replaces an existing record and never creates one when reportBean is null; the empty
     * record's null request id makes reportPageShow skip it.
     */
    public final void reset() {
        if (reportBean != null) {
            reportBean = new SearchTimeReportBean();
        }
    }


}
