/*
 * Static helpers that build SearchListReportBean objects from their arguments and the current
 * SearchRequestSingleton fields. Each bean is sent at once as a trace event through ReportFacade.
 * The hot-rank report flattens the list's event ids into one string, and the list-click report
 * picks its event from the type argument.
 */
package com.quadedor.vv.search.report;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.model.HotEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchListReporter {

    /**
     * 热搜榜
     */
    public static void reportHotRankList(int hotRankListType, List hotRankList) {
        SearchListReportBean searchListReportBean = new SearchListReportBean();
        List<String> hotEventIds = new ArrayList<>();
        // Every element is cast to HotEvent, so the raw list must hold only HotEvent objects;
        // entries with an empty id are skipped.
        if (!Utils.isEmpty(hotRankList)) {
            for (int i = 0; i < hotRankList.size(); i++) {
                HotEvent hotEvent = (HotEvent) hotRankList.get(i);
                if (!TextUtils.isEmpty(hotEvent.hotEventId)) {
                    hotEventIds.add(hotEvent.hotEventId);
                }
            }
        }
        // Example: ids a, b, c become "0@@a%%1@@b%%2@@c". A single id is sent on its own with no
        // index, and no ids send the literal text "null".
        if (hotEventIds.size() == 0) {
            searchListReportBean.hotRankIdList = "null";
        } else if (hotEventIds.size() == 1) {
            if (hotEventIds.get(0) == null) {
                searchListReportBean.hotRankIdList = "null";
            } else {
                searchListReportBean.hotRankIdList = hotEventIds.get(0);
            }
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < hotEventIds.size(); i++) {
                builder.append(String.format("%d@@%s", i, hotEventIds.get(i)));
                if (i != hotEventIds.size() - 1) {
                    builder.append("%%");
                }
            }
            String hotIdList = builder.toString();
            if (!TextUtils.isEmpty(hotIdList)) {
                searchListReportBean.hotRankIdList = hotIdList;
            }
        }
        searchListReportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;

        searchListReportBean.hotRankListType = hotRankListType;
        searchListReportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        ReportFacade.onTraceImmediateEvent("026|009|02|203", searchListReportBean);

    }

    /**
     * 列表
     *
     * @param contentId 内容id
     * @param type      2:评论页 3:列表
     */
    public static void reportListClick(String upSource, String upId, String contentId, int type, int commentCount, int playSource) {
        SearchListReportBean reportBean = new SearchListReportBean();
        reportBean.mUpId = upId;
        reportBean.mUpSource = upSource;
        reportBean.mContentId = contentId;
        reportBean.extVideoType = playSource;
        reportBean.mClickId = SearchRequestSingleton.getInstance().pageId;
        reportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        reportBean.mSearchWord = SearchRequestSingleton.getInstance().searchSource;
        // Type 2 also carries the comment count. Any type other than 2 or 3 sends nothing.
        switch (type) {
            case 2:
                reportBean.mCommentCount = String.valueOf(commentCount);
                ReportFacade.onTraceImmediateEvent("028|009|01|203", reportBean);
                break;
            case 3:
                ReportFacade.onTraceImmediateEvent("028|010|01|203", reportBean);
                break;
            default:
        }
    }

}
