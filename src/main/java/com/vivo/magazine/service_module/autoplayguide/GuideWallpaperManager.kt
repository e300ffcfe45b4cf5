/*
 * Fetches a JSON array of guide wallpaper descriptions from a URL, reconciles it with the local
 * guide image rows in the content provider, and schedules their download.
 * downLoadGuideWallpaperIfNeed calls requestGuideWallpaperInfo, which is throttled by
 * lastRequestTime, and passes a non-empty result to checkLocalGuideImage. That method saves
 * user-deleted ids to preferences, deletes rows that are flagged or absent from the server list,
 * and inserts the remaining entries through wallpaperRepository. It then calls
 * isNeedDownloadImage, and downloadImage only when that returns true; downloadImage submits a
 * DownloadTask whose listener refreshes the wallpaper list once the downloads finish.
 */
package com.vivo.magazine.service_module.autoplayguide

import database.CursorColumnReader
import android.database.Cursor
import app.config.TaskChain
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.collection.getImageUri
import com.vivo.base_library.okhttp.OkHttpProxy
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer.ImageInfo
import com.vivo.base_library.task.TaskManager
import com.vivo.base_library.utils.Crc64Util
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.ListUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.service_module.autoupdate.task.DownloadTask
import com.vivo.magazine.service_module.autoupdate.wallpaper.MagazineWallpaperUpdater
import com.vivo.magazine.service_module.sdk.MagazineDataManager
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings
import okhttp3.ResponseBody
import image.strategy.PreviewImageSaveStrategy
import org.json.JSONArray
import prefs.PreferenceHelper
import wallpaper.WallpaperUpdateEnv

/**
 * Each instance keeps its own throttle timestamp, so the ten-minute request limit applies per
 * instance.
 */
class GuideWallpaperManager(private val magazineDataManager: MagazineDataManager) {
    /**
     * Null until the first request that passes the URL check; requestGuideWallpaperInfo compares
     * it against the current time.
     */
    private var lastRequestTime: Long? = null
    /**
     * Used here only to insert the server entries that survive reconciliation.
     */
    private var wallpaperRepository = PreviewImageSaveStrategy(AppContextHolder.getApplication(), 6, true, magazineDataManager)
    /**
     * Reconciles local guide rows with imageList in four steps: collect flagged ids, persist them,
     * delete stale rows, then insert and possibly download the rest.
     */
    private fun checkLocalGuideImage(imageList: MutableList<ImageInfo>) {
        LogUtils2.info("GuideWallpaperManager", " checkLocalGuideImage")
        // Default is empty, so on the first run the saved string becomes "&id1&id2…" built only
        // from this query's flagged rows.
        var deleteIdsSaved = PreferenceHelper.getInstance(AppContextHolder.getApplication())
            .getString("delete_guide_wallpaper_imageId", "")
        LogUtils2.info("GuideWallpaperManager", " checkLocalGuideImage read deleteIds ： $deleteIdsSaved")
        val unDeleteList = mutableListOf<String>()
        val deleteList = mutableListOf<String>()
        var cursor: Cursor? = null
        try {
            // The same filter as isNeedDownloadImage, without its del_flag condition, so flagged
            // rows are included here.
            cursor = AppContextHolder.getApplication().contentResolver.query(MagazineContentProvider.imgsUri, null, "down_status <> 1 and img_type = -2 ", null, "id ASC")
            // A null cursor throws here and is caught below; both lists then stay empty and the
            // preference is rewritten unchanged.
            while (cursor!!.moveToNext()) {
                // A del_flag of 1 sends the id to deleteList; any other value keeps it as a
                // candidate in unDeleteList.
                val isDelete = CursorColumnReader.getInt(cursor, "del_flag") == 1
                val imageId = CursorColumnReader.getString(cursor, "img_id")
                LogUtils2.debug("GuideWallpaperManager", " isDeleteByUser ： $isDelete")
                if (isDelete) {
                    // Each deleted id is appended to the saved ids, prefixed with "&".
                    deleteIdsSaved = deleteIdsSaved + "&" + imageId
                    deleteList.add(imageId)
                } else {
                    unDeleteList.add(imageId)
                }
            }
        } catch (e: Exception) {
            LogUtils2.error("GuideWallpaperManager", "queryLocalGuideImage $e")
        } finally {
            Crc64Util.closeCursor(cursor)
        }
        LogUtils2.info("GuideWallpaperManager", " checkLocalGuideImage  save deleteIds ： $deleteIdsSaved")
        // Written even when the query failed, because this runs after the try block.
        PreferenceHelper.getInstance(AppContextHolder.getApplication()).putString("delete_guide_wallpaper_imageId", deleteIdsSaved)
        // Unflagged local rows are also deleted when the server list lacks their id. Example:
        // local A and B unflagged, server list [B, C], so A joins deleteList.
        unDeleteList.forEach { imageId ->
            val isDeleteID = imageList.none { it.imageId == imageId }
            if (isDeleteID) {
                deleteList.add(imageId)
            }
        }
        LogUtils2.info("GuideWallpaperManager", "deleteImages size, " + deleteList.size)
        if (deleteList.isNotEmpty()) {
            try {
                // One placeholder per id, e.g. three ids give "img_id IN (?,?,?)", with the ids
                // bound as arguments.
                val where = "img_id IN (" + deleteList.joinToString(separator = ",") { "?" } + ")"
                AppContextHolder.getApplication().contentResolver.delete(getImageUri(), where, deleteList.toTypedArray())
            } catch (e: Exception) {
                LogUtils2.error("GuideWallpaperManager", "delete deleteImages $e")
            }
        }
        val updateList = mutableListOf<ImageInfo>() // 存放需要更新的数据
        // Server entries whose id is in deleteList are skipped, so user-flagged images are not
        // inserted again; in the A/B/C example, B and C pass.
        imageList.forEach { imageData ->
            val needUpdate = deleteList.none { it == imageData.imageId }
            if (needUpdate) {
                updateList.add(imageData)
            }
        }
        if (updateList.isNotEmpty()) {
            // Records how many entries are being handed over for insertion.
            WallpaperUpdateEnv.getInstance().setUndownloadCount(updateList.size)
            wallpaperRepository.insertWallpapers(null, updateList, "")
            // Checked after insertion so the newly inserted rows count toward the pending-download
            // query.
            if (isNeedDownloadImage()) {
                downloadImage()
            }
        }
    }

    /**
     * Submits one download task chain; it returns early when ServiceSettings reports the network
     * unusable.
     */
    private fun downloadImage() {
        if (!ServiceSettings.isNetworkUsable(AppContextHolder.getApplication(), true)) {
            LogUtils2.info("GuideWallpaperManager", "not wifi net or no mobile net permission,  can not downloadImage")
            return
        }
        LogUtils2.info("GuideWallpaperManager", "downloadImage start")
        val listener: DownloadTask.DownloadStateListener = object : DownloadTask.DownloadStateListener {
            override fun onDownloadStart(wallpapersCount: Int) {}
            override fun onDownloadFailed() {}
            override fun onTaskCancel() {}
            override fun onOneDownloadCompleted(wallpapersCount: Int) {}
            // Only completedCount values 1, 2, 4 and 5 trigger a wallpaper list refresh; any other
            // value returns without doing anything.
            override fun onAllDownloadCompleted(completedCount: Int, wallpapersCount: Int) {
                if (completedCount != 2 && completedCount != 1 && completedCount != 4 && completedCount != 5) {
                    return
                }
                magazineDataManager.updateWallpapersList(2)
            }
        }
        val dwPictureList: ArrayList<DownloadTask.DownloadStateListener> = ArrayList()
        dwPictureList.add(listener)
        // The shared updater flag is set before the task is submitted.
        MagazineWallpaperUpdater.downloading = true
        // The chain holds a single DownloadTask marked as not user-initiated, carrying the
        // listener above.
        val taskChain = TaskChain().addTask(DownloadTask(AppContextHolder.getApplication(), magazineDataManager, dwPictureList).setUserAction(false).setUpdateScene(17).setWallpaperReqType("17"))
        TaskManager.getInstance().submitGroup("GuideWallpaperManager", taskChain)
    }

    /**
     * True when at least one row with del_flag 0 has a down_status other than 1; a null cursor or
     * an exception gives false.
     */
    private fun isNeedDownloadImage(): Boolean {
        var cursor: Cursor? = null
        try {
            cursor = AppContextHolder.getApplication().contentResolver.query(MagazineContentProvider.imgsUri, null, "down_status <> 1 and img_type = -2 and del_flag = 0", null, "id ASC")
            return cursor != null && cursor.moveToNext()
        } catch (e: Exception) {
            LogUtils2.error("GuideWallpaperManager", "isNeedDownloadImage $e")
        } finally {
            Crc64Util.closeCursor(cursor)
        }
        return false
    }

    /**
     * Returns null for an empty URL, a throttled call, an empty body, a failed response or an
     * exception; otherwise a list that may be empty if no element parses.
     */
    private fun requestGuideWallpaperInfo(infoUrl: String?): MutableList<ImageInfo>? {
        if (infoUrl == null || infoUrl.isEmpty()) {
            LogUtils2.error("GuideWallpaperManager", " requestGuideWallpaperInfo failed: infoUrl is null")
            return null
        }
        var dataList: MutableList<ImageInfo>? = null
        // Calls within 600000 ms (ten minutes) of the last attempt are rejected; abs keeps this
        // working if the clock moves backwards. Example: attempt at t, next at t + 5 min, returns
        // null.
        if (lastRequestTime != null && Math.abs(System.currentTimeMillis() - lastRequestTime!!) < 600000) {
            LogUtils2.error("GuideWallpaperManager", " can not requestGuideWallpaperInfo ")
            return dataList
        }
        // Set before the network call, so failed attempts also start the ten-minute window.
        lastRequestTime = System.currentTimeMillis()
        try {
            val response = OkHttpProxy.get().executeRequest(infoUrl)
            var responseBody: ResponseBody? = null
            if (null != response) {
                responseBody = response.body
            }
            if (null != response && response.isSuccessful && null != responseBody) {
                val responseContent = responseBody.string()
                LogUtils2.info("GuideWallpaperManager", " requestGuideWallpaperInfo response content : $responseContent")
                if (null == responseContent || responseContent.isEmpty()) {
                    return dataList
                }
                dataList = mutableListOf()
                // The body must be a JSON array; any other content throws, is caught at the outer
                // catch, and gives null.
                val json = JSONArray(responseContent)
                val length = json.length()
                for (i in 0 until length) {
                    // Per-element catch, so one malformed entry is logged and skipped while the
                    // rest still parse.
                    try {
                        val imageInfo = JsonUtil2.fromJson(json[i].toString(), ImageInfo::class.java)
                        if (null != imageInfo) {
                            dataList.add(imageInfo)
                        }
                    } catch (e: Exception) {
                        LogUtils2.error("GuideWallpaperManager", " parse imageInfo failed: $e")
                    }
                }
                return dataList
            }
            // Reached only for a missing or unsuccessful response, or a missing body; a successful
            // parse returns above.
            response?.close()
        } catch (e: Exception) {
            LogUtils2.error("GuideWallpaperManager", " requestWallpaperInfo failed: $e")
        }
        return null
    }

    /**
     * 处理下载地址，获取下载的壁纸信息
     */
    fun downLoadGuideWallpaperIfNeed(infoUrl: String?) {
        LogUtils2.info("GuideWallpaperManager", " downLoadGuideWallpaperIfNeed")
        // A null URL does nothing; an empty one is rejected inside requestGuideWallpaperInfo.
        if (null != infoUrl) {
            val wallpaperBeanList = requestGuideWallpaperInfo(infoUrl)
            // A null or empty list stops here, so local rows are neither pruned nor inserted when
            // the server gives nothing usable.
            if (ListUtils.isEmpty(wallpaperBeanList)) {
                LogUtils2.error("GuideWallpaperManager", " wallpaper list  is empty")
                return
            }
            // Null check only gives the smart cast; ListUtils.isEmpty above has already handled
            // null.
            if (null != wallpaperBeanList) {
                checkLocalGuideImage(wallpaperBeanList)
            }
        }
    }
}
