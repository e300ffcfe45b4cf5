/*
 * Supplies FavoriteDataBase's Room machinery. It builds the SQLite open helper whose callbacks
 * create, drop, open and validate the FavoriteWallpaper table, sets up change tracking for that
 * table, clears it, and lazily creates the DAO. createOpenHelper wraps a version-10 RoomOpenHelper
 * delegate in the configured helper factory. On a fresh file, createAllTables builds the full
 * 35-column table directly; on an older file, Room runs FavoriteDataBase's migrations and then
 * validateMigration checks the result. The DAO is created once per database object and then
 * reused.
 */
package com.vivo.magazine.service_module.favorite.model.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDataBase_Impl extends FavoriteDataBase {
  // Cached DAO; volatile so the unlocked read in getFavoriteWallpaperDao sees a fully constructed
  // object.
  private volatile FavoriteWallpaperDao _favoriteWallpaperDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 10 must match the @Database version. The first string is the same
    // value that createAllTables writes into room_master_table, and Room compares the two on open
    // to tell whether the file's schema matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Builds the version-10 table in one statement for a new file, so no migration runs. Its
        // columns must match both those added step by step in FavoriteDataBase and those listed in
        // validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteWallpaper` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` TEXT, `image_url` TEXT, `title` TEXT, `content` TEXT, `link_url` TEXT, `share_link` TEXT, `cp_name` TEXT, `like_num` TEXT, `is_like` INTEGER NOT NULL, `share_type` INTEGER NOT NULL, `data_type` INTEGER NOT NULL, `video_url` TEXT, `video_url_local` TEXT, `first_frame_url_local` TEXT, `img_type` INTEGER NOT NULL, `third_id` TEXT, `author_portraits_url` TEXT, `author_click` TEXT, `cp_service_id` TEXT, `cp_id` INTEGER NOT NULL, `third_source` TEXT, `author_id` TEXT, `video_type` INTEGER NOT NULL, `like_from` TEXT, `note_info` TEXT, `image_group_id` TEXT, `image_collection_id` INTEGER NOT NULL, `static_click` TEXT, `video_play_width` INTEGER NOT NULL, `video_play_height` INTEGER NOT NULL, `video_share_url` TEXT, `analyzecate_list` TEXT, `pass_time` TEXT, `rank` TEXT)");
        // Unique index on image_id, so two rows cannot share the same non-null image_id; inserting
        // a duplicate fails or is settled by whatever conflict rule the insert uses.
        _db.execSQL("CREATE UNIQUE INDEX `index_FavoriteWallpaper_image_id` ON `FavoriteWallpaper` (`image_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity under a fixed row id so that later opens can compare against
        // it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"040bf352fa95db17bc8e01a6a6b043d3\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the data table and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteWallpaper`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // The callback list can be null, so it is checked before iterating.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection and starts invalidation tracking before any callback runs, so
        // callbacks that query or observe already have tracking in place.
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
        // Expected schema: 35 columns, each with its declared type, its NOT NULL flag and its
        // primary-key position (1 only for id).
        final HashMap<String, TableInfo.Column> _columnsFavoriteWallpaper = new HashMap<String, TableInfo.Column>(35);
        _columnsFavoriteWallpaper.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFavoriteWallpaper.put("image_id", new TableInfo.Column("image_id", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("link_url", new TableInfo.Column("link_url", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("share_link", new TableInfo.Column("share_link", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("cp_name", new TableInfo.Column("cp_name", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("like_num", new TableInfo.Column("like_num", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("is_like", new TableInfo.Column("is_like", "INTEGER", true, 0));
        _columnsFavoriteWallpaper.put("share_type", new TableInfo.Column("share_type", "INTEGER", true, 0));
        _columnsFavoriteWallpaper.put("data_type", new TableInfo.Column("data_type", "INTEGER", true, 0));
        _columnsFavoriteWallpaper.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("video_url_local", new TableInfo.Column("video_url_local", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("first_frame_url_local", new TableInfo.Column("first_frame_url_local", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("img_type", new TableInfo.Column("img_type", "INTEGER", true, 0));
        _columnsFavoriteWallpaper.put("third_id", new TableInfo.Column("third_id", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("author_portraits_url", new TableInfo.Column("author_portraits_url", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("author_click", new TableInfo.Column("author_click", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("cp_service_id", new TableInfo.Column("cp_service_id", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("cp_id", new TableInfo.Column("cp_id", "INTEGER", true, 0));
        _columnsFavoriteWallpaper.put("third_source", new TableInfo.Column("third_source", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("author_id", new TableInfo.Column("author_id", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("video_type", new TableInfo.Column("video_type", "INTEGER", true, 0));
        _columnsFavoriteWallpaper.put("like_from", new TableInfo.Column("like_from", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("note_info", new TableInfo.Column("note_info", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("image_group_id", new TableInfo.Column("image_group_id", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("image_collection_id", new TableInfo.Column("image_collection_id", "INTEGER", true, 0));
        _columnsFavoriteWallpaper.put("static_click", new TableInfo.Column("static_click", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("video_play_width", new TableInfo.Column("video_play_width", "INTEGER", true, 0));
        _columnsFavoriteWallpaper.put("video_play_height", new TableInfo.Column("video_play_height", "INTEGER", true, 0));
        _columnsFavoriteWallpaper.put("video_share_url", new TableInfo.Column("video_share_url", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("analyzecate_list", new TableInfo.Column("analyzecate_list", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("pass_time", new TableInfo.Column("pass_time", "TEXT", false, 0));
        _columnsFavoriteWallpaper.put("rank", new TableInfo.Column("rank", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteWallpaper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteWallpaper = new HashSet<TableInfo.Index>(1);
        _indicesFavoriteWallpaper.add(new TableInfo.Index("index_FavoriteWallpaper_image_id", true, Arrays.asList("image_id")));
        final TableInfo _infoFavoriteWallpaper = new TableInfo("FavoriteWallpaper", _columnsFavoriteWallpaper, _foreignKeysFavoriteWallpaper, _indicesFavoriteWallpaper);
        final TableInfo _existingFavoriteWallpaper = TableInfo.read(_db, "FavoriteWallpaper");
        // Any difference between the expected table and the one on disk, in columns, types,
        // nullability or the unique index, aborts the open with both descriptions in the message.
        // This is where an ALTER that a migration caught and only logged shows up.
        if (! _infoFavoriteWallpaper.equals(_existingFavoriteWallpaper)) {
          throw new IllegalStateException("Migration didn't properly handle FavoriteWallpaper(com.vivo.magazine.service_module.favorite.model.db.FavoriteWallpaper).\n"
                  + " Expected:\n" + _infoFavoriteWallpaper + "\n"
                  + " Found:\n" + _existingFavoriteWallpaper);
        }
      }
    }, "040bf352fa95db17bc8e01a6a6b043d3", "ba9c1ccc3880eff59975bf99df3889be");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory creates the actual SQLite helper, so whichever factory the builder
    // set is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only FavoriteWallpaper is tracked, so observers are notified only of writes to that table.
    return new InvalidationTracker(this, "FavoriteWallpaper");
  }

  @Override
  public void clearAllTables() {
    // Runs Room's main-thread check before touching the database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // All rows are deleted inside one transaction; the finally block ends it whether or not the
      // delete succeeded.
      _db.execSQL("DELETE FROM `FavoriteWallpaper`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Forces a full WAL checkpoint so the deletion reaches the main database file before VACUUM
      // compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while an outer transaction is still open, because SQLite cannot vacuum
      // inside a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FavoriteWallpaperDao getFavoriteWallpaperDao() {
    // Fast path without locking once the DAO exists.
    if (_favoriteWallpaperDao != null) {
      return _favoriteWallpaperDao;
    } else {
      synchronized(this) {
        // Checked again under the database object's lock so that concurrent first calls share one
        // DAO instead of each creating its own.
        if(_favoriteWallpaperDao == null) {
          _favoriteWallpaperDao = new FavoriteWallpaperDao_Impl(this);
        }
        return _favoriteWallpaperDao;
      }
    }
  }
}
