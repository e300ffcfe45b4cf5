/*
 * Singleton holding statistics for the currently exposed lock screen wallpaper.
 * onWallpaperSelected copies fields from a BaseWallpaperInfo and stamps exposeStartTime,
 * getElapsedTime measures from that stamp, and reset clears the per-wallpaper fields. A separate
 * startTime and totalDuration pair is advanced by accumulateDuration, which relies on callers
 * setting startTime first.
 */
package com.vivo.preview_module.lockscreen

import android.text.TextUtils
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.utils.ListUtils
import com.vivo.magazine.BaseWallpaperInfo

/**
 * 壁纸曝光时长统计器。
 * 记录壁纸曝光的 algoId、isLocal、groupType、曝光开始时间和 imageId。
 */
object WallpaperExposureTracker {

    /** 当前壁纸的算法 ID */
    var algoId: String = ""
        private set
    /** 是否为本地壁纸 */
    var isLocal: Boolean = false
        private set
    /** 分组类型 */
    var groupType: Int = 0
        private set
    /** 曝光开始时间戳 */
    var exposeStartTime: Long = 0L
    /** 当前曝光的 imageId */
    var imageId: String = ""
        private set
    /** 是否已设置过壁纸 */
    var wallpaperSet: Boolean = false
    /** 当前壁纸的订阅收藏集 */
    var collectionBean: CollectionBean? = null
        private set
    /**
     * Grows only through accumulateDuration; reset does not clear it.
     */
    var totalDuration: Long = 0
    var hasWallpaper: Boolean = false
        private set
    /**
     * Stays -1 until a caller sets it; accumulateDuration uses whatever value it holds.
     */
    var startTime: Long = -1L
    var sourceId: String = "20"
    var currentWallpaper: BaseWallpaperInfo? = null
    /** 最近一次曝光的壁纸 */
    private var selectedWallpaper: BaseWallpaperInfo? = null
    /** 当前壁纸的标签ID，用"|"分隔 */
    private var tagIds: String = ""

    /**
     * 计算当前壁纸的曝光时长（毫秒）。
     */
    fun getElapsedTime(): Long {
        // Meaningful after onWallpaperSelected; after reset, exposeStartTime is 0 and this
        // measures from the epoch.
        return System.currentTimeMillis() - exposeStartTime
    }

    fun getGroupTypeFlag(): String {
        // groupType 0 or 1 gives "0", and 2 or more gives "1".
        return (if (groupType <= 1) "0" else "1")
    }

    /**
     * 重置统计状态。
     */
    fun reset() {
        // hasWallpaper, wallpaperSet, totalDuration, startTime, currentWallpaper and
        // selectedWallpaper are left unchanged.
        algoId = ""
        isLocal = false
        groupType = 0
        exposeStartTime = 0L
        imageId = ""
        collectionBean = null
        tagIds = ""
        sourceId = "20"
    }

    fun accumulateDuration() {
        // For example, startTime 1000 and a current time of 4000 add 3000.
        totalDuration += System.currentTimeMillis() - startTime
    }

    fun onWallpaperSelected(wallpaperInfo: BaseWallpaperInfo) {
        selectedWallpaper = wallpaperInfo
        hasWallpaper = true
        imageId = wallpaperInfo.imageId
        algoId = wallpaperInfo.algoId ?: ""
        isLocal = wallpaperInfo.isLocalWallpaper
        // Takes the larger of the two group numbers, e.g. 1 and 3 give 3.
        groupType = maxOf(wallpaperInfo.groupNum, wallpaperInfo.adGroupNum)
        exposeStartTime = System.currentTimeMillis()
        collectionBean = wallpaperInfo.collectionBean
        tagIds = buildTagIds(wallpaperInfo)
    }

    private fun buildTagIds(wallpaperInfo: BaseWallpaperInfo): String {
        if (ListUtils.isEmpty(wallpaperInfo.tagList)) {
            return ""
        }
        val builder = StringBuilder()
        for (tag in wallpaperInfo.tagList) {
            // Skips null tags, tags without a name and tagId 0.
            if (tag == null || TextUtils.isEmpty(tag.tagName) || tag.tagId == 0) {
                continue
            }
            // The separator is added only between ids, e.g. ids 12 and 7 give "12|7".
            if (!TextUtils.isEmpty(builder)) {
                builder.append("|")
            }
            builder.append(tag.tagId)
        }
        return builder.toString()
    }

}
