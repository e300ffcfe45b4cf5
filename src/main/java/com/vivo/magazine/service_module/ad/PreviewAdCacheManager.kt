/*
 * Keeps one PreviewAdRequest per non-empty strategy id and routes each call to it. Ad requests are
 * looked up by configKey, exposure callbacks by the scene that AdUtils derives from the AdInfo,
 * and clearAllCache passes the call on to every stored request. Requests are created lazily on
 * first use, so an exposure for an unseen scene creates an empty request that has nothing to
 * remove.
 */
package com.vivo.magazine.service_module.ad

import android.text.TextUtils
import ad.convert.AdUtils
import com.vivo.base_library.IpcService
import com.vivo.magazine.service_module.ad.parcelable.AdInfo

object PreviewAdCacheManager {
    /**
     * Keys are "key_" plus the strategy id. Nothing here removes entries, so each distinct id
     * keeps its request and cache for as long as this object lives.
     */
    private val requestMap: MutableMap<String, PreviewAdRequest> =
        LinkedHashMap<String, PreviewAdRequest>()

    /**
     * 获取或创建PreviewAdRequest，保证每个场景位一份
     */
    private fun getOrCreatePreviewAdRequest(strategyId: String?): PreviewAdRequest? {
        // An empty or null id gets no request, so callers with such an id do nothing through the
        // safe calls.
        if (TextUtils.isEmpty(strategyId)) {
            return null
        }
        val key = "key_$strategyId"
        var request = requestMap[key]
        if (request == null) {
            request = PreviewAdRequest(strategyId!!)
            requestMap[key] = request
        }
        return request
    }

    /**
     * 广告曝光的回调，通知上层删除缓存
     * @param adInfo 曝光广告的对象
     */
    fun onAdExposed(adInfo: AdInfo?) {
        // The scene is used as the map key, so the exposure reaches the cache filled by requestAd
        // only when this scene equals that call's configKey.
        val scene = AdUtils.getScene(adInfo)
        val previewAdRequest = getOrCreatePreviewAdRequest(scene)
        previewAdRequest?.removeExposedCache(adInfo)
    }

    /**
     * 请求广告的总接口
     * @param position 广告位
     * @param positionId 广告位id
     * @param configKey 策略代码位id
     * @param requestScene 请求广告的场景
     * @param imsIPC 代理的ipc
     * @param isCache 是否走缓存请求
     * @param time 时间参数，当前未使用
     * @param where 从哪里发起的请求
     */
    fun requestAd(
        position: Int, positionId: String, configKey: String,
        requestScene: String, imsIPC: IpcService?, isCache: Boolean,
        time: Int, where: Int, requestId: String
    ) {
        val previewAdRequest = getOrCreatePreviewAdRequest(
            configKey
        )
        previewAdRequest?.requestAd(
            position,
            positionId,
            configKey,
            requestScene,
            imsIPC,
            isCache,
            time,
            where,
            requestId
        )
    }

    fun clearAllCache() {
        // Each request checks its own cached ads with the server; the map itself is left
        // unchanged.
        val iterator = requestMap.entries.iterator()
        while (true) {
            if (!iterator.hasNext()) {
                break
            }
            val next = iterator.next()
            val value = next.value
            value.tryClearCache()
        }
    }
}
