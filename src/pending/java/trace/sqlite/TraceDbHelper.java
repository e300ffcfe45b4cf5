/*
 * Manages a SQLite database of trace events at schema version 8, whose file name
 * SystemUtil.getProcessDBName derives from the tracker context and VCodeTraceEvent.db, with tables
 * named trace_event_ plus a channel id. onCreate makes no tables; getColumns lists the full
 * current column set. onUpgrade walks step by step from the stored version, adding to each
 * existing trace_event_ table the columns introduced since then, while onDowngrade drops all such
 * tables. The database getters return null instead of throwing when opening fails with
 * SQLException.
 */
package trace.sqlite;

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

class TraceDbHelper extends BaseDbHelper {
    private static final String TAG = RuleUtil.genTag("SqliteTraceDbHelper");

    /**
     * Versions onUpgrade can start from; the current version, 8, is passed to the super
     * constructor and has no constant here.
     */
    class UpgradeVersion {
        static final int VERSION1 = 1;
        static final int VERSION2 = 2;
        static final int VERSION3 = 3;
        static final int VERSION4 = 4;
        static final int VERSION5 = 5;
        static final int VERSION6 = 6;
        static final int VERSION7 = 7;
    }

    TraceDbHelper() {
        // The version 8 must agree with the last upgrade step, upgradeToVersion8; raising it needs
        // a new step and a matching case in onUpgrade.
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeTraceEvent.db"), 8);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only logs; no tables are created here.
        LogUtil.d(TAG, "Creating new TraceDB");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion,
                            int newVersion) {
        // getTableName with an empty channel gives the bare prefix trace_event_, which is passed
        // to queryTableNames; if no table comes back, nothing is dropped and onCreate is not
        // called.
        List<String> tableList = queryTableNames(db, getTableName(""));
        if (tableList == null || tableList.size() == 0) {
            return;
        }
        for (String tableName : tableList) {
            dropTable(db, tableName);
        }
        onCreate(db);
    }

    @Override
    protected String getTableName(String channelId) {
        return "trace_event_" + channelId;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, StringUtil.concat("onUpgrade oldVersion :", oldVersion, ", newVersion: " + newVersion));
        // Cases fall through so every step from the old version up to the current one runs
        switch (oldVersion) {
            // Example: a database at version 5 enters at VERSION5 and runs upgradeToVersion6, 7
            // and 8 in that order. An oldVersion outside 1 to 7 matches no case, so no step runs.
            case UpgradeVersion.VERSION1:
                upgradeToVersion2(db);
            case UpgradeVersion.VERSION2:
                upgradeToVersion3(db);
            case UpgradeVersion.VERSION3:
                upgradeToVersion4(db);
            case UpgradeVersion.VERSION4:
                upgradeToVersion5(db);
            case UpgradeVersion.VERSION5:
                upgradeToVersion6(db);
            case UpgradeVersion.VERSION6:
                upgradeToVersion7(db);
            case UpgradeVersion.VERSION7:
                upgradeToVersion8(db);

        }
    }

    /**
     * Adds te with default 0 to each trace table, the same type and default as its getColumns
     * entry; an empty table list ends the step early.
     */
    private void upgradeToVersion7(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion7");
        List<String> tableList = queryTableNames(db, getTableName(""));
        if (tableList == null || tableList.size() == 0) {
            return;
        }
        for (String tableName : tableList) {
            addColumnWithDefault(db, tableName, "te", "INTEGER", "0");
        }
    }

    /**
     * Only logs: the step from 7 to 8 changes no columns.
     */
    private void upgradeToVersion8(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion8");
    }

    private void upgradeToVersion3(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion3");
        List<String> tableList = queryTableNames(db, getTableName(""));
        if (tableList == null || tableList.size() == 0) {
            return;
        }
        for (String tableName : tableList) {
            // Adds rid as TEXT, the same type as in getColumns, to each table returned for the
            // trace prefix.
            addColumn(db, tableName, "rid", "TEXT");
        }
    }

    private void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        List<String> tableList = queryTableNames(db, getTableName(""));
        if (tableList == null || tableList.size() == 0) {
            return;
        }
        for (String tableName : tableList) {
            // deleted is added as INTEGER, matching getColumns.
            addColumn(db, tableName, "deleted", "INTEGER");
        }
    }

    private void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        List<String> tableList = queryTableNames(db, getTableName(""));
        if (tableList == null || tableList.size() == 0) {
            return;
        }
        for (String tableName : tableList) {
            addColumn(db, tableName, "versionInfo", "TEXT");
            // delay_time gets default 0 as in getColumns, while versionInfo is added with no
            // default.
            addColumnWithDefault(db, tableName, "delay_time", "INTEGER", "0");
        }
    }

    private void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        List<String> tableList = queryTableNames(db, getTableName(""));
        if (tableList == null || tableList.size() == 0) {
            return;
        }
        for (String tableName : tableList) {
            // String.valueOf(0) supplies the default text 0; the type LONG matches st in
            // getColumns.
            addColumnWithDefault(db, tableName, "st", "LONG", String.valueOf(0));
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // A SQLException from opening is logged and turned into null, so callers must check for
        // null before use.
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

    @Override
    protected LinkedHashMap getColumns() {
        // LinkedHashMap keeps the insertion order; event_id and event_time are the only NOT NULL
        // columns. Every column added by an upgrade step also appears here with the same type and
        // default, so new and upgraded tables end with the same columns.
        LinkedHashMap map = new LinkedHashMap(15);
        map.put("event_id", "TEXT NOT NULL");
        map.put("tid", "TEXT");
        map.put("sid", "TEXT");
        map.put("params", "TEXT");
        map.put("pierce_params", "TEXT");
        map.put("pre_params", "TEXT");
        map.put("net_limit", "INTEGER");
        map.put("setup", "INTEGER");
        map.put("size", "LONG");
        map.put("no", "TEXT");
        map.put("ms", "TEXT");
        map.put("event_time", "LONG NOT NULL");
        map.put("st", "LONG DEFAULT 0");
        map.put("rid", "TEXT");
        map.put("deleted", "INTEGER");
        map.put("versionInfo", "TEXT");
        map.put("delay_time", "INTEGER DEFAULT 0");
        map.put("te", "INTEGER DEFAULT 0");
        return map;
    }


}
