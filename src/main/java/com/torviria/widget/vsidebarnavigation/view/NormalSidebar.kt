/*
 * Defines one item style for the sidebar adapters: createViewHolder builds the holder and bindView
 * fills it on full binds. needsRelayout defaults to true and tells the adapter whether to reapply
 * the item background on each bind call.
 */
package com.torviria.widget.vsidebarnavigation.view

import android.view.ViewGroup
import com.torviria.widget.vsidebarnavigation.adapter.BaseSidebarAdapter
import sidebar.navigation.SidebarData

interface NormalSidebar<H : BaseSidebarViewHolder> {

    fun createViewHolder(parent: ViewGroup): H

    /**
     * 绑定
     */
    fun bindView(
        adapter: BaseSidebarAdapter<*>,
        holder: H,
        position: Int,
        sideBarData: SidebarData,
        isSelect: Boolean
    )

    /**
     * 触发重新布局
     * - 设置背景，需要每次调用
     */
    fun needsRelayout(
        adapter: BaseSidebarAdapter<*>,
        holder: H,
        position: Int,
        sideBarData: SidebarData?,
        isSelect: Boolean
    ): Boolean = true

}
