/*
 * Binds one option TextView to an optional bean and tracks whether it is selected. Callers toggle
 * the state and then call updateStyle, because toggling alone does not change the view.
 */
package com.vivo.preview_module.ui.dialogs

import android.graphics.Color
import android.widget.TextView
import com.vivo.preview_module.R

class DislikeItemWrapper(
    private val itemView: TextView,
    val bean: AdDislikeBean2?
) {
    private var selected = false

    init {
        // Without a bean the view keeps the text it already had.
        if (bean != null) {
            itemView.text = bean.name
        }
    }

    fun isSelected(): Boolean = selected

    fun toggleSelected() {
        selected = !selected
    }

    fun updateStyle() {
        itemView.setBackgroundResource(
            if (selected) {
                R.drawable.vivo_magazine_dislike_item_selected_corner
            } else {
                R.drawable.vivo_magazine_dislike_item_normal_corner
            }
        )
        itemView.setTextColor(if (selected) Color.parseColor("#456FFF") else Color.BLACK)
    }
}
