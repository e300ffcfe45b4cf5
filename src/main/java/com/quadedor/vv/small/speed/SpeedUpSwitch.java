/*
 * Decides whether long-press speed-up is allowed. The config switch is read once and cached in
 * speedUpFlag, so later config changes are not seen.
 */
package com.quadedor.vv.small.speed;

import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.widget.UgcGuideViewManager;

/**
 * Feature switches / state for long-press speed-up gesture.
 */
public abstract class SpeedUpSwitch {
    public static volatile boolean suspended;
    public static volatile Boolean speedUpFlag;

    public static boolean isLongClickSpeedEnabled() {
        if (speedUpFlag == null) {
            speedUpFlag = CommonConfig.getSwitchOffState("fun_side_speed_up");
        }
        // Returns false if the off-state switch is set, the UGC guide is visible or the speed
        // level equals 0.0. Otherwise it returns true.
        if (CommonConfig.unboxBoolean(speedUpFlag)) {
            return false;
        } else if (UgcGuideViewManager.isGuideVisible) {
            return false;
        } else {
            return !NumberUtils2.isFloatEqual(0.0F, SmallVideoFacade.getInstance().getLongClickSpeedLevel());
        }
    }
}
