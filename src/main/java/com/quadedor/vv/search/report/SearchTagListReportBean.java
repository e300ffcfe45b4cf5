package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The tags shown under a search, each as index@@tag, on the search list report's common fields.
 */
@Keep
public class SearchTagListReportBean extends SearchListReportBean {
    @SerializedName("search_word_tags")
    public String searchWordTags;
}
