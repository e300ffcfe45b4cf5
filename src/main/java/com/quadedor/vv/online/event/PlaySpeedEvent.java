package com.quadedor.vv.online.event;

/**
 * Posted when a play speed is set: the video (or aggregation) id it was set for, the scene, and the
 * speed.
 */
public class PlaySpeedEvent {
    public String videoId;
    public int sceneType;
    public float speed;

    public PlaySpeedEvent(String videoId, int sceneType, float speed) {
        this.videoId = videoId;
        this.sceneType = sceneType;
        this.speed = speed;
    }
}
