/*
 * Stores trace events in per-module SQLite tables through a single shared instance built on
 * AbstractEventStore, and decides after each write whether to upload or prune. insertEntity writes
 * a row; handleInsert, or onBatchInserted for batches, reports the outcome. Then, when the
 * network, the report switch and NetworkStatus all allow it and the event's upload mode calls for
 * it, they start an upload through TraceManager2; otherwise they call deleteExpiredData.
 * deleteExpiredData runs only once a table reaches its configured maximum. It removes rows older
 * than 15 days, then the oldest rows if the table is still full, and reports the discarded event
 * ids. queryRows reads the rows ready to send, filtered by network type and per-row delay. Row
 * counts in countMap and delayCountMap, the lock and the table helper come from the base class and
 * are updated under that lock.
 */
package trace.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ReportSwitchUtil;
import com.vivo.vcodeimpl.core.NetworkStatus;
import com.vivo.vcodeimpl.db.interf.DbEntity;
import com.vivo.vcodeimpl.db.interf.DbInterface;
import com.vivo.vcodeimpl.db.trace.TraceDbEntity;

import app.store.AbstractEventStore;
import quality.QualityManager;
import report.CommonUtils;
import report.JsonParamsCodec;
import trace.TraceManager2;

import java.util.ArrayList;
import java.util.List;

public class SqliteTraceDao extends AbstractEventStore implements DbInterface {
    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation guarantees that the single instance is created once even under concurrent
     * access.
     */
    private abstract static class SingletonHolder {
        private static final SqliteTraceDao instance = new SqliteTraceDao();
    }

    /**
     * Protected, so subclasses can be created; other callers obtain the shared instance through
     * getInstance.
     */
    protected SqliteTraceDao() {
    }

    public static SqliteTraceDao getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Maps the raw NetworkUtils type to the value compared against each row's net_limit: 0 stays
     * 0, 1 stays 1 and any other value becomes -1, which queryRows treats as no usable network.
     */
    private int currentNetworkType() {
        int currentNetworkType;
        int netWorkType = NetworkUtils.getNetWorkType();
        if (netWorkType != 0) {
            if (netWorkType != 1) {
                currentNetworkType = -1;
            } else {
                currentNetworkType = 1;
            }
        } else {
            currentNetworkType = 0;
        }
        return currentNetworkType;
    }

    /**
     * Consumes the cursor from its current position without closing it, and returns null for a
     * null cursor. Non-empty event ids are packed at the front of an array sized to the row count,
     * so any slots left over stay null.
     */
    private String[] readEventIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String[] strArr = new String[cursor.getCount()];
        int i = 0;
        // Example: rows with ids "a", "" and "b" give an array of length 3 holding "a", "b" and
        // null, because the index advances only for non-empty ids.
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String string = cursor.getString(cursor.getColumnIndex("event_id"));
                int i2 = i + 1;
                if (!TextUtils.isEmpty(string)) {
                    i = i2;
                    strArr[i2 - 1] = string;
                }
            }
        }
        return strArr;
    }

    /**
     * Pruning starts only when the cached row count for the module has reached the configured
     * maximum count; below that, the method returns without touching the table or reporting
     * anything.
     */
    private void deleteExpiredData(SQLiteDatabase database, String str) {
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(str);
        if (moduleConfig == null) {
            LogUtil.e(this.tag, "may delete trace data error, config is null");
            return;
        }
        Cursor cursor = null;
        try {
            String[] strArr;
            // Counting, querying, deleting and updating the count maps all run under the shared
            // lock, so other code that takes this lock never sees a count that disagrees with the
            // table.
            synchronized (this.lock) {
                int count = getCount(str);
                int j = moduleConfig.getSettings().getMaxCount();
                if (count < j) {
                    return;
                }
                LogUtil.d(this.tag, "delete expireData!!!");
                String tableName = ((TraceDbHelper) this.tableHelper).tableNameOf(str);
                // 1296000000 ms equals 15 days, so only rows whose event_time is at least 15 days
                // old qualify, and rows with te equal to 1 are kept.
                long expireTime = System.currentTimeMillis() - 1296000000;
                LogUtil.d(this.tag, "delete begin time = " + expireTime);
                // The ids are read with the same predicate just before the delete, so the
                // discarded events can be reported afterwards.
                cursor = database.query(tableName, new String[]{"event_id"}, "event_time <= ?  and te <> 1", new String[]{String.valueOf(expireTime)}, null, null, null);
                strArr = readEventIds(cursor);
                int deleted = database.delete(tableName, "event_time <= ?  and te <> 1", new String[]{String.valueOf(expireTime)});
                if (deleted > 0) {
                    count -= deleted;
                    LogUtil.d(this.tag, "delCount = " + deleted + ", curCount = " + count);
                } else {
                    // When nothing was deleted, the queried ids are dropped so that no discard is
                    // reported for rows that still exist.
                    strArr = null;
                }
                int j2 = moduleConfig.getSettings().getMaxCount();
                if (count >= j2) {
                    // still full: drop the oldest rows down to below the limit
                    LogUtil.i(this.tag, "table " + str + " is full! delete more!!!");
                    // Deletes the overflow plus a margin of 10% of the maximum, capped at 100.
                    // Example: maximum 5000 and count 5200 give 200 + min(500, 100) = 300 oldest
                    // rows by _id, leaving 4900.
                    String str2 = "_id in (select _id from " + tableName + " order by _id limit " + (count - moduleConfig.getSettings().getMaxCount() + Math.min((int) (moduleConfig.getSettings().getMaxCount() * 0.1f), 100)) + ")";
                    // The first cursor is closed before the variable is reused, because the
                    // finally block closes only the last cursor assigned.
                    IoUtil.closeQuietly(cursor);
                    cursor = database.query(tableName, new String[]{"event_id"}, str2, null, null, null, null);
                    String[] moreEventIds = readEventIds(cursor);
                    int deleted2 = database.delete(tableName, str2, null);
                    if (deleted2 > 0) {
                        strArr = CommonUtils.concatArrays(strArr, moreEventIds);
                        count -= deleted2;
                        LogUtil.d(this.tag, "delCount = " + deleted2 + ", curCount = " + count);
                    }
                }
                // The count is cached as computed after the deletions, while the delayed count is
                // recounted from the table through countRows.
                this.countMap.put(str, Integer.valueOf(count));
                this.delayCountMap.put(str, Integer.valueOf(countRows(database, str)));
            }
            // Discards are reported outside the lock. The id array may be null when no rows were
            // removed.
            QualityManager.getInstance().onDiscardEvents(str, 0, strArr);
        } catch (Exception e) {
            LogUtil.e(this.tag, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    @Override
    protected TraceDbHelper createHelper() {
        return new TraceDbHelper();
    }

    /**
     * Uploads only when the rows not held back by a delay reach the module's upload count.
     * Example: count 120, delayed count 30 and upload count 50 give 90, which is at least 50, so
     * an upload starts.
     */
    protected void triggerUpload(String str) {
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(str);
        if (moduleConfig == null) {
            LogUtil.e(this.tag, "may upload trace data error, config is null");
            return;
        }
        int count = getCount(str) - getDelayCount(str);
        int uploadCount = moduleConfig.getSettings().getUploadCount();
        if (count >= uploadCount) {
            LogUtil.d(this.tag, "trigger upload data");
            TraceManager2.getInstance().uploadTraceFromDb(str, false);
        }
    }

    @Override
    public void uploadIfNeeded(String str) {
        super.uploadIfNeeded(str);
    }

    /**
     * A failed upload leaves rows in the table, so pruning runs here to keep the table within its
     * configured maximum.
     */
    @Override
    public void onUploadTraceFail(String str) {
        try {
            SQLiteDatabase writableDatabase = ((TraceDbHelper) this.tableHelper).getWritableDatabase();
            if (writableDatabase == null) {
                LogUtil.w(this.tag, "onUploadTraceFail get db null!");
            } else {
                deleteExpiredData(writableDatabase, str);
            }
        } catch (Exception e) {
            LogUtil.e(this.tag, "onUploadTraceFail get db error! " + e.getMessage());
        }
    }

    @Override
    protected String getTableName() {
        return RuleUtil.genTag("SqliteTraceDao");
    }

    @Override
    protected void onRowsDeleted(int i) {
    }

    protected int getCountForEntity(SQLiteDatabase database, String str, TraceDbEntity traceDbEntity) {
        return 0;
    }

    @Override
    protected int insertRow(SQLiteDatabase database, String str, DbEntity dbEntity) {
        return insertEntity(database, str, (TraceDbEntity) dbEntity);
    }

    @Override
    protected void onInserted(SQLiteDatabase database, DbEntity dbEntity, int i) {
        handleInsert(database, (TraceDbEntity) dbEntity, i);
    }

    @Override
    protected void onBatchInserted(SQLiteDatabase database, String str, int i, List list) {
        // A batch counts as inserted only when i is positive and the list is non-empty. Status 1
        // is the same code handleInsert passes for a successful single insert.
        if (i > 0 && !CommonUtils.isCollectionEmpty(list)) {
            reportFailure(list, 1, null);
            // If any of the network or report-switch conditions blocks uploading, the batch is
            // kept and the table is only pruned.
            if (!NetworkUtils.isAvailable() || !ReportSwitchUtil.isReportOn() || NetworkStatus.getInstance().isRestricted() || !NetworkStatus.getInstance().isEnabled() || !NetworkStatus.getInstance().isReady()) {
                deleteExpiredData(database, str);
                return;
            }
            ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(str);
            if (moduleConfig == null) {
                return;
            }
            // A batch with any event of upload mode 0 triggers an upload, as in handleInsert;
            // otherwise it is only pruned.
            if (hasSendableEvent(moduleConfig, list)) {
                triggerUpload(str);
                return;
            } else {
                deleteExpiredData(database, str);
                return;
            }
        }
        // Reached when i is zero or less, or when the list is empty. The batch is reported with
        // status 4 and counted as discarded with reason 3, as handleInsert does for a single
        // event.
        LogUtil.e(this.tag, "insert single error!!!");
        reportFailure(list, 4, "insert error");
        QualityManager.getInstance().onDiscard(str, 3, list.size());
    }

    @Override
    protected void onBatchDeleted(String str, int i) {
    }

    @Override
    protected void uploadData(String str, boolean z) {
        TraceManager2.getInstance().uploadTraceFromDb(str, z);
    }

    @Override
    protected int updateRow(SQLiteDatabase database, String str, DbEntity dbEntity) {
        return getCountForEntity(database, str, (TraceDbEntity) dbEntity);
    }

    /**
     * str is the table name and str2 the module id. Rows qualify when their net_limit is at most
     * the current network value, they are not marked deleted, and their delay_time has passed
     * since event_time. Results are ordered newest first.
     */
    @Override
    protected List queryRows(SQLiteDatabase database, String str, String str2) {
        Cursor cursor = null;
        try {
            int networkType = currentNetworkType();
            // Without a usable network no row can be sent, so the query is skipped entirely.
            if (networkType == -1) {
                LogUtil.e(this.tag, "cur network unavailable!, query return null!");
                return null;
            }
            // The row limit is the module's upload count when that is 100 or more, and 100
            // otherwise. Example: upload count 50 gives 100, and 300 gives 300.
            ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(str2);
            // at least 100 rows per query
            cursor = database.query(str, null, "net_limit <= ? and deleted =? and abs ( ? - event_time ) >= delay_time",
                    new String[]{String.valueOf(networkType), String.valueOf(0), String.valueOf(System.currentTimeMillis())},
                    null, null, "event_time desc",
                    String.valueOf(moduleConfig != null && 100 <= moduleConfig.getSettings().getUploadCount() ? moduleConfig.getSettings().getUploadCount() : 100));
            // An empty result returns null rather than an empty list, so callers must check for
            // null.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            LogUtil.d(this.tag, "query traceEntity, cursor.count = " + cursor.getCount());
            List<TraceDbEntity> list = new ArrayList<>(cursor.getCount());
            do {
                TraceDbEntity traceDbEntity = new TraceDbEntity();
                traceDbEntity.setModuleId(str2);
                traceDbEntity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                traceDbEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                traceDbEntity.setEventTime(cursor.getLong(cursor.getColumnIndex("event_time")));
                // the st column may be absent
                int columnIndex = cursor.getColumnIndex("st");
                // getColumnIndex returns -1 for a missing column, and the start time is then left
                // unset.
                if (columnIndex != -1) {
                    traceDbEntity.setstartTime(cursor.getLong(columnIndex));
                }
                traceDbEntity.setSid(cursor.getString(cursor.getColumnIndex("sid")));
                traceDbEntity.setParams(JsonParamsCodec.decode(cursor.getString(cursor.getColumnIndex("params"))));
                traceDbEntity.setPierceParams(JsonParamsCodec.decode(cursor.getString(cursor.getColumnIndex("pierce_params"))));
                traceDbEntity.setNo(cursor.getString(cursor.getColumnIndex("no")));
                traceDbEntity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                traceDbEntity.setMs(cursor.getString(cursor.getColumnIndex("ms")));
                traceDbEntity.setVersionInfo(cursor.getString(cursor.getColumnIndex("versionInfo")));
                traceDbEntity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                // The net limit, trace id, pre params and size are read only for rows whose setup
                // column is 1, matching insertEntity, which writes setup as 1 or 0.
                boolean z = cursor.getInt(cursor.getColumnIndex("setup")) == 1;
                traceDbEntity.setSetup(z);
                if (z) {
                    traceDbEntity.setNetLimit(cursor.getInt(cursor.getColumnIndex("net_limit")));
                    traceDbEntity.setTraceId(cursor.getString(cursor.getColumnIndex("tid")));
                    traceDbEntity.setPreParams(JsonParamsCodec.decode(cursor.getString(cursor.getColumnIndex("pre_params"))));
                    traceDbEntity.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                }
                list.add(traceDbEntity);
            } while (cursor.moveToNext());
            return list;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * Maps every entity field to a column; params, pierce params and pre params are stored as
     * encoded strings. New rows start with deleted 0 so queryRows can pick them up. The row id
     * from SQLiteDatabase.insert is cast to int, and insert returns -1 on failure, which
     * handleInsert treats as an error because it requires a value above 0.
     */
    protected int insertEntity(SQLiteDatabase database, String str, TraceDbEntity traceDbEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("event_id", traceDbEntity.getEventId());
        contentValues.put("event_time", Long.valueOf(traceDbEntity.getEventTime()));
        contentValues.put("st", Long.valueOf(traceDbEntity.getStartTime()));
        contentValues.put("net_limit", Integer.valueOf(traceDbEntity.getNetLimit()));
        contentValues.put("sid", traceDbEntity.getSid());
        contentValues.put("setup", Integer.valueOf(traceDbEntity.isSetup() ? 1 : 0));
        contentValues.put("tid", traceDbEntity.getTraceId());
        contentValues.put("params", JsonParamsCodec.encode(traceDbEntity.getParams()));
        contentValues.put("pierce_params", JsonParamsCodec.encode(traceDbEntity.getPierceParams()));
        contentValues.put("pre_params", JsonParamsCodec.encode(traceDbEntity.getPreParams()));
        contentValues.put("size", Long.valueOf(traceDbEntity.getSize()));
        contentValues.put("ms", traceDbEntity.getMs());
        contentValues.put("no", traceDbEntity.getNo());
        contentValues.put("rid", traceDbEntity.getRid());
        contentValues.put("deleted", (Integer) 0);
        contentValues.put("versionInfo", traceDbEntity.getVersionInfo());
        contentValues.put("delay_time", Long.valueOf(traceDbEntity.getDelayTime()));
        contentValues.put("te", Integer.valueOf(traceDbEntity.getTimeExc()));
        int rowId = (int) database.insert(str, null, contentValues);
        contentValues.clear();
        return rowId;
    }

    /**
     * i is the row id from insertRow. A positive id reports status 1 and then chooses between
     * uploading and pruning; any other value reports status 4 and a discard with reason 3.
     */
    protected void handleInsert(SQLiteDatabase database, TraceDbEntity traceDbEntity, int i) {
        if (i > 0) {
            PCConnUtil.eventReport(traceDbEntity.getRid(), 1, null);
            if (!NetworkUtils.isAvailable() || !ReportSwitchUtil.isReportOn() || NetworkStatus.getInstance().isRestricted() || !NetworkStatus.getInstance().isEnabled() || !NetworkStatus.getInstance().isReady()) {
                deleteExpiredData(database, traceDbEntity.getModuleId());
                return;
            }
            ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(traceDbEntity.getModuleId());
            if (moduleConfig == null) {
                return;
            }
            ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(traceDbEntity.getEventId());
            if (eventConfig == null) {
                deleteExpiredData(database, traceDbEntity.getModuleId());
                return;
            } else if (eventConfig.getUploadMode() > 0) {
                deleteExpiredData(database, traceDbEntity.getModuleId());
                return;
            } else {
                triggerUpload(traceDbEntity.getModuleId());
                return;
            }
        }
        LogUtil.e(this.tag, "insert trace error!!!");
        PCConnUtil.eventReport(traceDbEntity.getRid(), 4, "insert error");
        QualityManager.getInstance().onDiscardOne(traceDbEntity.getModuleId(), 3, traceDbEntity.getEventId());
    }

    /**
     * Returns true at the first event whose config has an upload mode of exactly 0. An empty or
     * null list, or events with no config, yield false.
     */
    public boolean hasSendableEvent(ModuleConfig moduleConfig, List list) {
        if (CommonUtils.isCollectionEmpty(list)) {
            return false;
        }
        for (TraceDbEntity traceDbEntity : (List<TraceDbEntity>) list) {
            ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(traceDbEntity.getEventId());
            if (eventConfig != null && eventConfig.getUploadMode() == 0) {
                return true;
            }
        }
        return false;
    }
}
