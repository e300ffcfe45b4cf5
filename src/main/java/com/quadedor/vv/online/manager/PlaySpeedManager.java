/*
 * Applies a playback speed through UgcRealSpeedManager, then broadcasts it on the default EventBus
 * as a PlaySpeedEvent. setPlaySpeed is static, so the lazily created singleton holds no state of
 * its own.
 */
package com.quadedor.vv.online.manager;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.event.PlaySpeedEvent;
import com.quadedor.vv.player.speed.UgcRealSpeedManager;
import org.greenrobot.eventbus.EventBus;

public class PlaySpeedManager {
    private static PlaySpeedManager instance;

    public static PlaySpeedManager getInstance() {
        if (instance == null) {
            synchronized (PlaySpeedManager.class) {
                if (instance == null) {
                    instance = new PlaySpeedManager();
                }
            }
        }
        return instance;
    }

    public static void setPlaySpeed(String speedKey, int sceneType, float speed, int hashCode) {
        UgcRealSpeedManager.getInstance().setSpeed(speedKey, sceneType, speed, hashCode);

        VideoLog.debugFormat("UgcPlaySpeedManager", "setUgcPlaySpeed speedKey: %s, sceneType: %s, speed: %s, hashCode: %s", speedKey, sceneType, speed, hashCode);
        // Posted only after the speed is set; subscribers get key, scene type and speed, while
        // hashCode goes only to the speed manager and the log.
        EventBus.getDefault().post(new PlaySpeedEvent(speedKey, sceneType, speed));
    }
}
