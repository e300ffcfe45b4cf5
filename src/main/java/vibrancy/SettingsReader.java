package vibrancy;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the vibrancy debug knobs from the system settings; an absent value gives the default.
 */
abstract class SettingsReader {
    static int getInt(Context context, String key, int defValue) {
        return Settings.System.getInt(context.getContentResolver(), key, defValue);
    }

    static float getFloat(Context context, String key, float defValue) {
        return Settings.System.getFloat(context.getContentResolver(), key, defValue);
    }
}
