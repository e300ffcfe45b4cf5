package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * Keeps how the last ad video play ended: its end type, as the ad play report's end_type ("1" left
 * before its end, "2" played to its end), and the position it ended at (-1 when it ran to its end).
 */
public final class AdPlayRecorder {
    public static volatile String lastEndType;
    public static volatile int lastPosition = -1;

    private AdPlayRecorder() {
    }

    public static void record(String endType, int position) {
        lastEndType = endType;
        lastPosition = position;
        VideoLog.d("AdPlayRecorder", "ad play ended, type " + endType + ", position " + position);
    }
}
