/*
 * Wallpaper tab with type and order 5 that replaces the default tab colors with wallpaper colors
 * and reports itself as not swipeable.
 */
package app.preview2

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.res.ResourcesCompat
import com.vivo.base_library.R

class WallpaperPreviewTab(context: Context)
    : PreviewTabBase(context.getString(R.string.magazine_preview_wallpaper),
        isSelectable = false, tabType = 5,
        isHideable = false, tabOrder = 5) {

    /**
     * The background and the text use the same color resource, so changing that resource changes
     * both.
     */
    override fun getBackgroundColor(context: Context): Int {
        return context.getColor(R.color.vivo_magazine_wallpaper_tab_color)
    }

    /**
     * Returning false makes needScreenOffCheck false for this tab, while the lock screen and
     * recommended tabs keep the default of true.
     */
    override fun getIsSwipeable(): Boolean {
        return false
    }

    override fun getIconColor(context: Context): Int {
        return context.getColor(R.color.vivo_magazine_my_setting_btn_color)
    }

    override fun getTextColor(context: Context): Int {
        return context.getColor(R.color.vivo_magazine_wallpaper_tab_color)
    }

    /**
     * Uses a separate selected-state color list instead of the one shared by the other tabs.
     */
    override fun getTextColorStateList(context: Context): ColorStateList? {
        return ResourcesCompat.getColorStateList(context.resources, R.color.color_vigour_tab_item_selected_for_wallpaper, null)
    }
}
