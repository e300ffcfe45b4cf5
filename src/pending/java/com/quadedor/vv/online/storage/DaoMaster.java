package com.quadedor.vv.online.storage;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends org.greenrobot.greendao.b_2 {
    /**
     * Raising this makes existing databases go through the open helper's upgrade path.
     */
    public static final int SCHEMA_VERSION = 31;

    /**
     * Every DAO registered here must also appear in createAllTables and dropAllTables, or its
     * table is never created or dropped.
     */
    public DaoMaster(di.a_2 db) {
        super(db, SCHEMA_VERSION);
        a(HotRankInfoDao.class);
        a(TabInfoDao.class);
        a(UgcTabItemDao.class);
        a(AllSearchingBeanDao.class);
        a(AnimInfoDao.class);
        a(CategoryDao.class);
        a(DramaHistoryDao.class);
        a(OnlineVideoDao.class);
    }

    /**
     * With ifNotExists true this can run on a database that already has some of the tables.
     */
    public static void createAllTables(di.a_2 db, boolean ifNotExists) {
        HotRankInfoDao.createTable(db, ifNotExists);
        TabInfoDao.createTable(db, ifNotExists);
        UgcTabItemDao.createTable(db, ifNotExists);
        AllSearchingBeanDao.createTable(db, ifNotExists);
        AnimInfoDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        DramaHistoryDao.createTable(db, ifNotExists);
        OnlineVideoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(di.a_2 db, boolean ifExists) {
        HotRankInfoDao.dropTable(db, ifExists);
        TabInfoDao.dropTable(db, ifExists);
        UgcTabItemDao.dropTable(db, ifExists);
        AllSearchingBeanDao.dropTable(db, ifExists);
        AnimInfoDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        DramaHistoryDao.dropTable(db, ifExists);
        OnlineVideoDao.dropTable(db, ifExists);
    }

    public DaoSession newSession() {
        return new DaoSession(this.a, IdentityScopeType.Session, this.c);
    }

    public static class DevOpenHelper extends OpenHelper {
        @Override // org.greenrobot.greendao.database.DatabaseOpenHelper
        public void m(di.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            DaoMaster.dropAllTables(db, true);
            k(db);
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
        public void k(di.a_2 db) {
            // The version in this message is written out by hand. Update it together with
            // SCHEMA_VERSION.
            Log.i("greenDAO", "Creating tables for schema version 31");
            // false means plain CREATE TABLE, which fails if any table already exists.
            DaoMaster.createAllTables(db, false);
        }
    }
}
