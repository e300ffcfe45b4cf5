/*
 * Ad variant of DoubleColumnDynamicPlayView that adds progress reports through reportHandler. An
 * event value above 60000 while videoDuration is also above 60000 marks the play finished and
 * reports it via onScroll. A pause before that reports via onFling.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quadedor.vv.player.PlayerBean;

public final class DynamicAdPlayer extends DoubleColumnDynamicPlayView {

    public DynamicAdPlayer(@NonNull Context context, PlayerBean playerBean) {
        this(context, playerBean, (byte) 0);
    }

    private DynamicAdPlayer(@NonNull Context context, PlayerBean playerBean, byte flag) {
        super(context, playerBean, (byte) 0);
    }

    @Override
    public boolean onKeyEvent(int event) {
        // Example: event 61000 with a 90000 ms ad sets finishedPlay, so later pauses send no
        // further onFling report.
        if (event > 60 * 1000 && videoDuration > 60 * 1000) {
            finishedPlay = true;
            if (reportHandler != null) {
                reportHandler.onScroll(position, videoDuration);
            }
        }
        return super.onKeyEvent(event);
    }

    @Override
    public void onPlayPause() {
        if (reportHandler != null && !finishedPlay) {
            reportHandler.onFling(position, videoDuration);
        }
        super.onPlayPause();
    }
}
