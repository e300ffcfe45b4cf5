/*
 * Player view that chooses how the video is scaled from its width and height, and does nothing
 * until both are positive.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.player.PlayerBean;
import com.vivo.playengine.engine.VideoSizeType;

public final class DynamicPlayerView extends DoubleColumnDynamicPlayView {

    public DynamicPlayerView(@NonNull Context context, PlayerBean playerBean) {
        super(context, playerBean);
    }

    @Override
    protected final void applyVideoDimension() {
        if (playerView == null) {
            return;
        }
        if (videoWidth <= 0) {
            DebugUtils2.logError("initPlayerVideoDimension mVideoWidth is error: " + videoWidth);
            return;
        }
        if (videoHeight <= 0) {
            DebugUtils2.logError("initPlayerVideoDimension mVideoHeight is error: " + videoHeight);
            return;
        }
        // Float math avoids int overflow. A video taller than 3:4 uses FIX_WIDTH: 720x1280 gives
        // 3840 > 2880. 1280x720 gives 2160 < 5120 and uses FIT_HEIGHT, as does an exact 3:4.
        if (videoHeight * 3f > videoWidth * 4f) {
            //高度适应
            playerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
        } else {
            //宽度适应
            playerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
        }
    }

}
