/*
 * Removes null entries and later repeats of a videoId from a list in place, keeping the first
 * occurrence and the original order. The list must be mutable, because it is cleared and refilled.
 */
package com.quadedor.vv.small.utils;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 按 videoId 去重工具
 */
public abstract class VideoListDeduper {

    /**
     * 对传入列表按 {@link OnlineVideo#getVideoId()} 去重，原地修改（保留首位出现），空元素被移除。
     */
    public static void removeDuplicateVideos(List<OnlineVideo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        HashSet<String> seenIds = new HashSet<>(list.size());
        List<OnlineVideo> unique = new ArrayList<>(list.size());
        for (OnlineVideo video : list) {
            if (video == null) {
                continue;
            }
            // HashSet.add returns false for an id already seen, so only the first video with each
            // id is kept. For example, ids [a, b, a, c] become [a, b, c].
            if (seenIds.add(video.getVideoId())) {
                unique.add(video);
            }
        }
        list.clear();
        list.addAll(unique);
    }

}
