/*
 * Maps AllSearchingBean objects to rows of the all_search table through greenDAO's AbstractDao.
 * The Properties ordinals match column positions, so readEntity reads column offset+n and the bind
 * methods write parameter n+1; createTable must keep that same column order. A null id is left
 * unbound, which lets SQLite's AUTOINCREMENT key assign one, and updateKeyAfterInsert then copies
 * the row id back into the bean.
 */
package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AllSearchingBeanDao extends AbstractDao<AllSearchingBean, Long> {
    public static final String TABLENAME = "all_search";

    public static class Properties {
        /**
         * The id property is the primary key stored in _id at ordinal 0, so it is read at cursor
         * offset+0 and bound at parameter 1.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Word = new Property(1, String.class, "word", false, "WORD");
        public static final Property Time = new Property(2, Long.TYPE, "time", false, "TIME");
        public static final Property BeanType = new Property(3, Integer.TYPE, "beanType", false, "BEAN_TYPE");
        public static final Property Category = new Property(4, String.class, "category", false, "CATEGORY");
        public static final Property Score = new Property(5, Float.TYPE, "score", false, "SCORE");
        public static final Property Source = new Property(6, String.class, "source", false, "SOURCE");
    }

    public AllSearchingBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // TIME, BEAN_TYPE and SCORE are NOT NULL because they come from primitive fields that are
        // always bound; the text columns and _id may be null.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"all_search\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"WORD\" TEXT,\"TIME\" INTEGER NOT NULL ,\"BEAN_TYPE\" INTEGER NOT NULL ,\"CATEGORY\" TEXT,\"SCORE\" REAL NOT NULL ,\"SOURCE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"all_search\"");
    }

    /**
     * Returns null both for a null bean and for a bean not yet inserted, so callers cannot tell
     * these two cases apart from the result.
     */
    public Long extractKey(AllSearchingBean allSearchingBean) {
        if (allSearchingBean != null) {
            return allSearchingBean.getId();
        }
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        int idIndex = offset + 0;
        // A NULL _id maps to a null key rather than to 0.
        if (cursor.isNull(idIndex)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(idIndex));
    }

    @Override
    public AllSearchingBean readEntity(Cursor cursor, int offset) {
        int idIndex = offset + 0;
        Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
        int wordIndex = offset + 1;
        String word = cursor.isNull(wordIndex) ? null : cursor.getString(wordIndex);
        // Primitive columns are read without a null check because the schema forbids NULL in them.
        long time = cursor.getLong(offset + 2);
        int beanType = cursor.getInt(offset + 3);
        int categoryIndex = offset + 4;
        String category = cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex);
        float score = cursor.getFloat(offset + 5);
        int sourceIndex = offset + 6;
        return new AllSearchingBean(id, word, time, beanType, category, score, cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex));
    }

    @Override
    protected Long updateKeyAfterInsert(AllSearchingBean obj, long rowId) {
        return assignId(obj, rowId);
    }

    /**
     * Bindings are cleared first so that a reused statement does not keep a previous bean's value
     * in a parameter that is skipped here for null; a skipped parameter is then written as NULL.
     */
    protected final void bindDatabaseStatement(DatabaseStatement stmt, AllSearchingBean allSearchingBean) {
        stmt.clearBindings();
        Long id = allSearchingBean.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        String word = allSearchingBean.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
        stmt.bindLong(3, allSearchingBean.getTime());
        stmt.bindLong(4, (long) allSearchingBean.getBeanType());
        String category = allSearchingBean.getCategory();
        if (category != null) {
            stmt.bindString(5, category);
        }
        // The float score is widened to double, which is exact, and is read back with getFloat.
        stmt.bindDouble(6, (double) allSearchingBean.getScore());
        String source = allSearchingBean.getSource();
        if (source != null) {
            stmt.bindString(7, source);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AllSearchingBean obj) {
        bindDatabaseStatement(stmt, obj);
    }

    @Override
    public Long getKey(AllSearchingBean obj) {
        return extractKey(obj);
    }

    /**
     * Refreshes an existing instance in place by building a temporary bean and copying each field
     * across, so references held elsewhere see the new values.
     */
    @Override
    protected void readEntity(Cursor cursor, AllSearchingBean entity, int offset) {
        AllSearchingBean read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setWord(read.getWord());
        entity.setTime(read.getTime());
        entity.setBeanType(read.getBeanType());
        entity.setCategory(read.getCategory());
        entity.setScore(read.getScore());
        entity.setSource(read.getSource());
    }

    @Override
    protected boolean hasKey(AllSearchingBean allSearchingBean) {
        // Only a non-null id counts as having a key.
        return allSearchingBean.getId() != null;
    }

    /**
     * Writes the generated row id into the bean and returns it; for example, an insert that gets
     * row id 7 leaves getId() at 7.
     */
    protected final Long assignId(AllSearchingBean allSearchingBean, long rowId) {
        allSearchingBean.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, AllSearchingBean allSearchingBean) {
        statement.clearBindings();
        Long id = allSearchingBean.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String word = allSearchingBean.getWord();
        if (word != null) {
            statement.bindString(2, word);
        }
        statement.bindLong(3, allSearchingBean.getTime());
        statement.bindLong(4, (long) allSearchingBean.getBeanType());
        String category = allSearchingBean.getCategory();
        if (category != null) {
            statement.bindString(5, category);
        }
        statement.bindDouble(6, (double) allSearchingBean.getScore());
        String source = allSearchingBean.getSource();
        if (source != null) {
            statement.bindString(7, source);
        }
    }
}
