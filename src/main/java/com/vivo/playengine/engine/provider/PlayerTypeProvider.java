package com.vivo.playengine.engine.provider;

import com.vivo.playengine.engine.PlayerType;

/**
 * Names the player a view or bean plays with and the module (PlayContext) it plays in; a
 * PlayerBean takes both from its provider.
 */
public interface PlayerTypeProvider {
    PlayerType getPlayerType();

    String module();
}
