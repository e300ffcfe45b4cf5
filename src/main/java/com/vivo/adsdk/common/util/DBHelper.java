/*
 * Defines the SDK's local SQLite store: nine tables holding cached ad records, ad materials,
 * report URLs, serialized report strings and spare ads. onCreate builds every table with CREATE
 * TABLE IF NOT EXISTS. onUpgrade and onDowngrade answer any gap between the stored version and the
 * requested one by dropping all nine tables and calling onCreate again. No migration step exists,
 * so every cached row is discarded on a version change. Three ad tables share one schema through
 * createVivoAd, so a column change there reaches all of them.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * File name used by the Context-only constructor; the other constructors let a caller pick a
     * different file, which gets the same schema.
     */
    private static final String DB_NAME = "vivoadsdk.db";

    /**
     * 注：数据库更新会清空所有表的数据，如无需要，不要随意更改数据库版本号
     */
    private static final int VERSION = 31;
    private static final String TAG = "DBHelper";

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Every other constructor ends here. SQLiteOpenHelper only records the arguments; the file
        // is opened, created or migrated on the first getReadableDatabase or getWritableDatabase
        // call.
        super(context, name, factory, version);
    }

    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DBHelper(Context context, String name) {
        // A custom name still gets VERSION, so such files follow the same drop-and-recreate rule
        // when it changes.
        this(context, name, VERSION);
    }

    public DBHelper(Context context) {
        // The helper keeps the application context rather than the caller's, such as an Activity.
        this(context.getApplicationContext(), DB_NAME);
    }

    private void createADTable(SQLiteDatabase db) {
        // vivo_ad uses the schema shared through createVivoAd.
        createVivoAd(db, "vivo_ad");
    }

    private void createHotADMaterialTable(SQLiteDatabase db) {
        // Child rows point at vivo_ad_hot through ad_id. SQLite applies ON DELETE CASCADE only on
        // connections where foreign key enforcement is switched on.
        String sql = "CREATE TABLE IF NOT EXISTS " + "vivo_ad_material_hot" + " (" +
                "id_material INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "INTEGER," +
                "MaterialUUID varchar(100)," +  //素材id
                "ad_id INTEGER," +
                "PicUrl varchar(100)," +
                "ad_create_time LONG," +
                "FOREIGN KEY (ad_id) REFERENCES " + "vivo_ad_hot" + "(id) ON DELETE CASCADE" +
                ");";
        db.execSQL(sql);
    }

    private void createMaterialTaskTable(SQLiteDatabase db) {
        // No foreign key ties these material URLs to the ad tables; rows carry only their own
        // creation time.
        String sql = "CREATE TABLE IF NOT EXISTS vivo_material_task (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "create_time LONG," +
                "material_url TEXT);";
        db.execSQL(sql);
    }

    private void createReportAdSerialStrTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS vivo_report_ad_serial_str (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "report_type varchar(100)," +
                "serial_str TEXT," +
                "create_time LONG);";

        db.execSQL(sql);
    }

    private void createReprotUrlTable(SQLiteDatabase db) {
        // One row per report URL with its retry count, the touch point and ad bounds as floats,
        // and playback state. LONG is not a SQLite type name, so those columns get numeric
        // affinity, which still stores whole numbers as integers.
        String sql = "CREATE TABLE IF NOT EXISTS vivo_report_url (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type INTEGER," +
                "level INTEGER," +
                "url TEXT," +
                "report_flag varchar(1)," +
                "timestamp LONG," +
                "create_time LONG," +
                "retry_time INTEGER," +
                "touch_x FLOAT," +
                "touch_y FLOAT," +
                "ad_left_top_x FLOAT," +
                "ad_left_top_y FLOAT," +
                "ad_right_bottom_x FLOAT," +
                "ad_right_bottom_y FLOAT," +
                "real_x FLOAT," +
                "real_y FLOAT," +
                "play_mode INTEGER," +
                "play_progress INTEGER," +
                "play_duration INTEGER," +
                "topViewPart TEXT," +
                "subPuuid TEXT," +
                "materialId TEXT," +
                // 广告监测场景，本地监测字段
                "monitorScene INTEGER," +
                // 用于监测
                "adToken TEXT," +
                "adMuuid TEXT," +
                "adUuid TEXT," +
                "sdkType INTEGER);";
        db.execSQL(sql);
    }

    private void createSpareAd(SQLiteDatabase db) {
        // Keeps the whole ad JSON with its material URL and start and end times, apart from the
        // vivo_ad tables.
        String sql = "CREATE TABLE IF NOT EXISTS " + "spare_ad" + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "ad_uuid TEXT, " +
                "jsonStr TEXT, " +
                "material_url TEXT, " +
                "start_time LONG, " +
                "end_time LONG, " +
                "timestamp LONG " +
                ");";
        db.execSQL(sql);
    }

    private void createVisiableReprotUrlTable(SQLiteDatabase db) {
            // Shares the core columns of vivo_report_url but has no ad-bounds or real-coordinate
            // columns, and adds vx, ve, vg, vd and vf.
            String sql = "CREATE TABLE IF NOT EXISTS vivo_visiable_report_url (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "type INTEGER," +
                    "level INTEGER," +
                    "url TEXT," +
                    "report_flag varchar(1)," +
                    "timestamp LONG," +
                    "create_time LONG," +
                    "retry_time INTEGER," +
                    "touch_x FLOAT," +
                    "touch_y FLOAT," +
                    "play_mode INTEGER," +
                    "play_progress INTEGER," +
                    "play_duration INTEGER," +
                    "vx TEXT," +
                    "ve TEXT," +
                    "vg TEXT," +
                    "vd TEXT," +
                    "adToken TEXT," +
                    "adMuuid TEXT," +
                    "adUuid TEXT," +
                    "subPuuid TEXT," +
                    "vf TEXT" +
                    ");";

            db.execSQL(sql);
    }


    private void createVivoAd(SQLiteDatabase db, String tableName) {
        // Schema for vivo_ad, vivo_ad_hot and vivo_ad_cache_splash. Because of IF NOT EXISTS, a
        // column added here reaches existing installs only after VERSION changes and the tables
        // are rebuilt.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "jsonStr TEXT," +
                "position_id TEXT," +
                "ad_group_id TEXT," +
                "ad_uuid TEXT," +
                "ad_type INTEGER," +
                "ad_style INTEGER," +
                "file_flag INTEGER," +
                "dsp_id TEXT," +
                "priority INTEGER," +                   //优先级
                "bidPrice INTEGER," +                   //出价
                "supportRtb INTEGER," +                 //是否支持rtb
                "ad_order INTEGER," +                   //广告排序
                "target_times TEXT," +                  //目标次数
                "token TEXT," +
                "materials TEXT," +                     //素材链接、封面图、视频链接
                "app_info TEXT," +
                "rpk_app TEXT," +
                "tag TEXT," +
                "link_url TEXT," +
                "webview_type INTEGER," +
                "dld_type INTEGER," +                   //下载图标类型
                "linkUrlPreload INTEGER," +             //link_url预加载开关
                "link_url_preload INTEGER," +           //落地页缓存次数
                "deep_link TEXT," +
                "quick_link TEXT," +
                "show_time INTEGER," +
                "countdown INTEGER," +
                "jump_button INTEGER," +
                "click_redirect INTEGER," +
                "click_area INTEGER," +
                "viewability_urls TEXT," +              // 物料创意监测链接
                "dislikes TEXT," +
                "dislike_url TEXT," +
                "cache_expires TEXT," +
                "distribution_type INTEGER," +          //分发类型
                "source TEXT," +
                "source_avatar TEXT," +
                "buttons TEXT," +
                "ad_logo TEXT," +
                "ad_text TEXT," +
                "guide_bar_tag TEXT," +
                "bottom_bar_action INTEGER," +
                "ad_custom_h5_source INTEGER DEFAULT 0," +  //媒体接入SDK的形式 h5接入形式会设为1 默认0
                "buttonDelayShow INTEGER," +                //原生按钮延时展示
                "validate_min_from INTEGER," +
                "validate_max_end INTEGER," +
                "abandon INTEGER," +
                "deleted INTEGER," +
                "load_timestamp INTEGER," +
                "show_timestamp INTEGER," +
                "click_timestamp INTEGER," +
                "req_id TEXT," +
                "reprot_ids TEXT," +
                "sdkExtConfig TEXT," +
                "install_referrer TEXT," +
                "guide TEXT," +                         //静默安装透传参数的字段
                "flow_buttons TEXT" +           //后置按钮list
                ");";

        db.execSQL(sql);
    }

    private void createVivoAdHotTable(SQLiteDatabase db){
        createVivoAd(db, "vivo_ad_hot");
    }

    /**
     * 性能优化开屏广告物料表
     */
    private void createVivoAdPerformanceSplashTable(SQLiteDatabase db){
        createVivoAd(db, "vivo_ad_cache_splash");
    }

    private void dropAllTable(SQLiteDatabase db){
        // All drops share one try block, so the first failing statement skips the rest. Any table
        // left in place keeps its old schema, because onCreate skips tables that already exist.
        try {
            db.execSQL("DROP TABLE IF EXISTS " + "vivo_report_url");
            db.execSQL("DROP TABLE IF EXISTS " + "vivo_visiable_report_url");
            db.execSQL("DROP TABLE IF EXISTS " + "vivo_ad");
            db.execSQL("DROP TABLE IF EXISTS " + "vivo_material_task");
            db.execSQL("DROP TABLE IF EXISTS " + "vivo_ad_material_hot");
            db.execSQL("DROP TABLE IF EXISTS " + "vivo_ad_hot");
            db.execSQL("DROP TABLE IF EXISTS " + "vivo_report_ad_serial_str");
            db.execSQL("DROP TABLE IF EXISTS " + "spare_ad");
            db.execSQL("DROP TABLE IF EXISTS " + "vivo_ad_cache_splash");
        } catch (Exception e){
            VADLog.e(TAG, "dropAllTable..., error: " + e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        VADLog.i(TAG, "onCreate(SQLiteDatabase db)");
        // One try block covers all nine creations. A failure is logged, the remaining tables are
        // not created, and onCreate returns normally, so the open carries on.
        try {
            createADTable(db);
            createReprotUrlTable(db);
            createMaterialTaskTable(db);
            // vivo_ad_hot is created before vivo_ad_material_hot, whose foreign key refers to it.
            createVivoAdHotTable(db);
            createHotADMaterialTable(db);
            createReportAdSerialStrTable(db);
            createVisiableReprotUrlTable(db);
            createSpareAd(db);
            createVivoAdPerformanceSplashTable(db);
        } catch (Exception e){
            VADLog.e(TAG, "onCreate Error...", e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VADLog.i(TAG, "onDowngrade version from " + oldVersion + " to " + newVersion);
        // SQLiteOpenHelper's default onDowngrade throws; this override wipes and rebuilds instead.
        // For example, a file stored at version 32 and opened with VERSION 31 comes back with all
        // nine tables empty.
        if (newVersion < oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VADLog.i(TAG, "onUpgrade version from " + oldVersion + " to " + newVersion);
        // Example: a file stored at version 30 and opened with VERSION 31 drops all nine tables
        // and recreates them empty.
        if (newVersion > oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }
}
