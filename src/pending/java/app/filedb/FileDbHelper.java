/*
 * Defines the file-event database: one table per module, named from a fixed prefix plus the module
 * id, each sharing the column layout from getColumns. At version 6, onUpgrade chains the column
 * additions each stored version still lacks, and a downgrade drops every prefixed table. The
 * database getters turn an SQLException into a logged null, so callers must check for null.
 */
package app.filedb;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.store.BaseDbHelper;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.LinkedHashMap;
import java.util.List;

class FileDbHelper extends BaseDbHelper {

    private static final String TAG = RuleUtil.genTag("SqliteFileDBHelper");
    private static final String TABLE_NAME_PRE = "file_event_";
    private static final int VERSION = 6;

    private static final String FILE_DB_NAME = "VCodeFileEvent.db";

    FileDbHelper() {
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), FILE_DB_NAME), VERSION);
        LogUtil.d(TAG, "FileDBHelper " + VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d(TAG, "create new File DB");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, StringUtil.concat( "onUpgrade oldVersion :",  oldVersion, ", newVersion: " + newVersion));

        // Cases fall through in chains, so each old version runs only the steps it lacks, and
        // versions 1 to 5 all end with upgradeToVersion6; version 3, for example, adds deleted,
        // then delay_time and params, then rid. Any other old version returns with no change.
        switch (oldVersion) {
            case 1:
                migrateOldTables(db);
                upgradeToVersion4(db);
                upgradeToVersion5(db);
                break;
            case 2:
            case 3:
                upgradeToVersion4(db);
                upgradeToVersion5(db);
                break;
            case 4:
                upgradeToVersion5(db);
                break;
            case 5:
                break;
            default:
                return;
        }
        upgradeToVersion6(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping every prefixed table discards its rows, and onCreate then recreates nothing.
        List<String> tables = getTablesByPrefix(db, FileDbHelper.TABLE_NAME_PRE);
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String table : tables) {
            dropTable(db, table);
        }
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtil.d(TAG, "onOpen");
    }

    @Override
    protected String buildTableName(String moduleId) {
        return FileDbHelper.TABLE_NAME_PRE + moduleId;
    }

    @Override
    protected LinkedHashMap<String, String> getColumns() {
        // LinkedHashMap keeps insertion order, so the columns come out in this sequence; file_id
        // is UNIQUE, so two events with the same file id cannot both be stored.
        LinkedHashMap<String, String> columnsData = new LinkedHashMap<>(8);
        columnsData.put("event_id", "TEXT");
        columnsData.put("url", "TEXT");
        columnsData.put("start_time", "LONG");
        columnsData.put("file_retry", "INTEGER DEFAULT 0");
        columnsData.put("file_id", "TEXT UNIQUE");
        columnsData.put("delay_time", "INTEGER DEFAULT 0");
        columnsData.put("params", "TEXT");
        columnsData.put("rid", "TEXT");
        columnsData.put("deleted", "INTEGER DEFAULT 0");
        return columnsData;
    }

    private void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        List<String> tables = getTablesByPrefix(db, FileDbHelper.TABLE_NAME_PRE);
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String table : tables) {
            addColumn(db, table, "deleted", "INTEGER");
        }
    }

    private void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        List<String> tables = getTablesByPrefix(db, FileDbHelper.TABLE_NAME_PRE);
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String table : tables) {
            // The default of 0 lets existing rows pass the delay check in FileDao's queryRows.
            addColumnWithDefault(db, table, "delay_time",  "INTEGER", "0");
            addColumn(db, table, "params", "TEXT");
        }
    }

    private void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        List<String> tables = getTablesByPrefix(db, FileDbHelper.TABLE_NAME_PRE);
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String table : tables) {
            addColumn(db, table, "rid", "TEXT");
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Returns null instead of throwing when the database cannot be opened, after logging the
        // exception.
        try {
            return super.getReadableDatabase();
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            return super.getWritableDatabase();
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }
}
