/*
 * Declares the event table operations as annotated interface methods: inserts, updates keyed on
 * the _id column, SQL reads, and conditional deletes, each returning a RequestHandle for its
 * result. Every method takes a tag and a mark string alongside its values. Reads filter on
 * data_type 1 or 2 and on _id bounds. Every list-returning read orders by _id ascending, so a
 * later call can start just past the last _id already seen.
 */
package com.vivo.analytics.event;

import com.vivo.analytics.db.RequestHandle;
import com.vivo.analytics.db.annotation.CreateTableSql;
import com.vivo.analytics.db.annotation.ParamFlag;
import com.vivo.analytics.db.annotation.ParamMark;
import com.vivo.analytics.db.annotation.ParamTag;
import com.vivo.analytics.db.annotation.RawSql;
import com.vivo.analytics.db.annotation.TableOperation;
import com.vivo.analytics.db.annotation.UpdateQuery;
import com.vivo.analytics.db.annotation.ValueIndex;
import java.util.List;

interface EventDao {

    @TableOperation(tableName = "event")
    RequestHandle<EventItem> insert(@ParamTag String tag, EventItem eventItem
            , @ParamMark String mark);

    @TableOperation(tableName = "event")
    RequestHandle<List<EventItem>> insertAll(@ParamTag String tag, List<EventItem> eventItems
            , @ParamMark String mark);

    @UpdateQuery(tableName = "event")
    RequestHandle<Integer> deleteAll(@ParamTag String tag, @ParamMark String mark);

    @UpdateQuery(tableName = "event", idColumnName = "_id")
    RequestHandle<Integer> update(@ParamTag String tag, EventItem eventItem, @ParamMark String mark);

    @UpdateQuery(tableName = "event", idColumnName = "_id")
    RequestHandle<Integer> updateAll(@ParamTag String tag, List<EventItem> eventItems, @ParamMark String mark);

    /**
     * Returns only type-1 rows under parentId whose _id is strictly above afterId. The
     * placeholders appear parent_id first, then _id, in the same order as the two flagged
     * parameters.
     */
    @RawSql("SELECT * FROM event WHERE data_type = 1 AND parent_id = ?  AND _id > ? ORDER BY _id ASC")
    RequestHandle<List<EventItem>> queryChildrenAfter(@ParamTag String tag,
                                                      @ParamFlag int parentId,
                                                      @ParamFlag int afterId,
                                                      @ValueIndex int valueIndex,
                                                      @ParamMark String mark);

    /**
     * Matches rows whose parent_id names no existing _id in the table. Rows with parent_id -1 are
     * excluded from that test and never matched. For a NULL parent_id the != -1 test is unknown,
     * so such rows are not matched either.
     */
    @UpdateQuery(tableName = "event", whereClause = "parent_id NOT IN ( SELECT _id FROM event ) AND parent_id != -1")
    RequestHandle<Integer> deleteOrphans(@ParamTag String tag, @ParamMark String mark);

    @RawSql("SELECT * FROM event WHERE data_type = 1 ORDER BY _id ASC")
    RequestHandle<List<EventItem>> queryType1From(@ParamTag String tag,
                                                  @ValueIndex int valueIndex,
                                                  @ParamMark String mark);

    /**
     * startId is inclusive here, unlike the strict lower bound in queryChildrenAfter.
     */
    @RawSql("SELECT * FROM event WHERE data_type = 2 AND _id >= ? ORDER BY _id ASC")
    RequestHandle<List<EventItem>> queryType2From(@ParamTag String tag,
                                                  @ParamFlag int startId,
                                                  @ValueIndex int valueIndex,
                                                  @ParamMark String mark);

    @RawSql("SELECT COUNT(*) FROM event WHERE data_type = 1")
    RequestHandle<Integer> countType1(@ParamTag String tag, @ParamMark String mark);

    /**
     * NOT IN leaves out rows with data_type 1 or 2. A NULL data_type also fails the test, so those
     * rows are not matched.
     */
    @UpdateQuery(tableName = "event", whereClause = "data_type NOT IN ( 2, 1)")
    RequestHandle<Integer> deleteOtherTypes(@ParamTag String tag, @ParamMark String mark);

    /**
     * The subquery does not depend on the row, so the clause is true for every row or for none.
     * With threshold 100 it covers the whole table when the table holds 100 or more rows, and
     * nothing when it holds 99.
     */
    @UpdateQuery(tableName = "event", whereClause = "(SELECT COUNT(*) FROM event) >= ?")
    @Deprecated
    RequestHandle<Integer> countAboveThreshold(@ParamTag String tag, @ParamFlag int threshold, @ParamMark String mark);

    /**
     * Inclusive bound: a row whose created_at equals the given value is matched.
     */
    @UpdateQuery(tableName = "event", whereClause = "created_at <= ?")
    RequestHandle<Integer> deleteCreatedBefore(@ParamTag String tag, @ParamFlag long receivedTime, @ParamMark String mark);

    /**
     * Bounds here are inclusive, unlike queryByIdRange. minId 5 and maxId 8 cover _id 5 through 8,
     * only among type-1 rows.
     */
    @UpdateQuery(tableName = "event", whereClause = "data_type = 1 AND _id >= ? AND _id <= ?")
    RequestHandle<Integer> countByIdRange(@ParamTag String tag, @ParamFlag int minId, @ParamFlag int maxId, @ParamMark String mark);

    /**
     * Both bounds are exclusive: minId 5 and maxId 8 return only type-1 rows with _id 6 and 7.
     */
    @RawSql("SELECT * FROM event WHERE data_type = 1 AND _id > ?  AND _id < ?  ORDER BY _id ASC")
    RequestHandle<List<EventItem>> queryByIdRange(@ParamTag String tag, @ParamFlag int minId, @ParamFlag int maxId, @ValueIndex int valueIndex, @ParamMark String mark);

    @UpdateQuery(tableName = "event", whereClause = "_id = ?")
    RequestHandle<Integer> deleteById(@ParamTag String tag, @ParamFlag int id, @ParamMark String mark);

    @RawSql("SELECT COUNT(*) FROM event")
    RequestHandle<Integer> countAll(@ParamTag String tag, @ParamMark String mark);

    /**
     * This and queryLast read a single row of any data_type, at the lowest and the highest _id
     * respectively.
     */
    @RawSql("SELECT * FROM event ORDER BY _id ASC LIMIT 1")
    RequestHandle<EventItem> queryFirst(@ParamTag String tag, @ParamMark String mark);

    @RawSql("SELECT * FROM event ORDER BY _id DESC LIMIT 1")
    RequestHandle<EventItem> queryLast(@ParamTag String tag, @ParamMark String mark);

    /**
     * Matches every row whose _id is below the first type-2 row. When no type-2 row exists the
     * subquery yields NULL, the comparison is never true, and nothing is matched.
     */
    @UpdateQuery(tableName = "event", whereClause = "_id < (SELECT _id FROM event WHERE data_type = 2 ORDER BY _id ASC LIMIT 1)")
    RequestHandle<Integer> deleteBeforeFirstType2(@ParamTag String tag, @ParamMark String mark);

    @CreateTableSql
    RequestHandle<Throwable> checkError(@ParamTag String tag, @ParamMark String mark);

}
