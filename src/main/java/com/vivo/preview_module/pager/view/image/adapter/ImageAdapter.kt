/*
 * Pages through items from a DelegatingImageData and picks a view class for each item.
 * getItemViewType classifies the item, createItemView turns that code into a view, and bind passes
 * the item, the callback and the data source to the holder. A null data source gives zero items.
 */
package com.vivo.preview_module.pager.view.image.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.pager.view.image.data.DelegatingImageData

/**
 * 大图适配器
 */
class ImageAdapter<T>(
    private var dataSource: DelegatingImageData<*>? = null,
    private var optionsListener: ImageItemCallback? = null,
    private var viewMode: Int = -1
) : RecyclerView.Adapter<ImagePageItemHolder<T>>() {

    fun getItem(position: Int): Any? {
        return dataSource?.getItem(position)
    }

    /**
     * Codes 1001, 1002 and 1003 match what getItemViewType returns; any other code builds a
     * generic ImageItemView<Any>.
     */
    private fun createItemView(viewType: Int, context: Context) : BaseImageItemView<*> {
        return when (viewType){
            1001 -> WallpaperImageItemView(context)
            1002 -> CollectionDataImageItemView(context)
            1003 -> GroupImageItemView(context)
            else -> ImageItemView<Any>(context)
        }
    }

    override fun onBindViewHolder(holder: ImagePageItemHolder<T>, position: Int) {
        holder.bind(getItem(position), optionsListener, dataSource)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ImagePageItemHolder<T> {
        return ImagePageItemHolder(createItemView(viewType, parent.context))
    }

    override fun onViewRecycled(holder: ImagePageItemHolder<T>) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount(): Int {
        return dataSource?.getCount() ?: 0
    }

    /**
     * The view type is read again on each call, so changing an item's fields can change which view
     * it gets after a rebind.
     */
    override fun getItemViewType(position: Int) : Int {
        val item = getItem(position)
        if(item is BaseWallpaperInfo){
            // Only viewMode 1 counts as aggregate mode; the default of -1 turns off both
            // exceptions below.
            val isAggregateMode = viewMode == 1
            val isCollection = isAggregateMode && item.collectionBean?.isTypeCollection() == true
            val needSubscribe = isAggregateMode &&
                    item.collectionBean?.isTypeGroup() == true && item.isSubscribed;
            // The grouping is (A) || (B && C). For example, in aggregate mode a collection-type
            // wallpaper with no groupId gets 1001, but the same wallpaper with any other viewMode
            // gets 1003.
            return if ((item.isCollectionWallpaper && !isCollection) ||
                !TextUtils.isEmpty(item.groupId) && !needSubscribe){
                1003
            } else {
                1001
            }
        } else if (item is CollectionDoubleColumnData){
            return 1002
        }
        // Items that are neither BaseWallpaperInfo nor CollectionDoubleColumnData, including null,
        // get the generic view.
        return 1000
    }

}
