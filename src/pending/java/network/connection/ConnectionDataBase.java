/*
 * Persists the connection prediction records in the NetworkSDK_connection_info_cache table, with
 * rows matched by network type, IP and success flag, and loads them back into
 * ConnectMultiplexManager. The insert, update and delete methods that take a ConnectionInfo skip
 * empty IPs and network type 2, map an empty exception to is_success true, and hand off to row
 * methods that run inside SQLiteManager.getInstanceAsync callbacks on the AppExecutor executor.
 * rowCount drives trimming once it reaches 500. restoreConnections instead opens the database
 * synchronously.
 */
package network.connection;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import java.util.List;

import util.AppExecutor;
import log.Logger;
import db.builder.RowData;
import db.builder.SQLiteManager;
import db.builder.WhereCondition;
import app.netcache.HostCacheConfig;

public class ConnectionDataBase {
    /**
     * Starts at 0 in each process and is never read from the table. Each insert adds one and each
     * delete call subtracts one whatever rows it matched, so it can differ from the real row
     * count.
     */
    private int rowCount = 0;

    public static ConnectionDataBase getInstance(){
        return Holder.instance;
    }

    /**
     * The instance is created when getInstance first touches Holder.
     */
    private static abstract class Holder{
        private static ConnectionDataBase instance = new ConnectionDataBase();
    }

    private SQLiteManager getDatabase() {
        // Only restoreConnections uses this synchronous lookup; the write paths go through
        // runWithDatabase.
        return SQLiteManager.getInstance(HostCacheConfig.hostCache, AppExecutor.getExecutor());
    }

    private void runWithDatabase(ValueCallback valueCallback) {
        // The write methods below do all their work inside this callback and return nothing to
        // their callers.
        SQLiteManager.getInstanceAsync(HostCacheConfig.hostCache, AppExecutor.getExecutor(), valueCallback);
    }

    // once 500 rows are reached, keep only the 400 newest by request_time
    private void trimOldEntries(SQLiteManager sqLiteManager) {
        // Nothing is deleted below 500 counted rows; for example, the 500th counted insert
        // triggers a trim back to the 400 newest rows.
        if (rowCount < 500) {
            return;
        }
        if (sqLiteManager == null) {
            return;
        }

        try {
            // In SQLite, LIMIT -1 means no limit, so the subquery returns every request_time after
            // the first 400 by newest time.
            sqLiteManager.getDao().getWritableDatabase().execSQL("DELETE FROM NetworkSDK_connection_info_cache WHERE request_time IN (SELECT request_time FROM NetworkSDK_connection_info_cache ORDER BY request_time DESC  LIMIT -1 OFFSET 400) ");
            // rowCount is set to 400 whatever the table held; if the delete throws it stays as it
            // was, so the next insert tries the trim again.
            rowCount = 400;
        } catch (Exception e) {
            Logger.error("ConnectionDataBase", "deleteOlderConnectionCacheEntries failed " + e.toString());
        }
    }

    public void clearAll() {
        runWithDatabase(new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        SQLiteManager sqLiteManager = (SQLiteManager) value;
                        // A null manager skips the clear, leaving only a debug log.
                        if (sqLiteManager == null) {
                            Logger.debug("ConnectionDataBase", "sqlites is null");
                            return;
                        }
                        try {
                            // Every row is deleted, while rowCount and ConnectMultiplexManager's
                            // in-memory maps are left as they were.
                            sqLiteManager.delete("NetworkSDK_connection_info_cache").execute();
                        } catch (Exception e) {
                            Logger.debug("ConnectionDataBase", "clear database failed");
                        }
                    }
                }
        );
    }


    public void insertConnectionRow(int networkType, String ip, long requestTime, long idleTime, String exception, boolean status) {
        runWithDatabase(new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        SQLiteManager sqLiteManager = (SQLiteManager) value;
                        if (sqLiteManager == null) {
                            Logger.debug("ConnectionDataBase", "sqlites is null");
                            return;
                        }

                        try {
                            sqLiteManager.insert("NetworkSDK_connection_info_cache")
                                    .put("network_id", networkType)
                                    .put("ip", ip)
                                    .put("request_time", requestTime)
                                    .put("idle_time", idleTime)
                                    .put("exception", exception)
                                    .put("is_success", status)
                                    .execute();
                            // rowCount grows only after the insert succeeds, and the trim check
                            // runs right after, in the same callback.
                            rowCount++;
                            trimOldEntries(sqLiteManager);
                        } catch (Exception e1) {
                            Logger.debug("ConnectionDataBase", "exception" + e1.toString());
                        }
                    }
                }
        );
    }

    public void deleteConnectionRow(int networkType, String ip, boolean field) {
        runWithDatabase(new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        SQLiteManager sqLiteManager = (SQLiteManager) value;
                        if (sqLiteManager == null) {
                            Logger.debug("ConnectionDataBase", "sqlites is null");
                            return;
                        }
                        try {
                            // Deletes every row that matches all three columns, the same triple
                            // that updateConnectionRow targets.
                            sqLiteManager.delete("NetworkSDK_connection_info_cache")
                                    .where(WhereCondition.create("network_id", networkType))
                                    .and(WhereCondition.create("ip", ip))
                                    .and(WhereCondition.create("is_success", field))
                                    .execute();
                            rowCount--;
                        } catch (Exception e1) {
                            Logger.warn("ConnectionDataBase", "deleteConnectionCache failed " + e1.toString());
                        }
                    }
                }
        );
    }

    public void updateConnectionRow(int networkType, String ip, long requestTime, long idleTime, String exception, boolean status) {
        runWithDatabase(new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        SQLiteManager sqLiteManager = (SQLiteManager) value;
                        if (sqLiteManager == null) {
                            Logger.debug("ConnectionDataBase", "sqlites is null");
                            return;
                        }
                        try {
                            // Only rows matched by network_id, ip and is_success change, and the
                            // three matched columns stay as they were; if no row matches, nothing
                            // is inserted.
                            sqLiteManager.update("NetworkSDK_connection_info_cache")
                                    .where(WhereCondition.create("network_id", networkType))
                                    .and(WhereCondition.create("ip", ip))
                                    .and(WhereCondition.create("is_success", status))
                                    .set("request_time", requestTime)
                                    .set("idle_time", idleTime)
                                    .set("exception", exception)
                                    .execute();
                        } catch (Exception e1) {
                            Logger.warn("ConnectionDataBase", "updateConnectionCache failed " + e1.toString());
                        }
                    }
                }
        );
    }


    public void deleteConnection(ConnectionInfo connectionInfo) {
        // Network type 2 and empty IPs are never written, so records for them exist only in the
        // manager's maps.
        if (!TextUtils.isEmpty(connectionInfo.getIp())  && connectionInfo.getNetworkType() != 2) {
            // getException() must not be null here; an empty string targets the success row, with
            // is_success true.
            if (connectionInfo.getException().isEmpty()) {
                deleteConnectionRow(connectionInfo.getNetworkType(), connectionInfo.getIp(), true);
            } else {
                deleteConnectionRow(connectionInfo.getNetworkType(), connectionInfo.getIp(), false);
            }
        }
    }

    public void insertConnection(ConnectionInfo connectionInfo) {
        // The same filter and success mapping as deleteConnection, with all fields written.
        if (!TextUtils.isEmpty(connectionInfo.getIp())  && connectionInfo.getNetworkType() != 2) {
            if (connectionInfo.getException().isEmpty()) {
                insertConnectionRow(connectionInfo.getNetworkType(), connectionInfo.getIp(), connectionInfo.getRequestTime(), connectionInfo.getIdleTime(), connectionInfo.getException(), true);
            } else {
                insertConnectionRow(connectionInfo.getNetworkType(), connectionInfo.getIp(), connectionInfo.getRequestTime(), connectionInfo.getIdleTime(), connectionInfo.getException(), false);
            }
        }
    }

    public void updateConnection(ConnectionInfo connectionInfo) {
        // The same filter and success mapping; only an existing row with the matching flag
        // changes.
        if (!TextUtils.isEmpty(connectionInfo.getIp()) && connectionInfo.getNetworkType() != 2) {
            if (connectionInfo.getException().isEmpty()) {
                updateConnectionRow(connectionInfo.getNetworkType(), connectionInfo.getIp(), connectionInfo.getRequestTime(), connectionInfo.getIdleTime(), connectionInfo.getException(), true);
            } else {
                updateConnectionRow(connectionInfo.getNetworkType(), connectionInfo.getIp(), connectionInfo.getRequestTime(), connectionInfo.getIdleTime(), connectionInfo.getException(), false);
            }
        }
    }

    public void restoreConnections() {
        SQLiteManager sqLiteManager = getDatabase();
        if (sqLiteManager == null) {
            Logger.debug("ConnectionDataBase", "sqlites is null");
            return;
        }
        try {
            // Reads every stored row synchronously, and cacheConnectionInfo overwrites by key, so
            // when two rows share a key, the last one read wins.
            List<RowData> rowDataList = sqLiteManager.query("NetworkSDK_connection_info_cache").list();
            for (RowData rowData : rowDataList) {
                int networkType = rowData.getInt("network_id");
                String ip = rowData.getString("ip");
                long requestTime = rowData.getLong("request_time");
                long idleTime = rowData.getLong("idle_time");
                String exception =rowData.getString("exception");
                ConnectionInfo connectionInfo = new ConnectionInfo(networkType, ip, requestTime, idleTime, exception);
                // Each row goes straight into the success or failure map, without the max and min
                // checks that onConnectionFailed applies.
                ConnectMultiplexManager.getInstance().cacheConnectionInfo(connectionInfo);
            }
        } catch (Exception e) {
            // Any failure ends the loop, and rows already loaded stay in memory.
            Logger.debug("ConnectionDataBase", "restoreConnectionInfoToMemory failed" + e.toString());
        }
    }
}
