/*
 * Prepares the player of one pager page ahead of time. The page arms it through
 * setCanPreloadVideoPlayer. preloadPlayer then checks, in order, that the page is not already
 * playing, that it is armed, and that its controller exists and is not reset. It readies the
 * controller and preloads the controller's bean unless that bean is live, has no URI or matches
 * the URL the engine is already playing. A successful preload disarms the proxy, so each arming
 * yields at most one preload.
 */
package com.quadedor.vv.small.detail.containpage.viewpager;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.util.PlayerBeanConverter;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.firstvideo.FirstVideoMonitor;
import com.quadedor.vv.report.firstvideo.FirstVideoTracker;
import com.quadedor.vv.small.detail.detailpage.controller.CommonVerticalController;
import com.quadedor.vv.small.preload.PreloadUtils;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.TraceUtil;

/**
 * 预加载播放器代理类
 */
public final class PreloadPlayerProxy implements PreloadCallback {


    /**
     * Gives the proxy read access to the page's play state and its controller.
     */
    public interface PlayerStateProvider {
        boolean isCurrentPlay();

        CommonVerticalController getController();
    }


    private PlayerStateProvider playerState;


    /**
     * 是否可以预加载视频播放器的标志位
     */
    private boolean canPreload;
    /**
     * 预加载视频的bean
     */
    private PlayerBean preloadBean;


    public PreloadPlayerProxy(PlayerStateProvider playerState) {
        this.playerState = playerState;
    }


    /**
     * Page position from the last arming; used only in log messages here.
     */
    private int position;

    /**
     * 设置是否可以预加载播放器
     */
    @Override
    public void setCanPreloadVideoPlayer(boolean canPreload, int position) {
        VideoLog.debug("PreloadPlayerProxy", "setCanPreloadVideoPlayer : " + canPreload + ",position:" + position);
        this.canPreload = canPreload;
        this.position = position;
    }


    /**
     * 预加载下一个视频播放器
     */
    public void preloadPlayer() {
        // The section is closed in finally, so every early return still ends the trace.
        TraceUtil.beginSection("preloadPlayer");
        try {
            if (playerState.isCurrentPlay()) {
                VideoLog.debug("PreloadPlayerProxy", " preload player is current play" + ", position:" + position);
                return;
            }
            if (!canPreload) {
                VideoLog.debug("PreloadPlayerProxy", "mCanPreloadVideoPlayer is false, position:" + position);
                return;
            }
            if (playerState.getController() == null) {
                VideoLog.debug("PreloadPlayerProxy", "control is empty, position:" + position);
                return;
            }
            if (playerState.getController().isReset) {
                VideoLog.debug("PreloadPlayerProxy", "control is reset, position:" + position);
                return;
            }

            //preload video
            playerState.getController().playerReady("PreloadPlayer");
            // mPlayerBean is read only after playerReady runs, so the checks below see the bean as
            // that call left it.
            PlayerBean bean = playerState.getController().mPlayerBean;
            if (bean == null) {
                VideoLog.debug("PreloadPlayerProxy", "bean is empty, position:" + position);
                return;
            }
            if (bean.isLive()) {
                VideoLog.debug("PreloadPlayerProxy", "bean is live, position:" + position + ",bean:" + bean);
                return;
            }
            if (bean.videoUri == null) {
                VideoLog.debug("PreloadPlayerProxy", "bean uri is empty, position:" + position + ",bean:" + bean);
                return;
            }
            String currentPlayUrl = VivoVideoEngineShareData.getCurrentPlayUrl();
            // A bean whose URL equals the engine's current play URL is not preloaded and leaves
            // the proxy armed.
            if (!bean.videoUri.toString().equals(currentPlayUrl)) {
                preloadBean = bean;
                VideoLog.debug("PreloadPlayerProxy", "call prepareVideoPlayer position:" + position + ", bean:" + bean);

                // applyProgress may return null; then no content id is recorded and null is passed
                // on to the first-video monitor and to the preload call.
                PlayerBean finalNewBean = PlayerBeanConverter.applyProgress(bean, bean.sceneType);
                String mContentId = null;
                if (finalNewBean != null) {
                    mContentId = finalNewBean.videoId;
                    FirstVideoMonitor.recordContentId(finalNewBean.videoId);
                }
                FirstVideoTracker.setEightDownloadStartTime(System.currentTimeMillis());
                FirstVideoMonitor.onCacheStart(mContentId);

                PreloadUtils.preloadVideo(finalNewBean);
                FirstVideoTracker.setPlayerCreateStartTime(System.currentTimeMillis());

                // Disarming happens only here, so every early return above leaves the flag as it
                // was and a later call can still try.
                canPreload = false;
            } else if (bean.videoUri.toString().equals(currentPlayUrl)) {
                VideoLog.debug("PreloadPlayerProxy", "call prepareVideoPlayer failed because url is current play url, position:" + position + ",bean:" + bean);
                return;
            }
        } finally {
            TraceUtil.endSection();
        }
    }


    @Override
    public void preloadPlayerWhenMoveDown() {
        VideoLog.debug("PreloadPlayerProxy", "preloadPlayerWhenMoveDown, position:" + position);
        canPreload = true;
        // Forces a single attempt whether or not the proxy was armed; the other checks in
        // preloadPlayer still apply.
        preloadPlayer();
        // The flag is cleared unconditionally, which also drops any arming set earlier through
        // setCanPreloadVideoPlayer.
        canPreload = false;
    }
}
