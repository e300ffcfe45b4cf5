/*
 * Stores file event records in encrypted per-module tables and decides, after each insert, whether
 * to trigger an upload or prune the table. The shared instance writes a row through insertFile,
 * and afterInsert then hands the row id to onInserted. onInserted reports the outcome and calls
 * uploadIfNeeded on an unrestricted Wi-Fi connection with no upload delay; in other cases it calls
 * maybeDeleteExpiredData. Pruning runs under the shared lock and refreshes countMap and
 * fileTotalMap. queryFiles reads back rows whose delay has passed, and updateEntity writes retry
 * counts keyed by file id.
 */
package filedb2;

import android.content.ContentValues;
import android.text.TextUtils;

import report.CommonUtils;
import report.JsonParamsCodec;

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
import com.vivo.vcodeimpl.db.sqlcipher.interf.BaseSqlcipherDao;

import quality.QualityManager;
import upload.DataFileManager;
import entity.FileDbEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class FileDao extends BaseSqlcipherDao implements DbInterface {


    /**
     * The holder defers building the shared instance until the first getInstance call, and JVM
     * class initialization runs that construction once.
     */
    private abstract static class InstanceHolder {private static final FileDao INSTANCE = new FileDao();}
    public static FileDao getInstance() {
        return InstanceHolder.INSTANCE;
    }
    protected FileDao() { }

    @Override
    protected FileDbHelper createHelper() {
        return new FileDbHelper();
    }

    @Override
    protected String getTag() {
        return RuleUtil.genTag("SqlcipherFileDao");
    }

    @Override
    protected void onCountChanged(String moduleId, int count) {
    }

    @Override
    protected void onVersionChanged(int versionNewer) {
    }

    /**
     * Reports status 1 when rows went in and the list is non-empty, and status 4 with "insert
     * error" otherwise. These are the same codes onInserted sends for a single row.
     */
    @Override
    protected void onBatchInserted(SQLiteDatabase db, String tableName, int count, List entityList) {
        if (count > 0 && !CommonUtils.isCollectionEmpty(entityList)) {
            reportEntities(entityList, 1, null);
        } else {
            reportEntities(entityList, 4, "insert error");
        }
    }

    @Override
    public void onTableDeleted(String moduleId) {
    }

    @Override
    public void onTableUpdated(String moduleId) {
    }

    @Override
    protected int insertEntity(SQLiteDatabase db, String tableName, DbEntity dbEntity) {
        return insertFile(db, tableName, (FileDbEntity) dbEntity);
    }

    @Override
    protected void afterInsert(SQLiteDatabase db, DbEntity dbEntity, int insertId) {
        // The cast assumes every entity given to this DAO is a FileDbEntity; any other type throws
        // ClassCastException.
        FileDbEntity entity = (FileDbEntity)dbEntity;
        onInserted(db, entity, insertId);
    }

    /**
     * Maps one entity to one row. Params are written as JSON text, or as an empty string when the
     * map is null or empty, and deleted starts at 0 so queryFiles can select the row. Returns the
     * row id narrowed to int, which is -1 when the insert fails.
     */
    protected int insertFile(SQLiteDatabase db, String tableName, FileDbEntity fileDbEntity) {
        ContentValues cv = new ContentValues();
        cv.put("event_id", fileDbEntity.getEventId());
        cv.put("start_time", fileDbEntity.getEventTime());
        cv.put("file_id", fileDbEntity.getFileId());
        cv.put("file_retry", fileDbEntity.getFileRetry());
        cv.put("url", fileDbEntity.getUrl());
        cv.put("delay_time", fileDbEntity.getDelayTime());
        cv.put("rid", fileDbEntity.getRid());
        Map params = fileDbEntity.getParams();
        if(params != null && !params.isEmpty()) {
            cv.put("params", JsonParamsCodec.mapToJson(fileDbEntity.getParams()).toString());
        }else{
            cv.put("params", "");
        }

        cv.put("deleted", 0);

        int insertId = (int) db.insert(tableName, null, cv);
        cv.clear();

        return insertId;
    }


    /**
     * 数据库插入之后的回调
     *
     * @param entity 数据库实体
     * @param insertId 插入id
     */
    protected void onInserted(SQLiteDatabase db, FileDbEntity entity, int insertId) {
        // Only an id above zero counts as success, so a -1 from a failed insert takes the else
        // branch.
        if (insertId > 0) {

            // Success is reported first. Upload is then considered only on Wi-Fi with reporting
            // enabled and a network that is connected, available and not limited; otherwise the
            // table is only pruned.
            PCConnUtil.eventReport(entity.getRid(),1, null);
            // 文件上传
            if (NetworkUtils.isWifi() && ReportSwitchUtil.isReportEnabled() && !NetworkStatus.getInstance().isLimited() && NetworkStatus.getInstance().isConnected() && NetworkStatus.getInstance().isAvailable()) {
                ModuleConfig config = ConfigManager.getInstance().getModuleConfig(entity.getModuleId());
                // A missing module config stops here, with neither upload nor pruning.
                if (config == null) {
                    return;
                }
                ModuleConfig.EventConfig eventConfig = config.getEventConfig(entity.getEventId());
                // Events with no config of their own, or with a positive upload delay, are not
                // uploaded now; they only run the size check.
                if (eventConfig != null) {
                    if (eventConfig.getUploadDelay() > 0) {
                        maybeDeleteExpiredData(db, entity);
                        return;
                    }
                } else {
                    maybeDeleteExpiredData(db, entity);
                    return;
                }


                // Only events with a config and a zero upload delay reach the count trigger, and
                // this path skips pruning.
                uploadIfNeeded(entity.getModuleId());
            } else {
                maybeDeleteExpiredData(db, entity);
            }

        } else {
            // A failed insert is logged, reported with code 4 and counted as one discard for its
            // module and event.
            LogUtil.e(tag, "insert file error!!!");
            PCConnUtil.eventReport(entity.getRid(),4, "insert error");
            QualityManager.getInstance().onDiscardOne(entity.getModuleId(), 3, entity.getEventId());
        }
    }

    @Override
    protected void reportData(String moduleId, boolean ignoreState) {
        DataFileManager.getInstance().reportFileDataFromDb(moduleId, ignoreState);
    }

    /**
     * Starts an upload once the current count exceeds the last uploaded count by at least
     * reportCount. For example, with reportCount 50 and lastUploadCount 100, a count of 149 does
     * nothing and a count of 150 uploads.
     */
    protected void uploadIfNeeded(String moduleId) {
        ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (config == null) {
            LogUtil.e(tag, "may upload file data error, config is null");
            return;
        }
        // 入库之后，先检查是否满足上报触发数
        int curCount = getCount(moduleId);
        int lastUploadCount = getLastUploadCount(moduleId);
        if (curCount - lastUploadCount < config.getLimitConfig().getReportCount()) {
            return;
        }
        LogUtil.d(tag, "trigger upload data");
        DataFileManager.getInstance().reportFileDataFromDb(moduleId, false);
    }

    /**
     * 条数达到上限时，删除过期数据及超出的数据
     * @param db db
     * @param entity entity
     */
    private void maybeDeleteExpiredData(SQLiteDatabase db, FileDbEntity entity) {


        // Without a module config no limits are known, so nothing is deleted.
        ModuleConfig config = ConfigManager.getInstance().getModuleConfig(entity.getModuleId());
        if (config == null) {
            LogUtil.e(tag, "may delete file data error, config is null");
            return;
        }
        // 文件库已超最大值，需要删除
        Cursor cursor = null;
        try {
            String[] ids = null;
            // Counting, both deletes and the cache refresh all happen under the shared lock. The
            // discard report after the block runs outside the lock.
            synchronized (this.lock) {
                // 先检查是否有过期
                // 记录删除的数据条数
                int delCount = 0;
                // 标记当前数据库总数
                int curCount = getCount(entity.getModuleId());

                // Below maxCount nothing is deleted, and the finally block still runs after this
                // return.
                if (curCount < config.getLimitConfig().getMaxCount()) {
                    return;
                }
                String tableName = ((FileDbHelper) helper).getTableName(entity.getModuleId());
                // 15天前的数据视为过期
                long validTime = System.currentTimeMillis() - 1296000000L;
                // 第一步先检查过期数据
                cursor = db.query(tableName, new String[]{"event_id"}, "start_time <= ?", new String[]{String.valueOf(validTime)}, null, null, null);
                // Event ids are read before the delete so they can be reported as discards. They
                // are dropped if nothing was actually deleted.
                ids = getEventIds(cursor);
                delCount = db.delete(tableName, "start_time <= ?", new String[]{String.valueOf(validTime)});
                if (delCount > 0) {
                    curCount -= delCount;
                    LogUtil.d(tag, "del expire count = " + delCount + ", curCount = " + curCount);
                } else {
                    ids = null;
                }

                // 如果超过最大条数
                if (curCount >= config.getLimitConfig().getMaxCount()) {
                    // Trims down to maxCount plus a further 10%, taking the lowest _id rows first.
                    // For example, maxCount 1000 with 1050 rows left after expiry gives 1050 -
                    // 1000 + 100 = 150 deletions, leaving 900.
                    int needDeleteCount = curCount - config.getLimitConfig().getMaxCount() + (int) (config.getLimitConfig().getMaxCount() * 0.1);// 多删除10%
                    String sql = "_id in (select _id from " + tableName + " order by _id limit " + needDeleteCount + ")";
                    // The expiry cursor is closed before the variable is reused, because the
                    // finally block closes only the last cursor.
                    IoUtil.closeQuietly(cursor);
                    cursor = db.query(tableName, new String[]{"event_id"}, sql, null, null, null, null);
                    String[] tempEventIds = getEventIds(cursor);

                    delCount = db.delete(tableName, sql, null);
                    if (delCount > 0) {
                        // Ids from the two passes are joined only when the second delete removed
                        // rows.
                        ids = CommonUtils.concatArrays(ids, tempEventIds);
                        curCount -= delCount;
                        LogUtil.d(tag, "delCount = " + delCount + ", curCount = " + curCount);
                    }
                }
                // 记录当前总数和文件总数
                this.countMap.put(entity.getModuleId(), curCount);
                // The cached count and file total are updated so they reflect the rows just
                // removed.
                this.fileTotalMap.put(entity.getModuleId(), queryFileTotal(db, entity.getModuleId()));
            }

            // Discards are reported with type 0 and the collected ids. The ids stay null when no
            // expired rows were found and no trim ran.
            QualityManager.getInstance().onDiscardWithDetails(entity.getModuleId(), 0, ids);
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the insert path carries on.
            LogUtil.e(tag, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }


    /**
     * Returns rows not marked deleted whose age has reached their delay_time, newest first, and
     * null when none match. The limit is max(reportCount, 100), or 100 when there is no config.
     * Age is abs(now - start_time), so with delay_time 60000 a row stored 10 s ago is skipped
     * until a minute has passed.
     */
    @Override
    protected List queryFiles(SQLiteDatabase database, String tableName, String moduleId) {
        Cursor cursor = null;
        List<FileDbEntity> entityList = null;
        try {
            ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
            cursor = database.query(tableName, null, "deleted =? and abs ( ? - start_time ) >= delay_time",
                    new String[]{String.valueOf(0), String.valueOf(System.currentTimeMillis())}, null, null, "start_time desc",
                    String.valueOf(config == null ? 100 : (config.getLimitConfig().getReportCount() > 100 ? config.getLimitConfig().getReportCount() : 100)));
            if (cursor == null || !cursor.moveToFirst()) {
                return entityList;
            }
            LogUtil.d(tag, "query FileDbEntity, cursor.count = " + cursor.getCount());
            entityList = new ArrayList<FileDbEntity>();
            do {
                FileDbEntity entity = new FileDbEntity();
                entity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                entity.setModuleId(moduleId);
                entity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                entity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                entity.setEventTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                entity.setFileRetry(cursor.getInt(cursor.getColumnIndex("file_retry")));
                entity.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
                entity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                entity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                entity.setParams(JsonParamsCodec.jsonToMap(cursor.getString(cursor.getColumnIndex("params"))));
                entityList.add(entity);
            } while (cursor.moveToNext());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
        return entityList;
    }

    /**
     * Changes only file_retry, matched by file_id. The schema declares file_id UNIQUE, so at most
     * one row is updated; returns the number of rows changed.
     */
    protected int updateFileRetry(SQLiteDatabase db, String tableName, FileDbEntity fileDbEntity) {
        ContentValues values = new ContentValues();
        values.put("file_retry", fileDbEntity.getFileRetry());
        return db.update(tableName, values, "file_id = ? ", new String[]{fileDbEntity.getFileId()});
    }

    @Override
    protected int updateEntity(SQLiteDatabase db, String tableName, DbEntity dbEntity) {
        return updateFileRetry(db, tableName, (FileDbEntity) dbEntity);
    }

    /**
     * Gathers non-empty event_id values into an array sized to the row count, reading on from the
     * cursor's current position. Returns null for a null cursor.
     */
    private String[] getEventIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String[] ids = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() <= 0) {
                continue;
            }
            String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
            if (!TextUtils.isEmpty(eventId)) {
                ids[index] = eventId;
                index++;
            }
        }
        return ids;
    }
}
