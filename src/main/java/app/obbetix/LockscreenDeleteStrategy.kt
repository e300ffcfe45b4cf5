/*
 * Caps unsubscribed lockscreen groups (show type 0 or 2) at 20 by lowering the show type of the
 * surplus by one. A 0 becomes -1, which the manager deletes; a 2 becomes 1 and is flagged
 * expanded, so the manager reports it as downgraded. Groups are taken in key-id order, with the
 * groups that share the newest create time moved to the end so they are lowered last. Pinned
 * groups and groups holding a protected key id are skipped.
 */
package app.obbetix

import app.wallpaper.WallpaperGroup
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.toSortedList
import com.vivo.magazine.service_module.autoupdate.task.delete.IImageDeleteStrategy
import com.vivo.magazine.service_module.sdk.MagazineDataManager

class LockscreenDeleteStrategy : IImageDeleteStrategy {
    override fun removeRedundantImages(
        manager: MagazineDataManager,
        groups: List<WallpaperGroup>,
        exposedType: Int
    ) {
        // This strategy runs after PreviewDeleteStrategy, so a show type 2 group that preview
        // lowered to 0 is counted here and may be lowered again to -1.
        val lockGroups = groups.filter { e ->
            val shouldRegroup =
                e.getShowType() == 0 || e.getShowType() == 2
            shouldRegroup && !e.isSubscribed()
        }.sortedWith(GroupRankComparator())
        if (lockGroups.isEmpty()) {
            return
        }
        var max = lockGroups[0].getCreateTime()
        for (i in 1 until lockGroups.size) {
            val e = lockGroups[i]
            if (max < e.getCreateTime()) {
                max = e.getCreateTime()
            }
        }
        val maxList = ArrayList<WallpaperGroup>()
        val otherList = ArrayList<WallpaperGroup>()
        val iterator = lockGroups.iterator()
        while (iterator.hasNext()) {
            val e = iterator.next()
            if (e.getCreateTime() == max) {
                maxList.add(e)
            } else {
                otherList.add(e)
            }
        }
        // Example: in key-id order A, B, C, where A and C share the newest create time, the result
        // is B, then A and C, so B is tried first.
        val allLockState =
            ArrayList<WallpaperGroup>().apply {
                addAll(otherList)
                addAll(maxList.toSortedList())
            }
        // number of groups above the limit of 20
        var deleteCount = allLockState.size - 20
        if (deleteCount <= 0) {
            return
        }
        // For exposedType 5 every key id in the lock unshown list is protected; for any other
        // exposedType only the current key id is protected.
        val selectWallpaper = when (exposedType) {
            5 -> manager.getLockUnShownList()
            else -> listOf(manager.getCurrentKeyId())
        }
        for (lockscreenWallpaperGroup in allLockState) {
            if (lockscreenWallpaperGroup.hasPinned() ||
                lockscreenWallpaperGroup.containsAnyKeyId(
                    selectWallpaper
                )
            ) {
                continue
            }
            lockscreenWallpaperGroup.setShowType(
                lockscreenWallpaperGroup.getShowType() - 1
            )
            if (lockscreenWallpaperGroup.getShowType() == 1) {
                lockscreenWallpaperGroup.setExpanded(true)
            }
            LogUtils2.debug(TAG, "removeRedundantImages:$lockscreenWallpaperGroup")
            deleteCount--
            if (deleteCount <= 0) {
                break
            }
        }
    }

    class GroupRankComparator : Comparator<WallpaperGroup> {
        override fun compare(left: WallpaperGroup, right: WallpaperGroup): Int {
            return compareValues(left.getKeyId(), right.getKeyId())
        }
    }

    companion object {
        private const val TAG = "LockscreenDeleteStrategy"
    }
}
