/*
 * Filters batches of feed items so that an id already seen is dropped, and records for each id the
 * request id that first delivered it. Seen ids live in one global map or in one of four per-tab
 * maps. Each map is a static insertion-ordered map capped at 200 entries. Callers pass a list
 * through removeGlobalDuplicates or removeTabDuplicates, and both run the same loop in
 * removeDuplicates. The clear methods empty chosen maps so that their ids are accepted again.
 */
package com.quadedor.vv.small.videocontainer.recommend;

import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.online.storage.LiveVideo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.videocontainer.recommend.report.ReportDuplicateDataBean;

import logging.Logger;
import switches.SwitchUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DuplicateDataRemovalManager {

    /**
     * Maps an id to the request id that first delivered it. Once a put makes the size 201,
     * removeEldestEntry drops the entry inserted longest ago. An id is only put when absent, so
     * this is first-seen order.
     */
    private static final Map<String, String> globalIds = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 200;
        }
    };
    /**
     * Per-tab caches follow the same 200-entry rule; getTabCache picks one by tab number, and
     * every tab other than 1, 2 or 3 falls back to this map.
     */
    private static final Map<String, String> defaultIds = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 200;
        }
    };
    private static final Map<String, String> firstTabIds = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 200;
        }
    };
    private static final Map<String, String> secondTabIds = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 200;
        }
    };
    private static final Map<String, String> thirdTabIds = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 200;
        }
    };

    /**
     * Clears the default and first-tab maps and the global map; the second and third tab maps are
     * left untouched.
     */
    public static void clearRecommendCache() {
        if (defaultIds == null || firstTabIds == null) return;
        defaultIds.clear();
        firstTabIds.clear();
        clearGlobalCache();
    }

    public static void clearGlobalCache() {
        if (globalIds == null) return;
        globalIds.clear();
    }

    public static void clearSecondAndThirdTabCache() {
        if (secondTabIds == null || thirdTabIds == null) return;
        secondTabIds.clear();
        thirdTabIds.clear();
    }

    /**
     * Returns the input list itself when the dedup switch is off or the list is empty, otherwise a
     * new list. Every element is cast to OnlineVideo, so any other element type throws
     * ClassCastException.
     */
    private static List removeDuplicates(List list, int tab, boolean global) {
        if (SwitchUtils.isDedupDisabled()) return list;
        if (ListUtils.isEmpty(list)) return list;

        long start = System.currentTimeMillis();
        Map<String, String> cache = global ? globalIds : getTabCache(tab);
        List<OnlineVideo> result = new ArrayList<>();
        for (Object o : list) {
            OnlineVideo video = (OnlineVideo) o;
            boolean isLive = false;
            String videoId;
            // Type 100 items are keyed by live room id and others by video id, in one shared key
            // space per map; a type 100 item with no LiveVideo is dropped.
            if (100 == video.type) {
                LiveVideo liveVideo = video.getLiveVideo();
                if (liveVideo == null) continue;
                videoId = liveVideo.roomId;
                isLive = true;
            } else {
                videoId = video.videoId;
            }
            // The first occurrence wins, also within one batch: for ids A, B, A with an empty
            // cache the result is A, B, and the second A counts as a duplicate.
            if (cache.containsKey(videoId)) {
                // Only the per-tab path reports duplicates; the global path drops them silently.
                if (!global) {
                    String preReqId = cache.get(videoId);
                    ReportDuplicateDataBean report = new ReportDuplicateDataBean();
                    // Tab 1 reports "1"; tabs 2, 3 and any other number all report "2".
                    report.firstPageTab = tab == 1 ? "1" : "2";
                    if (isLive) {
                        report.roomId = videoId;
                    } else {
                        report.contentId = videoId;
                    }
                    report.preReqId = preReqId;
                    report.curReqId = video.getRealReqId();
                    ReportFacade.onSingleImmediateEvent("00035|156", report);
                    Logger.error("DuplicateRemovalDataManager", "video duplicate: " + report.toString());
                }
                continue;
            }
            // Recording the id before the next element is read is what catches repeats inside the
            // same list.
            cache.put(videoId, video.getRealReqId());
            result.add(video);
        }
        Logger.debugFormat("DuplicateRemovalDataManager", "duplicate remove time cost: %s, current size: %s",
                (System.currentTimeMillis() - start), cache.size());
        return result;
    }

    /**
     * The tab argument 0 is never used here, because the global flag selects globalIds.
     */
    public static List removeGlobalDuplicates(List list) {
        return removeDuplicates(list, 0, true);
    }

    private static Map<String, String> getTabCache(int tab) {
        Map<String, String> cache;
        switch (tab) {
            case 1:
                cache = firstTabIds;
                break;
            case 2:
                cache = secondTabIds;
                break;
            case 3:
                cache = thirdTabIds;
                break;
            default:
                cache = defaultIds;
        }
        return cache;
    }

    public static List removeTabDuplicates(List list, int tab) {
        return removeDuplicates(list, tab, false);
    }
}
