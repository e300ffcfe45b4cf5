package com.quadedor.vv.baselibrary.message;

import com.quadedor.vv.baselibrary.utils.SpUtils;

/**
 * Play switches read once from preferences and kept for the process; null until first read.
 */
public final class PlaySwitchCache {
    public static Boolean saveTrafficSwitch;
    /** The auto-play-next switch (the related-video auto play preference, on by default). */
    public static Boolean playSwitch;

    private PlaySwitchCache() {
    }

    public static boolean isPlaySwitchOn() {
        if (playSwitch == null) {
            playSwitch = SpUtils.getBoolean("sp_related_video_auto_play_switch", true);
        }
        return playSwitch;
    }
}
