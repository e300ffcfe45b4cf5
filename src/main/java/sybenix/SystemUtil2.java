/*
 * Reads Android system properties and the display refresh rate. getSystemProperty falls back to
 * the caller's default when the reflective lookup fails, and getFloatProperty parses its result.
 */
package sybenix;

import android.content.Context;
import android.view.WindowManager;

public abstract class SystemUtil2 {
    public static float getFloatProperty(String key, float defaultValue) {
        // The default is converted to text and back, so 1.5f comes back as 1.5. A non-numeric
        // stored value throws NumberFormatException.
        return Float.parseFloat(getSystemProperty(key, String.valueOf(defaultValue)));
    }

    public static String getSystemProperty(String key, String def) {
        // Returned unchanged if any reflective step throws.
        String value = def;
        try {
            // SystemProperties is a hidden API, so it is read via reflection
            Class cls = Class.forName("android.os.SystemProperties");
            value = (String) cls.getMethod("get", new Class[] { String.class, String.class })
                    .invoke(cls, new Object[] { key, def });
        } catch (Exception e) {

        }
        return value;
    }

    public static int getDisplayRefreshRate(Context context) {
        // "window" is the value of Context.WINDOW_SERVICE.
        WindowManager wm = (WindowManager) context.getSystemService("window");
        float rate = wm.getDefaultDisplay().getRefreshRate();
        SpringLog.verbose("getRefreshRate", "rate=" + rate);
        // Snap the reported rate to the nearest standard refresh rate bucket
        if (rate >= 20.0f && rate < 59.0f) {
            return 30;
        }
        if (rate >= 59.0f && rate < 65.0f) {
            return 60;
        }
        if (rate >= 65.0f && rate < 90.0f) {
            // Bands include their lower bound and exclude their upper bound, so 89.9 Hz maps to 72
            // and 90.0 maps to 90.
            return 72;
        }
        if (rate >= 90.0f && rate < 120.0f) {
            return 90;
        }
        if (rate >= 120.0f && rate < 140.0f) {
            return 120;
        }
        if (rate >= 140.0f && rate < 150.0f) {
            return 144;
        }
        // Outside 20 to 150 the rate is only truncated, so 165.0 gives 165 and 15.5 gives 15.
        return (int) rate;
    }
}
