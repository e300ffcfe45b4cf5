/*
 * Hands out one manager per database name. Each manager is created under a global lock and cached
 * until its dao reports closed. Its factory methods return query objects bound to that dao.
 * getInstanceAsync runs the same lookup on ThreadUtils2's worker thread and passes the manager to
 * a callback there.
 */
package db.builder;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import logging.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SQLiteManager {

    /**
     * One lock for all databases serializes lookup and creation, so two threads asking for the
     * same name get the same manager.
     */
    private static final Object lock = new Object();

    private static final InstanceCache cache = new InstanceCache();

    private SQLiteDao dao;

    public SQLiteManager(SQLiteDao dao) {
        this.dao = dao;
    }

    public static SQLiteManager getInstance(SQLiteBuilder builder, Context context) {
        SQLiteManager instance = null;
        synchronized (lock) {
            instance = cache.get(builder.getDbName());
            // A cached but closed manager is replaced by one with a new dao. The old dao is not
            // reused.
            if (instance == null || instance.isClosed()) {
                SQLiteDao dao = new SQLiteDao(builder, context);
                instance = new SQLiteManager(dao);
                cache.put(builder.getDbName(), instance);
            }
        }
        return instance;
    }

    public static void getInstanceAsync(final SQLiteBuilder builder, final Context context, final ValueCallback valueCallback) {
        ThreadUtils2.execute(ThreadUtils2.createTask("SQLites", new Runnable() {
            @Override
            public void run() {
                // The callback runs on the worker thread, not the caller's. If getInstance throws,
                // NamedRunnable logs the failure and the callback is never called.
                SQLiteManager manager = getInstance(builder, context);
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(manager);
                }
            }
        }));
    }

    /**
     * Each of the five factory methods applies the same guard: it logs and throws if the manager
     * is closed or the table name is null or empty. It then returns a new query object bound to
     * this dao with the table name set.
     */
    public DeleteQuery select(String tableName) throws Exception {
        if (isClosed()) {
            Logger.error("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        }
        if (TextUtils.isEmpty(tableName)) {
            Logger.error("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
        return new DeleteQuery(getDao()).setTableName(tableName);
    }

    public SelectQuery delete(String tableName) throws Exception {
        if (isClosed()) {
            Logger.error("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        }
        if (TextUtils.isEmpty(tableName)) {
            Logger.error("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
        return new SelectQuery(getDao()).setTableName(tableName);
    }

    public SQLiteDao getDao() {
        return dao;
    }

    public InsertQuery update(String tableName) throws Exception {
        if (isClosed()) {
            Logger.error("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        }
        if (TextUtils.isEmpty(tableName)) {
            Logger.error("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
        return new InsertQuery(getDao()).setTableName(tableName);
    }

    public boolean isClosed() {
        // This is true when there is no dao, or when the dao has lost its session, builder or
        // context.
        return dao == null || dao.isClosed();
    }

    public CreateTableQuery insert(String tableName) throws Exception {
        if (isClosed()) {
            Logger.error("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        }
        if (TextUtils.isEmpty(tableName)) {
            Logger.error("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
        return new CreateTableQuery(getDao()).setTableName(tableName);
    }

    public UpdateQuery count(String tableName) throws Exception {
        if (isClosed()) {
            Logger.error("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        }
        if (TextUtils.isEmpty(tableName)) {
            Logger.error("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
        return new UpdateQuery(getDao()).setTableName(tableName);
    }

    /**
     * Thread-safe map from database name to manager. In getInstance, access is also serialized by
     * the lock.
     */
    private static class InstanceCache {

        private Map instances = new ConcurrentHashMap();

        private SQLiteManager get(String id) {
            // Null or empty names are never found, and put never stores them, so each getInstance
            // call for such a builder opens a new dao.
            if (TextUtils.isEmpty(id))
                return null;
            Object obj = instances.get(id);
            return (obj == null) ? null : (SQLiteManager) obj;
        }

        private void put(String id, SQLiteManager manager) {
            if (TextUtils.isEmpty(id))
                return;
            // A null manager is ignored rather than stored, because ConcurrentHashMap rejects null
            // values.
            if (manager != null) {
                instances.put(id, manager);
            }
        }
    }
}
