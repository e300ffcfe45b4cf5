/*
 * Declares the reads, inserts and deletes on the warn_params table that ExtraDbHelper creates,
 * building each SQL string from the shared column constants so it stays in step with the schema.
 * Reads filter by event id, optionally together with app id, and return records in ascending _id
 * order, oldest insert first. Deletes use the same two filters.
 */
package com.vivo.analytics.event;

import com.vivo.analytics.db.RequestHandle;
import com.vivo.analytics.db.annotation.ParamFlag;
import com.vivo.analytics.db.annotation.RawSql;
import com.vivo.analytics.db.annotation.TableOperation;
import com.vivo.analytics.db.annotation.UpdateQuery;
import com.vivo.analytics.db.annotation.ValueIndex;
import java.util.List;

/**
 * warn_params 表CRUD DAO
 */
public interface WarnParamDao {

    @TableOperation(tableName = ExtraDbHelper.WarnParamsColumns.TABLE_NAME)
    RequestHandle<Integer> insert(WarnParamRecord warnParams);

    @TableOperation(tableName = ExtraDbHelper.WarnParamsColumns.TABLE_NAME)
    RequestHandle<Integer> insertAll(List<WarnParamRecord> warnParams);

    /**
     * The two placeholders appear app_id first, then event_id, matching the order of the flagged
     * parameters.
     */
    @RawSql("SELECT * FROM " + ExtraDbHelper.WarnParamsColumns.TABLE_NAME + " WHERE " +
            ExtraDbHelper.WarnParamsColumns.COLUMN_APP_ID + " = ? AND " +
            ExtraDbHelper.WarnParamsColumns.COLUMN_EVENT_ID + " = ? ORDER BY " + ExtraDbHelper.WarnParamsColumns.COLUMN_ID
            + " ASC")
    RequestHandle<List<WarnParamRecord>> queryByAppAndEvent(@ParamFlag String appId, @ParamFlag String eventId, @ValueIndex int valueColumnIndex);

    @RawSql("SELECT * FROM " + ExtraDbHelper.WarnParamsColumns.TABLE_NAME + " WHERE " +
            ExtraDbHelper.WarnParamsColumns.COLUMN_EVENT_ID + " = ? ORDER BY " + ExtraDbHelper.WarnParamsColumns.COLUMN_ID
            + " ASC")
    RequestHandle<List<WarnParamRecord>> queryByEventId(@ParamFlag String eventId, @ValueIndex int valueColumnIndex);

    /**
     * Matches only rows where both app_id and event_id equal the given values; deleteByEventId
     * below drops the app filter and covers every app.
     */
    @UpdateQuery(tableName = ExtraDbHelper.WarnParamsColumns.TABLE_NAME, whereClause = ExtraDbHelper.WarnParamsColumns.COLUMN_APP_ID +
            " = ? AND " + ExtraDbHelper.WarnParamsColumns.COLUMN_EVENT_ID + " = ?")
    RequestHandle<Integer> deleteByAppAndEvent(@ParamFlag String appId, @ParamFlag String eventId);

    @UpdateQuery(tableName = ExtraDbHelper.WarnParamsColumns.TABLE_NAME, whereClause = ExtraDbHelper.WarnParamsColumns.COLUMN_EVENT_ID +
            " = ?")
    RequestHandle<Integer> deleteByEventId(@ParamFlag String eventId);

}
