package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

/**
 * One hot search word: the word, its category, score and source, and its tag type (0 none,
 * 1 and 2 the two tag marks shown beside it).
 */
@Keep
public class SearchHotWordInfo {
    public String word;
    public String category;
    public float score;
    public String source;
    public int tagType;
}
