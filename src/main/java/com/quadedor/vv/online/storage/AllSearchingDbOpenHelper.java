/*
 * Open helper built with a null context and name; upgrades leave the tables untouched, while a
 * downgrade drops every table and recreates the current schema.
 */
package com.quadedor.vv.online.storage;

import android.database.sqlite.SQLiteDatabase;

public class AllSearchingDbOpenHelper extends DaoMaster.DevOpenHelper {
    protected AllSearchingDbOpenHelper() {
        super(null, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(wrap(database), true);
        onCreate(database);
    }
}
