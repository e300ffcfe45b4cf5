/*
 * Defines the encrypted file-event database: one table per module, named file_event_ plus the
 * module id, with the columns from columnArgs. It is stored under a per-process name at schema
 * version 6. Opening goes through SqlcipherDbOpener, which logs SQL errors and yields null.
 * onUpgrade chains the upgradeToVersion steps so older tables gain deleted, delay_time, params and
 * rid in turn, while a downgrade drops every file_event_ table.
 */
package filedb2;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.db.sqlcipher.interf.BaseSqlcipherHelper;

import dbopen.SqlcipherDbOpener;

import java.util.LinkedHashMap;
import java.util.List;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

class FileDbHelper extends BaseSqlcipherHelper {

    private static final String TAG = RuleUtil.genTag("SqlcipherFileDBHelper");


    /**
     * Uses the process-specific form of VCodeFileEvent.db and version 6, the level that onUpgrade
     * brings older databases up to.
     */
    FileDbHelper() {
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeFileEvent.db"), 6);
        LogUtil.d(TAG, "FileDBHelper " + 6);
    }

    /**
     * 升级到版本4
     *
     * @param db 数据库对象
     */
    private void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        // Each step finds tables by the file_event_ prefix, so a database with no module tables
        // skips the step.
        List<String> fileTableNameList = getAllTablesName(db, "file_event_");
        if (fileTableNameList == null || fileTableNameList.size() == 0) {
            return;
        }

        // The default of 0 marks existing rows as not deleted, which matches the deleted = 0
        // filter in queryFiles.
        for (String tableName : fileTableNameList) {

            // 新版本添加 deleted 字段
            appendColumn(db, tableName, "deleted", "INTEGER", "0");
        }
    }

    private void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        List<String> fileTableNameList = getAllTablesName(db, "file_event_");
        if (fileTableNameList == null || fileTableNameList.size() == 0) {
            return;
        }

        for (String tableName : fileTableNameList) {

            // A delay_time of 0 makes old rows eligible for upload at once, since abs(now -
            // start_time) >= 0 always holds.
            appendColumn(db, tableName, "delay_time", "INTEGER", "0");
            appendColumn(db, tableName, "params", "TEXT");
        }
    }

    private void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        List<String> fileTableNameList = getAllTablesName(db, "file_event_");
        if (fileTableNameList == null || fileTableNameList.size() == 0) {
            return;
        }

        for (String tableName : fileTableNameList) {

            // rid is added with no default given.
            appendColumn(db, tableName, "rid", "TEXT");
        }
    }

    @Override
    protected LinkedHashMap columnArgs() {
        // LinkedHashMap keeps insertion order, which fixes the column order. file_id is UNIQUE,
        // which lets updateFileRetry match on it.
        LinkedHashMap columnArgs = new LinkedHashMap(8);
        columnArgs.put("event_id", "TEXT");
        columnArgs.put("url", "TEXT");
        columnArgs.put("start_time", "LONG");
        columnArgs.put("file_retry", "INTEGER DEFAULT 0");
        columnArgs.put("file_id", "TEXT UNIQUE");
        columnArgs.put("delay_time", "INTEGER DEFAULT 0");
        columnArgs.put("params", "TEXT");
        columnArgs.put("rid", "TEXT");
        columnArgs.put("deleted", "INTEGER DEFAULT 0");
        return columnArgs;
    }

    @Override
    public String getDBName() {
        return "VCodeFileEvent.db";
    }

    @Override
    protected SQLiteDatabase getReadableDatabase() {
        // Returns null when opening throws SQLException, so callers get no database rather than an
        // exception.
        SQLiteDatabase db = null;
        try {
            db = SqlcipherDbOpener.openReadableDatabase(mContext, this);
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
        }
        return db;
    }

    @Override
    protected String getTableName(String moduleId) {
        return "file_event_" + moduleId;
    }

    @Override
    protected SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = SqlcipherDbOpener.openWritableDatabase(mContext, this);
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d(TAG, "create new File DB");
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A downgrade drops all module tables and their rows instead of converting them.
        List<String> fileTableNameList = getAllTablesName(sqLiteDatabase, "file_event_");
        if (fileTableNameList == null || fileTableNameList.size() == 0) {
            return;
        }
        for (String tableName : fileTableNameList) {
            dropTable(sqLiteDatabase, tableName);
        }
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :",  oldVersion,  ", newVersion: " + newVersion));

        // 数据库升级逻辑，注意，后面版本依赖前面的版本，case 1 到 case 4 之间不能加break
        switch (oldVersion) {
            // Fall-through trace: from 1 the database is dropped and then steps 4 and 5 run; from
            // 2 or 3, steps 4 and 5 run; from 4, only step 5; from 5, none. Each of these then
            // runs step 6 after the switch, and any other old version returns unchanged.
            case 1:
                dropDb(db);
            case 2:
            case 3:
                upgradeToVersion4(db);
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

}
