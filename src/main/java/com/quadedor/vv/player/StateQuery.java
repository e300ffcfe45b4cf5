package com.quadedor.vv.player;

/**
 * Query current state
 */
public interface StateQuery {

    /**
     * Whether the player is ready to play
     */
    boolean isReadyToPlay();

    /**
     * Whether playback is currently allowed
     */
    boolean isPlaybackAllowed();

}
