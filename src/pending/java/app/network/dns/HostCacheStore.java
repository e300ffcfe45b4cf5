/*
 * Keeps host-to-address cache entries in a ConcurrentHashMap for fast lookup and mirrors them into
 * the SQLite table NetworkSDK_host_cache. getEntry reads only the map. Writes update the map at
 * once and hand the database work to SQLiteManager.getInstanceAsync callbacks, so the table can
 * lag behind memory. restoreEntries reloads unexpired rows and is started from HttpDnsConfig.init
 * on a background task. entryCount is a running estimate of the table's row count and triggers
 * trimming once it reaches 500.
 */
package app.network.dns;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

import app.netcache.HostCacheConfig;
import db.builder.RowData;
import db.builder.SQLiteManager;
import db.builder.WhereCondition;
import util.AppExecutor;
import util.Logger;

/**
 * SQLite-backed host→IP cache, mirrored in memory in a map keyed by host and connection type.
 */
public class HostCacheStore {
    private static volatile HostCacheStore instance;
    /**
     * Keys are "host^networkType" strings built by cacheKey; values are HostCacheEntry objects.
     */
    private ConcurrentHashMap entries = null;

    /**
     * Never read from the database; it starts at 0 and is adjusted by restore, insert and delete,
     * so it is only an estimate.
     */
    private int entryCount = 0;

    private void trimOldEntries(SQLiteManager sqlites) {
        // Trimming starts at 500 rows and cuts back to 400, leaving room for 100 inserts before
        // the next delete.
        if (this.entryCount >= 500) {
            if (sqlites == null) {
                return;
            }
            try {
                // Rows are ranked by ttl descending, and LIMIT -1 OFFSET 400 selects everything
                // after the first 400, so the rows with the latest expiry are kept. Because the
                // match is on the ttl value, rows that share a ttl with one past the cutoff are
                // deleted too.
                sqlites.getDao().getDatabase().execSQL("DELETE FROM NetworkSDK_host_cache WHERE ttl IN (SELECT ttl FROM NetworkSDK_host_cache ORDER BY ttl DESC  LIMIT -1 OFFSET 400) ");
                // Reset only after the statement succeeds; on failure the counter stays at or
                // above 500, so the next insert tries again.
                this.entryCount = 400;
            } catch (Exception e) {
                Logger.error("HostCacheDataBase", "deleteOlderHostCacheEntries failed " + e.toString());
            }
        }
    }

    private String cacheKey(String str, int i) {
        // For example, host "a.com" with type 0 gives "a.com^0". restoreEntries builds the same
        // form inline, so the two must change together.
        return str + "^" + i;
    }

    public static HostCacheStore getInstance() {
        if (instance == null) {
            synchronized (HostCacheStore.class) {
                if (instance == null) {
                    instance = new HostCacheStore();
                }
            }
        }
        return instance;
    }

    private SQLiteManager openDatabase() {
        return SQLiteManager.getInstance(HostCacheConfig.hostCache, AppExecutor.getContext());
    }

    private void runOnDatabase(final ValueCallback valueCallback) {
        // The callback runs whenever SQLiteManager delivers an instance and may receive null,
        // which each caller checks.
        final Context context = AppExecutor.getContext();
        SQLiteManager.getInstanceAsync(HostCacheConfig.hostCache, context, valueCallback);
    }

    public void deleteEntry(final String host, final int networkType) {
        runOnDatabase(new ValueCallback<SQLiteManager>() {
            @Override
            public void onReceiveValue(SQLiteManager db) {
                if (db == null) {
                    Logger.info("HostCacheDataBase", "sqlites is null");
                    return;
                }
                try {
                    db.select("NetworkSDK_host_cache").where(WhereCondition.create("host", host)).and(WhereCondition.create("conn_type", networkType)).execute();
                    HostCacheStore hostCacheStore = HostCacheStore.this;
                    // Decremented only when the builder call returns without throwing.
                    hostCacheStore.entryCount--;
                } catch (Exception e) {
                    Logger.warn("HostCacheDataBase", "deleteHostCache failed " + e.toString());
                }
            }
        });
    }

    public void removeEntry(String str, int i) {
        String cacheKey = cacheKey(str, i);
        // Memory is updated synchronously, so getEntry misses at once even though the database
        // work runs later.
        this.entries.remove(cacheKey);
        deleteEntry(str, i);
    }

    public HostCacheEntry getEntry(String str, int i) {
        String cacheKey = cacheKey(str, i);
        // Returns the in-memory entry without checking its ttl; gives null when the pair was never
        // saved or restored.
        return (HostCacheEntry) this.entries.get(cacheKey);
    }

    public void insertEntry(final String host, final int networkType, final String address, final long ttl) {
        runOnDatabase(new ValueCallback<SQLiteManager>() {
            @Override
            public void onReceiveValue(SQLiteManager db) {
                if (db == null) {
                    Logger.info("HostCacheDataBase", "sqlites is null");
                    return;
                }
                try {
                    db.update("NetworkSDK_host_cache").withValue("host", host).withValue("conn_type", networkType).withValue("address", address).withValue("ttl", ttl).execute();
                    HostCacheStore hostCacheStore = HostCacheStore.this;
                    hostCacheStore.entryCount++;
                    // Trimming runs inside the same callback right after the count grows, so it
                    // sees the row just written.
                    hostCacheStore.trimOldEntries(db);
                } catch (Exception e) {
                    Logger.info("HostCacheDataBase", "exception" + e.toString());
                }
            }
        });
    }

    public void restoreEntries() {
        // Unlike the other database methods, this gets the manager synchronously and blocks the
        // calling thread, which is why init runs it on a background task.
        SQLiteManager sqlites = openDatabase();
        if (sqlites == null) {
            Logger.info("HostCacheDataBase", "sqlites is null");
            return;
        }
        try {
            long currentTimeMillis = System.currentTimeMillis();
            List<RowData> c2 = sqlites.delete("NetworkSDK_host_cache").findAll();
            for (RowData rowData : c2) {
                String string = rowData.getString("host");
                int i = rowData.getInt("conn_type");
                long j = rowData.getLong("ttl");
                // A row whose ttl is at or before now is expired and handed to deleteEntry instead
                // of being loaded.
                if (j <= currentTimeMillis) {
                    deleteEntry(string, i);
                } else {
                    String string2 = rowData.getString("address");
                    JSONArray jSONArray = new JSONArray(string2);
                    ArrayList arrayList = new ArrayList();
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        arrayList.add(jSONArray.getString(i2));
                    }
                    HostCacheEntry hostCacheEntry = new HostCacheEntry(string, i, (String[]) arrayList.toArray(new String[arrayList.size()]), j);
                    String str = string + "^" + i;
                    this.entries.put(str, hostCacheEntry);
                    this.entryCount++;
                }
            }
            // Trimming runs once after the whole load, so a table with 600 live rows is cut back
            // to 400.
            trimOldEntries(sqlites);
        } catch (Exception e) {
            Logger.info("HostCacheDataBase", "restoreHostCacheDataToMemory failed" + e.toString());
        }
    }

    public void saveEntry(HostCacheEntry entry) {
        if (!TextUtils.isEmpty(entry.getHost()) && !entry.hasNoIps()) {
            // Entries with network type 2 are neither kept in memory nor written to the database.
            if (entry.getNetworkType() == 2) {
                return;
            }
            String str = cacheKey(entry.getHost(), entry.getNetworkType());
            // The map is updated before the JSON step, so the entry stays cached in memory even if
            // serialising its addresses fails.
            this.entries.put(str, entry);
            try {
                JSONArray jSONArray = new JSONArray(entry.getIps());
                insertEntry(entry.getHost(), entry.getNetworkType(), jSONArray.toString(), entry.getTtl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public HostCacheStore() {
        this.entries = new ConcurrentHashMap();
    }
}
