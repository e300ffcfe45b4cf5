package com.torviria.widget.vsidebarnavigation.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @notExtend BaseSidebar<VH>的VH
 */
open class BaseSidebarViewHolder constructor(
    itemView: View
) : RecyclerView.ViewHolder(itemView)
