package com.vivo.base_library.beans;

import android.text.TextUtils;

import java.util.List;

/**
 * The server's full-screen ad configuration of the lock page or the preview page: the ad position
 * id, the wallpaper positions that show an ad, and the load, play and daily limits.
 */
public class RealTimeAdConfig {
    private String adPositionId;
    private List<String> adShowPositions;
    private String dspId;
    private float maxAdLoadTime;
    private int maxDailyShowTime;
    private int canPlay;
    private int loopPlayNum;

    public String getAdPositionId() {
        return adPositionId;
    }

    public List<String> getAdShowPositions() {
        return adShowPositions;
    }

    public String getDspId() {
        return dspId;
    }

    public float getMaxAdLoadTime() {
        return maxAdLoadTime;
    }

    public int getMaxDailyShowTime() {
        return maxDailyShowTime;
    }

    public int getLoopPlayNum() {
        return loopPlayNum;
    }

    public boolean canPlay() {
        return canPlay == 1;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(adPositionId) && adShowPositions != null && !adShowPositions.isEmpty();
    }

    @Override
    public String toString() {
        return "RealTimeAdConfig{adPositionId=" + adPositionId + ", adShowPositions=" + adShowPositions
                + ", maxDailyShowTime=" + maxDailyShowTime + "}";
    }
}
