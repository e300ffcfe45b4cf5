/*
 * Persists ConnectRecord statistics in the NetworkSDK_connect_historical_behavior table and loads
 * them back into ConnectRoutingCache. Writes (insertRow, updateRow, clearAll) get their
 * SQLiteManager through the getInstanceAsync callback. restoreToMemory fetches it directly through
 * getInstance and trims the table before reading it. insertRecord and updateRecord unpack a record
 * into the row methods, one column per field. Database errors inside each method's try block are
 * caught and logged rather than thrown.
 */
package network.connect;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import java.util.List;

import app.netcache.HostCacheConfig;
import db.builder.RowData;
import db.builder.SQLiteManager;
import db.builder.WhereCondition;
import util.AppExecutor;
import netutil.Logger;

public class ConnectHistoryStore {
    private static final String TAG = "ConnectHistoricalBehaviorDataBase";

    /**
     * Keeps the 300 rows with the newest save_time and deletes the rest; in SQLite, LIMIT -1
     * OFFSET 300 selects every row after the first 300. Rows are matched by save_time value, so a
     * row among the newest 300 that shares its save_time with an older row is deleted as well.
     * Example: a table of 520 rows loses 220 and keeps 300.
     */
    private void deleteOldEntries(SQLiteManager manager, int total) {
        if (manager == null) {
            return;
        }
        try {
            SQLiteDatabase SQLitedb = manager.getDao().getDatabase();
            String sql = "DELETE FROM NetworkSDK_connect_historical_behavior WHERE save_time IN (SELECT save_time FROM NetworkSDK_connect_historical_behavior ORDER BY save_time DESC  LIMIT -1 OFFSET 300) ";
            SQLitedb.execSQL(sql);
        } catch (Exception e) {
            Logger.info(TAG, "deleteOlderConnectHistoricalBehaviorEntries failed " + e.toString());
        }

    }

    private ConnectHistoryStore() {
    }

    /**
     * Holder is initialized on the first getInstance call, and JVM class initialization creates
     * INSTANCE exactly once.
     */
    private static abstract class Holder {
        private static final ConnectHistoryStore INSTANCE = new ConnectHistoryStore();
    }

    public static ConnectHistoryStore getInstance() {
        return ConnectHistoryStore.Holder.INSTANCE;
    }

    /**
     * Synchronous lookup used only by restoreToMemory, which handles a null result.
     */
    private SQLiteManager openDatabase() {
        return SQLiteManager.getInstance(HostCacheConfig.hostCache, AppExecutor.get());
    }

    /**
     * getInstanceAsync passes the callback a SQLiteManager that may be null. Each write checks for
     * null and logs instead of writing.
     */
    private void withDatabase(ValueCallback callback) {
        SQLiteManager.getInstanceAsync(HostCacheConfig.hostCache, AppExecutor.get(), callback);
    }

    public void clearAll() {
        withDatabase(new ValueCallback<SQLiteManager>() {
            @Override
            public void onReceiveValue(SQLiteManager sqlites) {
                if (sqlites == null) {
                    Logger.error(TAG, "sqlites is null");
                } else {
                    try {
                        // No condition is attached, so the call covers the whole table.
                        sqlites.select("NetworkSDK_connect_historical_behavior").execute();

                    } catch (Exception e) {
                        Logger.error(TAG, "clear database failed");
                    }
                }
            }
        });
    }

    public void insertRow(final String ip, final String network_id, final int num, final int success_num, final int connect_num, final long tcp_connect_time, final long receive_response_time, final long save_time) {
        withDatabase(new ValueCallback<SQLiteManager>() {
            @Override
            public void onReceiveValue(SQLiteManager sqlites) {
                if (sqlites == null) {
                    Logger.error(TAG, "sqlites is null");
                } else {
                    try {
                        // Always inserts a new row without checking for an existing ip and
                        // network_id pair. recordResult calls this only when the key is absent
                        // from the cache.
                        sqlites.update("NetworkSDK_connect_historical_behavior")
                                .put("ip", ip)
                                .put("network_id", network_id)
                                .put("num", num)
                                .put("success_num", success_num)
                                .put("connect_num", connect_num)
                                .put("tcp_connect_time", tcp_connect_time)
                                .put("receive_response_time", receive_response_time)
                                .put("save_time", save_time)
                                .insert();
                    } catch (Exception e) {
                        Logger.error(TAG, "exception" + e.toString());
                    }
                }
            }
        });
    }

    public void restoreToMemory() {
        List<RowData> rowDataList = null;
        SQLiteManager manager = openDatabase();
        if (manager == null) {
            Logger.error(TAG, "sqlites is null");
        } else {
            try {
                // Trimming runs only here and only once the count reaches 500, cutting back to the
                // 300 newest. The table can therefore grow past 500 rows between calls.
                int total = manager.delete("NetworkSDK_connect_historical_behavior").count();
                if (total >= 500) {
                    deleteOldEntries(manager, total);
                }
                // Rows are read after trimming, so only the kept rows reach the cache.
                rowDataList = manager.delete("NetworkSDK_connect_historical_behavior").query();

                for (RowData rowData1 : rowDataList) {
                    String ip = rowData1.getString("ip");
                    String network_id = rowData1.getString("network_id");
                    int num = rowData1.getInt("num");
                    int success_num = rowData1.getInt("success_num");
                    int connect_num = rowData1.getInt("connect_num");
                    long tcp_connect_time = rowData1.getLong("tcp_connect_time");
                    long receive_response_time = rowData1.getLong("receive_response_time");
                    long save_time = rowData1.getLong("save_time");
                    ConnectRecord connectionRecord = new ConnectRecord(ip, network_id, num, success_num, connect_num, tcp_connect_time, receive_response_time, save_time);
                    // putRecord overwrites by ip and network id, so a later row for the same pair
                    // replaces an earlier one. If reading a row throws, the rows already loaded
                    // stay in the cache.
                    ConnectRoutingCache.getInstance().putRecord(connectionRecord);
                }

            } catch (Exception e) {
                Logger.error(TAG, "restoreConnectionInfoToMemory failed" + e.toString());
            }
        }

    }

    public void insertRecord(final ConnectRecord connectionRecord) {
        // TextUtils.isEmpty is true for a null or empty ip, so records without an address are not
        // stored. connectionRecord itself must be non-null.
        if (TextUtils.isEmpty(connectionRecord.getIp())) {
            return;
        }
        insertRow(connectionRecord.getIp(),
                connectionRecord.getNetworkId(),
                connectionRecord.getNum(),
                connectionRecord.getSuccessNum(),
                connectionRecord.getConnectNum(),
                connectionRecord.getTcpConnectTime(),
                connectionRecord.getReceiveResponseTime(),
                connectionRecord.getSaveTime());
    }

    public void updateRow(final String ip, final String network_id, final int num, final int success_num, final int connect_num, final long tcp_connect_time, final long receive_response_time, final long save_time) {
        withDatabase(new ValueCallback<SQLiteManager>() {
            @Override
            public void onReceiveValue(SQLiteManager sqlites) {
                if (sqlites == null) {
                    Logger.error(TAG, "sqlites is null");
                } else {
                    try {
                        // Matches rows on both ip and network_id and overwrites every statistic,
                        // including save_time.
                        sqlites.count("NetworkSDK_connect_historical_behavior")
                                .where(WhereCondition.create("ip", ip))
                                .and(WhereCondition.create("network_id", network_id))
                                .set("num", num)
                                .set("success_num", success_num)
                                .set("connect_num", connect_num)
                                .set("tcp_connect_time", tcp_connect_time)
                                .set("receive_response_time", receive_response_time)
                                .set("save_time", save_time)
                                .update();
                    } catch (Exception e) {
                        Logger.warn(TAG, "updateConnectHistoricalBehavior failed " + e.toString());
                    }
                }
            }
        });
    }

    public void updateRecord(final ConnectRecord connectionRecord) {
        // Same empty-ip guard as insertRecord.
        if (TextUtils.isEmpty(connectionRecord.getIp())) {
            return;
        }
        updateRow(connectionRecord.getIp(),
                connectionRecord.getNetworkId(),
                connectionRecord.getNum(),
                connectionRecord.getSuccessNum(),
                connectionRecord.getConnectNum(),
                connectionRecord.getTcpConnectTime(),
                connectionRecord.getReceiveResponseTime(),
                connectionRecord.getSaveTime());

    }
}
