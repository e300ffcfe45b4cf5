/*
 * Binds wallpaper info into a LockScreenWallpaperItemView that fills the RecyclerView, passing the
 * adapter position and description padding, and tells the view when the holder is recycled.
 */
package com.vivo.preview_module.pager.view.ad

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenWallpaperItemView
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback
import com.vivo.magazine.BaseWallpaperInfo

class LockScreenWallpaperItemHolder(itemView: View) : BaseViewHolder(itemView) {
    private var wallpaperItemView: LockScreenWallpaperItemView? = null

    init {
        // If the item view is some other type, the field stays null, layout params are left alone,
        // and binding and recycling do nothing.
        wallpaperItemView = itemView as? LockScreenWallpaperItemView
        wallpaperItemView?.also {
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun bindData(
        magazineInfo: BaseWallpaperInfo?,
        callback: WallpaperItemCallback?,
        desLayoutPadBottom: Int
    ) {
        wallpaperItemView?.also {
            // The same bindingAdapterPosition is given to both calls, so the view's stored
            // position matches the one used for the update.
            it.setBindPosition(bindingAdapterPosition)
            it.update(magazineInfo, null, callback, bindingAdapterPosition)
            it.updateDesLayoutPaddingBottom(desLayoutPadBottom)
        }
    }

    /**
     * Lets the item view drop what it holds when RecyclerView recycles this holder.
     */
    override fun onViewRecycled() {
        wallpaperItemView?.also { it.onRecycle() }
    }
}
