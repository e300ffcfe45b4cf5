/*
 * Wraps a SQLiteDatabase so each operation throws a checked Exception instead of failing
 * unchecked. A null database is logged and reported with a fixed message, and any Throwable from
 * the database is logged and wrapped as the cause. Statements and queries come back as
 * SqlStatement and DbCursor wrappers, which the caller owns and must close. close and
 * inTransaction do not throw on a null database: they log and return.
 */
package app.sybelix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.Closeable;

import logging.Logger;

public final class DbSession implements Closeable {

    /**
     * Shared instance with a null database; all throwing methods fail and close only logs.
     */
    public static final DbSession EMPTY = new DbSession(null);

    protected SQLiteDatabase database;

    public DbSession(SQLiteDatabase database){
        this.database = database;
    }

    /**
     * The compiled statement has its ? placeholders bound later through SqlStatement, using
     * 1-based indices.
     */
    public SqlStatement prepareStatement(String sql) throws Exception {
        if (this.database == null){
            Logger.error("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            SQLiteStatement statement = this.database.compileStatement(sql);
            return new SqlStatement(statement);
        } catch (Throwable t){
            Logger.exception("SQLiteDatabaseWrapper", t);
            throw new Exception(t);
        }
    }

    /**
     * Transactions follow the SQLiteDatabase order: beginTransaction, the work,
     * setTransactionSuccessful, then endTransaction; ending without the success mark rolls the
     * changes back.
     */
    public void beginTransaction() throws Exception {
        if (this.database == null){
            Logger.error("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            this.database.beginTransaction();
        } catch (Throwable t){
            Logger.exception("SQLiteDatabaseWrapper", t);
            throw new Exception(t);
        }
    }

    /**
     * selectionArgs fill the ? placeholders in order and may be null when sql has none.
     */
    public DbCursor rawQuery(String sql, String[] selectionArgs) throws Exception {
        if (this.database == null){
            Logger.error("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            Cursor cursor = this.database.rawQuery(sql, selectionArgs);
            return new DbCursor(cursor);
        } catch (Throwable t){
            Logger.exception("SQLiteDatabaseWrapper", t);
            throw new Exception(t);
        }
    }

    @Override
    public void close() {
        if (this.database == null){
            Logger.error("SQLiteDatabaseWrapper", "error for null database");
            return;
        }
        try {
            this.database.close();
        } catch (Throwable t){
            Logger.exception("SQLiteDatabaseWrapper", t);
        }
    }

    public void endTransaction() throws Exception {
        if (this.database == null){
            Logger.error("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            this.database.endTransaction();
        } catch (Throwable t){
            Logger.exception("SQLiteDatabaseWrapper", t);
            throw new Exception(t);
        }
    }

    public void execSQL(String sql) throws Exception {
        if (this.database == null){
            Logger.error("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            this.database.execSQL(sql);
        } catch (Throwable t){
            Logger.exception("SQLiteDatabaseWrapper", t);
            throw new Exception(t);
        }
    }

    /**
     * Returns false for a null database rather than throwing; the call is not wrapped, so an
     * unchecked error from the database propagates as is.
     */
    public boolean inTransaction(){
        if (this.database == null){
            Logger.error("SQLiteDatabaseWrapper", "error for null database");
            return false;
        }
        return this.database.inTransaction();
    }

    /**
     * No further database work should run between this call and endTransaction.
     */
    public void setTransactionSuccessful() throws Exception {
        if (this.database == null){
            Logger.error("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            this.database.setTransactionSuccessful();
        } catch (Throwable t){
            Logger.exception("SQLiteDatabaseWrapper", t);
            throw new Exception(t);
        }
    }
}
