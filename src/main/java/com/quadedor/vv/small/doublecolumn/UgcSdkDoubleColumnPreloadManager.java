/*
 * Keeps two in-memory stores of double-column results keyed by an entry video key: a preload store
 * filled by a Wi-Fi network request, and a cache store filled by callers. initPreloadData restores
 * both stores from shared preferences on a background thread, and each change is written back as
 * JSON the same way. requestPreloadData checks isPreloadDataEnable, writes an empty placeholder
 * stamped with serverMills, and lets the network callback replace it with converted results
 * stamped with preloadMills. getPreloadDataValidAndUnused and getCacheData hand out entries and
 * prune expired ones. Until the init task has run, both stores are null, so the checks return
 * false or null and the writers skip their work.
 */
package com.quadedor.vv.small.doublecolumn;

import com.quadedor.vv.baselibrary.config.PreloadConfig;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.baselibrary.utils.BackgroundExecutor;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.RequestInfo;

import log.Logger;
import com.quadedor.vv.report.alg.AlgDataManager;

import java.util.Iterator;
import java.util.List;

/**
 * 双列吸条数据的预加载与缓存
 */
public class UgcSdkDoubleColumnPreloadManager {

    private static final String TAG = "UgcSdkDoubleColumnPreloadManager";

    /**
     * Shared-preferences key holding the whole preload store as JSON; it is rewritten by
     * persistPreloadData and read once by initPreloadData.
     */
    private static final String UGC_SDK_DOUBLE_COLUMN_PRELOAD_DATA_KEY =
            "ugc_sdk_double_column_preload_data_key";

    /**
     * Shared-preferences key holding the whole cache store as JSON; it is rewritten only by
     * persistCacheData.
     */
    private static final String UGC_SDK_DOUBLE_COLUMN_CACHE_DATA_KEY =
            "ugc_sdk_double_column_cache_data_key";

    /**
     * 24 h = 86,400,000 ms; getCacheData drops cached items whose preloadMills is at least this
     * old, so an item stamped 25 h ago goes and one stamped 23 h ago stays.
     */
    private static final long CACHE_TIME = 24 * 60 * 60 * 1000L;

    /**
     * Source label sent to the report helper each time a preload request is actually started.
     */
    private static final String DOUBLE_COLUMN_RECOMMEND_FROM = "magazine_double_column_recommend";

    /**
     * Null until the initPreloadData task runs. An entry is either a placeholder with an empty
     * list and serverMills set (request pending or failed) or a result list whose items carry
     * preloadMills.
     */
    private UgcSdkDoubleColumnPreloadData preloadData;

    /**
     * Null until initPreloadData runs; it is filled only through saveCacheData and read entries
     * are removed by getCacheData.
     */
    private UgcSdkDoubleColumnPreloadData cacheData;

    /**
     * The holder class is initialised on first call, so the instance is created lazily and once,
     * with JVM class-init locking.
     */
    public static UgcSdkDoubleColumnPreloadManager getInstance() {
        return UgcSdkDoubleColumnPreloadManager.SingletonHolder.INSTANCE;
    }

    /**
     * True means a new request should not be sent. Either a placeholder is younger than the
     * preload interval, or the first item is still inside the valid window. Example with a 10 min
     * interval: a placeholder stamped 5 min ago gives true; one stamped 12 min ago gives false and
     * is left in place.
     */
    private boolean hasPreloadStatus(String enterKey) {
        if (StringUtils.isEmpty(enterKey)) {
            Logger.info(TAG, "hasPreloadStatus return false for enterVideoKey is null");
            return false;
        }
        if (preloadData == null) {
            Logger.info(TAG, "hasPreloadStatus return for mUgcSdkDoubleColumnPreloadData is null ");
            return false;
        }
        UgcSdkDoubleColumnOutput localData = preloadData.getValidPreLoadData(enterKey);
        if (localData == null) {
            Logger.info(
                    TAG,
                    "hasPreloadStatus return for mUgcSdkDoubleColumnPreloadData.getValidPreLoadData is null ");
            return false;
        }
        List<UgcSdkDoubleColumnInfo> preloadDataList = localData.getUgcSdkDoubleColumnInfoList();
        if (ListUtils.isEmpty(preloadDataList)) {
            // serverMills of 0 means no request time was recorded, so such an empty entry never
            // blocks a preload.
            if (localData.serverMills > 0
                    && localData.serverMills + PreloadConfig.getInstance().getPreloadIntervalMills()
                    > System.currentTimeMillis()) {
                Logger.info(TAG, "hasPreloadStatus return true for last preload failed ");
                return true;
            }
            Logger.info(TAG, "hasPreloadStatus return true for preloadDataList is empty ");
            return false;
        }
        // Only the first item is checked because onSuccess stamps every item with the same time.
        UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo = preloadDataList.get(0);
        if (ugcSdkDoubleColumnInfo != null
                && ugcSdkDoubleColumnInfo.preloadMills
                + PreloadConfig.getInstance().getPreloadValidMills() > System.currentTimeMillis()) {
            Logger.info(TAG, "hasPreloadStatus return true for has preload");
            return true;
        }
        // 过期或无效就清除数据
        preloadData.removePreloadData(enterKey);
        // Persists the pruned store so the removed entry is not reloaded by the next
        // initPreloadData.
        persistPreloadData();

        Logger.info(TAG, "hasPreloadStatus return false for has not preload");
        return false;
    }

    /**
     * JSON encoding runs inside the task, so it captures cacheData as it is when the executor runs
     * it, not at call time.
     */
    private void persistCacheData() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SpUtils.putString(UGC_SDK_DOUBLE_COLUMN_CACHE_DATA_KEY,
                        JsonUtils.encode(cacheData));
            }
        });

    }

    /**
     * Like persistCacheData, it serialises preloadData when the task runs, so several quick calls
     * may each write the latest state.
     */
    private void persistPreloadData() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SpUtils.putString(UGC_SDK_DOUBLE_COLUMN_PRELOAD_DATA_KEY,
                        JsonUtils.encode(preloadData));
            }
        });
    }

    /**
     * 根据进入的视频key（firstEnterVideoId）获取缓存
     */
    public UgcSdkDoubleColumnOutput getCacheData(String enterKey) {
        // Consume-once read: expired items are pruned, then the entry is removed from the
        // in-memory store whatever remains. The removal is not persisted here, so the stored JSON
        // keeps the entry until the next persistCacheData. An entry whose list was already empty
        // is neither pruned nor removed.
        if (StringUtils.isEmpty(enterKey)) {
            Logger.info(TAG, "getCacheData return for enterKey is null ");
            return null;
        }
        if (cacheData == null) {
            Logger.info(TAG, "getCacheData return for mUgcSdkDoubleColumnCacheData is null ");
            return null;
        }
        UgcSdkDoubleColumnOutput localData = cacheData.getValidPreLoadData(enterKey);
        if (localData == null) {
            Logger.info(
                    TAG,
                    "getCacheData return for mUgcSdkDoubleColumnCacheData.getValidPreLoadData is null ");
            return null;
        }
        List<UgcSdkDoubleColumnInfo> preloadDataList = localData.getUgcSdkDoubleColumnInfoList();
        if (!ListUtils.isEmpty(preloadDataList)) {
            Iterator<UgcSdkDoubleColumnInfo> iterator = preloadDataList.iterator();
            long currentTime = System.currentTimeMillis();
            while (iterator.hasNext()) {
                UgcSdkDoubleColumnInfo info = iterator.next();
                // 缓存过了24小时就清除数据
                if (info != null && info.preloadMills + CACHE_TIME <= currentTime) {
                    iterator.remove();
                }
            }
            // The iterator removed items from the same list, so this stores the pruned list back
            // explicitly before the entry is dropped.
            localData.setUgcSdkDoubleColumnInfoList(preloadDataList);
            cacheData.removePreloadData(enterKey);
            if (!ListUtils.isEmpty(preloadDataList)) {
                return localData;
            }
        }
        return null;
    }

    /**
     * 获取有效的数据并且没有使用过（没有展示过）
     */
    public UgcSdkDoubleColumnOutput getPreloadDataValidAndUnused(String enterVideoKey) {
        // Returns the entry only when its first item is inside the valid window and not marked
        // used. A used but fresh entry yields null and stays stored. This does not mark anything
        // used; callers do that through updatePreloadDataUsedStatus.
        if (StringUtils.isEmpty(enterVideoKey)) {
            Logger.info(TAG, "getPreloadDataValidAndUnused return for enterVideoKey is null ");
            return null;
        }
        if (preloadData == null) {
            Logger.info(TAG,
                    "getPreloadDataValidAndUnused return for mUgcSdkDoubleColumnPreloadData is null ");
            return null;
        }
        UgcSdkDoubleColumnOutput localData = preloadData.getValidPreLoadData(enterVideoKey);
        if (localData == null) {
            Logger.info(TAG,
                    "getPreloadDataValidAndUnused return for mUgcSdkDoubleColumnPreloadData.getValidPreLoadData is null ");
            return null;
        }
        List<UgcSdkDoubleColumnInfo> preloadDataList = localData.getUgcSdkDoubleColumnInfoList();
        if (!ListUtils.isEmpty(preloadDataList)) {
            UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo = preloadDataList.get(0);
            if (ugcSdkDoubleColumnInfo != null) {
                if (ugcSdkDoubleColumnInfo.preloadMills
                        + PreloadConfig.getInstance().getPreloadValidMills() > System.currentTimeMillis()) {
                    // 预加载数据未过期但已使用过，则不返回
                    if (ugcSdkDoubleColumnInfo.preLoadUsed) {
                        Logger.info(TAG,
                                "getPreloadDataValidAndUnused return for data is used");
                        return null;
                    }
                    Logger.info(TAG, "getPreloadDataValidAndUnused has pre data");
                    return localData;
                }
            }
        }
        // 清除预加载数据
        if (!ListUtils.isEmpty(preloadDataList) || localData.serverMills <= 0) {
            preloadData.removePreloadData(enterVideoKey);
            persistPreloadData();
        }
        Logger.info(TAG, "getPreloadDataValidAndUnused return for invalid data");
        return null;
    }

    /**
     * 初始化预加载和缓存数据
     */
    public void initPreloadData() {
        // Asynchronous, so callers arriving before the task finishes see null stores. Missing or
        // undecodable JSON falls back to empty stores. Only the preload store is pruned at load;
        // cache items are pruned per read in getCacheData.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "initPreloadData begin ");
                String dataString = SpUtils.getString(UGC_SDK_DOUBLE_COLUMN_PRELOAD_DATA_KEY, "");
                if (!StringUtils.isEmpty(dataString)) {
                    preloadData = JsonUtils.decode(dataString, UgcSdkDoubleColumnPreloadData.class);
                    if (preloadData == null) {
                        preloadData = new UgcSdkDoubleColumnPreloadData();
                    } else {
                        Logger.info(TAG, "deleteInValidPreloadData");
                        // 删除过期的预加载数据
                        preloadData.deleteInValidPreloadData();
                    }
                } else {
                    preloadData = new UgcSdkDoubleColumnPreloadData();
                }
                Logger.info(TAG, "initPreloadData mUgcSdkDoubleColumnPreloadData end ");
                String dataString1 = SpUtils.getString(UGC_SDK_DOUBLE_COLUMN_CACHE_DATA_KEY, "");
                if (!StringUtils.isEmpty(dataString1)) {
                    cacheData =
                            JsonUtils.decode(dataString1, UgcSdkDoubleColumnPreloadData.class);
                }
                if (cacheData == null) {
                    cacheData = new UgcSdkDoubleColumnPreloadData();
                }
                Logger.info(TAG, "initPreloadData end ");
            }
        });
    }

    /**
     * 是否允许预加载数据
     *
     * @param enterVideoKey
     * @param updateTimeMills 最后一次刷新该页视频的时间（毫秒）
     */
    public boolean isPreloadDataEnable(String enterVideoKey, long updateTimeMills) {
        // 入口视频id无效
        if (StringUtils.isEmpty(enterVideoKey)) {
            // Fails when the key is empty, preloading is switched off, Wi-Fi is absent, the page
            // refresh is too old, or a preload already exists.
            Logger.info(TAG, "preloadDataEnable return for enterVideoKey is null ");
            return false;
        }
        // 非开关控制
        if (!PreloadConfig.getInstance().isPreloadEnabled()) {
            Logger.info(TAG, "preloadDataEnable return for not config enable");
            return false;
        }
        // 非wifi网络
        if (!NetworkUtils.isWifiConnected()) {
            Logger.info(TAG, "preloadDataEnable return for not wifi connected ");
            return false;
        }
        // 当前时间-最后一次更新时间>可预加载时间，不可预加载
        if (updateTimeMills <= 0 || PreloadConfig.getInstance().getPreloadIntervalMills()
                + updateTimeMills <= System.currentTimeMillis()) {
            Logger.infoWithArgs(TAG, "preloadDataEnable return for not valid update time ", updateTimeMills);
            return false;
        }
        // 有预加载状态
        if (hasPreloadStatus(enterVideoKey)) {
            Logger.info(TAG, "preloadDataEnable return for has preload status");
            return false;
        }
        Logger.info(TAG, "preloadDataEnable");
        return true;
    }

    /**
     * 请求预加载数据
     * 预加载只针对wifi
     */
    public void requestPreloadData(String enterVideoKey,
                                   int articleType, long updateTimeMills) {
        // Every gate, including the duplicate check, is applied here, so callers can invoke this
        // on each page refresh.
        boolean preloadDataEnable = isPreloadDataEnable(enterVideoKey, updateTimeMills);
        Logger.info(TAG, "requestPreloadData enterVideoKey "
                + enterVideoKey + " preloadDataEnable " + preloadDataEnable);
        if (preloadDataEnable) {
            UgcSdkDoubleColumnInput input = new UgcSdkDoubleColumnInput();
            input.firstEnterVideoId = enterVideoKey;
            input.enterArticleType = articleType;
            input.refreshCount = 1;
            input.recType = 32;
            AlgDataManager.getInstance().getSessionIdFor(1303);
            input.reqId = AlgDataManager.getInstance().getSceneId(1303);
            // The placeholder is saved before the request starts, so a second call within the
            // interval sees hasPreloadStatus true and sends no duplicate. It is kept in memory
            // only; the success and failure paths persist.
            if (preloadData != null) {
                UgcSdkDoubleColumnOutput output = new UgcSdkDoubleColumnOutput();
                output.serverMills = System.currentTimeMillis();
                preloadData.savePreloadData(enterVideoKey, output);
            }
            // onPreSuccessInBackground converts the raw videos into the info list before onSuccess
            // reads getUgcSdkDoubleColumnInfoList. If conversion yields nothing, onSuccess returns
            // early and the placeholder stays, blocking retries until the interval passes.
            EasyNet.startRequest(UgcSdkDoubleColumnConstants.PRELOAD_DOUBLE_COLUMN_URL,
                    input,
                    new INetCallback<UgcSdkDoubleColumnOutput>() {
                        @Override
                        public void onFailure(NetException ne) {
                            Logger.logException(ne);
                            Logger.info(TAG, "requestPreloadData onFailure");
                            if (preloadData != null) {
                                UgcSdkDoubleColumnOutput output = new UgcSdkDoubleColumnOutput();
                                // Re-stamping with the failure time makes the retry interval count
                                // from the failure rather than from the request start.
                                output.serverMills = System.currentTimeMillis();
                                Logger.info(TAG, "onFailure save status");
                                preloadData.savePreloadData(enterVideoKey, output);
                                persistPreloadData();
                            }
                        }

                        @Override
                        public void onPreSuccessInBackground(
                                NetResponse<UgcSdkDoubleColumnOutput> response) {
                            if (response == null) {
                                return;
                            }
                            UgcSdkDoubleColumnOutput serverOutput = response.getData();
                            if (serverOutput == null) {
                                return;
                            }
                            RequestInfo requestInfo = new RequestInfo();
                            requestInfo.realReqId = response.getRealReqId();
                            requestInfo.serverTraceId = response.getServerTraceId();
                            requestInfo.url = response.getUrl();
                            requestInfo.requestType = 2;
                            requestInfo.position = 0;
                            requestInfo.source = 4;
                            List infoList = DoubleColumnInfoConverter.convertToInfos(
                                    VideoConverter.convertVideos(
                                            serverOutput.videos, requestInfo));
                            Logger.info(TAG,
                                    "onPreSuccessInBackground 1");
                            // The converted list is set only when non-empty; otherwise the output
                            // keeps whatever list it already had.
                            if (infoList != null && infoList.size() > 0) {
                                Logger.info(TAG,
                                        "onPreSuccessInBackground 2");
                                // This sets the list on the same output object that onSuccess
                                // later receives through response.getData().
                                response.getData().setUgcSdkDoubleColumnInfoList(infoList);
                            }
                        }

                        @Override
                        public void onSuccess(NetResponse<UgcSdkDoubleColumnOutput> response) {
                            if (response == null) {
                                Logger.info(TAG, "requestPreloadData onSuccess "
                                        + "return for response is null ");
                                return;
                            }
                            UgcSdkDoubleColumnOutput output = response.getData();
                            if (output == null) {
                                Logger.info(TAG, "requestPreloadData onSuccess "
                                        + "return for output is null ");
                                return;
                            }
                            List<UgcSdkDoubleColumnInfo> smallVideoList
                                    = output.getUgcSdkDoubleColumnInfoList();
                            if (ListUtils.isEmpty(smallVideoList)) {
                                Logger.info(TAG, "requestPreloadData onSuccess "
                                        + "return for ugcSdkDoubleColumnInfoList is null ");
                                return;
                            }
                            // One timestamp for the whole list keeps the first-item freshness
                            // checks in the readers valid for every item.
                            long currentTimeMills = System.currentTimeMillis();
                            for (UgcSdkDoubleColumnInfo info : smallVideoList) {
                                if (info != null) {
                                    info.preloadMills = currentTimeMills;
                                }
                            }
                            if (preloadData != null) {
                                Logger.info(TAG, "save PreloadData");
                                // Replaces the placeholder for this key with the real result and
                                // persists it.
                                preloadData.savePreloadData(enterVideoKey, output);
                                persistPreloadData();
                            }
                            Logger.info(TAG, "requestPreloadData onSuccess");
                        }
                    });

            // Reported when the request is sent, regardless of its outcome.
            UgcSdkDoubleColumnReportHelper.onReportDoubleColumnPreload(enterVideoKey, DOUBLE_COLUMN_RECOMMEND_FROM);
        }
    }

    /**
     * 保存缓存数据
     */
    public void saveCacheData(String firstEnterVideoKey,
                              UgcSdkDoubleColumnOutput output) {
        // Calls made before initPreloadData has created the store are dropped without saving.
        if (StringUtils.isEmpty(firstEnterVideoKey) || (output == null)) {
            return;
        }
        if (cacheData == null) {
            return;
        }
        Logger.info(TAG, "saveCacheData");
        cacheData.savePreloadData(firstEnterVideoKey, output);
        persistCacheData();
    }

    /**
     * 更新吸条预加载数据使用(展示)过
     */
    public void updatePreloadDataUsedStatus(UgcSdkDoubleColumnOutput output,
                                            String videoKey, boolean used) {
        // hasPreloadStatus ignores preLoadUsed, so an entry marked used but still fresh keeps
        // stopping new preloads until its valid window ends.
        if (preloadData != null) {
            Logger.info(TAG, "updatePreLoadDataUsedStatus ");
            preloadData.updatePreLoadDataUsedStatus(output, videoKey, used);
            persistPreloadData();
        }
    }

    /**
     * Holding the instance in a nested class defers creation until getInstance first touches it.
     */
    private static abstract class SingletonHolder {
        static final UgcSdkDoubleColumnPreloadManager INSTANCE
                = new UgcSdkDoubleColumnPreloadManager();
    }
}
