/*
 * Collects column definitions and an optional table-level primary key through chained calls.
 * execute then assembles one CREATE TABLE IF NOT EXISTS statement and runs it inside a transaction
 * on the session from SQLiteDao. addColumnWithFlags turns a Java type and ColumnFlags bits into a
 * column fragment, and primaryKeyWithConflict builds a composite key fragment. The two share the
 * primaryKey field: a column flagged as primary key stores a marker value that blocks a later
 * table-level key. A table name and at least one column must be set before execute.
 */
package db.builder;

import android.text.TextUtils;

import java.util.ArrayList;

import app.sybelix.DbSession;
import logging.Logger;

/**
 * build 'create'sql query and execute
 */
public class CreateTableQuery {
    /**
     * Column definition fragments in the order they were added; execute joins them with commas.
     */
    protected ArrayList columns = new ArrayList();

    /**
     * Extra table constraint fragments, written after the primary key section in execute.
     */
    protected ArrayList constraints = new ArrayList();

    /**
     * Holds one of three things: nothing, the marker "primary_setted" when a column carries the
     * primary key flag, or a full "PRIMARY KEY ( ... )" fragment from primaryKeyWithConflict.
     */
    protected String primaryKey;

    protected String tableName;

    protected SQLiteDao database;

    protected CreateTableQuery(SQLiteDao sqLiteDao) {
        database = sqLiteDao;
    }

    public CreateTableQuery addColumn(String name, Class valueType) throws Exception {
        return addColumnWithFlags(name, valueType, 0);
    }

    public CreateTableQuery addColumnWithFlags(String name,Class valueType, int flags) throws Exception {
        StringBuilder sb = new StringBuilder(name);

        // Integer-like and boolean types map to INTEGER, floating types to DOUBLE and String to
        // VARCHAR. Any other type, or auto-increment on a non-integer type, throws before the
        // column list changes.
        if (int.class.equals(valueType)
                || Integer.class.equals(valueType)
                || long.class.equals(valueType)
                || Long.class.equals(valueType)
                || boolean.class.equals(valueType)
                || Boolean.class.equals(valueType)) {
            sb.append(" INTEGER");
        } else if (Float.class.equals(valueType)
                || float.class.equals(valueType)
                || Double.class.equals(valueType)
                || double.class.equals(valueType)) {
            sb.append(" DOUBLE");

            if (ColumnFlags.isAutoIncrement(flags)) {
                Logger.error("QueryTable", "double column not support auto-increment");
                throw new Exception("double column not support auto-increment");
            }
        } else if (String.class.equals(valueType)) {
            sb.append(" VARCHAR");

            if (ColumnFlags.isAutoIncrement(flags)) {
                Logger.error("QueryTable", "string column not support auto-increment");
                throw new Exception("string column not support auto-increment");
            }
        } else {
            String uniqueError = "unknown type obj " + valueType;
            Logger.error("QueryTable", uniqueError);
            throw new Exception(uniqueError);
        }

        // Flags are tested bit by bit, so they combine: addColumnWithFlags("id", long.class,
        // 0x101) yields "id INTEGER PRIMARY KEY  AUTOINCREMENT ".
        if (ColumnFlags.isNotNull(flags)) {
            sb.append(" NOT NULL ");
        }

        if (ColumnFlags.isPrimaryKey(flags)) {
            sb.append(" PRIMARY KEY ");
            // The marker lets execute skip a separate key section and makes primaryKeyWithConflict
            // refuse a second key.
            primaryKey = "primary_setted";
        }

        if (ColumnFlags.isAutoIncrement(flags)) {
            sb.append(" AUTOINCREMENT ");
        }

        columns.add(sb.toString());
        return this;
    }

    public boolean execute() throws Exception {
        if (database == null || database.isClosed()) {
            Logger.error("QueryTable", "db is null or closed");
            throw new Exception("db is null or closed");
        }

        if (TextUtils.isEmpty(tableName)) {
            Logger.error("QueryTable", "table name is empty");
            throw new Exception("table name is empty");
        }

        if (columns == null || columns.size() < 1) {
            Logger.error("QueryTable", "table columns is empty");
            throw new Exception("table columns is empty");
        }

        DbSession db = database.getDatabase();

        try {
            StringBuilder createSql = new StringBuilder();
            createSql.append("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName)
                    .append(" (");

            for (int i = 0; i < columns.size(); i++) {
                createSql.append(((String) columns.get(i)));
                if (i < columns.size() - 1) {
                    createSql.append(",");
                }
            }

            // With no key, or only the column marker, a comma is added only when constraints
            // follow; otherwise a comma and the table-level key fragment come next.
            if (TextUtils.isEmpty(primaryKey)
                    || TextUtils.equals(primaryKey,"primary_setted")) {
                if (constraints.size() > 0) {
                    createSql.append(", ");
                }
            } else {
                createSql.append(", ")
                        .append(primaryKey)
                        .append(" ");
            }

            for (int i = 0; i < constraints.size(); i++) {
                createSql.append(((String) constraints.get(i)));
                if (i < constraints.size() - 1) {
                    createSql.append(",");
                }
            }

            createSql.append(");");

            // setTransactionSuccessful is reached only after execSQL returns. Any failure is
            // logged and rethrown wrapped in an Exception, and the finally block ends the
            // transaction.
            db.beginTransaction();

            db.execSQL(createSql.toString());

            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.exception("QueryTable", e);
            throw new Exception(e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }

        return true;
    }

    public CreateTableQuery primaryKey(String... names) throws Exception {
        return primaryKeyWithConflict(names,0);
    }

    public CreateTableQuery primaryKeyWithConflict(String[] names, int flags) throws Exception {
        if (names == null || names.length < 1) {
            Logger.error("QueryTable", "names is null or names.length < 1");
            throw new Exception("names is null or names.length < 1");
        }

        // Only the column-level marker blocks this; calling this method a second time replaces the
        // earlier fragment.
        if (TextUtils.equals(primaryKey,"primary_setted")) {
            Logger.error("QueryTable", "duplicate set primary key");
            throw new Exception("duplicate set primary key");
        }

        StringBuilder sb = new StringBuilder();
        sb.append("PRIMARY KEY ( ");
        for (int i = 0; i < names.length; i++) {
            sb.append(names[i]);
            if (i < names.length - 1) {
                sb.append(",");
            }
        }

        // conflictClause matches only one exact flag value. Names {"a","b"} with 0x1 give "PRIMARY
        // KEY ( a,b ) ON CONFLICT REPLACE ", while 0 or combined bits add nothing.
        sb.append(" )").append(ColumnFlags.conflictClause(flags));

        primaryKey = sb.toString();

        return this;
    }

    public CreateTableQuery setTableName(String tableName) {
        this.tableName = tableName;

        return this;
    }
}
