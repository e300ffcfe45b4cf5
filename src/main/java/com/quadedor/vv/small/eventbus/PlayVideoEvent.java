package com.quadedor.vv.small.eventbus;

/**
 * Describes a video that starts to play on a page: its id, the page's activity hash and the scene it plays in.
 */
public class PlayVideoEvent {
    public final String videoId;
    public final int targetId;
    public int sceneType;

    public PlayVideoEvent(String videoId, int targetId) {
        this.videoId = videoId;
        this.targetId = targetId;
    }

    public PlayVideoEvent setSceneType(int sceneType) {
        this.sceneType = sceneType;
        return this;
    }
}
