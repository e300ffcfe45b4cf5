/*
 * Builds the SQL and the content URI for small key/value config tables whose names are "t_config_"
 * plus a suffix. configUri runs its argument through tableName, but dropTableSql and
 * createTableSql use their argument as the full table name. Each created table has an
 * autoincrement id plus text function and value columns.
 */
package com.vivo.magazine.service_module.sdk.db;

import android.net.Uri;

public abstract class ConfigTableHelper {

    /**
     * Entries already carry the "t_config_" prefix, so they fit dropTableSql and createTableSql
     * directly; passing one to tableName or configUri would prefix it a second time.
     */
    public static String[] tableNames = {
            "t_config_yuetu",
            "t_config_systemui",
            "t_config_upslide",
            "t_config_chortcut_center",
            "t_config_quick_pay",
            "t_config_floating_ball",
            "t_config_fui",
            "t_config_8",
            "t_config_9",
            "t_config_10"
    };

    public static Uri configUri(String str) {
        return Uri.parse("content://com.vivo.magazine.function/" + tableName(str));
    }

    public static String dropTableSql(String str) {
        return "DROP TABLE IF EXISTS " + str;
    }

    public static String createTableSql(String str) {
        return "CREATE TABLE IF NOT EXISTS [" + str + "] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [function] TEXT, [value] TEXT)";
    }

    public static String tableName(String str) {
        return "t_config_" + str;
    }
}
