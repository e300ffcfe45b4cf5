/*
 * Callback contract between an ad page and its host. Only getPosition and getDetailWidget must be
 * implemented; every other method has an empty default or returns null.
 */
package com.quadedor.vv.small.ads.listener;

import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.small.detail.detailpage.view.userarea.UserAreaController;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

/**
 * 广告播放监听器
 **/
public interface AdPlayListener {

    /**
     * pager选中了某个子页面
     */
    default void onPageSelected(int position) {
    }

    /**
     * 视图可见性改变
     */
    default void onVisibilityChanged(boolean visible) {
    }

    /**
     * 播放状态改变
     */
    default void onPlayStateChanged(boolean playing, boolean onWindow) {
    }

    /**
     * 全屏切换了
     */
    default void onFullscreenChanged(boolean asFullscreen) {
    }

    /**
     * AdReportHelper.reportRefresh reports this value as is and stores it plus one in the shared
     * ad ext data.
     */
    int getPosition();

    SmallPlayControlView getDetailWidget();

    default UserAreaController getUserArea () {
        return null;
    }

    default void onPlayFinished() {
    }

    default PlayerWrapper getPlayer() {
        return null;
    }
}
