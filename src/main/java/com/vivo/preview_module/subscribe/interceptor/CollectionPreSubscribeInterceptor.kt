/*
 * Gates the subscription chain for collection subscriptions. For a collection page it shows a
 * non-cancellable progress dialog and counts local image rows of the collection whose down_status
 * equals DOWNLOAD_STATUS_LOADING. When there are none, it fetches the collection's image list from
 * the server, stores it on the params and saves the first image under a ten-second timeout. The
 * dialog stays up at least one second and is closed on the main thread before the step fails or
 * calls chain.proceed. loadingDialog is shared by showLoading, its dismiss listener and
 * dismissLoading.
 */
package com.vivo.preview_module.subscribe.interceptor

import android.os.SystemClock
import com.torviria.core.utils.VResUtils
import com.torviria.widget.dialog.VDialog
import com.torviria.widget.dialog.VDialogBuilder
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.collection.SaveImageHelper
import com.vivo.base_library.collection.getImageUri
import com.vivo.base_library.design.chain.Chain
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DialogUtils
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.preview_module.R
import com.vivo.preview_module.pager.view.image.data.WallpaperInfoDataManager
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.subscribe.helper.SubscriptionRequestHelper
import app.magazine.ui.MagazineThemeHelper
import app.magazine.activity.ActivityStackManager
import subscribe.SubscribeParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.math.abs

/**
 * 合集这里需要先下载合集中的第一张图
 */
class CollectionPreSubscribeInterceptor : SubscribeInterceptor {
    companion object {
        private const val LOG_TAG = "CollectionPreSubscribeInterceptor"

        /**
         * Compared against the down_status column in queryCollectionWallpaper.
         */
        private const val DOWNLOAD_STATUS_LOADING = 1
    }

    private var loadingDialog: VDialog? = null

    override suspend fun intercept(chain: Chain, param: Any?): Any? {
        // Unchecked cast: an argument that is not SubscribeParams throws ClassCastException.
        val params = param as SubscribeParams
        return interceptInThread(chain, params)
    }

    override suspend fun interceptInThread(
        chain: Chain,
        params: SubscribeParams
    ): Any? {
        // Any other page title skips the dialog and downloads and forwards the params unchanged.
        if (params.pageTitle != "collection_subscribe") {
            return chain.proceed(params)
        }

        val item = params.subscribeImageInfo
        val collectionBean = item.collectionBean
        val start = SystemClock.elapsedRealtime()
        showLoading()

        val collectionId = collectionBean.id.toString()
        // A nonzero count counts as loaded with no network request. With zero, the result is false
        // when the server data is null or empty, and otherwise it is the save result of the first
        // image.
        val isCollectionLoad = try { if (queryCollectionWallpaper(collectionId) == 0) {
            val newestData =
                SubscriptionRequestHelper.sendQueryCollectionImgRequest(collectionId)?.data
            LogUtils.info(LOG_TAG, "serviceInfoList count: ${newestData?.size}")
            // Assigned even when null, before proceed, so later interceptors see the list just
            // fetched.
            params.imageList = newestData
            newestData?.firstOrNull()?.let { info ->
                downloadFirstCollectionWallpaper(info, collectionBean)
            } ?: false
        } else {
            true
        } } finally {
            // The dialog is closed on the success path, the failure path and when an exception
            // escapes, before either result is returned.
            dismissLoading(start)
        }

        // Returning here without calling proceed stops the rest of the chain.
        if (!isCollectionLoad) {
            return SubscribeResult.failure("Subscription failed: collection download failed")
        }

        return chain.proceed(params)
    }

    private suspend fun showLoading() {
        withContext(Dispatchers.Main) {
            val activity =
                ActivityStackManager.getInstance().lastCreatedActivity ?: return@withContext
            if (CommonUtil2.isActivityDestroyed(activity)) {
                return@withContext
            }

            // Reached only when the last created activity exists and is not destroyed; otherwise
            // no dialog is shown and dismissLoading only waits.
            loadingDialog = VDialogBuilder(activity, -1)
                .setProgressMessage(
                    VResUtils.getString(activity, R.string.vivo_magazine_set_wallpaper_loading_v2),
                    VResUtils.getColor(
                        activity,
                        com.torviria.widget.components.R.color.torviria_progressbar_circle_color_rom14_0
                    ),
                    MagazineThemeHelper.getInstance(activity).textColor
                ).also {
                    NightModeUtil.resetNightMode(it.getProgressMessageView())
                }
                .create().apply {
                    // Neither outside taps nor back can close it, so only a dismiss call ends the
                    // loading state.
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    // Clears the field on any dismissal, so a later dismiss does not act on a
                    // closed dialog.
                    setOnDismissListener {
                        loadingDialog = null
                    }
                }
            DialogUtils.safeShowVDialog(loadingDialog)
        }
    }

    private fun queryCollectionWallpaper(collectionId: String): Int {
        LogUtils.info(LOG_TAG, "queryCollectionWallpaper by collectionId:$collectionId ")

        // An empty id skips the query, and the caller treats the 0 as "fetch from the server".
        if (collectionId.isEmpty()) {
            return 0
        }

        var count = 0

        try {
            // The COUNT(*) projection yields one row with the count in column 0.
            val cursor = AppContextHolder.getApplication().contentResolver.query(
                /* uri = */ getImageUri(),
                /* projection =  */arrayOf("COUNT(*)"),
                /* selection =  */"collection_id=? AND down_status=?",
                /* selectionArgs =  */arrayOf(collectionId, DOWNLOAD_STATUS_LOADING.toString()),
                /* sortOrder =  */null
            )
            cursor?.use {
                if (it.moveToFirst()) {
                    count = it.getInt(0)
                }
            }
        } catch (e: Exception) {
            // A failed query is logged and reported as 0, the same as no matching rows.
            LogUtils.warn(LOG_TAG, "queryCollectionDownloadWallpapers failed: $e")
        }
        LogUtils.info(LOG_TAG, "queryCollectionWallpaper count: $count ")
        return count
    }

    private suspend fun downloadFirstCollectionWallpaper(
        info: WallpaperInfosReturnByServer.ImageInfo, collectionBean: CollectionBean
    ): Boolean {
        val wallpaperInfo =
            WallpaperInfoDataManager(null).buildInfoFromServerImage(info, collectionBean)

        return try {
            // After 10000 ms the save is cancelled and false is returned. Other exceptions reach
            // interceptInThread, whose finally block still closes the dialog.
            withTimeout(10000) {
                val context = AppContextHolder.getApplication()
                SaveImageHelper.saveWallpaperInfoToDb(context, wallpaperInfo)
            }
        } catch (e: TimeoutCancellationException) {
            LogUtils.warn(LOG_TAG, "downloadCollectionWallpaper timed out: ${e.message}")
            false
        }
    }

    private suspend fun dismissLoading(start: Long) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val duration = elapsedRealtime - start
        // Pads the dialog to one second. If 300 ms have passed, it waits 700 ms. If 1500 ms have
        // passed, delayTime is -500 and there is no wait.
        val delayTime = 1000 - abs(duration)
        if (delayTime > 0) {
            delay(delayTime)
        }
        // Runs on the main thread because it touches the dialog. The field is cleared even if the
        // listener already did so.
        withContext(Dispatchers.Main) {
            DialogUtils.safeDismissVDialog(loadingDialog)
            loadingDialog = null
        }
    }
}
