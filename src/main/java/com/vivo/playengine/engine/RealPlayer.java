/*
 * Abstract base for the engine's players that reports its type as UNITED_PLAYER. mPlayerWrapper
 * starts as the instance itself, and subclasses reach it through getPlayerWrapper.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.UnitedPlayer;

public abstract class RealPlayer implements IRealPlayer {
    private static final String TAG = "RealPlayer";
    private static UnitedPlayer mPlayer;
    protected RealPlayer mPlayerWrapper = this;

    @Override // com.vivo.playengine.engine.IRealPlayer
    public PlayerType getPlayType() {
        return PlayerType.UNITED_PLAYER;
    }

    protected RealPlayer getPlayerWrapper() {
        return this.mPlayerWrapper;
    }
}
