/*
 * A SearchVideoControlView that replaces the parent's margin handling with hiding the auto-play
 * view and the video mask, and that ignores loading-indicator changes while its window lacks
 * focus.
 */
package com.quadedor.vv.search.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.player.SearchVideoControlView;

public class KxkSdkSearchMultipleVerticalAdVideoControlView extends SearchVideoControlView {
    public KxkSdkSearchMultipleVerticalAdVideoControlView(@NonNull Context context, OnlineVideo onlineVideo) {
        super(context, onlineVideo);
    }

    public KxkSdkSearchMultipleVerticalAdVideoControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void adjustLayoutMargins(OnlineVideo onlineVideo) {
        ViewUtils2.setViewVisibility(autoPlayView, GONE);
        ViewUtils2.setViewVisibility(videoMask, GONE);
    }

    @Override
    public final void showLoading(boolean visible) {
        // Calls made without window focus are dropped, not deferred, so the indicator keeps its
        // last state until a later call arrives with focus.
        if (hasWindowFocus()) {
            super.showLoading(visible);
        }
    }

    /**
     * Static, so one value is shared by every instance; it starts as false.
     */
    public static boolean sAdPlaybackEnabled = false;
}
