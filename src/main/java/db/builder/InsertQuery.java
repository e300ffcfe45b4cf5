/*
 * Inserts one row. withValue records column names and values in two parallel lists, and execute
 * checks them, opens a transaction on the session and calls buildInsert. buildInsert writes an
 * INSERT with one placeholder per value and derives a bind type for each value from its runtime
 * class. It then binds both lists to a prepared statement and runs it. Any failure is logged and
 * rethrown wrapped, and the transaction is ended in finally.
 */
package db.builder;

import java.util.ArrayList;

import app.sybelix.DbSession;
import app.sybelix.SqlStatement;
import logging.Logger;

/**
 * build 'insert' sql query and execute
 */
public class InsertQuery {
    /**
     * Column names in call order; values holds the value for each name at the same index.
     */
    protected ArrayList columns = new ArrayList();

    protected String tableName;

    protected ArrayList values = new ArrayList();

    protected SQLiteDao database;

    protected InsertQuery(SQLiteDao sqLiteDao) {
        this.database = sqLiteDao;
    }

    public InsertQuery withValue(String column, Object value) throws Exception {
        // Duplicates are found with List.contains, so names are compared by equals; a repeated
        // name throws and nothing is added.
        if (columns.contains(column)) {
            String uniqueError = "insert duplicate column " + column;
            Logger.error("QueryInsert", uniqueError);
            throw new Exception(uniqueError);
        }

        columns.add(column);
        values.add(value);
        return this;
    }

    protected boolean buildInsert() throws Exception{
        ArrayList valueTypes = new ArrayList();
        StringBuilder insertSql = new StringBuilder();
        insertSql.append("INSERT INTO ")
                .append(tableName)
                .append(" ")
                .append("(");
        for (int i = 0; i < columns.size(); i++) {
            insertSql.append(((String) columns.get(i)));
            if (i < columns.size() - 1) {
                insertSql.append(",");
            }
        }

        insertSql.append(")").append(" VALUES ").append("(");

        for (int i = 0; i < values.size(); i++) {
            insertSql.append("?");
            if (i < values.size() - 1) {
                insertSql.append(",");
            }

            Object o = values.get(i);
            // A null value is bound with the String type, and boxed numbers and booleans map to
            // their own class. Any other class, such as Byte or Date, throws before the statement
            // is prepared. For columns [name, age] and values ["a", 3] the SQL is "INSERT INTO t
            // (name,age) VALUES (?,?)" with types [String, Integer].
            if (o == null || String.class.isInstance(o)){
                valueTypes.add(String.class);
            } else if (Integer.class.isInstance(o) || int.class.isInstance(o)){
                valueTypes.add(Integer.class);
            } else if (Float.class.isInstance(o) || float.class.isInstance(o)){
                valueTypes.add(Float.class);
            } else if (Double.class.isInstance(o) || double.class.isInstance(o)){
                valueTypes.add(Double.class);
            } else if (Long.class.isInstance(o) || long.class.isInstance(o)){
                valueTypes.add(Long.class);
            } else if (Boolean.class.isInstance(o) || boolean.class.isInstance(o)){
                valueTypes.add(Boolean.class);
            } else {
                String uniqueError = "unknown type obj " + o;
                Logger.error("QueryInsert", uniqueError);
                throw new Exception(uniqueError);
            }
        }

        insertSql.append(")");

        DbSession db = database.getDatabase();
        SqlStatement statement = null;

        try {
            statement = db.prepareStatement(insertSql.toString());

            statement.bindArgs(values,valueTypes);

            // The statement is closed in finally whether the insert succeeds or throws.
            statement.executeInsert();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }

        return true;
    }

    public boolean execute() throws Exception {
        if (database == null || database.isClosed()) {
            Logger.error("QueryInsert", "db is closed");
            throw new Exception("db is closed");
        }

        // withValue always grows both lists together, so in practice this check rejects only an
        // insert with no columns.
        if (columns == null
                || values == null
                || columns.size() < 1
                || columns.size() != values.size()) {
            Logger.error("QueryInsert", "insert columns/values size not equals");
            throw new Exception("insert columns/values size not equals");
        }

        DbSession db = database.getDatabase();

        try {
            db.beginTransaction();

            buildInsert();

            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.exception("QueryInsert", e);
            throw new Exception(e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }

        return true;
    }

    public InsertQuery setTableName(String tableName) {
        this.tableName = tableName;

        return this;
    }

}
