/*
 * Open helper for the app's database that migrates instead of wiping on upgrade, handing
 * DbUpgradeUtils the create and drop callbacks plus five DAO classes. A downgrade drops every
 * table and recreates the current schema, losing the data. clearData builds a session over the
 * given database on first use and deletes all OnlineVideo rows.
 */
package com.quadedor.vv.online.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.quadedor.vv.baselibrary.utils.DbUpgradeUtils;

import log.Logger;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.DevOpenHelper {
    /**
     * Declared volatile so that a session built in clearData is visible to other threads that call
     * it later.
     */
    private volatile DaoSession daoSession;

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    void clearData(Database db) {
        if (db != null) {
            if (this.daoSession == null) {
                this.daoSession = new DaoMaster(db).newSession();
            }
            try {
                // If the delete throws SQLiteException, the tables are created with ifNotExists
                // set to true, so existing tables are left as they are and missing ones are added.
                this.daoSession.deleteAll(OnlineVideo.class);
            } catch (SQLiteException e) {
                Logger.error("DbOpenHelper", "clear data occur exception !");
                DaoMaster.createAllTables(db, true);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.info("DbOpenHelper", "onUpgrade oldVersion:" + oldVersion + ", newVersion:" + newVersion);
        DbUpgradeUtils.migrate(database, new DbUpgradeUtils.SchemaCallback() {
            @Override // com.quadedor.vv.baselibrary.utils.DbUpgradeUtils.SchemaCallback
            public void createTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override // com.quadedor.vv.baselibrary.utils.DbUpgradeUtils.SchemaCallback
            public void dropTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, OnlineVideoDao.class, CategoryDao.class, AnimInfoDao.class, HotRankInfoDao.class, DramaHistoryDao.class);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(wrap(database), true);
        onCreate(database);
    }
}
