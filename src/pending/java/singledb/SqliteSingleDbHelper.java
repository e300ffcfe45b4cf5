/*
 * Opens the per-process single-event SQLite database at schema version 9 and migrates every table
 * named single_event_ plus a module as the version rises. onUpgrade falls through one step per
 * version from the stored version up to 9, each step altering all tables with that prefix, while
 * onDowngrade drops them. The database getters turn SQLException into a null return, so callers
 * must check for null. getColumnTypes lists the full current column set and buildTableName forms
 * each module's table name.
 */
package singledb;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import app.store.BaseDbHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

class SqliteSingleDbHelper extends BaseDbHelper {
   private static final String TAG = RuleUtil.genTag("SqliteSingleDbHelper");

   /**
    * Version 9 is compared with the stored version to choose onUpgrade or onDowngrade; raising it
    * needs a matching case in onUpgrade. The file name comes from SystemUtil.getProcessDBName.
    */
   SqliteSingleDbHelper() {
      super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(),
              "VCodeSingleEvent.db"), null,
              9);
      LogUtil.d(TAG, "db version = 9");
   }

   /**
    * Adds st with default 0 to every module table; the version 7 step adds it again only where
    * hasColumn finds it missing.
    */
   private void upgradeToVersion6(SQLiteDatabase database) {
      LogUtil.d(TAG, "upgradeToVersion6");
      List tables = this.getTableNames(database, "single_event_");
      if (tables != null && tables.size() != 0) {
         Iterator iterator = tables.iterator();

         while(iterator.hasNext()) {
            String table = (String)iterator.next();
            this.addColumnWithDefault(database, table, "st", "LONG", "0");
         }

      }
   }

   private void upgradeToVersion7(SQLiteDatabase database) {
      LogUtil.d(TAG, "upgradeToVersion7");
      List tables = this.getTableNames(database, "single_event_");
      if (tables != null && tables.size() != 0) {
         Iterator iterator = tables.iterator();

         while(iterator.hasNext()) {
            String table = (String)iterator.next();
            // Tables whose schema text already mentions st are skipped, so this step can run on
            // tables that have the column.
            if (!this.hasColumn(database, table, "st")) {
               this.addColumnWithDefault(database, table, "st", "LONG", "0");
            }
         }

      }
   }

   /**
    * Adds te, the flag deleteExpiredData checks, with default 0 so existing rows stay open to
    * age-based deletion.
    */
   private void upgradeToVersion8(SQLiteDatabase database) {
      LogUtil.d(TAG, "upgradeToVersion8");
      List tables = this.getTableNames(database, "single_event_");
      if (tables != null && tables.size() != 0) {
         Iterator iterator = tables.iterator();

         while(iterator.hasNext()) {
            String table = (String)iterator.next();
            this.addColumnWithDefault(database, table, "te", "INTEGER", "0");
         }

      }
   }

   /**
    * Holds no schema change and only logs, so a database at version 8 just has its version raised.
    */
   private void upgradeToVersion9(SQLiteDatabase database) {
      LogUtil.d(TAG, "upgradeToVersion9");
   }

   /**
    * Tests the table's CREATE statement in sqlite_master with LIKE on the column text, a substring
    * match that ignores ASCII case, so the text appearing anywhere in the statement, table name
    * included, counts. Query errors are logged and give false; the cursor is closed in finally.
    */
   private boolean hasColumn(SQLiteDatabase database, String tableName, String column) {
      boolean exists = false;
      Cursor cursor = null;

      try {
         cursor = database.rawQuery("select * from sqlite_master where name = ? and sql like ?",
                 new String[]{tableName, "%" + column + "%"});
         if (cursor != null && cursor.moveToFirst()) {
            exists = true;
         }
      } catch (Exception e) {
         LogUtil.e(TAG, "checkColumn error!! ", e);
      } finally {
         if (cursor != null && !cursor.isClosed()) {
            cursor.close();
         }
      }

      return exists;
   }

   private void upgradeToVersion3(SQLiteDatabase database) {
      LogUtil.d(TAG, "upgradeToVersion3");
      List tables = this.getTableNames(database, "single_event_");
      if (tables != null && tables.size() != 0) {
         Iterator iterator = tables.iterator();

         while(iterator.hasNext()) {
            String table = (String)iterator.next();
            // Adds rid with no default to each module table.
            this.addColumn(database, table, "rid", "TEXT");
         }

      }
   }

   private void upgradeToVersion4(SQLiteDatabase database) {
      LogUtil.d(TAG, "upgradeToVersion4");
      List tables = this.getTableNames(database, "single_event_");
      if (tables != null && tables.size() != 0) {
         Iterator iterator = tables.iterator();

         while(iterator.hasNext()) {
            String table = (String)iterator.next();
            // Adds deleted with no default, so rows that existed before this step hold NULL there,
            // which the deleted = 0 test in queryRows does not match.
            this.addColumn(database, table, "deleted", "INTEGER");
         }

      }
   }

   private void upgradeToVersion5(SQLiteDatabase database) {
      LogUtil.d(TAG, "upgradeToVersion5");
      List tables = this.getTableNames(database, "single_event_");
      if (tables != null && tables.size() != 0) {
         Iterator iterator = tables.iterator();

         while(iterator.hasNext()) {
            String table = (String)iterator.next();
            this.addColumn(database, table, "versionInfo", "TEXT");
            // delay_time defaults to 0, which makes existing rows due at once in queryRows.
            this.addColumnWithDefault(database, table, "delay_time", "INTEGER", "0");
         }

      }
   }

   @Override
   public SQLiteDatabase getReadableDatabase() {
      SQLiteDatabase database;
      try {
         database = super.getReadableDatabase();
      } catch (SQLException e) {
         StringBuilder message = new StringBuilder();
         message.append("SQLException: ");
         message.append(e);
         LogUtil.e(TAG, message.toString());
         database = null;
      }

      return database;
   }

   @Override
   public SQLiteDatabase getWritableDatabase() {
      SQLiteDatabase database;
      try {
         database = super.getWritableDatabase();
      } catch (SQLException e) {
         StringBuilder message = new StringBuilder();
         message.append("SQLException: ");
         message.append(e);
         LogUtil.e(TAG, message.toString());
         database = null;
      }

      return database;
   }

   @Override
   protected LinkedHashMap getColumnTypes() {
      LinkedHashMap columns = new LinkedHashMap(11);
      columns.put("event_json", "TEXT");
      columns.put("no", "TEXT");
      columns.put("ms", "TEXT");
      columns.put("event_id", "TEXT");
      columns.put("net_limit", "INTEGER");
      columns.put("event_time", "LONG");
      columns.put("size", "LONG");
      columns.put("rid", "TEXT");
      columns.put("deleted", "INTEGER");
      columns.put("versionInfo", "TEXT");
      columns.put("delay_time", "INTEGER DEFAULT 0");
      columns.put("st", "LONG DEFAULT 0");
      columns.put("te", "INTEGER DEFAULT 0");
      return columns;
   }

   @Override
   public void onCreate(SQLiteDatabase database) {
      LogUtil.d(TAG, "create new Single DB");
   }

   @Override
   public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      List tables = this.getTableNames(database, "single_event_");
      if (tables != null && tables.size() != 0) {
         Iterator iterator = tables.iterator();

         while(iterator.hasNext()) {
            String tbname = (String)iterator.next();
            this.dropTable(database, tbname);
         }

         this.onCreate(database);
      }
   }

   @Override
   public void onOpen(SQLiteDatabase database) {
      super.onOpen(database);
      LogUtil.d(TAG, "onOpen");
   }

   @Override
   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :", Integer.valueOf(oldVersion), ", newVersion: " + newVersion));
      // Cases have no break, so execution starts at the stored version and runs every later step
      // in order: oldVersion 5 runs steps 6, 7, 8 and 9. A stored version outside 1 to 8 runs no
      // step.
      switch(oldVersion) {
      case 1:
         this.upgradeToVersion2(database);
      case 2:
         this.upgradeToVersion3(database);
      case 3:
         this.upgradeToVersion4(database);
      case 4:
         this.upgradeToVersion5(database);
      case 5:
         this.upgradeToVersion6(database);
      case 6:
         this.upgradeToVersion7(database);
      case 7:
         this.upgradeToVersion8(database);
      case 8:
         this.upgradeToVersion9(database);
      default:
      }
   }

   @Override
   protected String buildTableName(String module) {
      return "single_event_" + module;
   }
}
