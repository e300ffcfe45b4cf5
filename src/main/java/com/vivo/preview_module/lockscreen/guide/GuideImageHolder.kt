/*
 * Holds one guide item view, forced to match the parent in both directions, and passes each bound
 * wallpaper info to that view, which the constructor type guarantees.
 */
package com.vivo.preview_module.lockscreen.guide

import androidx.recyclerview.widget.RecyclerView
import com.vivo.magazine.BaseWallpaperInfo

class GuideImageHolder(
    holderView: GuideOpenAutoPlayImageItemView,
) : RecyclerView.ViewHolder(holderView) {

    init {
        holderView.layoutParams =
            RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
    }

    fun bindInfo(info: BaseWallpaperInfo?) {
        (itemView as GuideOpenAutoPlayImageItemView).updateInfo(info)
    }
}
