/*
 * Adapts SidebarData items to the single item style supplied by normalSidebar, which creates every
 * holder whatever the view type. On a full bind (isBind false) it binds the content and wires a
 * click listener that hands the whole SidebarData to onItemClick. On every call it reapplies the
 * background through applyItemBackground when needsRelayout returns true, which it does by
 * default.
 */
package com.torviria.widget.vsidebarnavigation.adapter

import android.view.ViewGroup
import com.torviria.widget.vsidebarnavigation.view.BaseSidebarViewHolder
import com.torviria.widget.vsidebarnavigation.view.NormalSidebar
import sidebar.navigation.SidebarData

/**@hide expose<br>
 * @notExtend NormalSidebar 适配器
 */
class NormalSidebarAdapter<H : BaseSidebarViewHolder, D>(
    private val normalSidebar: NormalSidebar<H>,
    private val onItemClick: OnItemClick,
) :
    BaseSidebarAdapter<D>() {

    interface OnItemClick {
        fun onItemSelected(sidebarData: SidebarData)
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindItem(
        holder: BaseSidebarViewHolder,
        position: Int,
        isBind: Boolean,
        isSelect: Boolean
    ) {
        val d = items!![position] as SidebarData
        if (!isBind) {
            normalSidebar.bindView(
                this, holder as H, position,
                d, isSelect = isSelect
            )
            /* 初始化点击回调 */
            bindClickListener(holder, position, d) {
                onItemClick.onItemSelected(it)
            }
        }
        // Runs on partial binds too, so background refreshes reach holders without rebinding the
        // text.
        if (normalSidebar.needsRelayout(
                this, holder as H, position,
                d, isSelect = isSelect
            )
        )
            applyItemBackground(holder, position, d)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSidebarViewHolder {
        return normalSidebar.createViewHolder(parent)
    }

}
