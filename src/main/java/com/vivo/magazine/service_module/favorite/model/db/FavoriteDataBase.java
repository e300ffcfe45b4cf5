/*
 * Provides one shared Room database for the FavoriteWallpaper table at schema version 10, together
 * with the chain of migrations that brings an older on-disk file up to that version. getInstance
 * builds the database lazily on its first call and then returns the same object to every caller.
 * On an older file, Room runs the registered migrations one step at a time. Migrations 6→7 and 8→9
 * both call addCpColumns. The static cpColumnsAdded flag, which migration7To8 also sets, decides
 * whether that helper adds cp_id and static_click during a given upgrade. Each migration catches
 * and logs its own SQL errors instead of rethrowing them.
 */
package com.vivo.magazine.service_module.favorite.model.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.LogUtils2;

/**
 * 壁纸收藏数据库。<br/>
 * <code>RoomDatabase</code> 封装类，作为应用底层数据的持久访问类。
 *
 * <p>配置了数据实体类 <code>FavoriteWallpaper</code>，版本号，数据升级的处理等。
 * <p>内部使用单例模式。
 *
 */
@Database(entities = {FavoriteWallpaper.class},
        version = 10,
        exportSchema = false)
public abstract class FavoriteDataBase extends RoomDatabase {

    // Volatile so that a thread seeing a non-null reference in the unlocked check also sees the
    // fully built database.
    private static volatile FavoriteDataBase instance;
    // Shared by the migrations within one process. addCpColumns sets it after adding its columns,
    // and migration7To8 sets it before its SQL runs; once it is set, later addCpColumns calls
    // return without touching the table. Example: upgrading from 6 runs 6→7 (adds the columns and
    // sets the flag), then 7→8, then 8→9, which skips. Upgrading from 8 leaves the flag false, so
    // 8→9 adds the columns.
    private static boolean cpColumnsAdded = false;

    /**
     * 获取 FavoriteWallpaperDao 操作对象。
     *
     * @return FavoriteWallpaperDao 操作对象
     */
    public abstract FavoriteWallpaperDao getFavoriteWallpaperDao();

    /**
     * 获取 FavoriteDataBase 的单例。
     *
     * @return FavoriteDataBase
     */
    public static FavoriteDataBase getInstance() {
        // Unlocked check, so calls after the first return without taking the class lock.
        if (instance == null) {
            // 给整个类加锁
            // 这里不能使用this，因为这里是静态方法，没有this
            synchronized (FavoriteDataBase.class) {
                // Checked again under the lock because another thread may have built the instance
                // while this one was waiting.
                if (instance == null) {
                    // Opens magazine_favorite.db with the application context.
                    // allowMainThreadQueries lets DAO calls run on the main thread, and the listed
                    // migrations cover each single step from 1 to 10.
                    instance = Room.databaseBuilder(AppContextHolder.getApplication(),
                            FavoriteDataBase.class, "magazine_favorite.db")
                            .allowMainThreadQueries()
                            .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5, migration5To6, migration6To7,
                                    migration7To8, migration8To9, migration9To10)
                            .build();
                }
            }
        }

        return instance;
    }

    static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // A failing ALTER is only logged, so the upgrade carries on; any missing column
            // surfaces later, when Room compares the table with the expected schema.
            try {
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN video_url_local TEXT");
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN first_frame_url_local TEXT");
            } catch (Exception exception) {
                LogUtils2.errorWithThrowable("FavoriteDataBase", "exception when MIGRATION_1_2!!", exception);
            }
        }
    };

    static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN img_type INTEGER NOT NULL DEFAULT 1");
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN third_id TEXT");
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN author_portraits_url TEXT");
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN author_click TEXT");
            } catch (Exception exception) {
                LogUtils2.errorWithThrowable("FavoriteDataBase", "exception when MIGRATION_2_3!!", exception);
            }
        }
    };

    static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN cp_service_id TEXT");
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN third_source TEXT");
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN author_id TEXT");
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN video_type INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN like_from TEXT");
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN share_link TEXT");
                // Sorts existing img_type values into two buckets: any value up to 2 becomes 1,
                // and 3 or more becomes 13. For example, rows holding 2 and 5 end up as 1 and 13.
                database.execSQL("UPDATE FavoriteWallpaper SET img_type = 1 WHERE img_type <= 2");
                database.execSQL("UPDATE FavoriteWallpaper SET img_type = 13 WHERE img_type >= 3");
            } catch (Exception exception) {
                LogUtils2.errorWithThrowable("FavoriteDataBase", "exception when MIGRATION_3_4!!", exception);
            }
        }
    };

    static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN note_info TEXT");
            } catch (Exception e) {
                LogUtils2.error("FavoriteDataBase", "exception when MIGRATION_4_5!!" + e);
            }
        }
    };

    static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN image_group_id TEXT");
                // Rows that existed before this step get -1 as their collection id.
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN image_collection_id INTEGER NOT NULL DEFAULT -1");
            } catch (Exception e) {
                LogUtils2.error("FavoriteDataBase", "exception when MIGRATION_4_5!!" + e);
            }
        }
    };

    static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Goes through addCpColumns so that these columns can be added either here or, for
            // files already at version 8, in migration8To9, without being added twice in one run.
            addCpColumns(database);
        }
    };

    static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // Set before the ALTERs run, so migration8To9 in the same run skips addCpColumns
                // even if an ALTER below fails.
                cpColumnsAdded = true;
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN video_play_width INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN video_play_height INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN video_share_url TEXT");
            } catch (Exception e) {
                LogUtils2.error("FavoriteDataBase", "exception when MIGRATION_7_8!!" + e);
            }
        }
    };

    static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(@androidx.annotation.NonNull SupportSQLiteDatabase database) {
            // Adds cp_id and static_click only while cpColumnsAdded is still false, that is, when
            // neither migration6To7 nor migration7To8 set it earlier in this process.
            addCpColumns(database);
        }
    };

    static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // Existing rows get an empty string in these three columns rather than NULL.
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN analyzecate_list TEXT DEFAULT ''");
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN pass_time TEXT DEFAULT ''");
                database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN rank TEXT DEFAULT ''");
            } catch (Exception e) {
                LogUtils2.error("FavoriteDataBase", "exception when MIGRATION_9_10!!" + e);
            }
        }
    };

    private static void addCpColumns(SupportSQLiteDatabase database) {
        // Returns early so the same ALTERs are not repeated; SQLite rejects adding a column that
        // already exists.
        if (cpColumnsAdded) {
            return;
        }
        try {
            database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN cp_id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE FavoriteWallpaper ADD COLUMN static_click TEXT");
            // Set only after both ALTERs succeed; if either throws, the flag stays false and the
            // error is only logged.
            cpColumnsAdded = true;
        } catch (Exception e) {
            LogUtils2.error("FavoriteDataBase", "exception when MIGRATION_6_7!!" + e);
        }
    }

}
