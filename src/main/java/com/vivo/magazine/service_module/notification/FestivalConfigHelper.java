/*
 * Writes a festival configuration from a config response into the local database. It first checks
 * the config, then upserts one row into t_festival_config keyed by name and one row per icon into
 * t_festival_icons keyed by name plus iconName. Both upserts run inside a single writable-database
 * transaction opened by updateFestivalConfig, so the config row and all icon rows commit together
 * or roll back together. Each upsert queries first, picks update or insert from the cursor count,
 * and closes its cursor in a finally block.
 */
package com.vivo.magazine.service_module.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.FestivalIconItem;
import com.vivo.base_library.beans.MagazineConfigResponse;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.sdk.db.DBHelper;
import app.magazine.unlock.MagazineUnlockUrls;
import dbtrace.DbTraceLogger;

import java.util.List;

/**
 * 节日配置帮助类，用来实现节日图标的更新
 */
public class FestivalConfigHelper {

    private static final String TAG = "FestivalConfigHelper";
    /**
     * Application context captured at construction; it is used only to reach the database helper.
     */
    private Context context;

    public FestivalConfigHelper() {
        this.context = AppContextHolder.getApplication();
    }

    /**
     * Returns without touching the database when the config is invalid, or when it is out of date
     * and lock is not enabled. Any exception inside the transaction is logged and swallowed, so
     * the caller gets no failure signal.
     */
    public void updateFestivalConfig(MagazineConfigResponse.FestivalConfig festivalConfig) {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.d(TAG, "updateFestivalConfig, " + festivalConfig.toString());
        }
        if (!festivalConfig.isValid()) {
            LogUtils2.e(TAG, "updateFestivalConfig, config not valid, return. name=" + festivalConfig.getName());
            return;
        }
        // An expired config is still written when isLockEnabled() is true; with isOutOfDate true
        // and isLockEnabled false, the method returns here.
        if (festivalConfig.isOutOfDate() && !MagazineUnlockUrls.isLockEnabled()) {
            LogUtils2.e(TAG, "updateFestivalConfig, config out of date, name=" + festivalConfig.getName() + ", start=" + festivalConfig.getStartTime() + ", end=" + festivalConfig.getEndTime());
            return;
        }
        SQLiteDatabase db = null;
        long timestamp = System.currentTimeMillis();
        try {
            db = DBHelper.getInstance(context).getWritableDatabase();
            DbTraceLogger.begin(db, TAG, "updateFestivalConfig");
            // From here on every write belongs to one transaction. If upsertIcon throws on the
            // third icon, endTransaction rolls back the config row and the first two icons,
            // because setTransactionSuccessful was never reached.
            db.beginTransaction();

            upsertConfig(festivalConfig, db);
            LogUtils2.d(TAG, "updateFestivalConfig, updateConfigTable cost:" + (System.currentTimeMillis() - timestamp));
            // The timer is reset so the second log line measures the icon upserts plus the commit,
            // not the config upsert.
            timestamp = System.currentTimeMillis();

            List<FestivalIconItem> iconItems = festivalConfig.getIconItems();
            // The icon list must be non-null; a null list throws here, and the catch then rolls
            // back the config upsert as well.
            for (FestivalIconItem iconItem: iconItems) {
                upsertIcon(iconItem, db);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.e(TAG, "updateConfigTable, error, " + e);
        } finally {
            // db stays null when getWritableDatabase throws, and in that case no transaction was
            // begun that would need ending.
            if (db != null) {
                db.endTransaction();
                DbTraceLogger.end(db, TAG, "updateFestivalConfig");
            }
        }
        LogUtils2.d(TAG, "updateFestivalConfig, updateIconTable cost:" + (System.currentTimeMillis() - timestamp));
    }

    /**
     * The caller owns the open transaction. The config name is the match key, so if several rows
     * share a name, update rewrites all of them.
     */
    private void upsertConfig(MagazineConfigResponse.FestivalConfig festivalConfig, SQLiteDatabase db) {
        boolean updateFlag;
        String[] selectionArgs = new String[] {festivalConfig.getName()};
        String selection = "name=?";
        Cursor cursor = db.query("t_festival_config", null, selection, selectionArgs, null, null, null);
        try {
            updateFlag = cursor.getCount() > 0;
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", festivalConfig.getName());
            contentValues.put("startTime", festivalConfig.getStartTime());
            contentValues.put("endTime", festivalConfig.getEndTime());
            // create_time is stored as a decimal string of milliseconds and is refreshed on every
            // update, not only on insert.
            contentValues.put("create_time", String.valueOf(System.currentTimeMillis()));
            if (updateFlag) {
                db.update("t_festival_config", contentValues, selection, selectionArgs);
            } else {
                db.insert("t_festival_config", null, contentValues);
            }
            LogUtils2.d(TAG, (updateFlag ? "updateConfig" : "insertConfig") + ", name=" + festivalConfig.getName() + ", start="
                    + festivalConfig.getStartTime() + ", end=" + festivalConfig.getEndTime());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Rows are matched on the name and iconName pair, while the written values come entirely from
     * the item's getContentValues.
     */
    private void upsertIcon(FestivalIconItem festivalIconItem, SQLiteDatabase db) {
        boolean updateFlag;
        String[] selectionArgs = new String[] {festivalIconItem.name, festivalIconItem.iconName};
        String selection = "name=? and iconName=?";
        Cursor cursor = db.query("t_festival_icons", null, selection, selectionArgs, null, null, null);
        try {
            updateFlag = cursor.getCount() > 0;
            ContentValues contentValues = festivalIconItem.getContentValues();
            if (updateFlag) {
                db.update("t_festival_icons", contentValues, selection, selectionArgs);
            } else {
                db.insert("t_festival_icons", null, contentValues);
            }
            LogUtils2.d(TAG, (updateFlag ? "updateIcon" : "insertIcon") + ", name=" + festivalIconItem.name + ", iconName=" + festivalIconItem.iconName
                    + ", url=" + festivalIconItem.iconUrl);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
