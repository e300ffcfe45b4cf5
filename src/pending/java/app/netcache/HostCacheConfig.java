/*
 * Configures the network SDK's SQLite cache: file host_cache.db under the cache directory, schema
 * version 3, and a callback for database events. onFinal has DbTableCreator declare three tables:
 * host addresses with a ttl, per-request connection results, and per-ip and network-id connection
 * statistics keyed on both columns. onError calls deleteDatabase on the dao; onUpgrade and
 * onDowngrade call runInTransaction and log any failure.
 */
package app.netcache;

import app.netsdk.CacheDirManager;
import app.netsdk.Logger;

import db.builder.SQLiteBuilder;
import db.builder.SQLiteDao;
import db.builder.SQLiteManager;

public abstract class HostCacheConfig {
    /**
     * Static final, so a single builder and callback serve every use.
     */
    public final static SQLiteBuilder hostCache = new SQLiteBuilder() {
        SQLiteBuilder.DbCallback callback = new SQLiteBuilder.DbCallback() {
            
            @Override
            public void onError(SQLiteDao db, Throwable throwable) {
                // Each callback ignores a null dao.
                if (db != null) {
                    db.deleteDatabase();
                }
            }
            
            @Override
            public void onFinal(SQLiteDao db) {
                if (db != null) {
                    // A new SQLiteManager wraps the dao on each call.
                    DbTableCreator.createTables(new SQLiteManager(db));
                }
            }
            
            @Override
            public void onDowngrade(SQLiteDao db, int oldVersion, int newVersion) {
                if (db != null) {
                    try {
                        db.runInTransaction();
                    } catch (Exception e) {
                        Logger.error("DbNetCache", e);
                    }
                }
            }
            
            @Override
            public void onUpgrade(SQLiteDao db, int oldVersion, int newVersion) {
                if (db != null) {
                    try {
                        Logger.debug("DbNetCache", "db.dropAllTables()");
                        db.runInTransaction();
                    } catch (Exception e) {
                        Logger.error("DbNetCache", e);
                    }
                }
            }
        };
        
        @Override
        public DbCallback getCallback() {
            return callback;
        }
        
        @Override
        public String getDbName() {
            // The path is resolved through CacheDirManager on every call.
            return CacheDirManager.getInstance().getFilePath("host_cache.db");
        }
        
        @Override
        public int getVersion() {
            return 3;
        }
    };
    
    /**
     * createTables is private, yet the callback in the enclosing class can call it, since Java
     * grants nested and enclosing classes access to each other's private members.
     */
    public static abstract class DbTableCreator {
        private static void createTables(SQLiteManager manager) {
            if (manager == null) {
                return;
            }
            try {
                // insert(name) starts a table definition, each column(...) adds a typed column,
                // and create() finishes it.
                manager.insert("NetworkSDK_host_cache")
                        .column("host", String.class)
                        .column("conn_type", Integer.class)
                        .column("address", String.class)
                        .column("ttl", Long.class)
                        .create();
                
                manager.insert("NetworkSDK_connection_info_cache")
                        .column("network_id", Integer.class)
                        .column("ip", String.class)
                        .column("request_time", Long.class)
                        .column("idle_time", Long.class)
                        .column("exception", String.class)
                        .column("is_success", Boolean.class)
                        .create();
                
                // network_id is declared String here but Integer in the connection info table.
                manager.insert("NetworkSDK_connect_historical_behavior")
                        .column("ip",String.class)
                        .column("network_id", String.class)
                        .column("num", Integer.class)
                        .column("success_num", Integer.class)
                        .column("connect_num", Integer.class)
                        .column("tcp_connect_time", Long.class)
                        .column("receive_response_time", Long.class)
                        .column("save_time", Long.class)
                        .primaryKey("ip","network_id")
                        .create();
            } catch (Exception e) {
                // All three tables share one try, so a failure on one skips every table after it.
                Logger.error("DbNetCache", e);
            }
        }
    }
}
