package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

import java.util.List;

/**
 * A hot list card in the search results: the hot event's title, rank and time, the list type,
 * its videos and the related search words offered under it.
 */
@Keep
public class MultiResultHotListBean {
    public String hotTitle;
    public int hotRank;
    public long eventCreateTime;
    public int listType;
    public List<Videos> videos;
    /**
     * The videos when the server sends them under this name; the result model moves them to videos.
     */
    public List<Videos> videoInfos;
    public RelatedWordsBean relatedWords;

    /**
     * The words related to the hot event, and the next hot word to search.
     */
    @Keep
    public static class RelatedWordsBean {
        public String nextHotWord;
        public List<RecWordsBean> recWords;
    }

    /**
     * One recommended word, with the tag shown beside it.
     */
    @Keep
    public static class RecWordsBean {
        public String word;
        public String tag;
    }
}
