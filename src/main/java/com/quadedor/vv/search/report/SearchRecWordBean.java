package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One recommended word in the search page's exposure report: the word and its position.
 */
@Keep
public class SearchRecWordBean {
    @SerializedName("name")
    public String name;
    @SerializedName("position")
    public int position;
}
