/*
 * Holds a cache of loaded ads for one key and answers ad requests over IPC, either from that cache
 * or from fresh loads. requestAd picks the cache path or the real-time path. The cache path serves
 * the newest valid cached ad and otherwise starts one background cache load. The real-time path
 * may reuse a recent lock_preview preload result for position 1, and otherwise starts or joins a
 * per-position PreviewAdLoader. Loader listeners insert successful results into the cache and
 * reply with a LOAD_AD_INFO bundle, while tryClearCache and removeExposedCache prune the cache
 * using server status and exposure events.
 */
package com.vivo.magazine.service_module.ad

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import com.vivo.adsdk.ads.lockscreen.CacheLockScreenQueryData
import com.vivo.adsdk.ads.lockscreen.LockRequestCacheAdValidListener
import com.vivo.adsdk.ads.lockscreen.LockScreenAdCacheRequestUtil
import com.vivo.adsdk.common.model.ADModel
import com.vivo.base_library.IpcService
import com.vivo.base_library.utils.ListUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.service_module.ad.parcelable.AdInfo
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper
import com.vivo.magazine.service_module.ad.v2.loader.IPreviewAdLoadListener
import ad.convert.AdUtils
import ad.convert.BrandAdReporter
import ad.preview.PreviewAdLoader
import app.ad.preview.PreviewAdLoadParams
import app.ad.preview.PreviewAdRequestResult
import ipc.IIpcReceiverConstant
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/**
 * 请求类，负责请求广告
 */
class PreviewAdRequest(private val positionId: String) {
    /**
     * 可用缓存广告列表
     */
    private var cacheInfoList: CopyOnWriteArrayList<AdInfoWrapper> =
        CopyOnWriteArrayList<AdInfoWrapper>()
    /**
     * Overwritten by every requestAd call; tryClearCache queries with currentPositionId, so it
     * uses the last requested position id, not the constructor's positionId.
     */
    private var configKey = ""
    private var currentPositionId = ""
    /**
     * Loader for the cache path; after first use it stays set, and a new one is made only when a
     * cache miss finds it reporting shouldReload.
     */
    private var cacheRequest: PreviewAdLoader? = null
    /**
     * One real-time loader per position value, replaced by getOrCreateRequest when
     * shouldReload(position) returns true.
     */
    private val requestMap: MutableMap<Int, PreviewAdLoader> = LinkedHashMap<Int, PreviewAdLoader>()
    /**
     * Written by RequestLoadListener for lock_preview requests; the next preview request for
     * position 1 within TIME_OUT uses it once, and any other preview request drops it.
     */
    @Volatile
    private var previewPreLoadResult: PreviewAdRequestResult? = null

    companion object {
        private const val TAG = "PreviewAdRequest"
        /**
         * Milliseconds, compared with the elapsedRealtime gap: a preload stamped 1500 ms ago is
         * used, one stamped 2500 ms ago is not.
         */
        private const val TIME_OUT = 2000L
    }

    /**
     * 请求广告
     */
    fun requestAd(
        position: Int, positionId: String, configKey: String,
        requestScene: String, msIPC: IpcService?, isCache: Boolean,
        time: Int, where: Int, requestId: String
    ) {
        this.configKey = configKey
        this.currentPositionId = positionId
        LogUtils2.info(
            TAG,
            "requestAd: ,position:$position,positionId:$positionId,configKey:$configKey,requestScene:$requestScene,isCache:$isCache,msIPC:$msIPC"
        )
        // When isCache is false, the cache is still tried first, but only its head entry is
        // checked: no pruning or re-sorting happens, unlike acquireCacheAd.
        if (isCache) {
            requestAdWithCache(
                position,
                positionId,
                configKey,
                msIPC,
                where,
                requestId
            )
        } else {
            if (isCacheValid()) {
                val adInfoWrapper: AdInfoWrapper = ListUtils.getItemAt(cacheInfoList, 0) as AdInfoWrapper
                // The reply is flagged as from cache, and no network load starts on this hit.
                notifyRequestSuccess(position, positionId, msIPC, true, adInfoWrapper, requestId)
                BrandAdReporter.reportRequestAdFailed("3")
                return
            }
            requestAdRealTime(
                position,
                positionId,
                configKey,
                requestScene,
                msIPC,
                where,
                requestId
            )
        }
    }

    /**
     * 尝试清除缓存
     */
    fun tryClearCache() {
        LogUtils2.info(TAG, "tryClearCache start mPositionId:" + currentPositionId)
        val cacheQueryList: MutableList<CacheLockScreenQueryData> =
            ArrayList<CacheLockScreenQueryData>()
        // Only the first AdInfo of each wrapper is queried; wrappers with an empty list, a null
        // first entry or a null model are skipped, and an exception while building one item is
        // logged and that item is left out.
        for (adInfoWrapper in cacheInfoList) {
            val adInfoParcelableList: List<AdInfo?> = adInfoWrapper.infos
            if (!ListUtils.isEmpty(adInfoParcelableList)) {
                val adInfoParcelable: AdInfo? = adInfoParcelableList[0]
                if (adInfoParcelable != null) {
                    val adModel: ADModel? = adInfoParcelable.mADModel
                    if (adModel != null) {
                        try {
                            cacheQueryList.add(
                                CacheLockScreenQueryData(
                                    adModel.adUUID,
                                    adModel.adExt.reqId,
                                    adModel.dspId
                                )
                            )
                        } catch (e: Exception) {
                            LogUtils2.error(TAG, "tryClearCache :e $e")
                        }
                    }
                }
            }
        }
        for (data in cacheQueryList) {
            LogUtils2.info(
                TAG,
                "tryClearCache: ,adUuid:" + data.adUuid + ",extReqId:" + data.extReqId + ",dspId:" + data.dspId
            )
        }
        // Nothing to query means no status request is sent.
        if (ListUtils.isEmpty(cacheQueryList)) {
            return
        }
        // onFail only logs, so the cache stays as it was; changes happen only in onSuccess.
        LockScreenAdCacheRequestUtil.requestStatus(
            currentPositionId,
            cacheQueryList,
            object : LockRequestCacheAdValidListener {
                override fun onFail(i: Int, l: Long) {
                    LogUtils2.info(
                        TAG,
                        "tryClearCache:onFail ,i:$i,l:$l,mPositionId:$currentPositionId"
                    )
                }

                override fun onSuccess(result: Map<String, Int>) {
                    LogUtils2.info(
                        TAG,
                        "tryClearCache:onSuccess ,result:$result"
                    )
                    val entries: Set<Map.Entry<*, *>> = result.entries
                    for ((key, value) in entries) {
                        // The result key is matched against each wrapper's adId, and only the
                        // first match is considered.
                        val first = cacheInfoList.firstOrNull {it.adId == key  }

                        // Only a status value of 0 removes the wrapper; other values, and keys
                        // with no matching wrapper, leave the cache unchanged.
                        if ((value as Int) == 0) {
                            LogUtils2.info(
                                TAG,
                                "tryClearCache:onSuccess remove invalid ,it:$first"
                            )
                            first?.let { cacheInfoList.remove(it) }
                        }
                    }
                }
            })
    }

    /**
     * 从缓存中移除已曝光广告
     */
    fun removeExposedCache(adInfo: AdInfo?) {
        // A null exposure leaves the cache untouched.
        if (adInfo == null) {
            return
        }
        try {
            // Removes at most one wrapper: the first one holding an AdInfo with the same uniqueId.
            // Iterating a CopyOnWriteArrayList walks a snapshot, so removing during the loop does
            // not throw.
            for (adInfoWrapper in cacheInfoList) {
                val adInfoParcelableList: List<AdInfo> = adInfoWrapper.infos
                for (cacheAdInfo in adInfoParcelableList) {
                    if (TextUtils.equals(cacheAdInfo.uniqueId, adInfo.uniqueId)) {
                        LogUtils2.info(
                            TAG,
                            "exposeAd:remove cache info ,adInfoWrapper:$adInfoWrapper"
                        )
                        cacheInfoList.remove(adInfoWrapper)
                        return
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils2.error(TAG, "exposeAd :e $e")
        }
    }

    /**
     * The video path comes from AdFilter for this adId and may be null; any exception is logged
     * instead of thrown.
     */
    fun sendVideoLoaded(ipc: IpcService?, adId: String?, position: Int, positionId: String) {
        if (ipc == null) return
        try {
            val videoPath: String? = AdFilter.getInstance().loadVideoPath(adId)
            val bundle = Bundle()
            bundle.putInt(
                "cmd",
                IIpcReceiverConstant.IpcSecondCmd.AD_VIDEO_LOADED
            )
            bundle.putInt("ad_position", position)
            bundle.putString("ad_position_id", positionId)
            bundle.putString("adId", adId)
            bundle.putString("adVideoPath", videoPath)
            ipc.transactAsync(bundle)
        } catch (e: java.lang.Exception) {
            LogUtils2.error(TAG, "onVideoLoaded error: $e")
        }
    }

    /**
     * 消费缓存中的广告
     */
    private fun acquireCacheAd(
        position: Int,
        positionId: String,
        msIPC: IpcService?,
        requestId: String
    ): Boolean {
        // Invalid entries are pruned first, then the list is sorted newest first by
        // elapsedRealtime. For example, times 100, 300, 200 become 300, 200, 100, so index 0 is
        // the latest valid wrapper.
        tryRemoveInvalidCache()
        val size = cacheInfoList.size
        if (size > 1) {
            cacheInfoList.sortWith(CacheSortComparator())
        }
        LogUtils2.info(TAG, "acquireCacheAd: ,cacheInfoList:$cacheInfoList")
        // When the head is not valid, the failure reply carries "no ad.". On success the wrapper
        // stays in the cache, so it can be served again until exposure or pruning removes it.
        if (!isCacheValid()) {
            notifyRequestFailure(position, positionId, msIPC, "no ad.", requestId)
            return false
        } else {
            val adInfoWrapper: AdInfoWrapper = ListUtils.getItemAt(cacheInfoList, 0) as AdInfoWrapper
            notifyRequestSuccess(position, positionId, msIPC, true, adInfoWrapper, requestId)
        }
        return true
    }

    /**
     * 插入缓存
     * @param adInfoWrapper 待插入广告对象包装类
     */
    private fun insertCacheSorted(adInfoWrapper: AdInfoWrapper) {
        // Appends and re-sorts newest first, keeping index 0 the latest entry. Duplicates are not
        // filtered here; only RequestLoadListener checks contains before inserting.
        cacheInfoList.add(adInfoWrapper)
        if (cacheInfoList.size > 1) {
            cacheInfoList.sortWith(CacheInsertComparator())
        }
    }

    private fun getOrCreateRequest(position: Int): PreviewAdLoader {
        var request = requestMap[position]
        // A loader that does not need reloading is reused, so repeated calls for the same position
        // share it.
        if (request == null || request.shouldReload(position)) {
            request = PreviewAdLoader()
            requestMap[position] = request
        }
        return request
    }

    private fun isCacheValid(): Boolean {
        // Only the head entry is checked, which is why callers sort and prune before relying on
        // it.
        val isValid = AdUtils.isAdInfoWrapperValid(ListUtils.getItemAt(cacheInfoList, 0) as AdInfoWrapper?)
        LogUtils2.debug(TAG, "isCacheInvalid: ,isValid:$isValid,cacheInfoList:$cacheInfoList")
        return isValid
    }

    /**
     * 请求失败回调广告加载接口
     */
    private fun notifyRequestFailure(
        position: Int,
        positionId: String,
        ipc: IpcService?,
        msg: String,
        requestId: String
    ) {
        // Without an IPC channel no reply is sent at all. Code 1 with msg is the counterpart of
        // notifyRequestSuccess's code 0.
        ipc ?: return
        val bundle = Bundle()
        bundle.putInt(
            "cmd",
            IIpcReceiverConstant.IpcSecondCmd.LOAD_AD_INFO
        )
        bundle.putInt("code", 1)
        bundle.putInt("ad_position", position)
        bundle.putString("ad_position_id", positionId)
        bundle.putString("request_id", requestId)
        bundle.putString("msg", msg)
        ipc.transactAsync(bundle)
    }

    /**
     * 请求成功的回调
     */
    private fun notifyRequestSuccess(
        position: Int,
        positionId: String,
        msIPC: IpcService?,
        isCache: Boolean,
        adInfoWrapper: AdInfoWrapper,
        requestId: String
    ) {
        msIPC ?: return
        // Because of the early return, AdFilter is told about the load only when there is a
        // channel to reply on.
        AdFilter.getInstance().notifyAdLoaded(adInfoWrapper, "onRequestSuccess")
        val bundle = Bundle()
        bundle.putInt(
            "cmd",
            IIpcReceiverConstant.IpcSecondCmd.LOAD_AD_INFO
        )
        bundle.putInt("code", 0)
        bundle.putInt("ad_position", position)
        bundle.putString("ad_position_id", positionId)
        bundle.putString("request_id", requestId)
        bundle.putString("msg", "success")
        bundle.putBoolean("ad_is_cache", isCache)
        bundle.putParcelable("ad_info", adInfoWrapper)
        msIPC.transactAsync(bundle)
    }

    /**
     * 优先使用缓存，缓存不可用且没有进行中的缓存请求时，请求一条广告放入缓存
     */
    private fun requestAdWithCache(
        position: Int,
        positionId: String,
        configKey: String,
        msIPC: IpcService?,
        where: Int,
        requestId: String
    ) {
        // acquireCacheAd already sends the reply, success or failure, so every path below only
        // deals with refilling the cache.
        val isSucceedFromCache = acquireCacheAd(position, positionId, msIPC, requestId)
        if (isSucceedFromCache) {
            LogUtils2.debug(TAG, "requestAd from cache")
            return
        }
        val request = cacheRequest
        // A cache loader that does not need reloading counts as in flight; this call starts
        // nothing new, and its only reply is the failure already sent.
        if (request != null && !request.shouldReload(position)) {
            LogUtils2.debug(TAG, "requestAd cache is requesting: ,position:$position,positionId:$positionId")
            return
        }
        tryRemoveInvalidCache()
        if (isCacheValid()) {
            LogUtils2.info(TAG, "requestAd cache is valid: ,position:$position,positionId:$positionId")
            return
        }
        // CacheLoadListener inserts and replies only when the code is 0, so a failed cache load
        // sends nothing beyond the earlier failure reply. Its success reply reuses this call's
        // requestId.
        cacheRequest = PreviewAdLoader()
        cacheRequest!!.addListener(
            CacheLoadListener(
                position,
                positionId,
                this,
                msIPC,
                requestId
            )
        )
        cacheRequest!!.loadAd(
            PreviewAdLoadParams(
                positionId,
                999999,
                configKey,
                true,
                where,
                requestId
            )
        )
    }

    /**
     * 实时请求广告
     */
    private fun requestAdRealTime(
        position: Int,
        positionId: String,
        configKey: String,
        requestScene: String,
        msIPC: IpcService?,
        where: Int,
        requestId: String
    ) {
        // The volatile field is read once, so the checks and the use below all see the same
        // result.
        val mPreviewAdPreLoadResult = previewPreLoadResult
        // 广告位 1 的预览场景下，优先使用近期的预加载结果
        if (position == 1 && TextUtils.equals(requestScene, "preview") && mPreviewAdPreLoadResult != null) {
            // abs makes the gap count in either direction; with a timestamp 1800 ms before now,
            // the gap is 1800 < 2000, so the preload is used.
            if (abs(mPreviewAdPreLoadResult.timeStamp - SystemClock.elapsedRealtime()) < TIME_OUT) {
                LogUtils2.info(
                    TAG,
                    "requestAdRealTime use pre load result: ,mPreviewAdPreLoadResult:$previewPreLoadResult"
                )
                // A successful preload is replied as not from cache; a failed one falls back to
                // the cache, which replies with success or "no ad.".
                if (mPreviewAdPreLoadResult.code == 0) {
                    notifyRequestSuccess(
                        position,
                        positionId,
                        msIPC,
                        false,
                        mPreviewAdPreLoadResult.adInfoWrapper,
                        requestId
                    )
                } else {
                    acquireCacheAd(
                        position,
                        positionId,
                        msIPC,
                        requestId
                    )
                }
                // Cleared so a preload answers at most one request.
                previewPreLoadResult = null
                return
            }
        }
        // A preview request that could not use the preload drops it, so a stale result is never
        // kept for a later call.
        if (TextUtils.equals(requestScene, "preview")) {
            previewPreLoadResult = null
        }
        val request = getOrCreateRequest(position)
        // The listener is attached before the running check, so a call that finds a load already
        // running gets its reply when that load ends.
        request.addListener(
            RequestLoadListener(
                position,
                positionId,
                where,
                msIPC,
                requestScene,
                this,
                requestId
            )
        )
        if (!request.shouldReload(position)) {
            LogUtils2.info(
                TAG,
                "requestAd. is running. : ,position:$position,positionId:$positionId,where:$where,msIPC:$msIPC"
            )
            return
        }
        // Only reached when the loader needs to load, so one load serves all listeners attached
        // meanwhile.
        request.loadAd(PreviewAdLoadParams(positionId, position, configKey, where, requestId))
    }

    /**
     * 尝试移除无效的广告缓存
     */
    private fun tryRemoveInvalidCache() {
        try {
            // Walking from the end keeps removeAt from shifting entries not yet visited: with
            // three entries where 0 and 2 are invalid, index 2 goes first and index 0 is still in
            // place.
            for (index in cacheInfoList.indices.reversed()) {
                val adInfoWrapper = cacheInfoList[index]
                if (!AdUtils.isAdInfoWrapperValid(adInfoWrapper)) {
                    LogUtils2.info(
                        TAG,
                        "tryRemoveInvalidCache:remove invalid ,adInfoWrapper:$adInfoWrapper"
                    )
                    cacheInfoList.removeAt(index)
                }
            }
        } catch (e: Exception) {
            LogUtils2.error(TAG, "tryRemoveInvalidCache :e $e")
        }
    }

    class CacheSortComparator : Comparator<AdInfoWrapper> {
        override fun compare(adInfo1: AdInfoWrapper, adInfo2: AdInfoWrapper): Int {
            // Arguments are swapped, so larger elapsedRealtime sorts first: newest first.
            return compareValues(adInfo2.elapsedRealtime, adInfo1.elapsedRealtime)
        }
    }

    class CacheInsertComparator : Comparator<AdInfoWrapper> {
        override fun compare(adInfo1: AdInfoWrapper, adInfo2: AdInfoWrapper): Int {
            // Same newest-first ordering as CacheSortComparator, used when inserting.
            return compareValues(adInfo2.elapsedRealtime, adInfo1.elapsedRealtime)
        }
    }

    class CacheLoadListener(
        private val position: Int,
        private val positionId: String, private val request: PreviewAdRequest,
        private val msIPC: IpcService?,
        private val requestId: String
    ) :
        IPreviewAdLoadListener {
        override fun onAdLoadEnd(result: PreviewAdRequestResult) {
            // Only success is handled; on failure this listener sends nothing.
            if (result.code == 0) {
                LogUtils2.info(
                    TAG, "requestAd.SUCCESS cache: ,position:$position,positionId:$positionId"
                            + ",adInfoWrapper:" + result.adInfoWrapper
                )
                request.insertCacheSorted(result.adInfoWrapper)
                request.notifyRequestSuccess(
                    position,
                    positionId,
                    msIPC,
                    true,
                    result.adInfoWrapper,
                    requestId
                )
            }
        }

        override fun onAdVideoLoaded(adId: String?) {
            request.sendVideoLoaded(msIPC, adId, position, positionId)
        }
    }

    class RequestLoadListener(
        private val position: Int,
        private val positionId: String,
        private val where: Int,
        private val msIPC: IpcService?,
        private val requestScene: String,
        private val request: PreviewAdRequest,
        private val requestId: String
    ) : IPreviewAdLoadListener {
        override fun onAdLoadEnd(result: PreviewAdRequestResult) {
            LogUtils2.info(
                TAG,
                "requestAd.SUCCESS: ,position:$position,positionId:$positionId,where:$where,msIPC:$msIPC,adInfoWrapper:${result.adInfoWrapper}"
            )
            // A lock_preview result is stored whatever its code, and a later preview request for
            // position 1 uses it within TIME_OUT.
            if (TextUtils.equals(requestScene, "lock_preview")) {
                request.previewPreLoadResult = result
            }
            if (result.code == 0) {
                // The contains check keeps a wrapper already in the cache from being inserted
                // twice.
                if (!request.cacheInfoList.contains(result.adInfoWrapper)) {
                    LogUtils2.info(
                        TAG,
                        "requestAd add to cache : ,position:$position,positionId:$positionId" +
                                ",where:$where,msIPC:$msIPC,adInfoWrapper:${result.adInfoWrapper}"
                    )
                    request.insertCacheSorted(result.adInfoWrapper)
                }
                request.notifyRequestSuccess(
                    position,
                    positionId,
                    msIPC,
                    false,
                    result.adInfoWrapper,
                    requestId
                )
            } else {
                // On failure the request falls back to the cache, which replies either with a
                // cached ad or with "no ad.".
                request.acquireCacheAd(
                    position,
                    positionId,
                    msIPC,
                    requestId
                )
            }
        }

        override fun onAdVideoLoaded(adId: String?) {
            // Video-ready events are forwarded the same way as for cache loads, using this
            // request's position and position id.
            request.sendVideoLoaded(msIPC, adId, position, positionId)
        }
    }
}
