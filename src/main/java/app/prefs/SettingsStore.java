package app.prefs;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.base_library.beans.interfaces.MSResult;
import com.vivo.base_library.utils.ThreadDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * A key/value settings store: the stores (global settings, the function provider, the preferences
 * provider) and the caching wrappers around them share these calls.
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

    void putIntWithFlag(Context context, String key, int value, boolean flag);

    Uri getUriFor(String name);

    default Bundle getAll(Context context, String... keys) {
        Bundle bundle = new Bundle();
        for (String key : keys) {
            String value = getString(context, key);
            if (value != null) {
                bundle.putString(key, value);
            }
        }
        return bundle;
    }

    default void putAllMap(Context context, String key, boolean extraFlag, Map<String, Object> newValues) {
        if (newValues == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : newValues.entrySet()) {
            putString(context, entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
    }

    default void putBooleanWithExtras(Context context, String key, boolean value, Map otherValues) {
        putString(context, key, Boolean.toString(value));
        if (otherValues != null && !otherValues.isEmpty()) {
            // The boolean is put in the map too, since a store may write the key and the extras
            // together as one row.
            Map<String, Object> values = new HashMap<>(otherValues);
            values.put(key, Boolean.toString(value));
            putAllMap(context, key, false, values);
        }
    }

    default boolean contains(String key) {
        return false;
    }

    /** Reads on the work thread and hands the value to the callback on the main thread. */
    default void getStringAsync(Context context, String key, String defValue, MSResult<String> callback) {
        ThreadDispatcher.getInstance().postWork(() -> {
            String value = getStringOrDefault(context, key, defValue);
            ThreadDispatcher.getInstance().postMain(() -> callback.onResult(value));
        });
    }

    default void getIntAsync(Context context, String key, int defValue, MSResult<Integer> callback) {
        ThreadDispatcher.getInstance().postWork(() -> {
            int value = getInt(context, key, defValue);
            ThreadDispatcher.getInstance().postMain(() -> callback.onResult(value));
        });
    }
}
