/*
 * Info layout for column-detail rows that supplies its own layout resource and a content length
 * chosen by screen level, for the FlowWallpaperInfoLayout base class to use.
 */
package com.vivo.preview_module.column

import android.content.Context
import android.util.AttributeSet
import com.vivo.base_library.utils.TextStyleUtils
import com.vivo.preview_module.R
import com.vivo.preview_module.view.FlowWallpaperInfoLayout

class ColumnDetailFlowWallpaperInfoLayout : FlowWallpaperInfoLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * Screen levels 3 to 6 map to 34, 33, 27 and 20. Any other level, 2 for example, falls back to
     * MAX_CONTENT_LENGTH, which is 35.
     */
    override val contentLength: Int
        get() {
            val deviceType = TextStyleUtils.getScreenLevel(context)
            when (deviceType) {
                3 -> return 34
                4 -> return 33
                5 -> return 27
                6 -> return 20
                else -> return MAX_CONTENT_LENGTH
            }
        }

    override val layoutId: Int
        get() = R.layout.vivo_magazine_column_detail_flow_wallpaper_info_layout

    companion object {
        private val MAX_CONTENT_LENGTH: Int = 35
    }
}
