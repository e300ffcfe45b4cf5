/*
 * Stores single-event records in one SQLite table per module and decides, after each insert,
 * whether to start an upload or prune the table. insertRow writes through insertSingle, and
 * onInserted or onBatchInserted receive the insert result; when the network and report switches
 * all allow it, triggerUploadIfNeeded may start an upload, otherwise deleteExpiredData removes old
 * or excess rows. queryRows reads rows that are due for upload, and onUploadSingleFail prunes
 * after a failed upload. Row counts live in the inherited countMap and delayCountMap, changed
 * inside the inherited lock.
 */
package singledb;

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
import event.EventRecord;
import quality.QualityManager;
import report.CommonUtils;
import singlereport.SingleManager;
import app.store.AbstractEventStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SqliteSingleDao extends AbstractEventStore implements DbInterface {
   protected SqliteSingleDao() {
   }

   /**
    * Returns the one shared instance, built the first time SingletonHolder is initialized.
    */
   public static SqliteSingleDao getInstance() {
      return SqliteSingleDao.SingletonHolder.INSTANCE;
   }

   /**
    * Maps the NetworkUtils type onto the net_limit scale used by queryRows: 0 stays 0, 1 stays 1,
    * and any other value becomes -1, which makes queryRows return null without querying.
    */
   private int getNetworkType() {
      int networkType = NetworkUtils.getNetWorkType();
      if (networkType != 0) {
         return networkType != 1 ? -1 : 1;
      } else {
         return 0;
      }
   }

   /**
    * Collects non-empty event_id values in cursor order into an array sized by the row count; rows
    * with an empty id are skipped, so their slots remain null at the end. Returns null for a null
    * cursor. The cursor must not have been moved yet, since the loop starts with moveToNext.
    */
   private String[] extractEventIds(Cursor cursor) {
      if (cursor == null) {
         return null;
      } else {
         String[] result = new String[cursor.getCount()];
         int i = 0;

         while(cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
               String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
               if (!TextUtils.isEmpty(eventId)) {
                  result[i++] = eventId;
               }
            }
         }

         return result;
      }
   }

   /**
    * Prunes a module's table only once its row count has reached maxStoreCount. Pass one deletes
    * rows older than 15 days whose te is not 1; pass two, if the table is still full, deletes the
    * lowest _id rows. Event ids of removed rows go to QualityManager.onDiscardWithDetails after
    * the lock is released. A missing module config only logs, and any exception is logged and
    * swallowed.
    */
   private void deleteExpiredData(SQLiteDatabase database, String module) {
      ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(module);
      if (moduleConfig == null) {
         LogUtil.e(this.tag, "may delete single data error, config is null");
         return;
      }

      Cursor cursor = null;
      try {
         String[] deletedIds;
         synchronized (this.lock) {
            // The check, both deletes and the count updates run inside one lock, so no other
            // holder of the lock sees them half done.
            int count = this.getCount(module);
            // Example: maxStoreCount 1000 with count 999 returns here untouched; count 1000 goes
            // on to prune.
            if (count < moduleConfig.getCommonConfig().getMaxStoreCount()) {
               return;
            }

            LogUtil.d(this.tag, "delete expireData!!!");
            String table = ((SqliteSingleDbHelper) this.tableHelper).buildTableName(module);
            // events older than 15 days
            long expireTime = System.currentTimeMillis() - 1296000000L;
            // Ids are read with the same selection and argument as the delete below, so they name
            // the rows it removes. In SQL, te <> 1 does not match rows whose te is NULL, so those
            // rows are kept.
            cursor = database.query(table, new String[]{"event_id"}, "event_time <= ? and te <> 1",
                    new String[]{String.valueOf(expireTime)}, null, null, null);
            deletedIds = this.extractEventIds(cursor);
            int deleted = database.delete(table, "event_time <= ? and te <> 1",
                    new String[]{String.valueOf(expireTime)});
            if (deleted > 0) {
               count -= deleted;
               LogUtil.d(this.tag, "delCount = " + deleted + ", curCount = " + count);
            } else {
               // When nothing was deleted, the ids read are dropped so this pass sends no discard
               // details.
               deletedIds = null;
            }

            // Example: max 1000 with 1050 rows left deletes 1050 - 1000 + min(100, 100) = 150
            // rows; max 500 with exactly 500 rows deletes 0 + min(50, 100) = 50, leaving room
            // before the next prune.
            if (count >= moduleConfig.getCommonConfig().getMaxStoreCount()) {
               LogUtil.i(this.tag, "table " + module + " is full! delete more!!!");
               String selection = "_id in (select _id from " + table + " order by _id limit "
                       + (count - moduleConfig.getCommonConfig().getMaxStoreCount()
                       + Math.min((int)(moduleConfig.getCommonConfig().getMaxStoreCount() * 0.1F), 100))
                       + ")";
               // The first cursor is closed before the variable is reused, since the finally block
               // closes only the last one.
               IoUtil.closeQuietly(cursor);
               cursor = database.query(table, new String[]{"event_id"}, selection, null, null, null, null);
               String[] moreIds = this.extractEventIds(cursor);
               int moreDeleted = database.delete(table, selection, null);
               if (moreDeleted > 0) {
                  // Ids from this pass are joined to those of the first pass only when rows were
                  // actually removed.
                  deletedIds = CommonUtils.concatArrays(deletedIds, moreIds);
                  count -= moreDeleted;
                  LogUtil.d(this.tag, "delCount = " + moreDeleted + ", curCount = " + count);
               }
            }

            // countMap gets the arithmetic result, while delayCountMap is recounted from the
            // database through countRows.
            this.countMap.put(module, count);
            this.delayCountMap.put(module, this.countRows(database, module));
         }

         // deletedIds is null here when neither pass removed rows.
         QualityManager.getInstance().onDiscardWithDetails(module, 0, deletedIds);
      } catch (Exception e) {
         LogUtil.e(this.tag, "maybeDeleteExpireData error " + e.getMessage());
      } finally {
         IoUtil.closeQuietly(cursor);
      }
   }

   @Override
   protected SqliteSingleDbHelper createHelper() {
      return new SqliteSingleDbHelper();
   }

   /**
    * Starts a non-forced upload once getCount minus getDelayCount reaches the batch size: total
    * 120, delayed 30 and batch size 50 gives 90 >= 50, so reportFromDb runs. A missing config only
    * logs.
    */
   protected void triggerUploadIfNeeded(String module) {
      ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(module);
      if (moduleConfig == null) {
         LogUtil.e(this.tag, "may upload single data error, config is null");
      } else {
         int totalCount = this.getCount(module);
         int delayCount = this.getDelayCount(module);
         if (totalCount - delayCount >= moduleConfig.getCommonConfig().getUploadBatchSize()) {
            LogUtil.d(this.tag, "trigger upload data");
            SingleManager.getInstance().reportFromDb(module, false);
         }
      }
   }

   @Override
   public void onUploadSingleFail(String module) {
      try {
         SQLiteDatabase sqLiteDatabase = ((SqliteSingleDbHelper) this.tableHelper).getWritableDatabase();
         if (sqLiteDatabase == null) {
            LogUtil.w(this.tag, "onUploadSingleFail get db null!");
         } else {
            this.deleteExpiredData(sqLiteDatabase, module);
         }
      } catch (Exception e) {
         StringBuilder message = new StringBuilder();
         message.append("onUploadSingleFail get db error! ");
         message.append(e.getMessage());
         LogUtil.e(this.tag, message.toString());
      }
   }

   @Override
   public void uploadIfNeeded(String module) {
      super.uploadIfNeeded(module);
   }

   @Override
   protected void onRowsDeleted(int count) {
   }

   @Override
   protected void onInserted(SQLiteDatabase db, DbEntity entity, int result) {
      this.handleInsertResult(db, (EventRecord)entity, result);
   }

   @Override
   protected void onBatchInserted(SQLiteDatabase database, String module, int result, List records) {
      if (result > 0 && !CommonUtils.isCollectionEmpty(records)) {
         markDeleted(records, 1, null);
         if (NetworkUtils.isAvailable() && ReportSwitchUtil.isReportEnabled() && !NetworkStatus.getInstance().isUploadPaused() && NetworkStatus.getInstance().isUploadAllowed() && NetworkStatus.getInstance().isUploadReady()) {
            ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(module);
            if (moduleConfig != null) {
               // If any record has report type 0, an upload check is triggered; otherwise the
               // table is only trimmed.
               if (hasUploadableEvent(moduleConfig, records)) {
                  triggerUploadIfNeeded(module);
               } else {
                  deleteExpiredData(database, module);
               }
            }
         } else {
            this.deleteExpiredData(database, module);
            if (PCConnUtil.isConnection() && !CommonUtils.isCollectionEmpty(records)) {
               Iterator iterator = records.iterator();

               while(iterator.hasNext()) {
                  EventRecord record = (EventRecord)iterator.next();
                  PCConnUtil.eventReport(record.getRid(), 1, null);
               }
            }
         }
      } else {
         // Reached when result is not positive or CommonUtils.isCollectionEmpty is true; the
         // records get code 4 and QualityManager counts records.size() discards with reason 3,
         // which requires a non-null list.
         LogUtil.e(this.tag, "insert single error!!!");
         markDeleted(records, 4, "insert error");
         QualityManager.getInstance().onDiscard(module, 3, records.size());
      }
   }

   @Override
   protected void onBatchDeleted(String module, int count) {
   }

   @Override
   protected void uploadData(String module, boolean force) {
      SingleManager.getInstance().reportFromDb(module, force);
   }

   @Override
   protected int updateRow(SQLiteDatabase database, String table, DbEntity entity) {
      return this.updateSingle(database, table, (EventRecord)entity);
   }

   @Override
   protected List<EventRecord> queryRows(SQLiteDatabase db, String table, String module) {
      Cursor cursor = null;

      try {
         int networkType = this.getNetworkType();
         if (networkType == -1) {
            LogUtil.e(this.tag, "cur network unavailable!, query return null!");
            return null;
         }

         ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(module);
         // The limit is at least 100: batch size 50 keeps 100, batch size 250 raises it to 250,
         // and a missing config keeps 100.
         int limit = 100;
         if (moduleConfig != null && 100 <= moduleConfig.getCommonConfig().getUploadBatchSize()) {
            limit = moduleConfig.getCommonConfig().getUploadBatchSize();
         }

         String now = String.valueOf(System.currentTimeMillis());
         // A row is due once the absolute gap between now and event_time is at least delay_time,
         // so delay_time 0 makes it due at once; an event_time in the future is also measured by
         // its distance from now.
         cursor = db.query(table, null, "net_limit <= ? and deleted =? and abs ( ? - event_time ) >= delay_time", new String[]{String.valueOf(networkType), String.valueOf(0), now}, null, null, "event_time desc", String.valueOf(limit));
         if (cursor == null) {
            return null;
         }

         if (!cursor.moveToFirst()) {
            return null;
         }

         LogUtil.d(this.tag, "query singleEntity, cursor.count = " + cursor.getCount());
         List<EventRecord> records = new ArrayList<>(cursor.getCount());

         do {
            EventRecord eventEntity = new EventRecord();
            eventEntity.setModuleId(module);
            eventEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            // st is read only when the cursor has that column; otherwise setStartTime is not
            // called.
            int startTimeIndex = cursor.getColumnIndex("st");
            if (startTimeIndex != -1) {
               eventEntity.setStartTime(cursor.getLong(startTimeIndex));
            }

            eventEntity.setEventTime(cursor.getLong(cursor.getColumnIndex("event_time")));
            eventEntity.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            eventEntity.setNo(cursor.getString(cursor.getColumnIndex("no")));
            eventEntity.setMs(cursor.getString(cursor.getColumnIndex("ms")));
            eventEntity.setEventJson(cursor.getString(cursor.getColumnIndex("event_json")));
            eventEntity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
            eventEntity.setNetLimit(cursor.getInt(cursor.getColumnIndex("net_limit")));
            eventEntity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
            eventEntity.setVersionInfo(cursor.getString(cursor.getColumnIndex("versionInfo")));
            eventEntity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
            // The te column is not copied back into the record.
            records.add(eventEntity);
         } while (cursor.moveToNext());

         return records;
      } finally {
         IoUtil.closeQuietly(cursor);
      }
   }

   @Override
   protected String getTableName() {
      return RuleUtil.genTag("SqliteSingleDao");
   }

   @Override
   protected int insertRow(SQLiteDatabase database, String table, DbEntity entity) {
      return this.insertSingle(database, table, (EventRecord)entity);
   }

   /**
    * Maps each record field to its column and returns the new row id cast to int;
    * SQLiteDatabase.insert returns -1 on failure, which the result > 0 checks in this class treat
    * as an insert error.
    */
   protected int insertSingle(SQLiteDatabase database, String table, EventRecord record) {
      ContentValues values = new ContentValues();
      values.put("event_id", record.getEventId());
      values.put("event_time", record.getEventTime());
      values.put("st", record.getStartTime());
      values.put("size", record.getSize());
      values.put("no", record.getNo());
      values.put("ms", record.getMs());
      values.put("event_json", record.getEventJson());
      values.put("net_limit", record.getNetLimit());
      values.put("rid", record.getRid());
      // New rows start with deleted 0, the value queryRows selects on.
      values.put("deleted", 0);
      values.put("versionInfo", record.getVersionInfo());
      values.put("delay_time", record.getDelayTime());
      // te 1 exempts the row from the age-based pass of deleteExpiredData, though not from the
      // size-based pass.
      values.put("te", record.getTimeExc());
      int rowId = (int)database.insert(table, null, values);
      values.clear();
      return rowId;
   }

   /**
    * On success reports the rid with code 1 every time, then either starts the upload check or
    * prunes; on failure reports code 4 with a db error message and records one discard with reason
    * 3 for the event id.
    */
   protected void handleInsertResult(SQLiteDatabase db, EventRecord eventEntity, int result) {
      if (result > 0) {
         PCConnUtil.eventReport(eventEntity.getRid(), 1, null);
         if (NetworkUtils.isAvailable() && ReportSwitchUtil.isReportEnabled() && !NetworkStatus.getInstance().isUploadPaused() && NetworkStatus.getInstance().isUploadAllowed() && NetworkStatus.getInstance().isUploadReady()) {
            ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(eventEntity.getModuleId());
            // With no module config, nothing follows the rid report.
            if (moduleConfig != null) {
               ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(eventEntity.getEventId());
               // A missing event config or a report type above 0 prunes; report type 0 or below
               // starts the upload check, a wider test than the == 0 in hasUploadableEvent.
               if (eventConfig == null) {
                  deleteExpiredData(db, eventEntity.getModuleId());
               } else if (eventConfig.getReportType() > 0) {
                  deleteExpiredData(db, eventEntity.getModuleId());
               } else {
                  triggerUploadIfNeeded(eventEntity.getModuleId());
               }
            }
         } else {
            deleteExpiredData(db, eventEntity.getModuleId());
         }
      } else {
         LogUtil.e(this.tag, "insert single error!!!");
         PCConnUtil.eventReport(eventEntity.getRid(), 4, "db error");
         QualityManager.getInstance().onDiscardOne(eventEntity.getModuleId(), 3, eventEntity.getEventId());
      }
   }

   /**
    * Returns true at the first record whose event config exists with report type exactly 0; an
    * empty list, unknown event ids or only other report types give false. moduleConfig must be
    * non-null.
    */
   public boolean hasUploadableEvent(ModuleConfig moduleConfig, List list) {
      if (CommonUtils.isCollectionEmpty(list)) {
         return false;
      } else {
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            EventRecord record = (EventRecord)iterator.next();
            ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(record.getEventId());
            if (eventConfig != null && eventConfig.getReportType() == 0) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Writes nothing and reports 0 changed rows, so updateRow never changes a row.
    */
   protected int updateSingle(SQLiteDatabase database, String table, EventRecord record) {
      LogUtil.w(this.tag, "update not impl!!");
      return 0;
   }

   /**
    * Holder idiom: INSTANCE is built during this class's initialization, which the JVM runs once,
    * on the first getInstance call.
    */
   private abstract static class SingletonHolder {
      private static final SqliteSingleDao INSTANCE = new SqliteSingleDao();
   }
}
