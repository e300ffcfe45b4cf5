/*
 * Holds static playback state shared across the process: the current video, a keyword, a source, a
 * referrer and three word lists. Values persist until a setter replaces them.
 */
package com.quadedor.vv.online.util;

import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

public abstract class PlayerStateHolder {
    public static OnlineVideo currentVideo;
    private static String keyword;
    private static String source;
    public static String referrer;
    private static List blockedWords = new ArrayList();
    private static List pendingWords = new ArrayList();
    private static List historyWords = new ArrayList();

    public static OnlineVideo getCurrentVideo() {
        return currentVideo;
    }

    public static void setCurrentVideo(OnlineVideo video) {
        currentVideo = video;
    }

    public static void setKeyword(String value) {
        keyword = value;
    }

    public static String getKeyword() {
        return keyword;
    }

    public static void setSource(String value) {
        source = value;
    }

    public static String getSource() {
        return source;
    }

    public static void addPendingWord(String word) {
        // A word is added only when it is non-empty, not already pending and not in blockedWords;
        // duplicates and blocked words are ignored without notice.
        if (!StringUtils2.isEmpty(word) && !pendingWords.contains(word) && !blockedWords.contains(word)) {
            pendingWords.add(word);
        }
    }
}
