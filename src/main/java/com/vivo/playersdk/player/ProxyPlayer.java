package com.vivo.playersdk.player;

import android.content.Context;
import android.os.Handler;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;

/**
 * The player SDK's extension point over UnitedPlayer: a subclass (such as the play engine's pooled
 * player) stands wherever a UnitedPlayer is wanted and adds its own state, while every player call
 * still goes to the implementation that UnitedPlayer builds for the player type.
 */
public class ProxyPlayer extends UnitedPlayer {

    public ProxyPlayer(Context context) {
        super(context);
    }

    public ProxyPlayer(Context context, Constants.PlayerType playerType) {
        super(context, playerType);
    }

    public ProxyPlayer(Context context, PlayerParams params) {
        super(context, params);
    }

    /**
     * A null handler lets the implementation post its events on the main looper.
     */
    public ProxyPlayer(Context context, Constants.PlayerType playerType, PlayerParams params) {
        super(context, playerType, params, null);
    }

    public ProxyPlayer(Context context, Constants.PlayerType playerType, PlayerParams params, Handler handler) {
        super(context, playerType, params, handler);
    }
}
