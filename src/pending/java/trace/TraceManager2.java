/*
 * Stores and uploads trace events per module, either at once or later in batches read from the
 * trace database. Events over 20480 in size after preparation are discarded. uploadTraceFromDb
 * groups stored traces into version-consistent, size-limited batches and sends them through
 * TraceRequest. The shared static maps coordinate each module's upload round: reportingModules
 * blocks a concurrent round, pendingCounts counts batches in flight, and delayedModules skips one
 * non-forced trigger after an empty database.
 */
package trace;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import report.CommonParamsUtils;
import report.CommonUtils;
import report.CounterUtil;
import report.JsonParamsCodec;

import app.config2.ConfigSpManager;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfig.EventConfig;
import com.vivo.vcodeimpl.config.ReportSwitchUtil;
import com.vivo.vcodeimpl.core.CoreConfig;
import com.vivo.vcodeimpl.core.NetworkStatus;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.db.trace.TraceDbEntity;
import com.vivo.vcodeimpl.db.trace.TraceDbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.selladex.ResultCallback;

import org.json.JSONObject;

import quality.QualityManager;

import netevent.ListenerRegistry;
import netevent.NetworkChangeListener;

/**
 * Registers itself as a network listener in the constructor so that onNetworkChanged can reset the
 * delay flags.
 */
public final class TraceManager2 implements NetworkChangeListener {
    private static final String TAG = RuleUtil.genTag("TraceManager");
    /**
     * Guards singleton creation and the check-and-set of a module's reporting flag in
     * uploadTraceFromDb.
     */
    private static final Object LOCK = new Object();

    /**
     * Maps moduleId to Boolean; true while an upload round for that module is running. It is set
     * under LOCK and cleared by decrementPending once no batch is pending.
     */
    private static final Map reportingModules = new ConcurrentHashMap();
    /**
     * Maps moduleId to Boolean; true means the next non-forced uploadTraceFromDb call returns
     * early and resets the flag to false.
     */
    private static final Map delayedModules = new ConcurrentHashMap();
    /**
     * Per-module count of batches in flight, kept through CounterUtil. reportTraceList increments
     * it, and clearModuleTraces and deleteAndUploadTraces decrement it.
     */
    private static final Map pendingCounts = new HashMap();
    private static volatile TraceManager2 instance;
    private final Context context;
    /**
     * Prepares entities before their size is read; each size check in this class runs after setup.
     * resetEntityPreparer swaps in a new holder.
     */
    private TraceSessionHolder entityPreparer;

    private TraceManager2() {
        this.context = TrackerConfigImpl.getInstance().getContext();
        this.entityPreparer = new TraceSessionHolder();
        ListenerRegistry.register(this);
    }

    /**
     * Double-checked locking; volatile on instance makes the constructed object visible to threads
     * that skip the lock.
     */
    public static TraceManager2 getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TraceManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Fallback size used when an entity reports size 0: the character length of its JSON form, or
     * 0 if serialization yields an empty string.
     */
    private int entitySize(TraceDbEntity entity) {
        String json = JsonUtil.traceDbEntity2json(entity);
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        return json.length();
    }

    /**
     * Returns null for a null event, for an entity over 20480 after setup, or for a missing
     * eventId or moduleId. The size check runs first, so an oversize event is counted as discard
     * reason 2 even when its ids are empty.
     */
    public TraceDbEntity buildTraceEntity(TraceEvent traceEvent) {
        if (traceEvent == null) {
            return null;
        }
        TraceDbEntity traceDbEntity = NetworkStatus.toTraceDbEntity(traceEvent);
        entityPreparer.setup(traceDbEntity);
        if (traceDbEntity.getSize() > 20480) {
            LogUtil.e(TAG, "params length limit 20k bytes, event is oversize " + traceDbEntity.getEventId());
            PCConnUtil.eventReport(traceEvent.getRid(), 3, "params length limit 20k bytes, event is oversize");
            QualityManager.getInstance().onDiscardSimple(traceEvent.getModuleId(), 2);
            return null;
        }
        if (TextUtils.isEmpty(traceEvent.getEventId()) || TextUtils.isEmpty(traceEvent.getModuleId())) {
            LogUtil.e(TAG, "db entity invalid!!!");
            PCConnUtil.eventReport(traceEvent.getRid(), 3, "db entity invalid!!!");
            return null;
        }
        return traceDbEntity;
    }

    /**
     * Replaces the preparer, so later setup calls in this class use a fresh TraceSessionHolder.
     */
    public void resetEntityPreparer(String traceEventId) {
        entityPreparer = new TraceSessionHolder();
    }

    /**
     * Runs one upload round for a module. force bypasses the delay flag and the minimum-count
     * threshold. After the reporting flag is set, each exit either calls clearModuleTraces or
     * leaves release to the callbacks of batches already sent.
     */
    public void uploadTraceFromDb(String moduleId, boolean force) {

        LogUtil.d(TAG, "uploadTraceFromDb: " + moduleId);

        // The delay flag is consumed here: one call is skipped and the flag is reset, so the
        // following call goes ahead.
        if (!force && (Boolean) JsonParamsCodec.getOrDefault(delayedModules, moduleId, Boolean.FALSE)) {
            delayedModules.put(moduleId, Boolean.FALSE);
            return;
        }

        ModuleConfig moduleConfig;
        // The check and the setting of the reporting flag happen under one lock, so only one
        // caller per module gets past this block until the flag is cleared.
        synchronized (LOCK) {
            if ((Boolean) JsonParamsCodec.getOrDefault(reportingModules, moduleId, Boolean.FALSE)) {
                LogUtil.i(TAG, moduleId + " isReporting!");
                return;
            }
            if (!ReportSwitchUtil.isModuleEnabled(moduleId)) {
                return;
            }

            moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
            if (moduleConfig == null) {
                LogUtil.i(TAG, "report trace delay, config is null!");
                return;
            }

            reportingModules.put(moduleId, true);
        }

        // From this point the reporting flag is true, so every path below must end in
        // clearModuleTraces or in a sent batch whose callback decrements the pending count.
        List<TraceDbEntity> dbEntityList = TraceDbManager.getInstance().queryTraces(moduleId);
        if (dbEntityList != null && dbEntityList.size() > 0) {

            List dataList = new ArrayList<>();
            List tmpList = new ArrayList<>();

            // Keeps only rows whose event config exists and is enabled. Rows failing the network
            // match are counted as upload failure reason 2 and stay in the database.
            for (int i = 0; i < dbEntityList.size(); i++) {
                TraceDbEntity eventDbEntity = dbEntityList.get(i);
                String eventId = eventDbEntity.getEventId();
                EventConfig eventConfig = moduleConfig.getEventConfig(eventId);
                if (eventConfig == null || !eventConfig.isEnabled()) {
                    LogUtil.w(TAG, "event config is null or no enabled, eventId: " + eventId);
                    continue;
                }
                if (ReportSwitchUtil.isNetworkMatched(context, moduleId, eventId)) {
                    tmpList.add(eventDbEntity);
                } else {
                    QualityManager.getInstance().onUploadFailed(moduleId, 2);
                }
            }

            LogUtil.d(TAG, "trace db list size: " + dbEntityList.size() + " trace tmp list size: " + tmpList.size());

            // Nothing is sendable, so the round ends and the reporting flag can be released.
            if (tmpList.size() == 0) {
                clearModuleTraces(moduleId);
                return;
            }

            // Compares the full stored row count, not the filtered count, against a tenth of the
            // trigger size. Example: trigger size 50 gives (int)5.0 = 5, so a non-forced call with
            // 4 stored rows ends without sending.
            if (!force && dbEntityList.size() < (int) (moduleConfig.getBaseConfig().getTriggerSize() * 0.1)) {
                LogUtil.i(TAG, "get db list size smaller than 0.1 of trigger size!");
                clearModuleTraces(moduleId);
                return;
            }

            // isNewSession becomes true once a batch has been flushed; after that, release is left
            // to the upload callbacks, and clearModuleTraces is not called here.
            boolean isNewSession = false;
            boolean hasDifferentVersion = false;
            int appendSize = 0;
            boolean useSeqId = false;
            boolean useSign = false;
            VersionInfo oldVersion = null;
            // Batches entries sharing one version; a batch is sent when full or when another version shows up
            for (int i = 0; i < tmpList.size(); i++) {
                // Checked before each entry, so a round can stop after some batches have already
                // been sent.
                if (NetworkStatus.getInstance().isPowerSaving() || !NetworkStatus.getInstance().isScreenOn() || !NetworkStatus.getInstance().isEipAllowed()) {
                    LogUtil.i(TAG, "trace report break by power saving");
                    if (!isNewSession) {
                        clearModuleTraces(moduleId);
                    }
                    return;
                }

                TraceDbEntity eventDbEntity = (TraceDbEntity) tmpList.get(i);
                VersionInfo curVersionInfo = null;
                // A missing or unparsable version leaves curVersionInfo null, and such an entry
                // joins the current batch.
                try {
                    String versionJson = eventDbEntity.getVersionInfo();
                    if (versionJson != null) {
                        curVersionInfo = JsonUtil.json2versionInfo(versionJson);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "parse version info error " + e);
                }
                // The batch version is the first non-null version seen since the last flush.
                if (oldVersion == null) {
                    oldVersion = curVersionInfo;
                }
                // An entry whose version differs from the batch version is not added to dataList;
                // it only triggers the flush below, after which its version becomes the batch
                // version.
                if (curVersionInfo != null && !curVersionInfo.equals(oldVersion)) {
                    hasDifferentVersion = true;
                } else {
                    // Rows read from the database may not be prepared yet; those already set up
                    // are not prepared again.
                    if (!eventDbEntity.isSetup()) {
                        entityPreparer.setup(eventDbEntity);
                    }
                    dataList.add(eventDbEntity);
                    // useSeqId and useSign become true if any entry in the batch qualifies. Once
                    // true, the event config is not consulted again until the flush resets them.
                    if (!useSeqId) {
                        EventConfig eventConfig2 = moduleConfig.getEventConfig(eventDbEntity.getEventId());
                        if (eventConfig2 != null) {
                            useSeqId = CommonUtils.isVersionAtLeast(moduleConfig.getBaseConfig().getModuleVersion(), eventConfig2.getEventVersion());
                        }
                    }
                    if (!useSign) {
                        EventConfig eventConfig3 = moduleConfig.getEventConfig(eventDbEntity.getEventId());
                        if (eventConfig3 != null) {
                            useSign = !eventConfig3.isSignDisabled();
                        }
                    }
                    long eventSize = eventDbEntity.getSize();
                    if (eventSize == 0) {
                        eventSize = (long) entitySize(eventDbEntity);
                    }
                    appendSize += eventSize;
                }
                // Flushes on the size limit or on a version change. A flush with no collected
                // entries sends nothing but still resets the batch state and marks a session.
                if (ReportSwitchUtil.isSizeLimitReached(appendSize) || hasDifferentVersion) {
                    // When no entry carried a version, the module's current version is used.
                    if (oldVersion == null) {
                        oldVersion = CommonParamsUtils.getVersionInfo(moduleId);
                    }
                    // The copy is handed to the request, so clearing dataList below does not empty
                    // the list that the success callback reads.
                    ArrayList reportList = new ArrayList(dataList);
                    LogUtil.i(TAG, "upload filled data count = :" + dataList.size());
                    if (dataList.size() > 0) {
                        reportTraceList(moduleId, moduleConfig.getBaseConfig().getDelayUrl(), reportList, new VersionInfo(oldVersion), useSeqId, useSign);
                    }
                    dataList.clear();
                    oldVersion = curVersionInfo;
                    isNewSession = true;
                    appendSize = 0;
                    useSeqId = false;
                    useSign = false;
                }
            }

            // Sends the remainder that never reached the size limit.
            if (dataList.size() > 0) {
                if (oldVersion == null) {
                    oldVersion = CommonParamsUtils.getVersionInfo(moduleId);
                }
                ArrayList reportList = new ArrayList(dataList);
                LogUtil.i(TAG, "upload append data count: " + dataList.size());
                reportTraceList(moduleId, moduleConfig.getBaseConfig().getDelayUrl(), reportList, new VersionInfo(oldVersion), useSeqId, useSign);
                dataList.clear();
                isNewSession = true;
            }

            tmpList.clear();

            // No batch was sent, so no callback will release the round; it is released here.
            if (!isNewSession) {
                clearModuleTraces(moduleId);
            }
            return;
        }
        LogUtil.i(TAG, "get trace db list is empty!");
        // On an empty database, the module's delay flag is armed so the next non-forced
        // trigger is skipped.
        if (!force) {
            // Synchronized on the map, as onNetworkChanged is, so arming the flag and clearing the
            // map do not interleave.
            synchronized (delayedModules) {
                if (!Boolean.TRUE.equals(delayedModules.get(moduleId))) {
                    delayedModules.put(moduleId, Boolean.TRUE);
                }
            }
        }
        clearModuleTraces(moduleId);
    }

    /**
     * Does nothing for an empty list; otherwise deletes the rows in one call.
     */
    public void deleteTraceList(List traceEventIds) {
        if (CommonUtils.isCollectionEmpty(traceEventIds)) {
            return;
        }
        TraceDbManager.getInstance().deleteList(traceEventIds);
    }

    /**
     * Stores an entity for delayed upload. Lack of space is counted as discard reason 1 and
     * oversize as reason 2, and in both cases nothing is stored.
     */
    public void insertTrace(TraceDbEntity traceDbEntity) {
        String moduleId = traceDbEntity.getModuleId();
        if (!ConfigManager.getInstance().hasEnoughSpace()) {
            LogUtil.e(TAG, "sdcard no enough space");
            PCConnUtil.eventReport(traceDbEntity.getRid(), 3, "no left space");
            QualityManager.getInstance().onDiscardOne(moduleId, 1, traceDbEntity.getEventId());
            return;
        }
        entityPreparer.setup(traceDbEntity);
        LogUtil.i(TAG, "entity data size:" + traceDbEntity.getSize());
        if (traceDbEntity.getSize() > 20480) {
            LogUtil.e(TAG, "params length limit 20k bytes, event is oversize " + traceDbEntity.getEventId());
            PCConnUtil.eventReport(traceDbEntity.getRid(), 3, "params length limit 20k bytes, event is oversize");
            QualityManager.getInstance().onDiscardOne(moduleId, 2, traceDbEntity.getEventId());
            return;
        }
        TraceDbManager.getInstance().insert(traceDbEntity);
    }

    public void clearModuleDb(String moduleId) {
        TraceDbManager.getInstance().deleteModule(moduleId);
    }

    /**
     * Tries a direct single-event upload and falls back to storing the entity when the report
     * switch is off, the network does not match, the config is null, or the screen is off or EIP
     * is not allowed. Only the switch-off path goes through insertTrace and its space and size
     * checks; the others insert directly.
     */
    public void reportTraceImmediately(TraceDbEntity entity) {
        entityPreparer.setup(entity);
        final String moduleId = entity.getModuleId();
        if (entity.getSize() > 20480) {
            LogUtil.e(TAG, "params length limit 20k bytes, event is oversize " + entity.getEventId());
            PCConnUtil.eventReport(entity.getRid(), 4, "params length limit 20k bytes, event is oversize");
            QualityManager.getInstance().onDiscardOne(moduleId, 2, entity.getEventId());
            return;
        }
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (!ReportSwitchUtil.isReportEnabled(moduleConfig)) {
            LogUtil.d(TAG, "module report switch close! immediate -> delay " + entity.getEventId());
            getInstance().insertTrace(entity);
            PCConnUtil.eventReport(entity.getRid(), 1, "report switch close");
            return;
        }
        if (!ReportSwitchUtil.isNetworkMatched(context, moduleId, entity.getEventId())) {
            TraceDbManager.getInstance().insert(entity);
            PCConnUtil.eventReport(entity.getRid(), 1, "net no match");
            QualityManager.getInstance().onUploadFailed(moduleId, 2);
            return;
        }
        final List singleList = new ArrayList<>(1);
        singleList.add(entity);
        if (moduleConfig == null) {
            LogUtil.e(TAG, "trace imme event -> delay. config is null");
            PCConnUtil.eventReport(entity.getRid(), 1, "config is null");
            TraceDbManager.getInstance().insert(entity);
            return;
        }
        if (!NetworkStatus.getInstance().isScreenOn() || !NetworkStatus.getInstance().isEipAllowed()) {
            LogUtil.i(TAG, "trace imm break by screen off or eip");
            PCConnUtil.eventReport(entity.getRid(), 1, "screen off");
            TraceDbManager.getInstance().insert(entity);
            return;
        }
        EventConfig eventConfig = ConfigManager.getInstance().findEventConfig(moduleId, entity.getEventId());
        // Sequence ids are used when the module version is at least the event version; both flags
        // are false without an event config.
        boolean useSeqId = eventConfig != null && CommonUtils.isVersionAtLeast(moduleConfig.getBaseConfig().getModuleVersion(), eventConfig.getEventVersion());
        boolean useSign = eventConfig != null && !eventConfig.isSignDisabled();
        // Sends with the module's current version info, not a version stored on the entity.
        TraceRequest.sendTraceRequest(moduleConfig.getBaseConfig().getImmediateUrl(), moduleId, singleList, CommonParamsUtils.getVersionInfo(moduleId), new ResultCallback() {
            public void handleSuccess(JSONObject jSONObject) {
                LogUtil.i(TAG, "immediate trace event upload success");
                PCConnUtil.eventReport(entity.getRid(), 2, null);
                QualityManager.getInstance().onUploadSuccess(moduleId, singleList.size(), new String[]{entity.getEventId()});
                NetworkStatus.getInstance().recordImmediateUpload(moduleId);
                TraceManager2.this.updateConfigFromResponse(jSONObject, moduleId);
            }

            @Override
            public void onSuccess(Object obj) {
                handleSuccess((JSONObject) obj);
            }

            @Override
            public void onFailure(int what, String errMsg) {
                LogUtil.i(TAG, "immediate trace event upload fail " + entity.getEventId() + ", " + errMsg);
                PCConnUtil.eventReport(entity.getRid(), 1, "upload fail");
                // A failed immediate upload is kept in the database for a later delayed upload.
                TraceDbManager.getInstance().insert(entity);
                TraceManager2.this.handleUploadError(moduleId, what, errMsg);
            }
        }, useSeqId, useSign);
    }

    @Override
    public void onNetworkChanged(Bundle bundle) {
        int netType = bundle.getInt("network_type");
        if (netType == 1) {
            synchronized (delayedModules) {
                delayedModules.clear();
            }
        }
    }

    // Maps an upload error code to the failure reason recorded for quality statistics
    private void handleUploadError(String moduleId, int what, String errMsg) {
        // Example: code 6, which TraceRequest reports for illegal parameters, is recorded as
        // reason 8.
        switch (what) {
            case 1:
                QualityManager.getInstance().onUploadFailed(moduleId, 1);
                return;
            case 5:
                QualityManager.getInstance().onUploadFailed(moduleId, 7);
                return;
            case 6:
                QualityManager.getInstance().onUploadFailed(moduleId, 8);
                return;
            case 7:
                QualityManager.getInstance().onUploadFailed(moduleId, 6);
                return;
            case 300:
                QualityManager.getInstance().onUploadFailed(moduleId, 9);
                return;
            // Any code not listed is recorded as reason 5.
            default:
                QualityManager.getInstance().onUploadFailed(moduleId, 5);
                return;
        }
    }

    /**
     * Increments the pending count before sending, so the reporting flag stays set until this
     * batch's callback decrements it. Success deletes the sent rows; failure ends the round
     * through clearModuleTraces.
     */
    private void reportTraceList(final String moduleIdParam, String url, List<TraceDbEntity> traceList, VersionInfo versionInfo, boolean reportSeqId, boolean reportSign) {
        CounterUtil.increment(pendingCounts, moduleIdParam);
        LogUtil.d(TAG, "reportTraceDataList");
        TraceRequest.sendTraceRequest(url, moduleIdParam, traceList, versionInfo, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleSuccess((JSONObject) obj);
            }

            public void handleSuccess(JSONObject jSONObject) {
                // Collects the event ids of the batch for the success statistics.
                String[] eventIds = new String[traceList.size()];
                for (int i = 0; i < traceList.size(); i++) {
                    eventIds[i] = traceList.get(i).getEventId();
                }
                LogUtil.i(TAG, "delay trace upload success");
                QualityManager.getInstance().onUploadSuccess(moduleIdParam, traceList.size(), eventIds);
                deleteAndUploadTraces(moduleIdParam, traceList);
                TraceManager2.this.updateConfigFromResponse(jSONObject, moduleIdParam);
            }

            @Override
            public void onFailure(int what, String errMsg) {
                LogUtil.i(TAG, "delay trace upload fail " + errMsg);
                // The failed batch's rows are not deleted here.
                clearModuleTraces(moduleIdParam);
                TraceManager2.this.handleUploadError(moduleIdParam, what, errMsg);
            }
        }, reportSeqId, reportSign);
    }

    /**
     * Reads ptime, ctime and cfgUpTime from the response's data object. ptime and ctime are stored
     * only when a non-zero value is already held and differs; for example, a held ptime of 0 is
     * never overwritten. A cfgUpTime newer than the stored one refreshes the module config.
     */
    private void updateConfigFromResponse(JSONObject jSONObject, String str) {
        JSONObject data = jSONObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        long cfgUpTime = data.optLong("cfgUpTime", 0);
        long ptime = data.optLong("ptime", 0);
        long ctime = data.optLong("ctime", 0);
        if (ptime > 0) {
            long prePtime = ConfigManager.getInstance().getPtime(str);
            if (prePtime != 0 && prePtime != ptime) {
                ConfigSpManager.setPreviousTime(str, ptime);
            }
        }
        if (ctime > 0) {
            long preCtime = ConfigManager.getInstance().getCtime(str);
            if (preCtime != 0 && preCtime != ctime) {
                ConfigSpManager.setCreateTime(str, ctime);
            }
        }
        long curCfgUpTime = ConfigManager.getInstance().getCfgUpTime(str);
        if (cfgUpTime > curCfgUpTime) {
            ModuleInfo moduleInfo = CoreConfig.getModuleInfo(str);
            if (moduleInfo != null) {
                ConfigManager.getInstance().updateModuleConfig(moduleInfo, false);
            }
        }
    }

    /**
     * Returns true when at least one row was deleted; a single entry is deleted by entity, and
     * larger lists by module.
     */
    private boolean deleteEvents(String moduleId, List traceEventList) {
        if (traceEventList == null || traceEventList.size() == 0) {
            return false;
        }
        if (traceEventList.size() == 1) {
            return TraceDbManager.getInstance().deleteEntity((TraceDbEntity) traceEventList.get(0)) > 0;
        }
        return TraceDbManager.getInstance().deleteEntities(moduleId, traceEventList) > 0;
    }

    /**
     * Deletes the uploaded rows and decrements the pending count. When rows were actually deleted,
     * another upload is attempted, which uploadTrace starts only when no batch is left in flight.
     */
    private void deleteAndUploadTraces(String moduleId, List traceEventList) {
        if (traceEventList == null || traceEventList.size() <= 0) {
            LogUtil.e(TAG, "has no trace event to delete");
            clearModuleTraces(moduleId);
            return;
        }
        PCConnUtil.onSuccess(traceEventList, 2, null);
        boolean bMochContinue = deleteEvents(moduleId, traceEventList);
        decrementPending(moduleId);
        if (bMochContinue) {
            uploadTrace(moduleId);
        }
    }

    /**
     * Ends the module's upload in the database and decrements the pending count.
     */
    private void clearModuleTraces(String moduleId) {
        TraceDbManager.getInstance().finishUpload(moduleId);
        decrementPending(moduleId);
    }

    private void decrementPending(String moduleId) {
        // The flag clears only at zero. Example: three batches sent give a count of 3, and after
        // two successes the count is 1 with the flag still true. The third callback brings it to 0
        // and sets it to false.
        CounterUtil.decrement(pendingCounts, moduleId);
        if (CounterUtil.getCount(pendingCounts, moduleId) == 0) {
            reportingModules.put(moduleId, false);
        }
    }

    private void uploadTrace(String moduleId) {
        // Starts another upload through TraceDbManager only when no batch for the module is in
        // flight.
        if (CounterUtil.getCount(pendingCounts, moduleId) == 0) {
            LogUtil.i(TAG, "uploadTrace");
            TraceDbManager.getInstance().uploadTrace(moduleId);
        }
    }
}
