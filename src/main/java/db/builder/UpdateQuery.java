/*
 * Updates rows of one table. set records each assignment as a column, a value and a bind type
 * taken from the value's class, in three parallel lists. where starts an optional condition and
 * and extends it, each adding a value and a type. execute checks the session, the table name and
 * that at least one assignment exists, then calls buildUpdate inside a transaction. buildUpdate
 * writes the SQL, puts the set arguments ahead of the where arguments in placeholder order and
 * runs a prepared statement.
 */
package db.builder;

import android.text.TextUtils;

import java.util.ArrayList;

import app.sybelix.DbSession;
import app.sybelix.SqlStatement;
import logging.Logger;

/**
 * build 'update' sql query and execute
 */
public class UpdateQuery {

    protected SQLiteDao database;

    protected String tableName;

    /**
     * setColumns, setValues and setTypes stay index-aligned; set removes its entries from the
     * first two again when the type check fails.
     */
    protected ArrayList setColumns = new ArrayList();

    protected ArrayList setValues = new ArrayList();

    protected ArrayList setTypes = new ArrayList();

    /**
     * Where values, index-aligned with whereTypes; used only when whereClause is non-empty.
     */
    protected ArrayList whereArgs = new ArrayList();

    protected StringBuilder whereClause;

    protected ArrayList whereTypes = new ArrayList();

    protected UpdateQuery(SQLiteDao sqLiteDao) {
        database = sqLiteDao;
    }

    /**
     * Extends the clause from where, so where must come first; a null condition is ignored.
     */
    public UpdateQuery and(WhereCondition where) throws Exception {
        if (where == null) {
            return this;
        }

        Class type = where.getValueType();
        whereClause.append(" and ");
        whereClause.append(where.toString());
        whereArgs.add(where.getValue());
        whereTypes.add(type);

        return this;
    }

    protected void buildUpdate() throws Exception {
        StringBuilder updateSql = new StringBuilder();
        updateSql.append("UPDATE ")
                .append(tableName)
                .append(" SET ");

        for (int i = 0; i < setColumns.size(); i++) {
            // Each column becomes "name = ?", so set("a",1) then set("b","x") give "UPDATE t SET a
            // = ?,b = ?".
            updateSql.append(((String) setColumns.get(i))).append(" = ?");

            if (i < setColumns.size() - 1) {
                updateSql.append(",");
            }
        }

        // Without a where clause the update applies to every row of the table.
        if (!TextUtils.isEmpty(whereClause)) {
            updateSql.append(whereClause);
        }

        DbSession db = database.getDatabase();

        SqlStatement statement = null;

        try {
            // Set values come first because their placeholders precede the where clause. With the
            // example above and one condition, the args are [1, "x", conditionValue] and the types
            // [Integer, String, conditionType].
            ArrayList realArgs = new ArrayList();
            ArrayList realTypes = new ArrayList();

            realArgs.addAll(setValues);
            if (!TextUtils.isEmpty(whereClause)) {
                realArgs.addAll(whereArgs);
            }

            realTypes.addAll(setTypes);
            if (!TextUtils.isEmpty(whereClause)) {
                realTypes.addAll(whereTypes);
            }

            statement = db.prepareStatement(updateSql.toString());

            statement.bindArgs(realArgs,realTypes);

            statement.executeUpdateDelete();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * An empty column name is skipped silently; a value of unsupported type throws, and its
     * column and value are not recorded.
     */
    public UpdateQuery set(String columnName, Object setValue) throws Exception {
        if (TextUtils.isEmpty(columnName)) {
            return this;
        }

        setColumns.add(columnName);
        setValues.add(setValue);

        // A null value is bound with the String type; Integer, Float, Double, Long and Boolean
        // each map to their own class.
        if (setValue == null || String.class.isInstance(setValue)){
            setTypes.add(String.class);
        } else if (Integer.class.isInstance(setValue) || int.class.isInstance(setValue)){
            setTypes.add(Integer.class);
        } else if (Float.class.isInstance(setValue) || float.class.isInstance(setValue)){
            setTypes.add(Float.class);
        } else if (Double.class.isInstance(setValue) || double.class.isInstance(setValue)){
            setTypes.add(Double.class);
        } else if (Long.class.isInstance(setValue) || long.class.isInstance(setValue)){
            setTypes.add(Long.class);
        } else if (Boolean.class.isInstance(setValue) || boolean.class.isInstance(setValue)){
            setTypes.add(Boolean.class);
        } else {
            setColumns.remove(setColumns.size() - 1);
            setValues.remove(setValues.size() - 1);
            String uniqueError = "unknown type obj " + setValue;
            Logger.error("QueryUpdate", uniqueError);
            throw new Exception(uniqueError);
        }

        return this;
    }

    public UpdateQuery setTableName(String tableName) {
        this.tableName = tableName;

        return this;
    }

    public boolean execute() throws Exception {
        if (database == null || database.isClosed()) {
            Logger.error("QueryUpdate", "db is null or closed");
            throw new Exception("db is null or closed");
        }

        if (TextUtils.isEmpty(tableName)) {
            Logger.error("QueryUpdate", "table name is empty");
            throw new Exception("table name is empty");
        }

        if (setColumns == null || setColumns.size() < 1) {
            Logger.error("QueryUpdate", "set is empty");
            throw new Exception("set is empty");
        }

        DbSession db = database.getDatabase();

        try {
            db.beginTransaction();

            // Failures from building or running the statement are logged and rethrown wrapped, and
            // the finally block ends the transaction either way.
            buildUpdate();

            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.exception("QueryUpdate", e);
            throw new Exception(e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }

        return true;
    }

    public UpdateQuery where(WhereCondition where) throws Exception {
        if (where == null) {
            return this;
        }

        // A second where throws instead of replacing the first, keeping the clause text and its
        // arguments in step.
        if (whereClause != null) {
            Logger.error("QueryUpdate", "duplicate set where clause");
            throw new Exception("duplicate set where clause");
        }

        Class type = where.getValueType();
        whereClause = new StringBuilder(" WHERE ");
        whereArgs.clear();
        whereTypes.clear();

        whereClause.append(where.toString());
        whereArgs.add(where.getValue());
        whereTypes.add(type);

        return this;
    }
}
