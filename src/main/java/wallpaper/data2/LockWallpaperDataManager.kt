/*
 * Keeps the ordered lock-screen wallpaper queue in a process-wide CopyOnWriteArrayList and picks
 * the image to show after the current one. refreshData rebuilds the queue from the strategy that
 * WallpaperStrategyFactory creates: it removes duplicates, may shuffle the order and puts the
 * first default wallpaper at the head. getNextWallpaperInfo reads the current lock image from
 * preferences, finds it in the queue and searches circularly from there, consulting the mode
 * stored by setLockMode. doStrategy hands the queue out in pages of at most 200 entries.
 * isLocalWallpaper and isDefaultWallpaper check only the last entry.
 */
package wallpaper.data2

import android.os.Bundle
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.StorageContextUtils
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.magazine.service_module.WallpaperInfo
import com.vivo.magazine.service_module.data.manager.IDataManager
import com.vivo.magazine.service_module.sdk.DataProvider
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings
import functiontypes.UnaryFunction
import magazine.image.WallpaperInfoConverter
import prefs.PreferenceHelper
import wallpaper2.WallpaperStrategyFactory
import wallpaper.data.DefaultDataManager
import app.wallpaper.strategy.propagateLockImgExposedTime
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

object LockWallpaperDataManager : IDataManager {
    /**
     * Iterators work on a snapshot, so readers walking the queue are not affected by refreshData
     * clearing and refilling it.
     */
    private val wallpaperList = CopyOnWriteArrayList<WallpaperInfo>()
    /**
     * Set only through setLockMode; a value of 11 makes getNextWallpaperInfo return null when no
     * entry is subscribed.
     */
    private var lockMode: Int = 0
    val size: Int
        get() = wallpaperList.size

    // 获取当前锁屏图之后下一张可在锁屏展示的图片
    fun getNextWallpaperInfo(): WallpaperInfo? {
        try {
            if (wallpaperList.isEmpty()) {
                return null
            }

            // 判断现在是否是定位图
            val preWallpaperInfo = wallpaperList.lastOrNull()
            // A last entry with pinned == 1 is returned directly, without looking up the current
            // image.
            if (preWallpaperInfo != null && preWallpaperInfo.pinned == 1) {
                return preWallpaperInfo
            }

            // 获取当前锁屏图片信息
            val lockWallpaperInfo = JsonUtil2.fromJson(
                PreferenceHelper.getInstance(StorageContextUtils.getStorageContext(AppContextHolder.getInstance()))
                    .getString("magazine_current_lock_wallpaper", null), BaseWallpaperInfo::class.java
            )

            // 获取当前的锁屏图片在队列中的位置
            var currentWallpaperIndex = -1
            // Both keyId and imageId must match, and the first match wins; if the saved info is
            // null, nothing matches and the index stays -1.
            for ((index, info) in wallpaperList.withIndex()) {
                // 找到当前的锁屏图片在队列的位置
                if (lockWallpaperInfo != null && info.keyId == lockWallpaperInfo.keyId && info.imageId == lockWallpaperInfo.imageId) {
                    currentWallpaperIndex = index
                    break
                }
            }

            // When the current image is not in the queue and auto-play is off, the system's
            // current wallpaper comes from DataProvider; with auto-play on, the last entry is
            // returned, or null when lockMode is 11 and no entry is subscribed.
            if (currentWallpaperIndex == -1) {
                // 若未开启自动轮播，则显示当前系统锁屏图片
                return if (!ServiceSettings.isAutoPlayEnabledPersisted()) {
                    DataProvider.getCurrentWallpaper(
                        StorageContextUtils.getStorageContext(
                            AppContextHolder.getInstance()
                        )
                    )
                } else {
                    // 该模式下队列中须有已订阅的图片
                    if (lockMode == 11) {
                        var isSubCache = false
                        for (wallpaper in wallpaperList) {
                            if (wallpaper.isSubscribed) {
                                isSubCache = true
                                break
                            }
                        }

                        if (!isSubCache) {
                            return null
                        }
                    }

                    wallpaperList.lastOrNull()
                }
            }

            if (currentWallpaperIndex == 0 && wallpaperList.size == 1) {
                // 队列中只有当前这一张图片
                return wallpaperList.lastOrNull()
            }

            // 从当前曝光的锁屏图片往下寻找具备展示条件的图片
            for (index in currentWallpaperIndex + 1 until wallpaperList.size) {
                // Together with the wrap-around pass below, this checks entries circularly and
                // skips the current one; for example, with 5 entries and the current image at
                // index 3, the order is 4, 0, 1, 2.
                val wallpaperInfo = wallpaperList.get(index)
                if (wallpaperInfo.canShowOnLockScreen()) {
                    if (LogUtils2.DEBUG_ENABLED) {
                        LogUtils2.debug(
                            "LockWallpaperDataManager",
                            "go to position $currentWallpaperIndex"
                        )
                    }
                    return wallpaperInfo
                }
            }

            // 从队列头部开始继续寻找适合展示的图片
            for (index in 0 until currentWallpaperIndex) {
                val wallpaperInfo = wallpaperList.get(index)
                if (wallpaperInfo.canShowOnLockScreen()) {
                    if (LogUtils2.DEBUG_ENABLED) {
                        LogUtils2.debug(
                            "LockWallpaperDataManager",
                            "go to position $currentWallpaperIndex"
                        )
                    }
                    return wallpaperInfo
                }
            }
            // 队列中除曝光图之外没有其他可用的锁屏图片
            return null
        } catch (e: Exception) {
            // Any exception during the lookup is logged and reported as null.
            LogUtils2.warn(
                "LockWallpaperDataManager",
                "getNextWallpaperInfo: $e"
            )
            return null
        }
    }

    fun findWallpaperInfo(keyId: Int, curImageId: String): WallpaperInfo? {
        // Needs an exact match on both keyId and imageId; otherwise the result is null.
        return wallpaperList.find { it: WallpaperInfo -> it.keyId == keyId && curImageId == it.imageId }
    }

    override fun doStrategy(out: MutableList<WallpaperInfo>?, bundle: Bundle?) {
        var index = 0
        if (bundle != null) {
            // The page start comes from the bundle key "index" and defaults to 0.
            index = bundle.getInt("index", 0)
        }

        // 分页获取缓存的图片，size-index>200 截取200条
        val output: MutableList<WallpaperInfo>
        // With 450 entries, index 0 gives entries 0–199 plus TRANSACT_CONTINUE, index 200 gives
        // 200–399 plus the marker, and index 400 gives the last 50 with no marker; the marker
        // appears only when more than 200 entries remain.
        if (wallpaperList.size - index > 200) {
            output =
                ArrayList(
                    wallpaperList.subList(index, index + 200)
                )
            output.add(WallpaperInfo.TRANSACT_CONTINUE)
        } else if (index > 0) {
            output =
                ArrayList(
                    wallpaperList.subList(index, wallpaperList.size)
                )
        } else {
            output = ArrayList(wallpaperList)
        }
        out?.addAll(output)
    }

    override fun update(out: MutableList<WallpaperInfo>?) {
    }

    override fun release() {
        wallpaperList.clear()
    }

    fun refreshData(isNotifyByPreviewOnly: Boolean, downloadCallback: UnaryFunction) {
        // Notifications that come only from preview leave the queue untouched.
        if (isNotifyByPreviewOnly) {
            LogUtils2.info(
                "LockWallpaperDataManager",
                "no need update lockWallpaperData, because isNotifyByPreviewOnly"
            )
            return
        }

        val lockStrategy = WallpaperStrategyFactory.createStrategy(downloadCallback)
        // When the factory returns null, the existing queue is kept.
        if (lockStrategy != null) {
            val list: MutableList<WallpaperInfo> = mutableListOf()
            lockStrategy.doStrategy(list, null)
            // duplicate removal
            val listSet: MutableSet<Triple<Int, String, Boolean>> = mutableSetOf()
            // Set.add returns false for a repeat, so only the first occurrence of each (keyId,
            // imageId, isSetWallpaper) triple is kept, in its original order; the same image with
            // a different isSetWallpaper flag stays twice.
            val originList = list.filter {
                // use triple to remove duplicates
                listSet.add(Triple(it.keyId, it.imageId, it.isSetWallpaper))
            }

            // 是否开启打乱锁屏图片顺序（随机展示）
            val mutableList: List<WallpaperInfo> =
                if ("2" == SettingGlobalHolder.getSystemSettingsManager()
                        .getString(
                            AppContextHolder.getInstance(), "key_wallpaper_carousel_sequence"
                        )
                ) {
                    // This branch runs when the system setting key_wallpaper_carousel_sequence is
                    // "2"; the time-based seed gives a different order on each refresh.
                    val mySeed = System.currentTimeMillis()
                    originList.shuffled(Random(mySeed))
                } else {
                    originList
                }

            // The new list is fully built before the queue is cleared and refilled.
            wallpaperList.clear()
            wallpaperList.addAll(mutableList)

            // 将系统默认壁纸添加到锁屏图列表头部
            DefaultDataManager.instance.items.firstOrNull()?.let {
                // The default entry is added after shuffling, so it is not part of the shuffle and
                // leads the queue whenever one exists.
                wallpaperList.add(0, it)
            }

            LogUtils2.info(
                "LockWallpaperDataManager",
                "lockWallpaper list :" + wallpaperList.map { it.keyId })
        }
    }

    /**
     * Returns the live queue, not a copy, so changes made by callers change this manager's state.
     */
    fun getWallpaperList(): CopyOnWriteArrayList<WallpaperInfo> {
        return wallpaperList
    }

    fun isLocalWallpaper(): Boolean {
        // An empty queue gives false.
        val isLocalWallpaper = wallpaperList.lastOrNull()?.isLocalWallpaper ?: false
        if (isLocalWallpaper) {
            LogUtils2.debug(
                "LockWallpaperDataManager",
                "local wallpaper not load ad"
            )
        }
        return isLocalWallpaper
    }

    fun isDefaultWallpaper(): Boolean {
        val isSystemWallpaper = wallpaperList.lastOrNull()?.isSystemWallpaper ?: false
        if (isSystemWallpaper) {
            LogUtils2.debug(
                "LockWallpaperDataManager",
                "default wallpaper not load ad"
            )
        }
        return isSystemWallpaper
    }

    fun isLastMatchingInfo(info: WallpaperInfo): Boolean {
        if (wallpaperList.isEmpty()) {
            return false
        }

        // Only an info with imgType -2 can match, and the result is true only when it equals the
        // last entry of that type in the queue.
        val matchingLocal = info.imgType == -2
        return if (!matchingLocal) {
            false
        } else {
            val first = wallpaperList.lastOrNull { it.imgType == -2 }
            first == info
        }
    }

    fun getKeyIds(currentLockInfo: WallpaperInfo): List<Int> {
        // Runs over the whole queue before the filter below reads isLockExposed.
        propagateLockImgExposedTime(wallpaperList)
        // Keeps the keyIds, in queue order, of entries whose isLockExposed is false, plus any
        // entry that isSameWallpaper matches to currentLockInfo.
        val keyIds = wallpaperList.filter {
            !it.isLockExposed || WallpaperInfoConverter.isSameWallpaper(
                currentLockInfo,
                it
            )
        }.map { it.keyId }
        return keyIds
    }

    fun setLockMode(lockMode: Int) {
        this.lockMode = lockMode
    }
}
