package com.quadedor.vv.baselibrary.lifecycle;

/**
 * Asks a page waiting to restart its player to play again: the page of this scene type, and of
 * this video unless the id is empty.
 */
public final class PlayerRestartEvent {
    public String videoId;
    public int sceneType;

    public PlayerRestartEvent(String videoId, int sceneType) {
        this.videoId = videoId;
        this.sceneType = sceneType;
    }
}
