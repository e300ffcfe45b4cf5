/*
 * Lists the ads inside one ad group, optionally in reverse order. It reuses the parent's holders
 * and marks their views as group items.
 */
package com.vivo.preview_module.adapter

import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo

class LockScreenAdGroupAdapter(
    private val wallpapers: List<WallpaperInfo>,
    callback: WallpaperItemCallback?,
    private val isReverse: Boolean
) : LockScreenAdAdapter(wallpapers, callback) {

    override fun getItemCount(): Int {
        // Counts only the given list, with no 1000-item fallback.
        return wallpapers.size
    }

    /**
     * Group items are never given type 9, so a group cannot nest inside another group; game
     * appointments are tested with isAppointmentAd.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item.isPromotionAd) {
            3
        } else if (item.isAppointmentAd) {
            6
        } else if (item.isPerformanceAd || item.isAdWallpaper) {
            4
        } else {
            0
        }

    }

    override fun getItem(position: Int): WallpaperInfo {
        return if (isReverse) {
            // Reversed reading maps position 0 to the last entry. For 3 items, positions 0, 1 and
            // 2 read indices 2, 1 and 0. Positions outside the list throw.
            wallpapers[wallpapers.size - position - 1]
        } else {
            wallpapers[position]
        }
    }

    override fun isGroupItem(): Boolean {
        return true
    }
}
