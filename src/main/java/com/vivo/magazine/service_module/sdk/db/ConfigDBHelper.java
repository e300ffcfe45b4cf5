/*
 * Creates and versions a SQLite database of per-module configuration tables. Creation and
 * downgrade both run the upgrade loop from version 0 to version 1, so every path builds one table
 * per name in ConfigTableHelper.tableNames and runs each table's initial SQL from ConfigTables.
 * First creation also queues a background settings write holding the current version name.
 */
package com.vivo.magazine.service_module.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.LogUtils2;

public class ConfigDBHelper extends SQLiteOpenHelper {

    /**
     * 数据库名：config.db
     */
    private static final String DB_NAME = "config.db";

    /**
     * 初始数据库版本
     */
    private static final int DB_VERSION_1 = 1;
    private static final String TAG = "ConfigDBHelper";

    public ConfigDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION_1);
    }

    /**
     * Only version 1 has work; any other number returns at once. This transaction wraps the one
     * opened in addModuleConfigTables, and the nested work commits only if both levels mark
     * success.
     */
    private void upgradeStep(SQLiteDatabase db, int version) {
        if (version != DB_VERSION_1) {
            return;
        }

        db.beginTransaction();
        try {
            addModuleConfigTables(db);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            // The exception is logged and swallowed, so endTransaction rolls back while the caller
            // still returns normally.
            LogUtils2.warnWithThrowable(TAG, "", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 添加模块配置表
     */
    public void addModuleConfigTables(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.beginTransaction();
        try {
            // Each table is created and then filled by its init SQL. A failure on any name skips
            // setTransactionSuccessful, so all tables from this loop are rolled back.
            for (String configTableName : ConfigTableHelper.tableNames) {
                LogUtils2.info(TAG, "addMoudleConfigTable: " + configTableName);
                sqLiteDatabase.execSQL(ConfigTableHelper.createTableSql(configTableName));
                sqLiteDatabase.execSQL(ConfigTables.getInitTableSql(configTableName));
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "addMoudleConfigTable error", e);
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        onUpgrade(db, 0, DB_VERSION_1);
        // Queued only when the database file is first created, not on upgrade or downgrade, and it
        // runs after onCreate returns.
        ThreadDispatcher.getInstance().postWork(() -> markNewUser());
    }

    private static void markNewUser(){
        SettingGlobalHolder.getSystemSettingsManager().putString(AppContextHolder.getApplication(),"new_user_by_db", CommonUtil2.getVersionName());
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils2.debug(TAG, "downgrade from " + oldVersion + " to " + newVersion);
        // The given versions are ignored apart from logging; a downgrade from 3 to 1 still calls
        // upgradeStep(db, 1) once on the existing file.
        onUpgrade(db, 0, DB_VERSION_1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils2.debug(TAG, "upgrade from " + oldVersion + " to " + newVersion);
        // For example, (0, 1) runs upgradeStep(db, 1) once; if oldVersion is at least newVersion
        // the loop does nothing.
        for (int version = oldVersion + 1; version <= newVersion; ++version) {
            upgradeStep(db, version);
        }
    }
}
