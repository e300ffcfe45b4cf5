/*
 * Static helpers that move a live player view and its controller from one screen to another.
 * beginSwitchScreen starts the switch on the engine view, marks the controller shared and stores
 * both in the PlayerManager singleton; setSharedPlayer stores them without a switch.
 * inflatePlayerView then reattaches the view under its new parent.
 */
package com.quadedor.vv.player;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.vivo.playersdk.ui.VivoPlayerView;

@Keep
public class PlayerCompat {

    /**
     * Does nothing unless both arguments exist and the player view already holds an engine view
     * with a player attached.
     */
    public static void beginSwitchScreen(PlayerView playerView, PlayerController controller) {
        if (playerView == null || controller == null) {
            return;
        }
        VivoPlayerView playerParent = playerView.getUnitedPlayerView();
        if (playerParent == null || playerParent.getPlayer() == null) {
            return;
        }
        VideoLog.d("for_landscape", "setPlayerViewToShare: " + playerView + "---parent:" + playerView.getParent());
        playerParent.beginSwitchScreen();
        // 标记复用
        controller.markShared(true);
        // 保存PlayerView
        PlayerManager.getInstance().playerView = playerView;
        PlayerManager.getInstance().playerController = controller;
    }

    /**
     * Detaches the view from any old parent, then adds it at index 0, below the parent's existing
     * children, so that it fills the new parent.
     */
    public static void inflatePlayerView(@NonNull ViewGroup parent, @NonNull PlayerView playerView) {
        VideoLog.d("for_landscape", "old parent remove playerView, old parent:" + playerView.getParent() + "----playerView:" + playerView);

        // remove from old ParentView
        ViewUtils2.removeFromParent(playerView);
        // 默认填满父布局
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // FrameLayout params are used whatever the type of the new parent.
        playerView.setLayoutParams(layoutParams);
        // add playerView to current parent
        parent.addView(playerView, 0);

        VideoLog.d("for_landscape", "current parent add playerView，" + " current parent:" + parent + "----playerView:" + playerView);
    }

    /**
     * Stores the pair only when both are non-null; if either is null, the pair stored earlier
     * stays in place.
     */
    public static void setSharedPlayer(PlayerView playerView, PlayerController controller) {
        if (playerView != null && controller != null) {
            PlayerManager.getInstance().playerView = playerView;
            PlayerManager.getInstance().playerController = controller;
        }
    }
}
