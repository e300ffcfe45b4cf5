/*
 * Moves a greenDAO schema to a new version while keeping its rows. migrate copies each listed
 * table that can be read into a temporary table, then has the callback drop and recreate the whole
 * schema, then copies back the columns that the old copy and the new table share, and finally
 * drops the copy. columns supplies the column names for both the existing and the rebuilt tables.
 */
package com.quadedor.vv.baselibrary.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves a greenDAO schema to a new version and keeps the rows: each listed table is copied aside,
 * the schema is dropped and created anew, and the columns both versions share are copied back.
 */
public class DbUpgradeUtils {

    public interface SchemaCallback {
        void createTables(Database db, boolean ifNotExists);

        void dropTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase database, SchemaCallback callback, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(database);
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            // A table that cannot be queried gets a null placeholder in saved, so nothing is
            // copied aside or back for it.
            if (columns(db, table).isEmpty()) {
                saved.add(null);
                continue;
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
            saved.add(table);
        }
        // The schema is dropped only after every readable table has its copy, so rows survive the
        // drop.
        callback.dropTables(db, true);
        callback.createTables(db, false);
        for (String table : saved) {
            if (table == null) {
                continue;
            }
            List<String> kept = columns(db, table);
            // Only columns in both versions are copied back, in the new table's order. For
            // example, old columns A,B,C and new columns A,C,D give A,C, and D takes its default.
            kept.retainAll(columns(db, table + "_TEMP"));
            if (!kept.isEmpty()) {
                String names = "\"" + String.join("\",\"", kept) + "\"";
                db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + table + "_TEMP\"");
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    private static List<String> columns(Database db, String table) {
        // A LIMIT 0 query returns no rows, only the column names. The list is a fresh, mutable
        // ArrayList so retainAll can change it, and any failure gives an empty list.
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null)) {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
