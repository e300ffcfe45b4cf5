/*
 * Caps groups in preview (show type 1 or 2) at 20 by lowering the show type of the surplus by two.
 * A 1 becomes -1 and is deleted; a 2 becomes 0 and stays only on the lockscreen. Groups exposed
 * earliest are lowered first. Pinned groups are skipped, and so are groups holding a selected id
 * when exposedType is 1 or 10.
 */
package app.obbetix

import app.wallpaper.WallpaperGroup
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.service_module.autoupdate.task.delete.IImageDeleteStrategy
import com.vivo.magazine.service_module.sdk.MagazineDataManager

class PreviewDeleteStrategy : IImageDeleteStrategy {
    override fun removeRedundantImages(
        manager: MagazineDataManager,
        groups: List<WallpaperGroup>,
        exposedType: Int
    ) {
        val previewList = groups.filter { e ->
            e.getShowType() == 1 || e.getShowType() == 2
        }.toMutableList()
        // number of groups above the limit of 20
        var deleteCount = previewList.size - 20
        if (deleteCount <= 0) {
            return
        }
        // Sorts by ascending exposure time, treating 0 as Long.MAX_VALUE, so groups never exposed
        // sort last and are kept; ties are ordered by key id. Example: times 0, 300, 100 sort as
        // 100, 300, 0.
        previewList.sortWith { rhs, lhs ->
            val rhsTime = if (rhs.getExposureTime() == 0L) Long.MAX_VALUE else rhs.getExposureTime()
            val lhsTime = if (lhs.getExposureTime() == 0L) Long.MAX_VALUE else lhs.getExposureTime()
            return@sortWith if (rhsTime != lhsTime) {
                rhsTime.compareTo(lhsTime)
            } else rhs.getKeyId() - lhs.getKeyId()
        }
        val selectWallpaper = when (exposedType) {
            1,
            10 -> manager.getSelectedIds()

            else -> emptyList()
        }
        for (lockscreenWallpaperGroup in previewList) {
            if (lockscreenWallpaperGroup.hasPinned() ||
                lockscreenWallpaperGroup.containsAnyKeyId(
                    selectWallpaper
                )
            ) {
                continue
            }
            lockscreenWallpaperGroup.setShowType(
                lockscreenWallpaperGroup.getShowType() - 2
            )
            LogUtils2.debug(TAG, "removeRedundantImages:$lockscreenWallpaperGroup")
            deleteCount--
            if (deleteCount <= 0) {
                break
            }
        }
    }

    companion object {
        private const val TAG = "PreviewDeleteStrategy"
    }
}
