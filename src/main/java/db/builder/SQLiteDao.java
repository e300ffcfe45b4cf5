/*
 * Opens the database described by a SQLiteBuilder during construction, stores the builder's schema
 * version and reports version changes, errors and completion to the builder's callback. Afterwards
 * it hands out the DbSession, can drop every user table inside one transaction, can delete the
 * database file, and can close. close clears the builder and context, so deleteDatabase must run
 * before close to have any effect.
 */
package db.builder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.sybelix.DbCursor;
import app.sybelix.DbSession;
import logging.Logger;

import java.io.Closeable;
import java.io.File;

public class SQLiteDao implements Closeable {

    protected SQLiteBuilder builder;

    protected Context context;

    protected DbSession database;

    protected SQLiteDao(final SQLiteBuilder builder, Context context) {
        // Only the application context is kept. A null context makes the dao report closed and
        // makes openDatabase return an empty session.
        this.context = (context != null) ? context.getApplicationContext() : null;
        this.builder = builder;
        // openDatabase assigns this.database itself before any callback runs, so a callback that
        // calls getDatabase on this half-built dao already sees the opened session.
        this.database = openDatabase(builder);
    }

    @Override
    public void close() {
        // Once database is cleared, repeated close calls return here.
        if (database == null)
            return;
        try {
            this.database.close();
        } catch (Throwable e) {
            Logger.exception("SQLiteDao", e);
        }
        // Fields are cleared even if the session's close threw. This makes isClosed true, so
        // SQLiteManager replaces this instance on its next lookup.
        this.database = null;
        this.builder = null;
        this.context = null;
    }

    public boolean isClosed() {
        // Any one missing field counts as closed, including a dao built with a null context.
        return database == null || builder == null || context == null;
    }

    public boolean deleteDatabase() {
        if (builder == null || context == null)
            return false;
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(builder.getDbName())) {
                // With no directory, the context deletes the database by name. Otherwise the file
                // in that directory is deleted only if it exists, and the result stays false when
                // it does not.
                if (builder.getDatabaseFile() == null) {
                    result = context.deleteDatabase(builder.getDbName());
                } else {
                    File file = new File(builder.getDatabaseFile(), builder.getDbName());
                    if (file.exists()) {
                        result = SQLiteDatabase.deleteDatabase(file);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.exception("SQLiteDao", e);
        }
        return result;
    }

    // Drops all user tables within a single transaction.
    public void runInTransaction() throws Exception {
        if (database == null) {
            Logger.error("SQLiteDao", "database is null");
            throw new Exception("database is null");
        }
        try {
            database.beginTransaction();
            dropAllTables(database);
            // This is reached only after every drop completes. A failure skips it, and the
            // exception is logged and rethrown wrapped.
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.exception("SQLiteDao", e);
            throw new Exception(e);
        } finally {
            // A transaction is ended only if one is still open, which covers the case where
            // beginTransaction itself threw.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    protected void dropAllTables(DbSession database) throws Exception {
        try {
            DbCursor cursor = database.rawQuery("select name from sqlite_master where type = 'table'", null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String tableName = cursor.getString(0);
                        // sqlite_master lists these bookkeeping tables as type table too, so they
                        // are skipped and left in place.
                        if ("android_metadata".equals(tableName) || "sqlite_sequence".equals(tableName)) {
                            continue;
                        }
                        database.execSQL("DROP TABLE IF EXISTS " + tableName);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable e) {
            Logger.exception("SQLiteDao", e);
            throw new Exception(e);
        }
    }

    public DbSession getDatabase() {
        if (this.database == null) {
            // When there is no open session, callers get a new session around null instead of
            // null.
            return new DbSession(null);
        }
        return this.database;
    }

    protected DbSession openDatabase(SQLiteBuilder builder) {
        if (builder == null || context == null) {
            Logger.error("SQLiteDao", "builder or context is null");
            return new DbSession(null);
        }
        try {
            SQLiteDatabase db;
            if (builder.getDatabaseFile() != null) {
                File dbfile = new File(builder.getDatabaseFile(), builder.getDbName());
                if (!dbfile.exists()) {
                    // A new file's parent directories are created first so CREATE_IF_NECESSARY can
                    // create the file there.
                    dbfile.getParentFile().mkdirs();
                }
                db = SQLiteDatabase.openDatabase(dbfile.getAbsolutePath(), null,
                        SQLiteDatabase.OPEN_READWRITE |
                                SQLiteDatabase.CREATE_IF_NECESSARY |
                                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } else {
                db = context.openOrCreateDatabase(builder.getDbName(),
                        Context.MODE_NO_LOCALIZED_COLLATORS, null);
            }
            this.database = new DbSession(db);
            int version = db.getVersion();
            int newVersion = builder.getVersion();
            // Example: stored version 1 and builder version 3 set the file to 3, then call
            // onUpgrade(1, 3). A new file reports 0, so any positive version triggers onUpgrade
            // from 0. The version is written before the callback runs.
            if (version != newVersion) {
                db.setVersion(newVersion);
                if (builder.getCallback() != null) {
                    if (version < newVersion) {
                        builder.getCallback().onUpgrade(SQLiteDao.this, version, newVersion);
                    } else {
                        builder.getCallback().onDowngrade(SQLiteDao.this, version, newVersion);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.exception("SQLiteDao", e);
            // A throw before the session was wrapped leaves database null, so an empty session is
            // put in place before onError runs.
            if (this.database == null) {
                this.database = new DbSession(null);
            }
            if (builder.getCallback() != null) {
                builder.getCallback().onError(SQLiteDao.this, e);
            }
        } finally {
            if (this.database == null) {
                this.database = new DbSession(null);
            }
            // onFinal runs last on every path, after any upgrade, downgrade or error callback.
            if (builder.getCallback() != null) {
                builder.getCallback().onFinal(SQLiteDao.this);
            }
        }
        return this.database;
    }
}
