package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.f_2;

/**
 * ugc_category has no primary key. ID is an ordinary NOT NULL column, so duplicate ids are
 * accepted and the key type is Void.
 */
public class CategoryDao extends org.greenrobot.greendao.a_2 {
    public static final String TABLENAME = "ugc_category";

    public static class Properties {
        public static final f_2 Id = new f_2(0, Integer.TYPE, "id", false, "ID");
        public static final f_2 Value = new f_2(1, String.class, "value", false, "VALUE");
        public static final f_2 CategoryType = new f_2(2, Integer.TYPE, "categoryType", false, "CATEGORY_TYPE");
    }

    public CategoryDao(fi.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(di.a_2 db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ugc_category\" (\"ID\" INTEGER NOT NULL ,\"VALUE\" TEXT,\"CATEGORY_TYPE\" INTEGER NOT NULL );");
    }

    public static void dropTable(di.a_2 db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ugc_category\"");
    }

    /**
     * Categories have no key. This returns null even for a stored row.
     */
    public Void extractKey(Category category) {
        return null;
    }

    @Override // org.greenrobot.greendao.a_2
    protected final boolean z() {
        return true;
    }

    @Override // org.greenrobot.greendao.a_2
    public Void J(Cursor cursor, int offset) {
        // No key column exists, so every row yields null.
        return null;
    }

    @Override // org.greenrobot.greendao.a_2
    public Category I(Cursor cursor, int offset) {
        int idIndex = offset + 0;
        int id = cursor.getInt(idIndex);
        int valueIndex = offset + 1;
        // ID and CATEGORY_TYPE are NOT NULL and read directly. VALUE may be NULL.
        return new Category(id, cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex), cursor.getInt(offset + 2));
    }

    @Override // org.greenrobot.greendao.a_2
    protected Object O(Object obj, long rowId) {
        return assignId((Category) obj, rowId);
    }

    protected final void bindDatabaseStatement(di.b_2 stmt, Category category) {
        stmt.clearBindings();
        stmt.bindLong(1, (long) category.getId());
        String value = category.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindLong(3, (long) category.getCategoryType());
    }

    @Override // org.greenrobot.greendao.a_2
    protected void e(di.b_2 stmt, Object obj) {
        bindDatabaseStatement(stmt, (Category) obj);
    }

    @Override // org.greenrobot.greendao.a_2
    public Object p(Object obj) {
        return extractKey((Category) obj);
    }

    @Override // org.greenrobot.greendao.a_2
    protected void d(SQLiteStatement statement, Object obj) {
        bindValues(statement, (Category) obj);
    }

    /**
     * The insert rowid is discarded because Category has no field to hold it.
     */
    protected final Void assignId(Category category, long rowId) {
        return null;
    }

    /**
     * Bind order is 1 ID, 2 VALUE, 3 CATEGORY_TYPE, matching Properties ordinals 0 to 2 and
     * bindDatabaseStatement.
     */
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
