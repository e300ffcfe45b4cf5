/*
 * Maps TabInfo objects to the TAB_INFO table through greenDAO's AbstractDao, keyed by the text
 * tabId. bindValues writes the seven fields in Properties order, and readEntity reads them from
 * the same positions. A column change therefore needs matching edits in Properties, createTable,
 * both bindValues overloads and both readEntity methods. Because the entity supplies its own key,
 * nothing from SQLite's rowid flows back into it.
 */
package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadedor.vv.online.model.TabInfo;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "TAB_INFO".
 */
public class TabInfoDao extends org.greenrobot.greendao.AbstractDao<TabInfo, String> {

    public static final String TABLENAME = "TAB_INFO";

    /**
     * Properties of entity TabInfo.
     */
    public static class Properties {
        /**
         * TabId is the only property with the primary-key flag set. Ordinal n is read at offset+n
         * and bound at n+1; for example, Size (5) is read at offset+5 and bound at 6.
         */
        public final static org.greenrobot.greendao.Property TabId = new org.greenrobot.greendao.Property(0, String.class, "tabId", true, "TAB_ID");
        public final static org.greenrobot.greendao.Property TabType = new org.greenrobot.greendao.Property(1, int.class, "tabType", false, "TAB_TYPE");
        public final static org.greenrobot.greendao.Property AnimUrl = new org.greenrobot.greendao.Property(2, String.class, "animUrl", false, "ANIM_URL");
        public final static org.greenrobot.greendao.Property Version = new org.greenrobot.greendao.Property(3, long.class, "version", false, "VERSION");
        public final static org.greenrobot.greendao.Property AnimLocalPath = new org.greenrobot.greendao.Property(4, String.class, "animLocalPath", false, "ANIM_LOCAL_PATH");
        public final static org.greenrobot.greendao.Property Size = new org.greenrobot.greendao.Property(5, long.class, "size", false, "SIZE");
        public final static org.greenrobot.greendao.Property IsActive = new org.greenrobot.greendao.Property(6, int.class, "isActive", false, "IS_ACTIVE");
    }


    public TabInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because TAB_ID is a TEXT PRIMARY KEY NOT NULL, a second insert with the same tabId
        // conflicts and a null tabId is rejected. The numeric columns are NOT NULL because their
        // getters return primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_INFO\" (" + //
                "\"TAB_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: tabId
                "\"TAB_TYPE\" INTEGER NOT NULL ," + // 1: tabType
                "\"ANIM_URL\" TEXT," + // 2: animUrl
                "\"VERSION\" INTEGER NOT NULL ," + // 3: version
                "\"ANIM_LOCAL_PATH\" TEXT," + // 4: animLocalPath
                "\"SIZE\" INTEGER NOT NULL ," + // 5: size
                "\"IS_ACTIVE\" INTEGER NOT NULL );"); // 6: isActive
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TabInfo entity) {
        // Clearing the reused statement first is what makes skipped nulls bind as SQL NULL. For
        // tabId, that NULL then meets the NOT NULL constraint and the write fails.
        stmt.clearBindings();

        String tabId = entity.getTabId();
        if (tabId != null) {
            stmt.bindString(1, tabId);
        }
        stmt.bindLong(2, entity.getTabType());

        String animUrl = entity.getAnimUrl();
        if (animUrl != null) {
            stmt.bindString(3, animUrl);
        }
        stmt.bindLong(4, entity.getVersion());

        String animLocalPath = entity.getAnimLocalPath();
        if (animLocalPath != null) {
            stmt.bindString(5, animLocalPath);
        }
        stmt.bindLong(6, entity.getSize());
        stmt.bindLong(7, entity.getIsActive());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabInfo entity) {
        // Makes the same bindings as the SQLiteStatement overload, via the Database abstraction;
        // keep the two in step.
        stmt.clearBindings();

        String tabId = entity.getTabId();
        if (tabId != null) {
            stmt.bindString(1, tabId);
        }
        stmt.bindLong(2, entity.getTabType());

        String animUrl = entity.getAnimUrl();
        if (animUrl != null) {
            stmt.bindString(3, animUrl);
        }
        stmt.bindLong(4, entity.getVersion());

        String animLocalPath = entity.getAnimLocalPath();
        if (animLocalPath != null) {
            stmt.bindString(5, animLocalPath);
        }
        stmt.bindLong(6, entity.getSize());
        stmt.bindLong(7, entity.getIsActive());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Checks isNull first so that a NULL TAB_ID comes back as null rather than depending on
        // how getString handles NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TabInfo readEntity(Cursor cursor, int offset) {
        // Calls the constructor by position in ordinal order; with offset 0, version comes from
        // column 3 and isActive from column 6. Only the text columns are null-checked.
        TabInfo entity = new TabInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tabId
                cursor.getInt(offset + 1), // tabType
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // animUrl
                cursor.getLong(offset + 3), // version
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // animLocalPath
                cursor.getLong(offset + 5), // size
                cursor.getInt(offset + 6) // isActive
        );
        return entity;
    }

    /**
     * Ignores rowId and returns the entity's own tabId, because the table's key is that text value
     * rather than the rowid.
     */
    @Override
    protected final String updateKeyAfterInsert(TabInfo entity, long rowId) {
        return entity.getTabId();
    }

    @Override
    public String getKey(TabInfo entity) {
        if (entity != null) {
            return entity.getTabId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, TabInfo entity, int offset) {
        // Decodes a temporary TabInfo and copies its fields onto the given one, refreshing that
        // instance in place.
        TabInfo read = readEntity(cursor, offset);
        entity.setTabId(read.getTabId());
        entity.setTabType(read.getTabType());
        entity.setAnimUrl(read.getAnimUrl());
        entity.setVersion(read.getVersion());
        entity.setAnimLocalPath(read.getAnimLocalPath());
        entity.setSize(read.getSize());
        entity.setIsActive(read.getIsActive());
    }

    @Override
    public boolean hasKey(TabInfo entity) {
        // An entity has a key only when tabId is set. Unlike an autoincrement id, nothing assigns
        // it on insert.
        return entity.getTabId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
