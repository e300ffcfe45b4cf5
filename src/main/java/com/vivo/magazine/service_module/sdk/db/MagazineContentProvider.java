/*
 * Serves the tables of DBHelper through content URIs whose first path segment is the table name,
 * plus one state URI answered from ServiceSettings. UriParser checks each URI against
 * DBHelper.isKnownTable before the database is touched, and it throws for unknown tables or
 * unsupported URI shapes. Single insert, update and delete calls hold the class lock and notify
 * the request URI. bulkInsert and applyBatch put their work in one transaction with DbTraceLogger
 * begin and end calls around it. The public static URIs let callers build table URIs without
 * repeating the authority.
 */
package com.vivo.magazine.service_module.sdk.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.OperationCanceledException;
import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import java.util.ArrayList;

import dbtrace.DbTraceLogger;

public class MagazineContentProvider extends ContentProvider {

    /**
     * Only the state path is registered, with code 2; table paths are resolved by UriParser, not
     * by the matcher.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);
    public static final Uri appFlowImgUri;
    public static final Uri contentUri;
    public static final Uri imgsUri;
    public static final Uri mainPageUri;
    public static final Uri settingUri;
    public static final Uri subVideosUri;
    private static Uri tempUri;
    public static final Uri typesUri;
    public static final Uri userUri;
    private DBHelper dbHelper;

    /**
     * Turns a URI into a table name and the WHERE arguments to pass on. The three-argument form
     * accepts one segment, or two segments only when the selection is empty, and it never reads
     * the second segment. The one-argument form accepts exactly one segment and leaves the
     * selection null.
     */
    private static class UriParser {
        public String tableName;
        public final String selection;
        public final String[] selectionArgs;

        UriParser(Uri uri, String selection, String[] selectionArgs) {
            if (uri.getPathSegments().size() == 1) {
                this.tableName = uri.getPathSegments().get(0);
                if (DBHelper.isKnownTable(this.tableName)) {
                    this.selection = selection;
                    this.selectionArgs = selectionArgs;
                    return;
                }
                throw new IllegalArgumentException("Bad root path: " + this.tableName);
            } else if (uri.getPathSegments().size() != 2) {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            } else if (TextUtils.isEmpty(selection)) {
                this.tableName = uri.getPathSegments().get(0);
                if (DBHelper.isKnownTable(this.tableName)) {
                    this.selection = selection;
                    this.selectionArgs = selectionArgs;
                    return;
                }
                throw new IllegalArgumentException("Bad root path: " + this.tableName);
            } else {
                throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
            }
        }

        UriParser(Uri uri) {
            if (uri.getPathSegments().size() == 1) {
                this.tableName = uri.getPathSegments().get(0);
                if (DBHelper.isKnownTable(this.tableName)) {
                    this.selection = null;
                    this.selectionArgs = null;
                    return;
                }
                throw new IllegalArgumentException("Bad root path: " + this.tableName);
            }
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }

    static {
        uriMatcher.addURI("com.vivo.magazine", "t_magazine_state", 2);
        // Table URIs are built by concatenation, so userUri is the authority URI followed by
        // "/t_user"; tempUri is only used by query, which rejects it.
        contentUri = Uri.parse("content://com.vivo.magazine");
        userUri = Uri.parse(contentUri + "/t_user");
        imgsUri = Uri.parse(contentUri + "/t_imgs");
        typesUri = Uri.parse(contentUri + "/t_types");
        settingUri = Uri.parse(contentUri + "/t_setting");
        mainPageUri = Uri.parse(contentUri + "/t_main_page");
        appFlowImgUri = Uri.parse(contentUri + "/t_app_flow_img");
        subVideosUri = Uri.parse(contentUri + "/t_sub_videos");
        tempUri = Uri.parse("content://com.vivo.magazine/temp");
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                resolver.notifyChange(uri, null);
            }
        }
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Each operation's apply calls back into this provider's insert, update or delete, so
        // their statements join this transaction. An exception from any operation skips
        // setTransactionSuccessful and rolls back the whole batch, and the trace end call in
        // finally still pairs with begin.
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        DbTraceLogger.begin(writableDatabase, "MagazineContentProvider", "applyBatch");
        writableDatabase.beginTransaction();
        try {
            ContentProviderResult[] applyBatch = super.applyBatch(operations);
            writableDatabase.setTransactionSuccessful();
            return applyBatch;
        } finally {
            writableDatabase.endTransaction();
            DbTraceLogger.end(writableDatabase, "MagazineContentProvider", "applyBatch");
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        DbTraceLogger.begin(writableDatabase, "MagazineContentProvider", "bulkInsert");
        writableDatabase.beginTransaction();
        String tableName = new UriParser(uri).tableName;
        // set once any row was inserted, and kept even if a later insert fails
        boolean inserted = false;
        try {
            for (ContentValues values : valuesArray) {
                // If three values are given and the second insert fails, the first row is rolled
                // back and 0 is returned, yet observers are still notified.
                if (writableDatabase.insert(tableName, null, values) < 0) {
                    return 0;
                }
                inserted = true;
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
            DbTraceLogger.end(writableDatabase, "MagazineContentProvider", "bulkInsert");
            if (inserted) {
                notifyChange(uri);
            }
        }
        // On full success the count equals the array length; an empty array commits nothing,
        // returns 0 and sends no notification.
        return valuesArray.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The class lock orders this against the other single writes here, but query takes no
        // lock.
        synchronized (MagazineContentProvider.class) {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            UriParser uriParser = new UriParser(uri, selection, selectionArgs);
            int delete = writableDatabase.delete(uriParser.tableName, uriParser.selection, uriParser.selectionArgs);
            // Notification is sent even when zero rows were deleted.
            notifyChange(uri);
            return delete;
        }
    }

    @Override
    public String getType(Uri uri) {
        // The selection passed is null and stays null, so for example a t_imgs URI gives
        // "vnd.android.cursor.dir/t_imgs", and an unknown table throws.
        UriParser uriParser = new UriParser(uri, null, null);
        if (TextUtils.isEmpty(uriParser.selection)) {
            return "vnd.android.cursor.dir/" + uriParser.tableName;
        }
        return "vnd.android.cursor.item/" + uriParser.tableName;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        synchronized (MagazineContentProvider.class) {
            // The row id is dropped; a failed insert gives -1 inside SQLiteDatabase.insert, and
            // the request URI is still notified and returned.
            this.dbHelper.getWritableDatabase().insert(new UriParser(uri).tableName, null, contentValues);
            notifyChange(uri);
        }
        return uri;
    }

    @Override
    public boolean onCreate() {
        // The provider uses the shared DBHelper from getInstance instead of building its own.
        this.dbHelper = DBHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri == null) {
            return null;
        }
        // The state URI returns a one-row cursor whose magazine_open column holds the auto-play
        // flag as a Boolean, without touching the database.
        if (uriMatcher.match(uri) == 2) {
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{"magazine_open"});
            matrixCursor.addRow(new Boolean[]{Boolean.valueOf(ServiceSettings.getInstance().isAutoPlayEnabled())});
            return matrixCursor;
        } else if (tempUri.equals(uri)) {
            LogUtils2.info("MagazineContentProvider", "illegal uri : TEMP_URI = " + tempUri);
            return null;
        } else {
            SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
            UriParser uriParser = new UriParser(uri);
            try {
                // The limit comes from the URI query parameter, e.g. "?limit=10" adds LIMIT 10,
                // and no parameter means no limit. Selection passes straight through because
                // UriParser(uri) accepts only single-segment URIs.
                return readableDatabase.query(false, uriParser.tableName, projection, selection, selectionArgs, null, null, sortOrder, uri.getQueryParameter("limit"));
            } catch (SQLiteException e) {
                LogUtils2.warn("MagazineContentProvider", "queryCallLog ex = " + e.toString());
                return null;
            } catch (OperationCanceledException e) {
                LogUtils2.warn("MagazineContentProvider", "queryCallLog ex = " + e.toString());
                return null;
            }
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        int update;
        synchronized (MagazineContentProvider.class) {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            UriParser uriParser = new UriParser(uri, selection, selectionArgs);
            update = writableDatabase.update(uriParser.tableName, contentValues, uriParser.selection, uriParser.selectionArgs);
            // Observers are notified whatever the number of updated rows.
            notifyChange(uri);
        }
        return update;
    }
}
