/*
 * Adapts one BasePlayControlView to PlayerWrapper, forwarding most calls to the view's current
 * playController. The controller is read fresh on every call and may be null. In that case
 * commands do nothing and queries fall back to fixed values: isReleased and isLooping answer true;
 * isPlaying, isPaused, isStopped and isPlayCompleted answer false; position and duration give 0,
 * speed gives 1.0 and the bean is null. The setters for the completion listener, report handler
 * and retry model go to the container itself. release and pause both pass the container's hashCode
 * as their tag.
 */
package com.quadedor.vv.player;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.player.listener.PlayerEventListener;
import com.quadedor.vv.player.model.RetryModel;
import com.quadedor.vv.player.preload.PreloadPlayerManager;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;

public final class PlayerWrapperImpl implements PlayerWrapper {

    protected BasePlayControlView playerContainer;

    public PlayerWrapperImpl(BasePlayControlView playerContainer) {
        this.playerContainer = playerContainer;
    }

    /**
     * 视频是否已经结束
     */
    @Override
    public final boolean isPlayCompleted() {
        PlayerController controller = this.playerContainer.playController;
        return controller != null  ? (controller != null  ? controller.isPlayCompleted() : false) : false;
    }

    /**
     * 判断是否真的已经释放
     */
    @Override
    public final boolean isReleased() {
        PlayerController controller = this.playerContainer.playController;
        // No controller counts as released.
        return controller != null  ? controller.isReleased() : true;
    }

    /**
     * 视频是否在播放中
     */
    @Override
    public final boolean isPlaying() {
        BasePlayControlView container = playerContainer;
        // The controller is checked only for presence; the playing state itself comes from the
        // container.
        return container.playController != null ? container.isPlaying() : false;
    }

    /**
     * 视频是否循环播放
     */
    @Override
    public final boolean isLooping() {
        PlayerController controller = this.playerContainer.playController;
        // Reports looping when there is no controller, unlike the other flag queries, which report
        // false.
        return controller != null  ? controller.isLoopingSyn() : true;
    }

    /**
     * 是否停止播放，停止和释放是不一样的
     */
    @Override
    public final boolean isStopped() {
        PlayerController controller = this.playerContainer.playController;
        return controller != null  ? controller.isStoped() : false;
    }

    /**
     * 是否暂停
     */
    @Override
    public final boolean isPaused() {
        PlayerController controller = this.playerContainer.playController;
        return controller != null  ? controller.isPaused() : false;
    }

    /**
     * 获取当前播放位置
     */
    @Override
    public final int getCurrentPosition() {
        PlayerController controller = this.playerContainer.playController;
        return controller != null  ? controller.getCurrentPosition() : 0;
    }

    /**
     * 获取视频的持续时间
     */
    @Override
    public final int getDuration() {
        PlayerController controller = this.playerContainer.playController;
        return controller != null  ? controller.getDuration() : 0;
    }

    /**
     * 播放视频
     */
    @Override
    public final void play() {
        PlayerController controller = this.playerContainer.playController;
        if (controller != null) {
            controller.start();
        }
    }

    /**
     * 启动播放
     */
    @Override
    public final void start(boolean startPlayNow) {
        PlayerController controller = playerContainer.playController;
        if (controller != null) {
            controller.start(startPlayNow);
        }
    }

    /**
     * 停止播放
     */
    @Override
    public final void stop() {
        PlayerController controller = this.playerContainer.playController;
        if (controller != null) {
            controller.stop();
        }
    }

    /**
     * 真正的释放
     */
    @Override
    public final void release() {
        PlayerController controller = this.playerContainer.playController;
        // An already released controller is skipped; otherwise it is released with the container's
        // hashCode as its tag, and its listener is then cleared.
        if (controller!= null && !controller.isReleased()) {
            String tag = String.valueOf(playerContainer.hashCode());
            controller.release(tag);
            controller.setPlayerControllerListener(null);
        }
    }

    @Override
    public final void reset(PlayerBean playerBean) {
        PlayerController controller = this.playerContainer.playController;
        if (controller != null) {
            controller.reset();
        }
        // The container is reset with the new bean even when there is no controller to reset.
        playerContainer.resetPlayer(playerBean);
    }

    @Override
    public final void mute(boolean mute) {
        PlayerController controller = this.playerContainer.playController;
        if (controller != null) {
            controller.mute(mute);
        }
    }

    @Override
    public final void setSpeed(float speed) {
        PlayerController controller = this.playerContainer.playController;
        if (controller != null) {
            controller.setSpeed(speed);
        }
    }

    @Override
    public final void onPageInvisible() {
        BasePlayControlView container = this.playerContainer;
        container.onFragmentVisibleChanged(false, null);
    }

    @Override
    public final PlayerBean getPlayerBean() {
        PlayerController controller = this.playerContainer.playController;
        return controller != null  ? controller.getPlayerBean() : null;
    }

    @Override
    public final float getSpeed() {
        PlayerController controller = this.playerContainer.playController;
        // 1.0 is returned as the speed when no controller exists.
        return controller != null  ? controller.getSpeed() : 1.0F;
    }

    @Override
    public final BasePlayControlView getPlayerContainer() {
        return this.playerContainer;
    }

    @Override
    public final void inflatePlayerView() {
        PlayerController controller = playerContainer.playController;
        if (controller != null) {
            // Inflates only when a controller exists, and without first detaching playerView,
            // unlike inflateView.
            PlayerCompat.inflatePlayerView(playerContainer, playerContainer.playerView);
        }
    }

    @Override
    public final void inflateView() {
        BasePlayControlView container = playerContainer;
        if (container == null) return;
        // playerView is detached from any current parent before being inflated again, and no
        // controller is required here.
        ViewUtils2.removeFromParent(container.playerView);
        PlayerCompat.inflatePlayerView(container, container.playerView);
    }

    @Override
    public final void startPlayInContainer(ViewGroup container, PlayerBean playerBean, boolean pageVisible) {
        // A null bean is logged and nothing else happens; a null container is ignored without
        // logging.
        if (playerBean == null) {
            DebugUtils2.logError("startPlayInContainer()  playerBean == null");
        } else if (container == null) {
        } else {
            // In SDK play mode the target is emptied first; if playerContainer was already its
            // child, that detaches it too, so the parent check below adds it back.
            if (PreloadPlayerManager.isPlayModeSdk()) {
                container.removeAllViews();
            }
            // A playerContainer that still has a parent is not moved; outside SDK mode this
            // includes one already inside this same container.
            if (playerContainer.getParent() == null) {
                if (PreloadPlayerManager.isPlayModeSdk()) {
                    container.addView(playerContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else {
                    // Index 0 puts the player first among the container's children, so the
                    // existing children draw over it.
                    container.addView(playerContainer, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }
            // The container receives the inverse of pageVisible.
            playerContainer.startPlayWithData(playerBean, !pageVisible);
        }
    }

    @Override
    public final void setLooping(boolean looping) {
        PlayerController controller = playerContainer.playController;
        if (controller != null) {
            controller.setLooping(looping);
        }
    }

    @Override
    public final void setOnPlayCompleteListener(final PlayerEventListener listener) {
        playerContainer.setOnPlayCompleteListener(listener);
    }

    @Override
    public final void setReportHandler(PlayerReportHandler handler) {
        playerContainer.setReportHandler(handler);
    }

    @Override
    public final void setRetryUrlModel(RetryModel retryModel) {
        playerContainer.setRetryUrlModel(retryModel);
    }

    @Override
    public final boolean pause(String code) {
        BasePlayControlView container = playerContainer;
        if (container.playController != null) {
            VideoLog.debug("PlayerWrapper", "pause by playerwrapper");
            // addStack appends the marker "2_3" to the pause code, and the container's hashCode
            // serves as the tag, as in release; without a controller pause reports false.
            return container.playController.pause(VivoVideoEngineUtils.addStack(code, "2_3"), String.valueOf(playerContainer.hashCode()));
        } else {
            return false;
        }
    }
}
