/*
 * Stores trace events per module in an SQLCipher database and decides after each insert whether to
 * ask TraceManager2 for an upload or to prune the table. The base DAO calls the insert and result
 * hooks: insertTrace writes one row, then handleTraceInsert or handleBatchInsertResult reports the
 * outcome and calls either triggerUploadIfNeeded or deleteExpiredData. deleteExpiredData trims a
 * module's table once it reaches the configured maximum, refreshes the cached record and pending
 * counts under the shared lock, and reports the dropped event ids to QualityManager. queryTraces
 * reads the rows that the current network type and each row's delay allow for upload.
 */
package db.trace;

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
import com.vivo.vcodeimpl.db.trace.TraceDbEntity;

import quality.QualityManager;
import trace.TraceManager2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class SqlcipherTraceDao extends BaseSqlcipherDao implements DbInterface {
   /**
    * Holder idiom: the JVM creates INSTANCE once, the first time getInstance touches this class.
    */
   private abstract static class TraceDaoHolder {
      private static final SqlcipherTraceDao INSTANCE = new SqlcipherTraceDao();
   }

   /**
    * Prunes only when the module's row count has reached its configured maximum. It first removes
    * rows past the age cut, then, if the table is still full, the oldest rows by _id. Before each
    * delete, ids are read with the same predicate, so the discard report names the rows that were
    * removed.
    */
   private void deleteExpiredData(SQLiteDatabase database, String moduleId) {
      ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
      // Without a module config there is no maximum to compare against, so nothing is deleted.
      if (config == null) {
         LogUtil.e(tag, "may delete trace data error, config is null");
         return;
      }

      Cursor cursor = null;
      try {
         String[] deletedIds;
         // The count check, both deletes and the cached-count refresh share this.lock, so they all
         // work from a consistent count.
         synchronized (this.lock) {
            int count = this.getRecordCount(moduleId);
            if (count < config.getSettings().getMaxRecordCount()) {
               // Returning here skips the discard report; the finally block still runs, with a
               // null cursor.
               return;
            }

            LogUtil.d(tag, "delete expireData!!!");
            String tableName = ((TraceDbHelper) this.dbHelper).getTableName(moduleId);
            // records older than 15 days
            long beginTime = System.currentTimeMillis() - 1296000000L;
            LogUtil.d(tag, "delete begin time = " + beginTime);
            cursor = database.query(tableName, new String[]{"event_id"}, "event_time <= ? and te <> 1", new String[]{String.valueOf(beginTime)}, null, null, null);
            deletedIds = this.getEventIds(cursor);
            // Rows with te = 1 survive the age cut however old they are.
            int deleted = database.delete(tableName, "event_time <= ?  and te <> 1", new String[]{String.valueOf(beginTime)});
            if (deleted > 0) {
               count -= deleted;
               LogUtil.d(tag, "delCount = " + deleted + ", curCount = " + count);
            } else {
               // Nothing was deleted, so the ids read above are dropped and not reported.
               deletedIds = null;
            }

            // Worked example: with a maximum of 1000 and 1050 rows left after the age cut, the
            // margin is min(100, 100) = 100, so the 150 oldest rows go and 900 remain. Unlike the
            // age cut, this trim ignores te.
            if (count >= config.getSettings().getMaxRecordCount()) {
               LogUtil.i(tag, "table " + moduleId + " is full! delete more!!!");
               // drop the oldest rows above the limit plus a margin of 10% of the limit, at most 100
               String where = "_id in (select _id from " + tableName + " order by _id limit " + (count - config.getSettings().getMaxRecordCount() + Math.min((int)(config.getSettings().getMaxRecordCount() * 0.1F), 100)) + ")";
               // The first cursor must be closed here because the finally block only closes the
               // cursor held last.
               IoUtil.closeQuietly(cursor);
               cursor = database.query(tableName, new String[]{"event_id"}, where, null, null, null, null);
               String[] moreIds = this.getEventIds(cursor);
               deleted = database.delete(tableName, where, null);
               if (deleted > 0) {
                  deletedIds = CommonUtils.concatArrays(deletedIds, moreIds);
                  count -= deleted;
                  LogUtil.d(tag, "delCount = " + deleted + ", curCount = " + count);
               }
            }

            // The cached counts are refreshed only on this path. The pending count is queried
            // fresh rather than adjusted.
            this.recordCounts.put(moduleId, count);
            this.pendingCounts.put(moduleId, this.queryPendingCount(database, moduleId));
         }

         // Reported after the lock is released, with reason 0; insert failures report reason 3
         // instead.
         QualityManager.getInstance().onDiscardWithDetails(moduleId, 0, deletedIds);
      } catch (Exception e) {
         // Any failure is logged and swallowed, so callers never see it.
         LogUtil.e(tag, "maybeDeleteExpireData error " + e.getMessage());
      } finally {
         IoUtil.closeQuietly(cursor);
      }
   }

   /**
    * Returns an array sized to the cursor's row count. Rows with an empty event_id are skipped, so
    * their slots stay null at the end. A null cursor yields null.
    */
   private String[] getEventIds(Cursor cursor) {
      if (cursor == null) {
         return null;
      } else {
         int count = cursor.getCount();
         String[] ids = new String[count];
         int index = 0;

         while(cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
               String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
               if (!TextUtils.isEmpty(eventId)) {
                  ids[index] = eventId;
                  index++;
               }
            }
         }

         return ids;
      }
   }

   /**
    * Collapses the NetworkUtils type into the 0 or 1 that queryTraces compares net_limit against.
    * Any other type becomes -1, which makes queryTraces return null.
    */
   private int getNetworkType() {
      int type = NetworkUtils.getNetWorkType();
      if (type != 0) {
         if (type != 1) {
            return -1;
         } else {
            return 1;
         }
      } else {
         return 0;
      }
   }

   public static SqlcipherTraceDao getInstance() {
      return SqlcipherTraceDao.TraceDaoHolder.INSTANCE;
   }

   /**
    * Protected so that subclasses can exist; other callers go through getInstance.
    */
   protected SqlcipherTraceDao() {
   }

   @Override
   protected TraceDbHelper createDbHelper() {
      return new TraceDbHelper();
   }

   /**
    * These are base-class hooks. Each one casts the entity, so anything other than a TraceDbEntity
    * fails with ClassCastException.
    */
   @Override
   protected int insertRecord(SQLiteDatabase database, String tableName, DbEntity entity) {
      return this.insertTrace(database, tableName, (TraceDbEntity)entity);
   }

   @Override
   protected void onInsertResult(SQLiteDatabase database, DbEntity entity, int result) {
      this.handleTraceInsert(database, (TraceDbEntity)entity, result);
   }

   @Override
   protected int insertTraceRecord(SQLiteDatabase database, String tableName, DbEntity entity) {
      return this.writeTraceRecord(database, tableName, (TraceDbEntity)entity);
   }

   protected int writeTraceRecord(SQLiteDatabase database, String tableName, TraceDbEntity entity) {
      return 0;
   }

   @Override
   protected String getDaoTag() {
      return RuleUtil.genTag("SqlcipherTraceDao");
   }

   /**
    * After a batch insert, a positive result with a non-empty list reports the entities with
    * status 1, then either prunes or checks the upload threshold. Otherwise every entity is
    * reported with status 4 and counted as discarded with reason 3.
    */
   @Override
   protected void handleBatchInsertResult(SQLiteDatabase database, String moduleId, int result, List entities) {
      if (result > 0 && !CommonUtils.isCollectionEmpty(entities)) {
         this.reportEvents(entities, 1, null);
         // All five conditions must hold before an upload is considered; if any fails, the table
         // is only pruned.
         if (NetworkUtils.isAvailable() && ReportSwitchUtil.isEnabled() && !NetworkStatus.getInstance().isRestricted() && NetworkStatus.getInstance().isReady() && NetworkStatus.getInstance().isAllowed()) {
            ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
            if (config == null) {
               return;
            }

            if (this.shouldUploadNow(config, entities)) {
               this.deleteExpiredData(database, moduleId);
            } else {
               this.triggerUploadIfNeeded(moduleId);
            }
         } else {
            this.deleteExpiredData(database, moduleId);
         }
      } else {
         LogUtil.e(tag, "insert single error!!!");
         this.reportEvents(entities, 4, "insert error");
         QualityManager.getInstance().onDiscard(moduleId, 3, entities.size());
      }
   }

   /**
    * Returns the new row id cast to int. SQLiteDatabase.insert gives -1 on failure, and the result
    * handlers treat that as an error because they require a value above 0.
    */
   protected int insertTrace(SQLiteDatabase database, String tableName, TraceDbEntity entity) {
      ContentValues values = new ContentValues();
      values.put("event_id", entity.getEventId());
      values.put("event_time", entity.getEventTime());
      values.put("st", entity.getStartTime());
      values.put("net_limit", entity.getNetLimit());
      values.put("sid", entity.getSid());
      // Stored as 1 or 0; queryTraces reads only 1 as true.
      int setup = entity.isSetup() ? 1 : 0;

      values.put("setup", setup);
      values.put("tid", entity.getTraceId());
      // Map-valued params are stored as encoded text, and queryTraces decodes them again.
      values.put("params", JsonParamsCodec.encode(entity.getParams()));
      values.put("pierce_params", JsonParamsCodec.encode(entity.getPierceParams()));
      values.put("pre_params", JsonParamsCodec.encode(entity.getPreParams()));
      values.put("size", entity.getSize());
      values.put("ms", entity.getMs());
      values.put("no", entity.getNo());
      values.put("rid", entity.getRid());
      // New rows start with deleted = 0, the value that queryTraces filters on.
      values.put("deleted", 0);
      values.put("versionInfo", entity.getVersionInfo());
      values.put("delay_time", Long.valueOf(entity.getDelayTime()));
      values.put("te", entity.getTimeExc());

      int rowId = (int)database.insert(tableName, null, values);
      values.clear();
      return rowId;
   }

   /**
    * Asks for an upload only when the rows not yet pending reach the batch size. Example: with 120
    * records, 30 pending and a batch size of 100, 90 < 100, so nothing happens.
    */
   protected void triggerUploadIfNeeded(String moduleId) {
      ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
      if (config == null) {
         LogUtil.e(tag, "may upload trace data error, config is null");
      } else {
         if (this.getRecordCount(moduleId) - this.getPendingCount(moduleId) < config.getSettings().getUploadBatchSize()) {
            return;
         }

         LogUtil.d(tag, "trigger upload data");
         TraceManager2.getInstance().uploadTraceFromDb(moduleId, false);
      }
   }

   @Override
   public void onUploadTraceFail(String moduleId) {
      try {
         SQLiteDatabase database = ((TraceDbHelper) this.dbHelper).getWritableDatabase();
         if (database == null) {
            LogUtil.w(tag, "onUploadTraceFail get db null!");
            return;
         }

         this.deleteExpiredData(database, moduleId);
      } catch (Exception e) {
         LogUtil.e(tag, "onUploadTraceFail get db error! " + e.getMessage());
      }
   }

   @Override
   public void onTraceUploadStart(String moduleId) {
      super.onTraceUploadStart(moduleId);
   }

   @Override
   protected void onTraceCountUpdate(String moduleId, int count) {
   }

   /**
    * True as soon as one entity's event has an upload delay of 0. Events without an EventConfig
    * never count, and a null or empty list gives false.
    */
   public boolean shouldUploadNow(ModuleConfig config, List entities) {
      if (CommonUtils.isCollectionEmpty(entities)) {
         return false;
      } else {
         Iterator iterator = entities.iterator();

         while(iterator.hasNext()) {
            TraceDbEntity entity = (TraceDbEntity)iterator.next();
            ModuleConfig.EventConfig eventConfig = config.getEventConfig(entity.getEventId());
            if (eventConfig != null && eventConfig.getUploadDelay() == 0) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   protected void onCountChanged(int count) {
   }

   @Override
   protected List queryTraces(SQLiteDatabase database, String tableName, String moduleId) {
      Cursor cursor = null;
      try {
         int networkType = this.getNetworkType();
         if (networkType == -1) {
            LogUtil.e(tag, "cur network unavailable!, query return null!");
            return null;
         }

         ModuleConfig config = ConfigManager.getInstance().getModuleConfig(moduleId);
         // at least 100 rows per query
         int limit = 100;
         // With a batch size of 50 the limit stays 100; with 200 it becomes 200.
         if (config != null && 100 <= config.getSettings().getUploadBatchSize()) {
            limit = config.getSettings().getUploadBatchSize();
         }

         // The three arguments are the network type, 0 for deleted, and the current time. A row
         // qualifies when its net_limit does not exceed the type, it is not deleted, and at least
         // delay_time has passed since event_time. Example: an event 5000 ms old with delay_time
         // 3000 qualifies.
         String[] selectionArgs = new String[]{String.valueOf(networkType), String.valueOf(0), String.valueOf(System.currentTimeMillis())};
         cursor = database.query(tableName, null, "net_limit <= ? and deleted =? and abs ( ? - event_time ) >= delay_time", selectionArgs, null, null, "event_time desc", String.valueOf(limit));
         if (cursor == null || !cursor.moveToFirst()) {
            return null;
         }

         LogUtil.d(tag, "query traceEntity, cursor.count = " + cursor.getCount());
         List traces = new ArrayList(cursor.getCount());
         do {
            TraceDbEntity entity = new TraceDbEntity();
            entity.setModuleId(moduleId);
            entity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
            entity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            entity.setEventTime(cursor.getLong(cursor.getColumnIndex("event_time")));
            entity.setstartTime(cursor.getLong(cursor.getColumnIndex("st")));
            entity.setSid(cursor.getString(cursor.getColumnIndex("sid")));
            entity.setParams(JsonParamsCodec.decode(cursor.getString(cursor.getColumnIndex("params"))));
            entity.setPierceParams(JsonParamsCodec.decode(cursor.getString(cursor.getColumnIndex("pierce_params"))));
            entity.setNo(cursor.getString(cursor.getColumnIndex("no")));
            entity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
            entity.setMs(cursor.getString(cursor.getColumnIndex("ms")));
            entity.setVersionInfo(cursor.getString(cursor.getColumnIndex("versionInfo")));
            entity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
            boolean setup;
            if (cursor.getInt(cursor.getColumnIndex("setup")) == 1) {
               setup = true;
            } else {
               setup = false;
            }

            entity.setSetup(setup);
            // net_limit, tid, pre_params and size are read back only for setup rows; other rows
            // keep the entity's defaults.
            if (setup) {
               entity.setNetLimit(cursor.getInt(cursor.getColumnIndex("net_limit")));
               entity.setTraceId(cursor.getString(cursor.getColumnIndex("tid")));
               entity.setPreParams(JsonParamsCodec.decode(cursor.getString(cursor.getColumnIndex("pre_params"))));
               entity.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            }

            traces.add(entity);
         } while(cursor.moveToNext());

         // The finally block closes the cursor on every return path, including the early null
         // returns.
         return traces;
      } finally {
         IoUtil.closeQuietly(cursor);
      }
   }

   /**
    * After a single insert, success reports rid with status 1, then prunes or checks the upload
    * threshold. Failure reports status 4 and a discard with reason 3.
    */
   protected void handleTraceInsert(SQLiteDatabase database, TraceDbEntity entity, int result) {
      if (result > 0) {
         PCConnUtil.eventReport(entity.getRid(), 1, null);
         if (NetworkUtils.isAvailable() && ReportSwitchUtil.isEnabled() && !NetworkStatus.getInstance().isRestricted() && NetworkStatus.getInstance().isReady() && NetworkStatus.getInstance().isAllowed()) {
            ModuleConfig config = ConfigManager.getInstance().getModuleConfig(entity.getModuleId());
            if (config == null) {
               return;
            }

            ModuleConfig.EventConfig eventConfig = config.getEventConfig(entity.getEventId());
            // Events with no EventConfig or a positive upload delay only cause pruning. A delay of
            // 0 or less leads to the upload threshold check.
            if (eventConfig == null) {
               this.deleteExpiredData(database, entity.getModuleId());
            } else if (eventConfig.getUploadDelay() > 0) {
               this.deleteExpiredData(database, entity.getModuleId());
            } else {
               this.triggerUploadIfNeeded(entity.getModuleId());
            }
         } else {
            this.deleteExpiredData(database, entity.getModuleId());
         }
      } else {
         LogUtil.e(tag, "insert trace error!!!");
         PCConnUtil.eventReport(entity.getRid(), 4, "insert error");
         QualityManager.getInstance().onDiscardOne(entity.getModuleId(), 3, entity.getEventId());
      }
   }

   @Override
   protected void notifyUpload(String moduleId, boolean force) {
      TraceManager2.getInstance().uploadTraceFromDb(moduleId, force);
   }
}
