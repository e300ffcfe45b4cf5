/*
 * Exposes the module configuration tables of ConfigDBHelper through content URIs and adds call()
 * methods for theme and settings work. A URI path maps to its table name through the static
 * matcher and getTableName. Each public operation except getType first checks hasPermission() and
 * returns null or -1 when it fails. Insert, update and delete share one class lock, run in their
 * own transaction and notify observers only when no exception was thrown. Some call() methods only
 * post work to ThreadDispatcher and return before that work runs.
 */
package com.vivo.magazine.service_module.sdk.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.provider.PermissionProvider;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.service_module.sdk.DataProvider;

import magazine.image.ThemeBridge;

public class FunctionProvider extends PermissionProvider {

    /**
     * The constructor argument -1 is the root code; paths codes 0 to 9 map one-to-one onto the
     * names returned by getTableName.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);

    static {
        uriMatcher.addURI("com.vivo.magazine.function", "t_config_yuetu", 0);
        uriMatcher.addURI("com.vivo.magazine.function", "t_config_systemui", 1);
        uriMatcher.addURI("com.vivo.magazine.function", "t_config_upslide", 2);
        uriMatcher.addURI("com.vivo.magazine.function", "t_config_chortcut_center", 3);
        uriMatcher.addURI("com.vivo.magazine.function", "t_config_quick_pay", 4);
        uriMatcher.addURI("com.vivo.magazine.function", "t_config_floating_ball", 5);
        uriMatcher.addURI("com.vivo.magazine.function", "t_config_fui", 6);
        uriMatcher.addURI("com.vivo.magazine.function", "t_config_8", 7);
        uriMatcher.addURI("com.vivo.magazine.function", "t_config_9", 8);
        uriMatcher.addURI("com.vivo.magazine.function", "t_config_10", 9);
    }

    private Context context;
    private ConfigDBHelper dbHelper;


    /**
     * For each of the ten entries the path segment and the returned table name are the same
     * string; a URI that matches none gives null, and that null is passed on to the database call
     * as the table name.
     */
    private String getTableName(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 0:
                return "t_config_yuetu";
            case 1:
                return "t_config_systemui";
            case 2:
                return "t_config_upslide";
            case 3:
                return "t_config_chortcut_center";
            case 4:
                return "t_config_quick_pay";
            case 5:
                return "t_config_floating_ball";
            case 6:
                return "t_config_fui";
            case 7:
                return "t_config_8";
            case 8:
                return "t_config_9";
            case 9:
                return "t_config_10";
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        context = getContext();
        // The helper is built here, but the database is opened only on the first
        // getWritableDatabase or getReadableDatabase call, which is when ConfigDBHelper.onCreate
        // or onUpgrade runs.
        dbHelper = new ConfigDBHelper(context);
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!hasPermission()) {
            LogUtils2.error("FunctionProvider", "insert: error cause not system app");
            return null;
        }
        // The lock is on the class, so writes from every instance of this provider run one at a
        // time.
        synchronized (FunctionProvider.class) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = getTableName(uri);
            db.beginTransaction();
            try {
                long rowId = db.insert(tableName, null, values);
                // Returning inside try still runs finally, so the transaction ends without
                // success, nothing is notified and the caller gets null.
                if (rowId == -1) {
                    LogUtils2.error("FunctionProvider", "insert failed: " + tableName);
                    return null;
                }
                db.setTransactionSuccessful();

                // Observers get the request URI plus the inserted "function" value, e.g. a
                // function value "x" on the t_config_fui URI notifies that URI with "/x" appended;
                // null values append an empty segment.
                Uri ret = Uri.withAppendedPath(uri, values == null ? "" : values.getAsString("function"));
                notifyUriChanged(ret);
            } catch (Exception e) {
                LogUtils2.error("FunctionProvider", "insert error: " + e.toString());
            } finally {
                db.endTransaction();
            }
        }
        // The request URI comes back unchanged both on success and after a caught exception.
        return uri;
    }

    private void notifyUriChanged(Uri uri) {
        Context context = getContext();
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                resolver.notifyChange(uri, null);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        if (!hasPermission()) {
            LogUtils2.error("FunctionProvider", "query: error cause not system app");
            return null;
        }
        if (uri == null) {
            return null;
        }
        // Reads take no lock. The cursor is handed to the caller to close, and a failed query is
        // logged and yields null.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String tableName = getTableName(uri);

        Cursor cursor = null;
        try {
            cursor = db.query(tableName, projection, selection,
                    selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            LogUtils2.error("FunctionProvider", "queryCallMSLog error: " + e.toString());
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!hasPermission()) {
            LogUtils2.error("FunctionProvider", "update: error cause not system app");
            return -1;
        }
        synchronized (FunctionProvider.class) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = getTableName(uri);
            // Stays -1 if update throws, which is distinct from 0 rows matched.
            int result = -1;
            db.beginTransaction();
            try {
                result = db.update(tableName, values, selection, selectionArgs);
                db.setTransactionSuccessful();

                // Notification runs even when zero rows changed, as long as update did not throw.
                Uri ret = Uri.withAppendedPath(uri, values == null ? "" : values.getAsString("function"));
                notifyUriChanged(ret);
            } catch (Exception e) {
                LogUtils2.error("FunctionProvider", "update error: " + e.toString());
            } finally {
                db.endTransaction();
            }
            return result;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!hasPermission()) {
            LogUtils2.error("FunctionProvider", "delete: error cause not system app");
            return -1;
        }
        synchronized (FunctionProvider.class) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = getTableName(uri);
            int result = -1;
            db.beginTransaction();
            try {
                result = db.delete(tableName, selection, selectionArgs);
                db.setTransactionSuccessful();
                // Unlike insert and update, delete notifies the request URI itself with no
                // "function" segment appended.
                notifyUriChanged(uri);
            } catch (Exception e) {
                LogUtils2.error("FunctionProvider", "delete error: " + e.toString());
            } finally {
                db.endTransaction();
            }
            return result;
        }
    }

    @Override
    protected String getLogTag() {
        return "FunctionProvider";
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        try {
            if(!hasPermission()){
                LogUtils2.error(getLogTag(),"call: error cause not system app");
                return null;
            }
            LogUtils2.debug(getLogTag(),"call method=" + method);
            //根据method的值，执行不同的操作
            switch (method) {
                case "getMagazineAutoPlayUrl":
                    return ThemeBridge.getAutoPlayUrl();
                case "getMagazineCurrentWallpaper":
                    return ThemeBridge.getCurrentWallpaperUrl();
                case "changeMagazineAutoPlayState":
                    return ThemeBridge.changeAutoPlay(extras);

                case "updateMagazineNovelServiceDialogState":
                    if (extras != null) {
                        // Delay is 1000 ms when the application holder is still null and 10 ms
                        // otherwise; the queued work reads the holder again when it runs.
                        long timeout = AppContextHolder.getApplication() == null ? 1000L : 10L;
                        ThreadDispatcher.getInstance().postWorkDelayed(() -> updateNovelServiceDialogState(extras),timeout);
                        //返回一个包含成功状态的Bundle对象
                        Bundle result = new Bundle();
                        // isSuccess only reports that the work was queued; the later settings
                        // write logs its own failures and returns nothing here.
                        result.putBoolean("isSuccess", true);
                        return result;
                    }
                    break;
                case "updatePinned":
                    // Without extras, keyId is -1 and pinned is 0; with extras, a missing key also
                    // reads as 0 through Bundle.getInt.
                    int keyId = extras == null ? -1 : extras.getInt("keyId");
                    int pinned = extras == null ? 0 : extras.getInt("pinned");
                    ThreadDispatcher.getInstance().postWork(() -> updatePinnedState(keyId, pinned));
                    // No result bundle is built here, so after queuing the work the method falls
                    // through to super.call.
                    break;
                default:

                    break;
            }
        } catch (Exception e) {
            LogUtils2.error(getLogTag(),"call: method =" + method + " exception"+e);
        }
        return super.call(method, arg, extras);
    }

    /**
     * Copies two extras into system settings under the same key names, using 0 and "yes" when an
     * extra is absent; any exception is logged and dropped.
     */
    private static void updateNovelServiceDialogState(Bundle extras) {
        try {
            int browserNovelServiceDialogState =
                    IntentUtil.getInt(extras, "magazine_novel_service_dialog_state", 0);
            String browserCanShowNovelServiceDialog =
                    IntentUtil.getString(extras, "can_show_novel_service_dialog", "yes");
            LogUtils2.info("FunctionProvider", "METHOD_UPDATE_BROWSER_NOVEL_SERVICE_DIALOG_STATE: " +
                    ",browserNovelServiceDialogState:" + browserNovelServiceDialogState +
                    ",browserCanShowNovelServiceDialog:" + browserCanShowNovelServiceDialog);

            SettingGlobalHolder.getSystemSettingsManager().putInt(AppContextHolder.getApplication(), "magazine_novel_service_dialog_state",
                    browserNovelServiceDialogState);
            SettingGlobalHolder.getSystemSettingsManager().putString(AppContextHolder.getApplication(), "can_show_novel_service_dialog",
                    browserCanShowNovelServiceDialog);
        } catch (Exception e) {
            LogUtils2.error("FunctionProvider", "METHOD_UPDATE_BROWSER_NOVEL_SERVICE_DIALOG_STATE :e " + e);
        }
    }

    private void updatePinnedState(int keyId, int pinned) {
        // getContext is read when the worker thread runs the work, not when it was queued.
        DataProvider.updatePinnedStatus(getContext(), keyId, pinned);
    }
}
