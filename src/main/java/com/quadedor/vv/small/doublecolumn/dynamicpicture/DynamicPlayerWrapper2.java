/*
 * Adapts a DoubleColumnDynamicPlayView to the DynamicPlayer interface and reads state from the
 * view's DynamicPlayerController. Queries fall back to released, not playing and 0 when the view
 * or controller is absent. bindData resets the controller and the view for new data, and attach
 * places the view in a container and fills it. release shuts the controller down and drops its
 * uiCallback, and does nothing once the controller reports released.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.vivo.playengine.engine.IRealPlayer;

/**
 * Player 轻量级封装类
 * <p>
 * 将操作转发给播放视图及其控制器，视图或控制器为空时不做处理。
 */
public final class DynamicPlayerWrapper2 implements DynamicPlayer {
    /**
     * May be null; every method checks it before touching the view or its controller.
     */
    protected final DoubleColumnDynamicPlayView playerView;

    public DynamicPlayerWrapper2(DoubleColumnDynamicPlayView playerView) {
        this.playerView = playerView;
    }

    /**
     * 设置循环播放
     * <p>
     * 调用底层播放器的 setLooping。
     *
     * @param muted true为循环播放，false为不循环
     */
    @Override
    public final void setMuted(boolean muted) {
        if (playerView == null) return;
        if (playerView.getController() != null) {
            // Looping is set directly on the engine player; if the controller has no realPlayer,
            // the call is dropped and not stored for later.
            IRealPlayer realPlayer = playerView.getController().realPlayer;
            if (realPlayer != null) {
                realPlayer.setLooping(muted);
            }
        }
    }

    /**
     * 检查播放器是否已释放
     *
     * @return true 播放器已释放或不可用，false 播放器可用
     */
    @Override
    public final boolean isReleased() {
        if (playerView == null) return true;
        if (playerView.getController() != null) {
            // A missing controller counts as released, so the player is reported unusable.
            return playerView.getController().released;
        }
        return true;
    }


    /**
     * 检查是否正在播放
     *
     * @return true 正在播放，false 未在播放或播放器无效
     */
    @Override
    public final boolean isPlaying() {
        if (playerView == null) return false;
        if (playerView.getController() != null) {
            // Only the STARTED state counts as playing; any other controller state gives false.
            return playerView.getController().isState(PlayerController.State.STARTED);
        }
        return false;
    }


    /**
     * 绑定播放数据
     * <p>
     * 先重置控制器，再将播放数据交给播放视图。
     *
     * @param playerBean 播放数据
     */
    @Override
    public final void bindData(PlayerBean playerBean) {
        if (playerBean == null) return;
        if (playerView == null) {
            return;
        }
        if (playerView.getController() != null) {
            playerView.getController().reset();
        }
        playerView.reset(playerBean);
    }


    /**
     * 附加到父容器
     * <p>
     * 将播放器视图附加到指定容器，并刷新显示。
     * 如果播放器已附加到其他容器，会先从原容器分离。
     *
     * @param container  目标容器
     * @param playerBean 播放器数据
     */
    @Override
    public final void attach(ViewGroup container, PlayerBean playerBean) {
        if (playerBean == null) return;
        if (container == null) return;
        if (playerView == null) return;
        // With no parent, the view is added to the container. A different ViewGroup parent is
        // detached first, and the same container is left as is. fillData runs in every case, so
        // attaching again refreshes the data.
        ViewParent oldParent = ((View) playerView).getParent();
        if (oldParent == null) {
            // Index 0 places the player beneath the container's existing children, filling it in
            // both directions.
            container.addView(playerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (oldParent != container && oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(playerView);
            container.addView(playerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        playerView.fillData(playerBean);
    }


    /**
     * 设置播放器状态变化监听器
     *
     * @param listener 播放器控制监听器
     */
    @Override
    public final void setListener(DynamicPlayerListener listener) {
        if (playerView == null) return;
        playerView.setPlayerControllerListener(listener);
    }


    /**
     * 获取播放器状态
     *
     * @return 控制器返回的值，播放视图或控制器为空时返回 0
     */
    @Override
    public final int getState() {
        if (playerView == null) return 0;
        if (playerView.getController() != null) {
            return playerView.getController().getCurrentPosition();
        }
        return 0;
    }

    @Override
    public final void setMotionHandler(DynamicMotionHandler reportHandler) {
        if (playerView == null) return;
        playerView.setReportHandler(reportHandler);
    }

    @Override
    public final void release() {
        if (playerView == null) return;
        DynamicPlayerController controller = playerView.getController();
        // Skipped when the controller is missing or already reports released.
        if (controller == null || controller.released) {
            return;
        }
        // The view's hash code is passed as the release identifier; uiCallback is cleared
        // afterwards so the controller no longer holds the callback.
        controller.release(String.valueOf(playerView.hashCode()));
        controller.uiCallback = null;
    }
}
