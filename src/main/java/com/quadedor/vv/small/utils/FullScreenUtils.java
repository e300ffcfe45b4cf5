package com.quadedor.vv.small.utils;

import android.content.Context;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Whether a detail page item may offer the full-screen button: only a video wider than it is tall
 * gains from turning the screen. The context and the page the detail was opened from are taken for
 * the callers' sake; nothing in the project tells how they would narrow the answer.
 */
public final class FullScreenUtils {
    private FullScreenUtils() {
    }

    public static boolean canShowFullScreen(Context context, int pageFrom, SmallVideoDetailPageItem item) {
        OnlineVideo video = item == null ? null : item.getVideo();
        return video != null && video.playWidth > video.playHeight;
    }
}
