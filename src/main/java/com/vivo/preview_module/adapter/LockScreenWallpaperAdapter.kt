/*
 * Serves plain lock-screen wallpapers with one view type and one holder kind. It adds one extra
 * trailing position once LockScreenListManager reports the list ready.
 */
package com.vivo.preview_module.adapter

import android.view.ViewGroup
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenWallpaperItemView
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.lockscreen.LockScreenListManager
import com.vivo.preview_module.pager.view.ad.BaseViewHolder
import com.vivo.preview_module.pager.view.ad.LockScreenWallpaperItemHolder

class LockScreenWallpaperAdapter(
    private val wallpapers: List<BaseWallpaperInfo>,
    callback: WallpaperItemCallback?
): IWallpaperAdapter( callback) {

    companion object {}

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return LockScreenWallpaperItemHolder(LockScreenWallpaperItemView(parent.context))
    }

    override fun getItem(position: Int): BaseWallpaperInfo? {
        return try {
            // The modulo wraps positions past the end, so with 5 wallpapers position 5 reads index
            // 0. An empty list throws on the modulo, and the catch returns null.
            wallpapers[position % wallpapers.size]
        } catch (e: Exception) {
            LogUtils2.error("LockScreenWallpaperAdapter", "getItem  error $e")
            null
        }
    }

    override fun getItemCount(): Int {
        // When this adapter is the wrapper's originAdapter, the extra position is the last index,
        // which the wrapper replaces with its placeholder.
        return wallpapers.size + if (LockScreenListManager.listReady) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Always 0, which the wrapper routes to originAdapter.
        return 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(getItem(position),  getConfig(),getCacheViewPadding())
    }

}
