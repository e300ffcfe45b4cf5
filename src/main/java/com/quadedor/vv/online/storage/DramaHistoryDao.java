/*
 * Maps DramaHistory objects to rows of the drama_history table through greenDAO's AbstractDao.
 * Each Properties ordinal is the cursor offset that readEntity reads and one less than the
 * statement index that bindValues writes. So Properties, createTable's column order, both
 * bindValues overloads and both readEntity methods must change together. The key type is Void:
 * readKey and getKey return null and hasKey returns false, so the only column-level identity the
 * table declares is the unique index on AGGREGATION_ID.
 */
package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "drama_history".
 */
public class DramaHistoryDao extends org.greenrobot.greendao.AbstractDao<DramaHistory, Void> {

    public static final String TABLENAME = "drama_history";

    /**
     * Properties of entity DramaHistory.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor offset+n and bound at statement index n+1; for example, Time
         * (3) is read at offset+3 and bound at 4. Every primary-key flag is false, matching a
         * table with no key column.
         */
        public final static org.greenrobot.greendao.Property AggregationId = new org.greenrobot.greendao.Property(0, String.class, "aggregationId", false, "AGGREGATION_ID");
        public final static org.greenrobot.greendao.Property AggregationName = new org.greenrobot.greendao.Property(1, String.class, "aggregationName", false, "AGGREGATION_NAME");
        public final static org.greenrobot.greendao.Property CurrentNum = new org.greenrobot.greendao.Property(2, int.class, "currentNum", false, "CURRENT_NUM");
        public final static org.greenrobot.greendao.Property Time = new org.greenrobot.greendao.Property(3, long.class, "time", false, "TIME");
        public final static org.greenrobot.greendao.Property Width = new org.greenrobot.greendao.Property(4, int.class, "width", false, "WIDTH");
        public final static org.greenrobot.greendao.Property Height = new org.greenrobot.greendao.Property(5, int.class, "height", false, "HEIGHT");
        public final static org.greenrobot.greendao.Property Url = new org.greenrobot.greendao.Property(6, String.class, "url", false, "URL");
        public final static org.greenrobot.greendao.Property PlayCount = new org.greenrobot.greendao.Property(7, long.class, "playCount", false, "PLAY_COUNT");
    }


    public DramaHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index. With ifNotExists true, a repeat
        // call is a no-op for both instead of failing on the already existing index.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The unique index makes SQLite reject a second row with the same non-null AGGREGATION_ID,
        // while several rows with a NULL id can coexist because SQLite treats NULLs as distinct.
        // Only the four primitive columns are NOT NULL, since their getters cannot yield null.
        db.execSQL("CREATE TABLE " + constraint + "\"drama_history\" (" + //
                "\"AGGREGATION_ID\" TEXT," + // 0: aggregationId
                "\"AGGREGATION_NAME\" TEXT," + // 1: aggregationName
                "\"CURRENT_NUM\" INTEGER NOT NULL ," + // 2: currentNum
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"WIDTH\" INTEGER NOT NULL ," + // 4: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 5: height
                "\"URL\" TEXT," + // 6: url
                "\"PLAY_COUNT\" INTEGER NOT NULL );"); // 7: playCount
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_drama_history_AGGREGATION_ID"
                + " ON \"drama_history\"" + " (\"AGGREGATION_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes IDX_drama_history_AGGREGATION_ID, so the
        // index needs no separate drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"drama_history\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DramaHistory entity) {
        // Clearing first matters because the statement is reused. A null string field is skipped
        // rather than bound, and without the clear it would keep the previous entity's value
        // instead of becoming SQL NULL.
        stmt.clearBindings();

        String aggregationId = entity.getAggregationId();
        if (aggregationId != null) {
            stmt.bindString(1, aggregationId);
        }

        String aggregationName = entity.getAggregationName();
        if (aggregationName != null) {
            stmt.bindString(2, aggregationName);
        }
        stmt.bindLong(3, entity.getCurrentNum());
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
        stmt.bindLong(8, entity.getPlayCount());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DramaHistory entity) {
        // Performs the same binding as the SQLiteStatement overload, through greenDAO's Database
        // abstraction. Edit the two bodies together or the two paths will write different columns.
        stmt.clearBindings();

        String aggregationId = entity.getAggregationId();
        if (aggregationId != null) {
            stmt.bindString(1, aggregationId);
        }

        String aggregationName = entity.getAggregationName();
        if (aggregationName != null) {
            stmt.bindString(2, aggregationName);
        }
        stmt.bindLong(3, entity.getCurrentNum());
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
        stmt.bindLong(8, entity.getPlayCount());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public DramaHistory readEntity(Cursor cursor, int offset) {
        // Text columns pass through isNull so that a SQL NULL becomes a Java null, while the NOT
        // NULL numeric columns are read directly. The offset lets this block start anywhere in a
        // wider row; for example, offset 2 reads aggregationId from column 2 and playCount from
        // column 9.
        DramaHistory entity = new DramaHistory( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // aggregationId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // aggregationName
                cursor.getInt(offset + 2), // currentNum
                cursor.getLong(offset + 3), // time
                cursor.getInt(offset + 4), // width
                cursor.getInt(offset + 5), // height
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
                cursor.getLong(offset + 7) // playCount
        );
        return entity;
    }

    /**
     * The SQLite rowId of the insert is discarded because DramaHistory has no field to hold a key.
     */
    @Override
    protected final Void updateKeyAfterInsert(DramaHistory entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(DramaHistory entity) {
        return null;
    }

    @Override
    public void readEntity(Cursor cursor, DramaHistory entity, int offset) {
        // Decodes into a temporary object and copies each field across, so an existing instance
        // held elsewhere is refreshed in place. A new column therefore needs both a constructor
        // argument and a setter call here.
        DramaHistory read = readEntity(cursor, offset);
        entity.setAggregationId(read.getAggregationId());
        entity.setAggregationName(read.getAggregationName());
        entity.setCurrentNum(read.getCurrentNum());
        entity.setTime(read.getTime());
        entity.setWidth(read.getWidth());
        entity.setHeight(read.getHeight());
        entity.setUrl(read.getUrl());
        entity.setPlayCount(read.getPlayCount());
    }

    @Override
    public boolean hasKey(DramaHistory entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
