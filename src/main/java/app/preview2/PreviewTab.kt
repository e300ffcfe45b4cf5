/*
 * Default look and behaviour for a preview tab: white background, icon and text, priority 0,
 * swipeable and enabled, and a text color list taken from the shared selected-state resource. An
 * implementer overrides only the members that differ.
 */
package app.preview2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.res.ResourcesCompat
import com.vivo.base_library.R

interface PreviewTab {
    fun getBackgroundColor(context: Context): Int {
        return Color.WHITE
    }

    fun getIconColor(context: Context): Int {
        return Color.WHITE
    }

    val priority: Int
        get() = 0

    fun getIsSwipeable(): Boolean {
        return true
    }

    fun getIsEnabled(): Boolean {
        return true
    }

    fun getTextColor(context: Context): Int {
        return Color.WHITE
    }

    fun getTextColorStateList(context: Context): ColorStateList? {
        return ResourcesCompat.getColorStateList(context.resources, R.color.color_vigour_tab_item_selected, null)
    }
}
