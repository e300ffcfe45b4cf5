package app.prefs;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

/**
 * A key/value settings store read and written with a context; the wrappers of SettingGlobalHolder
 * cache and observe one of these.
 */
public interface SettingsStore {
    boolean getBoolean(Context context, String key, boolean defValue) throws Exception;

    int getInt(Context context, String key, int defValue);

    void putInt(Context context, String key, int value);

    long getLong(Context context, String key, long defValue);

    void putLong(Context context, String key, long value);

    String getString(Context context, String key);

    String getStringOrDefault(Context context, String key, String defaultValue);

    void putString(Context context, String key, String value);

    void putIntFlag(Context context, String key, int value, boolean isFlag);

    void putBooleanWithExtras(Context context, String key, boolean value, Map otherValues);

    Uri getUriFor(String name);

    // The wrappers call the flag and extras writes under these names.
    default void putIntWithFlag(Context context, String key, int value, boolean flag) {
        putIntFlag(context, key, value, flag);
    }

    default void putAllMap(Context context, String key, boolean extraFlag, Map<String, Object> newValues) {
        putBooleanWithExtras(context, key, extraFlag, newValues);
    }

    default Bundle getAll(Context context, String... keys) {
        throw new UnsupportedOperationException();
    }

    default boolean contains(String key) {
        throw new UnsupportedOperationException();
    }
}
