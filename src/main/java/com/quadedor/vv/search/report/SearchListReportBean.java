/*
 * Holds the fields of one search list report event. Each screen fills only the fields its event
 * needs; the comprehensive result list, for example, sets the request id, entry source, tab, word,
 * type, page number, document count and result flag. @Keep stops shrinking from renaming the
 * class, since Gson reads it by reflection. The report keys come from SerializedName, so renaming
 * a Java field leaves the report unchanged, while changing a SerializedName value changes the key
 * sent.
 */
package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索列表上报数据。Gson writes each field under its SerializedName key; fields left null are left
 * out of the report, the number fields always go out.
 */
@Keep
public class SearchListReportBean {

    /**
     * 搜索会话id
     */
    @SerializedName("search_session_id")
    public String searchSessionId;

    /**
     * 请求ID
     */
    @SerializedName("search_request_id")
    public String mRequestId;

    /**
     * 搜索入口来源
     */
    @SerializedName("search_entry_from")
    public String mSearchEntryFrom;

    /**
     * 搜索词
     */
    @SerializedName("search_word")
    public String mSearchWord;

    /**
     * A String like the other text fields, so it is left out of the report when unset.
     */
    @SerializedName("search_type")
    public String mSearchType;

    /**
     * 搜索页结果tab
     */
    @SerializedName("search_result_page_tab")
    public String mSearchResultPageTab;

    /**
     * 搜索发起的位置
     */
    @SerializedName("search_position")
    public int searchPosition;

    /**
     * An int, so it is sent as 0 when never set.
     */
    @SerializedName("search_in_page")
    public int searchInPage;

    /**
     * Dark, corrected and expanded words of the search, each sent only when set.
     */
    @SerializedName("dark_word")
    public String darkWord;

    @SerializedName("correct_word")
    public String correctWord;

    @SerializedName("expand_word")
    public String expandWord;

    @SerializedName("content_id")
    public String mContentId;

    /**
     * The list fields are single strings, so a caller must join a list into one string before
     * setting it.
     */
    @SerializedName("content_id_list")
    public String mContentIdList;

    @SerializedName("up_id")
    public String mUpId;

    @SerializedName("up_id_list")
    public String mUpIdList;

    @SerializedName("up_source")
    public String mUpSource;

    @SerializedName("up_source_list")
    public String upSourceList;

    @SerializedName("topic_id")
    public String mTopicId;

    @SerializedName("topic_id_list")
    public String mTopicIdList;

    @SerializedName("related_list")
    public String relatedList;

    @SerializedName("comment_id")
    public String mCommentId;

    @SerializedName("comment_count")
    public String mCommentCount;

    /**
     * Kept as a String, so the caller decides its format.
     */
    @SerializedName("cur_time")
    public String mCurTime;

    /**
     * 页面停留时长（秒）
     */
    @SerializedName("duration")
    public long mDuration;

    /**
     * 结果卡片个数
     */
    @SerializedName("doc_num")
    public int docNum;

    /**
     * 是否有搜索结果，"1" 有，"0" 无
     */
    @SerializedName("is_search_result")
    public String mIsSearchResult;

    /**
     * Set to 1 for the first page of a new search; the empty-result report leaves it unset, so it
     * goes out as 0.
     */
    @SerializedName("page_num")
    public int pageNum;

    @SerializedName("search_result_card_type")
    public String mCardType;

    @SerializedName("search_result_position")
    public String mResultPosition;

    @SerializedName("click_id")
    public String mClickId;

    @SerializedName("click_area")
    public String mClickArea;

    @SerializedName("area_and_click_position")
    public String mAreaAndClickPosition;

    @SerializedName("click_interaction")
    public String clickInteraction;

    @SerializedName("is_follow")
    public String mIsFollow;

    @SerializedName("button")
    public String mButton;

    @SerializedName("label_pos")
    public String labelPos;

    @SerializedName("label_title")
    public String labelTitle;

    /**
     * 0 unless a caller sets it.
     */
    @SerializedName("is_theme_card")
    public int isThemeCard;

    @SerializedName("ext_video_type")
    public int extVideoType;

    /**
     * 推荐词位置、类型和列表
     */
    @SerializedName("rec_word_position")
    public int mRecWordPosition;

    @SerializedName("rec_word_type")
    public String recWordType;

    @SerializedName("rec_word_list")
    public String recWordList;

    @SerializedName("recommend_hot")
    public String recommendHot;

    /**
     * 热榜类型和热榜id列表
     */
    @SerializedName("hot_rank_list_type")
    public int hotRankListType;

    /**
     * A single string, like the other list fields.
     */
    @SerializedName("hot_rank_id_list")
    public String hotRankIdList;

    @SerializedName("is_live_word")
    public String isLiveWord;

    /**
     * 历史搜索词的位置、词和点击区域
     */
    @SerializedName("history_word_position")
    public String hsitoryWordPosition;

    /**
     * History word and click area go out only when set.
     */
    @SerializedName("history_search_word")
    public String mHistorySearchWord;

    @SerializedName("history_click_area")
    public String mHistoryClickArea;

    /**
     * 联想词：是否热词（1 是，0 否）、联想词、输入词和位置
     */
    @SerializedName("is_hot_word")
    public int mIsHotWord;

    /**
     * Association word, input word and position id are sent only when set, unlike mIsHotWord,
     * which is always sent.
     */
    @SerializedName("assoc_word")
    public String mAssocWord;

    @SerializedName("input_word")
    public String mInputWord;

    @SerializedName("assoc_word_pos_id")
    public String mAssocWordPosId;
}
