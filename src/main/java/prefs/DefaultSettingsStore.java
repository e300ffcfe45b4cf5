package prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.prefs.PreferencesUri;
import app.prefs.SettingsStore;

import java.util.Map;

/**
 * Store over the preferences provider (PreferencesUri): a query of "preferences/k1,k2" gives rows
 * of key, value and type; an update of "preferences/key" writes the value with its type and any
 * extra columns.
 */
public class DefaultSettingsStore implements SettingsStore {

    @Override
    public boolean getBoolean(Context context, String key, boolean defValue) {
        String value = getString(context, key);
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    @Override
    public int getInt(Context context, String key, int defValue) {
        String value = getString(context, key);
        return TextUtils.isEmpty(value) ? defValue : Integer.parseInt(value);
    }

    @Override
    public void putInt(Context context, String key, int value) {
        update(context, key, value, "int", null);
    }

    @Override
    public long getLong(Context context, String key, long defValue) {
        String value = getString(context, key);
        return TextUtils.isEmpty(value) ? defValue : Long.parseLong(value);
    }

    @Override
    public void putLong(Context context, String key, long value) {
        update(context, key, value, "long", null);
    }

    @Override
    public String getString(Context context, String key) {
        try (Cursor cursor = context.getContentResolver().query(getUriFor(key), null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("value"));
            }
        }
        return null;
    }

    @Override
    public String getStringOrDefault(Context context, String key, String defaultValue) {
        String value = getString(context, key);
        return value != null ? value : defaultValue;
    }

    @Override
    public void putString(Context context, String key, String value) {
        update(context, key, value, "string", null);
    }

    @Override
    public void putIntFlag(Context context, String key, int value, boolean isFlag) {
        update(context, key, value, "int", null);
    }

    @Override
    public void putBooleanWithExtras(Context context, String key, boolean value, Map otherValues) {
        update(context, key, value, "boolean", otherValues);
    }

    @Override
    public Uri getUriFor(String name) {
        return Uri.withAppendedPath(PreferencesUri.INSTANCE.getUri(), name);
    }

    @Override
    public Bundle getAll(Context context, String... keys) {
        Bundle bundle = new Bundle();
        try (Cursor cursor = context.getContentResolver().query(getUriFor(TextUtils.join(",", keys)), null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String key = cursor.getString(0);
                String value = cursor.getString(1);
                switch (cursor.getString(2)) {
                    case "boolean":
                        bundle.putBoolean(key, Boolean.parseBoolean(value));
                        break;
                    case "int":
                        bundle.putInt(key, Integer.parseInt(value));
                        break;
                    case "long":
                        bundle.putLong(key, Long.parseLong(value));
                        break;
                    case "float":
                        bundle.putFloat(key, Float.parseFloat(value));
                        break;
                    default:
                        bundle.putString(key, value);
                }
            }
        }
        return bundle;
    }

    private void update(Context context, String key, Object value, String type, Map<?, ?> extras) {
        ContentValues values = new ContentValues();
        if (extras != null) {
            for (Map.Entry<?, ?> entry : extras.entrySet()) {
                values.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        values.put("value", String.valueOf(value));
        values.put("type", type);
        context.getContentResolver().update(getUriFor(key), values, null, null);
    }
}
