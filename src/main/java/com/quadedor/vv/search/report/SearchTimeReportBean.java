/*
 * Gson-mapped record of one search's timing: click, request, response and page-show timestamps,
 * plus request id, word, scene and tab. SerializedName fixes the JSON keys, and Keep stops
 * shrinking tools from renaming or removing the class.
 */
package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.netlibrary.JsonUtils2;

@Keep
public class SearchTimeReportBean {

    /**
     * 请求ID
     */
    @SerializedName("search_request_id")
    public String mRequestId;

    /**
     * 点击搜索的时间戳
     */
    @SerializedName("search_click_time")
    public long mSearchClickTime;

    /**
     * 进入搜索结果页时的场景
     */
    @SerializedName("searchpage_load_scene")
    public int mSearchLoadScene;

    /**
     * 用户的输入搜索词
     */
    @SerializedName("search_word")
    public String mSearchWord;

    /**
     * 页面展现结束的时间戳
     */
    @SerializedName("searchpage_show_time")
    public long mSearchPageShowTime;

    /**
     * 请求开始时间戳
     */
    @SerializedName("searchpage_request_time")
    public long mSearchRequestTime;

    /**
     * 请求结束时间戳
     */
    @SerializedName("searchpage_response_time")
    public long mSeearchResponseTime;

    /**
     * 搜索页结果tab
     */
    @SerializedName("search_result_page_tab")
    public String mSearchResultPageTab;

    /**
     * Copies the record by converting it to JSON with JsonUtils2 and parsing the result back as
     * the same runtime class.
     */
    public SearchTimeReportBean deepClone() {
        String json = JsonUtils2.toJson(this);
        return JsonUtils2.fromJson(json, this.getClass());
    }

}
