/*
 * Collects quality counters for each module in memory: upload results, config, module, crypt and
 * parameter failures, discards, traffic, restarts and thread counts. It keeps discard details
 * beside them and writes both to cache files per module, then later sends earlier files as single
 * events through TrackerImpl. Public on* callbacks fold core sub-modules into the core module id,
 * update the records under lock and call scheduleSave, which queues one delayed message 101 per
 * module; handleQualityMessage then writes that module through saveQualityInfo.
 * reportQualityEvent, called directly or through message 102, hands earlier quality and discard
 * files to background tasks that turn each file into an event and clear it. init must run first:
 * it registers the message handler and creates the strategy that setEnabled, onAnotherDay and
 * onKillProcess drive.
 */
package quality;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.LruCache;

import com.tencent.mmkv.MMKV;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.fbe.DirectBootCompat;
import com.vivo.vcode.interf.IKillProcess;
import com.vivo.vcode.interf.net.INetworkTraffic;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.cache.CacheFile;
import com.vivo.vcodecommon.cache.CacheImpl;
import com.vivo.vcodecommon.cache.CacheUtil;
import com.vivo.vcodecommon.cache.ICache;
import com.vivo.vcodecommon.cache.MMKVCacheImpl;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ReportSwitchUtil;
import com.vivo.vcodeimpl.core.CoreConfig;
import com.vivo.vcodeimpl.core.HandlerManager;
import com.vivo.vcodeimpl.core.NetworkStatus;
import com.vivo.vcodeimpl.core.TaskExecutor;
import com.vivo.vcodeimpl.date.AnotherDayListener;
import com.vivo.vcodeimpl.db.trace.TraceDbManager;
import com.vivo.vcodeimpl.event.alert.AlertHandler;
import com.vivo.vcodeimpl.event.alert.DefaultAlertHandler;
import com.vivo.vcodeimpl.event.quality.bean.DiscardDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.NetworkUsedInfo;
import com.vivo.vcodeimpl.event.quality.bean.ParamFailureDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;

import solbenia.SolbeNiaManager;
import eventstore.EventStore;
import privatestore.PrivateStore;
import registry.ListenerRegistry;
import report.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * quality 操作类，对外提供指令跟踪的API
 */
public class QualityManager implements AnotherDayListener, INetworkTraffic, IKillProcess {
    private static final String tag = RuleUtil.genTag("QualityManager");

    /**
     * Chosen once in init and null until then; onKillProcess checks for null before using it.
     */
    private QualityStrategy strategy;
    /**
     * Guards qualityInfoMap, discardInfoMap and both cache maps. Every counter update and every
     * flush runs under it, while pendingSaves is guarded by its own monitor.
     */
    protected final Object lock = new Object();

    /**
     * Delay before a scheduled save runs: 10 s in inner test mode, otherwise 60 s, which the
     * constructor raises to 10 minutes for AIE packages. The field is static, so a value set by
     * one instance holds for the whole process.
     */
    private static long saveDelay = TestUtil.isInnerTestMode() ? 10 * 1000L : 60 * 1000L;

    private static volatile QualityManager instance;
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Receives the QualityInfo each time checkThreshold finds a traffic total or file figure at
     * its threshold.
     */
    private final AlertHandler alertManager = new DefaultAlertHandler();
    /**
     * Live records per module id, loaded lazily by getQualityInfo and kept until onAnotherDay
     * clears them. An ArrayMap never evicts entries, unlike the 30-entry cache maps below.
     */
    private Map qualityInfoMap = new ArrayMap<String, QualityInfo>(30);
    /**
     * Same role for discard details, which getDiscardInfo2 loads on first use.
     */
    private Map discardInfoMap = new ArrayMap<String, DiscardDetailInfo>(30);

    /**
     * Store handles per module, bounded to 30 entries. When a handle has been evicted,
     * saveQualityInfo rebuilds it with getQualityCache before writing.
     */
    private LruCache<String, ICache> qualityCacheMap = new LruCache<String, ICache>(30);
    private LruCache<String, ICache> discardCacheMap = new LruCache<String, ICache>(30);
    /**
     * Read at the start of each callback, save and report path; while false, callbacks return
     * without counting, and saves and reports do nothing.
     */
    private volatile boolean enabled = true;
    /**
     * Module ids that already have a save message queued; access is synchronized on the list
     * itself, never on lock.
     */
    private final List<String> pendingSaves = new ArrayList<>();

    /**
     * Hooks for the chosen strategy: start is called from init and setEnabled(true), stop from
     * setEnabled(false) and onKillProcess, and onDayChanged from onAnotherDay while enabled.
     */
    public interface QualityStrategy {
        void stop();
        void onDayChanged(String data);
        void start();
    }

    public QualityManager() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        // The 10-minute AIE delay is applied only when a context exists and inner test mode is
        // off, so test runs keep the 10 s delay.
        if (context != null && !TestUtil.isInnerTestMode()) {
            //AIE 10 分钟生产一次数据文件
            saveDelay = SystemUtil.isAIEPackage(context) ? 10 * 60 * 1000L : saveDelay;
        }
    }

    /**
     * True only on the process main thread, whose thread id equals the pid. Some callers branch on
     * this, and both branches take lock.
     */
    private boolean isMainThread() {
        return android.os.Process.myPid() == android.os.Process.myTid();
    }

    /**
     * Returns the discard record for moduleId from memory, or on first use reads it from its store
     * and remembers both the record and the handle. A null id gets a new record that is never
     * stored. Any exception is logged and answered with a new, unstored record, so callers always
     * get a non-null object. Every caller shown holds lock.
     */
    private DiscardDetailInfo getDiscardInfo2(String moduleId) {
        try {
            if (moduleId == null) {
                return new DiscardDetailInfo();
            }
            if (discardInfoMap == null) {
                discardInfoMap = new ArrayMap<String, DiscardDetailInfo>();
            }
            DiscardDetailInfo discardDetailInfo = (DiscardDetailInfo) discardInfoMap.get(moduleId);
            if (discardDetailInfo != null) {
                return discardDetailInfo;
            }
            ICache iCache = getDiscardCache(moduleId);
            if (iCache != null) {
                // A null read, meaning no stored data, falls through to a new empty record.
                discardDetailInfo = (DiscardDetailInfo) iCache.read();
            }
            if (discardDetailInfo == null) {
                discardDetailInfo = new DiscardDetailInfo();
            }
            if (discardCacheMap == null) {
                discardCacheMap = new LruCache<String, ICache>(30);
            }
            discardCacheMap.put(moduleId, iCache);
            discardInfoMap.put(moduleId, discardDetailInfo);
            return discardDetailInfo;
        } catch (Exception e) {
            LogUtil.e(tag, "discard error ", e);
            return new DiscardDetailInfo();
        }
    }

    /**
     * Picks the store for this module's discard record. For AIE packages the full cache name is
     * resolved first: an empty name gives null, and with memory optimization on and a valid MMKV
     * file the MMKV store is used. Every other case, including every non-AIE package, gets a
     * file-based CacheImpl on the current file for the name.
     */
    private ICache getDiscardCache(String moduleId) {
        Context context = TrackerConfigImpl.getInstance().getContext();
        String cacheName = buildDiscardName(moduleId);
        if (SystemUtil.isAIEPackage(context)) {
            String cacheFullName = CacheUtil.getFullName(context, cacheName, CacheUtil.getRuleExcludeToday());
            if (TextUtils.isEmpty(cacheFullName)) {
                return null;
            }
            if (SystemUtil.isMemoryOptimization(context)) {
                if (MMKV.isFileValid(cacheFullName)) {
                    return new MMKVCacheImpl<>(DiscardDetailInfo.class, cacheFullName);
                }
            }
        }
        return new CacheImpl<>(DiscardDetailInfo.class, CacheUtil.getCurrentFile(context, cacheName, CacheUtil.getRuleExcludeToday()));
    }

    private String buildDiscardName(String moduleId) {
        // For module "m1" this gives "m1_discard"; the same word "discard" is the type that
        // reportPreviousDiscard passes to CacheUtil.getPreviousFile.
        return StringUtil.concat(moduleId, "_", "discard");
    }

    /**
     * Same lazy load as getDiscardInfo2, but with no try/catch, so a failing read propagates to
     * the caller. Callers invoke this while holding lock.
     */
    private QualityInfo getQualityInfo(String moduleId) {
        if (moduleId == null) {
            return new QualityInfo();
        }
        if (qualityInfoMap == null) {
            qualityInfoMap = new ArrayMap<String, QualityInfo>();
        }
        QualityInfo qualityInfo = (QualityInfo) qualityInfoMap.get(moduleId);
        if (qualityInfo != null) {
            return qualityInfo;
        }
        ICache iCache = getQualityCache(moduleId);
        if (iCache != null) {
            qualityInfo = (QualityInfo) iCache.read();
        }
        if (qualityInfo == null) {
            qualityInfo = new QualityInfo();
        }
        if (qualityCacheMap == null) {
            qualityCacheMap = new LruCache<String, ICache>(30);
        }
        // The handle and the record are cached together, so saveQualityInfo writes back to the
        // same store the record was read from, unless the LRU has evicted the handle in the
        // meantime.
        qualityCacheMap.put(moduleId, iCache);
        qualityInfoMap.put(moduleId, qualityInfo);
        return qualityInfo;
    }

    /**
     * Same choice as getDiscardCache, for the quality record: null for an AIE package with an
     * empty full name, MMKV for AIE with memory optimization on and a valid MMKV file, and a
     * file-based CacheImpl otherwise.
     */
    private ICache getQualityCache(String moduleId) {
        Context context = TrackerConfigImpl.getInstance().getContext();
        String cacheName = qualityCacheName(moduleId);
        if (SystemUtil.isAIEPackage(context)) {
            String cacheFullName = CacheUtil.getFullName(context, cacheName, CacheUtil.getRuleExcludeToday());
            if (TextUtils.isEmpty(cacheFullName)) {
                return null;
            }
            if (SystemUtil.isMemoryOptimization(context)) {
                if (MMKV.isFileValid(cacheFullName)) {
                    return new MMKVCacheImpl<>(QualityInfo.class, cacheFullName);
                }
            }
        }
        return new CacheImpl<>(QualityInfo.class, CacheUtil.getCurrentFile(context, cacheName, CacheUtil.getRuleExcludeToday()));
    }

    /**
     * Writes one module, or every module in qualityInfoMap when the id is null, while holding lock
     * so no counter changes during the write. Returns at once while disabled.
     */
    private void flushSaves(String moduleId) {
        if (!enabled) {
            return;
        }
        synchronized (lock) {
            if (moduleId == null) {
                Set<String> allModule = qualityInfoMap.keySet();
                for (String eachModule : allModule) {
                    saveQualityInfo(eachModule);
                }
                return;
            }
            saveQualityInfo(moduleId);
        }
    }

    /**
     * Refreshes the snapshot fields on the in-memory record, writes it, then writes the discard
     * record if one is loaded: the module ids, the stored-event total and the report settings from
     * ReportSwitchUtil. Empty ids and modules never loaded are skipped. Callers hold lock.
     */
    private void saveQualityInfo(String moduleId) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(moduleId)) {
            return;
        }
        QualityInfo qInfo = (QualityInfo) qualityInfoMap.get(moduleId);
        if (qInfo == null) {
            return;
        }
        ICache iCache;
        // The handle may have dropped out of the 30-entry LRU; rebuilding it keeps the write from
        // being lost.
        iCache = qualityCacheMap.get(moduleId);
        if (iCache == null) {
            iCache = getQualityCache(moduleId);
            if (qualityCacheMap == null) {
                qualityCacheMap = new LruCache<String, ICache>(30);
            }
            qualityCacheMap.put(moduleId, iCache);
        }


        qInfo.setModuleId(moduleId);
        // 只有当非core 模块时候写入core模块id
        String coreModuleId = CoreConfig.getCoreModuleId();
        // Example: with core id "core", saving "m1" sets appModuleId to "core", while saving
        // "core" itself leaves appModuleId untouched.
        if ((coreModuleId != null) && !TextUtils.equals(moduleId, coreModuleId)) {
            qInfo.setAppModuleId(coreModuleId);
        }
        qInfo.setCurrentStorageSum(getCurrentStorageSum(moduleId));
        qInfo.setDelayUploadTime(ReportSwitchUtil.getDelayUploadTime(moduleId));
        qInfo.setTriggerUploadSize(ReportSwitchUtil.getTriggerUploadSize(moduleId));
        qInfo.setSaveNumThreshold(ReportSwitchUtil.getSaveNumThreshold(moduleId));
        qInfo.setFrequent(ReportSwitchUtil.getFrequent(moduleId));
        qInfo.setDataThreshold(ReportSwitchUtil.getDataThreshold(moduleId));
        qInfo.setWifiThreshold(ReportSwitchUtil.getWifiThreshold(moduleId));
        qInfo.setFileDataThreshold(ReportSwitchUtil.getFileDataThreshold(moduleId));
        qInfo.setFileWifiThreshold(ReportSwitchUtil.getFileWifiThreshold(moduleId));

        if (iCache != null) {
            iCache.write(qInfo);
        }

        // A module without a loaded discard record stops after the quality write.
        DiscardDetailInfo discardDetailInfo = (DiscardDetailInfo) discardInfoMap.get(moduleId);
        if (discardDetailInfo == null) {
            return;
        }


        ICache discardiCache = (ICache) discardCacheMap.get(moduleId);
        if (discardiCache == null) {
            discardiCache = getDiscardCache(moduleId);
            if (discardCacheMap == null) {
                discardCacheMap = new LruCache<String, ICache>(30);
            }
            discardCacheMap.put(moduleId, discardiCache);
        }
        if (discardiCache != null) {
            discardiCache.write(discardDetailInfo);
        }
    }

    /**
     * Reports earlier discard files: first the ordinary files from CacheUtil.getPreviousFile,
     * then, for AIE packages with memory optimization on, the MMKV files. The count returned by
     * the first batch is passed into the second, so the 10000-file cap in processDiscardFiles
     * covers both batches together. An empty first batch is logged only for non-AIE packages,
     * which have no MMKV batch to go on to.
     */
    private void reportPreviousDiscard(final String reason) {
        int reportSum = 0;
        Context context = TrackerConfigImpl.getInstance().getContext();
        String pattern = SystemUtil.getPatternName(context);
        List<CacheFile> cacheFiles = CacheUtil.getPreviousFile(context, "discard", pattern, false);
        boolean isAIE = SystemUtil.isAIEPackage(context);
        if ((cacheFiles == null) || (cacheFiles.size() == 0)) {
            if (!isAIE) {
                LogUtil.e(tag, "QualityEvent DiscardEvent end caused by no previous files" + reason);
            }
        } else {
            reportSum = processDiscardFiles(reason, cacheFiles, 0, false);
        }

        // 获取AIE 需要上传的MMKV 文件
        if (isAIE) {
            if (!SystemUtil.isMemoryOptimization(DirectBootCompat.getGlobalContext())) {
                return;
            }
            // Only a null list ends the run here; an empty list just runs no iterations.
            List<CacheFile> mmkvCacheFiles = CacheUtil.getPreviousFile(context, "discard", SystemUtil.getPatternName(context), true);
            if (mmkvCacheFiles == null) {
                LogUtil.e(tag, "QualityEvent DiscardEvent end caused by no previous_m files" + reason);
                return;
            }
            processDiscardFiles(reason, mmkvCacheFiles, reportSum, true);
        }

    }

    /**
     * Same two-batch walk as reportPreviousDiscard, for quality files, with the count again shared
     * between the ordinary batch and the MMKV batch.
     */
    private void reportPreviousQuality(final String reason) {
        int reportSum = 0;
        Context context = TrackerConfigImpl.getInstance().getContext();
        String pattern = SystemUtil.getPatternName(context);
        List<CacheFile> cacheFiles = CacheUtil.getPreviousFile(context, "quality", pattern, false);
        boolean isAIE = SystemUtil.isAIEPackage(context);
        if ((cacheFiles == null) || (cacheFiles.size() == 0)) {
            if (!isAIE) {
                LogUtil.e(tag, "QualityEvent end caused by no previous files" + reason);
            }
        } else {
            reportSum = processQualityFiles(reason, cacheFiles, 0, false);
        }

        // 获取AIE 需要上传的MMKV 文件
        if (isAIE) {
            if (!SystemUtil.isMemoryOptimization(DirectBootCompat.getGlobalContext())) {
                return;
            }
            List<CacheFile> mmkvCacheFiles = CacheUtil.getPreviousFile(context, "quality", SystemUtil.getPatternName(context), true);
            if (mmkvCacheFiles == null) {
                LogUtil.e(tag, "QualityEvent end caused by no previous_m files" + reason);
                return;
            }
            processQualityFiles(reason, mmkvCacheFiles, reportSum, true);
        }

    }

    /**
     * Turns each earlier discard file into one discard event for its module, then clears the file.
     * Counting continues from reportSum, and files past the 10000th are cleared without being
     * read. Example: entering with reportSum 9999 and three files, the first file is reported at
     * count 10000 and the next two, at 10001 and 10002, are only cleared. Returns the count for
     * the next batch.
     */
    private int processDiscardFiles(final String reason, List<CacheFile> files, int reportSum, boolean isMMKV) {
        ICache iCache;
        for (CacheFile cacheFile : files) {
            // Power saving ends the pass at once, and this file and all later ones stay on disk
            // uncleared.
            if (NetworkStatus.getInstance().isPowerSaving()) {
                LogUtil.i(tag, "read quality file break by power saving");
                return reportSum;
            }

            File previousFile = cacheFile.getFile();
            if (previousFile == null) {
                continue;
            }
            // The count goes up before the comparison, so the 10000th file is still read. A file
            // whose getFile is null is skipped without being counted.
            boolean bisReachThreshold = ++reportSum > 10000;
            LogUtil.i(tag, StringUtil.concat("Process:", previousFile.getAbsolutePath(), " dis reachThreshold:", bisReachThreshold));
            iCache = discardCacheFor(previousFile, isMMKV);
            if (!bisReachThreshold) {
                // Disabling during the pass returns before the read, leaving this file uncleared.
                if (!enabled) {
                    return reportSum;
                }
                DiscardDetailInfo discardDetailInfo = (DiscardDetailInfo) iCache.read();
                // A file that reads as null still reaches iCache.clear below.
                if (discardDetailInfo == null) {
                    LogUtil.w(tag, "Read disInfo is null" + reason + " remove");
                } else {
                    // Event parameters: "ts" holds the trigger sums, "uss" the upload success
                    // sums, "lsp" the parameter failures and "d" the rest of the record as JSON.
                    // Each one is added only when its value is non-empty.
                    Map<String, String> params = new HashMap<>();
                    String evevntTriggerSumStr = JsonUtil.map2jsonStr(discardDetailInfo.getEventTriggerSum());
                    if (!TextUtils.isEmpty(evevntTriggerSumStr)) {
                        params.put("ts", evevntTriggerSumStr);
                    }
                    String uploadSuccessSumStr = JsonUtil.map2jsonStr(discardDetailInfo.getUploadSuccessSum());
                    if (!TextUtils.isEmpty(uploadSuccessSumStr)) {
                        params.put("uss", uploadSuccessSumStr);
                    }
                    //参数丢弃
                    Map paramFailMap = discardDetailInfo.getParams();
                    putParamFailures(params, paramFailMap);

                    // These three parts already have their own parameters, so they are nulled
                    // before the record is serialised, which keeps them out of "d".
                    discardDetailInfo.setEventTriggerSum(null);
                    discardDetailInfo.setUploadSuccessSum(null);
                    discardDetailInfo.setParams(null);
                    String discardStr = JsonUtil.discardDetailInfo2json(discardDetailInfo);
                    if (!TextUtils.isEmpty(discardStr)) {
                        params.put("d", discardStr);
                    }
                    if (params.size() == 0) {
                        LogUtil.w(tag, "params size is zero, skip" + reason);
                    } else {
                        String moduleId = cacheFile.getModuleId();
                        // The continue skips iCache.clear, so a file whose module id is empty or
                        // not loaded stays on disk.
                        if (TextUtils.isEmpty(moduleId) || (CoreConfig.getLoadedModule(moduleId) == null)) {
                            LogUtil.i(tag, moduleId + " is not process or not load, continue");
                            continue;
                        }
                        String disCardEventId = CommonEventUtil.getDiscardEventId(moduleId);
                        ModuleConfig tempConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
                        // Only a loaded config that lacks the discard event drops the data; a null
                        // config still reports. In both cases the file is cleared below.
                        if ((tempConfig != null) && (tempConfig.getEventConfig(disCardEventId) == null)) {
                            LogUtil.i(tag, moduleId + " discard config null, remove");
                        } else {
                            // 代表已经上传给 Tracker 统一上传管理类
                            long triggerTime = System.currentTimeMillis();
                            params.put("vcode_operation_type", "2");

                            SingleEvent event = new SingleEvent(moduleId, disCardEventId, triggerTime, 0L, params);

                            TrackerImpl.getInstance().onSingleEvent(event);
                        }
                    }

                }
            }
            // Reached for reported, dropped, empty and over-cap files alike; only the continue
            // above and the early returns skip it.
            iCache.clear();
        }
        return reportSum;
    }


    /**
     * Double-checked lazy singleton. The field is volatile, so the instance is safely published.
     */
    public static QualityManager getInstance() {
        if (instance == null) {
            synchronized (QualityManager.class) {
                if (instance == null) {
                    instance = new QualityManager();
                }
            }
        }
        return instance;
    }

    /**
     * An MMKV file is opened by its file name, an ordinary file by the File itself.
     */
    private ICache discardCacheFor(File file, boolean isMMKV) {
        if (isMMKV) {
            return new MMKVCacheImpl<>(DiscardDetailInfo.class, file.getName());
        }
        return new CacheImpl<>(DiscardDetailInfo.class, file);
    }

    /**
     * Coalesces saves: a module already pending returns at once, because its queued message will
     * write the latest in-memory state. The id is added before the message is obtained and is
     * removed again if obtaining the message fails, so later calls can still schedule a save.
     */
    private void scheduleSave(String module) {
        if (!enabled) {
            return;
        }
        synchronized (pendingSaves) {
            if (pendingSaves.contains(module)) {
                return;
            }
            pendingSaves.add(module);
        }
        Message message = HandlerManager.getInstance().obtainMessage("QualityManager");
        if (message == null) {
            LogUtil.d(tag, " msg null , no delay save ");
            synchronized (pendingSaves) {
                pendingSaves.remove(module);
            }
            return;
        }
        message.what = 101;
        message.obj = module;
        // The module id travels in msg.obj. After saveDelay, case 101 of handleQualityMessage
        // flushes that module and removes it from pendingSaves.
        HandlerManager.getInstance().sendMessageDelayed("QualityManager", message, saveDelay);

    }

    /**
     * Adds usedBytes for sceneType to the Wi-Fi or mobile-data usage in qInfo and raises at most
     * one alert per call. The reason is 1 for Wi-Fi or 0 for data when the total reaches its
     * threshold; otherwise it is 3 or 2 when the file figure reaches the file threshold. Example:
     * with a Wi-Fi total threshold of 100, a file threshold of 50, a total of 120 and a file
     * figure of 60, only reason 1 is raised. A save is scheduled whenever onIncrease reports a
     * change. Callers hold lock.
     */
    private void checkThreshold(String moduleId, QualityInfo qInfo, long usedBytes, int sceneType, boolean isWifi) {
        if (!enabled) {
            return;
        }
        NetworkUsedInfo info;
        boolean isChanged;
        long totalThreshold;
        long subThreshold;
        if (isWifi) {
            info = qInfo.getWifiUsed();
            totalThreshold = ReportSwitchUtil.getWifiThreshold(moduleId);
            subThreshold = ReportSwitchUtil.getFileWifiThreshold(moduleId);

        } else {
            info = qInfo.getDataUsed();
            totalThreshold = ReportSwitchUtil.getDataThreshold(moduleId);
            subThreshold = ReportSwitchUtil.getFileDataThreshold(moduleId);
        }
        isChanged = info.onIncrease(sceneType, usedBytes);
        if (isChanged) {
            if (info.getTotal() >= totalThreshold) {
                qInfo.setAlertReason(isWifi ? 1 : 0);
                alertManager.handle(qInfo, moduleId);
            } else if (info.getFile() >= subThreshold) {
                qInfo.setAlertReason(isWifi ? 3 : 2);
                alertManager.handle(qInfo, moduleId);
            }
            scheduleSave(moduleId);
        }

    }

    /**
     * Splits each key on "&" into at most four parts. "a&b&c" gives a three-field detail, and
     * "a&b&c&d&e" gives "a", "b", "c", "d&e" and a four-field detail. Keys with fewer than three
     * parts, and keys that are not Strings, are dropped. "lsp" is written whenever the map is
     * non-empty, even if no key could be parsed.
     */
    private void putParamFailures(Map params, Map paramFailMap) {
        if ((paramFailMap != null) && (paramFailMap.size() > 0)) {
            List<ParamFailureDetailInfo> paramFailureDetailInfos = new ArrayList<>();
            for (Object o : paramFailMap.keySet()) {
                if (!(o instanceof String)) {
                    LogUtil.e(tag, " discard type error ,no String");
                    continue;
                }
                String key = (String) o;
                if (!TextUtils.isEmpty(key)) {
                    String[] strings = key.split("&", 4);
                    if (strings.length == 3) {
                        paramFailureDetailInfos.add(new ParamFailureDetailInfo(strings[0], strings[1], strings[2], CommonUtils.getLongValue(paramFailMap, key).longValue()));
                    }
                    if (strings.length == 4) {
                        paramFailureDetailInfos.add(new ParamFailureDetailInfo(strings[0], strings[1], strings[2], strings[3], CommonUtils.getLongValue(paramFailMap, key).longValue()));
                    }
                }
            }

            params.put("lsp", JsonUtil.paramFailureDetailInfo2json(paramFailureDetailInfos));
        }
    }

    /**
     * Same walk as processDiscardFiles, for quality files. Each file becomes one quality event
     * built by JsonUtil.quality2map plus "reason" and is then cleared. The shared count caps
     * reading at 10000 files, and power saving or disabling stops the pass early, leaving the
     * remaining files in place.
     */
    private int processQualityFiles(final String reason, List<CacheFile> files, int reportNum, boolean isMMKV) {
        ICache iCache;
        for (CacheFile cacheFile : files) {
            if (NetworkStatus.getInstance().isPowerSaving()) {
                LogUtil.i(tag, "read quality file break by power saving");
                return reportNum;
            }

            File previousFile = cacheFile.getFile();
            if (previousFile == null) {
                continue;
            }
            boolean bisReachThreshold = ++reportNum > 10000;
            LogUtil.i(tag, StringUtil.concat("Process:", previousFile.getAbsolutePath(), " reachThreshold:", bisReachThreshold));
            iCache = qualityCacheFor(previousFile, isMMKV);
            if (!bisReachThreshold) {
                if (!enabled) {
                    return reportNum;
                }
                QualityInfo qualityInfo = (QualityInfo) iCache.read();
                if (qualityInfo == null) {
                    LogUtil.i(tag, "Read qInfo is null" + reason + " remove");
                } else {
                    Map<String, String> params = JsonUtil.quality2map(qualityInfo);
                    if ((params == null) || (params.size() == 0)) {
                        LogUtil.w(tag, "params size is zero, skip" + reason);
                    } else {
                        // The reason given to reportQualityEvent is attached to each quality
                        // event; discard events do not carry it.
                        params.put("reason", reason);
                        String moduleId = cacheFile.getModuleId();
                        if (TextUtils.isEmpty(moduleId) || (CoreConfig.getLoadedModule(moduleId) == null)) {
                            LogUtil.i(tag, moduleId + " is not process or not load, continue");
                            continue;
                        }
                        String qualityEventId = CommonEventUtil.getQualityEventId(moduleId);
                        ModuleConfig tempConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
                        if ((tempConfig != null) && (tempConfig.getEventConfig(qualityEventId) == null)) {
                            LogUtil.i(tag, moduleId + " quality config null, remove");
                        } else {
                            // 代表已经上传给 Tracker 统一上传管理类
                            long triggerTime = System.currentTimeMillis();
                            params.put("vcode_operation_type", "2");
                            SingleEvent event = new SingleEvent(moduleId, qualityEventId, triggerTime, 0L, params);
                            TrackerImpl.getInstance().onSingleEvent(event);
                        }
                    }
                }
            }
            iCache.clear();
        }
        return reportNum;
    }

    private ICache qualityCacheFor(File file, boolean isMMKV) {
        if (isMMKV) {
            return new MMKVCacheImpl<>(QualityInfo.class, file.getName());
        }
        return new CacheImpl<>(QualityInfo.class, file);
    }


    /**
     * For module "m1" this gives "m1_quality".
     */
    private String qualityCacheName(String moduleId) {
        return StringUtil.concat(moduleId, "_", "quality");
    }

    /**
     * Adds the module's counts from the trace database, EventStore and PrivateStore at the moment
     * of the save.
     */
    private long getCurrentStorageSum(String moduleId) {
        long netReportDbSize = TraceDbManager.getInstance().getCount(moduleId);
        long eventStoreDbSize = EventStore.getInstance().getCount(moduleId);
        long privateHelperDbSize = PrivateStore.getInstance().getCount(moduleId);

        long sum = netReportDbSize + eventStoreDbSize + privateHelperDbSize;

        return sum;
    }

    /**
     * 上传成功
     */
    public void onUploadSuccess(String moduleId, int uploadSum, String[] detailIds) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(tag, "onUploadSuccess moduleId invalid! " + moduleId);
            return;
        }
        // Core sub-modules count under the core module id, so a sub-module's uploads add to the
        // core module's record.
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }
        synchronized (lock) {
            QualityInfo qualityInfo = getQualityInfo(actualModuleId);

            // Adds uploadSum to the running total and records each detail id under code 102 in the
            // discard record. Unlike the failure callbacks, this schedules the save even when
            // nothing changed.
            qualityInfo.setUploadSuccessSum(qualityInfo.getUploadSuccessSum() + uploadSum);
            getDiscardInfo2(actualModuleId).onIncrease(102, detailIds);
        }
        // scheduleSave runs outside lock, since it only takes the pendingSaves monitor.
        scheduleSave(actualModuleId);
    }

    /**
     * 模块加载失败
     */
    public void onModuleFailed(String moduleId, int failedErrorCode) {
        if (!enabled) {
            return;
        }
        // No legality check is made here. A null id counts into a new record that getQualityInfo
        // does not store, and a save scheduled for null makes flushSaves write every loaded
        // module.
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }
        boolean isChange;
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(actualModuleId);

            // Counts one failure under failedErrorCode; the save is scheduled only if onIncrease
            // reports a change.
            isChange = qInfo.getModuleFailureInfo().onIncrease(failedErrorCode, 1L);
        }
        if (isChange) {
            scheduleSave(actualModuleId);
        }
    }

    /**
     * 上传失败
     */
    public void onUploadFailed(String moduleId, int failedErrorCode) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(tag, "onUploadFailed moduleId invalid! " + moduleId);
            return;
        }
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }
        boolean isChange;
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(actualModuleId);

            // One failure under failedErrorCode; as with the other failure counters, the save is
            // scheduled only on a change.
            isChange = qInfo.getUploadFailureInfo().onIncrease(failedErrorCode, 1L);
        }
        if (isChange) {
            scheduleSave(actualModuleId);
        }
    }

    public void onFsCum2(String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(tag, "onFsCum moduleId invalid! " + moduleId);
            return;
        }
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(actualModuleId);
            // The counting itself is left to QualityInfo.onFsCum; the save is scheduled in every
            // case.
            qInfo.onFsCum();
        }
        scheduleSave(actualModuleId);
    }

    public void onFsTd2(String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(tag, "onFsTd moduleId invalid! " + moduleId);
            return;
        }
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(actualModuleId);
            // The count is left to QualityInfo.onFsTd; the save is scheduled in every case.
            qInfo.onFsTd();

        }
        scheduleSave(actualModuleId);
    }

    public void onVCodeRestart(String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(tag, "onEventTrigger moduleId invalid! " + moduleId);
            return;
        }
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }
        // The main thread takes lock as well, so the shared counter maps are only changed under it.
        if (isMainThread()) {
            synchronized (lock) {
                QualityInfo qInfo = getQualityInfo(actualModuleId);
                qInfo.reStartVCode();
            }
        } else {
            synchronized (lock) {
                QualityInfo qInfo = getQualityInfo(actualModuleId);
                qInfo.reStartVCode();
            }
        }
        scheduleSave(actualModuleId);
    }

    public void onVCodeStop(String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(tag, "onEventTrigger moduleId invalid! " + moduleId);
            return;
        }
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }
        if (isMainThread()) {
            synchronized (lock) {
                QualityInfo qInfo = getQualityInfo(actualModuleId);
                qInfo.stopVCode();
            }
        } else {
            synchronized (lock) {
                QualityInfo qInfo = getQualityInfo(actualModuleId);
                qInfo.stopVCode();
            }
        }
        scheduleSave(actualModuleId);
    }

    public void onThreadCountIncrease2(String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(tag, "onEventTrigger moduleId invalid! " + moduleId);
            return;
        }
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }

        if (isMainThread()) {
            synchronized (lock) {
                QualityInfo qInfo = getQualityInfo(actualModuleId);
                qInfo.onThreadCountIncrease();
            }

        } else {
            synchronized (lock) {
                QualityInfo qInfo = getQualityInfo(actualModuleId);
                qInfo.onThreadCountIncrease();

            }
        }
        scheduleSave(actualModuleId);
    }

    /**
     * 运行时上报
     */
    public synchronized void reportQualityEvent(final String reason) {
        // Synchronized on the instance, which is a different monitor from lock. When NetworkStatus
        // reports EIP not open, nothing is reported and all files stay.
        if (!enabled) {
            return;
        }
        if (!NetworkStatus.getInstance().isEipOpen()) {
            LogUtil.i(tag, "quality stop ,eip not open");
            return;
        }

        final String traceTag = tag;
        TraceUtil.begin(traceTag, "QualityEvent " + reason);
        // Quality and discard files are handled as two independent tasks on TaskExecutor. The
        // trace span closes once both are submitted, not when they finish.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportPreviousQuality(reason);
            }
        });
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportPreviousDiscard(reason);
            }
        });
        TraceUtil.end(traceTag, "QualityEvent " + reason);
    }

    /**
     * 消息处理
     */
    public void handleQualityMessage(Message msg) {
        try {
            switch (msg.what) {
                case 101:
                    // Case 101 comes from scheduleSave, and obj is the module id; a null id makes
                    // flushSaves write every module. The id leaves pendingSaves only after the
                    // flush, so a call arriving after the removal queues a new message.
                    String curModule = (String) msg.obj;
                    flushSaves(curModule);
                    synchronized (pendingSaves) {
                        pendingSaves.remove(curModule);
                    }
                    return;
                case 102:
                    // Case 102 carries a reason string; a null reason is reported as "unknown".
                    String reason = (String) msg.obj;
                    synchronized (lock) {
                        if (reason == null) {
                            reason = "unknown";
                        }
                        reportQualityEvent(reason);
                    }
                    return;
                default:
                    // will never reach here

                    LogUtil.e(tag, "forever reach");
            }
        } catch (Throwable e) {
            // Any Throwable, including a ClassCastException from an unexpected obj, is logged and
            // not rethrown.
            LogUtil.e(tag, "report error ", e);
        }
    }

    /**
     * 配置失败
     */
    public void onConfigFailed(String moduleId, int failedErrorCode) {
        if (!enabled) {
            return;
        }
        // Like onModuleFailed, this makes no legality check on the id.
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }
        boolean isChange;
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(actualModuleId);

            // One config failure under failedErrorCode; the save is scheduled only on a change.
            isChange = qInfo.getConfigFailureInfo().onIncrease(failedErrorCode, 1L);
        }
        if (isChange) {
            scheduleSave(actualModuleId);
        }
    }


    public void onDiscard(String moduleId, int discardErrorCode, long discardNum) {
        // Counts discards only, with no details, so only the discard counter in QualityInfo moves.
        onDiscardDetail(moduleId, discardErrorCode, discardNum, null);
    }

    /**
     * Counts discardNum under discardErrorCode. Details are added to the discard record only when
     * the count changed, details is non-empty and sizeOver() on the record is false. The save is
     * scheduled whatever the outcome.
     */
    public void onDiscardDetail(String moduleId, int discardErrorCode, long discardNum, String[] details) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(tag, "onDiscard moduleId invalid! " + moduleId);
            return;
        }
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }
        boolean isChange;
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(actualModuleId);
            isChange = qInfo.getDiscardInfo().onIncrease(discardErrorCode, discardNum);
            if (isChange) {
                if (details != null && details.length > 0) {
                    DiscardDetailInfo discardInfo = getDiscardInfo2(actualModuleId);
                    if (!discardInfo.sizeOver()) {
                        discardInfo.onIncrease(discardErrorCode, details);
                    }
                }
            }
        }
        scheduleSave(actualModuleId);
    }

    public void onDiscardCount(String moduleId, int discardErrorCode, String[] details) {
        // The count equals the number of details, so details must be non-null because its length
        // is read here.
        onDiscardDetail(moduleId, discardErrorCode, details.length, details);
    }

    /**
     * 解密失败， 只计数
     */
    public void onCryptFailed(String moduleId, int failedErrorCode) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(tag, "onCryptFailed moduleId invalid! " + moduleId);
            return;
        }
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }
        boolean isChange;
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(actualModuleId);
            // One failure under failedErrorCode; the save is scheduled only on a change.
            isChange = qInfo.getCryptFailureInfo().onIncrease(failedErrorCode, 1L);
        }
        if (isChange) {
            scheduleSave(actualModuleId);
        }
    }

    /**
     * 参数不匹配 ，只计数
     */
    public void onParamFailed(String moduleId, int failedErrorCode, List details) {
        if (!enabled) {
            return;
        }
        // details must be non-null, since its size is read before any other check.
        LogUtil.d(tag, "onParamFailed = " + details.size());
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(tag, "onParamFailed moduleId invalid! " + moduleId);
            return;
        }
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }
        boolean isChange;
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(actualModuleId);
            isChange = qInfo.getParamFailureInfo().onIncrease(failedErrorCode, details.size());
            if (isChange) {
                DiscardDetailInfo discardInfo = getDiscardInfo2(actualModuleId);
                if (!discardInfo.sizeOver()) {
                    // The list entries are copied into a String[], so they must be Strings, and
                    // are recorded under code 19; onParamFailedDetail records under code 20.
                    discardInfo.onIncrease(19, (String[]) details.toArray(new String[0]));
                }
            }
        }
        if (isChange) {
            scheduleSave(actualModuleId);
        }
    }

    /**
     * 参数不匹配 ，详情记录
     */

    public void onParamFailedDetail(String moduleId, int failedErrorCode, String[] details) {
        if (!enabled) {
            return;
        }

        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(tag, "onParamFailed moduleId invalid! " + moduleId);
            return;
        }
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }
        boolean isChange;
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(actualModuleId);
            // Counts details.length failures, so details must be non-null.
            isChange = qInfo.getParamFailureInfo().onIncrease(failedErrorCode, details.length);
            if (isChange) {
                DiscardDetailInfo discardInfo = getDiscardInfo2(actualModuleId);
                if (!discardInfo.sizeOver()) {
                    discardInfo.onIncrease(20, details);
                }
            }
        }
        if (isChange) {
            scheduleSave(actualModuleId);
        }

    }

    /**
     * 丢弃，数量记录
     */
    public void onDiscardSimple(String moduleId, int failedErrorCode) {
        // One discard with no details.
        onDiscardDetail(moduleId, failedErrorCode, 1L, null);
    }

    public void onDiscardOne(String moduleId, int failedErrorCode, String details) {
        // One discard whose single detail string is wrapped in a one-element array.
        onDiscardDetail(moduleId, failedErrorCode, 1L, new String[] { details });
    }

    /**
     * Charges the usage to the resolved module and, when that is not the core module, charges it
     * again to the core module. The core record therefore also accumulates traffic reported here
     * for other modules. Threshold checks and save scheduling happen inside checkThreshold for
     * each record.
     */
    public void onTrafficUsedModule(String moduleId, long usedBytes, int sceneType, boolean isWifi) {
        if (!enabled) {
            return;
        }
        LogUtil.d(tag, StringUtil.concat("onTrafficUsed moduleId ", moduleId, " usedBytes:", usedBytes, ", type:", sceneType, ", isWifi:", isWifi));
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(tag, "onTrafficUsed moduleId invalid! " + moduleId);
            return;
        }
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(actualModuleId);
            checkThreshold(actualModuleId, qInfo, usedBytes, sceneType, isWifi);
            // 非CoreModule多计入core控件
            String coreModuleId = CoreConfig.getCoreModuleId();
            if ((coreModuleId != null) && !TextUtils.equals(actualModuleId, coreModuleId)) {
                qInfo = getQualityInfo(coreModuleId);
                checkThreshold(coreModuleId, qInfo, usedBytes, sceneType, isWifi);
            }
        }
    }

    public void onEventTrigger(String moduleId, String eventId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(tag, "onEventTrigger moduleId invalid! " + moduleId);
            return;
        }
        String actualModuleId = moduleId;
        if (CoreConfig.isCoreSubModule(moduleId)) {
            actualModuleId = CoreConfig.getCoreModuleId();
        }
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(actualModuleId);
            // Raises the trigger count and records eventId under code 101 in the discard record;
            // the save is always scheduled.
            qInfo.onEventTriggerIncrease();
            getDiscardInfo2(actualModuleId).onIncrease(101, new String[] {eventId});
        }
        scheduleSave(actualModuleId);

    }

    @Override
    public void onAnotherDay(String date) {
        CacheUtil.onDayChanged();
        // Queued saves are cancelled, not run, and pendingSaves is emptied so the next callback
        // can schedule again.
        synchronized (pendingSaves) {
            pendingSaves.clear();
        }
        HandlerManager.getInstance().clearMessages("QualityManager", 2, 101);

        if (enabled) {
            strategy.onDayChanged(date);
        }

        // With the records and handles gone, the next callback for each module reloads through
        // getQualityInfo or getDiscardInfo2 and builds new handles after CacheUtil.onDayChanged
        // has run.
        synchronized (lock) {
            if (qualityCacheMap != null && qualityCacheMap.size() > 0) {
                qualityCacheMap.evictAll();
            }
            if (qualityInfoMap != null && qualityInfoMap.size() > 0) {
                qualityInfoMap.clear();
            }
            if (discardInfoMap != null && discardInfoMap.size() > 0) {
                discardInfoMap.clear();
            }
            if (discardCacheMap != null && discardCacheMap.size() > 0) {
                discardCacheMap.evictAll();
            }
        }

        if (TestUtil.isInnerTestMode()) {
            LogUtil.i(tag, " update day , mCacheMap size : " + qualityCacheMap.size()
                    + " mQualityInfoMap size : " + qualityInfoMap.size() + " mDisCardInfoMap size : "
                    + discardInfoMap.size() + " mDiscardCacheMap size : " + discardCacheMap.size());
        }
    }

    @Override
    public void onKillProcess() {
        // Does nothing before init has created a strategy.
        if (strategy == null) {
            return;
        }
        strategy.stop();
        synchronized (pendingSaves) {
            pendingSaves.clear();
        }
        // Queued saves are dropped, and every loaded module is then written at once by
        // flushSaves(null), which still returns early while disabled.
        HandlerManager.getInstance().removeMessages("QualityManager", 101);
        flushSaves(null);
    }

    @Override
    public void onTrafficUsed(long usedBytes, int sceneType, boolean isWifi) {
        if (!enabled) {
            return;
        }
        LogUtil.d(tag, StringUtil.concat("onTrafficUsed usedBytes:", usedBytes, ", type:", sceneType, ", isWifi:", isWifi));
        // Traffic reported without a module is charged to the default module id from CoreConfig;
        // when no default id is set, it is dropped.
        String moduleId = CoreConfig.getDefaultModuleId();
        if (moduleId == null) {
            return;
        }
        onTrafficUsedModule(moduleId, usedBytes, sceneType, isWifi);
    }

    public void setEnabled(boolean enabled) {
        // Acts only on a real change. Disabling stops the strategy, empties pendingSaves and
        // removes queued 102 report messages. Queued 101 messages stay, but they reach flushSaves,
        // which returns while disabled. Enabling restarts the strategy; neither branch touches the
        // strategy before init has set it.
        if (this.enabled != enabled) {
            LogUtil.i(tag, " quality change " + enabled);
            this.enabled = enabled;
            if (!this.enabled) {
                if (strategy != null) {
                    strategy.stop();
                }
                synchronized (pendingSaves) {
                    pendingSaves.clear();
                }
                HandlerManager.getInstance().removeMessages("QualityManager", 102);
            } else {
                if (strategy != null) {
                    strategy.start();
                }
            }
        }
    }

    public void init() {
        // Every message for the "QualityManager" handler goes to handleQualityMessage, and
        // returning true marks it handled.
        HandlerManager.getInstance().registerHandler("QualityManager", 2, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleQualityMessage(msg);
                return true;
            }
        });

        // RuntimeShaderCreator is chosen when power saving is enabled in TrackerConfigImpl,
        // otherwise StandardQualityStrategy; it starts only while enabled.
        if (TrackerConfigImpl.getInstance().isPowerSavingEnabled()) {
            strategy = new RuntimeShaderCreator();
        } else {
            strategy = new StandardQualityStrategy();
        }

        if (enabled) {
            strategy.start();
        }

        // Registering here is what lets onKillProcess and the listener callbacks reach this
        // instance.
        SolbeNiaManager.getInstance().registerKillProcess(this);
        ListenerRegistry.getInstance().register(this);
        initialized.set(true);
        LogUtil.d(tag, "QualityManager inited");
    }
}
