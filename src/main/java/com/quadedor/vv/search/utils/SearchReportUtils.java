/*
 * Builds analytics beans for search events and sends each one through ReportFacade under a fixed
 * event ID. Most fields come from the caller or from the shared SearchRequestSingleton, which must
 * already hold the current session's values. Overloads with many arguments form chains: each fills
 * one more argument with an empty default (empty list, empty string or -1) and forwards. The
 * chains end in reportCardExposeFull, reportItemClickSdk or reportItemClickWithExpand. Result,
 * item and association-word clicks use ReportFacade's jump variants; every other report uses
 * onTraceImmediateEvent.
 */
package com.quadedor.vv.search.utils;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.search.report.SearchTagListReportBean;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchReportUtils {
    /**
     * Only the session field is sent, copied from the singleton's channel.
     */
    public static void reportSearchSessionStart() {
        SearchListReportBean bean = new SearchListReportBean();
        bean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        ReportFacade.onTraceImmediateEvent("026|005|02|203", bean);
    }

    public static void reportSearchInPage(int index) {
        SearchListReportBean bean = new SearchListReportBean();
        bean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        // searchInPage takes the caller's index, and the entry-from field is copied from the
        // singleton's sessionId.
        bean.mSearchEntryFrom = SearchRequestSingleton.getInstance().sessionId;
        bean.searchInPage = index;
        ReportFacade.onTraceImmediateEvent("082|002|01|203", bean);
    }

    // 报告：搜索结果点击
    public static void reportResultJump(int index, String jumpId, String cardType, String searchResultPageTab) {
        SearchListReportBean bean = new SearchListReportBean();
        // mRequestId comes from the singleton's defaultPageId and mClickId from its pageId, the
        // same sources the item-click reports use.
        bean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        bean.mResultPosition = String.valueOf(index);
        bean.mCardType = cardType;
        bean.mSearchResultPageTab = searchResultPageTab;
        bean.mClickId = SearchRequestSingleton.getInstance().pageId;
        bean.mClickArea = jumpId;
        bean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        bean.mSearchWord = SearchResultUtils.appendSearchSuffix(SearchRequestSingleton.getInstance().searchSource);
        String keyword = SearchRequestSingleton.getInstance().keyword;
        // keyword must be non-null because equals is called on it. hotRankListType is 0 either
        // way; recommendHot is filled only for keyword "13" with a non-empty tabName.
        if (keyword.equals("13")) {
            bean.hotRankListType = 0;
            String tabName = SearchRequestSingleton.getInstance().tabName;
            if (!TextUtils.isEmpty(tabName)) {
                bean.recommendHot = tabName;
            }
        } else {
            bean.hotRankListType = 0;
        }
        // Uses the same event ID and send method as the item-click reports.
        ReportFacade.onTraceJumpImmediateEventBySDK("028|002|01|203", bean);
    }

    // 报告：搜索结果曝光
    public static void reportResultExpose(
            int index,
            String upSource,
            String contentId,
            String upId,
            String searchResultPageTab,
            String labelTitle,
            String labelPos,
            int isThemeCard,
            int extVideoType) {
        SearchListReportBean bean = new SearchListReportBean();
        bean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        // Unlike the click reports, the area position is fixed to "0" and the search word is the
        // raw searchSource, without appendSearchSuffix.
        bean.mAreaAndClickPosition = "0";
        bean.mResultPosition = String.valueOf(index);
        bean.mUpSource = upSource;
        bean.mContentId = contentId;
        bean.mUpId = upId;
        bean.mSearchResultPageTab = searchResultPageTab;
        bean.mSearchType = SearchRequestSingleton.getInstance().keyword;
        bean.mSearchWord = SearchRequestSingleton.getInstance().searchSource;
        bean.labelPos = labelPos;
        bean.labelTitle = labelTitle;
        bean.isThemeCard = isThemeCard;
        bean.extVideoType = extVideoType;
        ReportFacade.onTraceImmediateEvent("028|004|02|203", bean);
    }

    public static void reportCardExpose(
            int position,
            List upIdList,
            String cardType,
            String searchResultPageTab,
            List contentId,
            int hotRankListType,
            List upSourceList) {
        // Adds an empty topic list. Further down the chain come an empty related list, an empty
        // comment ID and an empty expand word.
        reportCardExposeWithTopic(
                position,
                upIdList,
                cardType,
                searchResultPageTab,
                contentId,
                hotRankListType,
                new ArrayList<>(),
                upSourceList);
    }

    public static void reportCardExposeWithTopic(
            int position,
            List upIdList,
            String cardType,
            String searchResultPageTab,
            List contentId,
            int hotRankListType,
            List topicIdList,
            List upSourceList) {
        reportCardExposeWithRelated(
                position,
                upIdList,
                cardType,
                searchResultPageTab,
                contentId,
                hotRankListType,
                topicIdList,
                new ArrayList<>(),
                upSourceList);
    }

    public static void reportCardExposeWithRelated(
            int position,
            List upIdList,
            String cardType,
            String searchResultPageTab,
            List contentId,
            int hotRankListType,
            List topicIdList,
            List relatedList,
            List upSourceList) {
        reportCardExposeWithComment(
                position,
                upIdList,
                cardType,
                searchResultPageTab,
                contentId,
                hotRankListType,
                topicIdList,
                relatedList,
                upSourceList,
                "");
    }

    private static void reportCardExposeWithComment(
            int position,
            List upIdList,
            String cardType,
            String searchResultPageTab,
            List contentId,
            int hotRankListType,
            List topicIdList,
            List relatedList,
            List upSourceList,
            String commentId) {
        reportCardExposeFull(
                position,
                upIdList,
                cardType,
                searchResultPageTab,
                contentId,
                hotRankListType,
                topicIdList,
                relatedList,
                upSourceList,
                commentId,
                "");
    }

    /**
     * Every list except relatedList must be non-null, since size() is called on it directly.
     */
    public static void reportCardExposeFull(
            int position,
            List upIdList,
            String cardType,
            String searchResultPageTab,
            List contentId,
            int hotRankListType,
            List topicIdList,
            List relatedList,
            List upSourceList,
            String commentId,
            String expandWord) {
        SearchListReportBean bean = new SearchListReportBean();
        {
            bean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
            bean.mResultPosition = String.valueOf(position);
            // Each ID list is reported by size. One element goes into the single-value field, none
            // gives the literal "null", and two or more are joined by joinListForReport into the
            // list field, leaving the single field unset. Example: ["a", "b"] gives mUpIdList
            // "0@@a%%1@@b".
            if (upIdList.size() == 1) {
                bean.mUpId = (String) upIdList.get(0);
            } else if (upIdList.size() == 0) {
                bean.mUpId = "null";
            } else {
                bean.mUpIdList = joinListForReport(upIdList);
            }
            // up来源
            if (upSourceList.size() == 1) {
                bean.mUpSource = (String) upSourceList.get(0);
            } else if (upSourceList.size() == 0) {
                bean.mUpSource = "null";
            } else {
                bean.upSourceList = joinListForReport(upSourceList);
            }
            if (contentId.size() == 0) {
                bean.mContentId = "null";
            } else {
                if (contentId.size() == 1) {
                    // A lone null content ID is also sent as "null", not left null.
                    if (contentId.get(0) == null) {
                        bean.mContentId = "null";
                    } else {
                        bean.mContentId = (String) contentId.get(0);
                    }
                } else {
                    bean.mContentIdList = joinListForReport(contentId);
                }
            }
            if (topicIdList.size() == 1) {
                bean.mTopicId = (String) topicIdList.get(0);
            } else if (topicIdList.size() == 0) {
                bean.mTopicId = "null";
            } else {
                bean.mTopicIdList = joinListForReport(topicIdList);
            }
            // A related list with exactly one element is not reported.
            if (!Utils.isEmpty(relatedList) && relatedList.size() > 1) {
                bean.relatedList = joinListForReport(relatedList);
            }

            bean.mIsSearchResult = "1";
            bean.mCardType = cardType;
            bean.mSearchResultPageTab = searchResultPageTab;
            bean.mSearchWord = SearchResultUtils.appendSearchSuffix(SearchRequestSingleton.getInstance().searchSource);
            bean.searchSessionId = SearchRequestSingleton.getInstance().channel;
            bean.hotRankListType = hotRankListType;
            // The empty comment and expand words passed by the shorter overloads leave these
            // fields unset.
            if (!TextUtils.isEmpty(commentId)) {
                bean.mCommentId = commentId;
            }
            if (!TextUtils.isEmpty(expandWord)) {
                bean.expandWord = expandWord;
            }
        }
        // Each non-null result item is joined with a full-width comma, and the one-character
        // trailing comma is cut. For example, ["x", null, "y"] gives "x，y", which is then
        // formatted into the search_recommended_hot_list string resource.
        List resultItems = SearchRequestSingleton.getInstance().resultItems;
        if (!Utils.isEmpty(resultItems)) {
            StringBuilder sb = new StringBuilder();
            for (String item : (List<String>) resultItems) {
                if (item != null) {
                    sb.append(item);
                    sb.append("，");
                }
            }
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            bean.recommendHot =
                    ResourceUtils.getFormattedString(R.string.search_recommended_hot_list, new Object[] {sb.toString()});
        }
        ReportFacade.onTraceImmediateEvent("028|002|02|203", bean);
    }

    public static void reportSearchResultShow(SearchListReportBean bean) {
        bean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        String type = bean.mSearchType;
        // This changes the caller's bean. hotRankListType becomes the singleton's pageIndex only
        // when mSearchType is "5", and -1 otherwise.
        int rankType = -1;
        if (type != null && type.equals("5")) {
            rankType = SearchRequestSingleton.getInstance().pageIndex;
        }
        bean.hotRankListType = rankType;
        ReportFacade.onTraceImmediateEvent("028|001|28|203", bean);
    }

    // 报告：入口（次数）
    public static void reportSearchEntry(String entry) {
        // Records the entry point passed in, along with the singleton's session and request IDs.
        SearchListReportBean bean = new SearchListReportBean();
        bean.mSearchEntryFrom = entry;
        bean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        bean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        ReportFacade.onTraceImmediateEvent("026|001|28|203", bean);
    }

    // 报告：结果项点击
    public static void reportItemClick(
            String contentId,
            String upId,
            String upSource,
            int position,
            String clickArea,
            String areaAndClickPosition,
            String mCardType,
            String mSearchResultPageTab,
            String clickInteraction) {
        // Sets hotRankListType to -1. The next overload adds an empty topic ID.
        reportItemClickWithRank(
                contentId,
                upId,
                upSource,
                position,
                clickArea,
                areaAndClickPosition,
                mCardType,
                mSearchResultPageTab,
                clickInteraction,
                -1);
    }

    public static void reportItemClickWithRank(
            String contentId,
            String upId,
            String upSource,
            int position,
            String clickArea,
            String areaAndClickPosition,
            String mCardType,
            String mSearchResultPageTab,
            String clickInteraction,
            int hotRankListType) {
        reportItemClickSdk(
                contentId,
                upId,
                upSource,
                position,
                clickArea,
                areaAndClickPosition,
                mCardType,
                mSearchResultPageTab,
                clickInteraction,
                hotRankListType,
                "");
    }

    public static void reportItemClickSdk(
            String contentId,
            String upId,
            String upSource,
            int position,
            String clickArea,
            String areaAndClickPosition,
            String mCardType,
            String mSearchResultPageTab,
            String clickInteraction,
            int hotRankListType,
            String topicId) {
        SearchListReportBean bean = new SearchListReportBean();
        {
            bean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
            // An empty contentId leaves the bean's default in place, while topicId is copied even
            // when empty.
            if (!TextUtils.isEmpty(contentId)) {
                bean.mContentId = contentId;
            }
            bean.mTopicId = topicId;
            bean.mUpSource = upSource;
            bean.mResultPosition = String.valueOf(position);
            bean.mUpId = upId;
            bean.mCardType = mCardType;
            bean.mSearchResultPageTab = mSearchResultPageTab;
            bean.mClickId = SearchRequestSingleton.getInstance().pageId;
            bean.mClickArea = clickArea;
            // String.valueOf turns a null area position into the text "null".
            bean.mAreaAndClickPosition = String.valueOf(areaAndClickPosition);
            bean.searchSessionId = SearchRequestSingleton.getInstance().channel;
            bean.mSearchWord =
                    SearchResultUtils.appendSearchSuffix(SearchRequestSingleton.getInstance().searchSource);
            bean.clickInteraction = clickInteraction;
            bean.hotRankListType = hotRankListType;
        }
        // The recommended-hot text is built the same way as in reportCardExposeFull.
        List fError = SearchRequestSingleton.getInstance().resultItems;
        if (!Utils.isEmpty(fError)) {
            StringBuilder sb = new StringBuilder();
            for (String item : (List<String>) fError) {
                if (item != null) {
                    sb.append(item);
                    sb.append("，");
                }
            }
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            bean.recommendHot =
                    ResourceUtils.getFormattedString(R.string.search_recommended_hot_list, new Object[] {sb.toString()});
        }
        ReportFacade.onTraceJumpImmediateEventBySDK("028|002|01|203", bean);
    }

    public static void reportItemClickWithComment(
            String contentId,
            String upId,
            String upSource,
            int position,
            String clickArea,
            String areaAndClickPosition,
            String mCardType,
            String mSearchResultPageTab,
            String clickInteraction,
            String commentId) {
        // Adds an empty expand word, so expandWord is never set when called through this method.
        reportItemClickWithExpand(
                contentId,
                upId,
                upSource,
                position,
                clickArea,
                areaAndClickPosition,
                mCardType,
                mSearchResultPageTab,
                clickInteraction,
                commentId,
                "");
    }

    public static void reportItemClickWithExpand(
            String contentId,
            String upId,
            String upSource,
            int position,
            String clickArea,
            String areaAndClickPosition,
            String mCardType,
            String mSearchResultPageTab,
            String clickInteraction,
            String commentId,
            String expandWord) {
        // Unlike reportItemClickSdk, this always sends an empty topic ID and hotRankListType -1,
        // and adds no recommended-hot text.
        SearchListReportBean bean = new SearchListReportBean();
        bean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        if (!TextUtils.isEmpty(contentId)) {
            bean.mContentId = contentId;
        }
        bean.mTopicId = "";
        bean.mUpSource = upSource;
        bean.mResultPosition = String.valueOf(position);
        bean.mUpId = upId;
        bean.mCardType = mCardType;
        bean.mSearchResultPageTab = mSearchResultPageTab;
        bean.mClickId = SearchRequestSingleton.getInstance().pageId;
        bean.mClickArea = clickArea;
        bean.mAreaAndClickPosition = String.valueOf(areaAndClickPosition);
        bean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        bean.mSearchWord = SearchResultUtils.appendSearchSuffix(SearchRequestSingleton.getInstance().searchSource);
        bean.clickInteraction = clickInteraction;
        bean.hotRankListType = -1;
        if (!TextUtils.isEmpty(commentId)) {
            bean.mCommentId = commentId;
        }
        // The expand word is reported only for click area "16".
        if (!TextUtils.isEmpty(expandWord) && !TextUtils.isEmpty(clickArea) && "16".equals(clickArea)) {
            bean.expandWord = expandWord;
        }
        ReportFacade.onTraceJumpImmediateEventBySDK("028|002|01|203", bean);
    }

    // 报告：历史搜索词点击
    public static void reportHistoryWordClick(
            String reqId, String word, String clickArea, String position) {
        SearchListReportBean bean = new SearchListReportBean();
        bean.mRequestId = reqId;
        // Fields come from the arguments as given; only the session ID comes from the singleton.
        bean.hsitoryWordPosition = position;
        bean.mHistorySearchWord = word;
        bean.mHistoryClickArea = clickArea;
        bean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        ReportFacade.onTraceImmediateEvent("026|003|01|203", bean);
    }

    public static void reportSearchTagExpose(List searchTags) {
        SearchTagListReportBean bean = new SearchTagListReportBean();
        {
            // Tags are encoded as index@@tag and joined by %%. A null tag keeps its index slot but
            // writes nothing, e.g. [a, null, c] gives "0@@a%%%%2@@c". A null or empty list leaves
            // searchWordTags unset.
            if (!Utils.isEmpty(searchTags)) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < searchTags.size(); i++) {
                    if (searchTags.get(i) != null) {
                        sb.append(String.format("%d@@%s", i, searchTags.get(i)));
                    }
                    if (i != searchTags.size() - 1) {
                        sb.append("%%");
                    }
                }
                // If every tag is null, the text holds only separators and is still set.
                if (!TextUtils.isEmpty(sb)) {
                    bean.searchWordTags = sb.toString();
                }
            }
            // The result-page tab is fixed to "1" for this event.
            bean.mSearchResultPageTab = "1";
            bean.mSearchType = SearchRequestSingleton.getInstance().keyword;
            bean.mSearchEntryFrom = SearchRequestSingleton.getInstance().sessionId;
            bean.searchSessionId = SearchRequestSingleton.getInstance().channel;
            bean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
            bean.mSearchWord = SearchRequestSingleton.getInstance().searchSource;
        }
        ReportFacade.onTraceImmediateEvent("028|022|02|203", bean);
    }

    public static void reportAssocWordClick(
            boolean isHotword, String assocWord, int pos, String searchWord, String reqId) {
        SearchListReportBean bean = new SearchListReportBean();
        // The hot-word flag is sent as 1 or 0, and the position as text.
        bean.mIsHotWord = isHotword ? 1 : 0;
        bean.mAssocWord = assocWord;
        bean.mInputWord = searchWord;
        bean.mAssocWordPosId = String.valueOf(pos);
        bean.mRequestId = reqId;
        bean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        ReportFacade.onTraceJumpImmediateEvent("027|001|01|203", bean);
    }

    private static String joinListForReport(List textList) {
        if (Utils.isEmpty(textList)) return "null";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < textList.size(); i++) {
            sb.append(String.format("%d@@%s", i, textList.get(i)));
            if (i != textList.size() - 1) {
                sb.append("%%");
            }
        }
        return sb.toString();
    }

    // 报告：搜索结果按钮点击（次数）
    public static void reportButtonClick(String clickId) {
        // Only the button ID and the session ID are sent.
        SearchListReportBean bean = new SearchListReportBean();
        bean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        bean.mButton = clickId;
        ReportFacade.onTraceImmediateEvent("026|004|01|203", bean);
    }
}
