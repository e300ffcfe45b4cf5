/*
 * Keeps two in-memory stores of double-column feed results, keyed by an enter-video key:
 * preloadData for prefetched results and cacheData for cached ones. It also keeps two parallel
 * lists of timeout timestamps and timeout counts. initPreloadData loads all four from shared
 * preferences on a pool thread, so they stay null until that task has run. isPreloadEnabledV3
 * allows a new preload only when online, when neither store already holds usable data for the key,
 * and when recent timeouts reach the configured limit. The two getters drop expired items and
 * remove exhausted entries, and savePreloadDataToSp and saveCacheDataToSp write the changes back
 * asynchronously.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DateUtils3;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConstants;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnOutput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DoubleColumnPreloadManager {

    /**
     * Prefetched outputs keyed by enter-video key. PreloadRequestCallback writes to it on both
     * success and failure, and removeInvalidItems uses its validity check, so callers must test it
     * for null first.
     */
    public UgcSdkDoubleColumnPreloadData preloadData;
    /**
     * A separate store of the same type. getCacheData may split one entry into a returned part and
     * a stored remainder.
     */
    public UgcSdkDoubleColumnPreloadData cacheData;
    /**
     * Parallel to timeOutCountList: index i of this list is the time for which index i of the
     * count list was recorded. Both lists are persisted together under the two timeout keys.
     */
    public List<Long> timeOutTimeList;
    public List<Integer> timeOutCountList;

    /**
     * Removes items in place through the iterator, so the list passed in is itself changed and
     * then returned. Empty input yields a new empty list. An exception stops the loop part way,
     * and the list is returned as far as it was filtered.
     */
    private List removeInvalidItems(List list) {
        try {
            if (Utils.isEmpty(list)) {
                return new ArrayList();
            }
            Iterator infos = list.iterator();
            long expireTimeMs = MagazineConfig.getInstance().getExpireTimeMs();
            while (infos.hasNext()) {
                UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) infos.next();
                // Each item is judged by preloadData's own check against the configured expiry
                // time.
                if (!preloadData.currentCacheItemPreloadValid(expireTimeMs, info)) {
                    infos.remove();
                }
            }
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
        return list;
    }

    /**
     * Sends the preload-config request only when isUseDalreLorFirst is true. No callback is
     * passed, so nothing here sees the result, and any exception is only logged.
     */
    public static void requestPreloadConfig() {
        try {
            if (BaseVideoManager.getInstance().isUseDalreLorFirst()) {
                EasyNet.startRequest(UgcSdkDoubleColumnConstants.PRE_CONFIG, null, null);
            }
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
    }

    // Sums the time-out counts recorded within the configured number of days and compares them to the limit.
    private boolean isTimeOutPreloadEnabled() {
        // Set only on the path where either list is empty, so that path returns true exactly when
        // the limit is 0.
        int backupTimeoutLimit;
        try {
            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "timeOutPreEnableV3");
            if (!Utils.isEmpty(timeOutTimeList) && !Utils.isEmpty(timeOutCountList)) {
                int timeSize = timeOutTimeList.size();
                int countSize = timeOutCountList.size();
                // Mismatched lengths mean times and counts can't be paired, so preloading is
                // refused outright rather than summing a partial list.
                if (timeSize != countSize) {
                    VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "timeOutPreEnableV3 return false for timeSize !=  countSize");
                    DebugUtils2.logMessage("timeOutPreEnableV3 timeSize != countSize");
                    return false;
                }
                int timeOutDay;
                UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
                // With no config loaded, the window falls back to one day.
                if (config == null) {
                    timeOutDay = 1;
                } else {
                    timeOutDay = config.backupTimeoutDay;
                }
                long currentTime = System.currentTimeMillis();
                VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "timeOutPreEnableV3 timeSize " + timeSize + " countSize " + countSize);
                int tempTimeOutCount = 0;
                for (int index = 0; index < timeSize; ++index) {
                    VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "timeOutPreEnableV3 compare currentTime " + currentTime + " mTimeOutTimeList.get(index " + timeOutTimeList.get(index) + " timeOutDay " + timeOutDay);
                    // Example: times [t0, t1] with counts [2, 5], where only t0 passes
                    // isWithinDays for the window. The sum is 2, which enables preloading at a
                    // limit of 2 and refuses it at a limit of 3.
                    if (DateUtils3.isWithinDays(currentTime, (Long) timeOutTimeList.get(index), timeOutDay)) {
                        tempTimeOutCount = tempTimeOutCount + (Integer) timeOutCountList.get(index);
                        VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "timeOutPreEnableV3 isSameDay tempTimeOutCount " + tempTimeOutCount);
                    }
                }
                VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "timeOutPreEnableV3 compare tempTimeOutCount " + tempTimeOutCount + " UgcSdkMagazineConfigManager.getsInstance().getTimeOutPreCount() " + MagazineConfig.getInstance().getBackupTimeoutLimit());
                // The comparison uses >=, so reaching the limit exactly is enough.
                return tempTimeOutCount >= MagazineConfig.getInstance().getBackupTimeoutLimit();
            }
            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "timeOutPreEnableV3 return false for mTimeOutTimeList is null");
            backupTimeoutLimit = MagazineConfig.getInstance().getBackupTimeoutLimit();
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
            // Any failure while reading the lists or the config disables timeout-based preloading.
            return false;
        }
        return backupTimeoutLimit == 0;
    }

    /**
     * Returns the stored output for the key only if at least one item survives expiry filtering
     * and the first item is not marked preLoadUsed. An entry whose items are all gone is deleted
     * and saved; an entry that is only marked used stays in the store and null is returned.
     */
    public final UgcSdkDoubleColumnOutput getValidUnusedPreload(String enterVideoKey) {
        try {
            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused enterVideoKey " + enterVideoKey);
            if (StringUtils2.isEmpty(enterVideoKey)) {
                VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused return for enterVideoKey is null ");
                return null;
            } else if (preloadData == null) {
                VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused return for mUgcSdkDoubleColumnPreloadData is null ");
                return null;
            } else {
                // preloadData is known to be non-null here, which removeInvalidItems relies on.
                UgcSdkDoubleColumnOutput preLoadOutput = this.preloadData.getValidPreLoadData(enterVideoKey);
                if (preLoadOutput == null) {
                    VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused return for mUgcSdkDoubleColumnPreloadData.getValidPreLoadData is null ");
                    return null;
                } else {
                    List<UgcSdkDoubleColumnInfo> infos = preLoadOutput.getUgcSdkDoubleColumnInfoList();
                    if (!Utils.isEmpty(infos)) {
                        // The same list comes back with expired items removed, so the output
                        // returned below carries only items that are still valid.
                        infos = this.removeInvalidItems(infos);
                        if (!Utils.isEmpty(infos)) {
                            // Only the first item's flag is checked; later items are not looked
                            // at.
                            if (infos.get(0).preLoadUsed) {
                                VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused return for data is used");
                                return null;
                            }
                            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused has pre data");
                            return preLoadOutput;
                        }
                    }
                    // Reached when the list was empty from the start or became empty after
                    // filtering. The key is dropped and the store is persisted on a pool thread.
                    this.preloadData.removePreloadData(enterVideoKey);
                    this.savePreloadDataToSp();
                    VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused return for invalid data");
                    return null;
                }
            }
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * With needDelete false it only peeks: it returns the output if any item is still valid and
     * leaves the entry in place. With needDelete true it hands out at most six items. Example: 10
     * valid items return items 0 to 5, and items 6 to 9 are stored back under the same key. 4
     * valid items return all 4 and remove the key.
     */
    public final UgcSdkDoubleColumnOutput getCacheData(String enterKey, boolean needDelete) {
        try {
            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "getCacheData enterKey " + enterKey + " needDelete " + needDelete);
            if (StringUtils2.isEmpty(enterKey)) {
                VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "getCacheData return for enterKey is null ");
                return null;
            } else if (this.cacheData == null) {
                VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "getCacheData return for mUgcSdkDoubleColumnCacheData is null ");
                return null;
            } else {
                UgcSdkDoubleColumnOutput cacheOutput = this.cacheData.getValidPreLoadData(enterKey);
                if (cacheOutput == null) {
                    VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "getCacheData return for mUgcSdkDoubleColumnCacheData.getValidPreLoadData is null ");
                    return null;
                } else {
                    List<UgcSdkDoubleColumnInfo> infos = cacheOutput.getUgcSdkDoubleColumnInfoList();
                    // An entry whose list is empty returns null without being removed.
                    if (!Utils.isEmpty(infos)) {
                        Iterator iterator = infos.iterator();
                        int expireTimeMs = (int) MagazineConfig.getInstance().getExpireTimeMs();
                        while (iterator.hasNext()) {
                            UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) iterator.next();
                            // Validity is judged by cacheData's own check here, not preloadData's
                            // as in removeInvalidItems.
                            if (!this.cacheData.currentCacheItemPreloadValid(expireTimeMs, info)) {
                                iterator.remove();
                            }
                        }
                        int cacheSize = infos.size();
                        // On the peek path nothing is removed from the store and nothing is saved.
                        if (!needDelete) {
                            if (cacheSize > 0) {
                                return cacheOutput;
                            }
                            return null;
                        } else if (cacheSize > 6) {
                            // Hand out the first six items and keep the cache entry while more items remain.
                            List<UgcSdkDoubleColumnInfo> currentList = new ArrayList();
                            List<UgcSdkDoubleColumnInfo> remainList = new ArrayList();
                            // Keeps the original order: positions 0 to 5 go to the caller, and the
                            // rest go to the copy that is stored back.
                            for (int index = 0; index < cacheSize; ++index) {
                                if (index < 6) {
                                    currentList.add(infos.get(index));
                                } else {
                                    remainList.add((UgcSdkDoubleColumnInfo) infos.get(index));
                                }
                            }
                            // A copy of the output keeps the items in remainList in the store,
                            // while the returned output holds only the first six items.
                            UgcSdkDoubleColumnOutput remainOutput = JsonUtils2.fromJson(JsonUtils2.toJson(cacheOutput), UgcSdkDoubleColumnOutput.class);
                            remainOutput.setUgcSdkDoubleColumnInfoList(remainList);
                            // The output object handed back is trimmed to the six items, so it no
                            // longer matches what is stored under the key.
                            cacheOutput.setUgcSdkDoubleColumnInfoList(currentList);
                            if (Utils.isEmpty(remainList)) {
                                this.cacheData.removePreloadData(enterKey);
                            } else {
                                this.cacheData.savePreloadData(enterKey, remainOutput);
                            }
                            // Persists the store after the entry is replaced or removed, on a pool
                            // thread.
                            this.saveCacheDataToSp();
                            if (!Utils.isEmpty(currentList)) {
                                return cacheOutput;
                            }
                        } else {
                            // Six or fewer items: the whole filtered list is handed out and the
                            // key is removed. If filtering left zero items, the key is still
                            // removed and null is returned.
                            cacheOutput.setUgcSdkDoubleColumnInfoList(infos);
                            this.cacheData.removePreloadData(enterKey);
                            this.saveCacheDataToSp();
                            if (!Utils.isEmpty(infos)) {
                                return cacheOutput;
                            }
                        }
                    }
                    return null;
                }
            }
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Does nothing if preloadData is already set; otherwise it schedules the load and returns at
     * once. Callers can't rely on any of the four fields being set when this call returns.
     */
    public final void initPreloadData() {
        if (this.preloadData != null) {
            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData return for mUgcSdkDoubleColumnPreloadData not null ");
        } else {
            ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData begin ");
                        String preUgcSdkDoubleColumnDataStr = SpUtils.getString("ugc_sdk_double_column_preload_data_key", "");
                        if (!StringUtils2.isEmpty(preUgcSdkDoubleColumnDataStr)) {
                            // A string that fails to parse to an object falls through to a fresh
                            // empty store below.
                            DoubleColumnPreloadManager.this.preloadData = JsonUtils2.fromJson(preUgcSdkDoubleColumnDataStr, UgcSdkDoubleColumnPreloadData.class);
                            if (DoubleColumnPreloadManager.this.preloadData != null) {
                                VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "deleteInValidPreloadData");
                                // Stored preload entries are pruned right after loading. The cache
                                // store below is loaded without this pruning.
                                DoubleColumnPreloadManager.this.preloadData.deleteInValidPreloadData();
                            } else {
                                DoubleColumnPreloadManager.this.preloadData = new UgcSdkDoubleColumnPreloadData();
                            }
                        } else {
                            DoubleColumnPreloadManager.this.preloadData = new UgcSdkDoubleColumnPreloadData();
                        }
                        VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData mUgcSdkDoubleColumnPreloadData end ");
                        String cacheStr = SpUtils.getString("ugc_sdk_double_column_cache_data_key", "");
                        if (!StringUtils2.isEmpty(cacheStr)) {
                            DoubleColumnPreloadManager.this.cacheData = JsonUtils2.fromJson(cacheStr, UgcSdkDoubleColumnPreloadData.class);
                        }
                        // Covers both an empty preference and a failed parse, so cacheData is
                        // non-null once the task completes.
                        if (DoubleColumnPreloadManager.this.cacheData == null) {
                            DoubleColumnPreloadManager.this.cacheData = new UgcSdkDoubleColumnPreloadData();
                        }
                        String timeOutTime1 = SpUtils.getString("ugc_sdk_time_out_v3_day_key", "");
                        VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData timeOutTimeList " + timeOutTime1);
                        if (StringUtils2.isEmpty(timeOutTime1)) {
                            DoubleColumnPreloadManager.this.timeOutTimeList = new ArrayList();
                            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData timeOutTimeList new ");
                        } else {
                            // Parsed as Long to match the millisecond times compared in
                            // isTimeOutPreloadEnabled.
                            DoubleColumnPreloadManager.this.timeOutTimeList = JsonUtils2.parseList(timeOutTime1, Long.class);
                            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData timeOutCountList 2 " + DoubleColumnPreloadManager.this.timeOutTimeList);
                        }
                        String timeOutTime2 = SpUtils.getString("ugc_sdk_time_out_v3_count_key", "");
                        VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData timeOutCountList " + timeOutTime2);
                        if (StringUtils2.isEmpty(timeOutTime2)) {
                            DoubleColumnPreloadManager.this.timeOutCountList = new ArrayList();
                            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData mTimeOutCountList new ");
                        } else {
                            // Parsed as Integer because isTimeOutPreloadEnabled adds these values
                            // as ints.
                            DoubleColumnPreloadManager.this.timeOutCountList = JsonUtils2.parseList(timeOutTime2, Integer.class);
                            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData timeOutCountList 2 " + DoubleColumnPreloadManager.this.timeOutCountList);
                        }
                        VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData end ");
                    } catch (Throwable t) {
                        VideoLog.printStackTrace(t);
                    }
                }
            });
        }
    }

    /**
     * The video key and layout type are turned into the enter-video key used by both stores, and
     * the checks run in a fixed order: network, existing preload, existing cache, then timeouts.
     * Returns true only when every check passes.
     */
    public final boolean isPreloadEnabledV3(String videoKey, int layoutType) {
        try {
            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "preloadDataEnableV3 enterVideoKey " + videoKey);
            if (NetworkUtils2.isNetworkUnavailable()) {
                VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "preloadDataEnable return for Network notConnected ");
                return false;
            } else {
                // Reading the holder makes sure the key helper singleton is initialized.
                DoublePreloadKeyHelper keyHelper = DoublePreloadKeyHelper.InstanceHolder.INSTANCE;
                String enterVideoKey = DoublePreloadKeyHelper.getEnterVideoKey(videoKey, layoutType);
                // The lookups go through the singleton, while isTimeOutPreloadEnabled below reads
                // this instance's lists; the two are the same object when this is called on
                // INSTANCE.
                DoubleColumnPreloadManager manager = InstanceHolder.INSTANCE;
                if (manager.getValidUnusedPreload(enterVideoKey) != null) {
                    VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "preloadDataEnable return for preLoadOutput already exit ");
                    return false;
                } else if (manager.getCacheData(enterVideoKey, false) != null) {
                    VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "preloadDataEnable return for cacheData already exit ");
                    return false;
                } else if (isTimeOutPreloadEnabled()) {
                    VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "preloadDataEnable");
                    return true;
                } else {
                    VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "preloadDataEnable timeOutPre not enable");
                    return false;
                }
            }
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
            return false;
        }
    }

    /**
     * The store is serialized when the task runs on the pool thread, not when this is called, so
     * the latest state at run time is what gets written.
     */
    public final void savePreloadDataToSp() {
        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                SpUtils.putString("ugc_sdk_double_column_preload_data_key", JsonUtils2.toJson(DoubleColumnPreloadManager.this.preloadData));
            }
        });
    }

    /**
     * Works like savePreloadDataToSp, but writes cacheData under its own preference key.
     */
    public final void saveCacheDataToSp() {
        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                SpUtils.putString("ugc_sdk_double_column_cache_data_key", JsonUtils2.toJson(DoubleColumnPreloadManager.this.cacheData));
            }
        });
    }

    /**
     * Saves the timeout days and their counts, read back by initPreloadData under the same keys.
     */
    public static final class TimeOutCountSaveTask implements Runnable {
        private final DoubleColumnPreloadManager manager;

        /**
         * Keeps the manager so the lists are read when run executes, not when the task is built.
         */
        public TimeOutCountSaveTask(DoubleColumnPreloadManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            // Writes both lists back to back under the same keys and in the same order as
            // SaveTimeOutDataRunnable.
            SpUtils.putString("ugc_sdk_time_out_v3_day_key", JsonUtils2.toJson(manager.timeOutTimeList));
            SpUtils.putString("ugc_sdk_time_out_v3_count_key", JsonUtils2.toJson(manager.timeOutCountList));
        }
    }

    /**
     * INSTANCE is built when the holder class is first used, and the class is abstract so the
     * holder itself is never instantiated.
     */
    public abstract static class InstanceHolder {
        public static final DoubleColumnPreloadManager INSTANCE = new DoubleColumnPreloadManager();
    }
}
