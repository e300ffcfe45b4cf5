/*
 * Builds the ad extra parameters sent with double-column ad clicks and keeps a per-entrance list
 * of ad videos. Both builders serialize the same eight position and session fields of an
 * OnlineVideo into one JSON string under news_ext_param. buildLockParams also adds the unlock
 * flags and still returns a map when the video is null. cacheAdVideo fills the static cache and
 * numbers each ad's simple position by its place in the list, and removeAdVideoCache empties an
 * entrance's list and drops it.
 */
package com.quadedor.vv.small.doublecolumn.report;

import android.content.Context;

import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveJumpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class UgcSdkDoubleColumnAdReportHelper {
    /**
     * Keyed by host entrance; each value is a list of ad videos in insertion order, and the map
     * itself takes no lock.
     */
    private static final Map adVideoCache = new HashMap();

    /**
     * With a null video the map still carries isunlock and lock_status, and news_ext_param is put
     * with a null value; for example, isunlock 1 and unlockStatus 0 become "1" and "0".
     */
    public static HashMap buildLockParams(OnlineVideo onlineVideo, int isunlock,int unlockStatus) {
        HashMap tempMap = new HashMap();
        String newsExtParam = null;
        if (onlineVideo != null) {
            Map params = new HashMap();
            params.put("adSmallVideoScene", onlineVideo.hostEntrance);
            // Negative refresh counts are clamped to 0, so -1 is sent as "0".
            params.put("feedrefresh_num", String.valueOf(Math.max(0, onlineVideo.refreshCount)));
            params.put("Rel_position", String.valueOf(onlineVideo.adRelPosition));
            // The absolute position is reported as one more than the field, so adAbsPosition 4 is
            // sent as "5".
            params.put("Abs_position", String.valueOf(onlineVideo.adAbsPosition + 1));
            params.put("adSimplePosition", String.valueOf(onlineVideo.adSimplePosition));
            params.put("ugcSdkRequestId", onlineVideo.ugcReqId);
            params.put("initiate_rank", String.valueOf(onlineVideo.initiateRank));
            params.put("sessionid", onlineVideo.ugcSessionId);
            newsExtParam = JsonUtils2.toJson(params);
        }
        tempMap.put("isunlock", String.valueOf(isunlock));
        tempMap.put("lock_status", String.valueOf(unlockStatus));
        tempMap.put("news_ext_param", newsExtParam);
        return tempMap;
    }

    /**
     * Returns null for a null video; otherwise it returns a map whose only entry is
     * news_ext_param, holding the same JSON that buildLockParams produces.
     */
    public static HashMap buildAdExtParams(OnlineVideo video) {
        if (video == null) {
            return null;
        } else {
            Map params = new HashMap();
            params.put("adSmallVideoScene", video.hostEntrance);
            params.put("feedrefresh_num", String.valueOf(Math.max(0, video.refreshCount)));
            params.put("Rel_position", String.valueOf(video.adRelPosition));
            params.put("Abs_position", String.valueOf(video.adAbsPosition + 1));
            params.put("adSimplePosition", String.valueOf(video.adSimplePosition));
            params.put("ugcSdkRequestId", video.ugcReqId);
            params.put("initiate_rank", String.valueOf(video.initiateRank));
            params.put("sessionid", video.ugcSessionId);
            HashMap extraInfo = new HashMap();
            extraInfo.put("news_ext_param", JsonUtils2.toJson(params));
            return extraInfo;
        }
    }

    /**
     * Passes the extra info straight through to the ad SDK click handler, with its other two
     * optional slots given as null.
     */
    public static void dealAdClick(Context context, String source, IActionDismiss jumpDismiss, HashMap extraInfo) {
        ImmersiveJumpUtil.dealAdClick(
                context,
                source,
                null,
                jumpDismiss,
                null,
                extraInfo);
    }

    public static void removeAdVideoCache(String hostEntrance) {
        if (hostEntrance == null) {
            return;
        }
        // Clearing the list before removing it also empties it for any caller still holding the
        // same list reference.
        List onlineVideoList = (List) adVideoCache.get(hostEntrance);
        if (onlineVideoList != null) {
            onlineVideoList.clear();
        }
        adVideoCache.remove(hostEntrance);
    }

    public static void cacheAdVideo(String hostEntrance, OnlineVideo onlineVideo) {
        // Only ad-type videos are cached, and a video already in the list (by equals) is not added
        // twice.
        if (hostEntrance != null
                && onlineVideo != null
                && onlineVideo.isAdsType()) {
            List onlineVideoList = (List) adVideoCache.get(hostEntrance);
            if (onlineVideoList == null) {
                onlineVideoList = new ArrayList();
                adVideoCache.put(hostEntrance, onlineVideoList);
            }
            if (!onlineVideoList.contains(onlineVideo)) {
                onlineVideoList.add(onlineVideo);
            }
            // A video without a positive simple position gets its 1-based index, so the third
            // video with adSimplePosition 0 becomes 3; values already set are left alone.
            for (int i = 0; i < onlineVideoList.size(); i++) {
                OnlineVideo ad = (OnlineVideo) onlineVideoList.get(i);
                if (ad != null && ad.adSimplePosition <= 0) {
                    ad.adSimplePosition = i + 1;
                }
            }
        }
    }
}
