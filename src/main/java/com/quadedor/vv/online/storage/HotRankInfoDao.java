/*
 * Maps HotRankInfo objects to the ugc_hot_rank_info table through greenDAO's AbstractDao, keyed by
 * a Long id stored in the _id column. bindValues writes the fourteen fields in Properties order,
 * and readEntity reads them back from the same positions. The key methods tie the Java id to
 * SQLite's rowid: a null id lets SQLite assign one on insert, and updateKeyAfterInsert copies it
 * back onto the entity. Properties ordinals, createTable columns, bind indexes and cursor offsets
 * must all stay in the same order.
 */
package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadedor.vv.online.model.HotRankInfo;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "ugc_hot_rank_info".
 */
public class HotRankInfoDao extends org.greenrobot.greendao.AbstractDao<HotRankInfo, Long> {

    public static final String TABLENAME = "ugc_hot_rank_info";

    /**
     * Properties of entity HotRankInfo.
     */
    public static class Properties {
        /**
         * Only Id has the primary-key flag set to true, matching the _id PRIMARY KEY in
         * createTable. Ordinal n is read at cursor offset+n and bound at index n+1; for example,
         * HotRankVersion (10) is read at offset+10 and bound at 11.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property RankId = new org.greenrobot.greendao.Property(1, String.class, "rankId", false, "RANK_ID");
        public final static org.greenrobot.greendao.Property RankTitle = new org.greenrobot.greendao.Property(2, String.class, "rankTitle", false, "RANK_TITLE");
        public final static org.greenrobot.greendao.Property HotVal = new org.greenrobot.greendao.Property(3, long.class, "hotVal", false, "HOT_VAL");
        public final static org.greenrobot.greendao.Property RankSeq = new org.greenrobot.greendao.Property(4, int.class, "rankSeq", false, "RANK_SEQ");
        public final static org.greenrobot.greendao.Property VideoSeq = new org.greenrobot.greendao.Property(5, int.class, "videoSeq", false, "VIDEO_SEQ");
        public final static org.greenrobot.greendao.Property VideoNum = new org.greenrobot.greendao.Property(6, int.class, "videoNum", false, "VIDEO_NUM");
        public final static org.greenrobot.greendao.Property Type = new org.greenrobot.greendao.Property(7, int.class, "type", false, "TYPE");
        public final static org.greenrobot.greendao.Property Cover = new org.greenrobot.greendao.Property(8, String.class, "cover", false, "COVER");
        public final static org.greenrobot.greendao.Property Subscript = new org.greenrobot.greendao.Property(9, int.class, "subscript", false, "SUBSCRIPT");
        public final static org.greenrobot.greendao.Property HotRankVersion = new org.greenrobot.greendao.Property(10, long.class, "hotRankVersion", false, "HOT_RANK_VERSION");
        public final static org.greenrobot.greendao.Property UpdateTime = new org.greenrobot.greendao.Property(11, String.class, "updateTime", false, "UPDATE_TIME");
        public final static org.greenrobot.greendao.Property ChannelId = new org.greenrobot.greendao.Property(12, String.class, "channelId", false, "CHANNEL_ID");
        public final static org.greenrobot.greendao.Property ListType = new org.greenrobot.greendao.Property(13, String.class, "listType", false, "LIST_TYPE");
    }


    public HotRankInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table leaves the
        // table and its rows untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an INTEGER PRIMARY KEY, so in SQLite it aliases the rowid, and AUTOINCREMENT
        // keeps SQLite from reusing the ids of deleted rows. Text columns accept NULL, while every
        // numeric non-key column is NOT NULL because its getter returns a primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"ugc_hot_rank_info\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RANK_ID\" TEXT," + // 1: rankId
                "\"RANK_TITLE\" TEXT," + // 2: rankTitle
                "\"HOT_VAL\" INTEGER NOT NULL ," + // 3: hotVal
                "\"RANK_SEQ\" INTEGER NOT NULL ," + // 4: rankSeq
                "\"VIDEO_SEQ\" INTEGER NOT NULL ," + // 5: videoSeq
                "\"VIDEO_NUM\" INTEGER NOT NULL ," + // 6: videoNum
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"COVER\" TEXT," + // 8: cover
                "\"SUBSCRIPT\" INTEGER NOT NULL ," + // 9: subscript
                "\"HOT_RANK_VERSION\" INTEGER NOT NULL ," + // 10: hotRankVersion
                "\"UPDATE_TIME\" TEXT," + // 11: updateTime
                "\"CHANNEL_ID\" TEXT," + // 12: channelId
                "\"LIST_TYPE\" TEXT);"); // 13: listType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table along with all its rows. With ifExists false, SQLite raises an error
        // if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ugc_hot_rank_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HotRankInfo entity) {
        // The statement is reused across rows, so clearing it is what turns each skipped null
        // field into SQL NULL instead of the previous row's value.
        stmt.clearBindings();

        // Leaving _id unbound when id is null makes SQLite pick the next rowid on insert. A
        // non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String rankId = entity.getRankId();
        if (rankId != null) {
            stmt.bindString(2, rankId);
        }

        String rankTitle = entity.getRankTitle();
        if (rankTitle != null) {
            stmt.bindString(3, rankTitle);
        }
        // Primitive fields are bound unconditionally, with int getters widened to long; for
        // example, rankSeq 5 is stored as INTEGER 5.
        stmt.bindLong(4, entity.getHotVal());
        stmt.bindLong(5, entity.getRankSeq());
        stmt.bindLong(6, entity.getVideoSeq());
        stmt.bindLong(7, entity.getVideoNum());
        stmt.bindLong(8, entity.getType());

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(9, cover);
        }
        stmt.bindLong(10, entity.getSubscript());
        stmt.bindLong(11, entity.getHotRankVersion());

        // updateTime is stored as TEXT exactly as the entity holds it; nothing here parses or
        // formats it.
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(12, updateTime);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(13, channelId);
        }

        String listType = entity.getListType();
        if (listType != null) {
            stmt.bindString(14, listType);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HotRankInfo entity) {
        // Mirrors the SQLiteStatement overload through greenDAO's Database abstraction. Edit both
        // together so that either path writes the same fourteen positions.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String rankId = entity.getRankId();
        if (rankId != null) {
            stmt.bindString(2, rankId);
        }

        String rankTitle = entity.getRankTitle();
        if (rankTitle != null) {
            stmt.bindString(3, rankTitle);
        }
        stmt.bindLong(4, entity.getHotVal());
        stmt.bindLong(5, entity.getRankSeq());
        stmt.bindLong(6, entity.getVideoSeq());
        stmt.bindLong(7, entity.getVideoNum());
        stmt.bindLong(8, entity.getType());

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(9, cover);
        }
        stmt.bindLong(10, entity.getSubscript());
        stmt.bindLong(11, entity.getHotRankVersion());

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(12, updateTime);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(13, channelId);
        }

        String listType = entity.getListType();
        if (listType != null) {
            stmt.bindString(14, listType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at offset+0 and checks isNull first, so a NULL key becomes a null Long rather
        // than whatever getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HotRankInfo readEntity(Cursor cursor, int offset) {
        // Arguments go to HotRankInfo's constructor by position, in ordinal order. Nullable
        // columns (id and the text fields) pass through isNull, while the NOT NULL numeric columns
        // are read directly. With offset 0, cover comes from column 8 and listType from column 13.
        HotRankInfo entity = new HotRankInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rankId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // rankTitle
                cursor.getLong(offset + 3), // hotVal
                cursor.getInt(offset + 4), // rankSeq
                cursor.getInt(offset + 5), // videoSeq
                cursor.getInt(offset + 6), // videoNum
                cursor.getInt(offset + 7), // type
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cover
                cursor.getInt(offset + 9), // subscript
                cursor.getLong(offset + 10), // hotRankVersion
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updateTime
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // channelId
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // listType
        );
        return entity;
    }

    /**
     * Receives the rowid SQLite assigned on insert and stores it in the entity, so a later update
     * or delete on the same object finds its row. For example, the first insert into a never-used
     * table gives the entity id 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(HotRankInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HotRankInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, HotRankInfo entity, int offset) {
        // Decodes into a temporary object and then copies all fourteen fields, id included, so the
        // caller's instance is refreshed in place.
        HotRankInfo read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setRankId(read.getRankId());
        entity.setRankTitle(read.getRankTitle());
        entity.setHotVal(read.getHotVal());
        entity.setRankSeq(read.getRankSeq());
        entity.setVideoSeq(read.getVideoSeq());
        entity.setVideoNum(read.getVideoNum());
        entity.setType(read.getType());
        entity.setCover(read.getCover());
        entity.setSubscript(read.getSubscript());
        entity.setHotRankVersion(read.getHotRankVersion());
        entity.setUpdateTime(read.getUpdateTime());
        entity.setChannelId(read.getChannelId());
        entity.setListType(read.getListType());
    }

    @Override
    public boolean hasKey(HotRankInfo entity) {
        // An entity counts as keyed exactly when id is non-null, which holds once
        // updateKeyAfterInsert has run for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
