/*
 * Handles collection subscriptions inside an interceptor chain. It gets the collection's image
 * list from the params, or from a server query when the params have none. Images not yet recorded
 * as downloaded are written to the image content provider. Then it either starts a download task
 * or reports the pending count, depending on network availability, and passes the params on. Other
 * requests are forwarded unchanged. The magazine service is taken from WallpaperHost first, then
 * from ServiceRouter; if neither gives one, dispatch does nothing.
 */
package com.vivo.preview_module.subscribe.interceptor

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.collection.createImgCv
import com.vivo.base_library.collection.getImageUri
import com.vivo.base_library.collection.saveImage
import com.vivo.base_library.design.chain.Chain
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NetworkUtils2
import com.vivo.magazine.IMagazineService
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.subscribe.helper.SubscriptionRequestHelper
import database.CursorColumnReader
import service.router.ServiceRouter
import subscribe.SubscribeParams

/**
 * 合集类型：拉取图片并下载
 */
class CollectionDownloadSubscribeInterceptor : SubscribeInterceptor {

    companion object {
        private const val TAG = "CollectionDownloadSubscribeInterceptor"
        private const val COL_IMG_ID = "img_id"
        private const val COL_COLLECTION_ID = "collection_id"
        private const val COL_DOWN_STATUS = "down_status"
    }

    override suspend fun interceptInThread(chain: Chain, params: SubscribeParams): Any? {
        // Only requests with exactly this page title are handled here; all others go straight to
        // the next interceptor.
        if (params.pageTitle != "collection_subscribe") {
            return chain.proceed(params)
        }
        // The id is turned into a string because it serves both as the server query key and as a
        // content-provider selection argument.
        val collectionId = params.subscribeImageInfo.collectionBean.id.toString()
        @Suppress("UNCHECKED_CAST")
        val collectionImages = params.imageList as List<WallpaperInfosReturnByServer.ImageInfo>?
            ?: SubscriptionRequestHelper.sendQueryCollectionImgRequest(collectionId)?.data
        // A null list, meaning neither the params nor the server gave one, ends the chain with a
        // failure. An empty list still proceeds, with unDownloadSize left at 0.
        if (collectionImages == null) {
            return SubscribeResult.failure("Subscription failed: collection fetch failed")
        }
        var unDownloadSize = 0
        // For example, with 10 images of which 4 ids are already marked downloaded, 6 are saved
        // and unDownloadSize becomes 6.
        if (collectionImages.isNotEmpty()) {
            // 查询该合集下所有已下载的图片 ID
            val existsImageIds = queryDownloadedImageIds(collectionId)
            LogUtils2.info(TAG, "existsImageIds in DB: $existsImageIds")

            // 过滤出未下载的图片
            val newImages = collectionImages.filter { it.imageId !in existsImageIds }

            // 写入未下载的图片
            if (newImages.isNotEmpty()) {
                saveImagesToDb(newImages)
                unDownloadSize = newImages.size
            }
        }
        LogUtils2.info(TAG, "startDownload, totalSize: ${collectionImages.size}, unDownloadSize: $unDownloadSize")
        // Dispatch runs even when nothing new was saved. Online, a download task starts for the
        // collection anyway; offline, the reported count may be 0.
        dispatchDownload(unDownloadSize, collectionId)
        return chain.proceed(params)
    }

    /**
     * ImageInfo 列表批量写 DB。
     */
    private fun saveImagesToDb(images: List<WallpaperInfosReturnByServer.ImageInfo>) {
        LogUtils2.debug(TAG, "insertImageInfoToDb $images")
        // The date is formatted once, so every image in the batch is saved with the same date
        // string.
        val currentDate = DateUtils2.formatCachedDate(System.currentTimeMillis())
        for (image in images) {
            val contentValues = createImgCv(image)
            val imageId = image.getImageId()
            saveImage(contentValues, imageId, currentDate)
        }
    }

    /**
     * 根据 collection_id 查询已下载的图片 ID 列表
     */
    private fun queryDownloadedImageIds(collectionId: String): List<String> {
        LogUtils2.info(TAG, "queryDownloadWallpapers by collectionId: $collectionId ")
        // An empty id returns no ids without querying, so every fetched image counts as new.
        if (collectionId.isEmpty()) {
            return emptyList()
        }
        val imgIds = mutableListOf<String>()
        return try {
            // Only rows of this collection whose down_status is "1" count as downloaded. Rows with
            // a null or empty img_id are skipped.
            AppContextHolder.getApplication().contentResolver.query(
                getImageUri(), arrayOf(COL_IMG_ID),
                "$COL_COLLECTION_ID=? AND $COL_DOWN_STATUS=?",
                arrayOf(collectionId, "1"), null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val imgId = CursorColumnReader.readString(cursor, COL_IMG_ID)
                    if (!imgId.isNullOrEmpty()) {
                        imgIds.add(imgId)
                    }
                }
            }
            imgIds
        } catch (e: Exception) {
            LogUtils2.error(TAG, "queryDownloadWallpapers failed: $e")
            imgIds
        }
    }

    /**
     * 有网络时开始下载，否则更新未下载数量
     */
    private fun dispatchDownload(unDownloadSize: Int, collectionId: String) {
        // Online, the download starts by collection id. Offline, only the number of newly inserted
        // images is reported.
        if (NetworkUtils2.isNetworkAvailable(AppContextHolder.getApplication())) {
            startDownloadTask(collectionId)
        } else {
            updateUnDownloadCount(unDownloadSize)
        }
    }

    /**
     * 开始下载合集图片
     */
    private fun startDownloadTask(collectionId: String) {
        LogUtils2.info(TAG, "startDownloadWallpaper")
        // The host's service is preferred, and the router is consulted only when the host returns
        // null.
        val magazineService: IMagazineService? = (WallpaperHost.getMagazineService() ?: ServiceRouter.getMagazineService())
        if (magazineService != null) {
            magazineService.startSubscribeDownloadTask(collectionId)
        }
    }

    /**
     * 更新合集未下载数量
     */
    private fun updateUnDownloadCount(unDownloadSize: Int) {
        LogUtils2.info(TAG, "updateUnDownloadCount count $unDownloadSize")
        val magazineService: IMagazineService? = (WallpaperHost.getMagazineService() ?: ServiceRouter.getMagazineService())
        if (magazineService != null) {
            magazineService.updateCollectionUnDownloadCount(unDownloadSize)
        }
    }
}
