package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

/**
 * Told of the player's state by the local proxy that serves its data.
 */
public interface ILocalProxyListener {
    void onStateChanged(Constants.PlayerState state);
}
