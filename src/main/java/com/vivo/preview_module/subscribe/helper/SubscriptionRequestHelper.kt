/*
 * Turns callback-based OkHttpProxy requests into suspend functions for subscribing, unsubscribing,
 * querying collection images and fetching group wallpapers, plus synchronous helpers for stored
 * general wallpapers and the auto-play switch. Each suspend call wraps enequeRequest in
 * suspendCancellableCoroutine, and a private callback class resumes the continuation once, with
 * the parsed result or a fallback of null or HTTP_CODE_ERROR. All four subscribe-style calls share
 * subscribeRequest and SubscribeCallback, which reduce the server stat to 200, 400058 or 400. The
 * two fetch functions compare the server's image list with ids the caller already holds and return
 * only the new images as CollectionDoubleColumnData.
 */
package com.vivo.preview_module.subscribe.helper

import android.text.TextUtils
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.GeneralOperationResponse
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.collection.getScreenImgById
import com.vivo.base_library.okhttp.OkHttpProxy
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServerV2
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.base_library.utils.ActivityRequestBuilder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.KeyguardThemeManager2
import com.vivo.base_library.utils.LogUtils
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.image.data.ImagePageDataManager
import com.vivo.preview_module.subscribe.data.QueryCollectionImgBean
import com.vivo.preview_module.subscribe.data.QueryCollectionImgResult
import com.vivo.preview_module.subscribe.data.SubscribeResponse
import com.vivo.preview_module.util.SettingsReporter
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import service.router.ServiceRouter

/**
 * @className SubscriptionRequestHelper
 */
object SubscriptionRequestHelper {
    private const val TAG = "SubscriptionRequestHelper"
    private const val HTTP_CODE_SUCCESS = 200
    /**
     * The unsubscribe calls count this stat as success just like HTTP_CODE_SUCCESS.
     */
    private const val HTTP_CODE_SUCCESS_ALREADY_SUBSCRIBED = 400058
    /**
     * This is not always a real HTTP status: SubscribeCallback returns it for transport failures
     * and for any stat other than the two success codes.
     */
    private const val HTTP_CODE_ERROR = 400


    /**
     * 异步进行订阅
     *
     * @param collectionId
     */
    suspend fun sendCollectionSubscribeRequest(collectionId: String): Int {
        // The request builder runs on the IO dispatcher. The Int comes straight from
        // subscribeRequest, so it is always 200, 400058 or 400.
        return withContext(Dispatchers.IO) {
            LogUtils.info(TAG, "begin subscribeRequest.")
            val urlWrapper =
                ActivityRequestBuilder(AppContextHolder.getInstance()).buildSubscribeRequest(collectionId)
            subscribeRequest(urlWrapper)
        }
    }


    /**
     * 异步获取收藏的图片Id列表
     *
     * @param collectionId
     */
    suspend fun sendQueryCollectionImgRequest(collectionId: String): QueryCollectionImgResult?{
        // Suspends until QueryCollectionImgCallback resumes. Both failure and a null response come
        // back as null. No cancellation handler is registered, so cancelling the caller does not
        // cancel the request already enqueued.
        return suspendCancellableCoroutine { continuation ->
            val url = ActivityRequestBuilder.buildUnlockUrl("balance/magazine/collection/queryCollectionImg.do")
            val ratio = CommonUtil2.getScreenRatio(AppContextHolder.getInstance())
            // The JSON body holds the collection id, the screen ratio and the literal 2. It is
            // sent as the request body, not the encryptedBody that subscribeRequest uses.
            val json = JsonUtil2.toJson(QueryCollectionImgBean(collectionId, ratio, 2))
            OkHttpProxy.get().enequeRequest(url, json,
                QueryCollectionImgResult::class.java, QueryCollectionImgCallback(continuation))
        }
    }

    /**
     * Does not override isJsonSecurity, unlike SubscribeCallback.
     */
    private class QueryCollectionImgCallback(
        private val continuation: CancellableContinuation<QueryCollectionImgResult?>,
    ) : OkHttpProxy.Callback<Any?> {
        override fun onFailure(error: String?) {
            LogUtils.error(TAG, "sendQueryCollectionImgRequest onFailure error $error")
            continuation.resume(null)
        }

        override fun onResponse(result: Any?) {
            (result as QueryCollectionImgResult?).let {
                continuation.resume(it)
            }
        }
    }

    /**
     * 异步进行general订阅
     *
     * @param categoryId
     */
    suspend fun sendSingleOrGroupSubscribeRequest(categoryId: String): Int {
        // Same flow as sendCollectionSubscribeRequest, but the request comes from
        // buildGeneralSubscribeRequest with a category id.
        return withContext(Dispatchers.IO) {
            LogUtils.info(TAG, "begin subscribeRequest.")
            val urlWrapper =
                ActivityRequestBuilder(AppContextHolder.getInstance()).buildGeneralSubscribeRequest(categoryId)
            subscribeRequest(urlWrapper)
        }
    }

    /**
     * 异步进行取消订阅
     *
     */
    suspend fun sendUnSubscribeRequest(urlWrapper: ActivityRequestBuilder.UrlRequest): Boolean {
        // Maps the stat code to a Boolean. For example, stat 400058 gives true, while a network
        // failure or stat 500 becomes 400 and gives false.
        return withContext(Dispatchers.IO) {
            LogUtils.info(TAG, "begin unSubscribeRequest.")
            val subscribeRequest = subscribeRequest(urlWrapper)
            (subscribeRequest == HTTP_CODE_SUCCESS || subscribeRequest == HTTP_CODE_SUCCESS_ALREADY_SUBSCRIBED)
        }
    }

    /**
     * 异步进行批量取消订阅
     */
    suspend fun batchUnSubscribeRequest(urlWrapper: ActivityRequestBuilder.UrlRequest): Boolean {
        // Uses the same success rule as sendUnSubscribeRequest. The caller's UrlRequest decides
        // whether the request is single or batch.
        return withContext(Dispatchers.IO) {
            LogUtils.info(TAG, "begin batchUnSubscribeRequest.")
            val subscribeRequest = subscribeRequest(urlWrapper)
            subscribeRequest == HTTP_CODE_SUCCESS || subscribeRequest == HTTP_CODE_SUCCESS_ALREADY_SUBSCRIBED
        }
    }

    /**
     * 处理订阅请求
     *
     * @param urlWrapper
     */
    private suspend fun subscribeRequest(urlWrapper: ActivityRequestBuilder.UrlRequest): Int {
        // Shared by all four subscribe-style calls. It sends urlWrapper.encryptedBody and parses
        // the response as SubscribeResponse.
        return suspendCancellableCoroutine { continuation ->
            OkHttpProxy.get().enequeRequest(
                urlWrapper.url, urlWrapper.encryptedBody,
                SubscribeResponse::class.java, SubscribeCallback(continuation)
            )
        }
    }

    /**
     * 在onFailure和onResponse中回调的类
     *
     */
    private class SubscribeCallback(
        private val continuation: CancellableContinuation<Int>,
    ) : OkHttpProxy.Callback<Any?> {

        /**
         * Transport failures are folded into 400, so callers cannot tell a network error from a
         * rejected stat.
         */
        override fun onFailure(error: String?) {
            LogUtils.info(TAG, "subscribe request onFailure $error")
            continuation.resume(HTTP_CODE_ERROR)
        }

        override fun onResponse(result: Any?) {
            handleSubscribeResponse(result as SubscribeResponse?)
        }

        /**
         * Examples: a null response or null stat gives 400, stat 200 gives 200, stat 400058 gives
         * 400058, and stat 500 gives 400.
         */
        private fun handleSubscribeResponse(response: SubscribeResponse?) {
            val responseValue = response?.stat
            when {
                responseValue == null || responseValue != HTTP_CODE_SUCCESS -> {
                    if (responseValue == null || responseValue != HTTP_CODE_SUCCESS_ALREADY_SUBSCRIBED) {
                        LogUtils.info(TAG, "subscribe request onFailure")
                        continuation.resume(HTTP_CODE_ERROR)
                    } else {
                        continuation.resume(responseValue)
                    }
                }

                else -> {
                    continuation.resume(responseValue)
                }
            }
        }

        /**
         * Of the callbacks here, only this one overrides isJsonSecurity and returns true.
         */
        override fun isJsonSecurity(): Boolean {
            return true
        }
    }

    /**
     * Requests a general group, then returns entries only for images whose imgLibraryId is not in
     * currentImgIds. It returns an empty list when the group is missing or has fewer than two
     * images.
     */
    suspend fun fetchGeneralGroupWallpaper(
        groupId: String,
        index: Int,
        currentImgIds: List<String>
    ): List<CollectionDoubleColumnData> {
        val data = requestGeneralGroupImage(groupId)
        val imgList = data?.data?.imgList
        // A group with a single image is treated the same as no data.
        if (imgList.isNullOrEmpty() || imgList.size < 2) {
            LogUtils.debug(TAG, "requestGeneralGroupImage: with null imgList")
            return emptyList()
        }
        // The result of comparing type with 11 is passed unchanged to
        // createCollectionDataFromImageData as isRecommend.
        val isRecommend = data?.type == 11
        // The position counts every image in server order, skipped ones included, so it is 1-based
        // and can have gaps. For example, imgList [a, b, c] with currentImgIds [b] yields a at
        // position 1 and c at position 3.
        var groupPosition = 0

        // 筛选出需要下载的增量图片
        val extraWallpaper = imgList.mapNotNull { imgs ->
            groupPosition++
            if (!currentImgIds.contains(imgs.imgLibraryId)) {
                LogUtils.info(TAG, "extra need download image:${imgs.imgLibraryId}, groupPosition:$groupPosition")
                // Passes an empty string as the second argument; groupId and index go through
                // unchanged.
                ImagePageDataManager.createCollectionDataFromImageData(imgs, "", groupId, index, groupPosition, isRecommend)
            } else {
                null
            }
        }
        return extraWallpaper
    }

    suspend fun fetchGroupWallpaper(
        id: String,
        index: Int,
        currentImgIds: List<String>
    ): List<CollectionDoubleColumnData> {
        // Same flow as fetchGeneralGroupWallpaper, but it reads magzineImgV2ApiVO.childrens,
        // compares by imageId and passes no recommend flag.
        val data = requestGroupImage(id)
        val imageInfo = data?.magzineImgV2ApiVO?.childrens
        // This check also covers a null result from requestGroupImage, which happens for an empty
        // id or a failed request.
        if (imageInfo.isNullOrEmpty() || imageInfo.size < 2) {
            LogUtils.debug(TAG, "updateGroupDataDetail: with null imageInfo or invalid group info")
            return emptyList()
        }
        // Counts every child, including ones already held, so positions match the server order and
        // start at 1.
        var groupPosition = 0
        val extraWallpaper = imageInfo.mapNotNull { info ->
            groupPosition++
            if (!currentImgIds.contains(info.imageId)) {
                LogUtils.info(TAG, "extra need download image:${info.imageId}, groupPosition:$groupPosition")
                ImagePageDataManager.createCollectionDataFromImageV2(info, "", id, index, groupPosition)
            } else {
                null
            }
        }
        return extraWallpaper
    }

    /**
     * 请求合集接口
     * [groupId] 合集id
     */
    private suspend fun requestGroupImage(groupId: String): WallpaperInfosReturnByServerV2? {
        // An empty groupId resumes with null at once and sends no request.
        return suspendCancellableCoroutine { continuation ->
            if (TextUtils.isEmpty(groupId)) {
                continuation.resume(null)
            } else {
                // Sends urlRequest.formBody rather than an encrypted body, and the callback does
                // not override isJsonSecurity.
                val urlRequest = ActivityRequestBuilder(AppContextHolder.getInstance()).buildImgGroupRequest(groupId)
                OkHttpProxy.get().enequeRequest(
                    urlRequest.url, urlRequest.formBody,
                    WallpaperInfosReturnByServerV2::class.java, WallpaperInfosCallback(continuation)
                )
            }
        }
    }


    /**
     * 在onFailure和onResponse中回调的类
     *
     */
    private class WallpaperInfosCallback(
        private val continuation: CancellableContinuation<WallpaperInfosReturnByServerV2?>,
    ) : OkHttpProxy.Callback<Any?> {

        /**
         * A failure resumes with null, which makes fetchGroupWallpaper return an empty list.
         */
        override fun onFailure(error: String?) {
            LogUtils.error(TAG, "requestGroupImage  onFailure  error $error")
            continuation.resume(null)
        }

        override fun onResponse(result: Any?) {
            handleResponse(result as WallpaperInfosReturnByServerV2?)
        }

        private fun handleResponse(data: WallpaperInfosReturnByServerV2?) {
            continuation.resume(data)
        }
    }

    /**
     * 请求合集接口
     * [groupId] 合集id
     */
    private suspend fun requestGeneralGroupImage(groupId: String): GeneralOperationResponse? {
        // Same pattern as requestGroupImage: an empty id resumes null without a request.
        return suspendCancellableCoroutine { continuation ->
            if (TextUtils.isEmpty(groupId)) {
                continuation.resume(null)
            } else {
                // Built with buildActivityImgsRequest, and the response is parsed as
                // GeneralOperationResponse.
                val urlRequest = ActivityRequestBuilder(AppContextHolder.getInstance()).buildActivityImgsRequest(groupId)
                OkHttpProxy.get().enequeRequest(
                    urlRequest.url, urlRequest.formBody,
                    GeneralOperationResponse::class.java, GeneralOperationCallback(continuation)
                )
            }
        }
    }

    /**
     * 在onFailure和onResponse中回调的类
     */
    private class GeneralOperationCallback(
        private val continuation: CancellableContinuation<GeneralOperationResponse?>,
    ) : OkHttpProxy.Callback<Any?> {
        /**
         * A failure resumes with null, which makes fetchGeneralGroupWallpaper return an empty
         * list.
         */
        override fun onFailure(error: String?) {
            LogUtils.error(TAG, "requestGeneralGroupImage  onFailure  error $error")
            continuation.resume(null)
        }

        override fun onResponse(result: Any?) {
            handleResponse(result as GeneralOperationResponse?)
        }

        private fun handleResponse(data: GeneralOperationResponse?) {
            continuation.resume(data)
        }
    }

    /**
     * 获取存储的general的订阅数据
     *
     * @param imageId
     * @param groupId
     */
    fun queryGeneralWallpapers(imageId: String, groupId: String): List<BaseWallpaperInfo> {
        // Both parameters are non-null Strings, so these checks only reject empty strings.
        if (imageId.isNullOrEmpty()) {
            LogUtils.info(TAG, "general wallpaper imageId must not be null ")
            return emptyList()
        }
        if (groupId.isNullOrEmpty()) {
            LogUtils.info(TAG, "general wallpaper groupId must not be null ")
            return emptyList()
        }
        // If getScreenImgById already finds the image, the method returns an empty list instead of
        // the stored general wallpapers.
        if (getScreenImgById(imageId) != null) {
            LogUtils.info(TAG, "general wallpaper is exist in t_imgs ")
            return emptyList()
        }
        val wallpaperHost = WallpaperHost.getWallpaper()
        val wallpaperInfoList = wallpaperHost?.getGeneralWallpaperInfo(groupId)
        // Also returns empty when no WallpaperHost is available or the host returns null.
        return wallpaperInfoList ?: emptyList()
    }

    /**
     * Reads the auto-play state from WallpaperHost, or from ServiceRouter when there is no host.
     * If the state is not true, it turns auto-play on, switches to the default theme when the
     * current one is not a magazine theme, and reports the change.
     */
    fun openAutoPlay(isNewPreview: Boolean) {
        val wallpaperHost = WallpaperHost.getWallpaper()
        var isAutoPlay: Boolean? = null
        if (wallpaperHost != null) {
            isAutoPlay = wallpaperHost.isAutoPlayOpen() // 需要判断当前连续播放是否打开 没有打开默认给开启
        } else {
            isAutoPlay = ServiceRouter.getInstance()?.isAutoPlayOpen()
        }

        LogUtils.info(TAG, "openAutoPlay $isAutoPlay")
        // A null state counts as off, so auto-play is also enabled when neither source answers.
        if (isAutoPlay != true) {
            // The enter type and the report code below both depend on isNewPreview.
            val enterType = if (isNewPreview) "set_wallpaper" else "add_to_rotate"
            // Fetches the host again rather than reusing wallpaperHost; the router is the fallback
            // when it is null.
            val currentHost = WallpaperHost.getWallpaper()
            if (currentHost != null) {
                currentHost.notifyAutoPlayStateChange(true, enterType)
            } else {
                ServiceRouter.getInstance()?.notifyAutoPlayStateChanged(true, enterType)
            }
            if (!KeyguardThemeManager2.isMagazineTheme(AppContextHolder.getInstance())) {
                KeyguardThemeManager2.switchToDefaultTheme(AppContextHolder.getInstance())
            }

            // Reports the literal 1, null, and "15" or "3" depending on isNewPreview.
            SettingsReporter.reportLoopSwitchClose(
                1, null,
                if (isNewPreview) "15" else "3"
            )
        }
    }

    /**
     * Returns the isAutoPlayNeverBeenEnabled flag from the host, or from ServiceRouter when there
     * is no host. It returns false when neither source gives a value.
     */
    fun isAutoPlayEnabled(): Boolean {
        val wallpaperHost = WallpaperHost.getWallpaper()
        var isAutoPlayNeverBeenEnabled: Boolean? = null
        if (wallpaperHost != null) {
            isAutoPlayNeverBeenEnabled = wallpaperHost.isAutoPlayNeverBeenEnabled()
        } else {
            isAutoPlayNeverBeenEnabled = ServiceRouter.getInstance()?.isAutoPlayNeverBeenEnabled()
        }
        return isAutoPlayNeverBeenEnabled ?: false
    }
}
