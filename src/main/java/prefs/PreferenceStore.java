package prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.StorageContextUtils;

/**
 * The app's default preferences in its storage context (device-protected storage where the
 * platform has it), written without a caller's context: the store the guide reads the last slide
 * time back from.
 */
public abstract class PreferenceStore {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(AppContextHolder.getApplication()));
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    /** The value stored under key, of the type it was stored as; null when there is none. */
    public static Object get(String key) {
        return preferences().getAll().get(key);
    }

    /** Stores a Long, Integer, Float, Boolean or String as that type, anything else as its text. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
