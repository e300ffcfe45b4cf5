/*
 * Stores pending file-upload events in per-module SQLite tables and decides after each insert
 * whether to prune or to upload. A lazily created singleton writes each FileDbEntity as a row.
 * After a successful insert it either asks DataFileManager to upload once enough undelayed rows
 * build up, or trims the module's table when uploads cannot run now. Pruning removes rows past the
 * age limit, then the oldest rows by _id, under the inherited lock while refreshing the cached
 * counts, and reports the dropped event ids to QualityManager. Reads return one page of rows whose
 * delay has elapsed, newest first.
 */
package app.filedb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.store.AbstractEventStore;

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

import report.CommonUtils;
import report.JsonParamsCodec;

import quality.QualityManager;
import upload.DataFileManager;

import entity.FileDbEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileDao extends AbstractEventStore implements DbInterface {

    protected FileDao() {

    }

    /**
     * The holder defers building the singleton until getInstance first runs, and JVM class
     * initialisation creates it once even across threads.
     */
    private static abstract class InstanceHolder {
        private static final FileDao instance = new FileDao();
    }

    public static FileDao getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected FileDbHelper createHelper() {
        return new FileDbHelper();
    }

    @Override
    protected String getTableName() {
        return RuleUtil.genTag("SqliteFileDao");
    }

    @Override
    protected int insertRow(SQLiteDatabase db, String tableName, DbEntity dbEntity) {
        // The cast assumes this store only receives FileDbEntity rows; any other DbEntity throws
        // ClassCastException.
        return insertEvent(db, tableName, (FileDbEntity) dbEntity);
    }

    /**
     * Returns the new row id, which SQLiteDatabase.insert gives as -1 on failure, so
     * handleInsertResult tests for a positive value.
     */
    protected int insertEvent(SQLiteDatabase db, String tableName, FileDbEntity dbEntity) {
        ContentValues values = new ContentValues();
        values.put("event_id", dbEntity.getEventId());
        values.put("start_time", dbEntity.getEventTime());
        values.put("file_id", dbEntity.getFileId());
        values.put("file_retry", dbEntity.getFileRetry());
        values.put("url", dbEntity.getUrl());
        values.put("delay_time", dbEntity.getDelayTime());
        values.put("rid", dbEntity.getRid());
        Map<String, Object> params = dbEntity.getParams();
        // Null or empty params are written as an empty string rather than NULL.
        if (params != null && !params.isEmpty()) {
            values.put("params", JsonParamsCodec.toJson(dbEntity.getParams()).toString());
        } else {
            values.put("params", "");
        }
        // New rows start undeleted, which queryRows requires before it returns them.
        values.put("deleted", 0);
        int rowId = (int) db.insert(tableName, null, values);
        values.clear();

        return rowId;
    }

    @Override
    protected void onRowsDeleted(int rowsDeleted) {
    }

    @Override
    protected void onInserted(SQLiteDatabase db, DbEntity dbEntity, int rowId) {
        handleInsertResult(db, (FileDbEntity) dbEntity, rowId);
    }

    /**
     * Success reports the rid with status 1; failure logs, reports status 4 and counts one discard
     * with code 3 for the module and event.
     */
    protected void handleInsertResult(SQLiteDatabase db, FileDbEntity dbEntity, int rowId) {
        if (rowId > 0) {
            PCConnUtil.eventReport(dbEntity.getRid(), 1, null);
            // Upload is considered only on Wi-Fi with reporting enabled, the network connected,
            // upload allowed and not limited; any other state falls through to pruning.
            if (NetworkUtils.isWifi()) {
                if (ReportSwitchUtil.isReportEnabled() && !NetworkStatus.getInstance().isUploadLimited()
                        && NetworkStatus.getInstance().isNetworkConnected() && NetworkStatus.getInstance().isUploadAllowed()) {
                    ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(dbEntity.getModuleId());
                    // Without a module config nothing can be sized, so the row is kept and neither
                    // pruning nor upload runs.
                    if (moduleConfig == null) {
                        return;
                    }
                    ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(dbEntity.getEventId());
                    if (eventConfig == null) {
                        deleteExpiredData(db, dbEntity);
                        return;
                    }
                    // Events with a positive upload delay are not uploaded now, so only the table
                    // is pruned; immediate events may trigger an upload instead.
                    if (eventConfig.getUploadDelay() > 0) {
                        deleteExpiredData(db, dbEntity);
                    } else {
                        maybeTriggerUpload(dbEntity.getModuleId());
                    }
                } else {
                    deleteExpiredData(db, dbEntity);
                }
            } else {
                deleteExpiredData(db, dbEntity);
            }
        } else {
            LogUtil.e(tag, "insert file error!!!");
            PCConnUtil.eventReport(dbEntity.getRid(), 4, "insert error");
            QualityManager.getInstance().onDiscardOne(dbEntity.getModuleId(), 3, dbEntity.getEventId());
        }

    }

    @Override
    protected void onBatchInserted(SQLiteDatabase db, String tableName, int rowId, List<String> dbEntities) {
        // An empty entity list counts as failure even when rowId is positive, so each batch is
        // reported with status 1 or 4.
        if (rowId > 0 && !CommonUtils.isCollectionEmpty(dbEntities)) {
            reportFailure(dbEntities, 1, null);
        } else {
            reportFailure(dbEntities, 4, "insert error");
        }
    }

    @Override
    protected void onBatchDeleted(String tableName, int curCount) {
    }

    /**
     * Collects each row's event_id into an array sized to the cursor's row count, skipping empty
     * ids; a null cursor yields null.
     */
    private String[] readEventIds(Cursor cursor) {
        String[] ret = null;
        if (cursor == null) {
            return ret;
        }
        ret = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String id = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(id)) {
                    ret[index] = id;
                    index += 1;
                }
            }
        }
        return ret;
    }

    /**
     * Prunes only once the module's cached count reaches the configured maxCount; below that it
     * returns without touching the database.
     */
    private void deleteExpiredData(SQLiteDatabase db, FileDbEntity event) {
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(event.getModuleId());
        if (moduleConfig == null) {
            LogUtil.e(tag, "may delete file data error, config is null");
            return;
        }
        Cursor cursor = null;
        try {
            String[] filterEventIds = null;
            // The count read, both deletes and the updates to countMap and delayCountMap run under
            // the inherited lock, so they do not interleave with other work holding it.
            synchronized (lock) {
                int curCount = getCount(event.getModuleId());
                if (curCount < moduleConfig.getLimitConfig().getMaxCount()) {
                    return;
                }
                String moduleId = event.getModuleId();
                String table = ((FileDbHelper) tableHelper).buildTableName(moduleId);
                String where = "start_time <= ?";
                // records older than 15 days
                long expireTime = System.currentTimeMillis() - 1296000000L;
                String[] whereArgs = new String[] { String.valueOf(expireTime) };
                // Event ids are read with the same filter before the delete, so the removed rows
                // can be reported afterwards.
                cursor = db.query(table, new String[]{"event_id"}, where, whereArgs, null, null, null);
                String[] eventIds = readEventIds(cursor);
                int delCount = db.delete(table, where, new String[]{ String.valueOf(expireTime) });
                if (delCount > 0) {
                    filterEventIds = eventIds;
                    curCount -= delCount;
                    LogUtil.d(tag, "del expire count = " + delCount + ", curCount = " + curCount);
                }
                // With maxCount 1000 and curCount 1050, the subquery limit is 1050 - 1000 + 100 =
                // 150, leaving 900 rows; the int cast truncates, so maxCount 5 adds 0 extra rows.
                if (curCount >= moduleConfig.getLimitConfig().getMaxCount()) {
                    // drop the oldest rows down to 90% of the limit
                    where = "_id in (select _id from " + table
                            + " order by _id limit "
                            + (curCount - moduleConfig.getLimitConfig().getMaxCount()
                            + (int) (moduleConfig.getLimitConfig().getMaxCount() * 0.1))
                            + ")";
                    // The first cursor is closed before the variable is reused, leaving only the
                    // second for the finally block.
                    IoUtil.closeQuietly(cursor);
                    cursor = db.query(table, new String[]{ "event_id"}, where, null, null, null, null);
                    eventIds = readEventIds(cursor);
                    delCount = db.delete(table, where, null);
                    if (delCount > 0) {
                        // filterEventIds is still null here if the age-based delete removed
                        // nothing.
                        filterEventIds = CommonUtils.concatArrays(filterEventIds, eventIds);
                        curCount -= delCount;
                        LogUtil.d(tag, "delCount = " + delCount + ", curCount = " + curCount);
                    }
                }
                // The adjusted total replaces the cached count, and delayCountMap gets a fresh
                // countRows result.
                countMap.put(moduleId, curCount);
                delayCountMap.put(moduleId, countRows(db, moduleId));
            }
            // Dropped ids are reported outside the lock with reason code 0; the early return below
            // maxCount skips this report.
            QualityManager.getInstance().onDiscardWithDetails(event.getModuleId(), 0, filterEventIds);
        } catch (Exception e) {
            LogUtil.e(tag, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }

    }

    /**
     * Uploads when the rows that are not delayed reach uploadCount: count 120, delay count 30 and
     * uploadCount 80 give 90, which triggers an upload with maybeDelete false.
     */
    protected void maybeTriggerUpload(String moduleId) {
        ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (config == null) {
            LogUtil.e(tag, "may upload file data error, config is null");
            return;
        }

        if (getCount(moduleId) - getDelayCount(moduleId) < config.getLimitConfig().getUploadCount()) {
            return;
        }
        LogUtil.d(tag, "trigger upload data");
        DataFileManager.getInstance().reportFileDataFromDb(moduleId, false);
    }

    @Override
    protected void uploadData(String moduleId, boolean maybeDelete) {
        DataFileManager.getInstance().reportFileDataFromDb(moduleId, maybeDelete);
    }

    @Override
    protected int updateRow(SQLiteDatabase db, String tableName, DbEntity dbEntity) {
        return updateFileRetry(db, tableName, (FileDbEntity) dbEntity);
    }

    /**
     * Only file_retry is rewritten, matched on file_id, which the schema declares UNIQUE, so at
     * most one row changes; the number of changed rows is returned.
     */
    protected int updateFileRetry(SQLiteDatabase db, String tableName, FileDbEntity dbEntity) {
        ContentValues values = new ContentValues();
        values.put("file_retry", dbEntity.getFileRetry());
        return db.update(tableName, values, "file_id = ? ",
                new String[]{ dbEntity.getFileId() });
    }

    @Override
    public void deleteFile(String fileId) {

    }

    @Override
    public void clearModuleData(String moduleId) {

    }

    @Override
    protected List<FileDbEntity> queryRows(SQLiteDatabase db, String tableName, String moduleId) {
        List<FileDbEntity> events = null;
        Cursor cursor = null;

        try {
            ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
            // A row qualifies when it is not deleted and the gap between now and start_time, in
            // milliseconds, is at least its delay_time; delay 0 always qualifies.
            String where = "deleted =? and abs ( ? - start_time ) >= delay_time";
            String[] whereArgs = new String[]{ String.valueOf(0),
                    String.valueOf(System.currentTimeMillis()) };
            String order = "start_time desc";
            // The page size is 100 unless uploadCount is larger: uploadCount 250 gives 250, while
            // uploadCount 40 keeps 100.
            int limit = 100;
            if (moduleConfig != null && limit <= moduleConfig.getLimitConfig().getUploadCount()) {
                limit = moduleConfig.getLimitConfig().getUploadCount();
            }
            cursor = db.query(tableName, null, where,
                    whereArgs, null, null, order, String.valueOf(limit));
            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(tag, "query FileDbEntity, cursor.count = " + cursor.getCount());
                events = new ArrayList<>();
                do {
                    FileDbEntity fileDbEntity = new FileDbEntity();
                    fileDbEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    fileDbEntity.setModuleId(moduleId);
                    fileDbEntity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                    fileDbEntity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                    fileDbEntity.setEventTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                    fileDbEntity.setFileRetry(cursor.getInt(cursor.getColumnIndex("file_retry")));
                    fileDbEntity.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
                    fileDbEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    fileDbEntity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                    Map<String, Object> params = JsonParamsCodec.fromJson(cursor.getString(cursor.getColumnIndex("params")));
                    fileDbEntity.setParams(params);
                    events.add(fileDbEntity);
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed even when reading throws, and the exception still propagates to
            // the caller.
            IoUtil.closeQuietly(cursor);
        }

        return events;
    }
}
