/*
 * Wraps an engine player for muted, looping dynamic-cover playback and turns its lifecycle events
 * into PlayerListener callbacks. The constructor reuses a player already preparing for the bean's
 * video id, or creates and initializes a new one, then registers error, lifecycle and info
 * listeners. There are two state fields: playerState, changed through setState, and sdkState,
 * changed by lifecycle events through setSdkState. playbackReady becomes true when sdkState
 * reaches PREPARED or STARTED, and false when playerState becomes IDLE. After the start event, a
 * Handler reports the position every 40 ms until stop, pause, reset or release cancels it. Host
 * tags decide whether a release request is honoured.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerListener;
import com.quadedor.vv.player.PlayerErrorType;
import com.quadedor.vv.player.PlayerView;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.IRealPlayerAsyncApi;
import com.vivo.playengine.engine.IRealPlayerSyncApi;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.engine.UnitedPlayerView;
import com.vivo.playengine.engine.listener.ErrorInfo;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.engine.util.rs.SimpleSubscribe;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.PlayContext;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public final class DynamicPlayerController implements VivoVideoEngineUtils.PauseReasonCode {

    private static final String TAG = "UgcSdkDoubleColumnDynamicPlayerController";

    IRealPlayer realPlayer;
    private PlayerErrorType pendingRequest;

    private Handler handler;
    private Runnable positionUpdater;

    /**
     * Held weakly so the controller does not keep the view alive; getPlayerView returns null once
     * the view is collected.
     */
    private WeakReference playerViewRef;
    private PlayerController.State playerState;


    private PlayerErrorUtils errorReporter;

    String hostTag;
    // host 数量不少于2个时才校验host
    final Set hostTags = new HashSet();
    public PlayerBean playerBean;

    PlayerListener uiCallback;
    PlayerController.State sdkState = PlayerController.State.IDLE;

    /**
     * True after sdkState reaches PREPARED or STARTED; set back to false whenever setState(IDLE)
     * runs.
     */
    boolean playbackReady = false;
    /**
     * Makes release act on the player only once until reset clears it; it also suppresses the
     * zero-position report in stopUpdating.
     */
    boolean released = false;
    boolean firstFrameReady = false;

    public DynamicPlayerController(PlayerBean playerBean) {
        this.playerState = PlayerController.State.IDLE;
        this.setPlayerBean(playerBean);
        if (playerBean != null) {
            // A player already prepared asynchronously for this video id is reused. A missing or
            // released one is replaced by a fresh player of the bean's type, which is initialized
            // before use.
            realPlayer = PlayContext.getCtxByModule("com.kaixinkan.ugc.video").getRealPlayerFactory().getPrepareAsyncRealPlayer(playerBean.videoId);
            if (realPlayer == null || realPlayer.isRelease()) {
                realPlayer = RealPlayerFactory.create(playerBean.getPlayerType(), "com.kaixinkan.ugc.video");
                realPlayer.init();
            }
        }
        // With a null bean no player exists and no listeners are registered; the methods here
        // check realPlayer for null before using it.
        if (realPlayer != null){
            realPlayer.setLooping(true);
            if (realPlayer != null) {
                // Zero volume keeps the dynamic cover silent.
                realPlayer.setVolume(0.0F);
            }
            this.realPlayer.setOnErrorListener((player, errorInfo) -> {
                this.onError(player, errorInfo);
            });
            this.realPlayer.setOnLifeCycleListener(new OnPlayerLifeCycleListener() {
                public final void onPreparing() {
                    pendingRequest = null;
                    setSdkState(PlayerController.State.PREPARING);
                    if (uiCallback != null) {
                        uiCallback.onPrepared();
                    }

                }

                public final void onCompleted() {
                    IRealPlayer realPlayer = DynamicPlayerController.this.realPlayer;
                    Publishable loopingPublisher;
                    // The looping flag is read asynchronously or synchronously depending on the
                    // API the player implements; any other player type is treated as not looping.
                    if (realPlayer instanceof IRealPlayerAsyncApi) {
                        loopingPublisher = ((IRealPlayerAsyncApi) realPlayer).isLooping();
                    } else if (realPlayer instanceof IRealPlayerSyncApi) {
                        loopingPublisher = Publishable.just(((IRealPlayerSyncApi) realPlayer).isLooping());
                    } else {
                        loopingPublisher = Publishable.just(false);
                    }

                    loopingPublisher.subscribe(new SimpleSubscribe() {
                        public final void onNext(Object looping) {
                            PlayerController.State state = PlayerController.State.PAUSED;
                            // Without looping, playerState drops to PAUSED; with looping it is
                            // left as is. In both cases the UI gets position 0 and then
                            // onPlayStart.
                            if (!(Boolean) looping) {
                                setState(state);
                            }
                            if (uiCallback != null) {
                                uiCallback.onKeyEvent(0);
                                uiCallback.onPlayStart();
                            }
                        }
                    });
                }

                public final void onCarton(CatonFrameInfo info) {
                    // Stalls for image-set beans are only logged. Otherwise they go through
                    // handleError with code "40000", which sets IDLE and dispatches the error.
                    if (playerBean != null && playerBean.isImageSet) {
                        VideoLog.info(TAG, "onCarton not handle isImageSet");
                    } else {
                        handleError(new ErrorInfo("40000", -1));
                    }
                }

                public final void onStarted() {
                    firstFrameReady = true;
                    pendingRequest = null;
                    setSdkState(PlayerController.State.STARTED);
                    if (uiCallback != null) {
                        uiCallback.onBufferingEnd();
                    }

                    // Position polling starts only once the engine reports that playback has
                    // started.
                    startUpdatingPosition();
                }

                public final void onStopped() {
                    setSdkState(PlayerController.State.STOPPED);
                    if (uiCallback != null) {
                        uiCallback.onVideoSizeChanged();
                    }
                    // Stopping cancels polling and reports position 0 unless released; pausing
                    // below cancels polling but keeps the last position.
                    stopUpdating(true);
                }

                public final void onPaused() {
                    PlayerController.State old = sdkState;
                    setSdkState(PlayerController.State.PAUSED);
                    if (uiCallback != null) {
                        uiCallback.onSeekStart();
                    }
                    if (uiCallback != null) {
                        // onStateChanged receives the sdkState from before the pause.
                        uiCallback.onStateChanged(old);
                    }
                    stopUpdating(false);
                }

                public final void onPrepared() {
                    pendingRequest = null;
                    setSdkState(PlayerController.State.PREPARED);
                    if (uiCallback != null) {
                        uiCallback.onKeyEvent(0);
                    }
                    firstFrameReady = true;
                    if (uiCallback != null) {
                        uiCallback.onBuffering();
                    }
                }

                
                public final void onReleased() {
                    VideoLog.info(TAG, "really onReleased");
                    // Both states return to IDLE, which also clears playbackReady through
                    // setState.
                    setState(PlayerController.State.IDLE);
                    setSdkState(PlayerController.State.IDLE);
                }

                
                public final void onIdle() {
                    setState(PlayerController.State.IDLE);
                    setSdkState(PlayerController.State.IDLE);
                }

                public final void onFirstFrame(FirstFrameInfo info) {
                    OnPlayerLifeCycleListener.super.onFirstFrame(info);
                    if (uiCallback != null) {
                        uiCallback.onFirstFrameInfo(info);
                    }
                }
            });
            this.realPlayer.setOnInfoListener((realPlayer, main, sub) -> {
                this.onInfo(realPlayer, main, sub);
            });
        }

    }


    final void setPlayerBean(PlayerBean playerBean) {
        if (playerBean != null) {
            this.playerBean = playerBean;
        }
    }

    final public void bindView(PlayerView view) {
        if (view == null) {
            return;
        }

        // The model is bound first and the view kept weakly. A view without a UnitedPlayerView is
        // initialized with the bean's player type before the player is attached to it.
        view.bindPlayModel(playerBean);
        playerViewRef = new WeakReference(view);
        if (view.getUnitedPlayerView() == null) {
            PlayerBean bean = playerBean;
            if (bean != null) {
                view.initWithPlayerType(bean.getPlayerType());
            }
        }

        if (realPlayer != null) {
            realPlayer.setPlayerView(view);
        }

    }

    final public void reset() {
        // Clearing released lets a later release act again; because stopUpdating runs after this,
        // the UI is told position 0.
        this.firstFrameReady = false;
        this.released = false;
        if (realPlayer != null) {
            realPlayer.reset();
        }
        setState(PlayerController.State.IDLE);
        resetFirstFrame();
        stopUpdating(true);
    }

    final private void resetFirstFrame() {
        PlayerView view = getPlayerView();
        if (view != null) {
            UnitedPlayerView playerView = view.getUnitedPlayerView();
            if (playerView == null) {
                return;
            }
            playerView.resetFirstFrame();
        }
    }

    final public boolean release(String tag) {
        // A mismatched host leaves the player untouched and returns false. Example: with hostTags
        // {"a", "b"} and hostTag "a", release("b") is skipped and release("a") proceeds.
        if (isIgnoredHost(tag)) {
            VideoLog.debug(TAG, "skip release");
            return false;
        }
        if (!TextUtils.isEmpty(tag) && hostTags.remove(tag)) {
            VideoLog.debug(TAG, "remove host : " + tag + ", this:" + this);
        }

        stopUpdating(true);
        // Repeated release calls still return true but do not touch the player again.
        if (!released) {
            IRealPlayer player = realPlayer;
            if (player != null) {
                player.release();
            }
            setState(PlayerController.State.IDLE);
            if (uiCallback != null) {
                uiCallback.onPlayPause();
            }
            released = true;
        }
        return true;
    }

    final boolean matchesHost(String tag) {
        String currentTag = this.hostTag;
        // Hosts are compared only when both tags are non-empty and at least two tags are
        // registered; otherwise any caller matches.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(currentTag) || this.hostTags.size() < 2) {
            return true;
        }
        return currentTag.equals(tag);
    }

    final public int getCurrentPosition() {
        IRealPlayer player = this.realPlayer;
        boolean hasPlayer;
        if (player == null) {
            hasPlayer = false;
        } else {
            hasPlayer = true;
        }

        // Without a player the position is 0.
        if (hasPlayer) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    final private void reportPosition() {
        if (realPlayer == null) {
            return;
        }
        // The bean's currentPosition is stored and passed to onKeyEvent. The report reposts itself
        // only while playerState is STARTED; any other state ends the chain until
        // startUpdatingPosition runs again.
        if (isState(PlayerController.State.STARTED)) {
            int position = realPlayer.getCurrentPosition();
            if (playerBean != null) {
                playerBean.currentPosition = position;
            }
            if (uiCallback != null) {
                uiCallback.onKeyEvent(position);
            }
            handler.postDelayed(positionUpdater, 40L);
        }
    }

    private final PlayerView getPlayerView() {
        WeakReference reference = playerViewRef;
        boolean missing;
        if (reference != null && reference.get() != null) {
            missing = false;
        } else {
            missing = true;
        }

        if (missing) {
            return null;
        }
        return (PlayerView) playerViewRef.get();
    }

    final private void onInfo(IRealPlayer player, int main, int sub) {
        VideoLog.info(TAG, "onInfo: main: " + main + ", sub: " + sub);
    }

    private final void onError(IRealPlayer player, ErrorInfo errorInfo) {
        handleError(errorInfo);
    }

    final void handleError(ErrorInfo errorInfo) {
        VideoLog.error(TAG, "onError: main: " + errorInfo.main + ", sub: " + errorInfo.sub);
        setState(PlayerController.State.IDLE);
        // Main code "100009" still sets IDLE but is not dispatched to the UI.
        if (TextUtils.equals(errorInfo.main, "100009")) {
            return;
        }
        if (errorReporter == null){
            errorReporter = new PlayerErrorUtils();
        }
        PlayerErrorUtils.dispatchError(errorInfo, uiCallback);
    }

    final boolean isState(PlayerController.State state) {
        return this.playerState == state;
    }

    private static boolean statesEqual(PlayerController.State oldState, PlayerController.State newState) {
        return oldState == newState;
    }

    /**
     * Tells the UI that playback was started by hand (a resume), as the player's own start does.
     */
    final void notifyPlayStarted() {
        if (uiCallback != null) {
            uiCallback.onPlayStart();
        }
    }

    /**
     * The argument, though named oldState, is the state being set; setting the current value again
     * only logs.
     */
    final void setState(PlayerController.State oldState) {
        if (!isState(oldState)) {
            VideoLog.debug(TAG, "current state:" + oldState + ", this:" + this);
            this.playerState = oldState;
            if (statesEqual(oldState, PlayerController.State.IDLE)) {
                playbackReady = false;
            }
        } else {
            VideoLog.debug(TAG, "skip set current state, current state:" + oldState + ", this:" + this);
        }

    }

    private void setSdkState(PlayerController.State oldState) {
        if (sdkState == oldState) {
            VideoLog.debug(TAG, "skip set current sdk state, current sdk state:" + oldState + ", this:" + this);
            return;
        }

        VideoLog.debug(TAG, "current sdk state:" + oldState + ", this:" + this);
        sdkState = oldState;
        // Only PREPARED and STARTED set playbackReady; other sdk states leave it unchanged.
        if (!statesEqual(sdkState, PlayerController.State.PREPARED) && !statesEqual(sdkState, PlayerController.State.STARTED)) {
            return;
        }

        playbackReady = true;
    }


    final boolean isIgnoredHost(String tag) {
        if (!matchesHost(tag)) {
            VideoLog.debug(TAG, "ignore not host , hostTag:" + tag);
            return true;
        }
        return false;
    }

    final void startUpdatingPosition() {
        PlayerBean bean = this.playerBean;
        VideoLog.debugFormat(TAG, "startUpdatingCallbackWithPosition : %s", bean == null ? null : bean.title);
        if (this.handler == null) {
            // The handler is bound to the looper of the thread that first starts updates, so all
            // later reports run on that thread.
            this.handler = new Handler(Looper.myLooper());
        }

        if (this.positionUpdater == null) {
            this.positionUpdater = () -> {
                this.reportPosition();
            };
        }

        Handler currentHandler = this.handler;

        Runnable updater = this.positionUpdater;

        // Removing before posting keeps a single pending report, so repeated start events do not
        // double the polling rate.
        currentHandler.removeCallbacks(updater);
        this.handler.post(updater);
    }

    final private void stopUpdating(boolean resetPosition) {
        if (handler != null) {
            handler.removeCallbacks(positionUpdater);
            // Nulling the runnable makes the next start create a new one; the handler itself is
            // kept. If no handler was ever created, nothing happens.
            positionUpdater = null;
            if (resetPosition && uiCallback != null && !released) {
                uiCallback.onKeyEvent(0);
            }

        }
    }

}
