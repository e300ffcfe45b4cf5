/*
 * Reports whether the UnitedPlayer-based VideoPlayer should be used, which UnionVideoPlayer reads
 * when choosing its backend.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import com.vivo.adsdk.common.util.VOpenLog;

public class VideoPlayerUtils {

    static final String TAG = "VideoPlayerUtils";

    static final String VIVO_VIDEO_PLAYER_CLASS_NAME_UNITED_PLAYER = "com.vivo.playersdk.player.UnitedPlayer";
    static final String VIVO_VIDEO_PLAYER_CLASS_NAME_MEDIA_PLAYER = "com.vivo.playersdk.player.base.IMediaPlayer";

    public static boolean hasCompileVivoPlayerDependency() {
        // Logs and returns true; false is returned only if the logging call throws an Exception.
        try {
            VOpenLog.d(TAG, " hasCompileVivoPlayerDependency true");
            return true;
        } catch (Exception e) {
            VOpenLog.e(TAG, " hasCompileVivoPlayerDependency false");
            return false;
        }
    }
}
