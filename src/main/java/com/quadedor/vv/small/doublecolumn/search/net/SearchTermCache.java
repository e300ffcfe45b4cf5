package com.quadedor.vv.small.doublecolumn.search.net;

import android.content.Context;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The search terms of the last video opened from the double-column list: its related words, the
 * video and its list position, and the videos whose terms were shown.
 */
public class SearchTermCache {
    public Map<String, List<String>> termsByVideo = new HashMap<>();
    public Map<String, Boolean> pendingTerms = new HashMap<>();
    public List<String> wordList = new ArrayList<>();
    public String videoId = "";
    public int cachedPosition = -1;
    public boolean loaded;

    public static SearchTermCache getInstance() {
        return Holder.INSTANCE;
    }

    public List<String> getTerms() {
        return wordList;
    }

    public int indexOfWord(String word) {
        return wordList == null ? -1 : wordList.indexOf(word);
    }

    /**
     * Takes the opened video's related words as its terms, for the card at position.
     */
    public void loadData(Context context, OnlineVideo video, String hostEntrance, int position) {
        if (video == null || video.relatedWords == null || video.relatedWords.isEmpty()) {
            return;
        }
        wordList = new ArrayList<>(video.relatedWords);
        termsByVideo.put(video.videoId, wordList);
        videoId = video.videoId;
        cachedPosition = position;
        loaded = true;
    }

    public static final class Holder {
        public static final SearchTermCache INSTANCE = new SearchTermCache();
    }
}
