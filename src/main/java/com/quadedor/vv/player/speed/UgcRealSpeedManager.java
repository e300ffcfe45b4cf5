/*
 * A singleton that remembers one playback speed together with the key and scene type it was set
 * for. getSpeed returns that speed only when both the key and the scene type match, and 1.0
 * otherwise.
 */
package com.quadedor.vv.player.speed;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.StringUtils2;

/**
 * ugc播放记录的倍数缓存
 */
public class UgcRealSpeedManager {

    private static UgcRealSpeedManager instance;

    public String speedKey;
    private float speed;
    public int sceneType;

    public int speedSource;

    public static UgcRealSpeedManager getInstance() {
        if (instance == null) {
            synchronized (UgcRealSpeedManager.class) {
                if (instance == null) {
                    instance = new UgcRealSpeedManager();
                }
            }
        }
        return instance;
    }

    public final float getSpeed(String speedKey, int sceneType) {
        VideoLog.d("UgcRealSpeedManager", "getSpeed speedKey " + speedKey +" mSpeedKey "
                + this.speedKey + " sceneType " + sceneType + " mSceneType " + this.sceneType);
        // 同时校验key和场景
        boolean seriesMatch = !StringUtils2.isEmpty(speedKey) && speedKey.equals(this.speedKey);
        boolean sceneMatch = sceneType == this.sceneType;

        // After setSpeed("a", 3, 1.5F, s), getSpeed("a", 3) gives 1.5 and getSpeed("a", 4) gives
        // 1.0.
        return (seriesMatch && sceneMatch) ? speed : 1.0F;
    }

    public final void setSpeed(String speedKey, int sceneType, float speed, int speedSource) {
        this.speedKey = speedKey;
        this.sceneType = sceneType;
        this.speed = speed;
        this.speedSource = speedSource;
    }

    /**
     * Clearing the key makes getSpeed return 1.0 until the next setSpeed, so the -1.0 is never
     * handed out; speedSource keeps its last value.
     */
    public final void reset() {
        this.speedKey = null;
        this.speed = -1.0F;
        this.sceneType = 10404;
    }
}
