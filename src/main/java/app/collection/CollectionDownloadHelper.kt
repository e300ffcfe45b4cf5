/*
 * Asks a server for one collection's images, saves each one locally and then passes the collection
 * id back. tryDownload turns away the pending id and ids past their attempt limit, builds a JSON
 * body with the screen ratio and posts the request through ThreadDispatcher. The response
 * callbacks clear the pending id and, when the list is non-empty, store the images before calling
 * back.
 */
package app.collection

import android.content.Context
import com.vivo.base_library.collection.createImgCv
import com.vivo.base_library.collection.saveImage
import com.vivo.base_library.okhttp.OkHttpProxy
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer
import com.vivo.base_library.utils.ActivityRequestBuilder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.magazine.service_module.sdk.collection.QueryCollectionImgBean
import com.vivo.magazine.service_module.sdk.collection.QueryCollectionImgResult

class CollectionDownloadHelper {
    /**
     * Attempts started per collection id; entries are only added or raised, so the limit lasts for
     * this helper's lifetime.
     */
    private val requestCounts = HashMap<Int, Int>()
    @Volatile
    private var currentCollectionId: Int = 0

    fun tryDownload(
        context: Context,
        collectionId: Int,
        callback: (String) -> Unit
    ) {
        // Since 0 means nothing pending, a collectionId of 0 also stops here.
        if (collectionId == currentCollectionId) {
            LogUtils2.info("CollectionDownloadHelper", "repeat request collectionId: $collectionId")
            return
        }

        // Each collection id is only requested a limited number of times
        val count = requestCounts[collectionId] ?: 0
        // Counts 0 to 3 pass and are then raised, so one id is requested at most four times; the
        // fifth call stops here.
        if (count > 3) {
            LogUtils2.info("CollectionDownloadHelper", "collectionId: $collectionId is over 3 request count")
            return
        }
        requestCounts[collectionId] = count + 1
        synchronized(this) { currentCollectionId = collectionId }

        val url = ActivityRequestBuilder.buildUnlockUrl(
            "balance/magazine/collection/queryCollectionImg.do"
        )
        val collectionIdStr = collectionId.toString()
        val screenRatio = CommonUtil2.getScreenRatio(context)
        val body = JsonUtil2.toJson(QueryCollectionImgBean(collectionIdStr, screenRatio, 2))

        ThreadDispatcher.getInstance().runOrPostWork(
            Runnable { requestCollectionWallpapers(url, body, this, callback, collectionId) }
        )
    }

    companion object {
        private fun requestCollectionWallpapers(
            url: String,
            body: String,
            helper: CollectionDownloadHelper,
            callback: (String) -> Unit,
            collectionId: Int
        ) {
            OkHttpProxy.get().enequeRequest(
                url,
                body,
                QueryCollectionImgResult::class.java,
                object : OkHttpProxy.Callback<QueryCollectionImgResult> {
                    override fun onResponse(result: QueryCollectionImgResult?) {
                        LogUtils2.info("CollectionDownloadHelper", "tryDownloadCollectionWallpapers success")
                        // Cleared before the data check, so an empty reply also frees the id for
                        // another attempt.
                        helper.resetCollectionId(collectionId)

                        val imageList = result?.data
                        if (imageList.isNullOrEmpty()) return

                        LogUtils2.info("CollectionDownloadHelper", "tryDownloadCollectionWallpapers startInsertWallpaper")
                        helper.insertImageInfoToDb(imageList)
                        // Called only after every image was handed to saveImage, and never for a
                        // null or empty list.
                        callback(collectionId.toString())
                    }

                    override fun onFailure(errorMsg: String) {
                        LogUtils2.info("CollectionDownloadHelper", "tryDownloadCollectionWallpapers onFailure")
                        // The attempt stays counted, so each failure uses one of the four tries.
                        helper.resetCollectionId(collectionId)
                    }
                }
            )
        }
    }

    private fun insertImageInfoToDb(imageList: List<WallpaperInfosReturnByServer.ImageInfo>) {
        LogUtils2.info("CollectionDownloadHelper", "insertImageInfoToDb $imageList")
        if (imageList.isNullOrEmpty()) return

        // One date string, taken once, is stored with all images of the batch.
        val today = DateUtils2.formatCachedDate(System.currentTimeMillis())
        for (imageInfo in imageList) {
            val values = createImgCv(imageInfo)
            saveImage(values, imageInfo.imageId, today)
        }
    }

    private fun resetCollectionId(collectionId: Int) {
        synchronized(this) {
            // Only clears its own id: if a later tryDownload moved on to another id, that one
            // stays pending.
            if (currentCollectionId == collectionId) currentCollectionId = 0
        }
    }
}
