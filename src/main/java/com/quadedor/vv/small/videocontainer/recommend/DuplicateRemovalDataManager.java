/*
 * Filters lists of online videos against a process-wide memory of video ids already handed out,
 * keeping the first occurrence of each id and dropping later ones. The feed path and the detail
 * path each have their own bounded, insertion-ordered map from video id to the request id that
 * first delivered it. The feed path reports each duplicate it drops, with the earlier and current
 * request ids, while the detail path drops duplicates silently. The clear methods empty these maps
 * so earlier lists stop counting. In a debug environment filtering is skipped and lists pass
 * through unchanged.
 */
package com.quadedor.vv.small.videocontainer.recommend;

import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.videocontainer.recommend.report.ReportDuplicateDataBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DuplicateRemovalDataManager {
    /**
     * Feed-path memory of video id to first request id; the default LinkedHashMap constructor
     * keeps insertion order, so lookups never refresh an entry.
     */
    private static final Map<String, String> seenVideos = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            // Evicts the oldest insertion once a put pushes the size past 200, so after 201
            // distinct ids the first id is forgotten and would pass the filter again.
            return size() > 200;
        }
    };

    private static final Map<String, String> seenReqIds = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 200;
        }
    };

    private static final Map<String, String> seenSecondPageVideos = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 200;
        }
    };

    /**
     * Detail-path memory with the same 200-entry cap, kept apart so detail lists never hide feed
     * videos or the reverse.
     */
    private static final Map<String, String> seenDetailVideos = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 200;
        }
    };

    private static final Map<String, String> seenDetailReqIds = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 200;
        }
    };

    /**
     * Feed entry point, so duplicates are recorded in the feed map and reported.
     */
    public static List<OnlineVideo> removeDuplicates(List<OnlineVideo> list) {
        return filterDuplicates(list, false);
    }

    /**
     * Returns the input list itself when in debug or empty, otherwise a new list in input order;
     * ids are recorded as the loop goes, so repeats inside one list are caught too, e.g. [A, B, A]
     * gives [A, B].
     */
    private static List<OnlineVideo> filterDuplicates(List<OnlineVideo> list, boolean forDetail) {
        if (EnvironmentManager.isDebug()) {
            return list;
        }
        if (Utils.isEmpty(list)) {
            return list;
        }
        long startTime = System.currentTimeMillis();
        List<OnlineVideo> filtered = new ArrayList<>();
        // The flag picks which map both the check and the record use.
        Map<String, String> seenMap = forDetail ? seenDetailVideos : seenVideos;
        for (OnlineVideo video : list) {
            String contentId = video.videoId;
            // LinkedHashMap accepts a null key, so the first video with a null id is kept and
            // later ones are dropped.
            if (!seenMap.containsKey(contentId)) {
                seenMap.put(contentId, video.getRealReqId());
                filtered.add(video);
            } else if (!forDetail) {
                // preReqId is the request id stored when this id was first kept, not the one of
                // the previous duplicate.
                String preReqId = seenMap.get(contentId);
                String curReqId = video.getRealReqId();
                ReportDuplicateDataBean bean = new ReportDuplicateDataBean();
                bean.firstPageTab = "2";
                bean.contentId = contentId;
                bean.preReqId = preReqId;
                bean.curReqId = curReqId;
                ReportFacade.onSingleImmediateEvent("00035|203", bean);
                VideoLog.error("DuplicateRemovalDataManager", "video duplicate: " + bean.toString());
            }
        }
        // The logged size can never exceed 200 because of the eviction rule.
        VideoLog.infoFormat("DuplicateRemovalDataManager", "duplicate remove time cost: %s, current size: %s", System.currentTimeMillis() - startTime, seenMap.size());
        return filtered;
    }

    /**
     * Leaves the detail-page map untouched; clearDetailCaches empties the detail map that
     * removeDetailDuplicates fills.
     */
    public static void clearSeenCaches() {
        if (seenVideos != null && seenReqIds != null) {
            seenVideos.clear();
            seenReqIds.clear();
            if (seenSecondPageVideos != null) {
                seenSecondPageVideos.clear();
            }
        }
    }

    public static List<OnlineVideo> removeDetailDuplicates(List<OnlineVideo> list) {
        return filterDuplicates(list, true);
    }

    /**
     * Empties the detail memory, so the next detail list is compared against nothing seen before.
     */
    public static void clearDetailCaches() {
        if (seenDetailVideos != null && seenDetailReqIds != null) {
            seenDetailVideos.clear();
            seenDetailReqIds.clear();
        }
    }
}
