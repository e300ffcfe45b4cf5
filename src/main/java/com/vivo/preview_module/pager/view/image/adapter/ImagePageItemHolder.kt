package com.vivo.preview_module.pager.view.image.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.preview_module.pager.view.image.data.DelegatingImageData

open class ImagePageItemHolder<T>(
    view: BaseImageItemView<*>
) : RecyclerView.ViewHolder(view) {
    private val contentView: BaseImageItemView<*> = view

    /**
     * Each page fills the pager, so the view is forced to match parent in both directions.
     */
    init {
        view.layoutParams =
            RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
    }

    fun bind(data: Any?, optionsListener: ImageItemCallback?, dataSource: DelegatingImageData<*>?) {
        contentView.setMItemOptionsListener(optionsListener)
        // bindingAdapterPosition is read at bind time and may be RecyclerView.NO_POSITION if the
        // holder is detached.
        // The pager mixes item views of several data types; each view takes the item of its type.
        @Suppress("UNCHECKED_CAST")
        (contentView as BaseImageItemView<Any?>).updateContent(data, dataSource, bindingAdapterPosition)
    }

    fun getContentView(): BaseImageItemView<*> {
        return contentView
    }

    /**
     * Called from the adapter's onViewRecycled so the view can release its content.
     */
    fun recycle() {
        contentView.onRecycle()
    }


}
