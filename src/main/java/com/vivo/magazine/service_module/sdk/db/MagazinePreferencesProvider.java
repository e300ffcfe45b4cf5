/*
 * Content provider that serves preference reads and writes to callers that pass hasPermission,
 * through URIs of the form preferences/<keys>. query splits the last path segment on commas and
 * asks InterceptorRegistry for each key first. If that gives no value, it falls back to a
 * SharedPreferences file picked by PreferenceNameResolver, and it returns key/value/type rows.
 * update turns the value back into its typed form and offers it to InterceptorRegistry, or
 * otherwise writes it to the resolved SharedPreferences, then notifies observers of the URI on
 * success. onCreate registers the interceptor settings that both paths consult, and insert and
 * delete do nothing.
 */
package com.vivo.magazine.service_module.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.common.MagazineReThrowException;
import com.vivo.base_library.provider.PermissionProvider;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ProcessExitUtils;

import app.interceptor.InterceptorRegistry;
import interceptor.PreferenceNameResolver;

import magazine.config.MagazineSettings2;
import magazine.config.NetPermissionSettings;

import java.util.concurrent.ConcurrentHashMap;

public class MagazinePreferencesProvider extends PermissionProvider {

    private static final String DEFAULT_PREFERENCE_NAME = "magazine_default_shared_preferences";

    /**
     * -1 is UriMatcher.NO_MATCH, so every URI except the one registered below matches as -1.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);

    // 按名称缓存 SharedPreferences 实例
    private final ConcurrentHashMap preferencesCache = new ConcurrentHashMap();

    static {
        // "*" matches exactly one path segment, so all keys arrive in that single segment; query
        // lets it hold several keys separated by commas.
        uriMatcher.addURI("com.vivo.magazine.preferences", "preferences/*", 2);
    }

    /**
     * Values are written in the same order as the key/value/type columns created in query. A null
     * value becomes "" with type "unknown", and the type tag is the one parseValue reads back.
     */
    private void addRowToCursor(MatrixCursor matrixCursor, String str, Object obj) {
        matrixCursor.addRow(new Object[]{str, obj != null ? obj.toString() : "", typeName(obj)});
    }

    /**
     * Returns null for an empty key, or when neither the provider's nor the application's context
     * is available; query then skips the key and update returns -1.
     */
    private synchronized SharedPreferences obtainPreferences(String key) {
        Context context;
        // 容错判定
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // getContext() can be null, so the application context is tried as a fallback.
        context = getContext();
        if(context == null){
            context = AppContextHolder.getApplication();
        }
        if(context == null){
            return null;
        }
        // 处理存储上下文
        context = StorageContextUtils.getStorageContext(context);
        // 解析Key为实际的Preferences名称
        String name = PreferenceNameResolver.resolveName(key);
        // 名称为空时使用默认名称
        if (TextUtils.isEmpty(name)) {
            name = DEFAULT_PREFERENCE_NAME;
        }
        // 先查缓存
        SharedPreferences preferences = (SharedPreferences) preferencesCache.get(name);
        if (preferences != null) {
            return preferences;
        }
        // 缓存未命中时，默认名称使用 PreferenceManager.getDefaultSharedPreferences(ctx)，其余按名称获取
        preferences = DEFAULT_PREFERENCE_NAME.equals(name) ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The cache is keyed by the resolved file name, so every key that resolves to the same
        // file shares one SharedPreferences instance.
        preferencesCache.put(name, preferences);
        return preferences;
    }

    /**
     * Any type other than the four boxed primitives and String, including null, reports "unknown";
     * parseValue then leaves such a value as its string.
     */
    private String typeName(Object obj) {
        String str = "unknown";
        if (obj instanceof Boolean) {
            str = "boolean";
        } else if (obj instanceof Integer) {
            str = "int";
        } else if (obj instanceof Long) {
            str = "long";
        } else if (obj instanceof Float) {
            str = "float";
        } else if (obj instanceof String) {
            str = "string";
        }
        return str;
    }

    /**
     * The type tag selects the conversion. For example, ("42", "int") gives Integer 42, while
     * ("x", "int") throws NumberFormatException, which update catches and turns into -1.
     * Boolean.valueOf gives false for anything except "true" in any case, and a null tag keeps the
     * string.
     */
    private Object parseValue(String str, String str2) {
        if (str2 == null) {
            return str;
        }
        switch (str2) {
            case "boolean":
                return Boolean.valueOf(str);
            case "int":
                return Integer.valueOf(Integer.parseInt(str));
            case "long":
                return Long.valueOf(Long.parseLong(str));
            case "float":
                return Float.valueOf(Float.parseFloat(str));
            case "string":
                return str;
            default:
                return str;
        }
    }

    /**
     * Anything not boolean, int, long or float is stored as a string through String.valueOf, so a
     * null value is stored as the text "null".
     */
    private void putValue(SharedPreferences.Editor editor, String str, Object obj) {
        if (obj instanceof Boolean) {
            editor.putBoolean(str, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Integer) {
            editor.putInt(str, ((Integer) obj).intValue());
        } else if (obj instanceof Long) {
            editor.putLong(str, ((Long) obj).longValue());
        } else if (obj instanceof Float) {
            editor.putFloat(str, ((Float) obj).floatValue());
        } else {
            editor.putString(str, String.valueOf(obj));
        }
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        // Deletion is not supported; this always reports -1.
        return -1;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd.com.vivo.magazine.preferences.preference";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Values are written only through update, so insert always returns null.
        return null;
    }

    @Override
    public boolean onCreate() {
        LogUtils2.info("MagazinePreferencesProv", "MagazinePreferencesProvider.onCreate.");
        // These interceptors answer query before SharedPreferences is consulted, and they get the
        // first chance to handle each update.
        InterceptorRegistry.addInterceptors(new NetPermissionSettings().getSettings());
        InterceptorRegistry.addInterceptors(new MagazineSettings2().getSettings());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        // Callers that fail hasPermission get null rather than an empty cursor.
        if (!hasPermission()) {
            LogUtils2.error("MagazinePreferencesProv", "query: error cause not system app");
            return null;
        }
        try {
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"key", "value", "type"});
            // A URI that does not match still returns an empty cursor, with the notification URI
            // set, instead of null.
            if (uriMatcher.match(uri) == 2) {
                String lastPathSegment = uri.getLastPathSegment();
                if (lastPathSegment == null) {
                    return null;
                }
                // Empty pieces are skipped, so "a,,b" yields rows for "a" and "b" only.
                for (String str3 : lastPathSegment.split(",")) {
                    if (!TextUtils.isEmpty(str3)) {
                        Object value = InterceptorRegistry.getValue(str3);
                        // 处理兜底查询SP的情况
                        if (value == null) {
                            final SharedPreferences preferences = obtainPreferences(str3);
                            if (preferences != null) {
                                // The contains check means a key with no value in either source
                                // adds no row, so the cursor can have fewer rows than keys
                                // requested.
                                if (preferences.contains(str3)) {
                                    value = preferences.getAll().get(str3);
                                }
                            }
                        }
                        if (value != null) {
                            addRowToCursor(matrixCursor, str3, value);
                        }
                    }
                }
            }
            // This ties the cursor to the URI that update passes to notifyChange, so cursor
            // observers hear about writes to these keys.
            matrixCursor.setNotificationUri(getContext().getContentResolver(), uri);
            return matrixCursor;
        } catch (Throwable e) {
            LogUtils2.error("MagazinePreferencesProv", "query :e " + e);
            if (e instanceof MagazineReThrowException) {
                ProcessExitUtils.exitProcess(0, "MagazinePreferencesProvider.query");
            }
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        boolean isNeedNotifyChange = false;
        if (!hasPermission()) {
            LogUtils2.error("MagazinePreferencesProv", "query: error cause not system app");
            return -1;
        }
        // The class lock serializes every update across all provider instances, including the
        // interceptor call and the preferences write.
        synchronized (MagazinePreferencesProvider.class) {
            try {
                // A URI that does not match returns 0, while missing content values return -1, so
                // callers can tell the two cases apart.
                if (uriMatcher.match(uri) != 2) {
                    return 0;
                }
                String lastPathSegment = uri.getLastPathSegment();
                if (contentValues == null) {
                    return -1;
                }
                if (!contentValues.containsKey("value")) {
                    return -1;
                }
                // The "type" column is optional; without it the value stays a string.
                final Object parseValue = parseValue(contentValues.getAsString("value"), contentValues.getAsString("type"));
                // -1 from the registry means no interceptor took the key, so the value goes to
                // SharedPreferences. Any other result is reduced to 1 if positive and 0 otherwise.
                int intercept = InterceptorRegistry.intercept(lastPathSegment, parseValue, contentValues);
                if (intercept == -1) {
                    final SharedPreferences preferences = obtainPreferences(lastPathSegment);
                    if (preferences == null) {
                        return -1;
                    }
                    final SharedPreferences.Editor edit = preferences.edit();
                    putValue(edit, lastPathSegment, parseValue);
                    // apply() writes to disk asynchronously, so the notification below can fire
                    // before the write reaches storage.
                    edit.apply();
                    intercept = 1;
                } else {
                    LogUtils2.debug("MagazinePreferencesProv", "update:by PreferencesInterceptors ,key:" + lastPathSegment + ",value:" + parseValue + ",interceptorResult:" + intercept);
                    if (intercept > 0) {
                        intercept = 1;
                    } else {
                        intercept = 0;
                    }
                }
                // Observers are notified only on success, and the method then returns 1; otherwise
                // it returns 0.
                if (intercept > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    isNeedNotifyChange = true;
                }
                return isNeedNotifyChange ? 1 : 0;
            } catch (Exception e) {
                LogUtils2.error("MagazinePreferencesProv", "update :e " + e);
                if (e instanceof MagazineReThrowException) {
                    ProcessExitUtils.exitProcess(0, "MagazinePreferencesProvider.update");
                }
                return -1;
            }
        }
    }
}
