/*
 * Reads and writes the offline notifications kept in the t_notification_offline table, each
 * holding a description, title, content and an interval in days. The insert and the bulk delete
 * each run in a transaction wrapped by DbTraceLogger begin and end calls. Reads return rows
 * ordered by interval ascending, the order ActiveNotificationManager relies on when it gives equal
 * intervals a single timer. Failures are logged and swallowed, so callers never see an exception.
 */
package com.vivo.magazine.service_module.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.OfflineNotificationInfo;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.sdk.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

import dbtrace.DbTraceLogger;

public class NotificationDBHelper {

    /**
     * Used only by insertOfflineNotification; the other methods obtain the application from
     * AppContextHolder.
     */
    private Context mContext;


    public NotificationDBHelper() {
        mContext = AppContextHolder.getApplication();
    }

    /**
     * 删除所有离线推送
     *
     */
    public void deleteAllOffline() {
        SQLiteDatabase db = null;
        try {
            db = DBHelper.getInstance(AppContextHolder.getApplication()).getReadableDatabase();
            // The trace begin and end calls surround the transaction; end is called only when a
            // database was obtained.
            DbTraceLogger.begin(db, "NotificationDBHelper", "deleteAllOld");
            db.beginTransaction();
            // A null where clause deletes every row; deleteNum is the number of rows removed.
            int deleteNum = db.delete("t_notification_offline", null, null);
            db.setTransactionSuccessful();
            LogUtils2.info("NotificationDBHelper", "delete all offline notification , " + deleteNum);
        } catch (Exception e) {
            LogUtils2.warn("NotificationDBHelper", "delete all offline notification: " + e.getMessage());
        } finally {
            if (db != null) {
                db.endTransaction();
                DbTraceLogger.end(db, "NotificationDBHelper", "deleteAllOld");
            }
        }
    }

    public List getOfflineNotifications() {
        List notifications = new ArrayList<OfflineNotificationInfo>();
        Cursor dbCursor = null;
        try {
            SQLiteDatabase db = DBHelper.getInstance(AppContextHolder.getApplication()).getReadableDatabase();
            dbCursor = db.query("t_notification_offline", null, null, null, null,
                    null, "interval");
            while (dbCursor.moveToNext()) {
                OfflineNotificationInfo info = new OfflineNotificationInfo();
                info.setDesc(dbCursor.getString(dbCursor.getColumnIndex("desc")));
                info.setTitle(dbCursor.getString(dbCursor.getColumnIndex("title")));
                info.setContent(dbCursor.getString(dbCursor.getColumnIndex("content")));
                info.setInterval(dbCursor.getInt(dbCursor.getColumnIndex("interval")));
                notifications.add(info);
            }
        } catch (Exception e) {
            LogUtils2.error("NotificationDBHelper", "readAll error: " + e);
        } finally {
            if (dbCursor != null) {
                dbCursor.close();
            }
        }
        return notifications;
    }

    public void insertOfflineNotification(OfflineNotificationInfo info) {
        // Null input is ignored; each non-null call adds a new row, even for a duplicate
        // notification.
        if (info == null) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            db = DBHelper.getInstance(mContext).getWritableDatabase();
            DbTraceLogger.begin(db, "NotificationDBHelper", "insertNotification");
            db.beginTransaction();
            ContentValues values = new ContentValues();

            values.put("desc", info.getDesc());
            values.put("title", info.getTitle());
            values.put("content", info.getContent());
            values.put("interval", info.getInterval());

            db.insert("t_notification_offline", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("NotificationDBHelper", "save error: " + e);
        } finally {
            if (db != null) {
                db.endTransaction();
                DbTraceLogger.end(db, "NotificationDBHelper", "insertNotification");
            }
        }
    }

}
