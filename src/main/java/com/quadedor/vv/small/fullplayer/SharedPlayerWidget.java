/*
 * Final SmallPlayControlView that ties its use of a shared player to the keyword held in
 * PlayerStateHolder. shouldUseSharedPlayer compares the bean's video id with that keyword, and
 * detaching from the window clears the holder's source. The widget also hides its mobile-network
 * and network-error views when buffering ends, and reloads its cover image after each player
 * reset.
 */
package com.quadedor.vv.small.fullplayer;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

/**
 * SharedPlayerWidget 类是一个继承自 SmallPlayControlView 的视频播放控制器类。
 * 它主要用于处理视频播放时的控制逻辑以及与视频播放状态相关的操作。
 */
public final class SharedPlayerWidget extends SmallPlayControlView {
    public SharedPlayerWidget(Context context, PlayerBean playerBean) {
        // The base view receives the bean, with null as its third argument.
        super(context, playerBean, null);
    }

    @Override
    public final void onBufferingEnd() {
        super.onBufferingEnd();
        // Either hint view may be null, so each one is checked before it is hidden.
        if (mobileNetworkView != null) {
            mobileNetworkView.setVisibility(View.GONE);
        }
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void resetPlayer(PlayerBean newBean) {
        super.resetPlayer(newBean);
        // The cover is reloaded through the widget's loader helper and options only when a cover
        // view exists.
        if (coverView != null) {
            ImageLoader
                    .getInstance()
                    .loadWithOptions(
                            getContext(),
                            imageLoaderHelper,
                            null,
                            coverView,
                            getImageLoaderOptions());
        }
    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VideoLog.debug("for_landscape", "onDetachedFromWindow setShouldUseSharePlayerEndId null," + currentVideoId + ",this:" + this);
        // Shared-player source is cleared whenever the widget leaves the window.
        PlayerStateHolder.setSource(null);
    }

    @Override
    public final boolean shouldUseSharedPlayer() {
        VideoLog.debug("for_landscape", "shouldUseSharedPlayer," + PlayerStateHolder.getKeyword() + this);
        // A null bean, a null video id or a different keyword returns false; for example, video id
        // "V1" with keyword "V1" returns true.
        if (playerBean != null
                && playerBean.videoId != null
                && playerBean.videoId.equals(PlayerStateHolder.getKeyword())) {
            return true;
        }
        return false;
    }
}
