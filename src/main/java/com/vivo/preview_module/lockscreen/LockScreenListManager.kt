/*
 * Process-wide holder of the lock screen wallpaper list, the current index and a queue of
 * LockScreenPageCallback observers. requestList loads the list on a background dispatcher, first
 * from IPreviewInterface in pages and otherwise from WallpaperHost. Back on the main thread it
 * installs the list, selects the current wallpaper and calls the listener. setWallpaperList
 * notifies onListChanged, setCurrentIndex notifies onCurrentIndexChanged and removeWallpaperAt
 * notifies onWallpaperDeleted, while removeWallpapersById notifies no one. addObserver and
 * removeObserver also attach and detach the like listener that rewrites priorities of matching
 * entries.
 */
package com.vivo.preview_module.lockscreen

import android.text.TextUtils
import com.vivo.base_library.beans.FavoriteWallpaperParcel
import com.vivo.base_library.beans.FeedBackReason
import com.vivo.base_library.utils.ListUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.magazine.IPreviewInterface
import com.vivo.preview_module.ad.AdManagerHolder
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import like.LikeListener
import like.LikeManager
import java.util.concurrent.ConcurrentLinkedQueue

object LockScreenListManager {
    /**
     * Plain ArrayList; requestList only replaces its contents after switching back to
     * Dispatchers.Main.
     */
    private val wallpaperInfos: MutableList<BaseWallpaperInfo> = ArrayList<BaseWallpaperInfo>()
    /**
     * Concurrent queue, so the notify loops can keep iterating while observers are added or
     * removed.
     */
    private val observers =
        ConcurrentLinkedQueue<LockScreenPageCallback>()

    /** 当前所选壁纸在列表中的位置 */
    var currentIndex: Int = 0
        /**
         * Written only by setCurrentIndex, which reduces it modulo the list size.
         */
        private set

    /** 是否启用自动滚动 */
    var autoScrollEnabled: Boolean = true

    /** 壁纸数据是否已预加载完成 */
    var listReady: Boolean = false

    /** Whether the lock screen page's first wallpaper exposure is still to be reported. */
    var firstExpose: Boolean = false

    /**
     * Returns the live backing list, not a copy, so later changes show through.
     */
    fun getWallpaperList(): List<BaseWallpaperInfo> = wallpaperInfos

    /**
     * Copies the entries into the internal list, so later changes to the argument don't affect it;
     * currentIndex is left untouched.
     */
    fun setWallpaperList(list: MutableList<BaseWallpaperInfo>) {
        wallpaperInfos.clear()
        wallpaperInfos.addAll(list)
        notifyListChanged()
    }

    /**
     * Null when the list is empty or currentIndex is past its end, e.g. after removals shrink the
     * list.
     */
    fun getCurrentWallpaper(): BaseWallpaperInfo? =
        if (currentIndex >= 0 && currentIndex < wallpaperInfos.size) {
            wallpaperInfos[currentIndex]
        } else null

    /**
     * Registered with LikeManager in addObserver, so every like change rewrites the priority of
     * the matching wallpaper.
     */
    private val packageListener = LikeListener { parcel ->
        updateLikePriority(
            parcel
        )
    }

    private fun applyAdConfig() {
        AdManagerHolder.primaryLockAdManager.initPreviewAdConfig(
            "lock_page_ad_config",
            3
        )
    }

    /**
     * 更新点赞优先级
     */
    private fun updateLikePriority(parcel: FavoriteWallpaperParcel?) {
        // Skips a null parcel, a blank imageId or an empty list.
        if (parcel == null || TextUtils.isEmpty(parcel.imageId) || !ListUtils.isNotEmpty(
                wallpaperInfos
            )
        ) {
            return
        }
        for (info in wallpaperInfos) {
            if (parcel.imageId == info.imageId) {
                // Liked gives 1 and unliked gives 0; only the first entry with that imageId is
                // updated.
                info.priority = if (parcel.isLike) 1 else 0
                break
            }
        }
    }

    private fun notifyListChanged() {
        for (observer in observers) {
            observer.onListChanged()
        }
    }

    fun selectWallpaper(info: BaseWallpaperInfo?, notify: Boolean): Boolean {
        if (info == null) return false
        // indexOfFirst gives -1 when nothing matches and coerceAtLeast turns it into 0, so an
        // unknown wallpaper selects the first entry. For example, with currentIndex 2 it moves to
        // 0 and returns true.
        val newIndex = wallpaperInfos.indexOfFirst { info.isSameWallpaper(it) }.coerceAtLeast(0)
        // Returns false without notifying when the index is already current.
        if (newIndex != currentIndex) {
            setCurrentIndex(newIndex, notify)
            return true
        }
        return false
    }

    /**
     * Out-of-range indices such as -1 are ignored; currentIndex is not adjusted.
     */
    fun removeWallpaperAt(index: Int, notify: Boolean = true) {
        if (index in wallpaperInfos.indices) {
            wallpaperInfos.removeAt(index)
            if (notify) {
                notifyWallpaperRemoved(index)
            }
        }
    }

    /**
     * Removing falls through to removeWallpaperAt with the given notify, and an info not
     * in the list gives index -1, which removeWallpaperAt ignores.
     */
    fun removeWallpaper(info: BaseWallpaperInfo, notify: Boolean) {
        // indexOf compares by equals, unlike selectWallpaper, which matches with isSameWallpaper.
        val index = wallpaperInfos.indexOf(info)
        removeWallpaperAt(index, notify)
    }

    /**
     * 根据壁纸 ID 集合删除壁纸
     *
     * @param list 需要删除的壁纸位置信息
     */
    fun removeWallpapersById(list: List<WallpaperPosition>) {
        // 将 ID 列表转换为集合
        val imageIdsToDelete = list.map { it.imageId }.toSet()
        // Removes every entry whose imageId is in the set and ignores the positions; no observer
        // is notified and currentIndex is unchanged.
        wallpaperInfos.removeIf { imageIdsToDelete.contains(it.imageId) }
    }

    /**
     * Wraps the index modulo the size, e.g. size 5 and index 7 give entry 2; a negative index
     * gives a negative remainder (-1 % 5 = -1), so getOrNull returns null.
     */
    fun getWallpaperAt(index: Int): BaseWallpaperInfo? =
        if (wallpaperInfos.isEmpty()) null else wallpaperInfos.getOrNull(index % wallpaperInfos.size)

    /**
     * Each wallpaper is added at most once, pairing its current list index with its imageId, and
     * reasons are matched by name.
     */
    fun findPositionsByReason(reason: FeedBackReason): List<WallpaperPosition> {
        val result: MutableList<WallpaperPosition> = ArrayList<WallpaperPosition>()
        // 遍历 wallpaperInfos 列表
        for (i in wallpaperInfos.indices) {
            val wallpaperInfo = WallpaperInfo(wallpaperInfos[i])
            val feedBackReasonList = wallpaperInfo.feedBackReason
            // 检查当前壁纸的 feedBackReason 列表是否包含给定的 reason.name
            for (feedBackReason in feedBackReasonList as List<FeedBackReason>) {
                if (feedBackReason.name == reason.name) {
                    result.add(WallpaperPosition(i, wallpaperInfos[i].imageId))
                    break
                }
            }
        }
        return result
    }

    fun notifyWallpaperRemoved(index: Int) {
        for (observer in observers) {
            observer.onWallpaperDeleted(index)
        }
    }

    /**
     * Observers receive the index as passed in; setCurrentIndex passes the raw value, not the
     * wrapped currentIndex.
     */
    fun notifyIndexChanged(index: Int) {
        for (observer in observers) {
            observer.onCurrentIndexChanged(index)
        }
    }

    /**
     * Duplicate observers are skipped, but each call registers packageListener with LikeManager;
     * removeObserver unregisters it.
     */
    fun addObserver(observer: LockScreenPageCallback) {
        if (observer !in observers) {
            observers.add(observer)
        }
        LikeManager.getInstance().addListener(packageListener)
    }

    /**
     * 清除所有观察者和数据。
     */
    fun clearAll() {
        // listReady, firstExpose and autoScrollEnabled keep their values.
        observers.clear()
        wallpaperInfos.clear()
        currentIndex = 0
    }

    /**
     * 预加载壁纸列表（协程版），加载完成后回调通知。
     */
    fun requestList(isAutoplay: Boolean, previewInterface: IPreviewInterface?, listener: WallpaperLoadCallback) {
        // Each call creates its own scope on Main; loading runs on Default and the result is
        // applied back on Main.
        CoroutineScope(Dispatchers.Main).launch {
            val data = withContext(
                Dispatchers.Default
            ){
                if (previewInterface != null) {
                    applyAdConfig()
                    try {
                        var list = previewInterface.getLockScreenWallpaperList(0)
                        if (list != null) {
                            var count = list.size
                            // For example, a first page of 20 items whose last one has
                            // isTransactContinue: the marker is dropped (19 left) and the next
                            // fetch starts at 19 and is appended. This repeats until the last
                            // element carries no marker or the list is empty.
                            while (count > 0) {
                                // 末尾元素标记还有后续数据时，移除它并继续拉取
                                if (list.lastOrNull()?.isTransactContinue != true) break
                                count -= 1
                                list.removeAt(count)
                                previewInterface.getLockScreenWallpaperList(count)?.let { list.addAll(it) }
                                count = list.size
                            }
                        }
                        list
                    } catch (e: Exception) {
                        LogUtils2.error("LockScreenListManager", "lockScreenWallpaperList failed $e")
                        null
                    }?.let { return@withContext it }
                }
                // In the fallback, the first entry is dropped when it is flagged isSetWallpaper.
                WallpaperHost.getWallpaper()?.getListInfo(0, true)
                    ?.also { if (it.isNotEmpty() && it.first().isSetWallpaper) it.removeAt(0) }
            }
            // A null or empty result changes nothing, and the listener is never called.
            if (!data.isNullOrEmpty()) {
                listReady = true
                // Without autoplay, the first loaded wallpaper becomes current and is handed to
                // the exposure tracker. With autoplay, the previous current wallpaper is read
                // before setWallpaperList replaces the list, then found again via isSameWallpaper,
                // or index 0 if absent.
                val current = if (!isAutoplay) {
                    WallpaperExposureTracker.currentWallpaper = data[0]
                    data[0]
                }else{
                    getCurrentWallpaper()
                }
                setWallpaperList(data)
                selectWallpaper(current, true)
                AdManagerHolder.primaryLockAdManager.currentPosition = currentIndex
                listener.onLoaded()
            }
        }

    }

    fun removeObserver(observer: LockScreenPageCallback) {
        observers.remove(observer)
        LikeManager.getInstance().removeListener(packageListener)
    }

    fun setCurrentIndex(index: Int, notify: Boolean) {
        if (wallpaperInfos.isEmpty()) return
        // Keeps a non-negative index in range, e.g. size 4 and index 6 give 2, while observers
        // receive the original 6.
        currentIndex = index % wallpaperInfos.size
        if (notify) {
            notifyIndexChanged(index)
        }
    }

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface WallpaperLoadCallback {
        fun onLoaded()
    }
}
