/*
 * Binds wallpaper infos to guide item views in a RecyclerView; above three infos, the inflated
 * count and the modulo in binding make positions wrap into a loop.
 */
package com.vivo.preview_module.lockscreen.guide

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.magazine.BaseWallpaperInfo

class GuideImageAdapter(
    private val wallpaperInfos: List<BaseWallpaperInfo>?
) : RecyclerView.Adapter<GuideImageHolder>() {

    override fun getItemCount(): Int {
        return try {
            // 超过 3 张时返回较大的数量，配合取模循环展示
            if (wallpaperInfos != null && wallpaperInfos.size > 3) 500 else wallpaperInfos?.size ?: 0
        } catch (e: Exception) {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideImageHolder {
        val itemView = GuideOpenAutoPlayImageItemView(parent.context)
        return GuideImageHolder(itemView)
    }

    override fun onBindViewHolder(holder: GuideImageHolder, position: Int) {
        if (wallpaperInfos != null) {
            // With 5 infos, position 7 binds index 2; an empty or null list reports count 0, so
            // binding never divides by zero.
            val index = position % wallpaperInfos.size
            if (wallpaperInfos.size > index) {
                wallpaperInfos[index].let {
                    holder.bindInfo(it)
                }
            }
        }
    }
}
