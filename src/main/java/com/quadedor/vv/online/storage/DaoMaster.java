/*
 * Central schema registry for the greenDAO database: the constructor registers each DAO class so
 * that sessions can obtain them, and the static helpers create or drop all eight tables in one
 * pass. SCHEMA_VERSION is handed to the open helper, and the helper compares it with the version
 * stored in an existing database. DevOpenHelper's upgrade throws away all data by dropping and
 * recreating every table.
 */
package com.quadedor.vv.online.storage;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number sends existing databases through onUpgrade the next time they are
     * opened; lowering it sends them through onDowngrade.
     */
    public static final int SCHEMA_VERSION = 31;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO left out here has no config in daoConfigMap, so sessions created from this master
        // cannot provide it.
        registerDaoClass(HotRankInfoDao.class);
        registerDaoClass(TabInfoDao.class);
        registerDaoClass(UgcTabItemDao.class);
        registerDaoClass(AllSearchingBeanDao.class);
        registerDaoClass(AnimInfoDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(DramaHistoryDao.class);
        registerDaoClass(OnlineVideoDao.class);
    }

    /**
     * Passing ifNotExists as true makes this safe to repeat against a database that already has
     * some of the tables.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        HotRankInfoDao.createTable(db, ifNotExists);
        TabInfoDao.createTable(db, ifNotExists);
        UgcTabItemDao.createTable(db, ifNotExists);
        AllSearchingBeanDao.createTable(db, ifNotExists);
        AnimInfoDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        DramaHistoryDao.createTable(db, ifNotExists);
        OnlineVideoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        HotRankInfoDao.dropTable(db, ifExists);
        TabInfoDao.dropTable(db, ifExists);
        UgcTabItemDao.dropTable(db, ifExists);
        AllSearchingBeanDao.dropTable(db, ifExists);
        AnimInfoDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        DramaHistoryDao.dropTable(db, ifExists);
        OnlineVideoDao.dropTable(db, ifExists);
    }

    /**
     * The Session identity scope caches entities per session, so loading the same key twice
     * returns the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(this.db, type, this.daoConfigMap);
    }

    public static class DevOpenHelper extends OpenHelper {
        @Override // org.greenrobot.greendao.database.DatabaseOpenHelper
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping with ifExists set to true tolerates tables that an older schema lacked; all
            // stored data is lost.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, DaoMaster.SCHEMA_VERSION);
        }

        @Override // org.greenrobot.greendao.database.DatabaseOpenHelper
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 31");
            // ifNotExists is false here, so creation fails if any of the tables already exists.
            DaoMaster.createAllTables(db, false);
        }
    }
}
