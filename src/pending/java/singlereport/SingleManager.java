/*
 * Saves each module's single events to EventStore, uploads them later in batches, and sends
 * immediate events straight to the server, storing them instead when they can't be sent.
 * reportFromDb marks a module busy in dbBusyMap and reads its stored records. It filters them by
 * event config and network, splits them into batches by version info and size, and hands each
 * batch to uploadSingleData, which counts it in pendingMap. Each batch callback either deletes the
 * uploaded rows or clears the module's pending state, and releaseModuleLock frees the busy flag
 * once no batch of that module is in flight. Both success paths pass the server response to
 * applyServerTimes, which updates ConfigManager.
 */
package singlereport;

import android.content.Context;
import android.os.Bundle;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ReportSwitchUtil;
import com.vivo.vcodeimpl.core.CoreConfig;
import com.vivo.vcodeimpl.core.NetworkStatus;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.desen.DesenManager;

import storage.EventRecord;
import storage.EventStore;
import network.ListenerRegistry;
import network.NetworkChangeListener;
import net.selladex.ResultCallback;
import quality.QualityManager;
import report.CommonParamsUtils;
import report.CommonUtils;
import report.CounterUtil;
import report.JsonParamsCodec;
import report.ParamsFiller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Single event manager
 */
public final class SingleManager implements NetworkChangeListener {
    /**
     * Read once from TrackerConfigImpl when the singleton is built and used only for network
     * matching, so a later context change is not seen here.
     */
    private final Context context;
    private static final String tag = RuleUtil.genTag("SingleManager");
    /**
     * Created lazily by getInstance; lock also guards the busy check in reportFromDb.
     */
    private static SingleManager instance;
    private static final Object lock = new Object();
    /**
     * Per-module busy flag: set to TRUE under lock when reportFromDb starts a read, and set back
     * to FALSE by releaseModuleLock once the module's pendingMap count reads zero. A missing entry
     * counts as FALSE.
     */
    private static final Map dbBusyMap = new ConcurrentHashMap();
    /**
     * Incremented once per batch in uploadSingleData and decremented once per batch callback
     * through releaseModuleLock.
     */
    private static final Map pendingMap = new HashMap();//每个模块正在上报的批次数量
    /**
     * Per-module skip flag for reportFromDb runs that don't come from a name call: set after an
     * empty read, consumed by the next such run, and wiped when a network change of type 1
     * arrives.
     */
    private static final Map delayedFlagMap = new ConcurrentHashMap();

    /**
     * Returns null both when the record holds no version string and when parsing throws; such
     * records join whichever batch is open in reportFromDb.
     */
    private VersionInfo parseVersionInfo(EventRecord eventRecord) {
        VersionInfo result = null;
        try {
            String strVerInfo = eventRecord.getVersionInfo();
            if (strVerInfo != null) {
                result = JsonUtil.json2versionInfo(strVerInfo);
            }
        } catch (Exception e) {
            LogUtil.e(tag, "parse version info error " + e);
        }

        return result;
    }

    /**
     * Only network type 1 clears the skip flags, so modules whose last read was empty are read
     * again on the next run; other types leave them set.
     */
    @Override
    public void onNetworkChanged(Bundle extrasBundle) {
        int networkType = extrasBundle.getInt("network_type");
        if (networkType == 1) {
            synchronized (delayedFlagMap) {
                delayedFlagMap.clear();
            }
        }

    }

    /**
     * Registering here means the listener exists from the first getInstance call onward.
     */
    private SingleManager() {
        context = TrackerConfigImpl.getInstance().getContext();
        ListenerRegistry.register(this);
    }

    /**
     * Translates an upload error code into the failure code passed to QualityManager: 1→1, 5→7,
     * 6→8, 7→6, 300→9, and any other code→5. For example, the illegal-params failure from
     * SingleUtil.reportSingleList (code 6) is recorded as 8.
     */
    private void reportWithType(String moduleId, int code) {
        switch (code) {
            case 1:
                QualityManager.getInstance().onUploadFailed(moduleId, 1);
                break;
            case 5:
                QualityManager.getInstance().onUploadFailed(moduleId, 7);
                break;
            case 6:
                QualityManager.getInstance().onUploadFailed(moduleId, 8);
                break;
            case 7:
                QualityManager.getInstance().onUploadFailed(moduleId, 6);
                break;
            case 300:
                QualityManager.getInstance().onUploadFailed(moduleId, 9);
                break;
            default:
                QualityManager.getInstance().onUploadFailed(moduleId, 5);
        }

    }

    /**
     * Sends one batch to the delayed-report domain. The module's pendingMap count must rise before
     * the request, so that releaseModuleLock in either callback leaves dbBusyMap TRUE while
     * sibling batches are still in flight.
     */
    private void uploadSingleData(final String moduleId,
                                  final String domain,
                                  final List records,
                                  final VersionInfo versionInfo,
                                  final boolean shouldEncrypt,
                                  final boolean treatAsHighQuality) {
        CounterUtil.increment(pendingMap, moduleId);
        LogUtil.d(tag, "reportSingleDataList");
        SingleUtil.reportSingleList(
                moduleId,
                records,
                domain,
                versionInfo,
                new ResultCallback() {
                    // Failed batches are not deleted; clearModule resets the store's pending state
                    // for the module and releases this batch's count, so the records can be read
                    // again.
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        LogUtil.i(tag, "delay single upload fail " + errorMessage);
                        SingleManager.this.reportWithType(moduleId, errorCode);
                        SingleManager.this.clearModule(moduleId);
                    }

                    // Collects the event ids for the success statistics, deletes the uploaded rows
                    // (which may trigger the next round), then applies server time values from the
                    // response.
                    public void handleSuccess(JSONObject response) {
                        String[] eventIds = new String[records.size()];

                        for (int i = 0; i < records.size(); i++) {
                            eventIds[i] = ((EventRecord) records.get(i)).getEventId();
                        }

                        LogUtil.i(tag, "delay single upload success");
                        QualityManager.getInstance().onUploadSuccess(moduleId, records.size(), eventIds);
                        // Goes through getInstance, which returns this same singleton;
                        // deleteUploadedEvents also releases this batch's pendingMap count.
                        SingleManager.getInstance().deleteUploadedEvents(moduleId, records);
                        SingleManager.this.applyServerTimes(response, moduleId);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleSuccess((JSONObject) result);
                    }
                }, shouldEncrypt, treatAsHighQuality);
    }

    /**
     * Absent keys read as 0 and are skipped. ptime and ctime are rewritten when the local value is
     * 0, differs from the server's, or was last checked over 60000 ms ago. For example, an equal
     * ptime checked 30 s ago is left alone, while one checked 61 s ago is rewritten and its check
     * time refreshed.
     */
    private void applyServerTimes(JSONObject response, String moduleId) {
        JSONObject responseData = response.optJSONObject("data");
        if (responseData == null) {
            return;
        }

        long cfgUpTime = responseData.optLong("cfgUpTime", 0L);
        long ptime = responseData.optLong("ptime", 0L);
        long ctime = responseData.optLong("ctime", 0L);

        if (ptime > 0L) {
            long localPtime = ConfigManager.getInstance().getPtime(moduleId);
            long lastUpdateTime = ConfigManager.getInstance().getPtimeCheckTime(moduleId);

            // Rewriting even when the value is equal refreshes the check time, which restarts the
            // 60-second window.
            if (localPtime == 0L ||
                    localPtime != ptime ||
                    System.currentTimeMillis() - lastUpdateTime > 60000L) {

                ConfigManager.getInstance().setPtime(moduleId, ptime);
                ConfigManager.getInstance().markPtimeChecked(moduleId);
            }
        }

        if (ctime > 0L) {
            long localCtime = ConfigManager.getInstance().getCtime(moduleId);
            long lastUpdateTime = ConfigManager.getInstance().getCtimeCheckTime(moduleId);

            if (localCtime == 0L ||
                    localCtime != ctime ||
                    System.currentTimeMillis() - lastUpdateTime > 60000L) {

                ConfigManager.getInstance().setCtime(moduleId, ctime);
                ConfigManager.getInstance().markCtimeChecked(moduleId);
            }
        }

        // A cfgUpTime newer than the stored config time refreshes the module's config, but only
        // when CoreConfig still knows the module.
        if (cfgUpTime > ConfigManager.getInstance().getConfigUpdateTime(moduleId)) {
            ModuleInfo moduleInfo = CoreConfig.getModuleInfo(moduleId);
            if (moduleInfo != null) {
                ConfigManager.getInstance().updateModuleConfig(moduleInfo, false);
            }
        }

    }

    /**
     * Returns true only if at least one row was removed; null or empty lists return false without
     * touching the store. A single record goes through deleteEvent, several through the
     * module-scoped deleteEvents.
     */
    private boolean deleteEventList(String moduleId, List eventList) {
        boolean deleted = false;
        if (eventList != null && eventList.size() != 0) {
            if (eventList.size() == 1) {
                EventRecord dbRecord = (EventRecord) eventList.get(0);
                int deletedCount = EventStore.getInstance().deleteEvent(dbRecord);
                if (deletedCount > 0) {
                    deleted = true;
                }
            } else {
                int deletedCount = EventStore.getInstance().deleteEvents(moduleId, eventList);
                deleted = deletedCount > 0;
            }
        }

        return deleted;
    }

    /**
     * Double-checked creation under lock, so concurrent first calls build only one instance.
     */
    public static SingleManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SingleManager();
                }
            }
        }

        return instance;
    }

    /**
     * Used on every path that ends a read or batch without a successful delete, so the store's
     * pending state and the module's busy count are reset together.
     */
    private void clearModule(String moduleId) {
        EventStore.getInstance().clearPending(moduleId);
        releaseModuleLock(moduleId);
    }

    /**
     * PCConnUtil is told of the success before the rows are deleted. The lock is released before
     * uploadRemaining, because that method only triggers the next round when the pendingMap count
     * has already dropped to zero.
     */
    private void deleteUploadedEvents(String moduleId, List eventList) {
        if (eventList != null && eventList.size() > 0) {
            PCConnUtil.onSuccess(eventList, 2, null);
            // When nothing was deleted, no further round is triggered, so a failed delete can't
            // cause a repeated upload loop from here.
            boolean needNext = deleteEventList(moduleId, eventList);
            releaseModuleLock(moduleId);
            if (needNext) {
                uploadRemaining(moduleId);
            }

        } else {
            LogUtil.e(tag, "has no single event to delete");
            clearModule(moduleId);
        }
    }

    /**
     * Decrements even when no batch was counted (for example, after an empty read); the busy flag
     * drops only when the count then reads exactly zero.
     */
    private void releaseModuleLock(String moduleId) {
        CounterUtil.decrement(pendingMap, moduleId);
        if (CounterUtil.getCount(pendingMap, moduleId) == 0) {
            dbBusyMap.put(moduleId, Boolean.FALSE);
        }

    }

    /**
     * Only the last batch of a round to finish (count zero) asks the store to upload again, so
     * parallel batches don't each start a round.
     */
    private void uploadRemaining(String moduleId) {
        if (CounterUtil.getCount(pendingMap, moduleId) == 0) {
            LogUtil.i(tag, "uploadSingle");
            EventStore.getInstance().triggerUpload(moduleId);
        }

    }

    /**
     * Events are dropped rather than stored when ConfigManager reports too little space, and both
     * QualityManager and PCConnUtil are told.
     */
    public void saveSingleEvent(SingleEvent singleEvent) {
        String moduleId = singleEvent.getModuleId();
        if (!ConfigManager.getInstance().hasEnoughSpace()) {
            LogUtil.e(tag, "sdcard no enough space");
            QualityManager.getInstance().onDiscardOne(moduleId, 1, singleEvent.getEventId());
            PCConnUtil.eventReport(singleEvent.getRid(), 3, "no left space");
            return;
        }

        // Runs before the record is built, so whatever it changes on the event is reflected in the
        // stored content.
        DesenManager.getInstance().deSensitization(singleEvent);
        EventRecord record = SingleUtil.buildSingleRecord(singleEvent);
        if (record == null) {
            PCConnUtil.eventReport(singleEvent.getRid(), 3, "event null");
            return;
        }

        ParamsFiller.fillParams(singleEvent.getParams(), record);
        EventStore.getInstance().insert(record);
    }

    public void removeModuleEvents(String moduleId) {
        EventStore.getInstance().deleteModuleEvents(moduleId);
    }

    /**
     * calledFromName true bypasses the skip flag, the empty-read flag and the 10% trigger-size
     * threshold; false is the ordinary run, which also leaves dbBusyMap TRUE until every batch it
     * started has called back.
     */
    public void reportFromDb(String moduleId, boolean calledFromName) {
        LogUtil.i(tag, "reportSingleDataFromDB moduleId: " + moduleId);

        // One ordinary run is skipped after an empty read, and the flag is reset, so the run after
        // that reads the store again.
        if (!calledFromName) {
            if ((Boolean) JsonParamsCodec.getOrDefault(
                    delayedFlagMap, moduleId, Boolean.FALSE)) {
                delayedFlagMap.put(moduleId, Boolean.FALSE);
                return;
            }
        }

        ModuleConfig moduleConfig;
        // The busy check and the set to TRUE happen under the same lock, so two runs for one
        // module can't both pass. A disabled report switch returns before the flag is set.
        synchronized (lock) {
            if ((Boolean) JsonParamsCodec.getOrDefault(
                    dbBusyMap, moduleId, Boolean.FALSE)) {
                LogUtil.i(tag, "reportSingleDataFromDB: db is busy");
                return;
            }

            moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
            boolean switchOn = ReportSwitchUtil.isReportEnabled(moduleConfig);
            if (!switchOn) {
                return;
            }

            dbBusyMap.put(moduleId, Boolean.TRUE);
        }

        // The query happens outside the lock; dbBusyMap already keeps other runs for this module
        // out.
        List records = EventStore.getInstance().queryEvents(moduleId);
        if (records == null || records.size() <= 0) {
            LogUtil.i(tag, "get single db list is empty!");
            // Only ordinary runs set the skip flag; in either case clearModule releases the busy
            // flag set above.
            if (!calledFromName) {
                synchronized (delayedFlagMap) {
                    // The flag is set after an empty read, creating the entry when none exists.
                    if (!Boolean.TRUE.equals(delayedFlagMap.get(moduleId))) {
                        delayedFlagMap.put(moduleId, Boolean.TRUE);
                    }
                }
            }

            clearModule(moduleId);
            return;
        }

        List filteredList = new ArrayList();

        // Keeps records whose event config exists and is enabled. Records that are disabled or
        // lack a config are dropped silently, while network mismatches are also counted as failure
        // code 2.
        for (int i = 0; i < records.size(); i++) {
            EventRecord eventRecord = (EventRecord) records.get(i);
            String eventId = eventRecord.getEventId();
            ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(eventId);
            if (eventConfig != null && eventConfig.isEnabled()) {
                if (!ReportSwitchUtil.isNetworkMatched(context, moduleId, eventId)) {
                    QualityManager.getInstance().onUploadFailed(moduleId, 2);
                } else {
                    filteredList.add(eventRecord);
                }
            }
        }

        LogUtil.d(tag, "single db list size: " + records.size() +
                " tmp list size: " + filteredList.size());
        if (filteredList.size() == 0) {
            clearModule(moduleId);
            return;
        }

        // The threshold uses all records read, not the filtered ones. For example, a trigger size
        // of 50 gives (int)(50 × 0.1) = 5, so 4 records are held back while 5 are sent; a trigger
        // size below 10 gives 0 and never holds back.
        if (!calledFromName &&
                records.size() < (int) ((double) moduleConfig.getReportConfig().getTriggerSize() * 0.1D)) {
            LogUtil.i(tag, "get db list size smaller than 0.1 of trigger size!");
            clearModule(moduleId);
            return;
        }

        // currentBatchSize stays 0 unless some batch is sent, and the check after the loop uses it
        // to decide whether this run must release the module itself.
        List uploadBatch = new ArrayList();
        VersionInfo versionInfo = null;
        int currentBatchSize = 0;
        int intervalSize = 0;
        boolean shouldEncrypt = false;
        boolean treatAsHighQuality = false;
        boolean needNext = false;

        // Batches are split when the version info changes or the size limit is reached
        int batchStartIndex;
        // Example: records A(v1), B(v1), C(v2). A and B join the batch; at C the version differs,
        // so [A, B] is sent with v1, C starts the next batch with v2, and the tail block sends
        // [C].
        for (batchStartIndex = 0; batchStartIndex < filteredList.size();
             ++batchStartIndex) {
            // Checked before every record, so the run stops as soon as power saving starts, the
            // screen goes off or eip is disallowed; batches already passed to uploadSingleData are
            // not recalled.
            if (NetworkStatus.getInstance().isPowerSaving() ||
                    !NetworkStatus.getInstance().isScreenOn() ||
                    !NetworkStatus.getInstance().isEipAllowed()) {
                LogUtil.i(tag, "sigle report break by power saving or eip");
                clearModule(moduleId);
                return;
            }

            EventRecord eventRecord = (EventRecord) filteredList.get(batchStartIndex);
            // The first non-null version seen becomes the open batch's version, so leading records
            // without version info share the batch with it.
            VersionInfo currentVersionInfo = parseVersionInfo(eventRecord);
            if (versionInfo == null) {
                versionInfo = currentVersionInfo;
            }

            // Encryption turns on for the batch once any of its events' minimum version is reached
            // by the report config version, and high quality turns on once any of its events is
            // not low quality; both stay on until the batch is sent.
            if (currentVersionInfo == null ||
                    currentVersionInfo.equals(versionInfo)) {
                uploadBatch.add(eventRecord);
                if (!shouldEncrypt) {
                    ModuleConfig.EventConfig eventConfig =
                            moduleConfig.getEventConfig(eventRecord.getEventId());
                    if (eventConfig != null) {
                        shouldEncrypt = CommonUtils.isVersionAtLeast(
                                moduleConfig.getReportConfig().getVersion(),
                                eventConfig.getMinVersion());
                    }
                }

                if (!treatAsHighQuality) {
                    ModuleConfig.EventConfig eventConfig =
                            moduleConfig.getEventConfig(eventRecord.getEventId());
                    if (eventConfig != null) {
                        treatAsHighQuality = !eventConfig.isLowQuality();
                    }
                }

                // Falls back to the content's byte length when the stored size is 0, so size-limit
                // checks still count older or unsized records.
                long eventSize = eventRecord.getSize();
                if (eventSize == 0L) {
                    eventSize = (long) eventRecord.getContent().getBytes().length;
                }

                intervalSize += eventSize;
            } else {
                needNext = true;
            }

            // A batch is sent when the accumulated size passes the limit or the version changed.
            // If no record carried version info, the module's current version info is used.
            if (ReportSwitchUtil.isOverSizeLimit(intervalSize) || needNext) {
                if (versionInfo == null) {
                    versionInfo = CommonParamsUtils.getVersionInfo(moduleId);
                }

                // The batch is copied because uploadBatch is cleared and reused right after the
                // hand-off.
                List currentBatch = new ArrayList(uploadBatch);
                LogUtil.i(tag, "upload filled data count = :" +
                        uploadBatch.size());
                uploadSingleData(
                        moduleId,
                        moduleConfig.getReportConfig().getDelayDomain(),
                        currentBatch,
                        new VersionInfo(versionInfo),
                        shouldEncrypt,
                        treatAsHighQuality);
                // On a version change, the record that differed starts the new batch. On a size
                // cut, the record that crossed the limit is already in the sent batch.
                uploadBatch.clear();
                if (needNext) {
                    uploadBatch.add(eventRecord);
                }
                // Taken from the record that started the new batch; after a size cut this is the
                // last sent record's version, and it may be null.
                versionInfo = currentVersionInfo;

                currentBatchSize = 1;
                intervalSize = 0;
                needNext = false;
                shouldEncrypt = false;
                treatAsHighQuality = false;
            }
        }

        // Sends whatever remains after the loop, using the same fallback version info as mid-loop
        // cuts.
        if (uploadBatch.size() > 0) {
            if (versionInfo == null) {
                versionInfo = CommonParamsUtils.getVersionInfo(moduleId);
            }

            List lastBatch = new ArrayList(uploadBatch);
            LogUtil.i(tag, "upload append data count: " + uploadBatch.size());
            uploadSingleData(
                    moduleId,
                    moduleConfig.getReportConfig().getDelayDomain(),
                    lastBatch,
                    new VersionInfo(versionInfo),
                    shouldEncrypt,
                    treatAsHighQuality);
            uploadBatch.clear();
            currentBatchSize = 1;
        }

        filteredList.clear();
        // If no batch was sent, this run releases the module here; otherwise each batch callback
        // releases its own count.
        if (currentBatchSize == 0) {
            clearModule(moduleId);
        }

    }

    /**
     * Inserts the whole list in one store call and ignores empty input.
     */
    public void cacheEventList(List eventList) {
        if (!CommonUtils.isCollectionEmpty(eventList)) {
            EventStore.getInstance().insertAll(eventList);
        }

    }

    /**
     * Any missing config, closed switch, network mismatch, screen-off or disallowed eip sends the
     * event down the delayed path via saveSingleEvent and reports status 1 to PCConnUtil. Only a
     * record that can't be built is dropped, with status 3.
     */
    public void reportImmediately(SingleEvent singleEvent) {
        String moduleId = singleEvent.getModuleId();
        ModuleConfig moduleConfig =
                ConfigManager.getInstance().getModuleConfig(moduleId);
        // A missing module config falls back to storage rather than dropping the event.
        if (moduleConfig == null) {
            LogUtil.e(tag, "single imme -> delay. config is null " +
                    singleEvent.getEventId());
            SingleManager.getInstance().saveSingleEvent(singleEvent);
            PCConnUtil.eventReport(singleEvent.getRid(), 1, "module config null");
            return;
        }

        ModuleConfig.EventConfig eventConfig =
                moduleConfig.getEventConfig(singleEvent.getEventId());
        if (eventConfig == null) {
            LogUtil.d(tag, "single event config null! immediate -> delay " +
                    singleEvent.getEventId());
            SingleManager.getInstance().saveSingleEvent(singleEvent);
            PCConnUtil.eventReport(singleEvent.getRid(), 1, "event config null");
            return;
        }

        LogUtil.d(tag, "onSingleImmediateEvent moduleId:" + moduleId +
                "eventID : " + singleEvent.getEventId() +
                " netType: " + eventConfig.getNetType());

        if (!ReportSwitchUtil.isReportEnabled(moduleConfig)) {
            LogUtil.d(tag, "module report switch close! immediate -> delay " +
                    singleEvent.getEventId());
            SingleManager.getInstance().saveSingleEvent(singleEvent);
            PCConnUtil.eventReport(singleEvent.getRid(), 1, "report switch close");
            return;
        }

        // Counts failure code 2, the same code reportFromDb uses for network-filtered records.
        if (!ReportSwitchUtil.isNetworkMatched(context, moduleId,
                singleEvent.getEventId())) {
            LogUtil.d(tag, "event network not match! immediate -> delay " +
                    singleEvent.getEventId());
            SingleManager.getInstance().saveSingleEvent(singleEvent);
            PCConnUtil.eventReport(singleEvent.getRid(), 1, "net no match");
            QualityManager.getInstance().onUploadFailed(moduleId, 2);
            return;
        }

        DesenManager.getInstance().deSensitization(singleEvent);
        EventRecord record =
                SingleUtil.buildSingleRecord(singleEvent);
        if (record == null) {
            PCConnUtil.eventReport(singleEvent.getRid(), 3, "event is null");
            return;
        }

        // Power saving is not checked here, unlike the batch loop in reportFromDb; only screen
        // state and eip are checked.
        if (NetworkStatus.getInstance().isScreenOn() &&
                NetworkStatus.getInstance().isEipAllowed()) {
            boolean shouldEncrypt = CommonUtils.isVersionAtLeast(
                    moduleConfig.getReportConfig().getVersion(), eventConfig.getMinVersion());
            boolean treatAsHighQuality = !eventConfig.isLowQuality();
            List eventList = new ArrayList(1);
            eventList.add(record);
            SingleUtil.reportSingleList(
                    moduleId,
                    eventList,
                    moduleConfig.getReportConfig().getImmediateDomain(),
                    CommonParamsUtils.getVersionInfo(moduleId),
                    new ResultCallback() {
                        // A failed immediate upload is stored for the delayed path, and its error
                        // code is mapped by reportWithType.
                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            LogUtil.i(tag, "imme single upload fail " +
                                    "immediate -> delay " + singleEvent.getEventId() +
                                    ", " + errorMessage);
                            PCConnUtil.eventReport(singleEvent.getRid(), 1, "upload fail");
                            SingleManager.getInstance().saveSingleEvent(singleEvent);
                            SingleManager.this.reportWithType(moduleId, errorCode);
                        }

                        // No rows are deleted here, because the immediate path never inserted the
                        // record; markReported is specific to this path.
                        public void handleSuccess(JSONObject response) {
                            LogUtil.i(tag, "immediate single upload success");
                            PCConnUtil.eventReport(singleEvent.getRid(), 2, null);
                            QualityManager.getInstance().onUploadSuccess(moduleId, 1, new String[]{
                                    record.getEventId()});
                            NetworkStatus.getInstance().markReported(moduleId);
                            SingleManager.this.applyServerTimes(response, moduleId);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            handleSuccess((JSONObject) result);
                        }
                    }, shouldEncrypt, treatAsHighQuality);
        } else {
            LogUtil.i(tag, "single imm break by screen off or eip");
            SingleManager.getInstance().saveSingleEvent(singleEvent);
            PCConnUtil.eventReport(singleEvent.getRid(), 1, "screen off");
        }

    }

}
