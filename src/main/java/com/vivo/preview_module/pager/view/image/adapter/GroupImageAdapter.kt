/*
 * Pages through a list of BaseWallpaperInfo and always creates WallpaperImageItemView holders. On
 * bind it passes the options callback and a null data source. Recycling calls super first and then
 * the holder's recycle, which lets the view release its content. setItems replaces the list and
 * redraws every page.
 */
package com.vivo.preview_module.pager.view.image.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.base_library.utils.ListUtils
import com.vivo.magazine.BaseWallpaperInfo

/**
 * 图集大图适配器
 */
class GroupImageAdapter(
    private var items: List<BaseWallpaperInfo?>?,
    private var optionsListener: ImageItemCallback?
) : RecyclerView.Adapter<ImagePageItemHolder<BaseWallpaperInfo>>() {

    fun getItem(position: Int): BaseWallpaperInfo? {
        // A null list gives null; otherwise the lookup goes through ListUtils.getItemAt with the
        // raw position.
        return items?.let { ListUtils.getItemAt(it, position) as BaseWallpaperInfo? }
    }

    override fun onBindViewHolder(holder: ImagePageItemHolder<BaseWallpaperInfo>, position: Int) {
        holder.bind(getItem(position), optionsListener, null)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ImagePageItemHolder<BaseWallpaperInfo> {
        return ImagePageItemHolder(WallpaperImageItemView(parent.context))
    }

    override fun onViewRecycled(holder: ImagePageItemHolder<BaseWallpaperInfo>) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int {
        // A null list reports zero pages.
        return items?.size ?: 0
    }

    fun setItems(newList: List<BaseWallpaperInfo?>) {
        items = newList
        // The whole list is invalidated, so every visible page rebinds after a swap.
        notifyDataSetChanged()
    }

}
