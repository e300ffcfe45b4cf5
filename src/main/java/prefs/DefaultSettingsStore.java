/*
 * Every read goes through getAll, which queries the provider and rebuilds each row as a typed
 * Bundle entry. Every write goes through update, which sends the value and its type name as text
 * to the key's uri. The typed getters read each entry back as text through getString and parse it
 * again. They fall back to the default when the key is absent, empty or, for numbers, unparseable.
 * Errors inside getAll and update are logged, not thrown.
 */
package prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.prefs.PreferencesUri;
import app.prefs.SettingsStore;

import com.vivo.base_library.utils.LogUtils2;

import java.util.Map;

/**
 * Settings store backed by the preferences provider (PreferencesUri): a query of
 * "preferences/key1,key2" gives rows of key, value as text and type name; an update of
 * "preferences/key" takes the value as text and its type name.
 */
public class DefaultSettingsStore implements SettingsStore {
    private static final String TAG = "DefaultSettingsStore";

    @Override
    public boolean getBoolean(Context context, String key, boolean defValue) {
        // Boolean.parseBoolean is true only for "true" ignoring case, so any other non-empty text
        // reads as false, not as the default.
        String value = getString(context, key);
        return TextUtils.isEmpty(value) ? defValue : Boolean.parseBoolean(value);
    }

    @Override
    public int getInt(Context context, String key, int defValue) {
        String value = getString(context, key);
        try {
            return TextUtils.isEmpty(value) ? defValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public void putInt(Context context, String key, int value) {
        update(context, key, String.valueOf(value), "int", null);
    }

    @Override
    public long getLong(Context context, String key, long defValue) {
        String value = getString(context, key);
        try {
            return TextUtils.isEmpty(value) ? defValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public void putLong(Context context, String key, long value) {
        update(context, key, String.valueOf(value), "long", null);
    }

    @Override
    public String getString(Context context, String key) {
        // Queries a single key. String.valueOf turns the typed entry back into text, so an int 5
        // comes back as "5", and a key with no row gives null.
        Bundle bundle = getAll(context, key);
        return bundle.containsKey(key) ? String.valueOf(bundle.get(key)) : null;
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

    public void putBoolean(Context context, String key, boolean value) {
        update(context, key, String.valueOf(value), "boolean", null);
    }

    @Override
    public void putIntWithFlag(Context context, String key, int value, boolean flag) {
        // The flag travels as an extra column beside value and type in the same update.
        ContentValues extras = new ContentValues();
        extras.put("flag", flag);
        update(context, key, String.valueOf(value), "int", extras);
    }

    @Override
    public Uri getUriFor(String name) {
        return Uri.withAppendedPath(PreferencesUri.INSTANCE.getUri(), name);
    }

    @Override
    public Bundle getAll(Context context, String... keys) {
        Bundle bundle = new Bundle();
        // The keys are joined with commas into one path segment. Try-with-resources closes the
        // cursor, and a null cursor leaves the bundle empty.
        try (Cursor cursor = context.getContentResolver().query(getUriFor(TextUtils.join(",", keys)), null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String key = cursor.getString(0);
                String value = cursor.getString(1);
                // Column 2 holds the type name written by update. An unknown name keeps the value
                // as a String. A number that fails to parse, or a null type name, throws into the
                // catch and ends the loop, so only the earlier rows are kept.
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
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "getAll: " + TextUtils.join(",", keys), e);
        }
        return bundle;
    }

    @Override
    public void putAllMap(Context context, String key, boolean extraFlag, Map<String, Object> newValues) {
        ContentValues extras = new ContentValues();
        extras.put("flag", extraFlag);
        Object value = null;
        if (newValues != null) {
            for (Map.Entry<String, Object> entry : newValues.entrySet()) {
                // The entry named by key becomes the written value, and every other entry goes
                // along as a text extra. For key "a" and {a=3, b=true} this writes "3" of type
                // int, with extras flag and b="true". When nothing matches, the value is null with
                // type string.
                if (key != null && key.equals(entry.getKey())) {
                    value = entry.getValue();
                } else {
                    extras.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
            }
        }
        update(context, key, value == null ? null : String.valueOf(value), typeName(value), extras);
    }

    private static String typeName(Object value) {
        if (value instanceof Boolean) {
            return "boolean";
        } else if (value instanceof Integer) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof Float) {
            return "float";
        }
        return "string";
    }

    private void update(Context context, String key, String value, String type, ContentValues extras) {
        // A null or empty key writes nothing and logs nothing.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // value and type are put after the extras, so an extra with either name is overwritten.
        // The caller's extras object is filled in place.
        ContentValues values = extras != null ? extras : new ContentValues();
        values.put("value", value);
        values.put("type", type);
        try {
            context.getContentResolver().update(getUriFor(key), values, null, null);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "update: " + key, e);
        }
    }
}
