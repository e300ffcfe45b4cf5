/*
 * Process-wide singleton that opens a writable database once in init and then saves and looks up
 * records through a RecordStore. The store is created only after the database opens, so until then
 * save does nothing and exists returns false.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.x.er.er.er;

import reporting.ErrorReporter;
import storage.RecordStore;

public class DatabaseManager {
    private static volatile DatabaseManager instance;

    private SQLiteDatabase database;
    private RecordStore store;

    private DatabaseManager() {}

    public static DatabaseManager getInstance() {
        // Double-checked locking: the volatile field makes the constructed instance visible to
        // other threads once it is published.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public synchronized void save(entity.RecordEntity record) {
        // Copying the field into a local keeps the null check and the write on the same store.
        RecordStore currentStore = store;
        if (currentStore != null) {
            currentStore.write(database, record);
        }
    }

    public void init(Context context) {
        try {
            // A failure here is reported and store is not created, so it is never used without
            // an open database.
            database = new er(context).getWritableDatabase();
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable);
            return;
        }
        store = new RecordStore();
    }

    public synchronized boolean exists(String value) {
        if (store != null) {
            return store.contains(database, value);
        }
        return false;
    }
}
