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

    fun bind(item: DialogShowItem, isFirst:Boolean, isLast: Boolean) {
        if (isFirst) {
            (titleView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = DensityUtil.dpToPx(itemView.context, 16f)
            }
        }

        if (isLast) {
            (contentView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                bottomMargin = DensityUtil.dpToPx(itemView.context, 24f)
            }
        }
        titleView.text = item.title
        contentView.text = item.content
    }
}
