/*
 * Decides whether to push extra recall wallpapers, then fetches their metadata, stores new entries
 * through the content provider and downloads them. openAutoPlayIfNeed runs a chain of guard checks
 * on a background coroutine. requestWallpaperInfo then parses a JSON array from the given URL,
 * saveInfoData inserts only rows whose img_id is not yet stored, and downloadImage submits a
 * DownloadTask. A network change also triggers downloadImage unless isReCallOpenAutoPlay is set.
 * The hasReCallOpenAutoPlay flag is read again at each stage, before and after the request and
 * before and after the download, so a recall that has already happened stops the flow wherever it
 * is.
 */
package com.vivo.magazine.service_module.recall

import android.content.ContentValues
import android.database.Cursor
import app.config.TaskChain
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.okhttp.OkHttpProxy
import com.vivo.base_library.task.TaskManager
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.KeyguardThemeManager2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MagazineSettingsManager
import com.vivo.base_library.utils.NetworkChangeMonitor
import com.vivo.base_library.utils.SystemPropertyUtil2
import com.vivo.magazine.service_module.autoupdate.task.DownloadTask
import com.vivo.magazine.service_module.sdk.MagazineDataManager
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import wallpaper.data.LocalWallpaperStrategy

private const val TAG = "ReCallManager"

/**
 * Both arguments are optional: dataManager is handed to DownloadTask and used to refresh the
 * wallpaper list, and completeCallback runs on the main dispatcher after a recall download
 * finishes.
 */
class RecallManager(
    val dataManager: MagazineDataManager?,
    val completeCallback: (() -> Unit)?
) : NetworkChangeMonitor.NetworkStateListener {
    /**
     * The listener sets this when an image reports position -1, and the all-completed callback
     * clears it. It is an instance field, so its value carries over between downloadImage calls on
     * the same manager.
     */
    private var needRecall = false
    /**
     * Returns at once on a null or empty imageUrl. Otherwise every check, the network call and the
     * database work run on a Dispatchers.Default coroutine, and the caller gets no result.
     */
    fun openAutoPlayIfNeed(imageUrl: String?, title: String?, clickUrl: String?) {
        if (imageUrl.isNullOrEmpty()) {
            LogUtils2.info(TAG, "imageUrl is null, can not recall");
            return
        }
        CoroutineScope(Dispatchers.Default).launch {
            // Any local wallpaper blocks the recall; for example, a size of 1 returns here.
            val localImageCount: Int = LocalWallpaperStrategy.getSize() // 是否有本地图片
            if (localImageCount > 0) {
                LogUtils2.info(TAG, " hasLocalImage, can not recall")
                return@launch
            }
            // Proceeds only when the keyguard theme is either the magazine theme or the block
            // theme.
            if (!KeyguardThemeManager2.isMagazineTheme(AppContextHolder.getApplication())
                && !KeyguardThemeManager2.isBlockTheme(AppContextHolder.getApplication())
            ) {
                LogUtils2.info(TAG, " not magazine theme, can not recall")
                return@launch
            }
            if (!ServiceSettings
                    .getInstance()
                    .isMagazineEnabled()
            ) {
                LogUtils2.info(
                    TAG,
                    " isMagazineEnabled enable is false, can not recall"
                )
                return@launch
            }
            // The listed device series never get a recall, whatever the other settings are.
            if (SystemPropertyUtil2.isCurSeriesIn(arrayOf("X", "iQOO", "S"))) {
                LogUtils2.info(TAG, "isDisableRecallDevice  X, iQOO, S can not recall")
                return@launch
            }
            // First check of the recall flag, made before any network traffic.
            if (MagazineSettingsManager.getInstance(AppContextHolder.getApplication())
                    .hasReCallOpenAutoPlay()
            ) {
                LogUtils2.info(TAG, "hasRecallStep1 can not recall")
                return@launch
            }
            // Both checks must pass: the auto-play preference must be reported absent and
            // auto-play must be reported off.
            if (!ServiceSettings
                    .getInstance()
                    .isAutoPlayPrefAbsent()
            ) {
                LogUtils2.info(TAG, "not default autoplay enable, can not recall")
                return@launch
            }
            if (ServiceSettings
                    .getInstance()
                    .isAutoPlayEnabled()
            ) {
                LogUtils2.info(TAG, " autoplay enable is true, can not recall")
                return@launch
            }

            // 解析imageUrl,获取补推图片的信息
            val imageInfos: MutableList<RecallImageInfo>? =
                requestWallpaperInfo(imageUrl, title, clickUrl)
            // Checked again after the blocking HTTP request, because the flag may have been set
            // while the request was in flight.
            if (MagazineSettingsManager.getInstance(AppContextHolder.getApplication())
                    .hasReCallOpenAutoPlay()
            ) {
                LogUtils2.info(TAG, "hasRecallStep2 can not recall")
                return@launch
            }

            // 根据补推图片信息,插入数据,下载图片
            if (imageInfos != null) {
                // The download starts only if at least one image was new to the database. If every
                // id already exists, saveInfoData returns false.
                if (imageInfos.isNotEmpty() && saveInfoData(imageInfos)) {
                    downloadImage()
                }
            }
        }
    }

    /**
     * Each network change launches a background download attempt unless isReCallOpenAutoPlay is
     * true. downloadImage itself checks network usability and pending images again.
     */
    override fun onNetworkStateChanged(networkType: Int) {
        LogUtils2.info(TAG, "onNetworkStateChanged, type=$networkType")
        CoroutineScope(Dispatchers.Default).launch {
            if (MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).isReCallOpenAutoPlay) {
                LogUtils2.info(TAG, "onNetworkStateChanged  is recall")
            } else {
                // 切网下载图片
                downloadImage()
            }
        }
    }

    /**
     * Makes a synchronous HTTP GET on the caller's thread. Returns null for an empty URL, a failed
     * or bodyless response, empty content or any exception; otherwise returns a list, which may be
     * empty.
     */
    private fun requestWallpaperInfo(
        imageUrl: String?,
        title: String?,
        clickUrl: String?
    ): MutableList<RecallImageInfo>? {
        if (imageUrl.isNullOrEmpty()) {
            LogUtils2.info(TAG, " requestWallpaperInfo failed: infoUrl is null")
            return null
        }
        try {
            val response = OkHttpProxy.get().executeRequest(imageUrl)
            try {
            if (response != null && response.isSuccessful && response.body != null) {
                val body = response.body
                // The body can be read only once, so the content is kept in a local and reused for
                // both logging and parsing.
                val content = body!!.string()
                LogUtils2.info(TAG, " requestWallpaperInfo response content : $content")
                if (!content.isNullOrEmpty()) {
                    // The payload must be a JSON array. A JSON object or malformed text throws,
                    // reaches the outer catch and returns null.
                    val jsnArray = JSONArray(content)

                    val imageInfos: MutableList<RecallImageInfo> = mutableListOf()
                    val length = jsnArray.length()
                    for (i in 0 until length) {
                        // Each element has its own try. With 3 elements where the second fails to
                        // parse, 2 images are returned.
                        try {
                            var imageInfo: RecallImageInfo?
                            val jsnObject = jsnArray.get(i)
                            imageInfo = JsonUtil2.fromJson(
                                jsnObject.toString(),
                                RecallImageInfo::class.java
                            )
                            // The title and clickUrl from the server are discarded, and the
                            // caller's values replace them on every image.
                            if (imageInfo != null) {
                                imageInfo.title = title
                                imageInfo.clickUrl = clickUrl
                                imageInfos.add(imageInfo)
                            }
                        } catch (e: Exception) {
                            LogUtils2.error(TAG, " parse imageInfo failed: $e")
                        }
                    }
                    return imageInfos
                }
            }
            } finally {
                // Closing in finally releases the response on every path, including the early
                // return of the list.
                response?.close()
            }
        } catch (ex: Exception) {
            LogUtils2.error(TAG, " requestWallpaperInfo failed: $ex")
        }
        return null
    }

    /**
     * Queries the images table once per item by img_id and collects ContentValues for ids with no
     * existing row; an item whose query fails is skipped. Returns true only when bulkInsert was
     * called and did not throw.
     */
    private fun saveInfoData(imageList: MutableList<RecallImageInfo>): Boolean {
        try {
            LogUtils2.info(TAG, " saveInfoData: " + imageList.size)
            if (imageList.isEmpty()) {
                return false
            }
            val valuesList: MutableList<ContentValues> = mutableListOf()
            var insertCount = 0
            for (imageInfo in imageList) {
                var cursor: Cursor? = null
                try {
                    cursor = AppContextHolder.getApplication().getContentResolver().query(
                        MagazineContentProvider.imgsUri,
                        null,
                        "img_id=?",
                        arrayOf(imageInfo.id),
                        null
                    )
                    // A null cursor and an empty result both count as absent, so the image is
                    // queued for insert. Duplicate ids inside imageList are all queued, because
                    // the inserts happen only after every query.
                    if (!(cursor != null && cursor.moveToNext())) {
                        insertCount++
                        valuesList.add(buildContentValues(imageInfo))
                    }
                } catch (e: java.lang.Exception) {
                    LogUtils2.error(TAG, " query: failed $e")
                } finally {
                    cursor?.close()
                }
            }
            // insertCount always equals valuesList.size here, so zero means every image already
            // existed.
            if (insertCount <= 0) {
                return false
            }
            LogUtils2.info(TAG, " insertCount $insertCount")
            // The row count returned by bulkInsert is not checked, so a true result only means the
            // call completed.
            AppContextHolder.getApplication().getContentResolver().bulkInsert(
                MagazineContentProvider.imgsUri,
                valuesList.toTypedArray()
            )
            return true
        } catch (ex: Exception) {
            LogUtils2.error(TAG, " bulkInsert: failed $ex")
            return false
        }
    }

    /**
     * Maps an image to a row of the images table. img_type, del_flag and show_type are the same
     * fixed values for every recall row, and create_time is the current time formatted by
     * DateUtils2.
     */
    private fun buildContentValues(info: RecallImageInfo): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("img_type", "-1")
        contentValues.put("img_id", info.id)
        contentValues.put("create_time", DateUtils2.formatCachedDate(System.currentTimeMillis()))
        contentValues.put("del_flag", 0)
        contentValues.put("like_number", info.likeNum)
        contentValues.put("title", info.title)
        contentValues.put("url_click", info.clickUrl)
        contentValues.put("show_type", 0)
        contentValues.put("url_img", info.url)
        return contentValues
    }

    /**
     * The gates run in this order: usable network, pending recall images, then the recall flag. A
     * DownloadTask group is submitted only when all three pass.
     */
    private fun downloadImage() {
        val isNetworkUsable = ServiceSettings.isNetworkUsable(
            AppContextHolder.getApplication(),
            true
        )
        // Nothing is queued here. A later onNetworkStateChanged call tries again.
        if (!isNetworkUsable) {
            LogUtils2.info(TAG, "not wifi net or no mobile net permission, " + " can not recall")
            return
        }
        val listener: DownloadTask.DownloadStateListener =
            object : DownloadTask.DownloadStateListener {
                override fun onOneDownloadCompleted(position: Int) {
                    LogUtils2.debug(TAG, "onOneDownloadCompleted  $position")
                    // Only position -1 arms the completion step; any other position is just
                    // logged.
                    if (position == -1) {
                        needRecall = true
                    }
                }

                override fun onAllDownloadCompleted(currentDownloadNum: Int, start: Int) {
                    LogUtils2.info(TAG, "onAllDownloadCompleted  $currentDownloadNum")
                    // needRecall is reset before the launch, so a later all-completed callback
                    // does nothing unless another -1 position arrives first.
                    if (needRecall) {
                        needRecall = false
                        // This runs on a different dispatcher from the Dispatchers.Default launches elsewhere
                        // in this class.
                        CoroutineScope(Dispatchers.Main).launch {
                            // If the flag was set during the download, the recall images are
                            // marked deleted instead of being offered.
                            if (MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).hasReCallOpenAutoPlay()) {
                                LogUtils2.info(TAG, "hasRecallStep4  downloadImage   can not recall")
                                RecallImageUtils.markRecallImagesDeleted()
                            } else {
                                // The callback runs first. The wallpaper list refresh runs only
                                // inside the completion lambda of updateAutoPlayFlagAsync, after
                                // the flag value "1" has been passed to it.
                                completeCallback?.invoke()
                                MagazineSettingsManager.getInstance(AppContextHolder.getApplication())
                                    .updateAutoPlayFlagAsync("1"
                                    ) {
                                        dataManager?.updateWallpapersList(12)
                                    }
                            }
                        }
                    }
                }

                // Start, cancel and failure events are ignored, so a failed download leaves
                // needRecall unchanged.
                override fun onDownloadStart(currentDownloadNum: Int) {}
                override fun onTaskCancel() {}
                override fun onDownloadFailed() {}
            }
        // Nothing is downloaded unless RecallImageUtils reports pending recall images.
        val isRecallDownload = RecallImageUtils.needDownloadRecallImage()
        if (!isRecallDownload) {
            LogUtils2.info(TAG, "no recall image need download ")
            return
        }
        // 通过 hasReCallOpenAutoPlay 判断是否已经有自动播放
        val hasRecallStep3: Boolean = MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).hasReCallOpenAutoPlay()
        // When the flag is already set, no download happens. The recall images are also marked
        // deleted unless isReCallOpenAutoPlay is true.
        if (hasRecallStep3) {
            LogUtils2.info(TAG, "hasRecallStep3  downloadImage   can not recall")
            val mIsReCallOpenAutoPlay: Boolean =
                MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).isReCallOpenAutoPlay
            if (!mIsReCallOpenAutoPlay) {
                LogUtils2.info(TAG, "is recall")
                RecallImageUtils.markRecallImagesDeleted()
            }
            return
        }
        // Each call builds a new listener list that holds only this call's listener.
        val mDownloadStateListeners: ArrayList<DownloadTask.DownloadStateListener> = ArrayList()
        mDownloadStateListeners.add(listener)
        // The task is submitted as a group named by TAG, and results arrive later through the
        // listener.
        TaskManager.getInstance().submitGroup(TAG, TaskChain()
            .addTask(
                DownloadTask(
                    AppContextHolder.getApplication(),
                    dataManager,
                    mDownloadStateListeners
                ).setUserAction(false)
                    .setUpdateScene(8)
                    .setWallpaperReqType("10")
            ))
    }
}
