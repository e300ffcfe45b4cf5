/*
 * Wraps one compiled SQLiteStatement so binding and execution throw a checked Exception. A null
 * statement is logged and reported with a fixed message, and any Throwable from the statement is
 * logged and wrapped as the cause. Values are bound by 1-based placeholder index, either one at a
 * time or from parallel value and type lists through bindArgs, and then executeInsert or
 * executeUpdateDelete runs the statement. close logs and returns rather than throwing.
 */
package app.sybelix;

import android.database.sqlite.SQLiteStatement;

import java.io.Closeable;
import java.util.ArrayList;

import logging.Logger;

/**
 * db statement同时只能被一个线程使用
 */
public final class SqlStatement implements Closeable {

    /**
     * Shared instance with a null statement; every bind and execute throws and close only logs.
     */
    public static final SqlStatement EMPTY = new SqlStatement(null);

    protected SQLiteStatement statement;

    public SqlStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    /**
     * SQLite has no boolean type, so true is stored as 1 and false as 0.
     */
    public void bindBoolean(int index, boolean value) throws Exception {
        if (this.statement == null){
            Logger.error("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            this.statement.bindLong(index, value?1L:0L);
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

    /**
     * args and params are parallel lists: params.get(i) is the Class that decides how args.get(i)
     * is bound at index i + 1. Example: args ["a", 5] with params [String.class, Integer.class]
     * gives bindString(1, "a") and bindLong(2, 5).
     */
    public void bindArgs(ArrayList args, ArrayList params) throws Exception {
        if (this.statement == null){
            Logger.error("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            for (int i = 0; i < args.size(); i++) {
                // SQLiteStatement只能使用索引绑定参数
                // 索引的范围是从1开始的
                Object arg = args.get(i);
                // String.valueOf turns a null argument into the text "null", while a null for the
                // numeric or Boolean types fails on unboxing. A Class outside these six binds
                // nothing at that index.
                if (((Class<?>) params.get(i)).equals(String.class)) {
                    bindString(i + 1, String.valueOf(arg));
                } else if (((Class<?>) params.get(i)).equals(Integer.class)) {
                    bindLong(i + 1, (Integer) arg);
                } else if (((Class<?>) params.get(i)).equals(Long.class)) {
                    bindLong(i + 1, (Long) arg);
                } else if (((Class<?>) params.get(i)).equals(Double.class)) {
                    bindDouble(i + 1, (Double) arg);
                } else if (((Class<?>) params.get(i)).equals(Float.class)) {
                    // Float is widened to double, so the stored value is the float's exact binary
                    // value: 0.1f becomes 0.10000000149011612.
                    bindDouble(i + 1, (Float) arg);
                } else if (((Class<?>) params.get(i)).equals(Boolean.class)) {
                    bindBoolean(i + 1, (Boolean) arg);
                }
            }
        } catch (Throwable t){
            // An Exception from a nested bind call was already logged and wrapped there, so it
            // arrives wrapped a second time; bindings made before the failure stay on the
            // statement.
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

    public void bindDouble(int index, double value) throws Exception {
        if (this.statement == null){
            Logger.error("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            this.statement.bindDouble(index, value);
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

    public void bindLong(int index, long value) throws Exception {
        if (this.statement == null){
            Logger.error("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            this.statement.bindLong(index, value);
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

    public void bindString(int index, String value) throws Exception {
        if (this.statement == null){
            Logger.error("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            this.statement.bindString(index, value);
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

    @Override
    public void close(){
        if (this.statement == null){
            Logger.error("CursorWrapper", "error for null SQLiteStatement");
            return;
        }
        try {
            this.statement.close();
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
        }
    }

    /**
     * Returns the row ID of the inserted row, or -1 as reported by SQLiteStatement on failure.
     */
    public long executeInsert() throws Exception {
        if (this.statement == null){
            Logger.error("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            return this.statement.executeInsert();
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }

    /**
     * Returns the number of rows changed by an UPDATE or DELETE.
     */
    public int executeUpdateDelete() throws Exception {
        if (this.statement == null){
            Logger.error("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            return this.statement.executeUpdateDelete();
        } catch (Throwable t){
            Logger.exception("CursorWrapper", t);
            throw new Exception(t);
        }
    }
}
