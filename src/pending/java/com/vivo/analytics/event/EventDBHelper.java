/*
 * Creates and migrates SQLite tables named "event" plus a suffix, on top of BaseDbHelper. onCreate
 * builds the current schema, with marks and pt_v, unless the helper's type is 104. onDowngrade
 * calls dropAll, falls back to dropTable for this suffix, and then calls onCreate. upgradeToGdpr
 * brings every event table to that schema inside one transaction, using checkColumnExist to add
 * only the missing columns, and empties each table when Gdpr.isClearRequired() is true.
 */
package com.vivo.analytics.event;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.analytics.core.utils.DbFileUtils;
import com.vivo.analytics.db.BaseDbHelper;
import com.vivo.analytics.db.DbCloser;
import com.vivo.analytics.internal.log.Logger;

import java.util.List;

abstract class EventDBHelper extends BaseDbHelper {
    private static final String TAG = "EventDBHelper";
    private final int type;

    /**
     * Column names used by the CREATE statements below.
     */
    interface EventColumns {
        public static final String CREATED_AT_COLUMN = "created_at";
        public static final String DATA_COLUMN = "data";
        public static final String DATA_SIZE_COLUMN = "data_size";
        public static final String DATA_TYPE_COLUMN = "data_type";
        public static final String EVENT_ID_COLUMN = "event_id";
        public static final String ID_COLUMN = "_id";
        public static final String MARKS_COLUMN = "marks";
        public static final String ORIGIN_TYPE_COLUMN = "origin_type";
        public static final String PARENT_ID_COLUMN = "parent_id";
        public static final String PT_V_COLUMN = "pt_v";
        public static final String TABLE_NAME = "event";
    }

    @Override
    public void createTable(SQLiteDatabase db, String tableSuffix) {
        // The same schema as EventTableSql.CREATE_TABLE_V2; execSql fills %s with the suffix.
        execSql(db, "CREATE TABLE IF NOT EXISTS event%s (  _id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT , data TEXT NOT NULL , parent_id INTEGER DEFAULT -1 , data_type INTEGER DEFAULT 1 , origin_type INTEGER , created_at INTEGER NOT NULL , data_size INTEGER , marks INTEGER DEFAULT 0 , pt_v INTEGER DEFAULT 0 )", tableSuffix);
    }

    protected EventDBHelper(Context context, int type, String name, int version, String whichUser) {
        super(DbFileUtils.getDbPath(context, name), name, version, whichUser, false);
        this.type = type;
    }

    /**
     * Returns false when any step throws. setTransactionSuccessful is then skipped, so
     * endTransaction rolls back the changes to every table. The finally block also hands db to
     * DbCloser.close, so the caller must not use db afterwards.
     */
    protected boolean upgradeToGdpr(SQLiteDatabase db) {
        List<String> tableNames = listTables(db, "event");
        boolean result = true;
        try {
            try {
                db.beginTransaction();
                for (String tableName : tableNames) {
                    // The name is rebuilt from its suffix so every ALTER and delete targets
                    // "event" plus that suffix.
                    String tableName2 = "event" + extractSuffix(tableName);
                    if (!checkColumnExist(db, tableName2, "marks")) {
                        db.execSQL("ALTER TABLE " + tableName2 + " ADD COLUMN marks INTEGER DEFAULT 0");
                    }
                    if (!checkColumnExist(db, tableName2, "pt_v")) {
                        db.execSQL("ALTER TABLE " + tableName2 + " ADD COLUMN pt_v INTEGER DEFAULT 0");
                    }
                    if (Gdpr.isClearRequired()) {
                        // With an empty where clause, SQLiteDatabase.delete removes every row.
                        db.delete(tableName2, "", null);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Throwable t) {
                result = false;
                if (Logger.DEBUG) {
                    Logger.error(TAG, "upgrade2GDPR exception! ", t);
                } else {
                    Logger.error(TAG, "upgrade2GDPR exception! " + t.getMessage());
                }
            }
            return result;
        } finally {
            db.endTransaction();
            DbCloser.close(db);
        }
    }

    /**
     * LIMIT 0 returns no rows, but the cursor still carries the column names, so getColumnIndex
     * returns -1 only for a missing column. Any exception returns false. The transaction begun
     * here is nested inside the one in upgradeToGdpr.
     */
    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String column) {
        boolean result = false;
        Cursor cursor = null;
        try {
            try {
                db.beginTransaction();
                cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
                result = (cursor == null || cursor.getColumnIndex(column) == -1) ? false : true;
                db.setTransactionSuccessful();
            } catch (Throwable t) {
                result = false;
                if (Logger.DEBUG) {
                    Logger.error(TAG, "checkColumnExist exception: ", t);
                } else {
                    Logger.error(TAG, "checkColumnExist exception: " + t.getMessage());
                }
            }
            return result;
        } finally {
            DbCloser.close(cursor);
            // Ends the transaction begun above; db stays open for the loop in upgradeToGdpr.
            db.endTransaction();
        }
    }

    /**
     * V1 lacks marks and pt_v; V2 adds both with default 0.
     */
    interface EventTableSql {
        public static final String CREATE_TABLE_V1 = "CREATE TABLE IF NOT EXISTS event%s (  _id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT , data TEXT NOT NULL , parent_id INTEGER DEFAULT -1 , data_type INTEGER DEFAULT 1 , origin_type INTEGER , created_at INTEGER NOT NULL , data_size INTEGER )";
        public static final String CREATE_TABLE_V2 = "CREATE TABLE IF NOT EXISTS event%s (  _id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT , data TEXT NOT NULL , parent_id INTEGER DEFAULT -1 , data_type INTEGER DEFAULT 1 , origin_type INTEGER , created_at INTEGER NOT NULL , data_size INTEGER , marks INTEGER DEFAULT 0 , pt_v INTEGER DEFAULT 0 )";
    }

    /**
     * Creates the older schema without marks and pt_v, which upgradeToGdpr can add later.
     */
    protected void createBaseTable(SQLiteDatabase db, String tableSuffix) {
        execSql(db, EventTableSql.CREATE_TABLE_V1, tableSuffix);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (this.type != 104) {
            createTable(db, this.tableSuffix);
        }
    }

    /**
     * The table is rebuilt through onCreate after the drop, and onCreate creates nothing for type
     * 104.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        boolean result = dropAll(db);
        if (!result) {
            result = dropTable(db, "event", this.tableSuffix);
        }
        if (Logger.DEBUG) {
            Logger.debug(TAG, "onDowngrade() drop success: " + result);
        }
        onCreate(db);
    }
}
