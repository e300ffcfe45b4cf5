/*
 * Binds one title and content pair and adjusts its vertical margins according to its position in
 * the list.
 */
package com.vivo.preview_module.pager.view.webview.h5

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.base_library.utils.DensityUtil
import com.vivo.preview_module.R
import ad.info.dialog.DialogShowItem

class AdInfoDialogItemHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private val titleView : TextView = itemView.findViewById(R.id.title_name)
    private val contentView : TextView = itemView.findViewById(R.id.content)
    /**
     * Both margins are captured once from the inflated layout, so a reused holder can restore
     * them. A layout-params type without margins gives 0.
     */
    private val defaultTitleTopMargin : Int =
        (titleView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    private val defaultContentBottomMargin : Int =
        (contentView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

    /**
     * Both margins are reset on every bind because holders are recycled. For example, a holder
     * first bound at position 0 with a 16dp top margin gets its default top margin back when it is
     * rebound in the middle of the list.
     */
    fun bind(item: DialogShowItem, isFirst:Boolean, isLast: Boolean) {
        (titleView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = if (isFirst) DensityUtil.dpToPx(itemView.context, 16f) else defaultTitleTopMargin
        }

        (contentView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            bottomMargin = if (isLast) DensityUtil.dpToPx(itemView.context, 24f) else defaultContentBottomMargin
        }
        titleView.text = item.title
        contentView.text = item.content
    }
}
