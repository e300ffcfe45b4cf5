/*
 * A FrameLayout that hosts a PlayerView for one card's dynamic preview and relays player callbacks
 * to a DynamicPlayerListener and a DynamicMotionHandler. setData builds a new
 * DynamicPlayerController for a bean, records this view's hash code as the controller's host tag,
 * and installs this view as its UI callback. fillData then starts playback from IDLE, or rewinds a
 * started or paused player to 0 and resumes it. Video size comes from the bean, or from the engine
 * at the first frame, and chooses between fixed-width and fit-height scaling once layout has run.
 * reset clears the per-bean state: exposed, finishedPlay, position and videoDuration.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerCompat;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerListener;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.player.preload.PreloadPlayerManager;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.VivoVideoEngineAsync;
import com.vivo.playengine.engine.listener.ErrorInfo;
import com.vivo.playengine.engine.provider.PlayerTypeProvider;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.FirstFrameInfo;

import java.util.Objects;

public class DoubleColumnDynamicPlayView extends FrameLayout
        implements PlayerListener, PlayerTypeProvider, VivoVideoEngineUtils.PauseReasonCode {
    protected DynamicPlayerController controller;
    protected DynamicPlayerListener controllerListener;
    protected PlayerBean playerBean;
    protected DynamicMotionHandler reportHandler;
    /**
     * Set to true by GlobalLayoutHandler after the first layout. While it is false, each fillData
     * reapplies the bean's aspect ratio and registers another one-shot layout listener.
     */
    protected boolean layoutReady;
    /**
     * Set at most once per bean, by reportExposure or onPlayPause. Only reset clears it.
     */
    protected boolean exposed;
    protected PlayerView playerView;
    protected float videoWidth;
    protected float videoHeight;
    /**
     * Last positive position passed to onKeyEvent. It is forwarded to the report handler in
     * onPlayStart.
     */
    protected int position;
    /**
     * Zero until a duration above 100 has been read and cached by getVideoDuration.
     */
    protected int videoDuration;
    protected boolean finishedPlay;

    public DoubleColumnDynamicPlayView(@NonNull Context context, PlayerBean bean) {
        this(context, bean, (byte) 0);
    }

    /**
     * A controller exists from construction on, because setData creates and attaches one right
     * away.
     */
    public DoubleColumnDynamicPlayView(@NonNull Context context, PlayerBean bean, byte flags) {
        super(context, null);
        layoutReady = false;
        exposed = false;
        position = 0;
        videoDuration = 0;
        finishedPlay = false;
        setData(bean);
        if (controller != null && controller.playbackReady) {
            logState(String.valueOf(controller.getCurrentPosition()));
        }
    }

    /**
     * Keeps playerView a child of this view. A PlayerView already held by another parent is
     * replaced by a new one rather than moved. The host key is this view's hash code. It is logged
     * only when the add reports a new key, but hostTag is overwritten on every call.
     */
    private void bindHost() {
        if (playerView == null) {
            playerView = new PlayerView(getContext());
        }

        if (playerView.getParent() != null && playerView.getParent() != this) {
            playerView = new PlayerView(getContext());
        }

        if (playerView.getParent() == null || playerView.getParent() != this) {
            PlayerCompat.inflatePlayerView(this, playerView);
        }

        if (controller != null) {
            String hostKey = String.valueOf(hashCode());
            if (!TextUtils.isEmpty(hostKey)) {
                if (controller.hostTags.add(hostKey)) {
                    VideoLog.debug("UgcSdkDoubleColumnDynamicPlayerController",
                            "bind host : " + hostKey + ", this:" + controller);
                }

                controller.hostTag = hostKey;
            }
        }
    }

    /**
     * Each call makes a new controller. reset calls reset on the previous one before setData
     * replaces it.
     */
    private void createController(PlayerBean bean) {
        controller = new DynamicPlayerController(bean);
    }

    /**
     * Resets the old controller before setData swaps in a new one; the cached duration and video
     * size are cleared as well.
     */
    public final void reset(PlayerBean bean) {
        if (controller != null) {
            controller.reset();
        }
        setData(bean);
        layoutReady = false;
        exposed = false;
        position = 0;
        finishedPlay = false;
        videoDuration = 0;
        videoWidth = 0.0F;
        videoHeight = 0.0F;
    }

    /**
     * Must run after bindHost, so that playerView exists to be bound. A null controller is
     * rejected with an exception.
     */
    private void attachController() {
        if (controller == null) {
            throw new IllegalArgumentException("invalid play controller");
        }

        controller.uiCallback = this;
        if (playerView != null) {
            controller.bindView(playerView);
        }
    }

    @Override
    public final void onStateChanged(PlayerController.State state) {
    }

    /**
     * Non-positive positions are ignored. The getVideoDuration call only serves to cache the
     * duration. The result is true only when there is no controller.
     */
    @Override
    public boolean onKeyEvent(int position) {
        if (position <= 0) {
            return false;
        }
        getVideoDuration();
        this.position = position;
        if (controllerListener != null) {
            controllerListener.onPositionChanged(position);
        }

        if (reportHandler != null) {
            reportHandler.onAnimate(position);
        }
        return controller == null;
    }

    public final void fillData(PlayerBean playerBeanData) {
        playerBean = playerBeanData;
        if (controller == null) {
            return;
        } else {
            VideoLog.debug("for_landscape", "fillDataNotifyChanged: isDataChanged = " + (!Objects.equals(controller.playerBean, playerBeanData)) + "---" + playerBeanData.videoId);
        }

        controller.setPlayerBean(playerBeanData);

        // A released controller keeps the new bean but is not started. Only the layout step at the
        // end still runs.
        if (controller.released) {
            VideoLog.debug("UgcSdkDoubleColumnDynamicPlayerController", "skip start when release");
        } else {
            PlayerBean currentBean = controller.playerBean;
            if (currentBean != null && controller.realPlayer != null) {
                PlayerController.State startedState = PlayerController.State.STARTED;
                // Any state other than STARTED or PAUSED counts as not running and goes through a
                // full startPlay from IDLE.
                boolean notRunning = !controller.isState(startedState)
                        && !controller.isState(PlayerController.State.PAUSED);
                if (!notRunning) {
                    // A running player is rewound to 0 and then resumed in the branch below.
                    controller.realPlayer.seekTo(0);
                }
                if (notRunning) {
                    controller.setState(PlayerController.State.IDLE);
                    VideoLog.info("UgcSdkDoubleColumnDynamicPlayerController", "isNotRunning: do play");
                    if (controller.realPlayer != null) {
                        if (controller.released) {
                            VideoLog.debug("UgcSdkDoubleColumnDynamicPlayerController", "doPlay failed when release");
                        } else {
                            VideoLog.debug("UgcSdkDoubleColumnDynamicPlayerController", "doPlay");
                            PlayerBean playBean = controller.playerBean;
                            PlayerListener playCallback = controller.uiCallback;
                            if (playCallback != null) {
                                playCallback.onPlayerBeanBound(playBean);
                            }
                            Uri videoUri;
                            // The URL must have a non-empty path, and urlAvailableTime must be
                            // either 0 (no expiry) or still in the future. Otherwise the
                            // controller is handed an error with code 20000 instead of playing.
                            if (playBean != null && (videoUri = playBean.videoUri) != null
                                    && !TextUtils.isEmpty(videoUri.getPath()) && (playBean.urlAvailableTime == 0L
                                    || System.currentTimeMillis() < playBean.urlAvailableTime)) {
                                int currentPosition = playBean.currentPosition;
                                // A saved position above 0 is nudged forward by 10 before playing,
                                // for example 3000 becomes 3010, while 0 stays 0. The bean itself
                                // is changed, so every repeated call adds another 10.
                                if (currentPosition > 0) {
                                    currentPosition += 10;
                                    playBean.currentPosition = currentPosition;
                                }
                                controller.realPlayer.startPlay(playBean);
                                controller.setState(startedState);
                            } else {
                                // the url is missing or has expired
                                controller.handleError(new ErrorInfo("20000"));
                            }
                        }
                    }
                } else {
                    if (controller.isState(PlayerController.State.PREPARING)) {
                        VideoLog.info("UgcSdkDoubleColumnDynamicPlayerController", "init: isPreparing");
                        PlayerListener preparingCallback = controller.uiCallback;
                        if (preparingCallback != null) {
                            preparingCallback.onPrepared();
                        }
                    }
                    if (!controller.isState(startedState)) {
                        VideoLog.info("UgcSdkDoubleColumnDynamicPlayerController", "init: start, this:" + controller);
                        controller.setState(startedState);
                        controller.realPlayer.start();
                        controller.notifyPlayStarted();
                    }
                    PlayerListener resumeCallback = controller.uiCallback;
                    if (resumeCallback != null) {
                        resumeCallback.onPlayerBeanBound(currentBean);
                        // After a resume, onBufferingEnd is sent only if the controller's sdkState
                        // is not STARTED.
                        if (controller.sdkState != startedState) {
                            controller.uiCallback.onBufferingEnd();
                        }
                    }
                }
            }
        }

        // Before the first layout, the bean's size gives an early scaling choice. The one-shot
        // listener then redoes it with measured view sizes.
        if (playerView != null) {
            if (!layoutReady) {
                if (playerBean != null) {
                    applyAspectRatio(playerBean.videoWidth, playerBean.videoHeight);
                }
                getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(this));
            }
        }
    }

    public final DynamicPlayerController getController() {
        return controller;
    }

    /**
     * A null error is ignored. Otherwise the listener is told about the error, a STARTED player is
     * paused unless this host is ignored, and the handler is finished before the exposure check.
     */
    @Override
    public final void onRenderStateReset(PlayerError error) {
        if (error == null) {
            return;
        }

        if (controllerListener != null) {
            controllerListener.onStateChanged(error);
        }

        if (controller != null && controller.isState(PlayerController.State.STARTED)) {
            VideoLog.debug("UgcSdkDoubleColumnBaseDynamicPlayControlView", "pause when error");
            if (controller != null) {
                String hostKey = String.valueOf(hashCode());
                if (controller.realPlayer != null && !controller.isIgnoredHost(hostKey)) {
                    VideoLog.debug("UgcSdkDoubleColumnDynamicPlayerController", "pause by playController");
                    controller.realPlayer.pause();
                    PlayerController.State prevState = controller.sdkState;
                    // PAUSED is recorded only when playback was ready or the cache manager is not
                    // in use. In every other case the player is paused but the state is left as it
                    // was.
                    if (controller.playbackReady || !PreloadPlayerManager.isUsingCacheManager()) {
                        controller.setState(PlayerController.State.PAUSED);
                    }

                    if (controller.uiCallback != null) {
                        controller.uiCallback.onSeekStart();
                    }

                    if (controller.uiCallback != null) {
                        controller.uiCallback.onStateChanged(prevState);
                    }
                }
            }
        }

        if (reportHandler != null) {
            reportHandler.finish();
        }
        reportExposure();
    }

    /**
     * Order matters: the controller must exist before bindHost tags it, and playerView must exist
     * before attachController binds it.
     */
    private void setData(PlayerBean bean) {
        playerBean = bean;
        createController(playerBean);
        bindHost();
        attachController();
    }

    private void logState(String msg) {
        VideoLog.info("UgcSdkDoubleColumnBaseDynamicPlayControlView", msg + "; playerBean:" + playerBean);
    }

    /**
     * A zero width or height is skipped. Landscape and square videos get FIX_WIDTH. Portrait
     * videos defer to applyVideoDimension, which reads the videoWidth and videoHeight fields
     * rather than these arguments, so it changes nothing until the engine has reported a size.
     */
    private void applyAspectRatio(float videoWidth, float videoHeight) {
        if (playerView == null || videoWidth == 0.0F || videoHeight == 0.0F) {
            return;
        }

        playerView.setVideoAspectRate(videoWidth / videoHeight);
        if (videoWidth >= videoHeight) {
            playerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
        } else {
            applyVideoDimension();
        }
    }

    /**
     * Prefers the size reported by the engine and falls back to the bean's size.
     */
    public final void refreshLayout() {
        if (playerView == null) {
            return;
        }

        if (videoWidth != 0.0F && videoHeight != 0.0F) {
            applyVideoDimension();
        } else if (playerBean != null) {
            applyAspectRatio(playerBean.videoWidth, playerBean.videoHeight);
        }
    }

    /**
     * Reads the size only while it is still unknown, and only from a VivoVideoEngineAsync player.
     * Otherwise refreshLayout falls back to the bean's size.
     */
    @Override
    public final void onFirstFrameInfo(FirstFrameInfo firstFrameInfo) {
        if (videoWidth == 0.0F || videoHeight == 0.0F) {
            if (controller != null && controller.realPlayer instanceof VivoVideoEngineAsync) {
                VivoVideoEngineAsync engine = (VivoVideoEngineAsync) controller.realPlayer;
                videoWidth = engine.mPlayerImpl.getVideoWidth();
                videoHeight = engine.mPlayerImpl.getVideoHeight();
            }
            refreshLayout();
        }
    }

    /**
     * FIT_HEIGHT is used only for portrait video whose height/width ratio is at least 16/9 and no
     * more than the view's height/width (16/9 before measurement). A 720x1600 video (ratio about
     * 2.22) in a 500x1200 view (2.4) fits the height, but in a 500x1000 view (2.0) it gets
     * FIX_WIDTH. Ratios between 1 and 16/9 always get FIX_WIDTH.
     */
    protected void applyVideoDimension() {
        if (playerView == null || videoWidth == 0.0F || videoHeight == 0.0F) {
            return;
        }

        if (!(videoWidth > videoHeight)) {
            float ratio = videoHeight / videoWidth;
            int height = getHeight();
            int width = getWidth();
            VideoLog.info("UgcSdkDoubleColumnBaseDynamicPlayControlView", "viewWidth :" + width + ",viewHeight:" + height);
            float tallRatio = 16.0F / 9.0F;
            if (!(ratio < tallRatio) || !(ratio > 1.0F)) {
                float maxRatio = tallRatio;
                if (width != 0 && height != 0) {
                    maxRatio = 1.0F * (float) height / width;
                }

                if (ratio <= maxRatio && ratio >= tallRatio) {
                    playerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                    return;
                }
            }
        }

        playerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
    }

    /**
     * Sets exposed only once, and only while the controller is live and its host tag matches this
     * view's hash code.
     */
    private void reportExposure() {
        if (exposed) {
            return;
        } else if (controller != null && !controller.released && controller.matchesHost(String.valueOf(hashCode()))) {
            exposed = true;
        }
    }

    /**
     * Durations of 100 or less are treated as invalid and are not cached. The engine is queried
     * only after the first frame is ready, and the method returns 0 until then.
     */
    private int getVideoDuration() {
        if (videoDuration > 100) {
            return videoDuration;
        }

        if (controller == null) {
            VideoLog.debug("UgcSdkDoubleColumnBaseDynamicPlayControlView", "getVideoDuration mPlayController is null");
            return 0;
        }

        if (!controller.firstFrameReady) {
            VideoLog.debug("UgcSdkDoubleColumnBaseDynamicPlayControlView", "getVideoDuration mCanGetDuration false");
            return 0;
        }

        int duration = controller.realPlayer == null ? 0 : controller.realPlayer.getDuration();
        if (duration > 100) {
            videoDuration = duration;
            return videoDuration;
        } else {
            VideoLog.debugFormat("UgcSdkDoubleColumnBaseDynamicPlayControlView", "getVideoDuration duration invalid : %s", duration);
            return 0;
        }
    }

    @Override
    public final void onPrepared() {
        logState("onPreparing");
    }

    @Override
    @CallSuper
    public final void onBuffering() {
        logState("onPrepared");
    }

    /**
     * Notifies the listener of the first frame and resets the motion handler.
     */
    @Override
    public final void onBufferingEnd() {
        logState("onStarted");
        if (controllerListener != null) {
            controllerListener.onFirstFrame();
        }
        if (reportHandler != null) {
            reportHandler.reset();
        }
    }

    @Override
    public final void onSeekStart() {
        logState("onPaused");
    }

    @Override
    public final void onVideoSizeChanged() {
        logState("onStopped");
    }

    /**
     * Marks finishedPlay and forwards onPause to the listener. The handler receives the last
     * position and the cached duration, which is still 0 if no valid duration was read.
     */
    @Override
    public final void onPlayStart() {
        finishedPlay = true;
        if (controllerListener != null) {
            controllerListener.onPause();
        }

        if (reportHandler != null) {
            reportHandler.onScroll(position, videoDuration);
        }
    }

    /**
     * Forwards onComplete, marks this bean exposed and clears finishedPlay.
     */
    @Override
    public void onPlayPause() {
        logState("onReleased");
        if (controllerListener != null) {
            controllerListener.onComplete();
        }

        if (!exposed) {
            exposed = true;
        }
        finishedPlay = false;
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.UNITED_PLAYER;
    }

    @Override
    public String module() {
        return "com.kaixinkan.ugc.video";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Runs the exposure check while the controller is still linked, then clears uiCallback. Every
     * callback path shown here checks it for null first.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reportExposure();
        if (controller != null) {
            controller.uiCallback = null;
        }
    }

    public void setPlayerControllerListener(DynamicPlayerListener listener) {
        controllerListener = listener;
    }

    /**
     * Restarts position at 0, so a new handler does not receive the previous handler's position.
     */
    protected void setReportHandler(DynamicMotionHandler motionHandler) {
        reportHandler = motionHandler;
        position = 0;
    }
}
