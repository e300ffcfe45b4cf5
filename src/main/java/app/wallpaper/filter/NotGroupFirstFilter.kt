/*
 * Acts as a wallpaper strategy that removes, in place, every wallpaper reporting that it is not
 * the first of its group. A null list is left untouched.
 */
package app.wallpaper.filter

import android.os.Bundle

import com.vivo.magazine.service_module.WallpaperInfo
import com.vivo.magazine.service_module.data.strategy.IWallpaperStrategy

/**
 * 用于剔除分组中非首张的壁纸
 */
class NotGroupFirstFilter : IWallpaperStrategy {

    override fun doStrategy(wallpaperList: MutableList<WallpaperInfo>?, extras: Bundle?) {
        wallpaperList?.removeIf(::isNotGroupFirst)
    }

    private fun isNotGroupFirst(it: WallpaperInfo): Boolean {
        return it.isNotGroupFirstWallpaper()
    }
}
