/*
 * Keeps the preview wallpaper list in a process-wide CopyOnWriteArrayList and answers which entry
 * is current and which comes next. update rebuilds the list from WallpaperStrategyFactory's
 * default strategy, and doStrategy copies the whole list out. getCurrentInfo keeps
 * UsingWallpaperManager's preview info in step with the list: it may first copy the head of
 * LockWallpaperDataManager's queue into the lock info, then looks up the preview info and falls
 * back to the first entry. findNextInfo and findNextUnexposed pick a successor and wrap around to
 * the start of the list.
 */
package wallpaper.data2

import android.os.Bundle
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.service_module.WallpaperInfo
import com.vivo.magazine.service_module.data.manager.IDataManager
import com.vivo.magazine.service_module.sdk.UsingWallpaperManager
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings
import wallpaper2.WallpaperStrategyFactory
import app.wallpaper.strategy.toWallpaperList
import java.util.concurrent.CopyOnWriteArrayList

object PreviewWallpaperDataManager : IDataManager {
    private val wallpaperList = CopyOnWriteArrayList<WallpaperInfo>()
    val size: Int
        get() = wallpaperList.size

    /**
     * Looks for the next entry with imgExposureTime 0 after the current one, then searches again
     * from the start, and returns the first entry if every entry has been exposed; for example,
     * times [5, 0, 7, 9] with the current entry at index 2 give index 1. The result is null when
     * the current entry is null, the list is empty, or indexOf finds no equal entry.
     */
    fun findNextUnexposed(curWallpaperInfo: WallpaperInfo?): WallpaperInfo? {
        if (curWallpaperInfo == null) return null
        if (wallpaperList.isEmpty()) return null
        val index = wallpaperList.indexOf(curWallpaperInfo)
        if (index == -1) return null
        var wallpaperInfo: WallpaperInfo? = null
        for (i in index + 1 until wallpaperList.size) {
            if (wallpaperList[i].imgExposureTime == 0L) {
                wallpaperInfo = wallpaperList[i]
                break
            }
        }
        if (wallpaperInfo == null) {
            for (i in wallpaperList.indices) {
                if (wallpaperList[i].imgExposureTime == 0L) {
                    wallpaperInfo = wallpaperList[i]
                    break
                }
            }
        }
        if (wallpaperInfo == null) {
            return wallpaperList[0]
        }
        return wallpaperInfo
    }

    fun getCurrentInfo(usingCtr: UsingWallpaperManager): WallpaperInfo? {

        // 同步锁屏图列表的首张图片
        if (ServiceSettings.getInstance().isMagazineSlideEnabled() && ServiceSettings.getInstance()
                .isAutoPlayEnabled()
        ) {
            val lockWallpaperList: CopyOnWriteArrayList<WallpaperInfo> =
                LockWallpaperDataManager.getWallpaperList()
            // The head of the lock queue becomes the lock info only when magazine slide and
            // auto-play are both enabled and the lock info is currently the default one.
            if (usingCtr.isDefaultLockInfo() && !lockWallpaperList.isEmpty()) {
                usingCtr.setLockInfo(lockWallpaperList.first())
            }
        }
        val lastElement = wallpaperList.lastOrNull()
        // A commercial last entry with slipShowPosition 1 or less resets the current info to
        // the empty wallpaper before matching.
        val b = lastElement?.isCommercialWallpaper == true && lastElement.slipShowPosition <= 1
        var bannerElement: WallpaperInfo? = null
        if (b) {
            bannerElement = lastElement
        }
        if (bannerElement != null) {
            usingCtr.setPreviewInfo(UsingWallpaperManager.emptyWallpaper)
        }

        val usingInfo: WallpaperInfo? =
            wallpaperList.find { usingCtr.isPreviewInfo(it) }
        // A preview info already in the list is returned as-is.
        if (usingInfo != null) {
            LogUtils2.info("PreviewWallpaperDataManager", "getCurrentInfo fromPreview: $usingInfo")
            return usingInfo
        }

        if (!wallpaperList.isEmpty()) {
            val wallpaperInfo = wallpaperList.first()
            // Setting the first entry as the preview info lets the next call find it directly.
            usingCtr.setPreviewInfo(wallpaperInfo)
            LogUtils2.info(
                "PreviewWallpaperDataManager",
                "getCurrentInfo fromPreview 0 : $wallpaperInfo"
            )
            return wallpaperInfo
        }

        return null
    }

    fun getWallpaperList(): CopyOnWriteArrayList<WallpaperInfo> {
        return wallpaperList
    }

    fun findNextInfo(
        curKeyId: Int,
        imageId: String,
        nextKeyId: Int,
        nextImageId: String
    ): WallpaperInfo? {
        // Returns null on an empty list, which also keeps the modulo below from dividing by zero.
        if (wallpaperList.isEmpty()) {
            return null
        }

        // An exact match on the requested next keyId and imageId is preferred over moving by
        // position.
        val wallpaperInfo = wallpaperList.find {
            it.keyId == nextKeyId && it.imageId == nextImageId
        }
        if (wallpaperInfo != null) {
            return wallpaperInfo
        }else {
            // Otherwise the entry after the current one is returned, wrapping at the end; for
            // example, the current entry at index 3 of 4 gives index 0. If the current entry is
            // not found, the result is null.
            var preIndex = wallpaperList.indexOfFirst {
                it.keyId == curKeyId && it.imageId == imageId
            }
            if (preIndex < 0) {
                return null
            }

            preIndex++
            val size = wallpaperList.size
            preIndex %= size
            return wallpaperList[preIndex]
        }
    }

    override fun doStrategy(out: MutableList<WallpaperInfo>?, bundle: Bundle?) {
        // The whole list is copied out at once, with no paging marker.
        out?.addAll(wallpaperList)
    }

    override fun update(out: MutableList<WallpaperInfo>?) {
        val strategy = WallpaperStrategyFactory.createDefaultStrategy()
        // A null strategy or a null converted list leaves the current list unchanged.
        if (strategy != null) {
            val tmpList = strategy.toWallpaperList()
            if (tmpList != null) {
                this.wallpaperList.clear()
                this.wallpaperList.addAll(tmpList)
            }
        }
    }

    override fun release() {
        wallpaperList.clear()
    }
}
