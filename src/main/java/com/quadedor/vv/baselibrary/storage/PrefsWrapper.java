/*
 * Adapts one named SharedPreferences file and adds chaining typed setters and JSON list storage.
 * The constructor opens the file and one Editor up front and adds the time this took to
 * ReportMonitor.addDecodeDuration. Every put method writes through that single editor, applies at
 * once and logs instead of throwing on error, while reads go straight to the underlying
 * preferences. getList and putList store a list as a JSON array string through JsonUtils2.
 */
package com.quadedor.vv.baselibrary.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.netlibrary.JsonUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PrefsWrapper implements SharedPreferences {
    /**
     * Null when the constructor failed to open the file.
     */
    private SharedPreferences prefs;
    /**
     * This one editor is shared by every put method and is also what edit() returns, so edits
     * staged through edit() are applied by the next put call.
     */
    public SharedPreferences.Editor editor;

    /**
     * Each put returns this for chaining, as in putInt("a", 1).putString("b", "x"); every call
     * applies on its own, and nothing is written when the editor is null.
     */
    public final PrefsWrapper putFloat(String key, float value) {
        Throwable throwable = null;
        Editor editorTemp = this.editor;
        try {
            if (editorTemp != null) {
                // apply() updates the in-memory values right away and writes to disk in the
                // background, so this call does not block on I/O.
                editorTemp.putFloat(key, value).apply();
            }
        } catch (Throwable t) {
            throwable = t;
            VideoLog.printStackTrace(throwable);
        }

        return this;
    }

    public final PrefsWrapper putInt(String key, int value) {
        Throwable throwable = null;
        Editor editorTemp = this.editor;
        try {
            if (editorTemp != null) {
                editorTemp.putInt(key, value).apply();
            }
        } catch (Throwable t) {
            throwable = t;
            VideoLog.printStackTrace(throwable);
        }

        return this;
    }

    public final PrefsWrapper putLong(String key, long value) {
        Throwable throwable = null;
        Editor editorTemp = this.editor;
        try {
            if (editorTemp != null) {
                editorTemp.putLong(key, value).apply();
            }
        } catch (Throwable t) {
            throwable = t;
            VideoLog.printStackTrace(throwable);
        }

        return this;
    }

    public final PrefsWrapper putString(String key, String value) {
        Throwable throwable = null;
        Editor editorTemp = this.editor;
        try {
            if (editorTemp != null) {
                editorTemp.putString(key, value).apply();
            }
        } catch (Throwable t) {
            throwable = t;
            VideoLog.printStackTrace(throwable);
        }

        return this;
    }

    public final PrefsWrapper putBoolean(String key, boolean value) {
        Throwable throwable = null;
        Editor editorTemp = this.editor;
        try {
            if (editorTemp != null) {
                editorTemp.putBoolean(key, value).apply();
            }
        } catch (Throwable t) {
            throwable = t;
            VideoLog.printStackTrace(throwable);
        }

        return this;
    }

    /**
     * A missing key gives an empty list; JSON that does not parse, is not an array or has an
     * element that fails conversion gives null after logging. For example, a stored [1,2] read
     * with Integer.class gives two items, each converted by JsonUtils2.convertValue.
     */
    public final List getList(String key, Class valueType) {
        ArrayList<Object> list = new ArrayList<>();
        String json = prefs.getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(json);
            // getAsJsonArray throws for a JSON object or primitive, which the catch below turns
            // into null.
            JsonArray array = element.getAsJsonArray();
            Iterator iterator = array.iterator();
            while (iterator.hasNext()) {
                JsonElement item = (JsonElement) iterator.next();
                Object finalItem = JsonUtils2.convertValue(item, valueType);
                list.add(finalItem);
            }
            return list;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return null;
        }
    }

    @Override
    public final boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public final Map getAll() {
        return prefs.getAll();
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public final float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    @Override
    public final int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public final String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    @Override
    public final Set getStringSet(String key, Set defValues) {
        return prefs.getStringSet(key, defValues);
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final Editor edit() {
        // Returns the shared editor rather than a new one, so callers and the put methods write to
        // the same pending changes.
        return editor;
    }

    /**
     * A null list is ignored and the earlier stored value stays; otherwise the list is stored as
     * JSON through putString.
     */
    public final void putList(String key, List datas) {
        if (datas != null) {
            putString(key, JsonUtils2.toJson(datas));
        }
    }

    /**
     * A failure in this constructor is logged but not thrown, leaving prefs and editor null.
     */
    public PrefsWrapper(Context context, String spName) {
        Throwable t = null;

        try {
            // Measured in wall-clock milliseconds and added to the shared decode total in
            // ReportMonitor.
            long startTime = System.currentTimeMillis();
            prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            editor = this.prefs.edit();
            ReportMonitor.addDecodeDuration(System.currentTimeMillis() - startTime);
        } catch (Exception ex) {
            t = ex;
        }

        if (t != null) {
            VideoLog.printStackTrace(t);
        }

    }
}
