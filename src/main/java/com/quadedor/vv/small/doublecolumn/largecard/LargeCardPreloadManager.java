/*
 * Runs the pre-fetch of double-column rows for a large card and decides whether that fetch is
 * still needed. requestLargeCardPreload first asks isPreloadEnabled, which rejects a missing key
 * or network and then defers to hasPreloadStatus; that method checks cacheData through
 * getCacheData, then fresh full-size entries in preloadData. A request that passes is sent through
 * EasyNet. The background hook converts raw videos to rows, and onSuccess validates, trims,
 * timestamps and stores the result in preloadData before notifying the callback. Freshness
 * everywhere is preloadMills plus MagazineConfig's unread-cache expiry, compared with the current
 * time.
 */
package com.quadedor.vv.small.doublecolumn.largecard;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.doublecolumn.DoubleColumnAlgDataManager;
import com.quadedor.vv.small.doublecolumn.DoubleColumnAlgReporter;
import com.quadedor.vv.small.doublecolumn.DoubleColumnInfoConverter;
import com.quadedor.vv.small.doublecolumn.DoubleColumnResult;
import com.quadedor.vv.small.doublecolumn.DoubleColumnSizeHelper;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConstants;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnOutput;

import java.util.Iterator;
import java.util.List;

/**
 * 双列长视卡片的预拉取二刷管理类
 */
public final class LargeCardPreloadManager {

    /**
     * 预拉取接口返回的流式数据内存缓存
     */
    public final KxkSdkDoubleColumnLargeCardPreloadData preloadData =
            new KxkSdkDoubleColumnLargeCardPreloadData();
    /**
     * 二刷缓存数据
     */
    public final KxkSdkDoubleColumnLargeCardPreloadData cacheData =
            new KxkSdkDoubleColumnLargeCardPreloadData();

    public long lastUpdateMillis;
    public List dataList;


    /**
     * 上滑预拉取接口
     */
    public void requestLargeCardPreload(
            KxkSdkCardInfoBean cardInfoBean,
            LargeCardPreloadCallback preloadCallback) {
        // Every early exit happens inside this check; when it returns false, no request is sent
        // and the callback is never called.
        boolean preloadDataEnabled = isPreloadEnabled(cardInfoBean);
        VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                "requestLargeCardPreloadSingle  preloadDataEnable " + preloadDataEnabled);
        if (preloadDataEnabled) {
            String enterVideoKey = cardInfoBean.enterVideoKey;

            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                    "requestLargeCardPreloadSingle preloadDataEnable "
                            + "enterVideoKey==" + enterVideoKey);

            // Built once and read again in onSuccess, which copies its reqId and requestTime into
            // each kept video.
            UgcSdkDoubleColumnInput ugcSdkDoubleColumnInput = new UgcSdkDoubleColumnInput();
            // 该参数名容易造成误解，应该指的是入口视频的ID，不一定是第一个视频
            ugcSdkDoubleColumnInput.firstEnterVideoId = enterVideoKey;
            ugcSdkDoubleColumnInput.enterArticleType = cardInfoBean.enterArticleType;
            //初始为首屏刷新
            ugcSdkDoubleColumnInput.refreshCount = 1;
            ugcSdkDoubleColumnInput.recType = 65;
            AlgDataManager.getInstance().getSessionIdFor(1303);
            ugcSdkDoubleColumnInput.reqId = AlgDataManager.getInstance().getSceneId(1303);

            String hostEntrance = cardInfoBean.hostEntrance;
            // Diversion is reported with the entry key and host entrance before the request is
            // sent, whether or not the request later succeeds.
            DoubleColumnAlgReporter.reportDiversion(enterVideoKey, hostEntrance, 1);
            ugcSdkDoubleColumnInput.mobilUserModel =
                    DoubleColumnAlgDataManager.getInstance().getPreloadUserModelJson();
            // cardInfoBean.hostEntrance feeds the referral, the input's own entrance and the size
            // helpers below, so all of them see the same value.
            ugcSdkDoubleColumnInput.ugcReferral = UgcSdkDoubleColumnConfigManager.getDoubleColumnUgcReferral(hostEntrance);
            ugcSdkDoubleColumnInput.sessionId = AlgDataManager.getInstance().getSessionId();
            ugcSdkDoubleColumnInput.hostEntrance = hostEntrance;
            ugcSdkDoubleColumnInput.collectionType = 1;
            // 标记当前服务器为新版
            ugcSdkDoubleColumnInput.newForm = 1;

            // 根据策略设置预拉取请求条数
            boolean requestOptimizeEnabled =
                    DoubleColumnSizeHelper.isRequestOptimizeEnabled(cardInfoBean.hostEntrance);
            // requestNum stays unset when the optimization is off; the same flag later decides
            // whether up to 4 rows are kept.
            if (requestOptimizeEnabled) {
                ugcSdkDoubleColumnInput.requestNum = MagazineConfig.getInstance().getSlideCardPreloadRequestNum();
            }
            // Taken before the request starts, so it marks send time, not the response time that
            // onSuccess writes to preloadMills.
            ugcSdkDoubleColumnInput.requestTime = String.valueOf(System.currentTimeMillis());
            EasyNet.startRequest(UgcSdkDoubleColumnConstants.PRELOAD_SLIDE_CARD_DOUBLE_COLUMN_URL,
                    ugcSdkDoubleColumnInput,
                    new INetCallback<UgcSdkDoubleColumnOutput>() {
                        @Override
                        public void onPreSuccessInBackground(
                                NetResponse<UgcSdkDoubleColumnOutput> response) {

                            if (response == null) {
                                return;
                            }
                            UgcSdkDoubleColumnOutput output = response.getData();
                            // A null response or null data ends the hook silently; onSuccess
                            // checks the same nulls and reports failure.
                            if (output == null) {
                                return;
                            }
                            // VideoMeta carries response metadata and fixed values into
                            // OnlineVideoConverter.convertVideoList; its fields are filled exactly
                            // as written here, e.g. authorId receives the real request id and
                            // cursor the request URL.
                            VideoMeta videoMeta = new VideoMeta();
                            videoMeta.authorId = response.getRealReqId();
                            videoMeta.cursor = response.getUrl();
                            videoMeta.source = response.getServerTraceId();
                            videoMeta.pageIndex = 2;
                            videoMeta.channelType = 0;
                            videoMeta.width = 4;
                            videoMeta.isAd = output.doubleLineRecommendV2;
                            videoMeta.isTop = true;
                            // The raw videos become UgcSdkDoubleColumnInfo rows here, and
                            // onSuccess reads only getUgcSdkDoubleColumnInfoList, so these are the
                            // rows it validates.
                            List<UgcSdkDoubleColumnInfo> ugcSdkDoubleColumnInfos =
                                    DoubleColumnInfoConverter.convertToInfos(OnlineVideoConverter.convertVideoList(output.videos, videoMeta));

                            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                                    "onPreSuccessInBackground 1");
                            // When conversion yields no rows, the output's list is left as it was,
                            // and onSuccess then rejects an empty list.
                            if (!Utils.isEmpty(ugcSdkDoubleColumnInfos)) {
                                VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                                        "onPreSuccessInBackground 2");
                                response.getData().setUgcSdkDoubleColumnInfoList(ugcSdkDoubleColumnInfos);
                            }
                        }

                        @Override
                        public void onSuccess(NetResponse<UgcSdkDoubleColumnOutput> response) {
                            // Each rejection below calls onFailure and stores nothing, so a later
                            // request for the same key is not blocked by this one.
                            if (response == null) {
                                VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                                        "requestLargeCardPreloadSingle onSuccess return for response is null ");
                                if (preloadCallback != null) {
                                    preloadCallback.onFailure();
                                }
                                return;
                            }
                            UgcSdkDoubleColumnOutput output = response.getData();
                            if (output == null) {
                                VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                                        "requestLargeCardPreloadSingle onSuccess return for output is null ");
                                if (preloadCallback != null) {
                                    preloadCallback.onFailure();
                                }
                                return;
                            }
                            List<UgcSdkDoubleColumnInfo> ugcSdkDoubleColumnInfoList =
                                    output.getUgcSdkDoubleColumnInfoList();
                            // An empty list here also covers the case where
                            // onPreSuccessInBackground produced no rows.
                            if (Utils.isEmpty(ugcSdkDoubleColumnInfoList)) {
                                VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                                        "requestLargeCardPreloadSingle onSuccess return for "
                                                + "ugcSdkDoubleColumnInfoList is null ");
                                if (preloadCallback != null) {
                                    preloadCallback.onFailure();
                                }
                                return;
                            }

                            // A response shorter than the column count for this entrance is
                            // rejected; e.g. with a count of 4, 3 rows fail even though 2 could be
                            // kept.
                            final int preloadNumMax =
                                    DoubleColumnSizeHelper.getColumnCount(hostEntrance);
                            int listSize = ugcSdkDoubleColumnInfoList.size();
                            if (listSize < preloadNumMax) {
                                VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                                        "requestLargeCardPreloadSingle onSuccess return for "
                                                + "ugcSdkDoubleColumnInfoList size less than "
                                                + "getLargeCardCacheMaxSize");
                                if (preloadCallback != null) {
                                    preloadCallback.onFailure();
                                }
                                return;
                            }
                            // Trimming examples: with the optimization on, 6 rows keep the first 4
                            // and 3 rows keep 2; with it off, any accepted size keeps 2. subList
                            // returns a view backed by the converted list, not a copy.
                            if (requestOptimizeEnabled) {
                                // 不少于4条时保留4条，否则保留2条
                                if (listSize >= 4) {
                                    ugcSdkDoubleColumnInfoList = ugcSdkDoubleColumnInfoList.subList(0, 4);
                                } else {
                                    ugcSdkDoubleColumnInfoList = ugcSdkDoubleColumnInfoList.subList(0, 2);
                                }
                            } else {
                                ugcSdkDoubleColumnInfoList = ugcSdkDoubleColumnInfoList.subList(0, 2);
                            }

                            // hasPreloadStatus treats this entry as preloaded only when the kept
                            // size equals getColumnCount(hostEntrance), so the trim result must
                            // match that count for repeat requests to be skipped.
                            output.setUgcSdkDoubleColumnInfoList(ugcSdkDoubleColumnInfoList);
                            // All kept rows get one timestamp, which lets hasPreloadStatus judge
                            // the whole entry by its first row.
                            long currentTime = System.currentTimeMillis();
                            for (UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo : ugcSdkDoubleColumnInfoList) {
                                if (ugcSdkDoubleColumnInfo != null) {
                                    ugcSdkDoubleColumnInfo.preloadMills = currentTime;
                                    OnlineVideo preVideo = ugcSdkDoubleColumnInfo.onlineVideo;
                                    if (preVideo != null && ugcSdkDoubleColumnInput != null) {
                                        preVideo.ugcReqId = ugcSdkDoubleColumnInput.reqId;
                                        preVideo.ugcRequestTime = ugcSdkDoubleColumnInput.requestTime;
                                    }
                                }
                            }
                            // Saved under the entry key before the callback runs, so a caller
                            // reacting to onSuccess already finds the data in preloadData.
                            preloadData.savePreloadData(enterVideoKey, output);

                            if (preloadCallback != null) {
                                preloadCallback.onSuccess(output);
                            }
                            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                                    "requestLargeCardPreloadSingle onSuccess "
                                            + "enterVideoKey==" + enterVideoKey);
                        }

                        @Override
                        public void onFailure(NetException e) {
                            // Network errors reach the caller the same way as rejected responses,
                            // and nothing is stored or removed.
                            if (preloadCallback != null) {
                                preloadCallback.onFailure();
                            }
                            VideoLog.printStackTrace(e);
                            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                                   "requestLargeCardPreloadSingle onFailure save status "
                                           + "enterVideoKey==" + enterVideoKey);
                        }
                    });
        }
    }

    /**
     * 判断是否需要发起预拉取
     */
    private boolean isPreloadEnabled(KxkSdkCardInfoBean cardInfoBean) {
        // Checks run cheapest first; each failing check logs its reason and returns false.
        if (cardInfoBean == null) {
            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                    "preloadDataEnable return for cardInfoBean is null ");
            return false;
        }
        if (StringUtils2.isEmpty(cardInfoBean.enterVideoKey)) {
            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                    "preloadDataEnable return for enterVideoKey is null ");
            return false;
        }
        // With no network the request is skipped, not queued, so a later call must try again.
        if (NetworkUtils2.isNetworkUnavailable()) {
            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                    "preloadDataEnable return for Network notConnected ");
            return false;
        }
        boolean hasPreloadStatus =
                hasPreloadStatus(cardInfoBean.enterVideoKey, cardInfoBean.hostEntrance);
        // Usable data, either in cacheData or as a fresh preload, suppresses a new request.
        if (hasPreloadStatus) {
            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                    "preloadDataEnable return for has hasPreloadStatus status is true");
            return false;
        }
        VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                "preloadDataEnable return for preloadDataEnable is true ");
        return true;
    }

    /**
     * 当前视频是否已经预拉取，缓存的个数是否正确
     *
     */
    private boolean hasPreloadStatus(String enterVideoKey, String hostEntrance) {
        if (StringUtils2.isEmpty(enterVideoKey)) {
            //没有是否预拉取意义，需要预拉取
            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                    "hasPreloadStatus return false for enterVideoKey is null");
            return false;
        }
        // Even with needRemove false, getCacheData deletes expired rows from the stored cacheData
        // list in place, so this check can shrink that entry. The result is never null.
        DoubleColumnResult cacheResult =
                getCacheData(enterVideoKey, false, hostEntrance);
        //首次获取一刷数据
        if (cacheResult.output != null && cacheResult.output.getUgcSdkDoubleColumnInfoList() != null
                && cacheResult.output.getUgcSdkDoubleColumnInfoList().size()
                == DoubleColumnSizeHelper.getColumnCount(hostEntrance)) {
            // Cached rows count only when their number, after expired rows were dropped, equals
            // the column count.
            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                    "hasPreloadStatus return first refresh has cacheData");
            return true;
        }

        //获取预拉取数据
        UgcSdkDoubleColumnOutput preLoadData =
                preloadData.getValidPreLoadData(enterVideoKey);
        // Reached when cacheData has no full entry, so the decision now rests on preloadData
        // alone.
        if (preLoadData == null) {
            //没有保存来预拉取缓存数据
            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                    "hasPreloadStatus return for mUgcSdkDoubleColumnPreloadData"
                            + ".getValidPreLoadData is null ");
            return false;
        }
        List<UgcSdkDoubleColumnInfo> preloadDataList =
                preLoadData.getUgcSdkDoubleColumnInfoList();

        if (Utils.isEmpty(preloadDataList)) {
            return false;
        }
        //列表没有满足个数
        if (preloadDataList.size()
                != DoubleColumnSizeHelper.getColumnCount(hostEntrance)) {
            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                    "hasPreloadStatus return for preloadDataList size is Not equal "
                            + "to getLargeCardCacheMaxSize");
            return false;
        }
        // Only the first row is checked because onSuccess stamps every kept row with the same
        // preloadMills.
        UgcSdkDoubleColumnInfo info = preloadDataList.get(0);
        // Data is fresh while preloadMills + expiry > now. With preloadMills 1,000,000 and expiry
        // 300,000, now 1,200,000 gives 1,300,000 > 1,200,000 and returns true; at now 1,300,000
        // the data is stale.
        if (info != null && info.preloadMills
                + MagazineConfig.getInstance().getUnReadCacheExpireTimeMs()
                > System.currentTimeMillis()) {
            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                    "hasPreloadStatus return true for has preload");
            return true;
        }
        // A stale or null first row drops the whole entry, so this key keeps no stale data and the
        // next request can store a new entry.
        preloadData.removePreloadData(enterVideoKey);
        VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                "hasPreloadStatus return false for has not preload");
        return false;
    }

    /**
     * @param needRemove，是否需要立即删除，在内部验证缓存时传递的是false
     */
    public DoubleColumnResult getCacheData(
            String enterVideoKey, boolean needRemove, String hostEntrance) {
        // index records why no output was returned: 0 for an empty key, 1 for no entry or no rows,
        // 2 when all rows expired, 3 when the row count differs from the column count. output is
        // set only when every check passes.
        DoubleColumnResult doubleColumnResult = new DoubleColumnResult();
        try {
            if (StringUtils2.isEmpty(enterVideoKey)) {
                VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                        "getCacheData return for enterKey is null ");
                doubleColumnResult.index = 0;
                return doubleColumnResult;
            }
            UgcSdkDoubleColumnOutput ugcSdkDoubleColumnOutput =
                    cacheData.getValidPreLoadData(enterVideoKey);
            if (ugcSdkDoubleColumnOutput == null) {
                VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                        "getCacheData return for mUgcSdkDoubleColumnCacheData"
                                + ".getValidPreLoadData is null ");
                doubleColumnResult.index = 1;
                return doubleColumnResult;
            }

            List<UgcSdkDoubleColumnInfo> ugcSdkDoubleColumnInfos =
                    ugcSdkDoubleColumnOutput.getUgcSdkDoubleColumnInfoList();

            if (!Utils.isEmpty(ugcSdkDoubleColumnInfos)) {
                //剔除过期数据
                Iterator<UgcSdkDoubleColumnInfo> iterator = ugcSdkDoubleColumnInfos.iterator();
                long curTime = System.currentTimeMillis();
                while (iterator.hasNext()) {
                    UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo = iterator.next();
                    // The boundary mirrors hasPreloadStatus: a row is dropped when preloadMills +
                    // expiry <= now, e.g. 100,000 + 60,000 at now 160,000 is dropped. Null rows
                    // are kept.
                    if (ugcSdkDoubleColumnInfo != null
                            && ugcSdkDoubleColumnInfo.preloadMills
                            + MagazineConfig.getInstance().getUnReadCacheExpireTimeMs()
                            <= curTime) {
                        // Removal goes through the iterator, which avoids
                        // ConcurrentModificationException and edits the list stored in cacheData
                        // itself.
                        iterator.remove();
                    }
                }
                if (Utils.isEmpty(ugcSdkDoubleColumnInfos)) {
                    VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                            "getCacheData return for ugcSdkDoubleColumnInfos is null ");
                    doubleColumnResult.index = 2;
                    return doubleColumnResult;
                }
                //列表没有满足个数
                if (ugcSdkDoubleColumnInfos.size()
                        != DoubleColumnSizeHelper.getColumnCount(hostEntrance)) {
                    VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                            "getCacheData return for Not equal to LARGE_CARD_CACHE_MAX_SIZE");
                    doubleColumnResult.index = 3;
                    return doubleColumnResult;
                }
                // The pruned list is set back on the output, so the returned object reflects the
                // removals.
                ugcSdkDoubleColumnOutput.setUgcSdkDoubleColumnInfoList(ugcSdkDoubleColumnInfos);
                // Only a caller passing true consumes the entry, and the returned output object
                // stays usable after removal.
                if (needRemove) {
                    //移除已取出的缓存数据
                    cacheData.removePreloadData(enterVideoKey);
                }
                doubleColumnResult.output = ugcSdkDoubleColumnOutput;
            } else {
                doubleColumnResult.index = 1;
            }
        } catch (Exception e) {
            // An exception leaves the result with whatever index or output was set before it, and
            // the caller still receives that result.
            VideoLog.printStackTrace(e);
        }
        return doubleColumnResult;
    }


    /**
     * onSuccess is called only with a saved output of 2 or 4 rows; onFailure covers both empty
     * or short responses and network errors.
     */
    public interface LargeCardPreloadCallback {
        /**
         * Receives the same output object that was just saved in preloadData.
         */
        void onSuccess(UgcSdkDoubleColumnOutput output);

        void onFailure();
    }


    /**
     * Holds the shared instance, which the JVM creates once, lazily, when this holder class is
     * first initialized. LargeCardPreloadManager itself keeps a public default constructor, so
     * other instances with separate stores can still exist.
     */
    public abstract static class LargeCardPreloadManagerHolder {
        public static final LargeCardPreloadManager instance =
                new LargeCardPreloadManager();
    }


}
