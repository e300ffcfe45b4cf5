/*
 * Recommended tab with type and order 0, neither selectable nor hideable, named from resources.
 */
package app.preview2

import android.content.Context
import com.vivo.base_library.R

class RecommendedPreviewTab(context: Context)
    : PreviewTabBase(context.getString(R.string.magazine_preview_recommended),
        isSelectable = false, tabType = 0,
        isHideable = false, tabOrder = 0)
