package com.vivo.playengine.engine.listener;

import com.vivo.playersdk.player.UnitedPlayer;

/**
 * Takes over the engine's seeks on its player.
 */
public interface SeekDelegate {
    void handleSeek(UnitedPlayer player, int msec);
}
