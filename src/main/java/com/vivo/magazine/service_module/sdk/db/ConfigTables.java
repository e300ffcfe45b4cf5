package com.vivo.magazine.service_module.sdk.db;

/**
 * SQL that sets up a module config table once ConfigTableHelper has created it.
 */
public abstract class ConfigTables {

    /**
     * A config table holds one row per function (its writers look a function up, then update or
     * insert it): a unique index on that column keeps a racing second insert out.
     */
    public static String getInitTableSql(String tableName) {
        return "CREATE UNIQUE INDEX IF NOT EXISTS [idx_" + tableName + "_function] ON [" + tableName + "] ([function])";
    }
}
