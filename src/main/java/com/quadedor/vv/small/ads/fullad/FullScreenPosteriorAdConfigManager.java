/*
 * Reads the server's posterior-ad config to decide whether a request may be sent at the current
 * playback point, and supplies the ad position id. With no config there is no request and the
 * position id is empty.
 */
package com.quadedor.vv.small.ads.fullad;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;

public class FullScreenPosteriorAdConfigManager {

    /**
     * A request is allowed when three rules hold. The total length must be at least the configured
     * seconds times 1000, the played percentage must reach the configured percent, and playback
     * must be more than 500 before the end. Example: total 30000, config 15 s and 70%, current
     * 24000 gives 80% and 24000 < 29500, so the result is true.
     */
    public static boolean isNeedRequestAd(int totalDuration, int curDuration) {
        UgcSdkConfigAdBean adbean = AdConfigUtils.getFullScreenPosteriorAdConfig();
        if (adbean == null) {
            return false;
        }
        long playPercent = 0;
        // Widening to long before multiplying by 100 keeps large positions from overflowing int.
        long curDuration1 = (long) curDuration;
        // A zero total leaves the percentage at 0, and the result is clamped to 0 through 100.
        if (totalDuration != 0) {
            // duration为0时避免除零
            playPercent = (curDuration1 * 100) / totalDuration;
            playPercent = Math.max(playPercent, 0);
            playPercent = Math.min(playPercent, 100);
        }

        if (totalDuration < adbean.totalDuration * 1000) {
            return false;
        }
        if (playPercent < adbean.playPercent) {
            return false;
        }
        if (curDuration >= totalDuration - 500) {
            // 播放到最后500毫秒内时不请求
            return false;
        }
        VideoLog.debug("FullScreenPosteriorAdConfigManager", "isNeedRequestAd:, config is allow");
        return true;
    }

    public static String getAdPositionId() {
        UgcSdkConfigAdBean adbean = AdConfigUtils.getFullScreenPosteriorAdConfig();
        if (adbean != null) {
            return adbean.adPositionId;
        }
        return "";
    }

    private volatile static FullScreenPosteriorAdConfigManager instance;

    public static FullScreenPosteriorAdConfigManager getInstance() {
        if (instance == null) {
            synchronized (FullScreenPosteriorAdConfigManager.class) {
                if (instance == null) {
                    instance = new FullScreenPosteriorAdConfigManager();
                }
            }
        }
        return instance;
    }

    private FullScreenPosteriorAdConfigManager() {

    }
}
