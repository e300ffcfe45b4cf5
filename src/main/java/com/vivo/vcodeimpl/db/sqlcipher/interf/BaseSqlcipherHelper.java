/*
 * Keeps the shared table housekeeping for encrypted SQLCipher databases whose subclasses supply
 * the table layout, name, schema version and database opening. Tables are built from the
 * subclass's columnArgs after an auto-increment _id key, and they are found, listed and dropped by
 * querying sqlite_master. The count queries feed query failures into a per-table counter, and a
 * table that fails three times is dropped and recreated empty. The file resolved from the database
 * name in the constructor is what the free-space check and deleteDatabase act on.
 */
package com.vivo.vcodeimpl.db.sqlcipher.interf;

import android.content.Context;
import android.database.Cursor;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class BaseSqlcipherHelper extends SQLiteOpenHelper {
    /**
     * Lets a subclass's own TAG stay separate in logs.
     */
    private static final String TAG = RuleUtil.genTag("SqlcipherBaseSQLHelper");
    protected Context mContext;
    protected File mDatabaseFile;
    /**
     * Failure count per table name, read and written only inside the synchronized checkErrorCount.
     */
    private Map<String, Integer> mErrorCountMap = new ConcurrentHashMap<>();

    protected abstract LinkedHashMap<String, String> columnArgs();

    public abstract void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion);

    protected abstract SQLiteDatabase getReadableDatabase();

    protected abstract String getTableName(String name);

    protected abstract SQLiteDatabase getWritableDatabase();

    public abstract String getDBName();

    public BaseSqlcipherHelper(String name, int version) {
        this(name, null, version);
    }

    public BaseSqlcipherHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The context comes from the TrackerConfigImpl singleton, so it must be set up before any
        // helper is built.
        super(TrackerConfigImpl.getInstance().getContext(), name, factory, version);
        this.mContext = TrackerConfigImpl.getInstance().getContext();
        // getDatabasePath maps the bare name to the app's database directory; belowMemThreshold
        // and deleteDatabase rely on this file.
        this.mDatabaseFile = this.mContext.getDatabasePath(name);
    }

    public void onCreate(SQLiteDatabase db) {
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected void dropDb(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            LogUtil.i(TAG, "dropDb " + getClass().getName());
            // sqlite_sequence is SQLite's internal table for AUTOINCREMENT counters, so it is left
            // out of the drop list.
            cursor = db.query("sqlite_master", new String[]{"name"}, "type =? AND name != ?", new String[]{"table", "sqlite_sequence"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    dropTable(db, cursor.getString(0));
                }
            }
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    protected void dropTable(SQLiteDatabase database, String tableName) {
        try {
            // IF EXISTS makes a second drop of the same name harmless, and any other error is only
            // logged so callers keep going.
            database.execSQL("DROP TABLE IF EXISTS " + tableName);
            LogUtil.d(TAG, "DROP TABLE " + tableName);
        } catch (Exception e) {
            LogUtil.e(TAG, "dropTable error " + e.getMessage());
        }
    }

    protected void createTable(SQLiteDatabase database, String tableName) {
        LogUtil.d(TAG, "createTable: " + tableName);
        // Any existing table of that name is dropped first, so its rows are lost. If columnArgs is
        // empty, the table is dropped and not recreated.
        database.execSQL("DROP TABLE IF EXISTS " + tableName);
        LinkedHashMap<String, String> map = columnArgs();
        if (!map.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            StringBuilder sql = getDefaultSqlBuilder(tableName);
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Columns follow the map's insertion order, e.g. table "t" with {a: TEXT} gives
                // "CREATE TABLE IF NOT EXISTS t(_id INTEGER PRIMARY KEY AUTOINCREMENT,a TEXT);".
                sql.append(",").append(entry.getKey()).append(" ").append(entry.getValue());
            }
            sql.append(");");
            database.execSQL(sql.toString());
        }
    }

    private StringBuilder getDefaultSqlBuilder(String tableName) {
        return new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + "(").append("_id").append(" ").append("INTEGER PRIMARY KEY AUTOINCREMENT");
    }

    protected void appendColumn(SQLiteDatabase database, String tableName, String columnName, String columnType) {
        try {
            // Failures such as an existing column are logged and swallowed, so a loop over several
            // tables keeps going.
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType);
        } catch (Exception e) {
            LogUtil.e(TAG, "appendColumn error!! ", e);
        }
    }

    protected void appendColumn(SQLiteDatabase database, String tableName, String columnName, String columnType, String defaultValue) {
        try {
            // defaultValue is inserted into the SQL as written, so text values must carry their
            // own quotes.
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType + " DEFAULT " + defaultValue);
        } catch (Exception e) {
            LogUtil.e(TAG, "appendColumn error!! ", e);
        }
    }

    public boolean belowMemThreshold() {
        // Returns false only when the file exists and its volume has fewer usable bytes than the
        // file's length, e.g. 4 MB free for a 10 MB file. A missing file gives true.
        if (this.mDatabaseFile.exists() && this.mDatabaseFile.getUsableSpace() < this.mDatabaseFile.length()) {
            return false;
        }
        return true;
    }

    public void deleteDatabase() {
        try {
            // Closing first releases the open connection before the file goes; each step swallows
            // its own errors, so the delete is tried even if close fails.
            close();
        } catch (Exception e) {
        }
        try {
            this.mDatabaseFile.delete();
        } catch (Exception e2) {
        }
    }

    public boolean isTableExist(SQLiteDatabase database, String tableName) {
        boolean z = false;
        if (tableName == null) {
            return false;
        }
        if (database == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // The name is trimmed before matching, and any query error counts as "not found".
            cursor = database.query("sqlite_master", new String[]{"COUNT(*)"}, " type =? and name = ? ", new String[]{"table", tableName.trim()}, null, null, null);
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                z = true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "isTableExist error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
        return z;
    }

    protected List<String> getAllTablesName(SQLiteDatabase db, String prefix) {
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("sqlite_master", new String[]{"name"}, " type =? ", new String[]{"table"}, null, null, null);
            // Null is returned for a null database, a schema with no tables or a query error; a
            // schema with tables but none matching the prefix gives an empty list, so callers
            // check both.
            if (cursor == null || cursor.getCount() <= 0) {
                IoUtil.closeQuietly(cursor);
                return null;
            }
            List<String> tables = new ArrayList<>();
            while (cursor.moveToNext()) {
                String tableName = cursor.getString(0);
                // Plain prefix match, so "single_event_" also matches every per-event table.
                if (tableName.startsWith(prefix)) {
                    tables.add(tableName);
                }
            }
            IoUtil.closeQuietly(cursor);
            return tables;
        } catch (Exception e) {
            LogUtil.e(TAG, "getAllTablesName error " + e.getMessage());
            IoUtil.closeQuietly(cursor);
            return null;
        } catch (Throwable th) {
            IoUtil.closeQuietly(cursor);
            throw th;
        }
    }

    protected int getTableCount(SQLiteDatabase db, String tableName) {
        if (db == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, new String[]{"COUNT(*)"}, null, null, null, null, null);
            // Both an empty cursor and a query error give 0, so 0 does not prove the table is
            // empty.
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }
            int i = cursor.getInt(0);
            return i;
        } catch (Exception e) {
            LogUtil.e(TAG, "get count error from " + tableName + ", " + e.getMessage());
            // Each failed count adds to the table's error tally, which may rebuild the table.
            checkErrorCount(db, tableName);
            return 0;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    protected int getTableReguCount(SQLiteDatabase db, String tableName) {
        if (db == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            // Counts only rows with a positive delay_time; a table without that column fails the
            // query and adds to the error tally.
            cursor = db.query(tableName, new String[]{"COUNT(*)"}, "delay_time > 0", null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }
            int i = cursor.getInt(0);
            return i;
        } catch (Exception e) {
            LogUtil.e(TAG, "get reguCount error from " + tableName + ", " + e.getMessage());
            checkErrorCount(db, tableName);
            return 0;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    // Recreates the table once it has failed to be queried three times in a row.
    private synchronized void checkErrorCount(SQLiteDatabase db, String tableName) {
        try {
            Integer errorCount;
            // Rebuilds the map if it is null, so the count below never hits a null map.
            if (this.mErrorCountMap == null) {
                this.mErrorCountMap = new ConcurrentHashMap<>();
            }
            Integer num2 = this.mErrorCountMap.get(tableName);
            if (num2 == null) {
                errorCount = Integer.valueOf(1);
            } else {
                errorCount = Integer.valueOf(num2.intValue() + 1);
            }
            // With no prior entry the count goes 1, 2, then 3 on the third failure; the table is
            // then rebuilt from columnArgs and the count stored as 0.
            if (errorCount.intValue() >= 3) {
                LogUtil.e(TAG, "delete and create table");
                dropTable(db, tableName);
                createTable(db, tableName);
                errorCount = Integer.valueOf(0);
            }
            this.mErrorCountMap.put(tableName, errorCount);
        } catch (Exception e) {
            LogUtil.e(TAG, "checkError failed ", e);
        }
    }
}
