/*
 * Lock screen tab with type and order 4, neither selectable nor hideable, named from resources.
 */
package app.preview2

import android.content.Context
import com.vivo.base_library.R

class LockScreenPreviewTab(context: Context)
    : PreviewTabBase(context.getString(R.string.magazine_preview_lockscreen),
        isSelectable = false, tabType = 4,
        isHideable = false, tabOrder = 4)
