/*
 * Shows a list of CollectionBean items in a RecyclerView, tracks a multi-select mode and records
 * which items have been shown so each can be reported once. Selection is kept in the beans' own
 * selected flags. The holder's checkbox and the bulk methods here write those flags, and the
 * counting methods read them. Changing the mode or using select-all rebinds every row through
 * notifyDataSetChanged. Exposures are gathered into reportMap as rows attach, and
 * collectUnreportedPositions drains the entries not yet reported.
 */
package com.vivo.preview_module.ui

import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.beans.subscription.CollectionReportBean
import com.vivo.base_library.utils.ListUtils
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_resources.R
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

/**
 * 壁纸列表适配器
 * 用于显示壁纸列表，支持多选模式和曝光上报
 *
 * @param itemClick 条目点击回调（适配器、数据、位置、是否多选模式）
 * @param itemLongClick 条目长按回调（适配器、数据、位置）
 */
class WallpaperListAdapter(
    private val itemClick: (WallpaperListAdapter, CollectionBean, Int, Boolean) -> Unit,
    private val itemLongClick: (WallpaperListAdapter, CollectionBean, Int) -> Unit
) : ListAdapter<CollectionBean, WallpaperViewHolder>(WALLPAPER_DIFF_CALLBACK) {

    /**
     * Read by bindItem on every bind and passed to the click callback; only setSelectionMode
     * changes it.
     */
    private var selectionMode: Boolean = false
    /**
     * Keyed by uniqueId; LinkedHashMap keeps first-exposure order, which is the order
     * collectUnreportedPositions emits. Nothing in this class removes entries, so each uniqueId is
     * recorded once and reported at most once for the adapter's lifetime.
     */
    private val reportMap: MutableMap<String, CollectionReportBean> = LinkedHashMap<String, CollectionReportBean>()

    /**
     * 取出尚未上报的曝光项并标记为已上报
     *
     * @return 位置列表与组件 id 列表的字符串形式，没有待上报项时返回 null
     */
    fun collectUnreportedPositions(): Pair<String?, String?>? {
        // Both lists are filled in the same loop, so index i of each refers to the same bean; the
        // results use the list toString form, e.g. positions "3" and "5" give "[3, 5]".
        val positionList: MutableList<String?> = ArrayList<String?>()
        val compIdList: MutableList<String?> = ArrayList<String?>()
        for (bean in reportMap.values) {
            if (!bean.isReported) {
                positionList.add(bean.position)
                compIdList.add(bean.compId)
                // Because entries are marked while they are collected, a second call with no new
                // exposures returns null.
                bean.isReported = true
            }
        }
        if (positionList.isEmpty()) {
            return null
        }
        return Pair.create<String?, String?>(positionList.toString(), compIdList.toString())
    }

    fun getSelectedCount(): Int {
        var count = 0
        // Counts every item whose flag is set; the placeholder only counts if something outside
        // this class set its flag, since the select methods here store false for it.
        for (data in getCurrentList()) {
            if (data != null && data.selected) {
                count++
            }
        }
        return count
    }

    /**
     * 获取所有选中项的位置集合
     *
     * @return 选中项的位置集合
     */
    fun getSelectedPositions(): HashSet<Int?> {
        val selectedPositions = HashSet<Int?>()
        // Any exception while scanning is logged, and the positions found so far are still
        // returned.
        try {
            if (!ListUtils.isEmpty(getCurrentList())) {
                for (i in getCurrentList().indices) {
                    val data = getCurrentList().get(i)
                    if (data != null && data.selected) {
                        selectedPositions.add(i)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.error("SubscribeWallpaperActivity", "getSelection error: $e")
        }
        return selectedPositions
    }

    /**
     * 判断是否处于多选模式
     *
     * @return true表示处于多选模式，false表示普通模式
     */
    fun isSelectionMode(): Boolean {
        return selectionMode
    }

    /**
     * 判断是否为"添加"占位项
     *
     * @param item 壁纸数据项
     * @return true表示是添加占位项，false表示普通壁纸项
     */
    fun isAddItem(item: CollectionBean?): Boolean {
        // id 为 -4 表示"添加"占位项
        return item != null && item.id == -4
    }

    fun isItemSelected(position: Int): Boolean {
        val data = getItem(position)
        return data != null && data.selected
    }

    /**
     * 判断是否所有项都已选中（排除占位项）
     *
     * @return true表示所有壁纸项都已选中，false表示至少有一项未选中
     */
    fun isAllSelected(): Boolean {
        // The placeholder is skipped, so an empty list or one holding only the placeholder counts
        // as all selected.
        for (data in getCurrentList()) {
            if (data != null && !data.selected && !isAddItem(data)) {
                return false
            }
        }
        return true
    }

    /**
     * 绑定 ViewHolder 数据
     *
     * @param vh       ViewHolder
     * @param position 位置
     */
    private fun bindItem(vh: WallpaperViewHolder, position: Int) {
        val data = getItem(position)
        // The bean is stored on the row view so the click handlers can read the bound item
        // directly instead of looking it up by position.
        vh.itemView.setTag(R.id.subscribe_wallpaper_item_data, data)
        vh.bind(data, selectionMode, this@WallpaperListAdapter)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): WallpaperViewHolder {
        val view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.item_subscribe_wallpaper, viewGroup, false)
        val holder = WallpaperViewHolder(view)
        // Listeners are attached once per holder here, not in bind, and resolve the position when
        // the click happens.
        holder.itemView.setOnClickListener(View.OnClickListener { v: View? -> handleItemClick(holder, this, v) })
        holder.itemView.setOnLongClickListener(
            View.OnLongClickListener { v: View? ->
                handleItemLongClick(holder, this, v)
            })
        return holder
    }

    override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onViewAttachedToWindow(holder: WallpaperViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Runs each time a row attaches, but reportItemExposure only adds an entry the first time
        // a uniqueId is seen.
        reportItemExposure(holder)
    }

    fun reportItemExposure(holder: WallpaperViewHolder) {
        // NO_POSITION is skipped here, as in the click handlers.
        val currentPos = holder.getBindingAdapterPosition()
        if (currentPos == RecyclerView.NO_POSITION) return
        val bean = getItem(currentPos)
        if (bean == null) {
            return
        }
        // A placeholder with no collected images is not recorded as an exposure.
        if (isAddItem(bean) && bean.collectionImgNum == 0) {
            return
        }
        val key = bean.uniqueId
        if (reportMap.get(key) == null) {
            reportMap.put(key, CollectionReportBean(bean.reportPosition, bean.compId, false))
        }
    }

    fun setSelectionRange(rangeStart: Int, rangeEnd: Int, selected: Boolean) {
        if (rangeStart <= rangeEnd) {
            // rangeEnd is inclusive: (2, 4) updates positions 2, 3 and 4, then notifies a count of
            // 3.
            for (i in rangeStart..rangeEnd) {
                val item = getItem(i)
                if (item != null) {
                    item.selected = selected && !isAddItem(item)
                }
            }
        }
        notifyItemRangeChanged(rangeStart, rangeEnd - rangeStart + 1)
    }

    /**
     * 设置多选模式
     *
     * @param enabled true开启多选模式，false关闭多选模式
     */
    fun setSelectionMode(enabled: Boolean) {
        // Returning early when the mode is unchanged avoids a full rebind.
        if (this.selectionMode == enabled) {
            return
        }
        this.selectionMode = enabled
        // 退出多选模式时，清空所有选中状态
        if (!enabled) {
            for (data in getCurrentList()) {
                if (data != null) {
                    data.selected = false
                }
            }
        }
        // 刷新UI以显示或隐藏复选框
        notifyDataSetChanged()
    }

    /**
     * 全选/取消全选
     *
     * @param selected true全选，false取消全选
     */
    fun selectAll(selected: Boolean) {
        // 遍历所有数据项，更新选中状态（排除占位项）
        for (data in getCurrentList()) {
            if (data != null) {
                data.selected = selected && !isAddItem(data)
            }
        }
        // 刷新UI以更新复选框状态
        notifyDataSetChanged()
    }

    companion object {
        /**
         * 处理条目点击事件
         *
         * @param holder      ViewHolder
         * @param adapter     适配器
         * @param v           视图
         */
        private fun handleItemClick(holder: WallpaperViewHolder, adapter: WallpaperListAdapter, v: View?) {
            val currentPos = holder.getBindingAdapterPosition()
            if (currentPos == RecyclerView.NO_POSITION) return
            // Reads the bean stored by bindItem and passes the selection mode as it is at click
            // time.
            val clickData = holder.itemView.getTag(R.id.subscribe_wallpaper_item_data) as CollectionBean
            adapter.itemClick.invoke(adapter, clickData, currentPos, adapter.isSelectionMode())
        }

        /**
         * 处理条目长按事件
         *
         * @param holder      ViewHolder
         * @param adapter     适配器
         * @param v           视图
         * @return 是否消费了事件
         */
        private fun handleItemLongClick(holder: WallpaperViewHolder, adapter: WallpaperListAdapter, v: View?): Boolean {
            val currentPos = holder.getBindingAdapterPosition()
            // Returning true consumes the long press, so the row's click listener does not also
            // fire, even when the position is no longer valid.
            if (currentPos == RecyclerView.NO_POSITION) return true
            val longClickData = holder.itemView.getTag(R.id.subscribe_wallpaper_item_data) as CollectionBean
            adapter.itemLongClick.invoke(adapter, longClickData, currentPos)
            return true
        }

        /** 壁纸列表的 DiffUtil 回调，用于高效更新列表数据  */
        private val WALLPAPER_DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<CollectionBean>() {
                override fun areItemsTheSame(oldItem: CollectionBean, newItem: CollectionBean): Boolean {
                    // Rows are matched by uniqueId, the same key the exposure map uses; content
                    // changes are judged by CollectionBean equality.
                    return oldItem.uniqueId == newItem.uniqueId
                }

                override fun areContentsTheSame(oldItem: CollectionBean, newItem: CollectionBean): Boolean {
                    return oldItem == newItem
                }
            }
    }
}
