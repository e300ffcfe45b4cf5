/*
 * Manages the encrypted database of per-event tables named "single_event_" plus an event id, at
 * schema version 9. Creating a new database adds no tables here. onUpgrade runs every version step
 * from the stored version up to 9 in order, each step changing all tables that carry the prefix.
 * columnArgs gives the full current layout, and the opening methods hand back null when
 * SqlcipherDbOpener throws an SQLException.
 */
package com.vivo.vcodeimpl.db.sqlcipher.single;

import android.database.Cursor;

import androidx.annotation.Keep;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.db.sqlcipher.interf.BaseSqlcipherHelper;

import java.util.LinkedHashMap;
import java.util.List;

import cipheropener.SqlcipherDbOpener;
import android.database.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

@Keep
class SqlcipherSingleDbHelper extends BaseSqlcipherHelper {
    private static final String TAG = RuleUtil.genTag("SqlcipherSingleDbHelper");

    SqlcipherSingleDbHelper() {
        // The file name comes from SystemUtil.getProcessDBName over the base name, while getDBName
        // returns the base name itself.
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeSingleEvent.db"), 9);
        LogUtil.d(TAG, "db version = 9");
    }

    SqlcipherSingleDbHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(name, factory, version);
    }

    @Override
    public String getDBName() {
        return "VCodeSingleEvent.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d(TAG, "create new Single DB");
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Runs when the stored version is above this helper's; every prefixed table is dropped,
        // and the following onCreate only logs, so later tables must be rebuilt with createTable.
        List<String> tables = getAllTablesName(database, "single_event_");
        if (tables != null && tables.size() != 0) {
            for (String table : tables) {
                dropTable(database, table);
            }
            onCreate(database);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtil.d(TAG, "onOpen");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :", Integer.valueOf(oldVersion), ", newVersion: " + newVersion));
        // The cases have no breaks, so each one falls through to all later steps: from version 5
        // it runs steps 6, 7, 8 and 9. From version 1, dropDb removes the tables first, so the
        // later steps find nothing to change.
        switch (oldVersion) {
            case 1:
                dropDb(db);
            case 2:
                upgradeToVersion3(db);
            case 3:
                upgradeToVersion4(db);
            case 4:
                upgradeToVersion5(db);
            case 5:
                upgradeToVersion6(db);
            case 6:
                upgradeToVersion7(db);
            case 7:
                upgradeToVersion8(db);
            case 8:
                upgradeToVersion9(db);
                return;
            default:
                return;
        }
    }

    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIKE matches the column name as a substring anywhere in the table's stored CREATE
            // statement, ignoring ASCII case. ALTER TABLE ADD COLUMN also updates that statement,
            // so added columns are seen.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + columnName + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                result = true;
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "checkColumn error!! ", e);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            throw th;
        }
        return result;
    }

    private void upgradeToVersion3(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion3");
        List<String> tables = getAllTablesName(db, "single_event_");
        if (tables != null && tables.size() != 0) {
            for (String table : tables) {
                appendColumn(db, table, "rid", "TEXT");
            }
        }
    }

    private void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        List<String> tables = getAllTablesName(db, "single_event_");
        if (tables != null && tables.size() != 0) {
            for (String table : tables) {
                appendColumn(db, table, "deleted", "INTEGER", "0");
            }
        }
    }

    private void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        List<String> tables = getAllTablesName(db, "single_event_");
        if (tables != null && tables.size() != 0) {
            for (String table : tables) {
                appendColumn(db, table, "versionInfo", "TEXT");
                // delay_time starts at 0 in old rows, so getTableReguCount does not count them.
                appendColumn(db, table, "delay_time", "INTEGER", "0");
            }
        }
    }

    private void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        List<String> tables = getAllTablesName(db, "single_event_");
        if (tables != null && tables.size() != 0) {
            for (String table : tables) {
                appendColumn(db, table, "st", "LONG", "0");
            }
        }
    }

    private void upgradeToVersion7(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion7");
        List<String> tables = getAllTablesName(db, "single_event_");
        if (tables != null && tables.size() != 0) {
            for (String table : tables) {
                // appendColumn swallows failures, so a table may still lack st after step 6; it is
                // added here only where the stored schema lacks the text "st".
                if (!checkColumnExists(db, table, "st")) {
                    appendColumn(db, table, "st", "LONG", "0");
                }
            }
        }
    }

    private void upgradeToVersion8(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion8");
        List<String> tables = getAllTablesName(db, "single_event_");
        if (tables != null && tables.size() != 0) {
            for (String table : tables) {
                appendColumn(db, table, "te", "INTEGER", "0");
            }
        }
    }

    private void upgradeToVersion9(SQLiteDatabase db) {
        // Makes no schema change; only the version number moves to 9.
        LogUtil.d(TAG, "upgradeToVersion9");
    }

    @Override
    protected String getTableName(String eventId) {
        return "single_event_" + eventId;
    }

    @Override
    protected LinkedHashMap<String, String> columnArgs() {
        // The order here sets the column order after _id; the last three carry DEFAULT 0 like the
        // columns their upgrade steps add.
        LinkedHashMap<String, String> values = new LinkedHashMap<>(11);
        values.put("event_json", "TEXT");
        values.put("no", "TEXT");
        values.put("ms", "TEXT");
        values.put("event_id", "TEXT");
        values.put("net_limit", "INTEGER");
        values.put("event_time", "LONG");
        values.put("size", "LONG");
        values.put("rid", "TEXT");
        values.put("deleted", "INTEGER");
        values.put("versionInfo", "TEXT");
        values.put("delay_time", "INTEGER DEFAULT 0");
        values.put("st", "LONG DEFAULT 0");
        values.put("te", "INTEGER DEFAULT 0");
        return values;
    }

    @Override
    protected SQLiteDatabase getWritableDatabase() {
        try {
            // Only SQLException is caught and turned into null, so callers must check for null;
            // the base class's query helpers already return early on a null database.
            return SqlcipherDbOpener.openWritableDatabase(this.mContext, this);
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }

    @Override
    protected SQLiteDatabase getReadableDatabase() {
        try {
            // Same null-on-SQLException handling as the writable open.
            return SqlcipherDbOpener.openReadableDatabase(this.mContext, this);
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }
}
