/*
 * Content provider that routes six URI paths to tables in magazine_state.db and notifies observers
 * when rows change. sUriMatcher turns each path into a code, and getTable turns the code into a
 * table name used by all four CRUD methods. DBHelper builds the schema in numbered steps: step 1
 * creates the seeded state table, step 2 creates the four seeded exposure tables, and step 3 drops
 * the exposure tables. Fresh installs, upgrades and downgrades all run these steps in order.
 */
package com.vivo.magazine.classloader.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.vivo.magazine.classloader.util.MSLog;

public class MagazineProvider extends ContentProvider {
    public static final String DB_NAME = "magazine_state.db";
    public static final int DB_START_VERSION = 1;
    public static final int DB_VERSION = 3;
    private static final int KILL_TABLE = 1;
    private static final String MIME_ITEM = "vnd.android.cursor.item/vnd.com.vivo.keyguard";
    private static final String MIME_TYPE = "vnd.android.cursor.dir/vnd.com.vivo.keyguard";
    private static final String TAG = "MagazineProvider";
    private static final int STATE_TABLE = 0;
    private static final int WP_EXPOSE = 2;
    private static final int WP_EXPOSE_DAILY = 4;
    private static final int WP_EXPOSE_ONLINE = 3;
    private static final int WP_EXPOSE_STATUS = 5;
    /**
     * Codes 0 to 5 are registered in the static block; any URI that does not match returns -1,
     * which getTable and getType reject.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(-1);
    private DBHelper mDBHelper;
    private ContentResolver mResolver;

    private static class DBHelper extends SQLiteOpenHelper {
        public DBHelper(Context context) {
            // Version 3 here matches DB_VERSION; raising it requires a matching branch in upgrade,
            // or the new step does nothing.
            super(context, MagazineProvider.DB_NAME, null, 3);
        }

        private void createDataCollectTables(SQLiteDatabase database) {
            // Dropping before each create lets this step run again without failing on an existing
            // table.
            database.execSQL("DROP TABLE IF EXISTS " + DataEntry.WP_EXPOSE);
            database.execSQL(DataEntry.DB_WP_EXPOSE);
            // Each exposure table starts with one row of '0' values, which satisfies its not-null
            // columns.
            database.execSQL("INSERT INTO [" + DataEntry.WP_EXPOSE + "](" +
                    DataEntry.WP_WPID + "," + DataEntry.WP_PCID + "," + DataEntry.WP_STATUS + "," +
                    DataEntry.WP_ACTION_TIME + "," + DataEntry.WP_DURATION +
                    ") VALUES ('0','0','0','0','0');");
            database.execSQL("DROP TABLE IF EXISTS " + DataEntry.WP_EXPOSE_ONLINE);
            database.execSQL(DataEntry.DB_WP_EXPOSE_ONLINE);
            database.execSQL("INSERT INTO [" + DataEntry.WP_EXPOSE_ONLINE + "](" + DataEntry.WP_ACTION_TIME
                    + ") VALUES ('0');");
            database.execSQL("DROP TABLE IF EXISTS " + DataEntry.WP_EXPOSE_DAILY);
            database.execSQL(DataEntry.DB_WP_EXPOSE_DAILY);
            database.execSQL("INSERT INTO [" + DataEntry.WP_EXPOSE_DAILY + "](" + DataEntry.WP_ACTION_TIME
                    + "," + DataEntry.WP_STATUS + ") VALUES ('0','0');");
            database.execSQL("DROP TABLE IF EXISTS " + DataEntry.WP_EXPOSE_STATUS);
            database.execSQL(DataEntry.DB_WP_EXPOSE_STATUS);
            database.execSQL("INSERT INTO [" + DataEntry.WP_EXPOSE_STATUS + "](" + DataEntry.WP_ACTION_TIME
                    + "," + DataEntry.WP_STATUS + ") VALUES ('0','0');");
        }

        private void createStatesTable(SQLiteDatabase database) {
            // Recreating the table discards any existing state rows.
            database.execSQL("DROP TABLE IF EXISTS " + StatesEntry.TABLE_STATE);
            database.execSQL(StatesEntry.DB_CREATE_STATE);
            // Seeds the state table with a single key/value row.
            database.execSQL(
                    "INSERT INTO [" + StatesEntry.TABLE_STATE + "](" + StatesEntry.KEY + "," + StatesEntry.VALUE
                            + ") VALUES ('show_g','true');");
        }

        /**
         * Undoes the step with the given number: 1 drops the state table, 2 drops the exposure
         * tables, and other numbers do nothing.
         */
        private void downgrade(SQLiteDatabase database, int version) {
            if (version == 1) {
                database.beginTransaction();
                try {
                    dropStatesTable(database);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    MSLog.e(MagazineProvider.TAG, "downgrade " + e);
                } finally {
                    // When a step fails, the exception is logged and not rethrown, so the
                    // transaction rolls back and the caller goes on with the next step.
                    database.endTransaction();
                }
            } else if (version == 2) {
                database.beginTransaction();
                try {
                    dropDataCollectTables(database);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    MSLog.e(MagazineProvider.TAG, "downgrade " + e);
                } finally {
                    database.endTransaction();
                }
            }
        }

        private void dropDataCollectTables(SQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS " + DataEntry.WP_EXPOSE);
            database.execSQL("DROP TABLE IF EXISTS " + DataEntry.WP_EXPOSE_ONLINE);
            database.execSQL("DROP TABLE IF EXISTS " + DataEntry.WP_EXPOSE_DAILY);
            database.execSQL("DROP TABLE IF EXISTS " + DataEntry.WP_EXPOSE_STATUS);
        }

        private void dropStatesTable(SQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS " + StatesEntry.TABLE_STATE);
        }

        /**
         * Each version step runs in its own transaction, so a failure rolls back only that step.
         */
        private void upgrade(SQLiteDatabase database, int version) {
            if (version == 1) {
                database.beginTransaction();
                try {
                    createStatesTable(database);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    MSLog.e(MagazineProvider.TAG, "upgrade " + e);
                } finally {
                    database.endTransaction();
                }
            } else if (version == 2) {
                database.beginTransaction();
                try {
                    createDataCollectTables(database);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    MSLog.e(MagazineProvider.TAG, "upgrade " + e);
                } finally {
                    database.endTransaction();
                }
            } else if (version == 3) {
                database.beginTransaction();
                try {
                    // Step 3 removes the tables step 2 created, so a database that has run every
                    // step through version 3 keeps only the state table.
                    dropDataCollectTables(database);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    MSLog.e(MagazineProvider.TAG, "upgrade " + e);
                } finally {
                    database.endTransaction();
                }
            }
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onCreate(SQLiteDatabase database) {
            // A new database replays every step, 1 through 3, so its schema matches a database
            // upgraded step by step.
            onUpgrade(database, 0, 3);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            MSLog.i(MagazineProvider.TAG, "onDowngrade from " + oldVersion + " to " + newVersion);
            // Undoes every step from oldVersion down to 1, then rebuilds 1..newVersion. E.g. 4→3
            // drops all tables, then recreates and reseeds the state table, so a downgrade wipes
            // the stored state.
            while (oldVersion >= 1) {
                downgrade(database, oldVersion);
                oldVersion--;
            }
            for (int version = 1; version <= newVersion; version++) {
                upgrade(database, version);
            }
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            MSLog.i(MagazineProvider.TAG, "upgrade from " + oldVersion + " to " + newVersion);
            // Runs only the steps after oldVersion; e.g. 1→3 runs step 2 then step 3.
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                upgrade(database, version);
            }
        }
    }

    static {
        sUriMatcher.addURI(BaseEntry.CONTENT_AUTHORTY, StatesEntry.TABLE_STATE, 0);
        sUriMatcher.addURI(BaseEntry.CONTENT_AUTHORTY, StatesEntry.TABLE_KILL, 1);
        sUriMatcher.addURI(BaseEntry.CONTENT_AUTHORTY, DataEntry.WP_EXPOSE, 2);
        sUriMatcher.addURI(BaseEntry.CONTENT_AUTHORTY, DataEntry.WP_EXPOSE_ONLINE, 3);
        sUriMatcher.addURI(BaseEntry.CONTENT_AUTHORTY, DataEntry.WP_EXPOSE_DAILY, 4);
        sUriMatcher.addURI(BaseEntry.CONTENT_AUTHORTY, DataEntry.WP_EXPOSE_STATUS, 5);
    }

    /**
     * Shared by query, insert, update and delete, so the SQLException thrown for an unknown URI
     * reaches every operation.
     */
    private String getTable(Uri uri) {
        int match = sUriMatcher.match(uri);
        if (match == 0) {
            return StatesEntry.TABLE_STATE;
        }
        if (match == 1) {
            return StatesEntry.TABLE_KILL;
        }
        if (match == 2) {
            return DataEntry.WP_EXPOSE;
        }
        if (match == 3) {
            return DataEntry.WP_EXPOSE_ONLINE;
        }
        if (match == 4) {
            return DataEntry.WP_EXPOSE_DAILY;
        }
        if (match == 5) {
            return DataEntry.WP_EXPOSE_STATUS;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Observers are notified on the table URI only when at least one row was removed.
        int delete = this.mDBHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
        if (delete > 0) {
            this.mResolver.notifyChange(uri, null);
        }
        return delete;
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        int match = sUriMatcher.match(uri);
        // All six tables report the single-item MIME type.
        if (match == 0 || match == 1 || match == 2 || match == 3 || match == 4 || match == 5) {
            return MIME_ITEM;
        }
        throw new IllegalArgumentException("Error Uri: " + uri);
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues contentValues) {
        // SQLiteDatabase.insert returns -1 on failure, so a non-negative id means a row was
        // written and can be appended to the URI.
        long insert = this.mDBHelper.getWritableDatabase().insert(getTable(uri), null, contentValues);
        if (insert >= 0) {
            Uri withAppendedId = ContentUris.withAppendedId(uri, insert);
            // Observers are notified on the new row's URI rather than the table URI.
            this.mResolver.notifyChange(withAppendedId, null);
            return withAppendedId;
        }
        throw new SQLiteException("Unable to insert " + contentValues + " for " + uri);
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        MSLog.i(TAG, "oncreate");
        Context context = getContext();
        this.mResolver = context.getContentResolver();
        // The database is not opened here; creation or migration runs on the first
        // getWritableDatabase call from a CRUD method.
        this.mDBHelper = new DBHelper(context);
        return true;
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The writable handle is used here too, so even a first query can trigger schema creation
        // or migration.
        return this.mDBHelper.getWritableDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // As with delete, notification happens only when at least one row changed.
        int update = this.mDBHelper.getWritableDatabase().update(getTable(uri), contentValues, selection, selectionArgs);
        if (update > 0) {
            this.mResolver.notifyChange(uri, null);
        }
        return update;
    }
}
