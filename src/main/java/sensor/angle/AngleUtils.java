/*
 * Static angle helpers: wrapping into [0, 360) or [-180, 180], folding a tilt into a capped range,
 * and two platform checks used by the sensor code. One check tells whether a Context is still
 * usable, the other reads the system power-save setting.
 */
package sensor.angle;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.vivo.base_library.utils.LogUtils2;

public abstract class AngleUtils {
    public static boolean DEBUG = false;

    /**
     * 将角度折叠到 [-90, 90] 并限幅到 [-60, 60]
     * */
    public static float clampTilt(float degrees) {
        float wrappedDegrees = wrapAngle180(degrees);

        // Fold examples: −120 folds to −180 − (−120) = −60 and stays −60; 150 folds to 30; 75 is
        // capped to 60.
        if (wrappedDegrees < -90) {
            return Math.max(-180 - wrappedDegrees, -60);
        } else if (wrappedDegrees < 0) {
            return Math.max(wrappedDegrees, -60);
        } else if (wrappedDegrees < 90) {
            return Math.min(wrappedDegrees, 60);
        } else {
            return Math.min(180 - wrappedDegrees, 60);
        }
    }

    static boolean isContextActive(Context context) {
        if (context == null) {
            return false;
        }
        // The application context counts as active and an Activity counts only while it is neither
        // finishing nor destroyed. Any other Context is treated as active.
        if (context.getApplicationContext() == context) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return (activity.isFinishing() || activity.isDestroyed()) ? false : true;
        }
        return true;
    }

    static boolean isPowerSaveMode(ContentResolver contentResolver) {
        try {
            // A missing setting reads as 1 and returns false. Only the value 2 returns true, and
            // any exception is logged and returns false.
            if (Settings.System.getInt(contentResolver, "power_save_type", 1) == 2) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtils2.error("SensorAngleUtils", "isPowerSaveMode(): " + e);
            return false;
        }
    }

    /**
     * 归一化角度至 [0, 360) 范围内
     * */
    public static float wrapAngle360(float angle) {
        // Java's % keeps the sign of the dividend, so −30 stays −30 and is then shifted to 330.
        float result = angle % 360;
        return result >= 0 ? result : result + 360;
    }

    /**
     * 归一化角度至 [-180, 180] 范围内
     * */
    public static float wrapAngle180(float angle) {
        float result;
        result = angle % 360;
        // Examples: 370 becomes 10; 190 becomes 190 − 360 = −170; −190 becomes 170. Exactly 180
        // and −180 are left as they are.
        if (result > 180) {
            result -= 360;
        } else if (result < -180) {
            result += 360;
        }
        return result;
    }
}
