/*
 * Reads device haptic capabilities and triggers a vibration effect through a method found by
 * reflection. Support is taken from a system property read through SystemPropertyReader, and the
 * user setting is read from Settings.System.
 */
package com.quadedor.vv.baselibrary.utils;

import android.os.Vibrator;
import android.provider.Settings;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.vivo.adsdk.common.adview.e.SystemPropertyReader;

import java.lang.reflect.Method;

public abstract class VibratorUtils {
    public static boolean isLraSupported() {
        return SystemPropertyReader.getInt("persist.vivo.support.lra", 0) == 1;
    }

    /**
     * A missing setting counts as enabled, because the default passed is 1.
     */
    public static boolean isHapticFeedbackEnabled() {
        return Settings.System.getInt(GlobalContext.get().getContentResolver(), "haptic_feedback_enabled", 1) != 0;
    }

    // Calls the vendor-specific Vibrator.vibratorPro(int, long, int) via reflection when the device supports it.
    public static void vibrate(int i) {
        // isLraSupported requires the property to equal 1, while this check accepts any non-zero
        // value.
        if (SystemPropertyReader.getInt("persist.vivo.support.lra", 0) != 0) {
            Vibrator vibrator = (Vibrator) GlobalContext.get().getSystemService("vibrator");
            Class cls = vibrator.getClass();
            try {
                Method declaredMethod = cls.getDeclaredMethod("vibratorPro", new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE});
                if (declaredMethod != null) {
                    // Passes the effect id followed by -1 for the long and the last int argument;
                    // a missing method or a failed call is only logged.
                    declaredMethod.invoke(vibrator, new Object[]{i, -1L, -1});
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
    }
}
