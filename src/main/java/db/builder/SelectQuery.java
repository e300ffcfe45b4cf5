/*
 * Reads rows from one table. buildCursor assembles a SELECT from the column list, table name and
 * stored where and order fragments, runs it with the where arguments as strings and returns the
 * open cursor. findAll walks that cursor into RowData objects and stops at limit rows. count
 * builds the same query shape with count(*) and reads the first column of the first row. Each
 * query runs inside a transaction on the session from SQLiteDao, which is ended in finally.
 */
package db.builder;

import android.database.Cursor;
import android.text.TextUtils;

import app.sybelix.DbCursor;
import app.sybelix.DbSession;
import logging.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * build 'select' sql query and execute
 */
public class SelectQuery {

    protected SQLiteDao database;

    protected String tableName;

    /**
     * A null or empty array selects every column with *.
     */
    protected String[] columns;

    /**
     * Appended to the SQL unchanged, directly after the table name, so its text must start with a
     * space.
     */
    protected StringBuilder whereClause;

    /**
     * Arguments for the where clause in placeholder order; they are bound only when whereClause is
     * non-empty.
     */
    protected ArrayList whereArgs = new ArrayList();

    /**
     * Appended after the where clause with no separator, in the same way as whereClause.
     */
    protected String orderClause;

    protected ArrayList extraArgs = new ArrayList();

    /**
     * Integer.MAX_VALUE leaves findAll uncapped.
     */
    protected int limit = Integer.MAX_VALUE;

    protected SelectQuery(SQLiteDao db) {
        database = db;
    }

    /**
     * Builds and runs the select; where arguments are bound as their string forms.
     */
    private DbCursor buildCursor() throws Exception {
        if (database == null || database.isClosed()) {
            Logger.error("QueryFind", "db is closed");
            throw new Exception("db is closed");
        }

        if (TextUtils.isEmpty(tableName)) {
            Logger.error("QueryFind", "table name is empty");
            throw new Exception("table name is empty");
        }

        StringBuilder findSql = new StringBuilder();

        // For columns {"id","name"} and table "ads" this builds "SELECT id,name FROM ads", before
        // any where or order text.
        if (columns == null || columns.length < 1) {
            findSql.append("SELECT * FROM ");
        } else {
            findSql.append("SELECT ");
            for (int i = 0; i < columns.length; i++) {
                findSql.append(columns[i]);
                if (i < columns.length - 1) {
                    findSql.append(",");
                }
            }
            findSql.append(" FROM ");
        }

        findSql.append(tableName);

        if (!TextUtils.isEmpty(whereClause)) {
            findSql.append(whereClause);
        }

        if (!TextUtils.isEmpty(orderClause)) {
            findSql.append(orderClause);
        }

        String query = findSql.toString();

        DbCursor cursor = null;
        DbSession db = database.getDatabase();

        try {
            db.beginTransaction();

            String[] args = null;

            if (!TextUtils.isEmpty(whereClause)) {
                args = new String[whereArgs.size()];
                for (int i=0;i< args.length;i++) {
                    // String.valueOf turns each argument into text, so the number 5 is passed as
                    // "5".
                    args[i] = String.valueOf(whereArgs.get(i));
                }
            }

            cursor = db.rawQuery(query, args);

            // The cursor is returned after the transaction has ended, and it is still open;
            // findAll closes it with try-with-resources.
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.exception("QueryFind", e);
            throw new Exception(e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }

        return cursor;
    }

    public int count() throws Exception {
        if (database == null || database.isClosed()) {
            Logger.error("QueryFind", "db is closed");
            throw new Exception("db is closed");
        }

        if (TextUtils.isEmpty(tableName)) {
            Logger.error("QueryFind", "table name is empty");
            throw new Exception("table name is empty");
        }

        StringBuilder findSql = new StringBuilder();
        findSql.append("SELECT count(*) FROM ")
                .append(tableName);

        if (!TextUtils.isEmpty(whereClause)) {
            findSql.append(whereClause);
        }

        if (!TextUtils.isEmpty(orderClause)) {
            findSql.append(orderClause);
        }

        String query = findSql.toString();

        DbSession db = database.getDatabase();
        // Stays 0 when the query returns no row.
        int result = 0;
        DbCursor c = null;

        try {
            db.beginTransaction();

            String[] args = null;

            if (!TextUtils.isEmpty(whereClause)) {
                args = new String[whereArgs.size()];
                for (int i=0;i< args.length;i++) {
                    args[i] = String.valueOf(whereArgs.get(i));
                }
            }

            c = db.rawQuery(query, args);
            db.setTransactionSuccessful();

            // Only the first row is read; the loop exits after one pass.
            while (c.moveToNext()) {
                result = c.getInt(0);
                break;
            }
        } catch (Throwable e) {
            Logger.exception("QueryFind", e);
            throw new Exception(e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }

            // The cursor is closed on every path, after the transaction has ended.
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    public List findAll() throws Exception {
        List result = new LinkedList();

        // An empty column list is replaced with {"*"}, which buildCursor writes as "SELECT *
        // FROM"; the field keeps this value for later calls.
        if (columns == null || columns.length < 1) {
            columns = new String[]{"*"};
        }

        int count = 0;

        try (DbCursor cursor = buildCursor()) {
            // A null cursor ends the loop at once. count caps the rows returned at limit, so with
            // limit 2 and five matching rows, two RowData objects are returned.
            while (cursor != null && cursor.moveToNext() && count < limit) {
                RowData rowData = new RowData();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String name = cursor.getColumnName(i);
                    Object value;
                    // A null column is stored as a null value.
                    if (cursor.isNull(i)) {
                        rowData.put(name, null);
                        continue;
                    }
                    // Integers come back as Long and floats as Double; any other type, such as a
                    // blob, is stored as null.
                    int type = cursor.getType(i);
                    switch (type) {
                        case Cursor.FIELD_TYPE_STRING:
                            value = cursor.getString(i);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            value = cursor.getLong(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            value = cursor.getDouble(i);
                            break;
                        default:
                            value = null;
                            break;
                    }

                    rowData.put(name, value);
                }

                result.add(rowData);
                count++;
            }
        }catch (Throwable e) {
            // Errors from building, reading or closing the cursor are logged and rethrown wrapped
            // in an Exception.
            Logger.exception("QueryFind", e);
            throw new Exception(e);
        }

        return result;
    }

    public SelectQuery setTableName(String tableName) {
        this.tableName = tableName;

        return this;
    }
}
