/*
 * Wraps an Android Cursor so every read either returns the Cursor's value or throws a checked
 * Exception. A null cursor is logged and reported with a fixed message, and any Throwable from the
 * Cursor is logged and rethrown as the cause of a new Exception. close instead logs and returns,
 * so it can sit in try-with-resources without adding a second failure. A caller loops on
 * moveToNext and reads columns by index.
 */
package app.sybelix;

import android.database.Cursor;

import java.io.Closeable;

import logging.Logger;

/**
 * Cursor同时只能被一个线程使用
 */
public final class DbCursor implements Closeable {

    /**
     * Shared instance with a null cursor: every accessor throws and close only logs an error.
     */
    public static final DbCursor EMPTY = new DbCursor(null);

    /**
     * May be null; each method checks it before use rather than failing with a
     * NullPointerException.
     */
    protected Cursor cursor;

    public DbCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public void close(){
        if (cursor == null){
            Logger.error("CursorWrapper", "error for null cursor");
            return;
        }
        try {
            cursor.close();
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
        }
    }

    /**
     * Unchecked errors, such as reading a closed cursor, surface here as a checked Exception whose
     * getCause is the original Throwable; every accessor below wraps errors the same way.
     */
    public int getColumnCount() throws Exception {
        if (cursor == null){
            Logger.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getColumnCount();
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

    public String getColumnName(int columnIndex) throws Exception {
        if (cursor == null){
            Logger.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getColumnName(columnIndex);
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

    /**
     * Column indices start at 0 here, unlike the 1-based binding indices of SqlStatement; an
     * out-of-range index is wrapped like any other failure.
     */
    public double getDouble(int columnIndex) throws Exception {
        if (cursor == null){
            Logger.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getDouble(columnIndex);
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

    public int getInt(int columnIndex) throws Exception {
        if (cursor == null){
            Logger.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getInt(columnIndex);
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

    public long getLong(int columnIndex) throws Exception {
        if (cursor == null){
            Logger.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getLong(columnIndex);
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

    public String getString(int columnIndex) throws Exception {
        if (cursor == null){
            Logger.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getString(columnIndex);
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

    /**
     * The result is one of the Cursor.FIELD_TYPE_* constants, which tells which getter fits the
     * column.
     */
    public int getType(int columnIndex) throws Exception {
        if (cursor == null){
            Logger.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getType(columnIndex);
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

    public boolean isNull(int columnIndex) throws Exception {
        if (cursor == null){
            Logger.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.isNull(columnIndex);
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

    /**
     * Returns false once past the last row, which ends a read loop; on an empty result the first
     * call already returns false.
     */
    public boolean moveToNext() throws Exception {
        if (cursor == null){
            Logger.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.moveToNext();
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

}
