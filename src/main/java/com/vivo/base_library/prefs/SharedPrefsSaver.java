/*
 * Keeps an in-memory, typed cache of preference values for the keys a subclass declares through
 * getFields, and writes changes through to SharedPreferences. The constructor opens the
 * preferences and registers five type handlers, then loads each declared field: readFieldValue
 * asks the handlers in order, and the first non-null result is stored as the realValue of a copy
 * of the field, keyed by its key. The typed setters first check that the key is declared with the
 * same type, allowing one lazy load when isKeyReInitNeeded permits it. They then update the cached
 * field in place and apply the write. Getters prefer the cached value and otherwise fall back to
 * the declared default or a fixed sentinel, and putAll routes a whole map through one editor.
 */
package com.vivo.base_library.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.ThreadDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public abstract class SharedPrefsSaver {

    private static String TAG = "SharedPrefsSaver";

    protected Context context;
    protected SharedPreferences prefs;
    /**
     * FieldHandler instances, consulted in insertion order by readFieldValue; filled once by
     * registerHandlers before any field is loaded.
     */
    protected List handlers = new ArrayList();
    /**
     * Maps each key to a copy of its SharedPrefsField whose realValue holds the current value;
     * entries are added by initField and mutated in place by the setters.
     */
    protected HashMap values = new HashMap();

    /**
     * Order matters: this.context must be set before openPreferences (the default implementation
     * reads it), and the handlers must exist before initValues reads fields. A failure in
     * initValues is only logged, leaving the cache partly filled. An overriding openPreferences
     * runs before the subclass constructor body, so it cannot rely on subclass instance fields.
     */
    public SharedPrefsSaver(Context context) {
        this.context = StorageContextUtils.getStorageContext(context);
        this.prefs = openPreferences(this.context);
        this.registerHandlers();
        try {
            this.initValues();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "init err, " + e.getMessage());
        }
    }

    /**
     * Writers used only by putAll; the casts hold because dispatchPut selects the writer by the
     * value's exact class.
     */
    private static void putString(SharedPreferences.Editor editor, String key, Object value) {
        editor.putString(key, (String) value);
    }

    private static void putInt(SharedPreferences.Editor editor, String key, Object value) {
        editor.putInt(key, ((Integer) value).intValue());
    }

    private static void putBoolean(SharedPreferences.Editor editor, String key, Object value) {
        editor.putBoolean(key, ((Boolean) value).booleanValue());
    }

    private static void putFloat(SharedPreferences.Editor editor, String key, Object value) {
        // Casting an Object to float unboxes it through Float.
        editor.putFloat(key, (float) value);
    }

    private static void putLong(SharedPreferences.Editor editor, String key, Object value) {
        editor.putLong(key, ((Long) value).longValue());
    }

    /**
     * Drops an entry silently when the key is empty, the value is null or not one of the five
     * types, the declared type differs, or no writer exists. The cache is updated at once, but the
     * value reaches disk only when putAll applies the shared editor.
     */
    private void dispatchPut(Map writers, String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            if (this.isSupportedType(value)) {
                // The five supported classes are final, so exact-class lookup in the writer map is
                // enough.
                if (this.isTypeMatch(value.getClass(), key)) {
                    BiConsumer writer = (BiConsumer) writers.get(value.getClass());
                    if (writer != null) {
                        this.values.put(key, this.setRealValue(key, value));
                        writer.accept(key, value);
                    }
                }
            }
        }
    }

    /**
     * Compares classes by identity against the declared type, first trying a lazy load for an
     * uncached key. For example, setInt on a key declared Integer passes, while setLong on the
     * same key returns false and the setter does nothing.
     */
    private boolean isTypeMatch(Class type, String key) {
        SharedPrefsField field = (SharedPrefsField) this.values.get(key);
        if (field == null && this.needsReInit(key)) {
            field = (SharedPrefsField) this.values.get(key);
        }
        if (field == null) {
            LogUtils2.error(TAG, "Illegal value!!! type=" + type + ", key=" + key);
            return false;
        }
        return field.type == type;
    }

    /**
     * Mutates the cached field in place and returns that same instance, so callers re-put the same
     * object; returns null for an absent key, which callers avoid by checking isTypeMatch first.
     */
    private SharedPrefsField setRealValue(String key, Object value) {
        SharedPrefsField field = (SharedPrefsField) this.values.get(key);
        if (field != null) {
            field.realValue = value;
        }
        return field;
    }

    private void addHandler(FieldHandler handler) {
        this.handlers.add(handler);
    }

    /**
     * Each handler matches only fields whose declared type equals its own, so at most one of the
     * five yields a value for a field.
     */
    private void registerHandlers() {
        this.addHandler(new FieldHandler(Integer.class) {
            @Override
            protected Object readFromPrefs(String key, Object defaultValue) {
                return Integer.valueOf(SharedPrefsSaver.this.prefs.getInt(key, ((Integer) defaultValue).intValue()));
            }
        });
        this.addHandler(new FieldHandler(String.class) {
            @Override
            protected Object readFromPrefs(String key, Object defaultValue) {
                return SharedPrefsSaver.this.prefs.getString(key, (String) defaultValue);
            }
        });
        this.addHandler(new FieldHandler(Long.class) {
            @Override
            protected Object readFromPrefs(String key, Object defaultValue) {
                return Long.valueOf(SharedPrefsSaver.this.prefs.getLong(key, ((Long) defaultValue).longValue()));
            }
        });
        this.addHandler(new FieldHandler(Boolean.class) {
            @Override
            protected Object readFromPrefs(String key, Object defaultValue) {
                return Boolean.valueOf(SharedPrefsSaver.this.prefs.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
            }
        });
        this.addHandler(new FieldHandler(Float.class) {
            @Override
            protected Object readFromPrefs(String key, Object defaultValue) {
                return Float.valueOf(SharedPrefsSaver.this.prefs.getFloat(key, ((Float) defaultValue).floatValue()));
            }
        });
    }

    // Loads a declared field lazily when the subclass allows it and the key is not cached yet.
    private boolean needsReInit(String key) {
        if (this.isKeyReInitNeeded(key) && this.values.get(key) == null) {
            SharedPrefsField[] fields = this.getFields();
            if (fields != null) {
                // Linear scan over a fresh getFields array; the first declared field with this key
                // is loaded, and any later duplicate is ignored.
                for (SharedPrefsField field : fields) {
                    String fieldKey = field.key;
                    if (fieldKey != null && fieldKey.equals(key)) {
                        LogUtils2.info(TAG, "checkReInitForKey:,sharedPrefsField:" + field);
                        this.initField(field);
                        // True means initField ran, but it may still have cached nothing if no
                        // handler produced a value.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Falls back to -1 when readRaw throws, for example with NullPointerException for an
     * undeclared key, or when the result is null or not an Integer.
     */
    private int readInt(String key) {
        int value = -1;
        try {
            value = ((Integer) this.readRaw(key)).intValue();
        } catch (Exception e) {
        }

        return value;
    }

    private long readLong(String key) {
        long value = -1L;
        try {
            value = ((Long) this.readRaw(key)).longValue();
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Falls back to "" only when readRaw throws; a null result is returned as null.
     */
    private String readString(String key) {
        String value = "";
        try {
            value = (String) this.readRaw(key);
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Yields the declared default, or the stored value when the key is loaded lazily here; throws
     * NullPointerException for an undeclared key, which the typed readers catch.
     */
    private Object readRaw(String key) {
        SharedPrefsField field = (SharedPrefsField) this.values.get(key);
        if (field == null && this.needsReInit(key)) {
            field = (SharedPrefsField) this.values.get(key);
            // Dereferences without a check, so if initField cached nothing this throws, and the
            // typed reader turns that into its fallback.
            return field.realValue;
        }
        return field.defaultValue;
    }

    /**
     * Called once from the constructor; a null or empty array leaves the cache empty.
     */
    private void initValues() {
        SharedPrefsField[] fields = this.getFields();
        if (fields != null && fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                this.initField(fields[i]);
            }
            return;
        }

        LogUtils2.warn(TAG, "initValues null return");
    }

    /**
     * Caches a copy, so the array returned by getFields is never mutated. A null value means no
     * handler matched, and the key stays uncached.
     */
    private void initField(SharedPrefsField field) {
        Object value = this.readFieldValue(field);
        if (value != null) {
            SharedPrefsField copy = field.copy();
            copy.realValue = value;
            this.values.put(field.key, copy);
        }
    }

    private boolean isSupportedType(Object value) {
        // Double, other types and null are rejected, so putAll skips such entries.
        return value instanceof String || value instanceof Integer || value instanceof Boolean || value instanceof Float || value instanceof Long;
    }

    /**
     * Only a declared Boolean key is written; the cache changes immediately and the disk write is
     * asynchronous through apply.
     */
    public void setBoolean(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            if (this.isTypeMatch(Boolean.class, key)) {
                this.values.put(key, this.setRealValue(key, Boolean.valueOf(value)));
                this.prefs.edit().putBoolean(key, value).apply();
            }
        }
    }

    public void setInt(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            if (this.isTypeMatch(Integer.class, key)) {
                this.values.put(key, this.setRealValue(key, Integer.valueOf(value)));
                this.prefs.edit().putInt(key, value).apply();
            }
        }
    }

    public void setLong(String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            if (this.isTypeMatch(Long.class, key)) {
                this.values.put(key, this.setRealValue(key, Long.valueOf(value)));
                this.prefs.edit().putLong(key, value).apply();
            }
        }
    }

    /**
     * With value null the cached realValue becomes null, so a later getString falls to readString,
     * which returns the declared default through readRaw.
     */
    public void setString(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (this.isTypeMatch(String.class, key)) {
                this.values.put(key, this.setRealValue(key, value));
                this.prefs.edit().putString(key, value).apply();
            }
        }
    }

    /**
     * A null or empty map does nothing. All accepted entries share one editor and are applied
     * together once at the end.
     */
    public void putAll(Map entries) {
        if (entries != null && !entries.isEmpty()) {
            SharedPreferences.Editor editor = this.prefs.edit();
            Map writers = new HashMap();
            writers.put(String.class, (BiConsumer<String, Object>) (key, value) -> putString(editor, key, value));
            writers.put(Integer.class, (BiConsumer<String, Object>) (key, value) -> putInt(editor, key, value));
            writers.put(Boolean.class, (BiConsumer<String, Object>) (key, value) -> putBoolean(editor, key, value));
            writers.put(Float.class, (BiConsumer<String, Object>) (key, value) -> putFloat(editor, key, value));
            writers.put(Long.class, (BiConsumer<String, Object>) (key, value) -> putLong(editor, key, value));
            entries.forEach((BiConsumer<String, Object>) (key, value) -> this.dispatchPut(writers, key, value));
            editor.apply();
        }
    }

    /**
     * Commits a freshly opened editor synchronously on the calling thread; exceptions are logged
     * and swallowed.
     */
    public void commit() {
        try {
            if (this.prefs != null) {
                this.prefs.edit().commit();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "commit exception.");
        }
    }

    /**
     * Defers commit through ThreadDispatcher.postWork instead of running it on the caller.
     */
    public void commitLater() {
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            public void run() {
                SharedPrefsSaver.this.commit();
            }
        });
    }

    /**
     * Reads only the cache, never the file; the caller's default is returned for an uncached,
     * wrong-typed or valueless key.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPrefsField field = (SharedPrefsField) this.values.get(key);
        if (field != null && field.type == Boolean.class && field.realValue != null) {
            defaultValue = ((Boolean) field.realValue).booleanValue();
        }
        return defaultValue;
    }

    /**
     * Called at construction and again on every lazy lookup, so it may run many times.
     */
    protected abstract SharedPrefsSaver.SharedPrefsField[] getFields();

    /**
     * Uses the cached value when present and typed Integer, otherwise readInt, which yields the
     * declared default unless it loads the key lazily.
     */
    public int getInt(String key) {
        SharedPrefsField field = (SharedPrefsField) this.values.get(key);
        int result;
        // Example: a declared Integer key with default 0 that is not cached goes through readInt
        // and readRaw and yields 0; an undeclared key makes readRaw throw, so the result is -1.
        if (field == null || field.type != Integer.class || field.realValue == null) {
            result = this.readInt(key);
        } else {
            result = ((Integer) field.realValue).intValue();
        }
        return result;
    }

    public long getLong(String key) {
        SharedPrefsField field = (SharedPrefsField) this.values.get(key);
        long result;
        // Same fallback rules as getInt, with -1L as the sentinel.
        if (field == null || field.type != Long.class || field.realValue == null) {
            result = this.readLong(key);
        } else {
            result = ((Long) field.realValue).longValue();
        }
        return result;
    }

    /**
     * The default implementation uses the app's default preferences for the storage context held
     * in this.context.
     */
    protected SharedPreferences openPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public String getString(String key) {
        SharedPrefsField field = (SharedPrefsField) this.values.get(key);
        String result;
        // An undeclared key gives "" and an uncached declared key gives its default, both through
        // readString.
        if (field == null || field.type != String.class || field.realValue == null) {
            result = this.readString(key);
        } else {
            result = (String) field.realValue;
        }
        return result;
    }

    /**
     * Reads straight from the preferences and bypasses the cache. Returns null for a null field,
     * an empty key, or a type with no handler.
     */
    public Object readFieldValue(SharedPrefsField field) {
        if (field != null && !TextUtils.isEmpty(field.key)) {
            for (FieldHandler handler : (List<FieldHandler>) this.handlers) {
                Object value = handler.resolve(field);
                if (value != null) {
                    return value;
                }
            }
            return null;
        }
        LogUtils2.warn(TAG, "field is null or key is empty");
        return null;
    }

    /**
     * Lazy loading is off by default, so setters reject any key that was not cached at
     * construction.
     */
    protected boolean isKeyReInitNeeded(String key) {
        return false;
    }

    /**
     * A declared key with its type, default and current realValue; the key, type and default are
     * fixed at creation.
     */
    public static class SharedPrefsField {
        String key;
        Object defaultValue;
        Class type;
        Object realValue;

        public SharedPrefsField(String key, Class type, Object defaultVal) {
            super();
            this.key = key;
            this.type = type;
            this.defaultValue = defaultVal;
            // The default's exact class must equal the type: ("k", Long.class, 0) throws, because
            // the literal boxes to Integer, hence Long.valueOf(0) in subclasses. A null default
            // gives NullPointerException from getClass instead.
            if (TextUtils.isEmpty(key) || (type != defaultVal.getClass())) {
                throw new IllegalArgumentException("SharedPrefsField, wrong type of defaultValue, key=" + key + ", type=" + type + ", defaultValue=" + defaultVal.getClass());
            }
        }

        /**
         * realValue is not carried over, so the copy starts with null.
         */
        public SharedPrefsSaver.SharedPrefsField copy() {
            return new SharedPrefsSaver.SharedPrefsField(this.key, this.type, this.defaultValue);
        }

        @Override
        public String toString() {
            return "{key=\'" + this.key + '\'' + ", defaultValue=" + this.defaultValue + ", realValue=" + this.realValue + '}';
        }
    }

    public static abstract class FieldHandler {
        protected Class type;

        public FieldHandler(Class type) {
            super();
            this.type = type;
        }

        boolean isTypeCompatible(SharedPrefsSaver.SharedPrefsField field) {
            boolean compatible = false;
            // Needs a non-empty key, a non-null default and a declared type equal to this
            // handler's type.
            if (this.type != null && field != null && !TextUtils.isEmpty(field.key) && field.defaultValue != null && field.type == this.type) {
                compatible = this.type.isInstance(field.defaultValue);
            }
            return compatible;
        }

        protected abstract Object readFromPrefs(String key, Object defaultValue);

        /**
         * Null signals no match, so readFieldValue moves on to the next handler.
         */
        public Object resolve(SharedPrefsSaver.SharedPrefsField field) {
            if (this.isTypeCompatible(field)) {
                return this.readFromPrefs(field.key, field.defaultValue);
            }
            return null;
        }
    }

    /**
     * Collects entries and hands them to putAll on apply; later puts for the same key overwrite
     * earlier ones.
     */
    public static class PrefsBatchEditor {

        /**
         * Only int and String entries can be added here.
         */
        private Map values = new HashMap();
        private SharedPrefsSaver owner;

        public PrefsBatchEditor(SharedPrefsSaver owner) {
            super();
            this.owner = owner;
        }

        /**
         * The map is not cleared, so calling apply again rewrites every entry.
         */
        public void apply() {
            this.owner.putAll(this.values);
        }

        public PrefsBatchEditor putInt(String key, int val) {
            // An empty key is dropped silently.
            if (!TextUtils.isEmpty(key)) {
                this.values.put(key, Integer.valueOf(val));
            }
            return this;
        }

        public PrefsBatchEditor putString(String key, String val) {
            if (!TextUtils.isEmpty(key)) {
                this.values.put(key, val);
            }
            return this;
        }
    }
}
