/*
 * Describes a database to open: its file name, schema version, optional directory and a callback
 * for lifecycle events. NO_OP_BUILDER is a placeholder whose methods only log an error and return
 * empty values. Its callback also only logs each event.
 */
package db.builder;

import java.io.File;

import logging.Logger;

public abstract class SQLiteBuilder {

    /**
     * Returns an empty name and version 0. SQLiteManager's cache skips empty names, so each
     * getInstance call with this builder creates a new manager.
     */
    public static final SQLiteBuilder NO_OP_BUILDER = new SQLiteBuilder() {
        @Override
        public DbCallback getCallback() {
            Logger.error("SQLiteBuilder", "getCallback error cause of null-obj");
            return NO_OP_CALLBACK;
        }

        @Override
        public String getDbName() {
            Logger.error("SQLiteBuilder", "getDbname error cause of null-obj");
            return "";
        }

        @Override
        public int getVersion() {
            Logger.error("SQLiteBuilder", "getVersion error cause of null-obj");
            return 0;
        }
    };

    private static DbCallback NO_OP_CALLBACK = new DbCallback() {
        @Override
        public void onError(SQLiteDao helper, Throwable throwable) {
            Logger.error("SQLiteBuilder", "onError error cause of null-obj");
        }

        @Override
        public void onFinal(SQLiteDao helper) {
            Logger.error("SQLiteBuilder", "onFinal error cause of null-obj");
        }

        @Override
        public void onDowngrade(SQLiteDao helper, int oldVersion, int newVersion) {
            Logger.error("SQLiteBuilder", "onDowngrade error cause of null-obj");
        }

        @Override
        public void onUpgrade(SQLiteDao helper, int oldVersion, int newVersion) {
            Logger.error("SQLiteBuilder", "onUpgrade error cause of null-obj");
        }
    };


    public abstract DbCallback getCallback();

    public abstract String getDbName();

    public abstract int getVersion();

    /**
     * Null means the database lives in the context's default database location. A directory makes
     * SQLiteDao open or delete the file named by getDbName() inside it.
     */
    public File getDatabaseFile() {
        return null;
    }

    /**
     * While opening, SQLiteDao calls onUpgrade or onDowngrade when the stored version differs from
     * getVersion(), and onError when opening throws. It calls onFinal last in every case.
     */
    public interface DbCallback {

        void onError(SQLiteDao helper, Throwable throwable);

        void onFinal(SQLiteDao helper);

        void onDowngrade(SQLiteDao helper, int oldVersion, int newVersion);

        void onUpgrade(SQLiteDao helper, int oldVersion, int newVersion);
    }
}
