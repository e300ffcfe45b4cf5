/*
 * Decides which guide a small-video detail item may show: follow outranks link, and link outranks
 * similar. isEligibleAtLevel tests every guide the given level admits. Each lower guide calls it
 * first and returns false when a higher-ranked guide applies. The calls always end:
 * hasSimilarGuide asks level 200, which may call hasLinkGuide, which asks level 400, which checks
 * only the follow guide. Levels other than 400, 300, 200 and 100 give false.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;

public abstract class GuideEligibility {

    // True when a guide ranked above the given level applies to the item
    private static boolean isEligibleAtLevel(final int level, SmallVideoDetailPageItem item) {
        if (item == null) {
            return false;
        }
        OnlineVideo video = item.video;
        if (video == null) {
            return false;
        }
        // Example: with follow false and a non-empty coverUrl, level 400 gives false while level
        // 300 gives true through hasLinkGuide.
        if (level == 400) {
            if (shouldShowFollowGuide(item)) {
                return true;
            }
        } else if (level == 300) {
            if (shouldShowFollowGuide(item)) {
                return true;
            }
            if (hasLinkGuide(item)) {
                return true;
            }
        } else if (level == 200) {
            if (shouldShowFollowGuide(item)) {
                return true;
            }
            if (hasLinkGuide(item)) {
                return true;
            }
        } else if (level == 100) {
            if (shouldShowFollowGuide(item)) {
                return true;
            }
            if (hasLinkGuide(item)) {
                return true;
            }
            if (hasSimilarGuide(item)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shouldShowFollowGuide(SmallVideoDetailPageItem pos) {
        if (pos == null) {
            return false;
        }
        OnlineVideo video = pos.video;
        if (video == null) {
            return false;
        }
        Videos.Ext et = video.etraOne;
        if (et == null) {
            return false;
        }
        // canFollow must be exactly 1. Then the guide shows either when enableFocus is the string
        // "1" and followed is 0, or when the push flag is set and the facade reports the video id
        // as not excluded.
        if (video.canFollow != 1) {
            return false;
        }
        if (TextUtils.equals("1", et.enableFocus)
                && video.followed == 0) {
            return true;
        }
        if (video.canShowFollowGuidanceByPush
                && SmallVideoFacade.getInstance().isNotExcluded(video.videoId)) {
            return true;
        }
        return false;
    }

    public static boolean hasLinkGuide(SmallVideoDetailPageItem pos) {
        if (pos == null) {
            return false;
        }
        if (isEligibleAtLevel(400, pos)) {
            return false;
        }
        OnlineVideo video = pos.video;
        if (video == null) {
            return false;
        }
        // Once follow is ruled out, a link guide needs only a non-empty coverUrl.
        return !TextUtils.isEmpty(pos.coverUrl);
    }

    private static boolean hasSimilarGuide(SmallVideoDetailPageItem pos) {
        if (pos == null) {
            return false;
        }
        if (isEligibleAtLevel(200, pos)) {
            return false;
        }
        OnlineVideo video = pos.video;
        if (video == null) {
            return false;
        }
        // An empty or null similarAggregation means there is nothing to guide to.
        if (Utils.isEmpty(video.similarAggregation)) {
            return false;
        }
        return true;
    }
}
