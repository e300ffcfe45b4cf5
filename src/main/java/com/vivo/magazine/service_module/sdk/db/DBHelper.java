/*
 * Owns the app's local SQLite database as a single shared helper and builds its schema by
 * replaying numbered version steps. A fresh database is made by running every step from 1 to
 * DB_VERSION through the same path as an upgrade, with the creating flag set; an upgrade runs only
 * the steps above the stored version, and a downgrade replays all of them again.
 * applyVersionUpgrade maps each step number to a helper that creates tables or adds columns, most
 * inside their own transaction that catches and logs errors so the next step still runs. Three
 * fields carry state across steps: upgradeOldVersion lets later steps branch on where the upgrade
 * started, creating suppresses work meant only for real upgrades, and dbUpdated lets the
 * post-create dispatch skip a sync task that step 42 has already posted.
 */
package com.vivo.magazine.service_module.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.collection.AbstractSyncSubscribeInfoTask;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.collection.SyncSubscribeInfoTask;
import com.vivo.base_library.collection.SubscriptionTypeDbHelper;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.service_module.R;

import dbtrace.DbTraceLogger;

import app.startup.InitRecommendVideoStateTask;
import app.startup.InitWebTitleSizeTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import prefs.PreferenceHelper;

/**
 * SQLiteOpenHelper calls onCreate, onUpgrade or onDowngrade when the database is opened for
 * reading or writing and the version stored in the file differs from DB_VERSION; those callbacks
 * are the only entry points into the schema code below.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Schema version written into the database file. Raising it makes onUpgrade run every step
     * above the old number, so each new number needs its own case in applyVersionUpgrade; a number
     * with no case, such as 38 or 39, passes through as a no-op.
     */
    public static final int DB_VERSION = 47;
    private static final String TAG = "DBHelper";
    /**
     * File name handed to SQLiteOpenHelper, which keeps the database under this name in the app's
     * default database directory.
     */
    private static final String DB_NAME = "magazine_service.db";
    private static final String TABLE_USER = "t_user";
    private static final String TABLE_IMG = "t_imgs";
    private static final String TABLE_TYPES = "t_types";
    private static final String TABLE_SETTING = "t_setting";
    private static final String TABLE_MOVIE = "t_movie";
    private static final String TABLE_NOTIFICATION_OFFLINE = "t_notification_offline";
    private static final String TABLE_MAIN_PAGE = "t_main_page";
    private static final String TABLE_APP_FLOW_IMG = "t_app_flow_img";
    private static final String TABLE_FESTIVAL_CONFIG = "t_festival_config";
    private static final String TABLE_FESTIVAL_ICONS = "t_festival_icons";
    private static final String TABLE_SUB_VIDEOS = "t_sub_videos";
    private static final String TABLE_COLLECTION = "img_collection";
    private static final String TABLE_SUBSCRIPTION_TYPE = "img_subscription_type";
    private static final String TABLE_FOOT_PRINT = "img_foot_print";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built helper.
     */
    private static volatile DBHelper instance = null;
    /**
     * Version the current onUpgrade call started from: 0 during onCreate and onDowngrade, and the
     * stored version on a real upgrade. Steps 40, 41 and 47 read this field instead of a
     * parameter, so it must be set before the step loop begins. Before any callback it holds
     * DB_VERSION.
     */
    private int upgradeOldVersion = DB_VERSION;
    private static ArrayList recordList = new ArrayList();
    private static ArrayList imageList = new ArrayList();
    private static ArrayList typeList = new ArrayList();
    private static ArrayList settingList = new ArrayList();

    /**
     * Set to true in onCreate before the replay; steps 27 and 31 check it to skip their side tasks
     * when the database is being built from scratch, and isCreating exposes it.
     */
    private boolean creating = false;
    /**
     * Set by notifyDbUpdate during step 42; dispatchDbCreate reads it after a fresh create so it
     * does not post a second SyncSubscribeInfoTask.
     */
    private boolean dbUpdated = false;
    private boolean upgradeInProgress = false;

    /**
     * Names for which isKnownTable answers true. The static block fills it once with 11 names;
     * t_movie, t_notification_offline and t_app_flow_img are created by this class but are not in
     * the set, so isKnownTable returns false for them.
     */
    private static final HashSet<String> tableNames = new HashSet<String>();

    static {
        tableNames.add(TABLE_USER);
        tableNames.add(TABLE_IMG);
        tableNames.add(TABLE_TYPES);
        tableNames.add(TABLE_SETTING);
        tableNames.add(TABLE_MAIN_PAGE);
        tableNames.add(TABLE_FESTIVAL_CONFIG);
        tableNames.add(TABLE_FESTIVAL_ICONS);
        tableNames.add(TABLE_SUB_VIDEOS);
        tableNames.add(TABLE_COLLECTION);
        tableNames.add(TABLE_SUBSCRIPTION_TYPE);
        tableNames.add(TABLE_FOOT_PRINT);
    }

    /**
     * Private so getInstance is the only way to get a helper. The null factory selects the default
     * cursor factory; the file itself is opened on the first getReadableDatabase or
     * getWritableDatabase call, not here.
     */
    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Lazily builds the single helper with double-checked locking: the unlocked check keeps later
     * calls lock-free, and the second check under the class lock stops two first callers from each
     * building one. Only the first call's context is used; contexts passed on later calls are
     * ignored.
     */
    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Step 7's schema: drops and recreates t_user, t_imgs and t_types, so any rows in them are
     * lost, then seeds nine type rows with ids 1 to 6 and 9 to 11. Because t_imgs comes back with
     * only the columns in imgTableSql, every later step that adds columns to it must run after
     * this one.
     */
    private void createBaseTables(SQLiteDatabase db) {
        LogUtils2.debug("DBHelper", "Recreate table : " + TABLE_IMG + ", " + TABLE_TYPES);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TYPES);

        db.execSQL("CREATE TABLE [" + TABLE_USER + "] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [guid] TEXT, [channel_id] TEXT, [device_name] TEXT, [imei] TEXT, [iccid] TEXT, [mobile] TEXT, [screen_size] TEXT, [mac] TEXT, [os] TEXT, [status] INTEGER DEFAULT 0, [sex] INTEGER DEFAULT 0, [birthday] TEXT, [province] TEXT, [city] TEXT, [ip] TEXT);");
        db.execSQL(imgTableSql);
        db.execSQL(typesTableSql);

        // Each seeded row has is_choise 1 and a name read from string resources at run time, so
        // the stored names follow the device language at the moment the table is built.
        String s1 = "INSERT INTO [" + TABLE_TYPES + "](type_id,type_name,is_choise) VALUES ('1','" + StringUtils2.getStringRes(R.string.vivo_magazine_art) + "','1');";
        db.execSQL(s1);
        String s2 = "INSERT INTO [" + TABLE_TYPES + "](type_id,type_name,is_choise) VALUES ('2','" + StringUtils2.getStringRes(R.string.vivo_magazine_car) + "','1');";
        db.execSQL(s2);
        String s3 = "INSERT INTO [" + TABLE_TYPES + "](type_id,type_name,is_choise) VALUES ('3','" + StringUtils2.getStringRes(R.string.vivo_magazine_travel) + "','1');";
        db.execSQL(s3);
        String s4 = "INSERT INTO [" + TABLE_TYPES + "](type_id,type_name,is_choise) VALUES ('4','" + StringUtils2.getStringRes(R.string.vivo_magazine_food) + "','1');";
        db.execSQL(s4);
        String s5 = "INSERT INTO [" + TABLE_TYPES + "](type_id,type_name,is_choise) VALUES ('5','" + StringUtils2.getStringRes(R.string.vivo_magazine_life) + "','1');";
        db.execSQL(s5);
        String s6 = "INSERT INTO [" + TABLE_TYPES + "](type_id,type_name,is_choise) VALUES ('6','" + StringUtils2.getStringRes(R.string.vivo_magazine_consult) + "','1');";
        db.execSQL(s6);
        String s9 = "INSERT INTO [" + TABLE_TYPES + "](type_id,type_name,is_choise) VALUES ('9','" + StringUtils2.getStringRes(R.string.vivo_magazine_animal) + "','1');";
        db.execSQL(s9);
        String s10 = "INSERT INTO [" + TABLE_TYPES + "](type_id,type_name,is_choise) VALUES ('10','" + StringUtils2.getStringRes(R.string.vivo_magazine_motion) + "','1');";
        db.execSQL(s10);
        String s11 = "INSERT INTO [" + TABLE_TYPES + "](type_id,type_name,is_choise) VALUES ('11','" + StringUtils2.getStringRes(R.string.vivo_magazine_fashion) + "','1');";
        db.execSQL(s11);
    }

    /**
     * Step 8: rebuilds t_setting and seeds exactly one row with is_enable 1, the same as the
     * column default; dropping first means a replay resets any saved value to that single row.
     */
    private void createSettingTable(SQLiteDatabase db) {
        LogUtils2.debug("DBHelper", "Recreate table : " + TABLE_SETTING);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTING);

        db.execSQL("CREATE TABLE [" + TABLE_SETTING + "] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [is_enable] INTEGER DEFAULT 1);");
        db.execSQL("INSERT INTO [" + TABLE_SETTING + "](is_enable) VALUES ('1');");

    }

    /**
     * Step 12: drops and rebuilds t_movie. Unlike the other tables here it has no autoincrement
     * key; id is a plain integer and rows are keyed by the pair of movie_id and image_id.
     */
    private void createMovieTable(SQLiteDatabase db) {
        LogUtils2.debug("DBHelper", "Recreate table : " + TABLE_MOVIE);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MOVIE);

        StringBuilder createStr = new StringBuilder();
        createStr.append("CREATE TABLE [" + TABLE_MOVIE + "] (");
        createStr.append("[id] INTEGER, ");
        createStr.append("[movie_id] TEXT, ");
        createStr.append("[image_id] TEXT, ");
        createStr.append("[cp_name] TEXT, ");
        createStr.append("[position] INTEGER, ");
        createStr.append("[title] TEXT, ");
        createStr.append("[content] TEXT, ");
        createStr.append("[md5] TEXT, ");
        createStr.append("[img_url] TEXT, ");
        createStr.append("[music_url] TEXT, ");
        createStr.append("[node_time] TEXT, ");
        createStr.append("[motion] TEXT, ");
        createStr.append("[music_name] TEXT, ");
        createStr.append("[music_link] TEXT, ");
        createStr.append("[movie_cp] TEXT, ");
        createStr.append("[like_num] TEXT, ");
        createStr.append("[local_url_img] TEXT, ");
        createStr.append("[local_url_music] TEXT, ");
        createStr.append("[music_id] INTEGER DEFAULT 0, ");
        // Composite key: inserting a second row with the same movie_id and image_id fails with a
        // constraint error unless the insert uses a conflict rule that replaces or ignores.
        createStr.append("PRIMARY KEY(movie_id, image_id)");
        createStr.append(");");

        db.execSQL(createStr.toString());

    }

    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            // SQLite cannot bind an identifier as a parameter, so the table name is concatenated;
            // the callers here pass only the t_imgs constant.
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            int nameIndex = cursor.getColumnIndex("name");

            while (cursor.moveToNext()) {
                String name = cursor.getString(nameIndex);
                if (columnName.equals(name)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "Error checking column existence: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Step 13: drops and rebuilds t_notification_offline with an autoincrement id; a replay loses
     * its existing rows.
     */
    private void createNotificationOfflineTable(SQLiteDatabase db) {
        LogUtils2.debug("DBHelper", "Recreate table : " + TABLE_NOTIFICATION_OFFLINE);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION_OFFLINE);
        db.execSQL("CREATE TABLE [" + TABLE_NOTIFICATION_OFFLINE + "] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [desc]TEXT, [title] TEXT, [content] TEXT, [interval] INTEGER);");

    }

    /**
     * Step 15, first half: drops and rebuilds t_main_page, which holds tab ids with their names.
     */
    private void createMainPageTable(SQLiteDatabase db) {
        LogUtils2.debug("DBHelper", "Recreate table : " + TABLE_MAIN_PAGE);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MAIN_PAGE);
        db.execSQL("CREATE TABLE [" + TABLE_MAIN_PAGE + "] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [tab_id] INTEGER, [name] TEXT);");

    }

    /**
     * Step 16: creates t_festival_config and t_festival_icons in one transaction, so either both
     * are committed or, on an error, neither is and the error is only logged. Neither table has a
     * key column.
     */
    private void createFestivalConfigTables(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "createFestivalConfigTable");
        db.beginTransaction();
        try {
            StringBuilder sbSql = new StringBuilder();
            // IF NOT EXISTS instead of a drop, so a replay from onDowngrade keeps existing
            // festival rows, unlike the other create helpers in this class.
            sbSql.append("CREATE TABLE IF NOT EXISTS [" + TABLE_FESTIVAL_CONFIG + "] (");
            sbSql.append("[name] TEXT, ");
            sbSql.append("[startTime] TEXT, ");
            sbSql.append("[endTime] TEXT, ");
            sbSql.append("[create_time] TEXT");
            sbSql.append(");");
            db.execSQL(sbSql.toString());

            sbSql = new StringBuilder();
            sbSql.append("CREATE TABLE IF NOT EXISTS [" + TABLE_FESTIVAL_ICONS + "] (");
            sbSql.append("[name] TEXT, ");
            sbSql.append("[iconName] TEXT, ");
            sbSql.append("[url] TEXT, ");
            sbSql.append("[md5] TEXT, ");
            sbSql.append("[create_time] TEXT");
            sbSql.append(");");
            db.execSQL(sbSql.toString());

            // Reached only when both CREATE statements succeed; otherwise endTransaction rolls
            // both back and the upgrade carries on, leaving only the log line.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "createFestivalConfigTable err, " + e.getMessage());
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "createFestivalConfigTable");
        }
    }

    /**
     * Step 15, second half: drops and rebuilds t_app_flow_img. Steps 19 and 21 add columns to it,
     * so it must exist by then or those ALTER statements fail and their whole step is rolled back.
     */
    private void createAppFlowImgTable(SQLiteDatabase db) {
        LogUtils2.debug("DBHelper", "Recreate table : " + TABLE_APP_FLOW_IMG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP_FLOW_IMG);
        db.execSQL("CREATE TABLE [" + TABLE_APP_FLOW_IMG + "] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [imgId] TEXT, [title] TEXT, [content] TEXT, [imgUrl] TEXT, [linkUrl] TEXT, [thumbUp] TEXT, [cpName] TEXT, [linkType] INTEGER, [cpId] TEXT);");
    }

    /**
     * Step 24 (after that step's column adds): drops and rebuilds t_sub_videos with the step 7
     * t_imgs columns plus a subset of the columns steps 11 to 24 later added to t_imgs, such as
     * like_number, requestId, video_url and link_type, written out in the CREATE statement rather
     * than added by ALTER.
     */
    private void createSubVideosTable(SQLiteDatabase db) {
        LogUtils2.debug("DBHelper", "Recreate table : " + TABLE_SUB_VIDEOS);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUB_VIDEOS);
        db.execSQL("CREATE TABLE [" + TABLE_SUB_VIDEOS + "] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [img_id] INTEGER DEFAULT 0, [type_id] INTEGER DEFAULT 0, [type_name] TEXT, [type_id1] INTEGER DEFAULT 0, [type_name1] TEXT, [url_img] TEXT, [url_local] TEXT, [url_pv] TEXT, [down_progress] LONG DEFAULT 0, [down_status] INTEGER DEFAULT 0, [title] TEXT, [content] TEXT, [url_click] TEXT, [start_time] TEXT, [end_time] TEXT, [img_type] INTEGER DEFAULT 0, [is_show] INTEGER DEFAULT 0, [is_zan] INTEGER DEFAULT 0, [is_collection] INTEGER DEFAULT 0, [create_time] TEXT, [del_flag] INTEGER DEFAULT 0, [file_size] long DEFAULT 0, [down_time] TEXT,  [collection_time] TEXT, [bgcolor] TEXT, [music] TEXT, [provider] TEXT, [url_thumb] TEXT, [like_number] TEXT, [requestId] TEXT, [video_url] TEXT, [video_url_local] TEXT, [first_frame_url_local] TEXT, [sideslip_show] TEXT, [author_portraits_url] TEXT, [author_click] TEXT, [cp_click] TEXT, [share_link] TEXT, [exposed_times] TEXT, [third_id] TEXT, [link_type] TEXT);");
    }

    /**
     * Column list for t_imgs as step 7 creates it. Every later t_imgs column is added by ALTER
     * TABLE in a numbered step; a column listed here as well would make that step's ALTER fail
     * with a duplicate column on databases built from scratch.
     */
    private static final String imgTableSql =
            "CREATE TABLE [" + TABLE_IMG + "] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [img_id] INTEGER DEFAULT 0, [type_id] INTEGER DEFAULT 0, [type_name] TEXT, [type_id1] INTEGER DEFAULT 0, [type_name1] TEXT, [url_img] TEXT, [url_local] TEXT, [url_pv] TEXT, [down_progress] LONG DEFAULT 0, [down_status] INTEGER DEFAULT 0, [title] TEXT, [content] TEXT, [url_click] TEXT, [start_time] TEXT, [end_time] TEXT, [img_type] INTEGER DEFAULT 0, [is_show] INTEGER DEFAULT 0, [is_zan] INTEGER DEFAULT 0, [is_collection] INTEGER DEFAULT 0, [create_time] TEXT, [del_flag] INTEGER DEFAULT 0, [file_size] long DEFAULT 0, [down_time] TEXT,  [collection_time] TEXT, [bgcolor] TEXT, [music] TEXT, [provider] TEXT, [url_thumb] TEXT);";

    /**
     * Column list for t_types as step 7 creates it: is_choise defaults to 1 and every counter
     * defaults to 0. Steps 24 and 29 add further columns.
     */
    private static final String typesTableSql =
            "CREATE TABLE [" + TABLE_TYPES + "] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [type_id] INTEGER DEFAULT 0, [type_name] TEXT, [p_id] INTEGER DEFAULT 0, [is_choise] INTEGER DEFAULT 1, [num_browse] INTEGER DEFAULT 0, [num_link_click] INTEGER DEFAULT 0, [num_share] INTEGER DEFAULT 0, [num_zan] INTEGER DEFAULT 0, [num_collection] INTEGER DEFAULT 0, [dislike] INTEGER DEFAULT 0, [sample_img] TEXT);";

    /**
     * Called once, when the database file has no schema yet. It reuses the upgrade path with an
     * old version of 0, so a fresh install runs the same 47 steps as a device that was upgraded
     * across every version.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils2.debug("DBHelper", "create magazine database");
        // Set before the replay so that steps 27 and 31 can tell a build from scratch and skip
        // their side tasks.
        creating = true;
        // Example: steps 1 to 47 run; 1 to 6, 38 and 39 have no case and do nothing, step 32 does
        // nothing because the old version is 0 and not 31, step 40 adds its column because 0 is
        // below 36, step 41 does nothing, step 46 finds the column step 45 added, and step 47
        // skips because the start is not 46.
        onUpgrade(db, 0, DB_VERSION);
        // Runs after the full replay so that dbUpdated, which step 42 sets, is already known here.
        // This is what lets dispatchDbCreate skip a SyncSubscribeInfoTask that notifyDbUpdate has
        // already posted.
        dispatchDbCreate();
    }

    /**
     * Runs each step from oldVersion + 1 through newVersion in ascending order, one call per
     * number, because each step relies on the tables and columns of the earlier ones.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored before the loop so steps 40, 41 and 47, which receive no start version, can still
        // branch on it.
        upgradeOldVersion = oldVersion;
        LogUtils2.debug("DBHelper", "upgrade from " + oldVersion + " to " + newVersion);
        // Example: from 44 to 47 the loop calls steps 45, 46 and 47. Each call receives the
        // original oldVersion, 44, not the previous step number, and the checks in steps 32 and 45
        // rely on that.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            applyVersionUpgrade(db, version, oldVersion);
        }
    }

    /**
     * Reached when the file holds a higher version than DB_VERSION. Nothing is undone step by
     * step; every step is replayed from 0, so t_user, t_imgs, t_types and the other tables that
     * steps drop and recreate come back empty at the current schema, while the festival tables,
     * created only if absent, keep their rows.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils2.debug("DBHelper", "downgrade from " + oldVersion + " to " + newVersion);
        // Passing 0 also sets upgradeOldVersion to 0, so step 45 stores 0 as the previous version,
        // and since creating is not set on this path, steps 27 and 31 run their side tasks.
        onUpgrade(db, 0, DB_VERSION);
    }

    /**
     * Applies one numbered step. Numbers with no case (1 to 6, 38 and 39) do nothing. oldVersion
     * is the version the whole upgrade started from, and only steps 32 and 45 read it.
     */
    private void applyVersionUpgrade(SQLiteDatabase db, int version, int oldVersion) {
        switch (version) {
            case 7:
                DbTraceLogger.begin(db, TAG, "upgrade.7");
                // Steps 7, 8, 12, 13 and 15 wrap their helper in a traced transaction whose errors
                // are caught and logged, so a failure leaves that step's statements unmarked as
                // successful while the loop moves on to the next step.
                db.beginTransaction();
                try {
                    createBaseTables(db);

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtils2.error("DBHelper", "upgrade createTable " + e);
                } finally {
                    db.endTransaction();
                    DbTraceLogger.end(db, TAG, "upgrade.7");
                }
                break;
            case 8:
                DbTraceLogger.begin(db, TAG, "upgrade.8");
                db.beginTransaction();
                try {
                    createSettingTable(db);

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtils2.error("DBHelper", "upgrade " + e);
                } finally {
                    db.endTransaction();
                    DbTraceLogger.end(db, TAG, "upgrade.8");
                }
                break;
            case 9: {
                upgradeTo9(db);
            }
            break;
            case 10:
                // 添加字段
                addColumnsForVersion10(db);
                break;
            case 11:
                // 添加字段
                addColumnsForVersion11(db);
                break;
            case 12:
                DbTraceLogger.begin(db, TAG, "upgrade.12");
                db.beginTransaction();
                try {
                    createMovieTable(db);

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtils2.error("DBHelper", "upgrade " + e);
                } finally {
                    db.endTransaction();
                    DbTraceLogger.end(db, TAG, "upgrade.12");
                }
                break;
            case 13:
                DbTraceLogger.begin(db, TAG, "upgrade.13");
                db.beginTransaction();
                try {
                    createNotificationOfflineTable(db);

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtils2.error("DBHelper", "upgrade " + e);
                } finally {
                    db.endTransaction();
                    DbTraceLogger.end(db, TAG, "upgrade.13");
                }
                break;
            case 14: {
                addColumnsForVersion14(db);
            }
            break;
            case 15: {
                DbTraceLogger.begin(db, TAG, "upgrade.15");
                db.beginTransaction();
                try {
                    createMainPageTable(db);
                    createAppFlowImgTable(db);

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtils2.error("DBHelper", "upgrade " + e);
                } finally {
                    db.endTransaction();
                    DbTraceLogger.end(db, TAG, "upgrade.15");
                }
            }
            break;
            case 16: {
                createFestivalConfigTables(db);
            }
            break;
            case 17: {
                addColumnsForVersion17(db);
            }
            break;
            case 18: {
                addColumnsForVersion18(db);
            }
            break;
            case 19: {
                addColumnsForVersion19(db);
            }
            break;
            case 20: {
                addColumnsForVersion20(db);
            }
            break;
            case 21: {
                addColumnsForVersion21(db);
            }
            break;
            case 22: {
                addColumnsForVersion22(db);
            }
            break;
            case 23: {
                addColumnsForVersion23(db);
            }
            break;
            case 24: {
                addColumnsForVersion24(db);
                // Created after the column adds within the same step; its CREATE statement lists
                // every column itself and does not depend on those ALTER statements succeeding.
                createSubVideosTable(db);
            }
            break;
            case 25: {
                addColumnsForVersion25(db);
            }
            break;
            case 26: {
                addColumnsForVersion26(db);
            }
            break;
            case 27: {
                addColumnsForVersion27(db);
            }
            break;
            case 28: {
                addColumnsForVersion28(db);
            }
            break;
            case 29: {
                addColumnsForVersion29(db);
            }
            break;
            case 30: {
                addColumnsForVersion30(db);
            }
            break;
            case 31: {
                addColumnsForVersion31(db);
            }
            break;
            case 32: {
                // Runs only when the upgrade started at exactly 31: step 30's image_exposure_time
                // column is added again. From any other start, including 0 on a fresh create, this
                // step does nothing; if the column already exists, the ALTER fails and step 30's
                // handler logs it.
                if (oldVersion == 31) {
                    addColumnsForVersion30(db);
                }
            }
            break;
            case 33:
                addColumnsForVersion33(db);
                break;
            case 34:
                upgradeCollectionTables(db);
                break;
            case 35:
                addColumnsForVersion35(db);
                break;
            case 36:
                addColumnsForVersion36(db);
                break;
            case 37:
                upgradeTo37(db);
                break;
            // Adds basic_coordinate_ratio unless the upgrade started at 36 or later; see
            // updateDbForVersion40.
            case 40:
                updateDbForVersion40(db);
                break;
            // Replays the work of steps 34 to 37, but only for an upgrade that started at exactly
            // 40.
            case 41:
                updateDbForVersion41(db);
                break;
            case 42:
                addColumnsForVersion42(db);
                // Runs after the step 42 columns on every path that reaches 42; during onCreate
                // this sets dbUpdated before dispatchDbCreate reads it.
                notifyDbUpdate();
                break;
            case 43:
                upgradeTo43(db);
                break;
            case 44:
                addColumnsForVersion44(db);
                break;
            case 45:
                addColumnsForVersion45(db);
                // Records the version this upgrade started from, e.g. 43 when upgrading from 43,
                // or 0 on a fresh create or downgrade. It runs only when the loop crosses step 45,
                // so an upgrade starting at 45 or 46 leaves the stored value as it was.
                saveDbVersion(oldVersion);
                break;
            case 46:
                updateDbForVersion46(db);
                break;
            case 47:
                // Acts only for an upgrade that started at 46; see addColumnsForVersion47.
                addColumnsForVersion47(db);
                break;
        }
    }

    /**
     * Step 34, and part of step 41's replay: the collection and subscription-type tables are
     * created through their own helpers before t_imgs gets its collection columns.
     */
    private void upgradeCollectionTables(SQLiteDatabase db) {
        CollectionDbHelper.INSTANCE.createCollectionTable(db);
        SubscriptionTypeDbHelper.INSTANCE.createSubscriptionTypeTable(db);
        addColumnsForVersion34(db);

    }

    /**
     * Step 9: addImgVersionColumns has no transaction of its own, so this wrapper supplies one; if
     * the second ALTER fails, the first is not marked successful either.
     */
    private void upgradeTo9(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "upgradeTo9");
        db.beginTransaction();
        try {
            addImgVersionColumns(db);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "upgradeTo9 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "upgradeTo9");
        }
    }

    /**
     * Step 10, and the pattern most column steps follow: open a trace, start a transaction, run
     * the ALTER statements, mark it successful, then end both in finally. Any failing ALTER, such
     * as a duplicate column, skips setTransactionSuccessful, so none of the step's columns are
     * kept, and the exception is logged instead of stopping the upgrade.
     */
    private void addColumnsForVersion10(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion10");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN algoId TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN groupId TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN groupChildId TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN zanNumber INTEGER");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion10 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion10");
        }
    }

    private void addColumnsForVersion11(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion11");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN like_number TEXT");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion11 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion11");
        }
    }

    private void addColumnsForVersion14(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion14");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN requestId TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN link_type TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // This step logs at warn level; the other column steps log errors.
            LogUtils2.warn("DBHelper", "addRequestIdColumn err, " + e.getMessage());
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion14");
        }
    }

    private void addColumnsForVersion17(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion17");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN imgDescriptSecondType INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN cpId INTEGER");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion17 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion17");
        }
    }

    private void addColumnsForVersion18(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion18");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN callback TEXT");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion18 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion18");
        }
    }

    private void addColumnsForVersion19(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion19");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN share_type INTEGER");
            // Depends on step 15 having created t_app_flow_img; if that table is missing, this
            // ALTER fails and the t_imgs column above is not kept either.
            db.execSQL("ALTER TABLE " + TABLE_APP_FLOW_IMG + " ADD COLUMN share_type INTEGER");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion19 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion19");
        }
    }

    private void addColumnsForVersion20(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion20");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN is_examination INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN examination_exposed_pos INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN should_show_exam_btn INTEGER");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion20 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion20");
        }
    }

    private void addColumnsForVersion21(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion21");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN data_type INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN video_url TEXT");
            db.execSQL("ALTER TABLE " + TABLE_APP_FLOW_IMG + " ADD COLUMN data_type INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_APP_FLOW_IMG + " ADD COLUMN video_url TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion21 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion21");
        }
    }

    private void addColumnsForVersion22(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion22");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN festival INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN hot_tag_id INTEGER");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion22 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion22");
        }
    }

    private void addColumnsForVersion23(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion23");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN video_url_local TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN first_frame_url_local TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion23 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion23");
        }
    }

    private void addColumnsForVersion24(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion24");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN sideslip_show TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN author_portraits_url TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN author_click TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN cp_click TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN share_link TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN exposed_times TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN third_id TEXT");
            // Existing type rows get is_video_type 0 from the default.
            db.execSQL("ALTER TABLE " + TABLE_TYPES + " ADD COLUMN is_video_type TEXT DEFAULT 0");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion24 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion24");
        }
    }

    private void addColumnsForVersion25(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion25");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN default_clickable TEXT DEFAULT 0");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion25 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion25");
        }
    }

    private void addColumnsForVersion26(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion26");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN cp_service_name TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN head_portrait TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN head_portrait_local TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN cp_service_id TEXT");
            // Existing image rows read show_type as -1 from the default rather than null.
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN show_type INTEGER DEFAULT -1");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion26 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion26");
        }
    }

    private void addColumnsForVersion27(SQLiteDatabase db) {
        // Only on an upgrade or downgrade: the task is handed to the work dispatcher before the
        // columns below are added, and during onCreate it is not posted at all.
        if (!creating) {
            ThreadDispatcher.getInstance().postWork(new InitRecommendVideoStateTask());
        }
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion27");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN tag_list TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN author_id TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN third_source TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN video_type INTEGER");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion27 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion27");
        }
    }

    private void addColumnsForVersion28(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion28");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN wallpaper_timestamp TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion28 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion28");
        }
    }

    private void addColumnsForVersion29(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion29");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_TYPES + " ADD COLUMN image_type_icon TEXT");
            db.execSQL("ALTER TABLE " + TABLE_TYPES + " ADD COLUMN image_type_icon_local TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN image_second_type_id TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN image_secondTypeAlias TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion29 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion29");
        }
    }

    private void addColumnsForVersion30(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion30");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN image_exposure_time TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion30 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion30");
        }
    }

    private void addColumnsForVersion31(SQLiteDatabase db) {
        DbTraceLogger.begin(db, TAG, "addColumnsForVersion31");
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN image_static_click TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion31 " + e);
        } finally {
            db.endTransaction();
            DbTraceLogger.end(db, TAG, "addColumnsForVersion31");
        }
        // Unlike step 27's task, this one runs synchronously on the calling thread, after the step
        // 31 transaction has ended, and again only outside onCreate.
        if (!creating) {
            new InitWebTitleSizeTask().run();
        }
    }

    /**
     * Step 33: the same transaction pattern, without trace logging.
     */
    private void addColumnsForVersion33(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN image_batch_feedback_tags TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion33 " + e);
        } finally {
            db.endTransaction();
        }
    }

    private void addColumnsForVersion34(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN collection_id INTEGER DEFAULT -1");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN collection_name TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN collection_content TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN collection_cover_url TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion34 " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Step 35, also replayed by step 41: existing rows get collection_image_num 0 from the
     * default.
     */
    private void addColumnsForVersion35(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN collection_spliced_image_url TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN collection_image_num INTEGER DEFAULT 0");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion33 " + e);
        } finally {
            db.endTransaction();
        }
    }

    private void updateDbForVersion40(SQLiteDatabase db) {
        // Example: an upgrade from 35 adds the column here; one from 36, 37, 38 or 39 skips it; a
        // fresh create starts at 0 and adds it.
        if (upgradeOldVersion >= 36) {
            return;
        }
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN basic_coordinate_ratio TEXT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "updateDbForVersion40 " + e);
        } finally {
            db.endTransaction();
        }
    }

    private void addColumnsForVersion36(SQLiteDatabase db) {
        // Step 36, also replayed by step 41: the footprint table is created through its helper
        // first, outside the transaction that adds the t_imgs columns below.
        FootPrintDbHelper.INSTANCE.createFootprintTable(db);
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN lock_image_exposed_time TEXT");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN is_custom_add INTEGER DEFAULT 0");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion36 " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Step 37, also replayed by step 41; all of its work is in the collection helper.
     */
    private void upgradeTo37(SQLiteDatabase db) {
        CollectionDbHelper.INSTANCE.upgradeToVersion37(db);
    }

    /**
     * For an upgrade that started at exactly 40, runs the work of steps 34, 35, 36 and 37, none of
     * which the loop reaches from that start. From any other start it only logs.
     */
    private void updateDbForVersion41(SQLiteDatabase db) {
        LogUtils2.info(TAG, "updateDbForVersion41: ,mUpgradeOldVersion:" + upgradeOldVersion);
        if (upgradeOldVersion == 40) {
            upgradeCollectionTables(db);
            addColumnsForVersion35(db);
            addColumnsForVersion36(db);
            upgradeTo37(db);
        }
    }

    /**
     * Step 42: the collection helper's upgrade runs first, then t_imgs gets url_local_size with an
     * empty-string default, so existing rows read an empty string rather than null.
     */
    private void addColumnsForVersion42(SQLiteDatabase db) {
        CollectionDbHelper.INSTANCE.upgradeToVersion42(db);
        try {
            db.beginTransaction();
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN url_local_size TEXT DEFAULT ''");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion42 " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Called from step 42 on every path: removes the SyncSubscribeInfoTask_has_run preference,
     * posts a SyncSubscribeInfoTask tagged onDbUpdate, then sets dbUpdated. apply() updates the
     * in-memory preferences at once and writes to disk in the background, so the removal is
     * visible to any read of that key after this call.
     */
    private void notifyDbUpdate() {
        PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(AppContextHolder.getApplication()))
                .edit().remove("SyncSubscribeInfoTask_has_run").apply();
        ThreadDispatcher.getInstance().postWork(new SyncSubscribeInfoTask(true, "onDbUpdate"));
        dbUpdated = true;
    }

    /**
     * Step 43: handled entirely by the collection helper.
     */
    private void upgradeTo43(SQLiteDatabase db) {
        CollectionDbHelper.INSTANCE.upgradeToVersion43(db);
    }

    /**
     * Step 44: handled entirely by the footprint helper.
     */
    private void addColumnsForVersion44(SQLiteDatabase db) {
        FootPrintDbHelper.INSTANCE.addCollectionImageNumColumn(db);
    }

    /**
     * Step 45: three t_imgs columns with empty-string defaults in one transaction, then the
     * footprint and collection helpers. The helpers are called after the transaction ends, so they
     * still run when the ALTER statements fail.
     */
    private void addColumnsForVersion45(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN analyzecate_list TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN pass_time TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN rank TEXT DEFAULT ''");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "addColumnsForVersion45 " + e);
        } finally {
            db.endTransaction();
        }
        FootPrintDbHelper.INSTANCE.addAnalyzeColumns(db);
        CollectionDbHelper.INSTANCE.upgradeToVersion45(db);
    }

    /**
     * Saves the given version under key_previous_db_version through the preference helper; called
     * only from step 45.
     */
    private void saveDbVersion(int oldVersion) {
        LogUtils2.info(TAG, "update oldDBVersion = " + oldVersion);
        PreferenceHelper helper = PreferenceHelper.getInstance(StorageContextUtils.getStorageContext(AppContextHolder.getApplication()));
        helper.putInt("key_previous_db_version", oldVersion);
    }

    /**
     * Step 46: adds analyzecate_list only if it is missing. From a start of 44 or lower, step 45
     * has just added it, so this returns at once unless step 45's transaction failed.
     */
    private void updateDbForVersion46(SQLiteDatabase db) {
        if (columnExists(db, TABLE_IMG, "analyzecate_list")) {
            return;
        }
        try {
            db.beginTransaction();
            db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN analyzecate_list TEXT DEFAULT ''");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.error("DBHelper", "updateDbForVersion46 " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Step 47: acts only for an upgrade that started at 46. If pass_time is missing, it adds
     * pass_time and rank and repeats step 45's two helper calls; if pass_time is present, it does
     * nothing and does not check rank separately. Any other start version skips the step.
     */
    private void addColumnsForVersion47(SQLiteDatabase db) {
        if (upgradeOldVersion == 46) {
            if (columnExists(db, TABLE_IMG, "pass_time")) {
                return;
            } else {
                try {
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN pass_time TEXT DEFAULT ''");
                    db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN rank TEXT DEFAULT ''");
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtils2.error("DBHelper", "addColumnsForVersion47 " + e);
                } finally {
                    db.endTransaction();
                }
                FootPrintDbHelper.INSTANCE.addAnalyzeColumns(db);
                CollectionDbHelper.INSTANCE.upgradeToVersion45(db);
            }
        }
    }

    /**
     * True from the start of onCreate onward in this helper instance; false when the database
     * already existed when it was opened.
     */
    public boolean isCreating() {
        return creating;
    }

    /**
     * Exact, case-sensitive match against the set filled in the static block.
     */
    public static boolean isKnownTable(String tableName) {
        return tableNames.contains(tableName);
    }

    /**
     * After a fresh create, posts each sync task from the factory list, tagged onDbCreate, in list
     * order. It is called only from onCreate, so on an upgrade the only sync task posted by this
     * class is the one from step 42.
     */
    private void dispatchDbCreate() {
        List<AbstractSyncSubscribeInfoTask> subscribeTasks = AbstractSyncSubscribeInfoTask.createSubscribeTasks(true, "onDbCreate");
        for (int i = 0; i < subscribeTasks.size(); i++) {
            AbstractSyncSubscribeInfoTask task = subscribeTasks.get(i);
            // Once step 42 has posted a SyncSubscribeInfoTask, the same kind is left out here so
            // it does not run twice. Every other task is always posted.
            if (!dbUpdated || !(task instanceof SyncSubscribeInfoTask)) {
                ThreadDispatcher.getInstance().postWork(task);
            }
        }
    }

    /**
     * Step 9's two t_imgs columns. Any exception here propagates to upgradeTo9, which supplies the
     * transaction and the logging.
     */
    private void addImgVersionColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN imgVersion TEXT");
        db.execSQL("ALTER TABLE " + TABLE_IMG + " ADD COLUMN type_language_img TEXT");
    }
}
