/*
 * Feeds a fixed list of dialog items into a RecyclerView. It tells each holder whether its item is
 * first or last, so the margins at the edges of the list can differ.
 */
package com.vivo.preview_module.pager.view.webview.h5

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.preview_module.R
import ad.info.dialog.DialogShowItem

class AdInfoDialogContentAdapter(private val infoList: List<DialogShowItem>) : RecyclerView.Adapter<AdInfoDialogItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdInfoDialogItemHolder {
        return AdInfoDialogItemHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.dialog_h5_ad_info_item_layout, null, false)
        )
    }

    override fun onBindViewHolder(holder: AdInfoDialogItemHolder, position: Int) {
        // The size guard skips binding for an out-of-range position. With a single item, position
        // 0 is both first and last.
        if (infoList.size > position)
            holder.bind(infoList[position], position == 0, position == itemCount - 1)
    }

    override fun getItemCount(): Int {
        return infoList.size
    }
}
