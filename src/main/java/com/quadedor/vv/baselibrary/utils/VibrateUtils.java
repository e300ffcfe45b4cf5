/*
 * Gives one short vibration. With LRA support, VibratorUtils vibrates only if haptic feedback is
 * enabled; otherwise the system Vibrator runs for 25 ms. Any exception is logged.
 */
package com.quadedor.vv.baselibrary.utils;

import android.content.Context;
import android.os.Vibrator;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 震动相关的工具类
 */
public abstract class VibrateUtils {

    /**
     * 触发一次短震动：支持LRA时按触感反馈开关震动，否则使用系统震动25ms
     */
    public static void vibrate() {
        try {
            if (VibratorUtils.isLraSupported()) {
                if (VibratorUtils.isHapticFeedbackEnabled()) {
                    VibratorUtils.vibrate(130);
                }
            } else {
                Vibrator vibrator = (Vibrator) GlobalContext.get().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(25);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }
}
