/*
 * Maps UgcTabItem objects to rows of the ugc_tab_item SQLite table through greenDAO's AbstractDao,
 * keyed by the long tabId stored in the _id column. createTable and dropTable manage the schema,
 * bindValues writes an entity into a prepared statement by 1-based parameter position, and
 * readEntity rebuilds one from a cursor by 0-based column offset. Writing and reading both rely on
 * one fixed column order, the ordinals in Properties. Adding or moving a column therefore means
 * changing the DDL, both bindValues methods, both readEntity methods and the ordinals together.
 * Booleans are stored as 0/1 integers.
 */
package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadedor.vv.online.model.UgcTabItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class UgcTabItemDao extends AbstractDao<UgcTabItem, Long> {

    /**
     * createTable and dropTable repeat this name as a literal instead of using the constant, so a
     * rename has to change all three places.
     */
    public static final String TABLENAME = "ugc_tab_item";

    /**
     * Properties of entity UgcTabItem.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset read in readEntity and is one less than the bind
         * index in bindValues; the true flag marks tabId as the primary key, stored in the _id
         * column.
         */
        public final static Property TabId = new Property(0, long.class, "tabId", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property NormalTabName = new Property(2, String.class, "normalTabName", false, "NORMAL_TAB_NAME");
        public final static Property SelectedTabName = new Property(3, String.class, "selectedTabName", false, "SELECTED_TAB_NAME");
        public final static Property NormalIconUrl = new Property(4, String.class, "normalIconUrl", false, "NORMAL_ICON_URL");
        public final static Property SelectedIconUrl = new Property(5, String.class, "selectedIconUrl", false, "SELECTED_ICON_URL");
        public final static Property JsonUrl = new Property(6, String.class, "jsonUrl", false, "JSON_URL");
        public final static Property UrlCached = new Property(7, boolean.class, "urlCached", false, "URL_CACHED");
        public final static Property StartVersion = new Property(8, int.class, "startVersion", false, "START_VERSION");
        public final static Property EndVersion = new Property(9, int.class, "endVersion", false, "END_VERSION");
        public final static Property GmtStart = new Property(10, long.class, "gmtStart", false, "GMT_START");
        public final static Property GmtEnd = new Property(11, long.class, "gmtEnd", false, "GMT_END");
        public final static Property IsSelected = new Property(12, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property ExperimentId = new Property(13, int.class, "experimentId", false, "EXPERIMENT_ID");
        public final static Property IsLightMode = new Property(14, boolean.class, "isLightMode", false, "IS_LIGHT_MODE");
    }


    public UgcTabItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement can run against a database that already has the
        // table without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the five text columns may hold NULL; every primitive field is NOT NULL, which is
        // why bindValues and readEntity special-case nulls for strings alone.
        db.execSQL("CREATE TABLE " + constraint + "\"ugc_tab_item\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: tabId
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"NORMAL_TAB_NAME\" TEXT," + // 2: normalTabName
                "\"SELECTED_TAB_NAME\" TEXT," + // 3: selectedTabName
                "\"NORMAL_ICON_URL\" TEXT," + // 4: normalIconUrl
                "\"SELECTED_ICON_URL\" TEXT," + // 5: selectedIconUrl
                "\"JSON_URL\" TEXT," + // 6: jsonUrl
                "\"URL_CACHED\" INTEGER NOT NULL ," + // 7: urlCached
                "\"START_VERSION\" INTEGER NOT NULL ," + // 8: startVersion
                "\"END_VERSION\" INTEGER NOT NULL ," + // 9: endVersion
                "\"GMT_START\" INTEGER NOT NULL ," + // 10: gmtStart
                "\"GMT_END\" INTEGER NOT NULL ," + // 11: gmtEnd
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 12: isSelected
                "\"EXPERIMENT_ID\" INTEGER NOT NULL ," + // 13: experimentId
                "\"IS_LIGHT_MODE\" INTEGER NOT NULL );"); // 14: isLightMode
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ugc_tab_item\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UgcTabItem entity) {
        // The statement is reused across entities, so clearing first is what makes a skipped null
        // string bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // The bind index is the column ordinal plus one, for example tabId at ordinal 0 binds to 1
        // and isLightMode at ordinal 14 binds to 15.
        stmt.bindLong(1, entity.getTabId());
        stmt.bindLong(2, entity.getType());

        String normalTabName = entity.getNormalTabName();
        if (normalTabName != null) {
            stmt.bindString(3, normalTabName);
        }

        String selectedTabName = entity.getSelectedTabName();
        if (selectedTabName != null) {
            stmt.bindString(4, selectedTabName);
        }

        String normalIconUrl = entity.getNormalIconUrl();
        if (normalIconUrl != null) {
            stmt.bindString(5, normalIconUrl);
        }

        String selectedIconUrl = entity.getSelectedIconUrl();
        if (selectedIconUrl != null) {
            stmt.bindString(6, selectedIconUrl);
        }

        String jsonUrl = entity.getJsonUrl();
        if (jsonUrl != null) {
            stmt.bindString(7, jsonUrl);
        }
        // Booleans become 1 or 0; readEntity turns them back with getShort(...) != 0.
        stmt.bindLong(8, entity.getUrlCached() ? 1L : 0L);
        stmt.bindLong(9, entity.getStartVersion());
        stmt.bindLong(10, entity.getEndVersion());
        stmt.bindLong(11, entity.getGmtStart());
        stmt.bindLong(12, entity.getGmtEnd());
        stmt.bindLong(13, entity.getIsSelected() ? 1L : 0L);
        stmt.bindLong(14, entity.getExperimentId());
        stmt.bindLong(15, entity.getIsLightMode() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UgcTabItem entity) {
        // Same mapping as the SQLiteStatement overload, for greenDAO's Database wrapper; the two
        // must be kept identical.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getTabId());
        stmt.bindLong(2, entity.getType());

        String normalTabName = entity.getNormalTabName();
        if (normalTabName != null) {
            stmt.bindString(3, normalTabName);
        }

        String selectedTabName = entity.getSelectedTabName();
        if (selectedTabName != null) {
            stmt.bindString(4, selectedTabName);
        }

        String normalIconUrl = entity.getNormalIconUrl();
        if (normalIconUrl != null) {
            stmt.bindString(5, normalIconUrl);
        }

        String selectedIconUrl = entity.getSelectedIconUrl();
        if (selectedIconUrl != null) {
            stmt.bindString(6, selectedIconUrl);
        }

        String jsonUrl = entity.getJsonUrl();
        if (jsonUrl != null) {
            stmt.bindString(7, jsonUrl);
        }
        stmt.bindLong(8, entity.getUrlCached() ? 1L : 0L);
        stmt.bindLong(9, entity.getStartVersion());
        stmt.bindLong(10, entity.getEndVersion());
        stmt.bindLong(11, entity.getGmtStart());
        stmt.bindLong(12, entity.getGmtEnd());
        stmt.bindLong(13, entity.getIsSelected() ? 1L : 0L);
        stmt.bindLong(14, entity.getExperimentId());
        stmt.bindLong(15, entity.getIsLightMode() ? 1L : 0L);
    }

    @Override
    public Long getKey(UgcTabItem entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getTabId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, UgcTabItem entity, int offset) {
        // Builds a fresh entity from the row and copies each field into the given one, so a field
        // added to the entity also needs a setter call here or the caller's object keeps its stale
        // value.
        UgcTabItem read = readEntity(cursor, offset);
        entity.setTabId(read.getTabId());
        entity.setType(read.getType());
        entity.setNormalTabName(read.getNormalTabName());
        entity.setSelectedTabName(read.getSelectedTabName());
        entity.setNormalIconUrl(read.getNormalIconUrl());
        entity.setSelectedIconUrl(read.getSelectedIconUrl());
        entity.setJsonUrl(read.getJsonUrl());
        entity.setUrlCached(read.getUrlCached());
        entity.setStartVersion(read.getStartVersion());
        entity.setEndVersion(read.getEndVersion());
        entity.setGmtStart(read.getGmtStart());
        entity.setGmtEnd(read.getGmtEnd());
        entity.setIsSelected(read.getIsSelected());
        entity.setExperimentId(read.getExperimentId());
        entity.setIsLightMode(read.getIsLightMode());
    }

    @Override
    public boolean hasKey(UgcTabItem entity) {
        // tabId is a primitive long, so every entity reports a key, including one whose tabId was
        // never set and is 0.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public UgcTabItem readEntity(Cursor cursor, int offset) {
        // offset lets the row's columns start anywhere in the cursor; column i of this table is
        // read at offset + i.
        UgcTabItem entity = new UgcTabItem(
                cursor.getLong(offset + 0), // tabId
                cursor.getInt(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // normalTabName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // selectedTabName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // normalIconUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // selectedIconUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // jsonUrl
                cursor.getShort(offset + 7) != 0, // urlCached
                cursor.getInt(offset + 8), // startVersion
                cursor.getInt(offset + 9), // endVersion
                cursor.getLong(offset + 10), // gmtStart
                cursor.getLong(offset + 11), // gmtEnd
                cursor.getShort(offset + 12) != 0, // isSelected
                cursor.getInt(offset + 13), // experimentId
                cursor.getShort(offset + 14) != 0 // isLightMode
        );
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, the same value readEntity places in tabId.
        return cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(UgcTabItem entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so the
        // row id returned by the insert is the stored tabId and is written back into the entity.
        entity.setTabId(rowId);
        return rowId;
    }
}
