/*
 * Maps Category objects to the ugc_category table, which has no primary key column, so the DAO's
 * key type is Void. Every key method returns null or false and nothing is written back after
 * insert, so entities here are identified only by their column values. Because ID is not declared
 * unique, rows with the same ID can repeat. Reads and writes use three columns in the fixed order
 * ID, VALUE, CATEGORY_TYPE.
 */
package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CategoryDao extends AbstractDao<Category, Void> {
    public static final String TABLENAME = "ugc_category";

    public static class Properties {
        /**
         * The id property is flagged as not a primary key, so it is stored as an ordinary column.
         */
        public static final Property Id = new Property(0, Integer.TYPE, "id", false, "ID");
        public static final Property Value = new Property(1, String.class, "value", false, "VALUE");
        public static final Property CategoryType = new Property(2, Integer.TYPE, "categoryType", false, "CATEGORY_TYPE");
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ugc_category\" (\"ID\" INTEGER NOT NULL ,\"VALUE\" TEXT,\"CATEGORY_TYPE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ugc_category\"");
    }

    /**
     * Always null: with no key column, there is no key to extract.
     */
    public Void extractKey(Category category) {
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        int idIndex = offset + 0;
        int id = cursor.getInt(idIndex);
        int valueIndex = offset + 1;
        return new Category(id, cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex), cursor.getInt(offset + 2));
    }

    @Override
    protected Void updateKeyAfterInsert(Category obj, long rowId) {
        return assignId(obj, rowId);
    }

    /**
     * ID and CATEGORY_TYPE are ints widened to long for binding; VALUE stays NULL when the string
     * is null because clearBindings runs first.
     */
    protected final void bindDatabaseStatement(DatabaseStatement stmt, Category category) {
        stmt.clearBindings();
        stmt.bindLong(1, (long) category.getId());
        String value = category.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindLong(3, (long) category.getCategoryType());
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Category obj) {
        bindDatabaseStatement(stmt, obj);
    }

    @Override
    public Void getKey(Category obj) {
        return extractKey(obj);
    }

    @Override
    protected void readEntity(Cursor cursor, Category entity, int offset) {
        Category read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setValue(read.getValue());
        entity.setCategoryType(read.getCategoryType());
    }

    @Override
    protected boolean hasKey(Category category) {
        // False for every entity, which is consistent with the Void key type.
        return false;
    }

    /**
     * The generated row id is discarded because Category has no field to hold it.
     */
    protected final Void assignId(Category category, long rowId) {
        return null;
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, Category category) {
        statement.clearBindings();
        statement.bindLong(1, (long) category.getId());
        String value = category.getValue();
        if (value != null) {
            statement.bindString(2, value);
        }
        statement.bindLong(3, (long) category.getCategoryType());
    }
}
