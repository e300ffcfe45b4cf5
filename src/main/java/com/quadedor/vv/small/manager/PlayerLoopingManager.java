/*
 * Decides whether the player repeats the current small video, and applies the result through
 * PlayerController.setLooping. Both static methods read the same inputs: the auto-switch status
 * from AutoScrollManager, the video's ad-type flag, AdsHelper's ad-video check and the duration.
 * changePlayerLooping adds one more rule and checks it first: looping turns off when a link can
 * open and the item has a link guide. The singleton holds no state, so callers use the static
 * methods directly.
 */
package com.quadedor.vv.small.manager;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.small.detail.detailpage.view.GuideEligibility;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;

public class PlayerLoopingManager {
    private static volatile PlayerLoopingManager instance;

    private PlayerLoopingManager() {
    }

    public static PlayerLoopingManager getInstance() {
        if (instance == null) {
            synchronized (PlayerLoopingManager.class) {
                if (instance == null) {
                    instance = new PlayerLoopingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 未开启自动切换、非广告类型，且不是超过7秒的广告视频时循环播放
     */
    public static void setPlayerLooping(PlayerController playerController, SmallVideoDetailPageItem smallVideoDetailPageItem) {
        // Null inputs only log an error and return, so the player keeps whatever looping setting
        // it already had.
        if(playerController == null) {
            VideoLog.error("PlayerLoopingManager", "setPlayerLooping:>>PlayerController is null");
            return;
        }

        if(smallVideoDetailPageItem == null) {
            VideoLog.error("PlayerLoopingManager", "setPlayerLooping:>>SmallVideoDetailPageItem is null");
            return;
        }

        OnlineVideo onlineVideo = smallVideoDetailPageItem.video;
        if(onlineVideo == null) {
            VideoLog.error("PlayerLoopingManager", "setPlayerLooping:>>OnlineVideo is null");
            return;
        }

        boolean isAutoSwitchOpen = AutoScrollManager.getInstance().getAutoSwitchStatus(smallVideoDetailPageItem);
        boolean isAdsType = onlineVideo.isAdsType();
        AdsHelper.getInstance();
        boolean isAdsVideo = AdsHelper.isAdVideo(onlineVideo);
        int duration = onlineVideo.duration;

        boolean isLooping = false;
        // Looping is off if any of the three conditions holds. For example, an ad video with
        // duration 10 exceeds 7 and does not loop. A non-ad video with duration 5 and auto-switch
        // closed does loop.
        if(isAutoSwitchOpen || isAdsType || (isAdsVideo && duration > 7)) {
            isLooping = false;
        } else {
            isLooping = true;
        }

        playerController.setLooping(isLooping);
        VideoLog.error("PlayerLoopingManager", "setPlayerLooping:>>Looping==" + isLooping);
    }

    public static void changePlayerLooping(PlayerController playerController, SmallVideoDetailPageItem smallVideoDetailPageItem, boolean canOpenLink) {
        if(playerController == null) {
            VideoLog.error("PlayerLoopingManager", "changePlayerLooping:>>PlayerController is null");
            return;
        }

        if(smallVideoDetailPageItem == null) {
            VideoLog.error("PlayerLoopingManager", "changePlayerLooping:>>SmallVideoDetailPageItem is null");
            return;
        }

        OnlineVideo onlineVideo = smallVideoDetailPageItem.video;
        if(onlineVideo == null) {
            VideoLog.error("PlayerLoopingManager", "changePlayerLooping:>>OnlineVideo is null");
            return;
        }

        boolean isAutoSwitchOpen = AutoScrollManager.getInstance().getAutoSwitchStatus(smallVideoDetailPageItem);
        boolean isAdsType = onlineVideo.isAdsType();
        AdsHelper.getInstance();
        boolean isAdsVideo = AdsHelper.isAdVideo(onlineVideo);
        int duration = onlineVideo.duration;

        boolean isLooping;
        // The link-guide test runs first, so a page that can open its link never loops, whatever
        // the auto-switch state. The remaining branches give the same outcome as setPlayerLooping.
        if(canOpenLink && GuideEligibility.hasLinkGuide(smallVideoDetailPageItem)) {
            isLooping = false;
        } else if(isAdsType || (isAdsVideo && duration > 7)) {
            isLooping = false;
        } else if(isAutoSwitchOpen) {
            isLooping = false;
        } else {
            isLooping = true;
        }

        playerController.setLooping(isLooping);
        VideoLog.error("PlayerLoopingManager", "changePlayerLooping:>>Looping==" + isLooping);
    }
}
