/*
 * Builds a DELETE statement for one table with an optional WHERE clause and runs it as a prepared
 * statement inside a transaction. where starts the clause and resets the argument lists, and
 * further conditions join it through and. Each condition adds its value and type at the same
 * position in two parallel lists. execute checks the session and table name, opens the transaction
 * and calls executeDelete, which binds the arguments, runs the statement and closes it.
 */
package db.builder;

import android.text.TextUtils;

import app.sybelix.DbSession;
import app.sybelix.SqlStatement;
import logging.Logger;

import java.util.ArrayList;

/**
 * build 'delete' sql query and execute
 */
public class DeleteQuery {

    protected SQLiteDao database;

    protected String tableName;

    /**
     * Condition values in clause order; whereArgTypes holds the matching type at each index.
     */
    protected ArrayList whereArgs = new ArrayList();

    protected StringBuilder whereClause;

    protected ArrayList whereArgTypes = new ArrayList<>();

    protected DeleteQuery(SQLiteDao sqLiteDao) {
        database = sqLiteDao;
    }

    /**
     * Appends to the clause that where created, so where must be called first; a null condition
     * leaves the query unchanged.
     */
    public DeleteQuery and(WhereCondition where) throws Exception {
        if (where == null) {
            return this;
        }

        Class type = where.getValueType();
        whereClause.append(" and ");
        whereClause.append(where.toString());
        whereArgs.add(where.getValue());
        whereArgTypes.add(type);

        return this;
    }

    public boolean execute() throws Exception {
        if (database == null || database.isClosed()) {
            Logger.error("QueryDelete", "db is null or closed");
            throw new Exception("db is null or closed");
        }

        if (TextUtils.isEmpty(tableName)) {
            Logger.error("QueryDelete", "table name is empty");
            throw new Exception("table name is empty");
        }

        DbSession db = database.getDatabase();

        try {
            db.beginTransaction();

            executeDelete();

            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.exception("QueryDelete", e);
            throw new Exception(e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }

        return true;
    }

    protected void executeDelete() throws Exception {
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM ").append(tableName).append(" ");

        // Without a where clause the statement is "DELETE FROM t " and removes every row of the
        // table.
        if (!TextUtils.isEmpty(whereClause)) {
            sql.append(whereClause);
        }

        DbSession db = database.getDatabase();
        SqlStatement statement = null;

        try {
            statement = db.prepareStatement(sql.toString());

            if (!TextUtils.isEmpty(whereClause)) {
                // Arguments are bound only when a clause was set, since the bare statement takes
                // none.
                statement.bindArgs(whereArgs,whereArgTypes);
            }

            statement.executeUpdateDelete();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    public DeleteQuery setTableName(String tableName) {
        this.tableName = tableName;

        return this;
    }

    public DeleteQuery where(WhereCondition where) throws Exception {
        if (where == null) {
            return this;
        }

        // A second where throws instead of replacing the first, so the clause and its argument
        // lists stay in step.
        if (whereClause != null) {
            Logger.error("QueryDelete", "where has setted, duplicate set make this operation ignore!");
            throw new Exception("where has setted, duplicate set make this operation ignore!");
        }

        Class type = where.getValueType();
        whereClause = new StringBuilder(" WHERE ");
        whereArgs.clear();
        whereArgTypes.clear();

        whereClause.append(where.toString());
        whereArgs.add(where.getValue());
        whereArgTypes.add(type);

        return this;
    }
}
