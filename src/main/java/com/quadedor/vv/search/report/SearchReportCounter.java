/*
 * Holds refresh counters in a lazily created singleton and sends pull and refresh trace events.
 * The static reportPull and reportPullItem build their beans only from their arguments and the
 * shared SearchRequestSingleton fields. reportRefresh and reportRefreshFinish also read
 * brushTimes, refreshCount and firstBatchSize, which other code has to set before calling them.
 * Every report goes out at once through ReportFacade.
 */
package com.quadedor.vv.search.report;

import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.SearchRequestSingleton;

/**
 * 需要增量累积的上报逻辑
 */
public class SearchReportCounter {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SearchReportCounter instance;

    /**
     * 刷新相关的累计值，由其它逻辑更新，上报时读取
     */
    public int brushTimes = 0;
    /**
     * Items received so far; reportRefresh compares this count with firstBatchSize.
     */
    public int refreshCount = 0;
    /**
     * Size of the first batch; while it is zero, reportRefresh sends nothing.
     */
    public int firstBatchSize = 0;

    /**
     * 上报下拉数据统计
     */
    public static void reportPull(String searchResultPageTab, int pullNum, int pullTimes, String pullWay) {
        SearchPullReportBean reportBean = new SearchPullReportBean();
        reportBean.mSearchWord = SearchRequestSingleton.getInstance().searchSource;
        reportBean.mSearchType = SearchRequestSingleton.getInstance().keyword;
        reportBean.mSearchEntryFrom = SearchRequestSingleton.getInstance().sessionId;
        reportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        reportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        reportBean.searchResultPageTab = searchResultPageTab;
        reportBean.pullWay = pullWay;
        reportBean.pullNum = pullNum;
        // A pullTimes value below 1 is reported as 1.
        reportBean.pullTimes = Math.max(pullTimes, 1);
        ReportFacade.onTraceImmediateEvent("028|024|12|203", reportBean);
    }

    /**
     * Sends a pull-item event that carries only the shared search context.
     */
    public static void reportPullItem(){
        SearchPullItemBean searchPullItemBean = new SearchPullItemBean();
        searchPullItemBean.mSearchWord = SearchRequestSingleton.getInstance().searchSource;
        searchPullItemBean.mSearchType = SearchRequestSingleton.getInstance().keyword;
        searchPullItemBean.mSearchEntryFrom = SearchRequestSingleton.getInstance().sessionId;
        searchPullItemBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        searchPullItemBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        ReportFacade.onTraceImmediateEvent("028|026|02|203", searchPullItemBean);

    }

    /**
     * The outer check skips the lock once the instance exists. The inner check, made under the
     * lock, stops two threads from each creating one.
     */
    public static SearchReportCounter getInstance() {
        if (instance == null) {
            synchronized (SearchReportCounter.class) {
                if (instance == null) {
                    instance = new SearchReportCounter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报下拉刷新的结果统计数据
     */
    public final void reportRefresh(String searchResultPageTab) {
        // Sends only once a first batch size is known and at least that many items have arrived.
        // Example: firstBatchSize 10 and refreshCount 25 send brushTimesNum "10;15".
        if (firstBatchSize > 0 && refreshCount >= firstBatchSize) {
            SearchRefreshReportBean reportBean = new SearchRefreshReportBean();
            reportBean.mSearchWord = SearchRequestSingleton.getInstance().searchSource;
            reportBean.mSearchType = SearchRequestSingleton.getInstance().keyword;
            reportBean.mSearchEntryFrom = SearchRequestSingleton.getInstance().sessionId;
            reportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
            reportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
            reportBean.brushTimes = String.valueOf(brushTimes);
            reportBean.brushTimesNum = firstBatchSize + ";" + (refreshCount - firstBatchSize);
            reportBean.isFinish = "0";
            reportBean.searchResultPageTab = searchResultPageTab;
            ReportFacade.onTraceImmediateEvent("028|024|02|203", reportBean);
        }
    }

    /**
     * Sends the same event as reportRefresh, but with no conditions, with isFinish "1" and without
     * brushTimesNum.
     */
    public final void reportRefreshFinish(String searchResultPageTab) {
        SearchRefreshReportBean reportBean = new SearchRefreshReportBean();
        reportBean.mSearchWord = SearchRequestSingleton.getInstance().searchSource;
        reportBean.mSearchType = SearchRequestSingleton.getInstance().keyword;
        reportBean.mSearchEntryFrom = SearchRequestSingleton.getInstance().sessionId;
        reportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        reportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        reportBean.brushTimes = String.valueOf(brushTimes);
        reportBean.isFinish = "1";
        reportBean.searchResultPageTab = searchResultPageTab;
        ReportFacade.onTraceImmediateEvent("028|024|02|203", reportBean);
    }

}
