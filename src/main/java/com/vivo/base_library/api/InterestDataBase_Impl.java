/*
 * Implements the interest-label database for Room. createOpenHelper builds an open helper whose
 * delegate creates, drops and checks the single interest_label table. The invalidation tracker
 * watches that table, and getInterestDao hands out one shared DAO bound to this database. Room
 * calls createOpenHelper and createInvalidationTracker while setting the database up, and the
 * delegate's hooks run when SQLite creates or opens the file.
 */
package com.vivo.base_library.api;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database implementation for InterestDataBase (version 1, the interest_label table), in the
 * form Room's processor writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InterestDataBase_Impl extends InterestDataBase {
  // Volatile so that the unsynchronized read in getInterestDao sees a DAO fully built by another
  // thread.
  private volatile InterestLabelDao _interestLabelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The hash given twice at the end is what Room compares with the value
    // stored in room_master_table to tell whether the file matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // label_id is the primary key, so the DAO's INSERT OR REPLACE overwrites a label with the
        // same id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `interest_label` (`label_id` INTEGER NOT NULL, `label_name` TEXT, `label_img` TEXT, PRIMARY KEY(`label_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"879522b6974a64548e289ee7bb55aefe\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `interest_label`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before the registered callbacks run, so
        // those callbacks already see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected columns are label_id as INTEGER, not null and first in the primary key, and the
        // other two as nullable TEXT outside the key, with no foreign keys or indices. Any
        // difference from the table on disk throws.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
        _columns.put("label_id", new TableInfo.Column("label_id", "INTEGER", true, 1));
        _columns.put("label_name", new TableInfo.Column("label_name", "TEXT", false, 0));
        _columns.put("label_img", new TableInfo.Column("label_img", "TEXT", false, 0));
        final TableInfo _info = new TableInfo("interest_label", _columns,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "interest_label");
        if (! _info.equals(_existing)) {
          throw new IllegalStateException("Migration didn't properly handle interest_label(com.vivo.base_library.api.InterestLabelEntity).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
      }
    }, "879522b6974a64548e289ee7bb55aefe", "879522b6974a64548e289ee7bb55aefe");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "interest_label");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `interest_label`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends. VACUUM is skipped while an outer
      // transaction is still open, since SQLite does not allow it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InterestLabelDao getInterestDao() {
    // Double-checked locking: the common path reads the volatile field without locking, and only
    // the first callers synchronize to build the DAO once.
    if (_interestLabelDao != null) {
      return _interestLabelDao;
    } else {
      synchronized(this) {
        if(_interestLabelDao == null) {
          _interestLabelDao = new InterestLabelDao_Impl(this);
        }
        return _interestLabelDao;
      }
    }
  }
}
