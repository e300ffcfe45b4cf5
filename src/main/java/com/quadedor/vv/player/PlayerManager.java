/*
 * Eagerly created singleton that keeps the player view and controller shared between pages. Its
 * nested broadcast receiver tracks whether the screen is on or off, and it also stages a
 * recommend-list preload. The preload takes three calls in order: preparePreload builds the loader
 * and queues the request, startPreload sends it, and takePreDataLoader hands the loader to one
 * caller. getSharedPlayerController returns null for a controller that is already released.
 * release and destroy both drop the shared references, but only release with forceRelease also
 * releases the controller itself.
 */
package com.quadedor.vv.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.BrowserExtraParam;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.small.videocontainer.recommend.dataloader.ImmersivePreDataLoader;

public final class PlayerManager {

    PlayerView playerView;

    PlayerController playerController;

    BroadcastReceiver screenReceiver;

    ScreenStateListener screenListener;

    private static PlayerManager instance = new PlayerManager();

    private boolean released = false;

    boolean screenOff = false;

    /**
     * Set when a page leaves for another one and its player is to pick up the same video on return.
     */
    boolean restoreState;

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return instance;
    }

    public final void setRestoreState(boolean restore) {
        restoreState = restore;
    }

    /**
     * 这里释放共享的控制器与view
     */
    public final void release(boolean forceRelease) {
        // Without forceRelease the controller is left as it is; only this manager's references to
        // it are cleared.
        if (forceRelease) {
            if (playerController != null) {
                playerController.markShared(false);
                playerController.release();
            }
        }
        playerView = null;
        playerController = null;
    }

    /**
     * The recommend-list request a feed page starts before its page is built (the main feed's
     * network-exception preload); the page's data controller takes it for its first page.
     */
    private ImmersivePreDataLoader preDataLoader;
    private Runnable pendingPreload;

    /** Prepares the recommend-list request for the page about to open (the recommend URL, immersive). */
    public final void preparePreload(String videoId, boolean fromChannel, boolean fromPush, int pageFrom,
                                     BrowserExtraParam browserParam) {
        // A new loader replaces any earlier one, and a request prepared earlier but never started
        // is overwritten in pendingPreload.
        final ImmersivePreDataLoader loader = new ImmersivePreDataLoader();
        preDataLoader = loader;
        pendingPreload = () -> loader.preloadWithParams(false, fromChannel, false, videoId, null, pageFrom, fromPush,
                browserParam, true, 0);
    }

    /** Sends the prepared request; its result waits in the loader until a listener takes it. */
    public final void startPreload() {
        // Clearing pendingPreload before running sends each prepared request at most once, even if
        // startPreload is called again.
        Runnable preload = pendingPreload;
        pendingPreload = null;
        if (preload != null) {
            preload.run();
        }
    }

    /** Hands the started preload over once; null when none was started. */
    public final ImmersivePreDataLoader takePreDataLoader() {
        // pendingPreload is null only after startPreload ran or when nothing was prepared, so a
        // prepared but unsent loader yields null; preDataLoader is cleared in every case, so a
        // second call returns null.
        ImmersivePreDataLoader loader = pendingPreload == null ? preDataLoader : null;
        preDataLoader = null;
        return loader;
    }

    /**
     * 获取共享的PlayerView
     *
     * @return PlayerView
     */
    public final PlayerView getSharedPlayerView() {
        PlayerView playerView;
        if (this.playerView == null) {
            VideoLog.warn("PlayerManager", "getSharedPlayerView will return null 1 !");
            playerView = null;
        } else {
            playerView = this.playerView;
        }
        return playerView;
    }

    /**
     * 获取共享的PlayerController
     *
     * @return PlayerController
     */
    public final PlayerController getSharedPlayerController() {
        PlayerController localPlayController;
        PlayerController controller = playerController;
        if (controller != null) {
            // A released controller is treated as absent and logged, though the field still points
            // at it until release or destroy runs.
            if (!controller.isReleased()) {
                localPlayController = playerController;
                return localPlayController;
            } else {
                VideoLog.warn("PlayerManager", "getSharedPlayerController: controller is released ! controller : " + playerController);
            }
        }
        VideoLog.warn("PlayerManager", "getSharedPlayerController will return null !");
        localPlayController = null;
        return localPlayController;
    }

    /**
     * 销毁单例
     */
    public final void destroy() {
        VideoLog.debug("PlayerManager", "call destroy");
        playerView = null;
        playerController = null;
        // With no registered screen receiver there is nothing to unregister, and screenListener is
        // left as it is.
        if (screenReceiver == null) {
            return;
        }
        ReceiverUtils.unregisterReceiver(GlobalContext.get(), screenReceiver);
        screenReceiver = null;
        screenListener = null;
    }

    public interface ScreenStateListener {
        void onScreenOff();

        void onScreenOn();
    }

    /**
     * Screen-state receiver. ACTION_SCREEN_ON and ACTION_USER_PRESENT both count as screen on,
     * ACTION_SCREEN_OFF counts as off, and any other action is ignored. Each handled action
     * updates screenOff before notifying the listener, if one is set.
     */
    static final class PlayerView2 extends BroadcastReceiver {
        private final PlayerManager manager;

        PlayerView2(PlayerManager playerManager) {
            manager = playerManager;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            if (!TextUtils.equals(act, Intent.ACTION_SCREEN_ON) && !TextUtils.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
                if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                    manager.screenOff = true;
                    if (manager.screenListener != null) {
                        ScreenStateListener listener = manager.screenListener;
                        listener.onScreenOff();
                    }
                }
            } else {
                manager.screenOff = false;
                if (manager.screenListener != null) {
                    ScreenStateListener listener = manager.screenListener;
                    listener.onScreenOn();
                }
            }
        }
    }
}
