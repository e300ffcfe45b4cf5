/*
 * Landscape control view that reuses a shared player only for the video whose id PlaybackState
 * holds as the shared-player end id. maybeClearShareId wipes that id after the base handling.
 * Playback start hides the mobile-network and network-error views, and reset redraws the cover
 * through ImageLoader.
 */
package com.quadedor.vv.small.fullplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.online.util.PlaybackState;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

import log.Logger;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;

/**
 * <pre>
 *     desc  :横屏小视频详情页的播放控制视图，处理共享播放器的复用逻辑
 * </pre>
 */

public class FullscreenSmallPlayControlView extends SmallPlayControlView {
    /**
     * Log tag for every message written by this class.
     */
    private static final String Tag = "for_landscape";

    public FullscreenSmallPlayControlView(@NonNull Context context,
            @Nullable AttributeSet attrs, PlayerBean playerBean) {
        super(context, attrs, playerBean);
    }

    public FullscreenSmallPlayControlView(Context context, PlayerBean playerBean) {
        super(context, playerBean, null);
    }

    public FullscreenSmallPlayControlView(Context context) {
        super(context, null);
    }


    @Override
    protected void maybeClearShareId() {
        super.maybeClearShareId();
        Logger.log(Tag, "onDetachedFromWindow setShouldUseSharePlayerEndId null" + "," + mVideoId
                + ",this:" + this);
        // Once the id is cleared, shouldUseSharedPlayer returns false for every bean until some
        // code stores a new id.
        PlaybackState.setShouldUseSharePlayerEndId(null);
    }

    @Override
    public void onStarted() {
        super.onStarted();
        // 播放开始后，隐藏掉移动网络的提醒界面和网络失败界面
        if (mMobileNetworkView != null) {
            // Each view is null-checked separately because either one may not exist.
            mMobileNetworkView.setVisibility(View.GONE);
        }
        if (mNetworkErrorView != null) {
            mNetworkErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void reset(PlayerBean playerBean) {
        super.reset(playerBean);
        if (mPlayerCover != null) {
            // After the base reset, asks ImageLoader to draw into the cover using this view's
            // loader helper and options, passing null as the source.
            ImageLoader.getInstance().displayImage(getContext(), mImageLoaderHelper, null, mPlayerCover, getImageLoaderOptions());
        }
    }

    @Override
    protected boolean shouldUseSharedPlayer() {
        Logger.log(Tag, "shouldUseSharedPlayer," + PlaybackState.getShouldUseSharePlayerEndId() + this);
        // For example, with a bean videoId of "v1" and a stored id of "v1" the result is true. A
        // stored id of null gives false, because equals(null) is false, and a null bean or videoId
        // also gives false.
        if (null != mPlayerBean && mPlayerBean.videoId != null
                && mPlayerBean.videoId.equals(PlaybackState.getShouldUseSharePlayerEndId())) {
            return true;
        }
        return false;
    }
}
