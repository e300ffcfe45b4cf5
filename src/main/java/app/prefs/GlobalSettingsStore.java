/*
 * Implements SettingsStore over the system global settings table. It delegates reads and writes to
 * SystemSettingUtil and builds content URIs with Settings.Global.getUriFor.
 */
package app.prefs;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.vivo.base_library.utils.SystemSettingUtil;

import java.util.Map;

public class GlobalSettingsStore implements SettingsStore {
    @Override
    public int getInt(Context context, String key, int defValue) {
        return SystemSettingUtil.getGlobalInt(context, key, defValue);
    }

    @Override
    public void putLong(Context context, String key, long value) {
        SystemSettingUtil.putGlobalLong(context, key, value);
    }

    @Override
    public String getString(Context context, String key) {
        return SystemSettingUtil.getGlobalString(context, key);
    }

    @Override
    public void putInt(Context context, String key, int value) {
        SystemSettingUtil.putGlobalInt(context, key, value);
    }

    @Override
    public void putString(Context context, String key, String value) {
        SystemSettingUtil.putGlobalString(context, key, value);
    }

    @Override
    public void putIntWithFlag(Context context, String key, int value, boolean isFlag) {
        // isFlag is ignored, so this writes exactly like putInt.
        SystemSettingUtil.putGlobalInt(context, key, value);
    }

    @Override
    public boolean getBoolean(Context context, String key, boolean defValue) {
        // Boolean reads and putBooleanWithExtras are not supported here and throw
        // UnsupportedOperationException, so callers needing them must use another store.
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri getUriFor(String name) {
        return Settings.Global.getUriFor(name);
    }

    @Override
    public long getLong(Context context, String key, long defValue) {
        return SystemSettingUtil.getGlobalLong(context, key, defValue);
    }

    @Override
    public String getStringOrDefault(Context context, String key, String defaultValue) {
        String value = getString(context, key);
        // Only a null string falls back to defaultValue. An empty string is returned as is.
        return value != null ? value : defaultValue;
    }

    @Override
    public void putBooleanWithExtras(Context context,String key, boolean value,Map otherValues) {
        throw new UnsupportedOperationException();
    }
}
