package prefs;

import android.preference.PreferenceManager;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.StorageContextUtils;

/**
 * The app's default preferences in its storage context (device-protected storage where the
 * platform has it), written without a caller's context: the store the guide reads the last slide
 * time back from.
 */
public abstract class PreferenceStore {

    public static void putLong(String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(AppContextHolder.getApplication()))
                .edit()
                .putLong(key, value)
                .apply();
    }
}
