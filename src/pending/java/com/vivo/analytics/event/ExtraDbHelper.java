/*
 * Opens a separate database, named by resolving "extra" through the given DbConfig and located
 * through DbFileUtils, at schema version 1, and creates the warn_params table when the database is
 * created. The nested interfaces hold the table and column names plus the create statement built
 * from them. The DAO annotations and the schema therefore share one set of strings.
 */
package com.vivo.analytics.event;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.vivo.analytics.core.utils.DbConfig;
import com.vivo.analytics.core.utils.DbFileUtils;
import com.vivo.analytics.db.TableHandler;

public class ExtraDbHelper extends TableHandler {
    private static final String TAG = "ExtraDBHelper";

    private static final int VERSION = 1;

    public ExtraDbHelper(final Context context, DbConfig dbConfig) {
        this(context, dbConfig.resolve("extra"));
    }

    private ExtraDbHelper(Context context, String dbName) {
        super(DbFileUtils.dbFile(context, dbName), dbName, VERSION, false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        execSql(db, WarnParamsSchema.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    interface WarnParamsSchema {

        /**
         * IF NOT EXISTS lets the statement run on a database that already has the table without
         * failing. _id autoincrements, and the other three columns are free text.
         */
        String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + WarnParamsColumns.TABLE_NAME + " ("
                + WarnParamsColumns.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + WarnParamsColumns.COLUMN_APP_ID + " TEXT, "
                + WarnParamsColumns.COLUMN_EVENT_ID + " TEXT, "
                + WarnParamsColumns.COLUMN_PARAMS + " TEXT )";
    }

    interface WarnParamsColumns {

        String TABLE_NAME = "warn_params";
        String COLUMN_ID = "_id";
        String COLUMN_APP_ID = "app_id";
        String COLUMN_EVENT_ID = "event_id";
        String COLUMN_PARAMS = "params";

    }
}
