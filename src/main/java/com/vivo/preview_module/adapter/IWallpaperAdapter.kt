/*
 * Base adapter for the lock-screen pagers. Subclasses build holders and supply items. This class
 * records every holder it creates, keeps the shared config and cache padding for binds, and undoes
 * page-transform effects when a view is recycled.
 */
package com.vivo.preview_module.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.pager.view.ad.BaseViewHolder

abstract class IWallpaperAdapter(  private val config: WallpaperItemCallback?) :
    RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Holds every holder made here, including ones not currently bound, so padding changes also
     * reach cached views.
     */
    private val createdHolders = mutableListOf<BaseViewHolder>()

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder

    abstract fun getItem(position: Int): BaseWallpaperInfo?

    fun getConfig() = config

    fun getCacheViewPadding() = cacheViewPadding

    private var cacheViewPadding: Int = 0

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createItemViewHolder(parent, viewType).also { createdHolders.add(it) }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        val itemView = holder.itemView
        // Page transforms leave translation and scale on the view. Resetting them stops a reused
        // view from showing the previous page's offset, and a view that is itself a
        // PageTransformer is laid out for the centred position.
        itemView.translationX = 0f
        itemView.translationY = 0f
        itemView.scaleX = 1f
        itemView.scaleY = 1f
        (itemView as? ViewPager2.PageTransformer)?.transformPage(itemView, -0f)
        holder.onViewRecycled()
    }

    open fun setCacheViewPadding(cacheViewPadding: Int) {
        this.cacheViewPadding = cacheViewPadding
        LogUtils2.debug("IWallpaperAdapter", "updateCacheViewPadding ${createdHolders.size} ")
        createdHolders.forEach {
            it.setDesPaddingBottom(this.cacheViewPadding)
        }
    }

}
