/*
 * Answers traffic-saving questions. A static check combines the network type with three switches,
 * and two StateQuery answers are delegated to an optional switchCallback. getInstance lazily
 * creates the single instance with double-checked locking.
 */
package com.quadedor.vv.player;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.message.PlaySwitchCache;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;

public class TrafficSaveManager implements StateQuery {

    public boolean enabled = false;

    public StateQuery switchCallback;

    public static boolean trafficSaveEnabled = false;

    private static TrafficSaveManager instance; // 单例

    boolean checked = false;

    public static TrafficSaveManager getInstance() {
        if (instance == null) {
            synchronized (TrafficSaveManager.class) {
                if (instance == null) {
                    instance = new TrafficSaveManager();
                }
            }
        }
        return instance;
    }

    /**
     * 当前流量保护是否开启
     */
    public static boolean isTrafficSaveActive() {
        boolean mobileNetwork = NetworkUtils2.isMobileNetwork();
        // Traffic saving is active only when all four hold: a mobile network, this preference
        // equal to 1, the online video source equal to "st00", and the saved switch on.
        boolean localSwitchOn = SpUtils.getInt("key_mobile_traffic_save_switch", 0) == 1;
        VideoSourceConfig.getInstance();
        boolean onlineSwitchOn = TextUtils.equals("st00", VideoSourceConfig.getVideoSource());
        // The saved switch is read through SpUtils only while the cache is empty; after that,
        // calls reuse the value held in PlaySwitchCache.
        if (PlaySwitchCache.saveTrafficSwitch == null) {
            PlaySwitchCache.saveTrafficSwitch = SpUtils.getBoolean("sp_save_network_traffic_switch", false);
        }
        boolean savedSwitchOn = PlaySwitchCache.saveTrafficSwitch;
        return mobileNetwork && localSwitchOn && onlineSwitchOn && savedSwitchOn;
    }

    @Override
    public final boolean isReadyToPlay() {
        // With no callback set, isReadyToPlay defaults to true and isPlaybackAllowed to false.
        StateQuery switchCallback = this.switchCallback;
        return switchCallback == null ? true : switchCallback.isReadyToPlay();
    }

    @Override
    public final boolean isPlaybackAllowed() {
        StateQuery switchCallback = this.switchCallback;
        return switchCallback == null ? false : switchCallback.isPlaybackAllowed();
    }
}
