/*
 * Reads a column by name. getColumnIndex gives -1 for an absent name, so each getter checks for a
 * negative index before reading. readString and readInt only delegate to getString and getInt.
 */
package database;

import android.database.Cursor;

/**
 * Reads a cursor's column by its name; a column the cursor lacks reads as null, or 0 for numbers.
 */
public final class CursorColumnReader {

    private CursorColumnReader() {
    }

    public static String getString(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index < 0 ? null : cursor.getString(index);
    }

    public static int getInt(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public static long getLong(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index < 0 ? 0L : cursor.getLong(index);
    }

    public static String readString(Cursor cursor, String columnName) {
        return getString(cursor, columnName);
    }

    public static int readInt(Cursor cursor, String columnName) {
        return getInt(cursor, columnName);
    }
}
