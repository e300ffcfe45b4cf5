package app.prefs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;

import java.util.Map;

/**
 * Settings store backed by a content provider table, where each row is keyed by its "function"
 * column and holds its text in "value". Every value is written as a string and parsed back on
 * read.
 */
public class ProviderSettingsStore implements SettingsStore {
    private final Uri settingsUri = Uri.parse("content://com.vivo.magazine.function/t_config_yuetu");

    @Override
    public int getInt(Context context, String key, int defValue) {
        String value = queryValue(context, key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        // queryValue returns "Exception" when the provider query fails. That failure is rethrown
        // unchecked here, so it is not mistaken for a stored number or replaced by the default.
        if ("Exception".equals(value)) {
            throw sneakyThrow(new Exception("Exception"));
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("LocalProcessSharedPrefs", "error getInt: key=" + key, e);
        }
        return defValue;
    }

    @Override
    public void putLong(Context context, String key, long value) {
        putValue(context, key, String.valueOf(value));
    }

    @Override
    public String getString(Context context, String key) {
        return queryValue(context, key);
    }

    @Override
    public void putInt(Context context, String key, int value) {
        putValue(context, key, String.valueOf(value));
    }

    @Override
    public void putString(Context context, String key, String value) {
        putValue(context, key, value);
    }

    /**
     * isFlag is ignored here. The value is stored as a plain int string.
     */
    @Override
    public void putIntFlag(Context context, String key, int value, boolean isFlag) {
        putValue(context, key, String.valueOf(value));
    }

    @Override
    public boolean getBoolean(Context context, String key, boolean defValue) throws Exception {
        String value = queryValue(context, key);
        if(TextUtils.isEmpty(value)){
            return defValue;
        }
        // Unlike getInt and getLong, this method declares the checked exception and throws it
        // directly.
        if ("Exception".equals(value)) {
            throw new Exception("Exception");
        }
        try {
            // Boolean.parseBoolean does not throw. Any text other than a case-insensitive "true"
            // yields false, so this catch does not run for bad text.
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("LocalProcessSharedPrefs", "error getBoolean: key=" + key, e);
        }
        return defValue;
    }

    @Override
    public Uri getUriFor(String name) {
        return Uri.withAppendedPath(settingsUri, name);
    }

    @Override
    public long getLong(Context context, String key, long defValue) {
        String value = queryValue(context, key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        if ("Exception".equals(value)) {
            throw sneakyThrow(new Exception("Exception"));
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("LocalProcessSharedPrefs", "error getInt: key=" + key, e);
        }
        return defValue;
    }

    @Override
    public String getStringOrDefault(Context context, String key, String defaultValue) {
        // A failed query, which shows up as the "Exception" marker, maps to defaultValue. A
        // missing row (null) is returned as null, not as the default.
        String value = getString(context, key);
        return !TextUtils.equals(value, "Exception") ? value : defaultValue;
    }

    @Override
    public void putBooleanWithExtras(Context context,String key, boolean value,Map otherValues) {
        upsertValue(context, key, Boolean.toString(value),otherValues);
    }

    // Returns the marker "Exception" when the provider query fails
    private String queryValue(Context context, String key) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            try (Cursor valueCursor = contentResolver.query(settingsUri, null, "function=?", new String[]{key}, null)) {
                if (valueCursor != null && valueCursor.moveToFirst()) {
                    // If the "value" column is absent, getColumnIndex gives -1. The exception from
                    // getString is then caught below and the marker is returned.
                    return valueCursor.getString(valueCursor.getColumnIndex("value"));
                }
            }
            return null;
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("LocalProcessSharedPrefs", "error get: key=" + key, e);
        }
        return "Exception";
    }

    private boolean putValue(Context context, String key, String value) {
        return upsertValue(context, key, value, null);
    }
    /**
     * Writes key/value and any extra columns. Returns false for an empty key or on any provider
     * failure, and never throws.
     */
    private boolean upsertValue(Context context, String key, String value, Map<String,String> otherData) {
        boolean result = false;
        try {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("function", key);
            values.put("value", value);
            // Extra entries are put after "function" and "value", so an extra entry with either of
            // those names overrides them.
            if (otherData != null) {
                for (Map.Entry<String, String> entry : otherData.entrySet()) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
            // Check-then-write is two separate provider calls and is not atomic. If containsKey
            // fails, it reports false, and an insert is attempted.
            if (!containsKey(context, key)) {
                contentResolver.insert(settingsUri, values);
            } else {
                contentResolver.update(settingsUri, values, "function=?", new String[]{key});
            }
            result = true;
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("LocalProcessSharedPrefs", "error put: key=" + key, e);
        }
        return result;
    }

    private boolean containsKey(Context context, String key) {
        boolean isContains = false;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            try (Cursor keyCursor = contentResolver.query(settingsUri, null, "function=?", new String[]{key}, null)) {
                // Existence only: true when at least one row matches the key.
                isContains = keyCursor != null && keyCursor.moveToFirst();
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("LocalProcessSharedPrefs", "error contains: key=" + key, e);
        }
        return isContains;
    }

    // Rethrows a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
