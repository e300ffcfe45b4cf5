/*
 * Adapts a list of SidebarData items to two item styles, sending NORMAL view types to
 * normalSidebar and every other view type to groupSidebar, both when creating holders and when
 * binding. When isBind is false, bindItem binds the content and wires a click listener. On every
 * call it asks the chosen delegate's needsRelayout whether to reapply the background through
 * applyItemBackground. Clicks report the item's customData to onGroupItemClick.
 */
package com.torviria.widget.vsidebarnavigation.adapter

import android.view.ViewGroup
import com.torviria.widget.vsidebarnavigation.VSidebarNavigationType
import com.torviria.widget.vsidebarnavigation.view.BaseSidebarViewHolder
import com.torviria.widget.vsidebarnavigation.view.NormalSidebar
import sidebar.navigation.SidebarData

/**@hide expose<br>
 * @notExtend GroupSidebar 适配器
 */
class GroupSidebarAdapter<GH : BaseSidebarViewHolder, H : BaseSidebarViewHolder, D>(
    private val normalSidebar: NormalSidebar<H>,
    private val groupSidebar: NormalSidebar<GH>,
    private val onGroupItemClick: OnGroupItemClick,
) :
    BaseSidebarAdapter<D>() {

    /**
     * Receives the customData of the clicked item, not the SidebarData itself.
     */
    interface OnGroupItemClick {
        fun onItemClick(data: Any?)
    }

    /**
     * The unchecked holder casts assume the holder was created by the same delegate that
     * onCreateViewHolder picks for this position's view type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bindItem(
        holder: BaseSidebarViewHolder,
        position: Int,
        isBind: Boolean,
        isSelect: Boolean
    ) {
        val itemViewType = getItemViewType(position)
        // items must be non-null and hold a SidebarData at this position whatever D is, or this
        // line throws.
        val d = items!![position] as SidebarData
        if (itemViewType == VSidebarNavigationType.NORMAL.value) {
            if (!isBind)
                normalSidebar.bindView(
                    this, holder as H, position,
                    d, isSelect = isSelect
                )
            if (normalSidebar.needsRelayout(
                    this, holder as H, position,
                    d, isSelect = isSelect
                )
            )
                applyItemBackground(holder, position, d)
        } else {
            if (!isBind)
                groupSidebar.bindView(
                    this, holder as GH, position,
                    d, isSelect = isSelect
                )
            if (groupSidebar.needsRelayout(
                    this, holder as GH, position,
                    d, isSelect = isSelect
                )
            )
                applyItemBackground(holder, position, d)
        }
        if (!isBind) {
            bindClickListener(holder, position, d) { selectData ->
                onGroupItemClick.onItemClick(selectData.customData)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseSidebarViewHolder {
        return if (viewType == VSidebarNavigationType.NORMAL.value) {
            normalSidebar.createViewHolder(parent)
        } else {
            groupSidebar.createViewHolder(parent)
        }
    }

}
