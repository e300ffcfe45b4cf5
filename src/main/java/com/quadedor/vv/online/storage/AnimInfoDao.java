/*
 * Maps AnimInfo objects to rows of the anim_info table through greenDAO. The primary key is the
 * primitive location field stored in _id, so every entity counts as keyed and location is always
 * bound, even when it is 0. The UrlBean list has no column type of its own and passes through
 * UrlBeanConvert: serializeList turns it into a string on write and deserializeList rebuilds it on
 * read, with a null list stored as NULL. The column order in createTable, the Properties ordinals,
 * the cursor offsets and the bind indexes must all stay aligned.
 */
package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

public class AnimInfoDao extends AbstractDao<AnimInfo, Long> {
    public static final String TABLENAME = "anim_info";
    /**
     * One converter per DAO instance, shared by reads and by both bind paths so the stored form of
     * the URL list stays consistent.
     */
    private final UrlBeanConvert urlBeanConverter = new UrlBeanConvert();

    public static class Properties {
        /**
         * location is a primitive long used as the primary key, so it cannot be null; because it
         * is always bound, SQLite stores the given value rather than generating one.
         */
        public static final Property Location = new Property(0, Long.TYPE, "location", true, "_id");
        public static final Property EndIcon = new Property(1, String.class, "endIcon", false, "END_ICON");
        public static final Property SelectIcon = new Property(2, String.class, "selectIcon", false, "SELECT_ICON");
        public static final Property UnSelectIcon = new Property(3, String.class, "unSelectIcon", false, "UN_SELECT_ICON");
        public static final Property StartVersion = new Property(4, Integer.TYPE, "startVersion", false, "START_VERSION");
        public static final Property EndVersion = new Property(5, Integer.TYPE, "endVersion", false, "END_VERSION");
        public static final Property GmtStart = new Property(6, Long.TYPE, "gmtStart", false, "GMT_START");
        public static final Property GmtEnd = new Property(7, Long.TYPE, "gmtEnd", false, "GMT_END");
        /**
         * MUrlBeans is declared as String because the list is stored as its serialized text.
         */
        public static final Property MUrlBeans = new Property(8, String.class, "mUrlBeans", false, "M_URL_BEANS");
    }

    public AnimInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // _id is NOT NULL and has no AUTOINCREMENT, which matches the always-bound primitive key.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"anim_info\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,\"END_ICON\" TEXT,\"SELECT_ICON\" TEXT,\"UN_SELECT_ICON\" TEXT,\"START_VERSION\" INTEGER NOT NULL ,\"END_VERSION\" INTEGER NOT NULL ,\"GMT_START\" INTEGER NOT NULL ,\"GMT_END\" INTEGER NOT NULL ,\"M_URL_BEANS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"anim_info\"");
    }

    public Long extractKey(AnimInfo animInfo) {
        if (animInfo != null) {
            // Boxes the primitive location; only a null AnimInfo yields a null key.
            return Long.valueOf(animInfo.getLocation());
        }
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check because _id is declared NOT NULL.
        return Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public AnimInfo readEntity(Cursor cursor, int offset) {
        List urlBeans;
        long location = cursor.getLong(offset + 0);
        int endIconIndex = offset + 1;
        String endIcon = cursor.isNull(endIconIndex) ? null : cursor.getString(endIconIndex);
        int selectIconIndex = offset + 2;
        String selectIcon = cursor.isNull(selectIconIndex) ? null : cursor.getString(selectIconIndex);
        int unSelectIconIndex = offset + 3;
        String unSelectIcon = cursor.isNull(unSelectIconIndex) ? null : cursor.getString(unSelectIconIndex);
        int startVersion = cursor.getInt(offset + 4);
        int endVersion = cursor.getInt(offset + 5);
        long gmtStart = cursor.getLong(offset + 6);
        long gmtEnd = cursor.getLong(offset + 7);
        int urlBeansIndex = offset + 8;
        // A NULL column yields a null list rather than an empty one, mirroring the write side,
        // which skips binding a null list.
        if (cursor.isNull(urlBeansIndex)) {
            urlBeans = null;
        } else {
            urlBeans = this.urlBeanConverter.deserializeList(cursor.getString(urlBeansIndex));
        }
        return new AnimInfo(location, endIcon, selectIcon, unSelectIcon, startVersion, endVersion, gmtStart, gmtEnd, urlBeans);
    }

    @Override
    protected Long updateKeyAfterInsert(AnimInfo obj, long rowId) {
        return assignId(obj, rowId);
    }

    /**
     * Binds parameters 1 to 9 in column order after clearing old bindings; null strings and a null
     * list are left unbound and so are stored as NULL.
     */
    protected final void bindDatabaseStatement(DatabaseStatement stmt, AnimInfo animInfo) {
        stmt.clearBindings();
        stmt.bindLong(1, animInfo.getLocation());
        String endIcon = animInfo.getEndIcon();
        if (endIcon != null) {
            stmt.bindString(2, endIcon);
        }
        String selectIcon = animInfo.getSelectIcon();
        if (selectIcon != null) {
            stmt.bindString(3, selectIcon);
        }
        String unSelectIcon = animInfo.getUnSelectIcon();
        if (unSelectIcon != null) {
            stmt.bindString(4, unSelectIcon);
        }
        stmt.bindLong(5, (long) animInfo.getStartVersion());
        stmt.bindLong(6, (long) animInfo.getEndVersion());
        stmt.bindLong(7, animInfo.getGmtStart());
        stmt.bindLong(8, animInfo.getGmtEnd());
        // The list is serialized again on every bind, so each write of an entity pays one
        // conversion.
        List<AnimInfo.UrlBean> mUrlBeans = animInfo.getMUrlBeans();
        if (mUrlBeans != null) {
            stmt.bindString(9, this.urlBeanConverter.serializeList(mUrlBeans));
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AnimInfo obj) {
        bindDatabaseStatement(stmt, obj);
    }

    @Override
    public Long getKey(AnimInfo obj) {
        return extractKey(obj);
    }

    /**
     * Reloads fields into an existing instance, including the deserialized list, which replaces
     * the previous list object rather than updating it.
     */
    @Override
    protected void readEntity(Cursor cursor, AnimInfo entity, int offset) {
        AnimInfo read = readEntity(cursor, offset);
        entity.setLocation(read.getLocation());
        entity.setEndIcon(read.getEndIcon());
        entity.setSelectIcon(read.getSelectIcon());
        entity.setUnSelectIcon(read.getUnSelectIcon());
        entity.setStartVersion(read.getStartVersion());
        entity.setEndVersion(read.getEndVersion());
        entity.setGmtStart(read.getGmtStart());
        entity.setGmtEnd(read.getGmtEnd());
        entity.setMUrlBeans(read.getMUrlBeans());
    }

    @Override
    protected boolean hasKey(AnimInfo animInfo) {
        // Always true, because the primitive location cannot be null, so every AnimInfo is treated
        // as already keyed.
        return true;
    }

    protected final Long assignId(AnimInfo animInfo, long rowId) {
        // After an insert, the row id SQLite reports replaces location; with an explicit INTEGER
        // PRIMARY KEY the two are the same, so inserting location 3 returns row id 3.
        animInfo.setLocation(rowId);
        return Long.valueOf(rowId);
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, AnimInfo animInfo) {
        statement.clearBindings();
        statement.bindLong(1, animInfo.getLocation());
        String endIcon = animInfo.getEndIcon();
        if (endIcon != null) {
            statement.bindString(2, endIcon);
        }
        String selectIcon = animInfo.getSelectIcon();
        if (selectIcon != null) {
            statement.bindString(3, selectIcon);
        }
        String unSelectIcon = animInfo.getUnSelectIcon();
        if (unSelectIcon != null) {
            statement.bindString(4, unSelectIcon);
        }
        statement.bindLong(5, (long) animInfo.getStartVersion());
        statement.bindLong(6, (long) animInfo.getEndVersion());
        statement.bindLong(7, animInfo.getGmtStart());
        statement.bindLong(8, animInfo.getGmtEnd());
        List<AnimInfo.UrlBean> mUrlBeans = animInfo.getMUrlBeans();
        if (mUrlBeans != null) {
            statement.bindString(9, this.urlBeanConverter.serializeList(mUrlBeans));
        }
    }
}
