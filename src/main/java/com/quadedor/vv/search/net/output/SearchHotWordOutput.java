package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The hot words of the search page and the dark word shown in the empty search box.
 */
@Keep
public class SearchHotWordOutput {
    public List<SearchHotWordInfo> data;
    public String darkWord;
}
