/*
 * Stores a list of events in the segment store. Each event becomes an item with its own id from
 * the store; all items are inserted at once, and dropped rows are counted. Items from immediate
 * events are then added to the upload cache as failed, and the other items are released after the
 * insert. It reports 300 on success or 301 when nothing was inserted, and may also send a limit
 * report when the stored total reaches the configured maximum. The three record lists are instance
 * state that obtainDelayEventPopTask clears between runs.
 */
package com.vivo.analytics.event.task;

import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.report.message.ReportMessage;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventFormatter;
import com.vivo.analytics.core.utils.NetTypeUtils;
import com.vivo.analytics.core.utils.ObjectPool;
import com.vivo.analytics.event.EventItem;

import java.util.ArrayList;
import java.util.List;

/**
 * <blockquote>
 * <p>
 *  存储任务。将事件存入数据库中
 * </p>
 * </blockquote>
 *
 * @param <List<Event>> 执行任务输入的数据结构
 * @param <Integer> 执行任务的输出数据结构
 */
public class StorageTask extends AbstractTask<List<Event>, Integer> {
    StorageTask(ObjectPool<AbstractTask<List<Event>, Integer>> owner) {
        super(owner, "v-storage", "StorageTask");
    }

    /**
     * Every item built in this run, in event order; this is the list passed to insert.
     */
    private final List<EventItem> allRecords = new ArrayList<>();
    /**
     * Items from immediate events, handed to the upload cache after the insert.
     */
    private final List<EventItem> failedRecords = new ArrayList<>();
    /**
     * Items from non-immediate events, released and cleared once the insert is done.
     */
    private final List<EventItem> immRecords = new ArrayList<>();

    /**
     * Must be set for the max-cache limit report to fire. It is reset to false in
     * obtainDelayEventPopTask.
     */
    boolean storedFlag = false;


    /**
     * Runs the base step and then clears the flag and all three lists, so items from a previous
     * run are not inserted again.
     */
    @Override
    protected void obtainDelayEventPopTask() {
        super.obtainDelayEventPopTask();
        storedFlag = false;
        allRecords.clear();
        failedRecords.clear();
        immRecords.clear();
    }


    /**
     * Returns the number of events received, not the number inserted. A null or empty list returns
     * 0 before any store access.
     */
    @Override
    protected Integer process(List<Event> events) {

        String initTask = obtainEventInitTask();
        if (Logger.debugEnabled) {
            Logger.debug(logTag, initTask + "apply:" + events);
        }

        if (events == null || events.size() == 0) {
            return 0;
        }

        DbInitTask task = scheduler.obtainDbInitTask(storage, context, tag);
        task.apply2(events);
        task.obtainImmResultHandleTask();

        // Every item in this batch is created with its own id.
        for (Event event : events) {
            // The next id is fetched once per event, so each item in the batch gets its own id.
            int startId = storage.getSegmentStore().getNextId(sourceId);
            EventItem entity = storage.getJsonBuilder().createItem(
                    event, startId, session.getIdentifierChecker(), storage.getConfig());
            allRecords.add(entity);
            // Immediate events become failed records for the upload cache; non-immediate ones are
            // released after insert.
            if (EventFormatter.isImmediate(event)) {
                if (Logger.debugEnabled) {
                    Logger.info(logTag, initTask + "imm failed event add to cache: " + event);
                }
                failedRecords.add(entity);
            } else {
                immRecords.add(entity);
            }
        }

        if (Logger.debugEnabled) {
            for (int i = 0; i < allRecords.size(); i++) {
                Logger.info(logTag, initTask + "SQL_INSERT_11111 mAppId:" + sourceId + " index: " + i + " EventEntity:" + allRecords.get(i));
            }
        }
        List<EventItem> success = storage.getSegmentStore().insert(sourceId, allRecords, initTask);

        // A null insert result counts as zero inserted, which yields code 301 below.
        int insertEventCount = success == null ? 0 : success.size();
        int totalCount = storage.getSegmentStore().getTotalCount(sourceId);

        if (Logger.debugEnabled) {
            Logger.info(logTag, initTask + "insert event of count: " + insertEventCount);
        }

        // For example, 10 items with 7 inserted records 3 dropped events.
        int dropEvent = allRecords.size() - insertEventCount;
        if (dropEvent > 0) {
            dbHelper.record(dropEvent);
        }

        int maxCache = storage.getConfig().getMaxCacheCount();
        int resultCode = 300;
        // The limit report fires only when all three conditions hold. Its message is built only
        // under debug logging; otherwise null is sent.
        if (storedFlag && totalCount >= maxCache && NetTypeUtils.isNetTypeAllowed(storage.getConfig().getNetTypeSetting())) {
            //数据量已经达到最大缓存数，触发上报动作
            String errorMsg = null;
            if (Logger.debugEnabled) {
                errorMsg = "storage totalCount = " + totalCount + ", upload data";
            }
            reporter.report(ReportMessage.getInstance().build(sourceId, 300, "limitReport", errorMsg));
        }
        if (insertEventCount <= 0) {
            resultCode = 301;
        }
        String msg = "save events data failed ! ";
        if (insertEventCount > 0) {
            msg = "save data success!";
        }
        //报告监测数据
        reporter.report(ReportMessage.getInstance().build(sourceId, events, resultCode, msg));
        //保存失败的
        storage.getUploadCache().addFailed(failedRecords);

        // Only the non-immediate items are released here; the allRecords and failedRecords lists
        // stay filled until obtainDelayEventPopTask clears them.
        releaseRecords(immRecords);

        return events.size();
    }

    private void releaseRecords(List<EventItem> records) {
        for (EventItem entity : records) {
            entity.release();
        }
        records.clear();
    }

}
