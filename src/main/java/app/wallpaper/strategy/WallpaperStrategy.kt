/*
 * Adds helpers that run a strategy on a fresh empty list with no extras, or wrap it with a bundle.
 * Also copies each group head's lock exposure time to the rest of its group.
 */
package app.wallpaper.strategy

import android.os.Bundle

import com.vivo.magazine.service_module.WallpaperInfo
import com.vivo.magazine.service_module.data.strategy.IWallpaperStrategy

import wallpaper.data.BundleWallpaperStrategy

/**
 * 以下方法作为壁纸策略便捷操作的扩展方法
 */

/**
 * 获取当前策略生效后的壁纸数量
 */
fun IWallpaperStrategy.countWallpapers(): Int {
    return ArrayList<WallpaperInfo>().also { doStrategy(it, null) }.size
}

/**
 * 获取当前策略生效后的壁纸
 */
fun IWallpaperStrategy.toWallpaperList(): List<WallpaperInfo> {
    return ArrayList<WallpaperInfo>().also { doStrategy(it, null) }
}

/**
 * 将bundle附加到当前策略上
 */
fun IWallpaperStrategy.withBundle(bundle: Bundle): IWallpaperStrategy {
    return BundleWallpaperStrategy(bundle, this)
}

/**
 * 设置分组壁纸的锁屏曝光时间
 */
fun propagateLockImgExposedTime(allWallpaper: List<WallpaperInfo>) {
    var lockImgExposedTime: Long
    val groupPos1Wallpaper = allWallpaper
        .filter { it.isGroup && it.groupPos == 1 }
    // Heads are wallpapers at group position 1, keyed by groupId, and if two share an id the later
    // one wins. For example, a head of group 7 with time 1000 gives its members at positions 2 and
    // 3 the time 1000.
    val groupId2Wallpaper = groupPos1Wallpaper
        .associateBy { it.groupId }

    for (wp in allWallpaper) {
        lockImgExposedTime = groupId2Wallpaper[wp.groupId]?.lockImgExposedTime
            ?: continue
        if (wp.isGroup && wp.groupPos > 1) {
            wp.lockImgExposedTime = lockImgExposedTime
        }
    }
}
