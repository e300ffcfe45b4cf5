/*
 * Keeps events in one SQLite table per module, reached through a helper that maps each module id
 * to a prefixed table name. It caches, per module, the number of all rows and the number of rows
 * with a delay time, so callers need not count the table each time. Subclasses supply the helper
 * and the row-level insert, query and update, and they receive hooks after init, inserts and
 * deletes. Inserts, deletes and table creation change the cached counts under a shared lock, while
 * hooks and upload decisions run after it. Rows that cannot be deleted are flagged in a deleted
 * column and purged later, and their count is removed at that point.
 */
package app.store;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.core.CoreConfig;
import com.vivo.vcodeimpl.db.interf.DbEntity;
import log.sensitive.SensitiveLog;
import quality.QualityManager;
import report.CommonUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractEventStore {
    /**
     * Field initializers call getTableName and createHelper while this constructor runs, before
     * any subclass field is assigned, so subclass implementations must return their values without
     * relying on their own instance fields.
     */
    protected final String tag = getTableName();
    protected final BaseDbHelper tableHelper = createHelper();
    /**
     * Holds the total rows per module id, as last counted or adjusted here; a zero or missing
     * entry makes getCount ask the database again. The backing ConcurrentHashMap rejects null keys
     * and values, so a null module id throws.
     */
    protected final Map countMap = Collections.synchronizedMap(new ConcurrentHashMap<>());
    /**
     * Holds the rows with a delay time above zero per module id, kept the same way as countMap.
     */
    protected final Map delayCountMap = Collections.synchronizedMap(new ConcurrentHashMap<>());
    /**
     * Guards table creation and the read-modify-write of both count maps in initTable, insert,
     * insertBatch, delete and deleteBatch.
     */
    protected final Object lock = new Object();
    /**
     * Counts the calls to uploadIfNeeded that reach the upload step; it is reset on the tenth
     * call, so that call is skipped.
     */
    private final AtomicInteger uploadCounter = new AtomicInteger(0);

    protected abstract BaseDbHelper createHelper();

    protected abstract String getTableName();

    /**
     * Must return the new row id, or a value of zero or less on failure; only a positive id is
     * stored on the entity and counted.
     */
    protected abstract int insertRow(SQLiteDatabase sQLiteDatabase, String tableName, DbEntity dbEntity);

    /**
     * Receives the module id and the number of rows removed, which may be zero.
     */
    protected abstract void onBatchDeleted(String tableName, int i);

    /**
     * Called once per batch, outside the lock, with the default module id rather than each
     * entity's module.
     */
    protected abstract void onBatchInserted(SQLiteDatabase getDb, String curTableName, int successCount, List insetEntities);

    /**
     * Called after each insert attempt, outside the lock, with an id of zero or less when the row
     * was not stored.
     */
    protected abstract void onInserted(SQLiteDatabase gedDb, DbEntity event, int id);

    /**
     * Receives the delete count, which is zero when no row matched.
     */
    protected abstract void onRowsDeleted(int count);

    /**
     * queryEntities passes the prefixed table name and the plain module id.
     */
    protected abstract List queryRows(SQLiteDatabase getDb, String prefixTableName, String tableName);

    /**
     * isHighTask is true when the cached count has reached the module's configured upload count.
     */
    protected abstract void uploadData(String tableName, boolean isHighTask);

    /**
     * A result above zero is logged as success; nothing else depends on it.
     */
    protected abstract int updateRow(SQLiteDatabase getDb, String prefixTableName, DbEntity entity);

    /**
     * Runs after initTable has set up the counts; it is empty by default.
     */
    protected void onInit() {
    }

    /**
     * tableName is a module id, which the helper maps to the prefixed table. A new table starts
     * both counts at zero, and an existing one loads them from the database. onInit runs outside
     * the lock and is skipped if the database cannot be opened or an exception is thrown.
     */
    public void initTable(String tableName) {
        LogUtil.d(this.tag, "init db " + tableName);
        try {
            SQLiteDatabase db = this.tableHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.e(this.tag, "open db error!!! return.");
                return;
            }
            String prefixTableName = this.tableHelper.getPrefixTableName(tableName);
            synchronized (this.lock) {
                if (!this.tableHelper.isTableExist(db, prefixTableName)) {
                    this.tableHelper.createTable(db, prefixTableName);
                    this.countMap.put(tableName, 0);
                    this.delayCountMap.put(tableName, 0);
                } else {
                    int count = queryCount(db, tableName);
                    this.countMap.put(tableName, count);
                    int delayCount = countRows(db, tableName);
                    this.delayCountMap.put(tableName, delayCount);
                }
            }
            onInit();
        } catch (Exception e) {
            LogUtil.e(this.tag, "init table error " + tableName, e);
        }
    }

    /**
     * Returns 0 when the database is null; otherwise returns the helper's total row count for the
     * module's prefixed table.
     */
    private int queryCount(SQLiteDatabase db, String tableName) {
        if (db == null) {
            return 0;
        }
        int count = this.tableHelper.queryTotalCount(db, this.tableHelper.getPrefixTableName(tableName));
        return count;
    }

    /**
     * Counts the delayed rows, as the helper's queryDelayCount defines them, for the module's
     * prefixed table; returns 0 on a null database.
     */
    public int countRows(SQLiteDatabase db, String tableName) {
        if (db == null) {
            return 0;
        }
        String prefixTableName = this.tableHelper.getPrefixTableName(tableName);
        return this.tableHelper.queryDelayCount(db, prefixTableName);
    }

    /**
     * Failures are reported by row id with status 4 and counted as discards: reason 15 when no
     * database is open, and reason 3 when an exception is thrown.
     */
    public void insert(DbEntity event) {
        SensitiveLog.logDebug(this.tag, "insert " + event.getType() + ", " + event.getModuleId() + ", " + event.getEventId());
        event.checkValid(getTableName());
        try {
            SQLiteDatabase db = this.tableHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.e(this.tag, "insert get db error!!" + event.getEventId());
                PCConnUtil.eventReport(event.getRid(), 4, "db error");
                QualityManager.getInstance().onDiscardOne(event.getModuleId(), 15, event.getEventId());
                return;
            }
            String curTableName = this.tableHelper.getPrefixTableName(event.getModuleId());
            int id;
            // The table check, the insert and the count update happen under the lock, so
            // concurrent inserts for the same module cannot lose an increment.
            synchronized (this.lock) {
                int curCount = getCount(event.getModuleId());
                // The existence check runs only when the cached count is zero, since a non-zero
                // count means rows were already stored.
                if (curCount == 0 && !this.tableHelper.isTableExist(db, curTableName)) {
                    this.tableHelper.createTable(db, curTableName);
                    this.countMap.put(event.getModuleId(), 0);
                    this.delayCountMap.put(event.getModuleId(), 0);
                }
                // Read before the insert; getDelayCount reloads from the database when the cached
                // value is zero.
                int delayCount = getDelayCount(event.getModuleId());
                id = insertRow(db, curTableName, event);
                // For example, a cached count of 4 and a delayed entity that gets id 17 leave the
                // total at 5 and raise the delayed count by one; a failed insert changes neither
                // count.
                if (id > 0) {
                    curCount++;
                    event.setId(id);
                    this.countMap.put(event.getModuleId(), curCount);
                    if (event.getDelayTime() > 0) {
                        this.delayCountMap.put(event.getModuleId(), delayCount + 1);
                    }
                }
                SensitiveLog.logDebug(this.tag, "insert id= " + id + ", insert " + (id > 0) + ", " + event.getModuleId() + " curCount= " + curCount);
            }
            // Runs outside the lock, including when the row was not stored.
            onInserted(db, event, id);
        } catch (Exception e) {
            LogUtil.e(this.tag, e.getMessage());
            PCConnUtil.eventReport(event.getRid(), 4, "db error");
            QualityManager.getInstance().onDiscardOne(event.getModuleId(), 3, event.getEventId());
        }
    }

    /**
     * Returns null, not an empty list, when the database cannot be opened, the module's count is
     * zero, or the query throws.
     */
    public List queryEntities(String tableName) {
        LogUtil.d(this.tag, "query entities " + tableName);
        List entities = null;
        try {
            SQLiteDatabase db = this.tableHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.i(this.tag, "Get db error");
                return null;
            }
            // getCount first reloads a zero count from the database, so a stale zero does not hide
            // stored rows.
            if (getCount(tableName) == 0) {
                LogUtil.i(this.tag, "table not exist or empty");
                return null;
            }
            entities = queryRows(db, this.tableHelper.getPrefixTableName(tableName), tableName);
            LogUtil.d(this.tag, "query entities " + tableName + " result.size = " + (entities == null ? 0 : entities.size()) + ", " + tableName + " curCount= " + getCount(tableName));
        } catch (Exception e) {
            LogUtil.e(this.tag, "query error " + tableName + e.getMessage());
        }
        return entities;
    }

    /**
     * All entities go into one transaction, each to its own module's table, and each module's
     * successes are tallied locally and merged into the caches only after commit. The default
     * module id, or an empty string when it is unset, is used for the hook and quality reports
     * instead of the entities' own ids.
     */
    public void insertBatch(List insetEntities) {
        String ds = CoreConfig.getDefaultModuleId();
        if (ds == null) {
            ds = "";
        }
        int successCount = 0;
        SQLiteDatabase db = null;
        try {
            db = this.tableHelper.getWritableDatabase();
            if (db != null) {
                synchronized (this.lock) {
                    Map countMap2 = new ArrayMap();
                    Map delayCountMap2 = new ArrayMap();
                    // Entities whose insertRow returns zero or less are skipped, but the
                    // transaction still commits the others.
                    db.beginTransaction();
                    for (Object item : insetEntities) {
                        DbEntity entity = (DbEntity) item;
                        String moduleId = entity.getModuleId();
                        String curTableName = this.tableHelper.getPrefixTableName(moduleId);
                        int id = insertRow(db, curTableName, entity);
                        if (id > 0) {
                            entity.setId(id);
                            successCount++;
                            Integer num = (Integer) countMap2.get(moduleId);
                            if (num == null) {
                                num = 0;
                            }
                            countMap2.put(moduleId, num + 1);
                            if (entity.getDelayTime() > 0) {
                                Integer num2 = (Integer) delayCountMap2.get(moduleId);
                                if (num2 == null) {
                                    num2 = 0;
                                }
                                delayCountMap2.put(moduleId, num2 + 1);
                            }
                        }
                    }
                    // Marking success before ending the transaction commits the batch; the finally
                    // block ends a transaction left open by an exception without this mark, which
                    // rolls it back.
                    db.setTransactionSuccessful();
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    // Merged after commit, so any reload from the database inside syncCounts
                    // already sees the new rows.
                    syncCounts(db, countMap2, delayCountMap2);
                    LogUtil.d(this.tag, "insert count= " + insetEntities.size() + ", success " + successCount);
                }
                onBatchInserted(db, ds, successCount, insetEntities);
                return;
            }
            LogUtil.e(this.tag, "insert get db error!!" + ds);
            // Each entity is reported by row id, and the whole batch is counted once as discarded
            // with reason 15.
            reportFailure(insetEntities, 4, "db error");
            QualityManager.getInstance().onDiscardSimple(ds, 15);
        } catch (Exception e) {
            LogUtil.e(this.tag, e.getMessage());
            reportFailure(insetEntities, 4, "db error");
            // On an exception the whole list size is counted as failed with reason 3, even if some
            // rows were inserted before it.
            QualityManager.getInstance().onParamFailed(ds, 3, insetEntities.size());
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Adds the batch tallies to the cached counts. For a module with no cached entry, getCount
     * loads the real count from the database instead, which already includes the committed rows,
     * and the table is created if that count is zero and the table is missing. For example, a
     * cached total of 5 and a tally of 3 give 8, while an uncached module takes whatever its table
     * holds.
     */
    private void syncCounts(SQLiteDatabase db, Map countMap2, Map delayCountMap2) {
        if (countMap2.size() > 0) {
            if (TestUtil.isTestMode()) {
                LogUtil.d(this.tag, " batch count : " + JsonUtil.map2json(countMap2));
            }
            // The raw maps are cast to String keys and Integer values, which matches how
            // insertBatch fills them.
            for (Map.Entry<String, Integer> entry : (Set<Map.Entry<String, Integer>>) countMap2.entrySet()) {
                String key = entry.getKey();
                Integer val = entry.getValue();
                Integer cacheVal = (Integer) this.countMap.get(key);
                if (cacheVal != null) {
                    this.countMap.put(key, Integer.valueOf(cacheVal.intValue() + val.intValue()));
                } else if (getCount(key) == 0) {
                    String curTableName = this.tableHelper.getPrefixTableName(key);
                    if (!this.tableHelper.isTableExist(db, this.tableHelper.getPrefixTableName(key))) {
                        this.tableHelper.createTable(db, curTableName);
                        this.countMap.put(key, 0);
                        this.delayCountMap.put(key, 0);
                    }
                }
            }
        }
        if (delayCountMap2.size() > 0) {
            if (TestUtil.isTestMode()) {
                LogUtil.d(this.tag, " batch count : " + JsonUtil.map2Str(delayCountMap2));
            }
            for (Map.Entry<String, Integer> entry : (Set<Map.Entry<String, Integer>>) delayCountMap2.entrySet()) {
                String key2 = entry.getKey();
                Integer val2 = entry.getValue();
                Integer cacheVal2 = (Integer) this.delayCountMap.get(key2);
                if (cacheVal2 != null) {
                    this.delayCountMap.put(key2, Integer.valueOf(cacheVal2.intValue() + val2.intValue()));
                } else {
                    // With no cached delayed count, getDelayCount loads it from the database,
                    // which already includes the batch.
                    getDelayCount(key2);
                }
            }
        }
    }

    /**
     * A missing or zero cached value is replaced by a fresh database count before returning, so
     * each call for an empty module queries the table, while a non-zero value is returned as
     * cached. For example, a cache of 0 with 6 rows in the table stores and returns 6.
     */
    public int getCount(String tableName) {
        Integer cached = CommonUtils.getIntByName(this.countMap, tableName);
        if (cached == null || cached.intValue() == 0) {
            this.countMap.put(tableName, Integer.valueOf(queryCount(this.tableHelper.getWritableDatabase(), tableName)));
        }
        return CommonUtils.getIntByName(this.countMap, tableName);
    }

    /**
     * Applies the same caching rule as getCount to the delayed-row count.
     */
    public int getDelayCount(String tableName) {
        Integer cached = CommonUtils.getIntByName(this.delayCountMap, tableName);
        if (cached == null || cached.intValue() == 0) {
            this.delayCountMap.put(tableName, Integer.valueOf(countRows(this.tableHelper.getWritableDatabase(), tableName)));
        }
        return CommonUtils.getIntByName(this.delayCountMap, tableName);
    }

    /**
     * Runs without the lock and does nothing when the module count is zero or the database cannot
     * be opened; exceptions are logged, not thrown.
     */
    public void update(DbEntity entity) {
        LogUtil.d(this.tag, "update " + entity.getType() + ", moduleId = " + entity.getModuleId());
        entity.checkValid(getTableName());
        String curTableName = this.tableHelper.getPrefixTableName(entity.getModuleId());
        try {
            SQLiteDatabase db = this.tableHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(this.tag, "delete entity error, get db null");
                return;
            }
            int curCount = getCount(entity.getModuleId());
            if (curCount == 0) {
                LogUtil.i(this.tag, "table not exist or empty");
                return;
            }
            int count = updateRow(db, curTableName, entity);
            if (count > 0) {
                LogUtil.d(this.tag, "update success ! count = " + count);
            } else {
                LogUtil.i(this.tag, "update fail !");
            }
            LogUtil.d(this.tag, "update id = " + entity.getId() + ", update " + (count > 0) + ", " + entity.getModuleId() + " curCount= " + curCount);
        } catch (Exception e) {
            LogUtil.e(this.tag, "Could not delete data in table " + curTableName + " , id = " + entity.getId(), e);
        }
    }

    /**
     * Returns the number of rows removed, 0 when none matched, or -1 when the database is
     * unavailable, the module count is zero or an exception is thrown.
     */
    public int delete(DbEntity entity) {
        LogUtil.d(this.tag, "delete " + entity.getType() + ", " + entity.getModuleId());
        entity.checkValid(getTableName());
        String curTableName = this.tableHelper.getPrefixTableName(entity.getModuleId());
        try {
            SQLiteDatabase db = this.tableHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(this.tag, "delete entity error, get db null");
                return -1;
            }
            synchronized (this.lock) {
                int curCount = getCount(entity.getModuleId());
                if (curCount == 0) {
                    LogUtil.i(this.tag, "table not exist or empty");
                    return -1;
                }
                int count = db.delete(curTableName, "_id =? ", new String[]{String.valueOf(entity.getId())});
                if (count > 0) {
                    curCount -= count;
                    // For example, a total of 10 with one removed row stores 9; the delayed count
                    // drops only when the entity itself has a delay time.
                    this.countMap.put(entity.getModuleId(), curCount);
                    if (entity.getDelayTime() > 0) {
                        this.delayCountMap.put(entity.getModuleId(), getDelayCount(entity.getModuleId()) - count);
                    }
                } else {
                    // When no row was removed, the row is flagged as deleted instead and a discard
                    // with reason 16 is recorded; the counts stay unchanged until
                    // clearDeletedRecords purges the flagged rows.
                    markDeleted(db, curTableName, entity);
                    QualityManager.getInstance().onDiscardSimple(entity.getModuleId(), 16);
                }
                LogUtil.d(this.tag, "delete id= " + count + ", del " + (count > 0) + ", " + entity.getModuleId() + " curCount= " + curCount);
                // Called under the lock, including when count is 0.
                onRowsDeleted(count);
                return count;
            }
        } catch (Exception e) {
            LogUtil.e(this.tag, "Could not delete data in table " + curTableName + " , id = " + entity.getId(), e);
            QualityManager.getInstance().onDiscardSimple(entity.getModuleId(), 16);
            return -1;
        }
    }

    /**
     * Deletes the given entities from one module's table with a single IN query. Returns the
     * number of rows removed, 0 when no entity has a usable id, or -1 when the database is
     * unavailable, the module count is zero or an exception is thrown.
     */
    public int deleteBatch(String moduleId, List deleteEntities) {
        String curTableName = this.tableHelper.getPrefixTableName(moduleId);
        try {
            SQLiteDatabase db = this.tableHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(this.tag, "delete entity error, get db null");
                return -1;
            }
            synchronized (this.lock) {
                int curCount = getCount(moduleId);
                // Read before the empty check and used to adjust the delayed count when every id
                // is removed.
                int delayCount = getDelayCount(moduleId);
                if (curCount == 0) {
                    LogUtil.w(this.tag, "table not exist or empty");
                    return -1;
                }
                int delayDeleteCount = 0;
                int entitySize = deleteEntities.size();
                String[] ids = new String[entitySize];
                int index = 0;
                for (Object item : deleteEntities) {
                    DbEntity entity = (DbEntity) item;
                    // Null entities and ids of 0 are skipped, so only the first index slots of ids
                    // are filled. For example, five entries with one null and one id of 0 give
                    // index 3.
                    if (!(entity == null || entity.getId() == 0)) {
                        ids[index] = String.valueOf(entity.getId());
                        index++;
                        if (entity.getDelayTime() > 0) {
                            delayDeleteCount++;
                        }
                    }
                }
                if (index == 0) {
                    LogUtil.w(this.tag, "no valid entity to delete");
                    return 0;
                }
                // Trimmed so the number of arguments matches the number of placeholders.
                ids = Arrays.copyOf(ids, index);
                StringBuilder whereClause = new StringBuilder();
                whereClause.append("(");
                // One placeholder is added per valid entity, then the trailing comma is removed. For
                // example, 3 entities give "(?,?,?)".
                for (int i = 0; i < index; i++) {
                    whereClause.append("?,");
                }
                whereClause.delete(whereClause.length() - 1, whereClause.length());
                whereClause.append(")");
                int count = db.delete(curTableName, "_id in " + whereClause.toString(), ids);
                if (count > 0) {
                    curCount -= count;
                    this.countMap.put(moduleId, curCount);
                    // On a partial delete the delayed count is recounted from the database instead
                    // of subtracted, since it is not known which delayed rows went.
                    if (index != count) {
                        LogUtil.w(this.tag, "some records can not be deleted!");
                        if (delayDeleteCount > 0) {
                            this.delayCountMap.put(moduleId, countRows(db, moduleId));
                        }
                        // removeEntities also purges earlier flagged rows and lowers the total,
                        // then flags every entity in the list, including those already removed.
                        removeEntities(db, curTableName, moduleId, deleteEntities);
                        QualityManager.getInstance().onDiscardSimple(moduleId, 16);
                    } else if (delayDeleteCount > 0) {
                        // All ids matched, so the delayed entities counted in the loop are
                        // subtracted from the value read before the delete. For example, a delayed
                        // count of 7 and 2 delayed entities store 5.
                        this.delayCountMap.put(moduleId, delayCount - delayDeleteCount);
                    }
                } else {
                    // Nothing was removed, so every entity is flagged for a later purge and a
                    // discard with reason 16 is recorded.
                    removeEntities(db, curTableName, moduleId, deleteEntities);
                    QualityManager.getInstance().onDiscardSimple(moduleId, 16);
                }
                StringBuilder sb = new StringBuilder();
                sb.append("deleteBatch count= ").append(count).append(", delete ").append(count > 0).append(", ").append(moduleId).append(" curCount= ").append(curCount);
                LogUtil.d(this.tag, sb.toString());
                // Called under the lock with the module id and the number of rows removed.
                onBatchDeleted(moduleId, count);
                return count;
            }
        } catch (Exception e) {
            LogUtil.e(this.tag, "Could not delete entities in table " + curTableName + " , list size = " + deleteEntities.size(), e);
            QualityManager.getInstance().onDiscardSimple(moduleId, 16);
            return -1;
        }
    }

    /**
     * Sends one report per entity row id, only while a PC connection is up and the list is
     * non-empty; otherwise nothing is sent.
     */
    protected void reportFailure(List entities, int status, String desc) {
        if (PCConnUtil.isConnection() && !CommonUtils.isCollectionEmpty(entities)) {
            for (DbEntity event : (List<DbEntity>) entities) {
                PCConnUtil.eventReport(event.getRid(), status, desc);
            }
        }
    }

    // Purges rows already flagged as deleted, then flags the given entities.
    private void removeEntities(SQLiteDatabase db, String curTableName, String tableName, List entities) {
        clearDeletedRecords(db, curTableName, tableName);
        for (DbEntity entity : (List<DbEntity>) entities) {
            // Null entries are skipped; for an entity whose row is already gone, markDeleted
            // matches no row and only logs a warning.
            if (entity != null) {
                markDeleted(db, curTableName, entity);
            }
        }
    }

    /**
     * Sets the deleted column to 1 on the row with the entity's _id, and a miss is only logged.
     * Cached counts are not changed here, so flagged rows stay counted until they are purged.
     */
    protected void markDeleted(SQLiteDatabase db, String curTableName, DbEntity entity) {
        ContentValues values = new ContentValues(1);
        values.put("deleted", Integer.valueOf(1));
        if (db.update(curTableName, values, "_id =?", new String[]{String.valueOf(entity.getId())}) <= 0) {
            LogUtil.w(this.tag, "markDeletedFlag fail " + entity.getEventId());
        }
    }

    /**
     * Removes every flagged row in the table and lowers the cached total by the number removed;
     * the delayed count is not adjusted.
     */
    protected void clearDeletedRecords(SQLiteDatabase db, String curTableName, String tableName) {
        // Read before the purge, so a zero cache is reloaded while the flagged rows are still
        // present; for example, 10 rows with 3 flagged store 7.
        int curCount = getCount(tableName);
        int delCount = db.delete(curTableName, "deleted =?", new String[]{String.valueOf(1)});
        LogUtil.d(this.tag, "clearDeletedRecords " + delCount);
        if (delCount > 0) {
            this.countMap.put(tableName, curCount - delCount);
        }
    }

    /**
     * Runs only when the network is available, the module has a config and its count is above
     * zero.
     */
    protected void uploadIfNeeded(String moduleId) {
        if (NetworkUtils.isAvailable()) {
            ModuleConfig configInfo = ConfigManager.getInstance().getModuleConfig(moduleId);
            if (configInfo == null) {
                LogUtil.e(this.tag, "onDeleteBatchComplete upload single data error, config is null");
                return;
            }
            int curCount = getCount(moduleId);
            if (curCount == 0) {
                LogUtil.i(this.tag, "uploadCount is not enough or curCount is empty");
                return;
            }
            // Every call that reaches this point raises the counter, and the tenth call resets it
            // to 0 and skips the upload. So calls 1 to 9 upload, the tenth does not, and the
            // eleventh starts again at 1.
            int count = this.uploadCounter.incrementAndGet();
            if (count >= 10) {
                this.uploadCounter.set(0);
                LogUtil.i(this.tag, "upload count is reach the limit");
                return;
            }
            // The upload is high priority when the cached count has reached the configured upload
            // count; for example, 60 rows against a threshold of 50 give true.
            uploadData(moduleId, curCount >= configInfo.getUploadStrategy().getUploadCount());
        }
    }

    /**
     * Protected, so instances come from subclasses or the same package; the field initializers
     * have already run when this empty body executes.
     */
    protected AbstractEventStore() {
    }
}
