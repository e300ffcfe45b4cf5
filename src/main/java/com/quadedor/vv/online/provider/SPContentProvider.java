/*
 * Answers boolean SharedPreferences reads over a content URI. query splits the path into file
 * name, key and default, reads the value, and returns it as a one-row, one-column cursor holding
 * "true" or "false". The column name must match the one SpBooleanReader looks up. Insert, delete,
 * update and getType do nothing and return null or 0.
 */
package com.quadedor.vv.online.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

/**
 * Serves values of this app's SharedPreferences to other readers (SpBooleanReader):
 * content://AUTHORITY/boolean/PREFERENCE_NAME/KEY/DEFAULT gives one row in SP_COLUMN_NAME.
 */
public class SPContentProvider extends ContentProvider {

    private static final String SP_COLUMN_NAME = "SP_COLUMN_NAME";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // The path needs at least four segments with "boolean" first; otherwise the cursor is
        // null, which SpBooleanReader turns into true.
        if (path.size() < 4 || !"boolean".equals(path.get(0))) {
            return null;
        }
        // The fourth segment is the default, so ".../boolean/settings/autoPlay/true" gives true
        // for an unset key; parseBoolean reads any text but "true" (any case) as false.
        boolean value = getContext().getSharedPreferences(path.get(1), Context.MODE_PRIVATE)
                .getBoolean(path.get(2), Boolean.parseBoolean(path.get(3)));
        MatrixCursor cursor = new MatrixCursor(new String[]{SP_COLUMN_NAME});
        // The value is stored as text, so the reader parses it back.
        cursor.addRow(new Object[]{String.valueOf(value)});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
